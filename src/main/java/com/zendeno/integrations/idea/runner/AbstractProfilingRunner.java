/*
 * Prepares a Java run for profiling and builds the request used to reach the profiled process.
 * configureParameters blanks matching VM options and resolves an agent option template from
 * TemplateCache. It then fills the port from getPort into the template, passes it through
 * transformArguments and prepends the resulting arguments, plus the agent jar option and native
 * library path when the template lacks a marker entry. createRequest gathers source and class
 * roots, allocates a port from the run data and reports it through setPort. Subclasses supply the
 * port, snapshot directory and optional hooks, and the string constants come from a table decoded
 * once when the class loads.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.util.PathsList;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.cache.TemplateCache;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.RemoteProfilingRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

/**
 * Contains all the functionality common to all ZendeNo runners.
 *
 * @param <T> the profiling run data class
 */
public abstract class AbstractProfilingRunner<T extends ProfilerRunData<?>>
        implements ProfilingRunner<T> {
    /**
     * Lookup table of seven string constants, filled once by the static initializer and only read
     * afterwards; the methods refer to entries by index 0 to 6.
     */
    private static final String[] strings;

    // decodes the string table at class initialization
    static {
        // Each pass of the outer loop decodes one entry: the first pass runs with next = -1 and
        // lands in the default branch, storing slot 0, and every later case k stores slot k + 1
        // until case 5 stores slot 6.
        String[] table = new String[7];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // The inner loop alternates between checking whether every character is done and
            // XOR-ing one character; a one-character input starts directly in the XOR state.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key depends on the character position modulo 5, so the five keys
                        // repeat in a cycle; for example position 7 gives 7 % 5 = 2 and uses the
                        // third key.
                        switch (pos % 5) {
                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 10;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 86;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // end is nonzero whenever this branch runs, so only one character changes
                        // per pass before control returns to the end-of-input check.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interning makes equal decoded constants share one instance.
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            // Only this branch assigns the static field, after all seven slots are
                            // filled.
                            strings = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    public void configureParameters(JavaParameters parameters, RunnerSettings<T> setting) {
        // Edits go straight into the run's VM parameter list, so every change below reaches the
        // launched JVM.
        ParametersList vmParams = parameters.getVMParametersList();

        // Any existing option equal to table entry 4 or 0, or starting with entry 6, is replaced
        // with an empty string through replaceOrAppend before the new options are added.
        for (String param : vmParams.getArray()) {
            if (strings[4].equals(param) ||
                strings[0].equals(param) ||
                param.startsWith(strings[6])) {
                vmParams.replaceOrAppend(param, "");
            }
        }

        Project project = ((RunConfiguration)setting.getRunProfile()).getProject();
        final TemplateCache cache = TemplateCache.getInstance();
        // A null template means no profiling options are added, and only the cleanup above takes
        // effect.
        String template = cache.resolveTemplate(this, parameters.getJdk(), project, setting.getData());
        if (template != null) {
            // The port is stored in the run data before substitution, so the run data holds the
            // same port that is written into the template.
            int port = getPort(setting);
            setting.getData().setPort(port);
            // replaceFirst treats entry 5 as a regular expression and replaces only its first
            // match with entry 2 followed by the port digits, so port 10001 puts 10001 right after
            // entry 2.
            template = template.replaceFirst(strings[5], strings[2] + port);

            template = transformArguments(template, setting.getData());
            List<String> args = new ArrayList<String>();
            ConfigUtil.splitupArguments(args, template);
            // prepend in reverse so the arguments keep their order
            for (int i = args.size() - 1; i >= 0; i--) {
                vmParams.prepend(args.get(i));
            }
            // When the template does not contain entry 1, the option built from entry 3 and the
            // jar path is prepended after the template arguments, so it ends up ahead of them, and
            // the native library path is set in the environment.
            if (!template.contains(strings[1])) {
                vmParams.prepend(strings[3] + getAgentJarPath(setting));
                setupEnvironment(parameters, setting);
            }
        }
    }

    /**
     * @return a IDEA profiling request for the given run configuration
     */
    @Override
    public AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> setting) {
        boolean showInNewWindow = setting.getData().WINDOW;
        String runConfigurationName = setting.getRunProfile().getName();
        File[] sourceRoots = toFileArray(OrderEnumerator.orderEntries(project).getSourcePathsList());
        File[] classRoots = toFileArray(OrderEnumerator.orderEntries(project).getPathsList());
        // The key joins the project location hash and the run configuration name with '#', so a
        // hash abc and a configuration App give abc#App.
        String configKey = project.getLocationHash() + '#' + runConfigurationName;
        String snapshotDirectory = getSnapshotDirectory(setting);
        // The port comes from the run data's allocator and is handed to setPort, so the subclass
        // records the port this request will use.
        int port = setting.getData().allocatePort();
        setPort(port);
        return new RemoteProfilingRequest(showInNewWindow, runConfigurationName, sourceRoots, classRoots, configKey, snapshotDirectory,
                port);
    }

    /**
     * Get the snapshot directory.
     */
    protected abstract String getSnapshotDirectory(RunnerSettings<T> s);

    /**
     * get the port where we connect.
     */
    protected abstract int getPort(RunnerSettings<T> s);

    /**
     * Receives the port allocated in createRequest.
     */
    protected abstract void setPort(int port);

    /**
     * By default this returns ConfigUtil's agent jar, and subclasses may override it to point the
     * agent option at another jar.
     */
    @NonNls
    protected String getAgentJarPath(RunnerSettings<T> setting) {
        return ConfigUtil.getAgentJar();
    }

    /**
     * Hook applied to the template after port substitution and before it is split into arguments;
     * the default returns the text unchanged.
     */
    protected String transformArguments(String text, T runData) {
        return text;
    }

    private void setupEnvironment(JavaParameters parameters, RunnerSettings<T> setting) {
        // A fresh map is given parent-environment pass-through, so adding one variable does not
        // drop the inherited environment.
        if (parameters.getEnv() == null) {
            parameters.setEnv(new HashMap<String, String>());
            parameters.setPassParentEnvs(true);
        }
        StringBuilder name = new StringBuilder(ConfigUtil.getNativePathVariableName());
        StringBuilder value = new StringBuilder();
        // The run's own environment is searched before the system one, so a value set in the
        // configuration wins, and a match also rewrites name to the key's exact casing.
        if (findEnvVariable(name, value, parameters.getEnv()) ||
            findEnvVariable(name, value, System.getenv())) {
            // An existing value gets a path separator in front so the library path can be
            // prepended: an existing /opt/lib ends as L:/opt/lib, where L is the library path and
            // ':' is the separator; with no match the value is just L.
            value.insert(0, File.pathSeparatorChar);
        }

        value.insert(0, ConfigUtil.getLibraryPath(uses64BitJvm(parameters, setting)));
        parameters.getEnv().put(name.toString(), value.toString());
    }

    /**
     * Returns true when any VM parameter satisfies ConfigUtil.is64Bit; configureParameters calls
     * this after prepending the template arguments, so those arguments count too.
     */
    protected boolean uses64BitJvm(JavaParameters parameters, RunnerSettings<T> setting) {
        for (String parameter: parameters.getVMParametersList().getArray()) {
            if (ConfigUtil.is64Bit(parameter)) return true;
        }
        return false;
    }

    /**
     * The lookup ignores case and stops at the first match in the map's iteration order,
     * overwriting both builders with that key and value; with no match, both builders are left
     * untouched.
     */
    private boolean findEnvVariable(StringBuilder name, StringBuilder value, Map<String,
            String> envMap) {
        for (Map.Entry<String, String> entry : envMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name.toString())) {
                name.replace(0, name.length(), entry.getKey());
                value.replace(0, value.length(), entry.getValue());
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps each path string in a File and keeps the list order; an empty list yields an empty
     * array.
     */
    private File[] toFileArray(PathsList libraries) {
        List<File> files = new ArrayList<File>();
        for (String path : libraries.getPathList()) {
            files.add(new File(path));
        }
        return files.toArray(new File[files.size()]);
    }

    public static int runCount = 0;
}
