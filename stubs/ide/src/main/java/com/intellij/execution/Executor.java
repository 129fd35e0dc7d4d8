// Stand-in for IntelliJ IDEA's Executor: a way of running configurations, known by its id.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class Executor {
    @NotNull
    public abstract String getId();
}
