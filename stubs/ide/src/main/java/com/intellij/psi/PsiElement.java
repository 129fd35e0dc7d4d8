// Stand-in for IntelliJ IDEA's PsiElement: an element of the project's code.
package com.intellij.psi;

public interface PsiElement {
    PsiElement[] getChildren();
}
