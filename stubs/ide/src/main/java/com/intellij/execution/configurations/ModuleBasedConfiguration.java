// Stand-in for IntelliJ IDEA's module run configurations: runs the project's class Main with the project's JDK.
package com.intellij.execution.configurations;

import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class ModuleBasedConfiguration implements RunConfiguration, ModuleRunProfile {
    private final Project project;
    private final String name;
    private final Module module;

    public ModuleBasedConfiguration(Project project, String name, Module module) {
        this.project = project;
        this.name = name;
        this.module = module;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Module[] getModules() {
        return module != null ? new Module[]{module} : new Module[0];
    }

    /**
     * Always runs class Main from the project's classes folder. In IntelliJ IDEA, this class is
     * abstract and each subclass builds its own state.
     */
    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
        JavaParameters parameters = new JavaParameters();
        parameters.setJdk(project.getSdk());
        parameters.getClassPath().add(project.getClassesDir().getPath());
        parameters.setMainClass("Main");
        return new JavaCommandLineState(parameters, environment);
    }
}
