// Stand-in for IntelliJ IDEA's PsiClassType: a class type, resolved to its class.
package com.intellij.psi;

public class PsiClassType extends PsiType {
    PsiClassType(Class<?> type) {
        super(type);
    }

    public ClassResolveResult resolveGenerics() {
        return new ClassResolveResult(new PsiClass(type));
    }

    public static class ClassResolveResult {
        private final PsiClass element;

        ClassResolveResult(PsiClass element) {
            this.element = element;
        }

        public PsiClass getElement() {
            return element;
        }
    }
}
