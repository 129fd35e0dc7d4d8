package com.zendeno.integrations.idea.util;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunProfile;

/**
 * Tells which handler profiles a run profile.
 */
public class RunProfileChecker {
    /**
     * @return whether the profile is a module run profile with no module
     */
    public static boolean usesDefaultHandler(RunProfile runProfile) {
        // False for null or for any profile that is not a module run profile.
        return runProfile instanceof ModuleRunProfile && ((ModuleRunProfile) runProfile).getModules().length == 0;
    }

    /**
     * @return whether the user names the JVM of the profile
     */
    public static boolean usesRemoteHandler(RunProfile runProfile) {
        // Also true for null, since instanceof is false on null.
        return !(runProfile instanceof CommonJavaRunConfigurationParameters);
    }
}
