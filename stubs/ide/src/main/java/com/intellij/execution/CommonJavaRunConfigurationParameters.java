// Stand-in for IntelliJ IDEA's CommonJavaRunConfigurationParameters: a configuration that runs a Java class of a module.
package com.intellij.execution;

public interface CommonJavaRunConfigurationParameters {
}
