// Stand-in for IntelliJ IDEA's FileDocumentManager: the stand-in has no unsaved documents.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    public void saveAllDocuments() {
    }
}
