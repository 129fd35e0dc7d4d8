/*
 * Implements the navigation handler. A request is matched to its profiler session through the
 * registry. Then, inside a read action, the class given by package and class name is looked up in
 * the project's PSI, and a method, constructor or static initializer is searched in it and up its
 * superclass chain by comparing parameter type names. NavigateComputable drives the lookup through
 * the two static bridge methods at the end and does the navigating itself. Names containing '$'
 * are first tried as dotted names and then resolved part by part, including numbered nested
 * classes picked by position.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.zendeno.integrations.protocol.NavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves a NavigationRequest to an actual navigation target (and navigates to it).
 */
class NavigationTargetResolver implements NavigationHandler {
    /**
     * Source of profiler sessions; a request whose profiling id has no session is refused.
     */
    private final SessionRegistry sessionRegistry;

    // string table, XOR-encoded
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * The key repeats every five characters, so index 7 takes the case-2 key, and since XOR is its
     * own inverse, decoding twice restores the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    NavigationTargetResolver(SessionRegistry sessionRegistry) {
        this.sessionRegistry = sessionRegistry;
    }

    boolean isEnabled() {
        return true;
    }

    @Override
    public boolean navigateTo(NavigationRequest request) {
        // An unknown id short-circuits to false without touching PSI.
        AbstractProfilerSession session = sessionRegistry.findSession(request.getProfilingRequestId());
        return session != null && navigateInReadAction(session.getProject(), request);
    }

    private boolean navigateInReadAction(final Project project, final NavigationRequest request) {
        // PSI is read only inside runReadAction, and the computable's Boolean becomes the
        // handler's result.
        return ApplicationManager.getApplication().runReadAction(new NavigateComputable(this, project, request));
    }

    private PsiClass findTargetClass(Project project, NavigationRequest request) {
        String className = request.getClassName();
        // The package prefix is added only when one is given, so a class in the default package
        // keeps its bare name.
        if (!StringUtil.isEmpty(request.getPackageName())) {
            className = request.getPackageName() + '.' + className;
        }
        // Replacing '$' turns a binary name such as a.B$C into a.B.C, the form the facade's
        // qualified-name lookup takes for named nested classes.
        String fqn = className.replace('$', '.');
        PsiClass psiClass = findClassByName(project, null, fqn);
        // The part-by-part fallback runs only when the dotted lookup failed and the name really
        // had a '$'; the split pattern is a table entry.
        if (psiClass == null && className.indexOf('$') >= 0) {
            psiClass = findClassByParts(project, null, className.split(strings[0]), 0);
        }
        return psiClass;
    }

    @Nullable
    private PsiClass findClassByParts(Project project, PsiClass parent, String[] parts, int startIndex) {
        for (int i = startIndex; i < parts.length; i++) {
            String subName = StringUtil.join(parts, startIndex, i + 1, "");
            PsiClass psiClass = findClassByName(project, parent, subName);
            if (psiClass != null) {
                if (i + 1 < parts.length) {
                    psiClass = findClassByParts(project, psiClass, parts, i + 1);
                }
                if (psiClass != null) {
                    return psiClass;
                }
            }
        }
        return null;
    }

    @Nullable
    private PsiClass findClassByName(Project project, PsiClass parent, String name) {
        PsiClass psiClass = null;
        if (parent == null) {
            psiClass = JavaPsiFacade.getInstance(project).findClass(name,
                GlobalSearchScope.allScope(project));
        } else if (Character.isJavaIdentifierStart(name.charAt(0))) {
            psiClass = parent.findInnerClassByName(name, false);
        } else if (name.matches(strings[1])) {
            // numbered nested class, looked up by its position
            psiClass = findNestedClassByIndex(parent, Integer.parseInt(name) - 1);
        }
        return psiClass;
    }

    @Nullable
    private PsiClass findNestedClassByIndex(PsiClass parent, int index) {
        PsiElement[] psiElements = PsiTreeUtil.collectElements(parent, new InnerClassFilter(this, parent));
        if (index >= 0 && index < psiElements.length) {
            return (PsiClass) psiElements[index];
        }
        return null;
    }

    @Nullable
    private PsiMember findTargetMember(@Nullable PsiClass targetClass, NavigationRequest request) {
        PsiMember targetMember = null;
        while (targetClass != null && targetMember == null) {
            String methodName = request.getMethodName();
            if (strings[4].equals(methodName)) {
                targetMember = findStaticInitializer(targetClass);
            } else if (strings[3].equals(methodName)) {
                targetMember = findConstructor(targetClass, request.getParameterTypes());
            } else if (!StringUtil.isEmpty(methodName)) {
                targetMember = findMethod(targetClass, methodName, request.getParameterTypes());
            }
            targetClass = targetClass.getSuperClass();
        }
        return targetMember;
    }

    @Nullable
    private PsiMember findStaticInitializer(PsiClass someClass) {
        PsiClassInitializer[] initializers = someClass.getInitializers();
        for (PsiClassInitializer initializer : initializers) {
            if (initializer.hasModifierProperty(strings[2])) {
                return initializer;
            }
        }
        return null;
    }

    @Nullable
    private PsiMember findConstructor(PsiClass someClass, String[] paramTypes) {
        PsiMethod[] methods = someClass.getConstructors();
        for (PsiMethod method : methods) {
            PsiType[] parameterTypes = method.getSignature(PsiSubstitutor.EMPTY).getParameterTypes();
            // For an inner class the request is expected to carry one extra leading type, which is
            // skipped when comparing.
            if (parameterTypesMatch(parameterTypes, paramTypes, PsiUtil.isInnerClass(someClass))) {
                return method;
            }
        }
        return null;
    }

    @Nullable
    private PsiMember findMethod(PsiClass someClass, String methodName, String[] paramTypes) {
        // Only methods declared in this class count, since inherited ones are reached by the
        // caller's superclass walk; the first overload whose parameter types match wins.
        PsiMethod[] methods = someClass.findMethodsByName(methodName, false);
        for (PsiMethod method : methods) {
            if (method.isConstructor()) {
                continue;
            }
            PsiType[] parameterTypes = method.getSignature(PsiSubstitutor.EMPTY).getParameterTypes();
            if (parameterTypesMatch(parameterTypes, paramTypes, false)) {
                return method;
            }
        }
        return null;
    }

    private boolean parameterTypesMatch(PsiType[] parameterTypes, String[] desiredParameterTypes, boolean innerClass) {
        int paramTypesStartIndex = innerClass ? 1 : 0;
        // Lengths must agree once the skipped entry is left out. For example, an inner-class
        // constructor (int) against requested [X, int] gives 1 == 2 - 1, then compares int with
        // desiredParameterTypes[1].
        boolean match = parameterTypes.length == (desiredParameterTypes.length - paramTypesStartIndex);
        for (int i = 0, j = paramTypesStartIndex; match && i < parameterTypes.length;
            j++, i++) {
            match = typeMatchesName(parameterTypes[i], desiredParameterTypes[j]);
        }
        return match;
    }

    private boolean typeMatchesName(PsiType type, String name) {
        // Exact text is tried first. Otherwise, for each array level the last two characters are
        // cut from the name, and a class type then matches by its resolved qualified name. For
        // example, List<String>[] against java.util.List[] ends as List<String> against
        // java.util.List and matches, since generics are ignored.
        boolean match = type.equalsToText(name);
        if (!match) {
            while (type instanceof PsiArrayType && name.length() > 2) {
                type = ((PsiArrayType) type).getComponentType();
                name = name.substring(0, name.length() - 2);
            }
            if (type instanceof PsiClassType) {
                PsiClassType psiClassType = (PsiClassType) type;
                PsiElement psiElement = psiClassType.resolveGenerics().getElement();
                if (psiElement instanceof PsiClass) {
                    String qualifiedName = ((PsiClass) psiElement).getQualifiedName();
                    match = qualifiedName != null && qualifiedName.equals(name);
                }
            }
        }
        return match;
    }

    /**
     * NavigateComputable calls this and then findMember with its result, and a null class gives a
     * null member.
     */
    static PsiClass findClass(NavigationTargetResolver resolver, Project project, NavigationRequest request) {
        return resolver.findTargetClass(project, request);
    }

    static PsiMember findMember(NavigationTargetResolver resolver, PsiClass targetClass, NavigationRequest request) {
        return resolver.findTargetMember(targetClass, request);
    }

}
