// Stand-in for IntelliJ IDEA's AnActionEvent: the context an action is performed in.
package com.intellij.openapi.actionSystem;

import java.util.Map;

public class AnActionEvent {
    private final Map<DataKey<?>, Object> data;
    private final Presentation presentation = new Presentation();

    public AnActionEvent(Map<DataKey<?>, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
