// Stand-in for IntelliJ IDEA's DialogWrapper: a modal dialog with OK and Cancel, built when shown. Without a display
// the dialog is answered by DialogWrapper.headlessAnswer (tests set it), or cancelled.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AsyncResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper implements ActionListener {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    public static HeadlessAnswer headlessAnswer;

    private final Component parent;
    private String title = "";
    private JComponent centerPanel;
    private JDialog dialog;
    private JButton okButton;
    private int exitCode = CANCEL_EXIT_CODE;

    /**
     * Answers a dialog shown where there is no display.
     */
    public interface HeadlessAnswer {
        int answer(DialogWrapper dialog, JComponent centerPanel);
    }

    protected DialogWrapper(Component parent, boolean canBeParent) {
        this.parent = parent;
    }

    /**
     * The project and canBeParent are dropped, so the dialog gets no owner window, where IntelliJ
     * parents it to the project's frame.
     */
    protected DialogWrapper(Project project, boolean canBeParent) {
        this((Component) null, canBeParent);
    }

    protected abstract JComponent createCenterPanel();

    /**
     * Only asks for the center panel; the window and buttons are built again on each show, where
     * IntelliJ's init builds the dialog once.
     */
    protected void init() {
        centerPanel = createCenterPanel();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        showDialog();
    }

    public AsyncResult<Boolean> showAndGetOk() {
        showDialog();
        AsyncResult<Boolean> result = new AsyncResult<Boolean>();
        result.setDone(isOK());
        return result;
    }

    public boolean isOK() {
        return exitCode == OK_EXIT_CODE;
    }

    private void showDialog() {
        exitCode = CANCEL_EXIT_CODE;
        if (GraphicsEnvironment.isHeadless()) {
            if (headlessAnswer != null) {
                exitCode = headlessAnswer.answer(this, centerPanel);
            }
            return;
        }
        dialog = new JDialog(parent != null ? SwingUtilities.getWindowAncestor(parent) : null, title, Dialog.ModalityType.APPLICATION_MODAL);
        okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(centerPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        exitCode = event.getSource() == okButton ? OK_EXIT_CODE : CANCEL_EXIT_CODE;
        dialog.dispose();
    }
}
