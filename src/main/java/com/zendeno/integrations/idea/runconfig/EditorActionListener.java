/*
 * Click handler for the run-configuration editor's help button; each click opens documentation
 * through DocumentationOpener.
 */
package com.zendeno.integrations.idea.runconfig;

import com.zendeno.integrations.idea.settings.DocumentationOpener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {
    final RunConfigEditor editor;

    EditorActionListener(RunConfigEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The event is ignored, so every click makes the same call.
        DocumentationOpener.open();
    }
}
