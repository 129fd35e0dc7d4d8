// Stand-in for IntelliJ IDEA's ConfigurationException: settings that cannot be used.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
