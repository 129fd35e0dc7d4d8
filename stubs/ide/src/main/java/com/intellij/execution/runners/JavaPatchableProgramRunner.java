// Stand-in for IntelliJ IDEA's JavaPatchableProgramRunner: a runner that patches the JavaParameters it starts.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

public abstract class JavaPatchableProgramRunner<Settings> implements ProgramRunner<Settings> {
    public abstract void patch(JavaParameters javaParameters, RunnerSettings settings, boolean beforeExecution) throws ExecutionException;

    protected abstract RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState state, RunContentDescriptor contentToReuse,
                                                      ExecutionEnvironment environment) throws ExecutionException;

    @Override
    public void execute(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
        RunProfileState state = environment.getRunProfile().getState(executor, environment);
        doExecute(environment.getProject(), executor, state, null, environment);
    }
}
