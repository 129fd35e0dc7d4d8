package com.zendeno.integrations.idea.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent options of one JVM, by {@link CacheOption} name.
 */
public class CacheEntry {
    public String name;
    /**
     * Starts empty and never null, even for a new entry.
     */
    public Map<String, String> map = new HashMap<>();
}
