// Stand-in for IntelliJ IDEA's Application: read actions run at once, later work goes to the event thread.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import javax.swing.SwingUtilities;

public class Application {
    /**
     * Runs at once without the read lock IntelliJ takes.
     */
    public <T> T runReadAction(Computable<T> computation) {
        return computation.compute();
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
