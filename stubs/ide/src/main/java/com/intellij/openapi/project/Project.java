// Stand-in for IntelliJ IDEA's Project: a project folder with its sources in src and its compiled classes in classes;
// its JDK is the one the IDE runs on.
package com.intellij.openapi.project;

import com.intellij.openapi.projectRoots.Sdk;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class Project {
    private final File baseDir;
    private ClassLoader classLoader;

    public Project(File baseDir) {
        this.baseDir = baseDir.getAbsoluteFile();
    }

    public String getName() {
        return baseDir.getName();
    }

    public String getLocationHash() {
        return getName() + Integer.toHexString(baseDir.getPath().hashCode());
    }

    /**
     * Always false here; IntelliJ answers true once the project is closed.
     */
    public boolean isDisposed() {
        return false;
    }

    public File getSourceDir() {
        return new File(baseDir, "src");
    }

    public File getClassesDir() {
        return new File(baseDir, "classes");
    }

    public Sdk getSdk() {
        return new Sdk(System.getProperty("java.home"));
    }

    /**
     * @return a loader of the project's compiled classes and the JDK's
     */
    public synchronized ClassLoader getClassLoader() throws MalformedURLException {
        if (classLoader == null) {
            classLoader = new URLClassLoader(new URL[]{getClassesDir().toURI().toURL()}, null);
        }
        return classLoader;
    }
}
