// Stand-in for IntelliJ IDEA's StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String join(String[] strings, int startIndex, int endIndex, String separator) {
        StringBuilder result = new StringBuilder();
        for (int i = startIndex; i < endIndex; i++) {
            result.append(i > startIndex ? separator : "").append(strings[i]);
        }
        return result.toString();
    }
}
