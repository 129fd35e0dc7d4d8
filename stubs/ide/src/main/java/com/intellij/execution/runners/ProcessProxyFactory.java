// Stand-in for IntelliJ IDEA's ProcessProxyFactory: the stand-in's console has no process proxy.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.JavaCommandLine;

public class ProcessProxyFactory {
    private static final ProcessProxyFactory INSTANCE = new ProcessProxyFactory();

    public static ProcessProxyFactory getInstance() {
        return INSTANCE;
    }

    public ProcessProxy createCommandLineProxy(JavaCommandLine commandLine) {
        return null;
    }
}
