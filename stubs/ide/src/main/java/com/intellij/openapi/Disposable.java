// Stand-in for IntelliJ IDEA's Disposable.
package com.intellij.openapi;

public interface Disposable {
    void dispose();
}
