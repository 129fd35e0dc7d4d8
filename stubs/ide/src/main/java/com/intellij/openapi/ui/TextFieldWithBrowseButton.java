// Stand-in for IntelliJ IDEA's TextFieldWithBrowseButton: a text field whose button chooses a file into it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel implements ActionListener {
    private final JTextField textField = new JTextField();
    private final JButton button = new JButton("...");
    private String title;
    private FileChooserDescriptor descriptor;

    public TextFieldWithBrowseButton() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor) {
        this.title = title;
        this.descriptor = descriptor;
        button.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Uses Swing's JFileChooser; IntelliJ shows its own chooser with the description, which
        // this stub drops.
        JFileChooser chooser = new JFileChooser(getText());
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(descriptor.isChooseFiles()
                ? (descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY)
                : JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setText(chooser.getSelectedFile().getPath());
        }
    }
}
