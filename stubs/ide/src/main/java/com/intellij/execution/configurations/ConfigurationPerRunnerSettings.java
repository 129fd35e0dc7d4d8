// Stand-in for IntelliJ IDEA's ConfigurationPerRunnerSettings (no content here).
package com.intellij.execution.configurations;

public class ConfigurationPerRunnerSettings {
}
