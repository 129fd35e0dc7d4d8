// Stand-in for IntelliJ IDEA's PsiSubstitutor (compiled classes have no type arguments to substitute).
package com.intellij.psi;

public class PsiSubstitutor {
    public static final PsiSubstitutor EMPTY = new PsiSubstitutor();
}
