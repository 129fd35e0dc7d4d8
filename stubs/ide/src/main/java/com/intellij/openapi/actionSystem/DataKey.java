// Stand-in for IntelliJ IDEA's DataKey: the key of a value in an action's context.
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
}
