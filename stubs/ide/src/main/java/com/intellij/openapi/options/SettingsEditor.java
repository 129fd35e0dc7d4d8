// Stand-in for IntelliJ IDEA's SettingsEditor: a component that edits settings of type S.
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class SettingsEditor<S> {
    private JComponent component;

    protected abstract void resetEditorFrom(S settings);

    protected abstract void applyEditorTo(S settings) throws ConfigurationException;

    @NotNull
    protected abstract JComponent createEditor();

    /**
     * Never called in this stub, which has no dispose(); IntelliJ calls it when the editor is
     * disposed.
     */
    protected abstract void disposeEditor();

    public void resetFrom(S settings) {
        resetEditorFrom(settings);
    }

    public void applyTo(S settings) throws ConfigurationException {
        applyEditorTo(settings);
    }

    public JComponent getComponent() {
        if (component == null) {
            component = createEditor();
        }
        return component;
    }
}
