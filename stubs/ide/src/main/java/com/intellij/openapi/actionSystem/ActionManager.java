// Stand-in for IntelliJ IDEA's ActionManager: the actions registered by id.
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<String, AnAction> actions = new HashMap<String, AnAction>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public AnAction getAction(String id) {
        return actions.get(id);
    }

    /**
     * A reused id replaces the earlier action here, and pluginId is dropped; IntelliJ refuses an
     * id that is already taken.
     */
    public void registerAction(String id, AnAction action, String pluginId) {
        actions.put(id, action);
    }
}
