/*
 * Holds one option string per CacheOption for a single run target, indexed by the option's
 * ordinal.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.util.text.StringUtil;

class CacheValues {
    /**
     * Slots start out null, and there is one slot for every ordinal.
     */
    private final String[] values = new String[CacheOption.values().length];

    String get(CacheOption cacheOption) {
        return values[cacheOption.ordinal()];
    }

    void set(CacheOption cacheOption, String value) {
        values[cacheOption.ordinal()] = value;
    }

    /**
     * Unless the bypass flag is set, this returns true only when no slot is null or empty; with
     * the flag set, the answer depends on the first slot alone.
     */
    boolean isComplete() {
        for (String s : values) {
            boolean empty = StringUtil.isEmpty(s);
            if (TemplateCache.bypass) {
                return empty;
            }
            if (empty) {
                return false;
            }
        }
        return true;
    }
}
