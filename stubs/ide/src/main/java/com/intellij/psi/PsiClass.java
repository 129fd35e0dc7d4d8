// Stand-in for IntelliJ IDEA's PsiClass: a compiled class of the project, read by reflection.
package com.intellij.psi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a loaded Class by reflection; two instances are equal when they wrap the same Class
 * object.
 */
public class PsiClass implements PsiMember {
    private final Class<?> type;

    public PsiClass(Class<?> type) {
        this.type = type;
    }

    public Class<?> getReflectedClass() {
        return type;
    }

    public String getQualifiedName() {
        return type.getCanonicalName();
    }

    public PsiClass getSuperClass() {
        return type.getSuperclass() != null ? new PsiClass(type.getSuperclass()) : null;
    }

    public PsiClass getContainingClass() {
        return type.getDeclaringClass() != null ? new PsiClass(type.getDeclaringClass()) : null;
    }

    /**
     * Ignores checkBases, unlike IntelliJ IDEA, which then searches base classes too.
     */
    public PsiClass findInnerClassByName(String name, boolean checkBases) {
        for (Class<?> inner : type.getDeclaredClasses()) {
            if (inner.getSimpleName().equals(name)) {
                return new PsiClass(inner);
            }
        }
        return null;
    }

    /**
     * Always empty, unlike IntelliJ IDEA, which gives the class's initializer blocks.
     */
    public PsiClassInitializer[] getInitializers() {
        return new PsiClassInitializer[0];
    }

    public PsiMethod[] getConstructors() {
        List<PsiMethod> constructors = new ArrayList<PsiMethod>();
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            constructors.add(new PsiMethod(constructor));
        }
        return constructors.toArray(new PsiMethod[constructors.size()]);
    }

    /**
     * Ignores checkBases, unlike IntelliJ IDEA, which then adds inherited methods.
     */
    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
        List<PsiMethod> methods = new ArrayList<PsiMethod>();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                methods.add(new PsiMethod(method));
            }
        }
        return methods.toArray(new PsiMethod[methods.size()]);
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiClass> children = new ArrayList<PsiClass>();
        for (Class<?> inner : type.getDeclaredClasses()) {
            children.add(new PsiClass(inner));
        }
        return children.toArray(new PsiElement[children.size()]);
    }

    @Override
    public void navigate(boolean requestFocus) {
        System.out.println("Navigated to class " + type.getName());
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PsiClass && ((PsiClass) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
