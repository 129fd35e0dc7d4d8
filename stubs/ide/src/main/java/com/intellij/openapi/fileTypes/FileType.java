// Stand-in for IntelliJ IDEA's FileType: the files of one extension.
package com.intellij.openapi.fileTypes;

public interface FileType {
    String getDefaultExtension();
}
