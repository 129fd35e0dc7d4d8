// Stand-in for IntelliJ IDEA's JavaCommandLine: a run state that starts a JVM.
package com.intellij.execution.configurations;

public interface JavaCommandLine {
    JavaParameters getJavaParameters();
}
