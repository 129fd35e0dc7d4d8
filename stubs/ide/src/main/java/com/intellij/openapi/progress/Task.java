// Stand-in for IntelliJ IDEA's Task: a modal task runs at once when queued.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class Task {
    public abstract void run(@NotNull ProgressIndicator indicator);

    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) {
        }

        /**
         * Runs on the calling thread with no progress dialog; IntelliJ runs it in the background
         * under a modal one.
         */
        public void queue() {
            run(new ProgressIndicator());
        }
    }
}
