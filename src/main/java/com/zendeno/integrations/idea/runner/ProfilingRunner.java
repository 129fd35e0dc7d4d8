package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @param <T> the profiling run data class
 */
public interface ProfilingRunner<T extends ProfilerRunData<?>> {
    /**
     * @return an editor for the ZendeNo settings
     */
    SettingsEditor<T> createEditor(@NotNull Project project);

    /**
     * Configures the VM parameters for profiling.
     */
    void configureParameters(JavaParameters parameters, RunnerSettings<T> setting);

    ProfilerRunData<?> getSettings();

    void checkConfiguration(RunnerSettings<T> setting) throws RuntimeConfigurationException;

    /**
     * @return a profiling request for the given run configuration
     */
    AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> setting);

    String buildAgentOptions(@Nullable Sdk jdk, @NotNull Project project, T settings, boolean jvmpi, boolean interpreted);
}
