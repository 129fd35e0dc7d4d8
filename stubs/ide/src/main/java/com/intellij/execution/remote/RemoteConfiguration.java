// Stand-in for IntelliJ IDEA's remote debug configuration.
package com.intellij.execution.remote;

public interface RemoteConfiguration {
}
