/*
 * File editor for a profiler snapshot. Opening it starts the profiler's executable with the
 * snapshot's path, and the editor itself shows only that path in a label.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * Hands a snapshot to the profiler, which opens it, and shows the snapshot's path.
 */
class SnapshotEditor implements FileEditor {
    private final JLabel label;

    SnapshotEditor(Project project, VirtualFile file) {
        label = new JLabel(file.getPath());
        try {
            // The process shares the IDE's standard streams and is not waited for. If it fails to
            // start, the stack trace is printed and the editor still opens with its label.
            new ProcessBuilder(ConfigUtil.getExecutable(), file.getPath()).inheritIO().start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return label;
    }

    @Override
    public void dispose() {
    }
}
