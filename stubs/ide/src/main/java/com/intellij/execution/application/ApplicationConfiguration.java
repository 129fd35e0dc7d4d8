// Stand-in for IntelliJ IDEA's Java application run configuration.
package com.intellij.execution.application;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.configurations.ModuleBasedConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class ApplicationConfiguration extends ModuleBasedConfiguration implements CommonJavaRunConfigurationParameters {
    public ApplicationConfiguration(Project project, String name, Module module) {
        super(project, name, module);
    }
}
