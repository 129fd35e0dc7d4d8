// Stand-in for IntelliJ IDEA's GlobalSearchScope: the stand-in searches the project and the JDK.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class GlobalSearchScope {
    public static GlobalSearchScope allScope(Project project) {
        return new GlobalSearchScope();
    }
}
