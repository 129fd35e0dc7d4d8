/*
 * Base for one profiling session, kept by id in SessionRegistry. The id becomes the id of the
 * session's profiling request. stop and isTerminated let the registry end the session or skip a
 * finished one.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A profiling session that the profiler knows by its id.
 */
public abstract class AbstractProfilerSession {
    private final String id;
    private final Project project;

    protected AbstractProfilerSession(@NotNull String id, @NotNull Project project) {
        this.id = id;
        this.project = project;
    }

    /**
     * Package-private: the registry keys sessions by this value, and ProfilerService copies it
     * into the request it sends.
     */
    String getId() {
        return id;
    }

    public Project getProject() {
        return project;
    }

    protected abstract void stop();

    protected abstract boolean isTerminated();
}
