// Stand-in for IntelliJ IDEA's PsiElementFilter.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public interface PsiElementFilter {
    boolean isAccepted(PsiElement element);
}
