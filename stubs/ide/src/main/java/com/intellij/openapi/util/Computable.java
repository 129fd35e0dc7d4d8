// Stand-in for IntelliJ IDEA's Computable.
package com.intellij.openapi.util;

public interface Computable<T> {
    T compute();
}
