// Stand-in for IntelliJ IDEA's PathsList: a list of paths.
package com.intellij.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps paths in adding order and joins them with File.pathSeparator.
 */
public class PathsList {
    private final List<String> paths = new ArrayList<String>();

    public void add(String path) {
        paths.add(path);
    }

    public List<String> getPathList() {
        return new ArrayList<String>(paths);
    }

    public String getPathsString() {
        StringBuilder result = new StringBuilder();
        for (String path : paths) {
            result.append(result.length() > 0 ? File.pathSeparator : "").append(path);
        }
        return result.toString();
    }
}
