// Stand-in for IntelliJ IDEA's PsiMethod: a method or constructor of a compiled class, read by reflection.
package com.intellij.psi;

import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.PsiUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.util.ArrayList;
import java.util.List;

public class PsiMethod implements PsiMember {
    private final Executable executable;

    PsiMethod(Executable executable) {
        this.executable = executable;
    }

    public boolean isConstructor() {
        return executable instanceof Constructor;
    }

    /**
     * @return the parameters as the source declares them (an inner class's constructor without its outer instance)
     */
    public MethodSignature getSignature(PsiSubstitutor substitutor) {
        // Ignores the substitutor, unlike IntelliJ IDEA, which applies it to the parameter types.
        Class<?>[] types = executable.getParameterTypes();
        int first = isConstructor() && PsiUtil.isInnerClass(new PsiClass(executable.getDeclaringClass())) ? 1 : 0;
        List<PsiType> parameterTypes = new ArrayList<PsiType>();
        for (int i = first; i < types.length; i++) {
            parameterTypes.add(PsiType.of(types[i]));
        }
        return new MethodSignature(parameterTypes.toArray(new PsiType[parameterTypes.size()]));
    }

    @Override
    public PsiElement[] getChildren() {
        return new PsiElement[0];
    }

    @Override
    public void navigate(boolean requestFocus) {
        System.out.println("Navigated to " + executable);
    }

    @Override
    public boolean canNavigate() {
        return true;
    }
}
