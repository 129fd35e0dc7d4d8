package com.zendeno.integrations.idea.runner;

import com.intellij.execution.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * The executor that profiles run configurations with {@link ProfilerRunner}.
 */
public class ProfilerExecutor extends Executor {
    @NotNull
    @Override
    public String getId() {
        // Uses the runner's id, so executor and runner match. A new runner is built on each call.
        return new ProfilerRunner().getRunnerId();
    }
}
