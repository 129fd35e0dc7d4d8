// Stand-in for IntelliJ IDEA's VirtualFile: a file, typed by the file types that plug-ins register.
package com.intellij.openapi.vfs;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.fileTypes.FileType;

import java.io.File;

public class VirtualFile {
    private final File file;

    public VirtualFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * @return the registered type of the file's extension, or null
     */
    public FileType getFileType() {
        // Unmatched files get null here; IntelliJ gives the unknown file type.
        for (Object fileType : PluginManager.getExtensions("fileType")) {
            if (file.getName().endsWith('.' + ((FileType) fileType).getDefaultExtension())) {
                return (FileType) fileType;
            }
        }
        return null;
    }
}
