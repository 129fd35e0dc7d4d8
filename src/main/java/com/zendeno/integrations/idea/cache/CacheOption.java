/*
 * Names the four combinations of the JVMPI and interpreted flags. of maps a pair of booleans to
 * its constant, and the accessors give the flags back, so an option and its flags convert both
 * ways.
 */
package com.zendeno.integrations.idea.cache;

/**
 * The JVMPI and INTERPRETED choices that agent options are cached for.
 */
enum CacheOption {
    DEFAULT(false, false),
    INTERPRETED(false, true),
    JVMPI(true, false),
    JVMPI_INTERPRETED(true, true);

    private final boolean jvmpi;
    private final boolean interpreted;

    CacheOption(boolean jvmpi, boolean interpreted) {
        this.jvmpi = jvmpi;
        this.interpreted = interpreted;
    }

    boolean jvmpi() {
        return jvmpi;
    }

    boolean interpreted() {
        return interpreted;
    }

    /**
     * Scans the four constants, so of(true, false) returns JVMPI. Every pair of booleans matches
     * exactly one constant, so the exception is not reached.
     */
    static CacheOption of(boolean jvmpi, boolean interpreted) {
        for (CacheOption cacheOption : values()) {
            if (cacheOption.jvmpi == jvmpi && cacheOption.interpreted == interpreted) {
                return cacheOption;
            }
        }
        throw new IllegalArgumentException();
    }
}
