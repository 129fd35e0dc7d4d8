// Stand-in for IntelliJ IDEA's ConfigurationInfoProvider: the configuration that runner data is made for.
package com.intellij.execution.configurations;

public class ConfigurationInfoProvider {
    private final RunConfiguration configuration;

    public ConfigurationInfoProvider(RunConfiguration configuration) {
        this.configuration = configuration;
    }

    public RunConfiguration getConfiguration() {
        return configuration;
    }
}
