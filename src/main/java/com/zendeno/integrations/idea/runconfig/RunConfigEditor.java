/*
 * Swing form that edits a RunConfigSettings: a JVM folder field with a browse button, three check
 * boxes and a help button on a six-row, two-column grid. The constructor builds the widgets with
 * initComponents first and only then wires the folder chooser and help listener, because both need
 * the fields it creates. resetEditorFrom copies settings into the widgets and applyEditorTo copies
 * them back, so the path typed here is what RemoteProfilerHandler later validates. Captions are
 * read from a resource bundle, and their '&' markers become mnemonics.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class RunConfigEditor extends SettingsEditor<RunConfigSettings> {
    /**
     * Used only to resolve the JVM path shown on reset.
     */
    @NotNull
    private final Project project;
    /**
     * Root component returned by both createEditor and getPanel; it is built once in
     * initComponents.
     */
    private JPanel panel;
    /**
     * Holds the JVM path as free text, which applyEditorTo copies unchanged into JVM, so a typed
     * path is stored exactly as entered.
     */
    private TextFieldWithBrowseButton pathField;
    private JCheckBox windowCheckBox;
    private JCheckBox jvmpiCheckBox;
    private JCheckBox interpretedCheckBox;
    private JButton helpButton;
    /**
     * Eleven values filled in the static block: slot 6 names the resource bundle for the captions,
     * slots 3, 4, 5, 8 and 9 are caption keys in it, slot 7 is the help icon's resource path, and
     * slots 1 and 2 are ProfilerBundle keys for the folder chooser.
     */
    private static final String[] messages;

    static {
        // Each pass decodes msg, interns the result and stores it at slot i, and the switch on ch
        // picks the next slot. Starting from ch = -1, the default branch fills slot 0, cases 0 to
        // 9 fill slots 1 to 10 in order, and case 9 leaves the loop, so all eleven slots are set.
        String[] temp = new String[11];
        int i = 0;
        String msg = "";
        int ch = -1;
        while (true) {
            int j = ch;
            char[] arr = msg.toCharArray();
            int len = arr.length;
            int rem = 0;
            while (rem < len) {
                // The key repeats every five characters, so character 7 is XORed with the same key
                // as character 2.
                arr[rem] ^= rem % 5 == 0 ? 26 : rem % 5 == 1 ? 'a' : rem % 5 == 2 ? '`' : rem % 5 == 3 ? '~' : 'g';
                rem++;
            }
            String str = new String(arr).intern();
            switch (j) {
                case 0:
                    temp[i] = str;
                    i = 2;
                    msg = "";
                    ch = 1;
                    continue;
                case 1:
                    temp[i] = str;
                    i = 3;
                    msg = "";
                    ch = 2;
                    continue;
                case 2:
                    temp[i] = str;
                    i = 4;
                    msg = "";
                    ch = 3;
                    continue;
                case 3:
                    temp[i] = str;
                    i = 5;
                    msg = "";
                    ch = 4;
                    continue;
                case 4:
                    temp[i] = str;
                    i = 6;
                    msg = "";
                    ch = 5;
                    continue;
                case 5:
                    temp[i] = str;
                    i = 7;
                    msg = "";
                    ch = 6;
                    continue;
                case 6:
                    temp[i] = str;
                    i = 8;
                    msg = "";
                    ch = 7;
                    continue;
                case 7:
                    temp[i] = str;
                    i = 9;
                    msg = "";
                    ch = 8;
                    continue;
                case 8:
                    temp[i] = str;
                    i = 10;
                    msg = "";
                    ch = 9;
                    continue;
                case 9:
                    temp[i] = str;
                    break;
                default:
                    temp[i] = str;
                    i = 1;
                    msg = "";
                    ch = 0;
                    continue;
            }
            break;
        }
        messages = temp;
    }

    RunConfigEditor(@NotNull Project project) {
        this.project = project;
        // Must run first, because the next lines dereference pathField and helpButton, which
        // initComponents creates.
        initComponents();
        final String title = ProfilerBundle.message(messages[2]);
        final String description = ProfilerBundle.message(messages[1]);
        // These flags allow folders only, with no plain files, no jars and no multiple selection,
        // so the browse dialog always returns a single directory.
        final FileChooserDescriptor descriptor = new FileChooserDescriptor(
                false,
                true,
                false,
                false,
                false,
                false);
        pathField.addBrowseFolderListener(title, description, null, descriptor);
        helpButton.addActionListener(new EditorActionListener(this));
    }

    @Override
    protected void resetEditorFrom(final RunConfigSettings runnerSettings) {
        // Shows the resolved JVM path rather than the stored JVM text; no SDK is passed here,
        // unlike in buildAgentOptions.
        pathField.setText(runnerSettings.resolveJvm(null, project).getPath());
        windowCheckBox.setSelected(runnerSettings.WINDOW);
        jvmpiCheckBox.setSelected(runnerSettings.JVMPI);
        interpretedCheckBox.setSelected(runnerSettings.INTERPRETED);
    }

    @Override
    protected void applyEditorTo(final RunConfigSettings runnerSettings) throws ConfigurationException {
        // The text is stored without checks; a path that is not a Java home candidate is reported
        // later by RemoteProfilerHandler.checkConfiguration.
        runnerSettings.JVM = pathField.getText();
        runnerSettings.WINDOW = windowCheckBox.isSelected();
        runnerSettings.JVMPI = jvmpiCheckBox.isSelected();
        runnerSettings.INTERPRETED = interpretedCheckBox.isSelected();
    }

    @NotNull
    protected JComponent createEditor() {
        return panel;
    }

    protected void disposeEditor() {
    }

    private void initComponents() {
        panel = new JPanel();
        // Six rows by two columns with 5-pixel insets; the -1 gaps leave spacing to the layout's
        // defaults.
        panel.setLayout(new GridLayoutManager(6, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JLabel label1 = new JLabel();
        // Captions pass through setLabelText or setButtonText, so a '&' in the bundle text becomes
        // a mnemonic instead of being shown.
        setLabelText(label1, ResourceBundle.getBundle(messages[6]).getString(messages[9]));
        panel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pathField = new TextFieldWithBrowseButton();
        // Only the path field grows horizontally; its 150-pixel preferred width keeps it usable in
        // a narrow dialog, and the -1 leaves the height unset.
        panel.add(pathField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        windowCheckBox = new JCheckBox();
        setButtonText(windowCheckBox, ResourceBundle.getBundle(messages[6]).getString(messages[5]));
        panel.add(windowCheckBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The row 4 spacer takes any extra height, which keeps the help button in row 5 at the
        // bottom.
        panel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        jvmpiCheckBox = new JCheckBox();
        setButtonText(jvmpiCheckBox, ResourceBundle.getBundle(messages[6]).getString(messages[4]));
        // Starts cleared, though resetEditorFrom overwrites it from JVMPI.
        jvmpiCheckBox.setSelected(false);
        panel.add(jvmpiCheckBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        interpretedCheckBox = new JCheckBox();
        setButtonText(interpretedCheckBox, ResourceBundle.getBundle(messages[6]).getString(messages[3]));
        panel.add(interpretedCheckBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        helpButton = new JButton();
        setButtonText(helpButton, ResourceBundle.getBundle(messages[6]).getString(messages[8]));
        helpButton.setIcon(new ImageIcon(getClass().getResource(messages[7])));
        panel.add(helpButton, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Links the label to the path field, so the label's mnemonic moves focus to the field.
        label1.setLabelFor(pathField);
    }

    /** @noinspection ALL */
    public JComponent getPanel() {
        return panel;
    }

    /**
     * Removes the '&' markers from text and makes the character after the first single '&' the
     * label's mnemonic, with its index counted in the stripped text. For example, "Java &home"
     * shows "Java home" with mnemonic 'h' at index 5, and "A&&B" shows "A&B" with no mnemonic.
     */
    private void setLabelText(JLabel label, String text) {
        StringBuffer buff = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A '&' at the very end has nothing to mark, so it is dropped and scanning stops;
                // "Ab&" shows "Ab".
                if (i == text.length()) {
                    break;
                }
                // Only the first marker counts: later ones are still removed but leave the
                // mnemonic as it is, and "&&" falls through to append one literal '&'.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buff.length();
                }
            }
            buff.append(text.charAt(i));
        }
        label.setText(buff.toString());
        // Without a marker the label's mnemonic settings are left untouched.
        if (haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Uses the same parsing as setLabelText, but sets the mnemonic character and its index on a
     * button instead of a label.
     */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer buff = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buff.length();
                }
            }
            buff.append(text.charAt(i));
        }
        button.setText(buff.toString());
        if (haveMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
