// Stand-in for IntelliJ IDEA's ProcessProxy: the console's handle on a started JVM.
package com.intellij.execution.runners;

import com.intellij.execution.process.ProcessHandler;

public interface ProcessProxy {
    void attach(ProcessHandler processHandler);
}
