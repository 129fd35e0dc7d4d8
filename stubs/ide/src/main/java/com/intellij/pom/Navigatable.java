// Stand-in for IntelliJ IDEA's Navigatable: something the editor can go to.
package com.intellij.pom;

public interface Navigatable {
    void navigate(boolean requestFocus);

    boolean canNavigate();
}
