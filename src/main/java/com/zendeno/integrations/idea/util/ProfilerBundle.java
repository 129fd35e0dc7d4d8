/*
 * Formats the plug-in's messages by looking up a key in the resource bundle and filling its {n}
 * placeholders.
 */
package com.zendeno.integrations.idea.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plug-in's messages, from its bundle src/main/resources/.properties.
 */
public class ProfilerBundle {
    private static final String BUNDLE = "";

    public static int loadFailures;

    public static String message(String key, Object... params) {
        // A missing key throws MissingResourceException. MessageFormat treats single quotes as
        // escapes, so a literal apostrophe must be doubled.
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
    }
}
