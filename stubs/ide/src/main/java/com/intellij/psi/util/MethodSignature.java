// Stand-in for IntelliJ IDEA's MethodSignature: the parameter types of a method.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public class MethodSignature {
    private final PsiType[] parameterTypes;

    public MethodSignature(PsiType[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public PsiType[] getParameterTypes() {
        return parameterTypes;
    }
}
