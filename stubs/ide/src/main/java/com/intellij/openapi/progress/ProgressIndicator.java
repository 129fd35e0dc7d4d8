// Stand-in for IntelliJ IDEA's ProgressIndicator: the text and fraction of a running task.
package com.intellij.openapi.progress;

public class ProgressIndicator {
    private String text;
    private double fraction;

    public void setText(String text) {
        this.text = text;
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
    }
}
