// Stand-in for IntelliJ IDEA's PsiArrayType.
package com.intellij.psi;

public class PsiArrayType extends PsiType {
    PsiArrayType(Class<?> type) {
        super(type);
    }

    public PsiType getComponentType() {
        return of(type.getComponentType());
    }
}
