/*
 * Shows a settings dialog with type, installation and version combo boxes plus a checkbox, and
 * turns the user's choice into a ConfigSettings. The constructor builds the layout, reads
 * installations and their versions from an XML file beside the installation directory, fills the
 * combos, and attaches ComboItemListener so the version list follows the chosen installation.
 * editSettings preselects values from existing settings, shows the dialog and returns the new
 * selections on OK, or null otherwise. Visible strings, the bundle name and the XML names all come
 * from the static string table.
 */
package com.zendeno.integrations.idea.settings;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

class ConfigDialog extends DialogWrapper {
    /**
     * Installation homes in the order they appear in the XML file; filled only by
     * loadInstallations.
     */
    private final List<String> installations;
    /**
     * Versions for each installation home, each list in reverse document order; ComboItemListener
     * reads it through getVersionsByInstallation.
     */
    private final Map<String, List<String>> versionsByInstallation;
    private JPanel panel;
    private JComboBox typeCombo;
    private JComboBox installationCombo;
    private JComboBox versionCombo;
    private JCheckBox checkBox;

    ConfigDialog(Component parent) {
        super(parent, false);

        // Must run first because it creates the combos and checkbox that the rest of the
        // constructor fills.
        buildUi();
        installations = new ArrayList<>();
        versionsByInstallation = new HashMap<>();
        setTitle(ProfilerBundle.message(texts[2]));

        // A read or parse failure is only printed, so the combos then offer whatever installations
        // were read before the failure, possibly none.
        loadInstallations();

        // Ten localized type entries in a fixed order; index 0 is the fallback selectItem uses.
        typeCombo.addItem(ProfilerBundle.message(texts[1]));
        typeCombo.addItem(ProfilerBundle.message(texts[5]));
        typeCombo.addItem(ProfilerBundle.message(texts[8]));
        typeCombo.addItem(ProfilerBundle.message(texts[9]));
        typeCombo.addItem(ProfilerBundle.message(texts[4]));
        typeCombo.addItem(ProfilerBundle.message(texts[0]));
        typeCombo.addItem(ProfilerBundle.message(texts[10]));
        typeCombo.addItem(ProfilerBundle.message(texts[7]));
        typeCombo.addItem(ProfilerBundle.message(texts[3]));
        typeCombo.addItem(ProfilerBundle.message(texts[6]));

        // The same first entry heads the installation and version combos, so each combo always has
        // an index 0 to fall back to.
        installationCombo.addItem(ProfilerBundle.message(texts[1]));
        for (String installation : installations) {
            installationCombo.addItem(installation);
        }

        versionCombo.addItem(ProfilerBundle.message(texts[1]));

        // The listener is added only after the combos are filled, so the addItem calls above,
        // which select the first item of an empty combo, do not trigger a rebuild.
        installationCombo.addItemListener(new ComboItemListener(this));

        // DialogWrapper.init builds the dialog from createCenterPanel, so it must come after the
        // panel and combos are ready.
        init();
    }

    protected JComponent createCenterPanel() {
        return panel;
    }

    /**
     * Returns null when the dialog is closed by any means other than OK, so callers must handle
     * null as "no change".
     */
    @Nullable
    ConfigSettings editSettings(ConfigSettings settings) {
        selectItem(typeCombo, settings.getType());
        // The installation is selected before the version because selecting it fires
        // ComboItemListener, which rebuilds the version list; in the other order the version
        // choice would be wiped.
        selectItem(installationCombo, settings.getInstallation());
        selectItem(versionCombo, settings.getVersion());
        checkBox.setSelected(settings.isChecked());

        show();
        if (isOK())
            return collectSettings();
        return null;
    }

    private ConfigSettings collectSettings() {
        return new ConfigSettings(selectedText(typeCombo), selectedText(installationCombo), selectedText(versionCombo), checkBox.isSelected());
    }

    /**
     * For a non-editable combo, an item not in the list leaves the current selection unchanged,
     * while null clears it to index -1; only then is index 0 chosen. For example, a null version
     * ends up on the version combo's first entry.
     */
    private void selectItem(JComboBox comboBox, String item) {
        comboBox.setSelectedItem(item);
        if (comboBox.getSelectedIndex() < 0) {
            comboBox.setSelectedIndex(0);
        }

    }

    /**
     * Relies on a selection existing; every combo here gets a first entry in the constructor and
     * selectItem falls back to it.
     */
    private String selectedText(JComboBox comboBox) {
        return comboBox.getSelectedItem().toString();
    }

    /**
     * Expects an XML file in the parent of the installation directory whose root has one element
     * holding installation elements; each has a home attribute and a child listing version
     * elements with the same attribute name. Missing elements surface as exceptions caught below.
     */
    private void loadInstallations() {
        String zendenoDir = ConfigUtil.getZendeNoInstallationDirectory(ConfigUtil.getExecutable());
        File releasesXml = new File(new File(zendenoDir).getParent(), texts[20]);
        try {
            Document document = JDOMUtil.loadDocument(releasesXml);
            Element trackedReleases = document.getRootElement().getChild(texts[21]);
            for (Object child : trackedReleases.getChildren(texts[18])) {
                Element detectedInstallation = (Element) child;
                List<String> versions = new ArrayList<>();
                for (Object o : detectedInstallation.getChild(texts[16]).getChildren(texts[19])) {
                    Element element = (Element) o;
                    // Inserting at index 0 reverses document order: versions A, B, C are stored as
                    // [C, B, A], so the last listed shows first.
                    versions.add(0, element.getAttributeValue(texts[17]));
                }
                String home = detectedInstallation.getAttributeValue(texts[17]);
                installations.add(home);
                // A repeated home is added to the installation list twice, while the map keeps
                // only the versions from its last occurrence.
                versionsByInstallation.put(home, versions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These static accessors give ComboItemListener access to the private combos and map.
     */
    static JComboBox getVersionCombo(ConfigDialog configDialog) {
        return configDialog.versionCombo;
    }

    static JComboBox getInstallationCombo(ConfigDialog configDialog) {
        return configDialog.installationCombo;
    }

    static Map<String, List<String>> getVersionsByInstallation(ConfigDialog configDialog) {
        return configDialog.versionsByInstallation;
    }


    /**
     * Lays out a grid of two rows and four columns: row 0 holds the type, installation, version
     * and option sub-panels, each a label stacked above its control, and row 1 column 0 holds a
     * spacer that takes extra height. Label texts are read from the ResourceBundle named by
     * texts[14].
     */
    private void buildUi() {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        Spacer spacer = new Spacer();
        panel.add(spacer, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(typePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel typeLabel = new JLabel();
        setLabelText(typeLabel, ResourceBundle.getBundle(texts[14]).getString(texts[12]));
        typePanel.add(typeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        typeCombo = new JComboBox();
        typePanel.add(typeCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JPanel installationPanel = new JPanel();
        installationPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(installationPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel installationLabel = new JLabel();
        setLabelText(installationLabel, ResourceBundle.getBundle(texts[14]).getString(texts[15]));
        installationPanel.add(installationLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        installationCombo = new JComboBox();
        installationPanel.add(installationCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JPanel versionPanel = new JPanel();
        versionPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(versionPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel versionLabel = new JLabel();
        setLabelText(versionLabel, ResourceBundle.getBundle(texts[14]).getString(texts[13]));
        versionPanel.add(versionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        versionCombo = new JComboBox();
        versionPanel.add(versionCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(optionPanel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel placeholderLabel = new JLabel();
        // A blank label occupies the option panel's top row so the checkbox lines up with the
        // combos under the other labels.
        placeholderLabel.setText(" ");
        optionPanel.add(placeholderLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBox = new JCheckBox();
        setButtonText(checkBox, ResourceBundle.getBundle(texts[14]).getString(texts[11]));
        optionPanel.add(checkBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Linking labels to combos lets each label's mnemonic move focus to its combo.
        typeLabel.setLabelFor(typeCombo);
        installationLabel.setLabelFor(installationCombo);
        versionLabel.setLabelFor(versionCombo);
        new ButtonGroup();
    }

    /**
     * Returns the same panel that createCenterPanel hands to DialogWrapper.
     */
    public JComponent getRootPanel() {
        return panel;
    }

    // Strips '&' markers from the text and uses the first marked character as mnemonic.
    private void setLabelText(JLabel label, String str) {
        StringBuffer buffer = new StringBuffer();
        boolean hasMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        int k = 0;
        // The index is advanced by hand because a '&' consumes an extra character within one pass.
        while (k < str.length()) {
            // A single '&' is dropped and the following character is kept; '&&' yields one literal
            // '&' and sets no mnemonic; a trailing '&' is dropped. Example: "Save &As" becomes
            // "Save As" with mnemonic 'A'.
            if (str.charAt(k) == '&') {
                k++;
                if (k == str.length())
                    break;
                if ((!hasMnemonic) && (str.charAt(k) != '&')) {
                    hasMnemonic = true;
                    mnemonic = str.charAt(k);
                    // The index is the buffer length before appending, so it points into the
                    // stripped text; for "Save &As" that is 5.
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(str.charAt(k));
            k++;
        }
        label.setText(buffer.toString());
        if (hasMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Applies the same '&' rules as setLabelText to a button; here the for loop's own increment
     * advances past each appended character, and only the first single '&' sets the mnemonic.
     */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean hasMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int k = 0; k < text.length(); k++) {
            if (text.charAt(k) == '&') {
                k++;
                if (k == text.length())
                    break;
                if ((!hasMnemonic) && (text.charAt(k) != '&')) {
                    hasMnemonic = true;
                    mnemonic = text.charAt(k);
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(k));
        }
        button.setText(buffer.toString());
        if (hasMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Shared table of 22 strings: message keys for the title and combo entries, the bundle name
     * and label keys, and the XML file, element and attribute names.
     */
    private static final String[] texts;

    // Decodes the XOR-encoded string table.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the 22 entries of the table above, since every index from 0 to 21 is read
        // elsewhere in the class.
        String[] arrayOfString = new String[22];
        for (int n = 0; n < arrayOfString.length; n++) {
            char[] msg = encoded[n].toCharArray();
            // The key cycle restarts at j = 0 for each entry, so every string is handled
            // independently of the others.
            for (int j = 0; msg.length > j; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 58;
                        break;
                }
                msg[j] = ((char) (msg[j] ^ key));
            }
            arrayOfString[n] = String.valueOf(msg).intern();
        }
        texts = arrayOfString;
    }

}
