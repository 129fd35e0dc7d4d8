// Stand-in for IntelliJ IDEA's Anchor: where an action goes in a group.
package com.intellij.openapi.actionSystem;

/**
 * IntelliJ also has FIRST and BEFORE; this stub lacks them.
 */
public enum Anchor {
    AFTER,
    LAST
}
