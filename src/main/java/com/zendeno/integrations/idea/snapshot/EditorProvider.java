/*
 * Supplies the editor for profiling snapshot files: accept picks files whose type is
 * SnapshotFileType, createEditor opens a SnapshotEditor for each one and disposeEditor releases it
 * through Disposer. The provider keeps no per-file editor state, because readState always returns
 * the shared FileEditorState.INSTANCE and writeState writes nothing. Its editor type id comes from
 * a string table that the static initializer decodes when the class loads. Its policy hides the
 * platform's default editor so only the snapshot editor shows.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance fields, so one instance can serve every project and file.
 */
class EditorProvider implements FileEditorProvider {
    public boolean accept(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // The check is on the file type object, not on the file name, so any file the platform
        // assigns SnapshotFileType is accepted.
        return virtualFile.getFileType() instanceof SnapshotFileType;
    }

    @NotNull
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        // Each call builds a new editor; the provider keeps no cache of editors.
        return new SnapshotEditor(project, virtualFile);
    }

    public void disposeEditor(@NotNull FileEditor fileEditor) {
        // Disposal goes through Disposer, so disposables registered under the editor are released
        // along with it.
        Disposer.dispose(fileEditor);
    }

    @NotNull
    public FileEditorState readState(@NotNull Element element, @NotNull Project project, @NotNull VirtualFile virtualFile) {
        // Returning the shared singleton means nothing from the saved element is restored into the
        // editor.
        return FileEditorState.INSTANCE;
    }

    public void writeState(@NotNull FileEditorState fileEditorState, @NotNull Project project, @NotNull Element element) {
    }

    @NotNull
    public String getEditorTypeId() {
        // Reads entry 10 of the decoded table; class initialization completes before any instance
        // method runs, so the table is filled by the time this is read.
        return strings[10];
    }

    @NotNull
    public FileEditorPolicy getPolicy() {
        // HIDE_DEFAULT_EDITOR keeps the platform's default editor from opening alongside the
        // snapshot editor.
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
    }

    /**
     * Sixteen constants, assigned once at the end of the static initializer and only read
     * afterwards.
     */
    private static final String[] strings;

    // decodes the string table at class initialization
    static {
        // Entries are decoded in order: the first pass has next = -1 and stores slot 0 through the
        // default branch, then case k stores slot k + 1, so case 14 stores slot 15 and ends the
        // loop.
        String[] table = new String[16];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // A one-character input enters the XOR state first, while longer inputs start at the
            // end-of-input check; both paths then alternate between the two.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Keys repeat every five positions, so position 3 uses 3 % 5 = 3, the
                        // fourth key, and position 8 uses the same key again.
                        switch (pos % 5) {
                            case 0:
                                key = 41;
                                break;
                            case 1:
                                key = 31;
                                break;
                            case 2:
                                key = 17;
                                break;
                            case 3:
                                key = 46;
                                break;
                            default:
                                key = 33;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // end is never zero here, so each pass changes a single character and
                        // advances pos by one before returning to the check below.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches end every character has been processed, and the buffer becomes
                // an interned String that equal constants share.
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            // The static field is set only after all sixteen slots hold values, so
                            // no reader sees a partly filled table.
                            strings = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
