// Stand-in for IntelliJ IDEA's AnAction: a menu action.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
    public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

    protected AnAction() {
    }

    /**
     * Drops the text, description and icon, which IntelliJ keeps in the action's presentation.
     */
    protected AnAction(String text, String description, Icon icon) {
    }

    public abstract void actionPerformed(AnActionEvent event);

    public void update(AnActionEvent event) {
    }
}
