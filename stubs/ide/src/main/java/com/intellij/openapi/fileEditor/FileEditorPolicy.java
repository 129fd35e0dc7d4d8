// Stand-in for IntelliJ IDEA's FileEditorPolicy: whether the default editor opens too.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
    NONE,
    HIDE_DEFAULT_EDITOR
}
