/*
 * Adds one menu action at application start-up that opens the attach dialog for the current
 * project. initComponent builds an AttachMenuAction with a loaded icon and bundle texts, and wraps
 * it with a separator in a group. It then inserts that group into two existing action groups that
 * it looks up by id. When the menu action fires, it calls back through the static handleAction
 * bridge into the private showDialog, which opens an AttachDialog only if the event carries a
 * project. The ids, bundle keys and icon path all come from the strings array that the static
 * initializer fills.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.ide.plugins.cl.PluginClassLoader;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class AttachAction implements ApplicationComponent {
    /**
     * Filled once by the static initializer, so it is ready before any instance method reads an
     * index from it.
     */
    private static final String[] strings;

    @NonNls
    @NotNull
    public String getComponentName() {
        return this.getClass().getName();
    }

    public void initComponent() {
        Icon icon = IconLoader.getIcon(strings[5]);
        AttachMenuAction attachMenuAction = new AttachMenuAction(this,
                                                                 ProfilerBundle.message(strings[6]),
                                                                 ProfilerBundle.message(strings[4]),
                                                                 icon);
        // This one group instance, a separator followed by the menu action, is added to both
        // parent groups below.
        DefaultActionGroup group = new DefaultActionGroup(
                Separator.getInstance(),
                attachMenuAction);
        ActionManager actionManager = ActionManager.getInstance();
        AnAction action = actionManager.getAction(strings[3]);
        // The lookup can return null or an action that is not a group. In either case the group is
        // not inserted here, and the menu action is not registered with the ActionManager either.
        if (action instanceof DefaultActionGroup) {
            ((DefaultActionGroup)action).add(group, new Constraints(Anchor.AFTER, strings[1]));
            // Registered under its own class name as the action id, owned by the plugin id of the
            // loader that loaded this class.
            actionManager.registerAction(attachMenuAction.getClass().getName(), attachMenuAction,
                                         ((PluginClassLoader)this.getClass().getClassLoader()).getPluginId());
        }
        action = actionManager.getAction(strings[2]);
        if (action instanceof DefaultActionGroup) {
            ((DefaultActionGroup)action).add(group, new Constraints(Anchor.LAST, null));
        }
    }

    public void disposeComponent() {
    }

    private void showDialog(AnActionEvent event) {
        Project project = event.getData(PlatformDataKeys.PROJECT);
        // Without a project in the event data nothing is shown; AttachMenuAction.update also
        // disables the action in that case.
        if (project != null) {
            new AttachDialog(project).show();
        }
    }

    /**
     * Package-level bridge that lets AttachMenuAction reach the private showDialog.
     */
    static void handleAction(AttachAction attachAction, AnActionEvent event) {
        attachAction.showDialog(event);
    }

    // Decodes the XOR-obfuscated string constants.
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on the char position mod 5. For example, index 7 gives 7 %
                // 5 = 2, so key 101; XOR with the same key again restores the char.
                switch (i % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
