package com.zendeno.integrations.idea.run;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class AgentSettingsEditor extends SettingsEditor<ProfilerRunProfile> {
    private JPanel panel;
    private JCheckBox windowCheckBox;
    private JCheckBox jvmpiCheckBox;
    private JCheckBox interpretedCheckBox;
    private JButton configureButton;

    AgentSettingsEditor() {
        buildPanel();
        configureButton.addActionListener(new EditorButtonListener(this));
    }

    @Override
    protected void resetEditorFrom(ProfilerRunProfile config) {
        windowCheckBox.setSelected(config.WINDOW);
        jvmpiCheckBox.setSelected(config.JVMPI);
        interpretedCheckBox.setSelected(config.INTERPRETED);
    }

    @Override
    protected void applyEditorTo(ProfilerRunProfile config) throws ConfigurationException {
        config.WINDOW = windowCheckBox.isSelected();
        config.JVMPI = jvmpiCheckBox.isSelected();
        config.INTERPRETED = interpretedCheckBox.isSelected();
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        if (panel != null) {
            return panel;
        }
        throw new IllegalStateException(STRINGS[0]);
    }

    @Override
    protected void disposeEditor() {
    }

    private void buildPanel() {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        windowCheckBox = new JCheckBox();
        windowCheckBox.setSelected(false);
        setButtonText(windowCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[4]));
        panel.add(windowCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        jvmpiCheckBox = new JCheckBox();
        jvmpiCheckBox.setSelected(false);
        setButtonText(jvmpiCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[1]));
        panel.add(jvmpiCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        interpretedCheckBox = new JCheckBox();
        setButtonText(interpretedCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[3]));
        panel.add(interpretedCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        configureButton = new JButton();
        setButtonText(configureButton, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[2]));
        configureButton.setIcon(new ImageIcon(getClass().getResource(STRINGS[6])));
        panel.add(configureButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    public JComponent getPanel() {
        return panel;
    }

    private void setButtonText(AbstractButton button, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean hasMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!hasMnemonic && text.charAt(i) != '&') {
                    hasMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(i));
        }
        button.setText(buffer.toString());
        if (hasMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // The texts are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
}
