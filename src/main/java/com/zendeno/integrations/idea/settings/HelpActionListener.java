/*
 * Opens the documentation through DocumentationOpener.open whenever the action it listens to
 * fires, whatever the event.
 */
package com.zendeno.integrations.idea.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener
        implements ActionListener {
    final ConfigDialog owner;

    HelpActionListener(ConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentationOpener.open();
    }
}
