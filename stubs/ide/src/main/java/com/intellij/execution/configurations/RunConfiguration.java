// Stand-in for IntelliJ IDEA's RunConfiguration: a run profile of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile {
    Project getProject();
}
