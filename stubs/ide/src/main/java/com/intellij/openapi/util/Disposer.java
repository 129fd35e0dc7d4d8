// Stand-in for IntelliJ IDEA's Disposer.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

public class Disposer {
    /**
     * Only calls dispose; IntelliJ also disposes the children registered under it.
     */
    public static void dispose(Disposable disposable) {
        disposable.dispose();
    }
}
