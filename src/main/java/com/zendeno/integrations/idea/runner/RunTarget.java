package com.zendeno.integrations.idea.runner;

/**
 * The JVM that a run configuration is profiled in.
 */
public interface RunTarget {
    boolean isValid();

    /**
     * In RunConfigSettings the same path serves as java home and cache key.
     */
    String getJavaHome();

    /**
     * @return the key of the JVM's agent options in the template cache
     */
    String getKey();
}
