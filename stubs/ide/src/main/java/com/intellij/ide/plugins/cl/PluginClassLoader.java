// Stand-in for IntelliJ IDEA's PluginClassLoader: loads a plug-in's jar, the IDE's classes first.
package com.intellij.ide.plugins.cl;

import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {
    private final String pluginId;

    public PluginClassLoader(URL[] urls, ClassLoader parent, String pluginId) {
        super(urls, parent);
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }
}
