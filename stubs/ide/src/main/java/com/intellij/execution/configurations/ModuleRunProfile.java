// Stand-in for IntelliJ IDEA's ModuleRunProfile: a run profile that runs code of modules.
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;

public interface ModuleRunProfile extends RunProfile {
    Module[] getModules();
}
