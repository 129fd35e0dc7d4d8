// Stand-in for the IntelliJ IDEA application: loads a plug-in jar through PluginClassLoader as the IDE does, then does
// on a project folder what a user does, one command after the other:
//   run KIND        runs the configuration of that kind under the plug-in's executor
//   settings KIND   shows the runner's settings editor of the configuration in a window and applies it on OK
//   open FILE       opens a file in the editors that accept it
// KIND is application (a Java application), jvm (a configuration whose JVM the user names) or nomodule (an
// application with no module); each runs the project's class Main. The IDE stays open until its standard input ends,
// then saves the services' state and exits.
package com.intellij.idea;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ModuleBasedConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.cl.PluginClassLoader;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class Main {
    private static final Map<RunConfiguration, RunnerSettings> RUNNER_SETTINGS = new HashMap<RunConfiguration, RunnerSettings>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: PLUGIN_JAR PROJECT_DIR [run KIND | settings KIND | open FILE]...");
            System.exit(2);
        }
        URL[] urls = {new File(args[0]).toURI().toURL()};
        String pluginId = PluginManager.readPluginId(new URLClassLoader(urls, null));
        PluginManager.loadPlugin(new PluginClassLoader(urls, Main.class.getClassLoader(), pluginId));
        Project project = new Project(new File(args[1]));
        Map<String, RunConfiguration> configurations = new HashMap<String, RunConfiguration>();
        for (int i = 2; i + 1 < args.length; i += 2) {
            if (args[i].equals("open")) {
                open(project, new File(args[i + 1]));
                continue;
            }
            if (!configurations.containsKey(args[i + 1])) {
                configurations.put(args[i + 1], createConfiguration(project, args[i + 1]));
            }
            try {
                if (args[i].equals("run")) {
                    run(configurations.get(args[i + 1]));
                } else {
                    showSettings(configurations.get(args[i + 1]));
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        while (System.in.read() >= 0) {
            // the IDE stays open until its standard input ends
        }
        ServiceManager.saveAll();
        PluginManager.disposeComponents();
        System.exit(0);
    }

    public static RunConfiguration createConfiguration(Project project, String kind) {
        if (kind.equals("application")) {
            return new ApplicationConfiguration(project, kind, new Module());
        } else if (kind.equals("nomodule")) {
            return new ApplicationConfiguration(project, kind, null);
        } else if (kind.equals("jvm")) {
            return new ModuleBasedConfiguration(project, kind, new Module());
        }
        throw new IllegalArgumentException("no configuration of kind " + kind);
    }

    /**
     * Runs the configuration under the plug-in's executor, after checking it; prints the check's error.
     */
    public static void run(RunConfiguration configuration) throws ExecutionException {
        Executor executor = (Executor) PluginManager.getExtensions("executor").get(0);
        ProgramRunner runner = getRunner(executor, configuration);
        RunnerSettings settings = getRunnerSettings(runner, configuration);
        try {
            runner.checkConfiguration(settings, null);
        } catch (RuntimeConfigurationException e) {
            System.out.println("Configuration error: " + e);
            return;
        }
        runner.execute(executor, new ExecutionEnvironment(configuration, configuration.getProject(), settings));
    }

    /**
     * Shows the runner's settings editor of the configuration, reset from its runner data, and applies it on OK.
     */
    public static void showSettings(RunConfiguration configuration) throws Exception {
        Executor executor = (Executor) PluginManager.getExtensions("executor").get(0);
        ProgramRunner runner = getRunner(executor, configuration);
        SettingsEditor editor = runner.getSettingsEditor(executor, configuration);
        Object data = getRunnerSettings(runner, configuration).getData();
        editor.resetFrom(data);
        SettingsDialog dialog = new SettingsDialog(editor.getComponent());
        dialog.show();
        if (dialog.isOK()) {
            editor.applyTo(data);
            System.out.println("Applied " + describe(data));
        }
    }

    public static void open(Project project, File file) {
        VirtualFile virtualFile = new VirtualFile(file);
        boolean hideDefaultEditor = false;
        for (Object extension : PluginManager.getExtensions("fileEditorProvider")) {
            FileEditorProvider provider = (FileEditorProvider) extension;
            if (provider.accept(project, virtualFile)) {
                FileEditor editor = provider.createEditor(project, virtualFile);
                JComponent component = editor.getComponent();
                System.out.println("Opened " + file + " in " + editor.getClass().getName()
                        + (component instanceof JLabel ? ", showing " + ((JLabel) component).getText() : ""));
                hideDefaultEditor |= provider.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR;
            }
        }
        if (!hideDefaultEditor) {
            System.out.println("Opened " + file + " in the text editor");
        }
    }

    public static synchronized RunnerSettings getRunnerSettings(ProgramRunner runner, RunConfiguration configuration) {
        if (!RUNNER_SETTINGS.containsKey(configuration)) {
            RUNNER_SETTINGS.put(configuration, new RunnerSettings(runner.createConfigurationData(new ConfigurationInfoProvider(configuration)), configuration));
        }
        return RUNNER_SETTINGS.get(configuration);
    }

    private static ProgramRunner getRunner(Executor executor, RunConfiguration configuration) {
        for (Object runner : PluginManager.getExtensions("programRunner")) {
            if (((ProgramRunner) runner).canRun(executor.getId(), configuration)) {
                return (ProgramRunner) runner;
            }
        }
        throw new IllegalStateException("no runner for " + configuration.getName());
    }

    private static String describe(Object data) throws IllegalAccessException {
        StringBuilder result = new StringBuilder(data.getClass().getSimpleName());
        for (Field field : data.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                result.append(' ').append(field.getName()).append('=').append(field.get(data));
            }
        }
        return result.toString();
    }

    private static class SettingsDialog extends DialogWrapper {
        private final JComponent component;

        SettingsDialog(JComponent component) {
            super((Project) null, false);
            this.component = component;
            init();
        }

        @Override
        protected JComponent createCenterPanel() {
            return component;
        }
    }
}
