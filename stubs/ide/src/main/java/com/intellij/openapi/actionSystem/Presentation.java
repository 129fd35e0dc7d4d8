// Stand-in for IntelliJ IDEA's Presentation: whether an action is enabled.
package com.intellij.openapi.actionSystem;

public class Presentation {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
