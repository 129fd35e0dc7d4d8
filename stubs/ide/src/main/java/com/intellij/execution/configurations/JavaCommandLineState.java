// Stand-in for IntelliJ IDEA's JavaCommandLineState: starts java from the JavaParameters.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JavaCommandLineState implements RunProfileState, JavaCommandLine {
    private final JavaParameters parameters;
    private final ExecutionEnvironment environment;

    /**
     * Takes ready-made parameters. In IntelliJ IDEA, JavaCommandLineState is abstract and its
     * subclasses build the parameters in createJavaParameters.
     */
    public JavaCommandLineState(JavaParameters parameters, ExecutionEnvironment environment) {
        this.parameters = parameters;
        this.environment = environment;
    }

    @Override
    public JavaParameters getJavaParameters() {
        return parameters;
    }

    @Override
    public RunnerSettings getRunnerSettings() {
        return environment.getRunnerSettings();
    }

    @Override
    public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException {
        List<String> command = new ArrayList<String>();
        command.add(new File(parameters.getJdk().getHomePath(), "bin/java").getPath());
        command.addAll(parameters.getVMParametersList().getList());
        command.add("-cp");
        command.add(parameters.getClassPath().getPathsString());
        command.add(parameters.getMainClass());
        System.out.println("Command line: " + command);
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (parameters.getEnv() != null) {
            if (!parameters.isPassParentEnvs()) {
                builder.environment().clear();
            }
            builder.environment().putAll(parameters.getEnv());
        }
        try {
            return new ExecutionResult(new ProcessHandler(builder.start()));
        } catch (IOException e) {
            throw new ExecutionException(e.getMessage());
        }
    }
}
