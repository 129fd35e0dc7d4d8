// Stand-in for IntelliJ IDEA's PsiUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

import java.lang.reflect.Modifier;

public class PsiUtil {
    /**
     * @return whether the class is nested and not static
     */
    public static boolean isInnerClass(PsiClass psiClass) {
        Class<?> type = psiClass.getReflectedClass();
        return type.getDeclaringClass() != null && !Modifier.isStatic(type.getModifiers());
    }
}
