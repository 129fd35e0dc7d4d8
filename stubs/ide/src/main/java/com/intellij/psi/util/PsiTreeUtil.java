// Stand-in for IntelliJ IDEA's PsiTreeUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementFilter;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
    /**
     * @return the element and the elements below it that the filter accepts
     */
    public static PsiElement[] collectElements(PsiElement element, PsiElementFilter filter) {
        List<PsiElement> result = new ArrayList<PsiElement>();
        collect(element, filter, result);
        return result.toArray(new PsiElement[result.size()]);
    }

    private static void collect(PsiElement element, PsiElementFilter filter, List<PsiElement> result) {
        if (filter.isAccepted(element)) {
            result.add(element);
        }
        for (PsiElement child : element.getChildren()) {
            collect(child, filter, result);
        }
    }
}
