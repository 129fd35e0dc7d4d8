// Stand-in for IntelliJ IDEA's PsiClassInitializer (reflection does not show initializers, so there are none here).
package com.intellij.psi;

public interface PsiClassInitializer extends PsiMember {
    boolean hasModifierProperty(String name);
}
