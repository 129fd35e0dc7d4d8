// Stand-in for IntelliJ IDEA's JavaPsiFacade: finds the project's compiled classes (and the JDK's) by name.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.net.MalformedURLException;

public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project project) {
        this.project = project;
    }

    public static JavaPsiFacade getInstance(Project project) {
        return new JavaPsiFacade(project);
    }

    /**
     * @param qualifiedName the class's name with dots, nested classes too
     */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // Ignores the scope, unlike IntelliJ IDEA, which searches only within it.
        String name = qualifiedName;
        while (true) {
            try {
                return new PsiClass(Class.forName(name, false, project.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError | MalformedURLException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    return null;
                }
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            }
        }
    }
}
