/*
 * Menu action that hands each invocation to its owning AttachAction and is enabled only while the
 * event's data context holds a project.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import javax.swing.Icon;

class AttachMenuAction extends AnAction {

    final AttachAction owner;

    AttachMenuAction(AttachAction owner, String text, String description, Icon icon) {
        super(text, description, icon);
        this.owner = owner;
    }

    public void actionPerformed(AnActionEvent event) {
        AttachAction.handleAction(this.owner, event);
    }

    public void update(AnActionEvent event) {
        // Recomputed on every update call, so it follows the current context; showDialog checks
        // for a project again.
        event.getPresentation().setEnabled(event.getData(PlatformDataKeys.PROJECT) != null);
    }
}
