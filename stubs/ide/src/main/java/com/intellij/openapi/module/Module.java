// Stand-in for IntelliJ IDEA's Module (no content here).
package com.intellij.openapi.module;

public class Module {
}
