/*
 * Run data whose JVM is the path the user types into the JVM field. The object is its own
 * RunTarget: its Java home, cache key and validity all come from that one path.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.ProfilerRunData;
import com.zendeno.integrations.idea.runner.RunTarget;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Run data of a configuration whose JVM the user names; that JVM is its target.
 */
public class RunConfigSettings extends ProfilerRunData<RunConfigSettings> implements RunTarget {
    public String JVM;

    /**
     * A null JVM gives a File with an empty path instead of failing.
     */
    public File resolveJvm(@Nullable Sdk sdk, @NotNull Project project) {
        return new File(JVM != null ? JVM : "");
    }

    @Override
    public RunConfigSettings getJavaSdkHome(@Nullable Sdk sdk, @NotNull Project project) {
        // Ignores the SDK and project and returns these settings, because they already name their
        // JVM.
        return this;
    }

    @Override
    public boolean isValid() {
        // Valid only when the path looks like a Java home; the ConfigUtil tests reject null,
        // missing folders and folders without bin/java.
        return ConfigUtil.isJavaHomeCandidate(JVM);
    }

    @Override
    public String getJavaHome() {
        return JVM;
    }

    @Override
    public String getKey() {
        // The cache keys agent options by the JVM path itself, so two configurations naming the
        // same path share entries.
        return JVM;
    }
}
