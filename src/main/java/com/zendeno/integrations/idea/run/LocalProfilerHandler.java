/*
 * Profiling runner for local launches that plugs into AbstractProfilingRunner with
 * ProfilerRunProfile as its settings type. It creates fresh run data and an AgentSettingsEditor,
 * and performs no configuration checks. It builds the agent option string by resolving a Java home
 * from the run profile and passing it to ProfilerService. The port is read from and written to the
 * SharedProfilerContext given at construction, so every holder of that context sees the same
 * value, while the snapshot directory is a fixed constant from the static initializer.
 */
package com.zendeno.integrations.idea.run;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.AbstractProfilingRunner;
import com.zendeno.integrations.idea.runner.ProfilerRunData;
import com.zendeno.integrations.idea.settings.SharedProfilerContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalProfilerHandler extends AbstractProfilingRunner<ProfilerRunProfile> {
    /**
     * Owns the port value; this runner keeps no port of its own.
     */
    private final SharedProfilerContext config;

    public static boolean enabled;

    private static final String[] strings;

    public LocalProfilerHandler(SharedProfilerContext config) {
        this.config = config;
    }

    @Override
    public ProfilerRunData<?> getSettings() {
        // A new instance on each call, so callers never share run data through this method.
        return new ProfilerRunProfile();
    }

    @Override
    public SettingsEditor<ProfilerRunProfile> createEditor(@NotNull Project project) {
        return new AgentSettingsEditor();
    }

    /**
     * Empty body, so every configuration passes validation at this step.
     */
    @Override
    public void checkConfiguration(RunnerSettings<ProfilerRunProfile> runnerSettings) throws RuntimeConfigurationException {
    }

    @Override
    public String buildAgentOptions(@Nullable Sdk sdk, @NotNull Project project, ProfilerRunProfile runProfile, boolean jvmpi, boolean interpreted) {
        // For ProfilerRunProfile this simply wraps the given sdk, which may be null.
        JavaSdkHome javaSdkHome = runProfile.getJavaSdkHome(sdk, project);
        return ProfilerService.getInstance().getAgentOption(javaSdkHome.getJavaHome(), jvmpi, interpreted);
    }

    @Override
    protected String getSnapshotDirectory(RunnerSettings<ProfilerRunProfile> settings) {
        // The settings argument is ignored; every run gets the same directory.
        return strings[0];
    }

    @Override
    protected int getPort(RunnerSettings<ProfilerRunProfile> settings) {
        return config.getPort();
    }

    @Override
    protected void setPort(int port) {
        config.setPort(port);
    }

    // Decodes the XOR-obfuscated string constants.
    static {
        // Same position-based XOR as the other classes, with keys 59, 65, 10, 126 and 5; for
        // example, index 3 uses key 126.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
