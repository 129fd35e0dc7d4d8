// Stand-in for IntelliJ IDEA's ExecutionEnvironment: what one run is made of.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
    private final RunProfile runProfile;
    private final Project project;
    private final RunnerSettings runnerSettings;

    public ExecutionEnvironment(RunProfile runProfile, Project project, RunnerSettings runnerSettings) {
        this.runProfile = runProfile;
        this.project = project;
        this.runnerSettings = runnerSettings;
    }

    public RunProfile getRunProfile() {
        return runProfile;
    }

    public Project getProject() {
        return project;
    }

    public RunnerSettings getRunnerSettings() {
        return runnerSettings;
    }
}
