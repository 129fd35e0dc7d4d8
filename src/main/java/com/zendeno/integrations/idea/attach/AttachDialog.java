package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.PathsList;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AttachDialog extends DialogWrapper {
    private final Project project;
    private JPanel rootPanel;
    private JCheckBox optionCheckBox;
    private static final String[] strings;

    AttachDialog(Project project) {
        super(project, false);
        this.project = project;
        this.buildPanel();
        this.setTitle(ProfilerBundle.message(strings[4]));
        this.init();
    }

    protected JComponent createCenterPanel() {
        return this.rootPanel;
    }

    @Override
    public void show() {
        AsyncResult<Boolean> result = this.showAndGetOk();
        result.doWhenDone(new AttachDialogHandler(this));
    }

    private File[] collectFiles(PathsList pathsList) {
        ArrayList<File> files = new ArrayList<File>();

        for ( String path : pathsList.getPathList()) {
            files.add(new File(path));
        }
        return files.toArray(new File[files.size()]);
    }

    static Project getProject(AttachDialog attachDialog) {
        return attachDialog.project;
    }

    static File[] collectFilesOf(AttachDialog attachDialog, PathsList classes) {
        return attachDialog.collectFiles(classes);
    }

    static JCheckBox getOptionCheckBox(AttachDialog attachDialog) {
        return attachDialog.optionCheckBox;
    }

    private void buildPanel() {
        this.rootPanel = new JPanel();
        this.rootPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        this.rootPanel.add(spacer1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label1 = new JLabel();
        this.setLabelText(label1, ResourceBundle.getBundle(strings[1]).getString(strings[0]));
        this.rootPanel.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        this.rootPanel.add(spacer2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setIcon(new ImageIcon(this.getClass().getResource(strings[3])));
        label2.setText("");
        this.rootPanel.add(label2, new GridConstraints(0, 0, 4, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.optionCheckBox = new JCheckBox();
        this.setButtonText(this.optionCheckBox, ResourceBundle.getBundle(strings[1]).getString(strings[2]));
        this.rootPanel.add(this.optionCheckBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    public JComponent getRootPanel() {
        return this.rootPanel;
    }

    private void setLabelText(JLabel label, String text) {
        boolean hasMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= text.length()) {
                break;
            }
            if (text.charAt(i) == '&') {
                ++i;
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
            ++i;
        } while (true);
        label.setText(buffer.toString());
        if (hasMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    private void setButtonText(AbstractButton button, String text) {
        boolean hasMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= text.length()) {
                break;
            }
            if (text.charAt(i) == '&') {
                ++i;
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
            ++i;
        } while (true);
        button.setText(buffer.toString());
        if (hasMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // Decodes the XOR-obfuscated string constants.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
