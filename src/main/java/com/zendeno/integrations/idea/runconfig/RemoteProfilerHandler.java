/*
 * Plugs a profiling runner into run configurations by creating RunConfigSettings and the
 * RunConfigEditor that edits them. Before launch it rejects settings whose JVM path is not a Java
 * home candidate. It builds the agent option from the resolved JVM path via ProfilerService. The
 * port is read and written through the SharedProfilerContext given to the constructor, so handlers
 * sharing that context share one port. Message keys come from a table built once when the class
 * loads.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.AbstractProfilingRunner;
import com.zendeno.integrations.idea.runner.ProfilerRunData;
import com.zendeno.integrations.idea.util.ProfilerBundle;
import com.zendeno.integrations.idea.settings.SharedProfilerContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteProfilerHandler extends AbstractProfilingRunner<RunConfigSettings> {
    private final SharedProfilerContext setup;
    public static int guardCounter;
    /**
     * Four values filled in the static block: slot 0 is the ProfilerBundle key for the invalid-JVM
     * error, and slot 1 is the snapshot directory returned for every run.
     */
    private static final String[] messages;

    static {
        // The default branch fills slot 0 first, then cases 0 to 2 fill slots 1 to 3 in order, and
        // case 2 ends the loop, so every slot is set before any method runs.
        String[] temp = new String[4];
        int i = 0;
        String msg = "";
        int ch = -1;
        while (true) {
            int j = ch;
            char[] arr = msg.toCharArray();
            int len = arr.length;
            int rem = 0;
            while (rem < len) {
                // Each character is XORed with one of five key characters, chosen by its index
                // modulo 5.
                arr[rem] ^= rem % 5 == 0 ? '\f' : rem % 5 == 1 ? 'u' : rem % 5 == 2 ? 'N' : rem % 5 == 3 ? '-' : 'f';
                rem++;
            }
            String str = new String(arr).intern();
            switch (j) {
                case 0:
                    temp[i] = str;
                    i = 2;
                    msg = "";
                    ch = 1;
                    continue;
                case 1:
                    temp[i] = str;
                    i = 3;
                    msg = "";
                    ch = 2;
                    continue;
                case 2:
                    temp[i] = str;
                    break;
                default:
                    temp[i] = str;
                    i = 1;
                    msg = "";
                    ch = 0;
                    continue;
            }
            break;
        }
        messages = temp;
    }

    public RemoteProfilerHandler(SharedProfilerContext setup) {
        this.setup = setup;
    }

    @Override
    public ProfilerRunData<?> getSettings() {
        return new RunConfigSettings();
    }

    @Override
    public SettingsEditor<RunConfigSettings> createEditor(@NotNull Project project) {
        return new RunConfigEditor(project);
    }

    @Override
    public void checkConfiguration(RunnerSettings<RunConfigSettings> data) throws RuntimeConfigurationException {
        // Fails the configuration before launch, with a localized message, when the stored JVM
        // path is not a Java home candidate.
        if (!ConfigUtil.isJavaHomeCandidate(data.getData().JVM)) {
            throw new RuntimeConfigurationException(ProfilerBundle.message(messages[0]));
        }
    }

    @Override
    public String buildAgentOptions(@Nullable Sdk sdk, @NotNull Project project, RunConfigSettings settings, boolean jvmpi, boolean interpreted) {
        // The agent option is derived from the resolved JVM path, not the raw JVM text; sdk may be
        // null here, as it is when RunConfigEditor resolves the path.
        String javaHome = settings.resolveJvm(sdk, project).getPath();
        return ProfilerService.getInstance().getAgentOption(javaHome, jvmpi, interpreted);
    }

    @Override
    protected String getSnapshotDirectory(RunnerSettings<RunConfigSettings> data) {
        // The run settings are ignored, so every run gets the same directory.
        return messages[1];
    }

    @Override
    protected int getPort(RunnerSettings<RunConfigSettings> data) {
        // The port lives in the shared context, not in the run settings, so after setPort, getPort
        // returns the new value to any handler sharing that context.
        return setup.getPort();
    }

    @Override
    protected void setPort(int port) {
        setup.setPort(port);
    }
}
