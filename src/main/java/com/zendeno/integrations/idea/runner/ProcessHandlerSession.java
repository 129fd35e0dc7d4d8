/*
 * Adapts an IDE ProcessHandler to the profiler's session type: stopping the session destroys the
 * underlying process, and the session counts as terminated once that process has ended.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.AbstractProfilerSession;

import org.jetbrains.annotations.NotNull;

class ProcessHandlerSession extends AbstractProfilerSession {
    private final ProcessHandler processHandler;

    ProcessHandlerSession(@NotNull Project project, @NotNull ProcessHandler processHandler) {
        // Uses the creation time in milliseconds as the session id.
        super(String.valueOf(System.currentTimeMillis()), project);
        this.processHandler = processHandler;
    }

    @Override
    protected void stop() {
        processHandler.destroyProcess();
    }

    @Override
    protected boolean isTerminated() {
        return processHandler.isProcessTerminated();
    }
}
