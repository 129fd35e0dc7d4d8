// Stand-in for IntelliJ IDEA's ExecutionResult: the process a run started.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

public class ExecutionResult {
    private final ProcessHandler processHandler;

    public ExecutionResult(ProcessHandler processHandler) {
        this.processHandler = processHandler;
    }

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }
}
