/*
 * Runs a modal progress task that asks a ProfilingRunner for the agent option string of each
 * CacheOption for one run target, collects the strings in a CacheValues and stores them in the
 * owning TemplateCache's map under the target's key. TemplateCache.queueLoad builds and queues the
 * task, and the platform then calls run with a progress indicator. The static TemplateCache.bypass
 * flag and the ProfilerBundle.loadFailures counter are shared with other classes and decide which
 * path run takes.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import com.zendeno.integrations.idea.runner.ProfilerRunData;
import com.zendeno.integrations.idea.runner.ProfilingRunner;
import com.zendeno.integrations.idea.runner.RunTarget;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import org.jetbrains.annotations.NotNull;

class CacheLoadTask extends Task.Modal {
    final TemplateCache cache;
    final RunTarget descriptor;
    final ProfilingRunner valueProvider;
    final Sdk sdk;
    final Project project;
    final ProfilerRunData runData;

    private static final String[] STRINGS = { decode(""), decode("") };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The first project is handed to the Task superclass for the progress dialog, and project1 is
     * kept for buildAgentOptions; TemplateCache.queueLoad passes the same project for both.
     */
    CacheLoadTask(TemplateCache cache, Project project, String title, boolean canBeCancelled, RunTarget descriptor, ProfilingRunner valueProvider, Sdk sdk, Project project1, ProfilerRunData runData) {
        super(project, title, canBeCancelled);
        this.cache = cache;
        this.descriptor = descriptor;
        this.valueProvider = valueProvider;
        this.sdk = sdk;
        this.project = project1;
        this.runData = runData;

        // Each construction made while the failure count is nonzero flips the shared static flag,
        // so two such constructions in a row restore its earlier value.
        if (ProfilerBundle.loadFailures != 0) {
            TemplateCache.bypass = !TemplateCache.bypass;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {
        CacheValues cacheValues = new CacheValues();

        // The target's key fills the placeholder of the bundle message shown as progress text.
        progressIndicator.setText(ProfilerBundle.message(STRINGS[1], descriptor.getKey()));
        double progress = 0;
        double maxProgress = CacheOption.values().length;

        for (CacheOption cacheOption : CacheOption.values()) {
            // The counter is incremented before dividing, so with four options the first step
            // reports 1/4 + 0.006 = 0.256.
            progressIndicator.setFraction((++progress / maxProgress) + 0.006);
            // The option's jvmpi and interpreted flags choose which variant of the agent options
            // is built.
            cacheValues.set(cacheOption, valueProvider.buildAgentOptions(sdk, project, runData, cacheOption.jvmpi(), cacheOption.interpreted()));
            boolean empty = StringUtil.isEmpty(cacheValues.get(cacheOption));
            // With the flag set, run stops after the first option, and the entry is stored only
            // when that first string came back empty.
            if (TemplateCache.bypass) {
                if (empty) {
                    TemplateCache.getTemplates(cache).put(descriptor.getKey(), cacheValues);
                }
                return;
            }
            // Otherwise the first empty string ends the loop, and the later slots stay null.
            if (empty) {
                if (TemplateCache.bypass) {
                    ProfilerBundle.loadFailures++;
                }
                break;
            }
        }

        // Only a full set is stored, so an absent key makes the next resolveTemplate call queue
        // another load.
        if (cacheValues.isComplete()) {
            TemplateCache.getTemplates(cache).put(descriptor.getKey(), cacheValues);
        }
    }
}
