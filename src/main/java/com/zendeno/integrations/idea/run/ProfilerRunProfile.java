/*
 * Run data whose Java SDK home is built straight from the SDK passed in, without using the
 * project.
 */
package com.zendeno.integrations.idea.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.runner.ProfilerRunData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Run data which provides JavaSdkHome.
 */
class ProfilerRunProfile extends ProfilerRunData<JavaSdkHome> {
    @Override
    @NotNull
    public JavaSdkHome getJavaSdkHome(@Nullable Sdk sdk, @NotNull Project project) {
        // Creates a new JavaSdkHome on every call, wrapping sdk even when it is null.
        return new JavaSdkHome(sdk);
    }
}
