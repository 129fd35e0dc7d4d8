// Stand-in for IntelliJ IDEA's RuntimeConfigurationException: a configuration that cannot run as it is.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {
    public RuntimeConfigurationException(String message) {
        super(message);
    }
}
