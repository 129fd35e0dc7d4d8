/*
 * Checks the settings editors that the first registered program runner gives for run
 * configurations of the kinds "application" and "jvm". In the first test, each editor is loaded
 * from a data object with resetFrom, its Swing controls are changed, and applyTo must write the
 * changes back. The second test clicks the application editor's first button twice, answering the
 * headless dialog with OK and then with Cancel, to see that the check box chosen in the first
 * dialog is still selected in the second. setUp calls TestHost.start before it looks up the runner
 * and the executor.
 */
package com.zendeno.integrations.idea.run;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.Main;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.zendeno.integrations.idea.TestHost;
import com.zendeno.integrations.idea.runconfig.RunConfigSettings;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsEditorsTest {
    private Project project;
    private ProgramRunner runner;
    private Executor executor;

    @Before
    public void setUp() throws Exception {
        project = TestHost.start();
        // Both lookups take index 0, so they need at least one registered runner and executor; an
        // empty list throws IndexOutOfBoundsException.
        runner = (ProgramRunner) PluginManager.getExtensions("programRunner").get(0);
        executor = (Executor) PluginManager.getExtensions("executor").get(0);
    }

    @Test
    public void editorsResetFromAndApplyToTheRunData() throws Exception {
        ProfilerRunProfile profile = new ProfilerRunProfile();
        profile.WINDOW = true;
        SettingsEditor agentEditor = editor("application");
        agentEditor.resetFrom(profile);
        // The check boxes are used by position in the order TestHost.find returns them: box 0
        // shows and sets WINDOW, and box 2 sets INTERPRETED. Reordering the editor's controls
        // would break these checks.
        List<JCheckBox> checkBoxes = TestHost.find(agentEditor.getComponent(), JCheckBox.class);
        assertTrue(checkBoxes.get(0).isSelected());
        checkBoxes.get(0).setSelected(false);
        checkBoxes.get(2).setSelected(true);
        agentEditor.applyTo(profile);
        assertFalse(profile.WINDOW);
        // JVMPI was never set and no box for it was touched, so applyTo must leave it false.
        assertFalse(profile.JVMPI);
        assertTrue(profile.INTERPRETED);

        RunConfigSettings settings = new RunConfigSettings();
        settings.JVM = "/opt/jvm";
        SettingsEditor jvmEditor = editor("jvm");
        jvmEditor.resetFrom(settings);
        JTextField path = TestHost.find(jvmEditor.getComponent(), JTextField.class).get(0);
        assertEquals("/opt/jvm", path.getText());
        path.setText("/opt/other");
        // In the jvm editor, box 1 is the one that sets JVMPI.
        TestHost.find(jvmEditor.getComponent(), JCheckBox.class).get(1).setSelected(true);
        jvmEditor.applyTo(settings);
        assertEquals("/opt/other", settings.JVM);
        assertTrue(settings.JVMPI);
    }

    @Test
    public void editorButtonOpensTheSettingsDialogThatKeepsTheChoices() throws Exception {
        JButton button = TestHost.find(editor("application").getComponent(), JButton.class).get(0);
        // The next dialog is answered with OK and the value true.
        DialogWrapper.headlessAnswer = new TestHost.Answer(DialogWrapper.OK_EXIT_CODE, true);
        button.doClick();
        // The second dialog is cancelled. After the click, its Answer holds the shown dialog's
        // component in shown, so the check box state kept from the first dialog can be read from
        // it.
        TestHost.Answer again = new TestHost.Answer(DialogWrapper.CANCEL_EXIT_CODE, null);
        DialogWrapper.headlessAnswer = again;
        button.doClick();
        assertTrue(TestHost.find(again.shown, JCheckBox.class).get(0).isSelected());
    }

    /**
     * Returns the editor the runner gives for a new configuration of the given kind, using the
     * executor from setUp.
     */
    private SettingsEditor editor(String kind) {
        RunConfiguration configuration = Main.createConfiguration(project, kind);
        return runner.getSettingsEditor(executor, configuration);
    }
}
