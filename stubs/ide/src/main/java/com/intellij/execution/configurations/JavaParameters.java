// Stand-in for IntelliJ IDEA's JavaParameters: what a JVM is started with.
package com.intellij.execution.configurations;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;

import java.util.Map;

public class JavaParameters {
    private final ParametersList vmParameters = new ParametersList();
    private final PathsList classPath = new PathsList();
    private Sdk jdk;
    private String mainClass;
    private Map<String, String> env;
    private boolean passParentEnvs = true;

    public ParametersList getVMParametersList() {
        return vmParameters;
    }

    public PathsList getClassPath() {
        return classPath;
    }

    public Sdk getJdk() {
        return jdk;
    }

    public void setJdk(Sdk jdk) {
        this.jdk = jdk;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public Map<String, String> getEnv() {
        return env;
    }

    public void setEnv(Map<String, String> env) {
        this.env = env;
    }

    public boolean isPassParentEnvs() {
        return passParentEnvs;
    }

    public void setPassParentEnvs(boolean passParentEnvs) {
        this.passParentEnvs = passParentEnvs;
    }
}
