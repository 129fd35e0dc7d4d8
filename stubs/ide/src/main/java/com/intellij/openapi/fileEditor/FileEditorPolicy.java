// Stand-in for IntelliJ IDEA's FileEditorPolicy: whether the default editor opens too.
package com.intellij.openapi.fileEditor;

/**
 * IntelliJ also has NONE and the PLACE_BEFORE and PLACE_AFTER policies.
 */
public enum FileEditorPolicy {
    HIDE_DEFAULT_EDITOR
}
