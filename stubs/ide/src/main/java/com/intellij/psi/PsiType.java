// Stand-in for IntelliJ IDEA's PsiType: the type of a parameter, read by reflection.
package com.intellij.psi;

public class PsiType {
    final Class<?> type;

    PsiType(Class<?> type) {
        this.type = type;
    }

    static PsiType of(Class<?> type) {
        if (type.isArray()) {
            return new PsiArrayType(type);
        }
        return type.isPrimitive() ? new PsiType(type) : new PsiClassType(type);
    }

    public boolean equalsToText(String text) {
        return type.getCanonicalName().equals(text);
    }
}
