package com.zendeno.integrations.idea.runner;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The profiler's settings of a run configuration.
 *
 * @param <T> the JVM that the run data profiles
 */
public abstract class ProfilerRunData<T extends RunTarget> {
    public boolean WINDOW;
    public boolean JVMPI;
    public boolean INTERPRETED;
    /**
     * Zero until setPort is called.
     */
    private int port;

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the port that the agent was given before the launch
     */
    public int allocatePort() {
        // Allocates nothing: returns the port last passed to setPort.
        return port;
    }

    public abstract T getJavaSdkHome(@Nullable Sdk sdk, @NotNull Project project);
}
