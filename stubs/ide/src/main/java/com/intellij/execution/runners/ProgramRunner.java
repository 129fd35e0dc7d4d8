// Stand-in for IntelliJ IDEA's ProgramRunner: runs run profiles for an executor.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;

public interface ProgramRunner<Settings> {
    String getRunnerId();

    boolean canRun(String executorId, RunProfile runProfile);

    Settings createConfigurationData(ConfigurationInfoProvider provider);

    void checkConfiguration(RunnerSettings<Settings> settings, ConfigurationPerRunnerSettings perRunnerSettings) throws RuntimeConfigurationException;

    SettingsEditor<Settings> getSettingsEditor(Executor executor, RunConfiguration configuration);

    void execute(Executor executor, ExecutionEnvironment environment) throws ExecutionException;
}
