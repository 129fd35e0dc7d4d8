// Stand-in for IntelliJ IDEA's Sdk: a JDK folder.
package com.intellij.openapi.projectRoots;

import java.io.File;

public class Sdk implements JavaSdkType {
    private final String homePath;

    public Sdk(String homePath) {
        this.homePath = homePath;
    }

    public String getHomePath() {
        return homePath;
    }

    /**
     * Returns the Sdk itself; in IntelliJ the SDK type is a separate object.
     */
    public JavaSdkType getSdkType() {
        return this;
    }

    @Override
    public String getBinPath(Sdk sdk) {
        return new File(sdk.getHomePath(), "bin").getPath();
    }
}
