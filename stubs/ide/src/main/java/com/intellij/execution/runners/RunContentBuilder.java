// Stand-in for IntelliJ IDEA's RunContentBuilder: the run tool window's content (the process output goes to standard output).
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

public class RunContentBuilder {
    private ExecutionResult executionResult;

    public RunContentBuilder(Project project, ProgramRunner runner, Executor executor) {
    }

    public void setExecutionResult(ExecutionResult executionResult) {
        this.executionResult = executionResult;
    }

    public ExecutionResult getExecutionResult() {
        return executionResult;
    }

    public void setEnvironment(ExecutionEnvironment environment) {
    }

    public void addAction(AnAction action) {
    }

    /**
     * Shows nothing and returns an empty descriptor, whereas IntelliJ IDEA opens a tab in the Run
     * tool window.
     */
    public RunContentDescriptor showRunContent(RunContentDescriptor contentToReuse) {
        return new RunContentDescriptor();
    }
}
