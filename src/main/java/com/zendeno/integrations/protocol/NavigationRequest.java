/*
 * Serializable "show source" request from the profiler. It names the profiling session by the id
 * that was set on its profiling request, and the code element by package, class, method and
 * parameter types.
 */
package com.zendeno.integrations.protocol;

import java.io.Serializable;

/**
 * A "show source" request from the profiler.
 */
public class NavigationRequest implements Serializable {
    /**
     * Equals the session id that startSession copies into the request, so it finds the session in
     * SessionRegistry.
     */
    private final String profilingRequestId;
    private final String packageName;
    private final String className;
    private final String methodName;
    private final String[] parameterTypes;

    public NavigationRequest(String profilingRequestId, String packageName, String className, String methodName, String[] parameterTypes) {
        this.profilingRequestId = profilingRequestId;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public String getProfilingRequestId() {
        return profilingRequestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The attach test passes null here to ask for the class itself, and a name such as "twice"
     * with parameter types {"int"} to ask for a method.
     */
    public String getMethodName() {
        return methodName;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }
}
