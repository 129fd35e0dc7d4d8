/*
 * Checks the first registered file editor provider. It must accept a file named cpu.snapshot but
 * not cpu.txt, hide the default editor, and give an editor whose component is a JLabel showing the
 * snapshot's path. Creating the editor must also make a call carrying that path reach TestHost.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.zendeno.integrations.idea.TestHost;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditorProviderTest {
    @Test
    public void takesSnapshotsOnlyAndHandsThemToTheProfiler() throws Exception {
        Project project = TestHost.start();
        FileEditorProvider provider = (FileEditorProvider) PluginManager.getExtensions("fileEditorProvider").get(0);
        VirtualFile snapshot = new VirtualFile(new File(TestHost.DIR, "cpu.snapshot"));
        assertFalse(provider.accept(project, new VirtualFile(new File(TestHost.DIR, "cpu.txt"))));
        assertTrue(provider.accept(project, snapshot));
        assertEquals(FileEditorPolicy.HIDE_DEFAULT_EDITOR, provider.getPolicy());

        assertEquals(snapshot.getPath(), ((javax.swing.JLabel) provider.createEditor(project, snapshot).getComponent()).getText());
        // Polls up to 100 times at 100 ms intervals, about ten seconds in all, because the call
        // may arrive after createEditor returns.
        for (int i = 0; i < 100 && !TestHost.calls().contains(snapshot.getPath()); i++) {
            Thread.sleep(100);
        }
        assertTrue(TestHost.calls().contains(snapshot.getPath()));
    }
}
