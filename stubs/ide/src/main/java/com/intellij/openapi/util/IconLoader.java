// Stand-in for IntelliJ IDEA's IconLoader: the stand-in shows actions without icons.
package com.intellij.openapi.util;

import javax.swing.Icon;

public class IconLoader {
    public static Icon getIcon(String path) {
        return null;
    }
}
