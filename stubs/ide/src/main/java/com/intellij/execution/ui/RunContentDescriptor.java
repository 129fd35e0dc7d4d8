// Stand-in for IntelliJ IDEA's RunContentDescriptor (no content here).
package com.intellij.execution.ui;

public class RunContentDescriptor {
}
