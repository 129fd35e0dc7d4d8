// Stand-in for IntelliJ IDEA's FileEditorState (no content here).
package com.intellij.openapi.fileEditor;

public class FileEditorState {
    public static final FileEditorState INSTANCE = new FileEditorState();
}
