// Stand-in for IntelliJ IDEA's PsiMember: a class or a member of a class.
package com.intellij.psi;

import com.intellij.pom.Navigatable;

public interface PsiMember extends PsiElement, Navigatable {
}
