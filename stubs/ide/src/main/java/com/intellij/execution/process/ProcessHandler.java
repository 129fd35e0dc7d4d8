// Stand-in for IntelliJ IDEA's ProcessHandler: wraps a started process and shows its output.
package com.intellij.execution.process;

import java.io.IOException;
import java.io.InputStream;

public class ProcessHandler implements Runnable {
    private final Process process;

    public ProcessHandler(Process process) {
        this.process = process;
        // Starts copying the process output to standard output at once. IntelliJ IDEA's handlers
        // begin reading only when startNotify is called.
        new Thread(this).start();
    }

    public void destroyProcess() {
        process.destroy();
    }

    public boolean isProcessTerminated() {
        return !process.isAlive();
    }

    @Override
    public void run() {
        try {
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                System.out.write(buffer, 0, n);
                System.out.flush();
            }
            System.out.println("Process finished with exit code " + process.waitFor());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
