package com.zendeno.integrations.idea.settings;

import com.zendeno.integrations.idea.util.DocumentationOpener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener
        implements ActionListener {
    final ProfilerDialog owner;

    HelpActionListener(ProfilerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentationOpener.open();
    }
}
