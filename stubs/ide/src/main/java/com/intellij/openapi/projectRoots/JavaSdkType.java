// Stand-in for IntelliJ IDEA's JavaSdkType.
package com.intellij.openapi.projectRoots;

public interface JavaSdkType {
    String getBinPath(Sdk sdk);
}
