// Stand-in for IntelliJ IDEA's OrderEnumerator: the project's source and class roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;

public class OrderEnumerator {
    private final Project project;

    private OrderEnumerator(Project project) {
        this.project = project;
    }

    public static OrderEnumerator orderEntries(Project project) {
        return new OrderEnumerator(project);
    }

    public PathsList getSourcePathsList() {
        PathsList list = new PathsList();
        list.add(project.getSourceDir().getPath());
        return list;
    }

    /**
     * Lists only the project's classes folder; IntelliJ's list also holds the libraries.
     */
    public PathsList getPathsList() {
        PathsList list = new PathsList();
        list.add(project.getClassesDir().getPath());
        return list;
    }
}
