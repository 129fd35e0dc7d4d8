/*
 * Filter that accepts a PSI element only when it is a class whose immediately enclosing class
 * equals the given parent.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementFilter;

/**
 * Accepts the classes nested in the parent class.
 */
class InnerClassFilter implements PsiElementFilter {
    final NavigationTargetResolver owner;
    final PsiClass parent;

    InnerClassFilter(NavigationTargetResolver owner, PsiClass parent) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public boolean isAccepted(PsiElement element) {
        // getContainingClass gives only the directly enclosing class, so a class nested two levels
        // deep is not accepted.
        return element instanceof PsiClass && parent.equals(((PsiClass) element).getContainingClass());
    }
}
