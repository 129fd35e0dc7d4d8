/*
 * Rebuilds the owning dialog's version list each time the installation combo's selection changes.
 * It clears the version combo, adds one localized first entry, then appends the versions the
 * dialog stored for the selected installation. It reads the dialog's combos and its
 * installation-to-versions map through the dialog's static accessors, so the map must be filled
 * before any selection change reaches this listener.
 */
package com.zendeno.integrations.idea.settings;

import com.zendeno.integrations.idea.util.ProfilerBundle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

class ComboItemListener
        implements ItemListener {
    final ConfigDialog owner;

    ComboItemListener(ConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The event's state change is not checked, so both the deselect and the select event
        // rebuild the list; the last rebuild reflects the new selection.
        ConfigDialog.getVersionCombo(owner).removeAllItems();
        ConfigDialog.getVersionCombo(owner).addItem(
                ProfilerBundle.message(text));
        Object item = ConfigDialog.getInstallationCombo(owner).getSelectedItem();
        if (item != null) {
            List<String> versions = ConfigDialog.getVersionsByInstallation(owner).get(item.toString());
            // A selection with no map entry, such as the leading item the dialog adds before the
            // installations, leaves the version combo with just its first entry.
            if (versions != null)
                for (String version : versions) {
                    ConfigDialog.getVersionCombo(owner).addItem(version);
                }
        }
    }

    /**
     * Message key for the first version entry, set once by the static block below.
     */
    private static final String text;

    // Decodes the XOR-encoded string.
    static {
        char[] msg = "".toCharArray();
        // The key cycles every five characters, so each position's key depends only on i % 5.
        for (int i = 0; msg.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 28;
            }
            msg[i] = ((char) (msg[i] ^ key));
        }
        text = String.valueOf(msg).intern();
    }
}
