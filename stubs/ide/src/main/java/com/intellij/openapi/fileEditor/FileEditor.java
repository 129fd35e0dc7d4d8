// Stand-in for IntelliJ IDEA's FileEditor: the component that shows an opened file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface FileEditor extends Disposable {
    JComponent getComponent();
}
