// Stand-in for IntelliJ IDEA's DefaultActionGroup: a menu of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends AnAction {
    private final List<AnAction> children = new ArrayList<AnAction>();

    public DefaultActionGroup(AnAction... actions) {
        children.addAll(Arrays.asList(actions));
    }

    /**
     * Ignores the constraints and always appends; IntelliJ places the action by its anchor.
     */
    public void add(AnAction action, Constraints constraints) {
        children.add(action);
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
    }
}
