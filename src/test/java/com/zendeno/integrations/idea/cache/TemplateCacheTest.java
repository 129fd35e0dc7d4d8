/*
 * Checks that TemplateCache asks the executable for agent options once per option set, serves them
 * again from saved state, and asks again when the executable's modification time changes.
 * CacheValues counts as complete only once all four CacheOptions have a value.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.TestHost;
import com.zendeno.integrations.idea.runconfig.RemoteProfilerHandler;
import com.zendeno.integrations.idea.runconfig.RunConfigSettings;
import com.zendeno.integrations.idea.settings.SharedProfilerContext;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TemplateCacheTest {
    @Test
    public void keepsTheTemplatesUntilTheExecutableChanges() throws Exception {
        Project project = TestHost.start();
        RemoteProfilerHandler handler = new RemoteProfilerHandler(new SharedProfilerContext());
        RunConfigSettings settings = new RunConfigSettings();
        // A JVM name used by no other test keeps agentCalls from counting other tests' calls.
        settings.JVM = TestHost.jvm("cached-jvm").getPath();
        settings.JVMPI = true;
        // This is the script's output for JVMPI true and INTERPRETED false.
        String expected = "-Dagent=" + settings.JVM + ",true,false";

        TemplateCache first = new TemplateCache();
        assertEquals(expected, first.resolveTemplate(handler, null, project, settings));
        // One resolution made four agent calls for this JVM, one per CacheOption, although only
        // one option was asked for.
        assertEquals(4, TestHost.agentCalls(settings.JVM));
        CacheState state = first.getState();

        TemplateCache restarted = new TemplateCache();
        restarted.loadState(state);
        assertEquals(expected, restarted.resolveTemplate(handler, null, project, settings));
        // The state loaded from the first cache answers without running the executable again.
        assertEquals(4, TestHost.agentCalls(settings.JVM));

        // Moving the executable's time back 60 seconds counts as a change. The assert catches a
        // file system that refuses the change.
        assertTrue(TestHost.EXECUTABLE.setLastModified(TestHost.EXECUTABLE.lastModified() - 60000));
        TemplateCache changed = new TemplateCache();
        changed.loadState(state);
        assertEquals(expected, changed.resolveTemplate(handler, null, project, settings));
        // The changed time makes the cache query all four options again: 4 plus 4 gives 8.
        assertEquals(8, TestHost.agentCalls(settings.JVM));
    }

    @Test
    public void valuesAreCompleteWithEveryOption() {
        Set<CacheOption> options = new HashSet<CacheOption>();
        CacheValues values = new CacheValues();
        for (boolean jvmpi : new boolean[]{false, true}) {
            for (boolean interpreted : new boolean[]{false, true}) {
                // Checked before each set, so isComplete stays false through the first three
                // options.
                assertFalse(values.isComplete());
                CacheOption option = CacheOption.of(jvmpi, interpreted);
                assertEquals(jvmpi, option.jvmpi());
                assertEquals(interpreted, option.interpreted());
                options.add(option);
                values.set(option, "-D" + option);
            }
        }
        // The four boolean pairs give four distinct constants.
        assertEquals(4, options.size());
        assertTrue(values.isComplete());
    }
}
