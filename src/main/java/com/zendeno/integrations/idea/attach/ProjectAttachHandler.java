/*
 * Profiler session bound to one open project and keyed by that project's location hash. It counts
 * as terminated once the project is disposed, and stop itself does nothing.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.AbstractProfilerSession;

import org.jetbrains.annotations.NotNull;

class ProjectAttachHandler extends AbstractProfilerSession {

    ProjectAttachHandler(@NotNull Project project) {
        super(project.getLocationHash(), project);
    }

    @Override
    protected void stop() {
    }

    @Override
    protected boolean isTerminated() {
        return getProject().isDisposed();
    }
}
