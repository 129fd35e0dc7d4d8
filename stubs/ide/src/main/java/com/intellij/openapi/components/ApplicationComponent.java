// Stand-in for IntelliJ IDEA's ApplicationComponent: created and initialized when the plug-in loads.
package com.intellij.openapi.components;

public interface ApplicationComponent {
    String getComponentName();

    void initComponent();

    void disposeComponent();
}
