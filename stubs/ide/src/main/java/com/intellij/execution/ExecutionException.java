// Stand-in for IntelliJ IDEA's ExecutionException: a run that could not start.
package com.intellij.execution;

public class ExecutionException extends Exception {
    public ExecutionException(String message) {
        super(message);
    }
}
