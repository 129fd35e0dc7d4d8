/*
 * Profiles Java run configurations by handing each step to one of three ProfilingRunner handlers,
 * picked per run profile by selectHandler. doExecute saves open documents and lets the chosen
 * handler add its JVM parameters through patch before the process starts. It then executes the
 * state and calls onProcessStarted, which builds a profiling request from the same handler and
 * registers a ProcessHandlerSession with ProfilerService. Settings data, editors and configuration
 * checks go through the same selection, so all phases for one profile use one handler.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProcessProxy;
import com.intellij.execution.runners.ProcessProxyFactory;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.run.LocalProfilerHandler;
import com.zendeno.integrations.idea.runconfig.RemoteProfilerHandler;
import com.zendeno.integrations.idea.settings.DefaultHandler;
import com.zendeno.integrations.idea.settings.DocumentationOpener;
import com.zendeno.integrations.idea.settings.SharedProfilerContext;
import com.zendeno.integrations.idea.util.ProfilerBundle;
import com.zendeno.integrations.idea.util.RunProfileChecker;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProfilerRunner extends JavaPatchableProgramRunner<ProfilerRunData<?>> {
    /**
     * Fallback handler, used for any profile that neither the default check nor the remote check
     * claims.
     */
    private final ProfilingRunner<?> localHandler;
    private final ProfilingRunner<?> remoteHandler;
    /**
     * Checked before the remote handler, so it wins when a profile matches both checks.
     */
    private final ProfilingRunner<?> defaultHandler;

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with a key that cycles through five constants by position (i % 5),
     * so applying the function twice returns the input. The result is interned, so equal decoded
     * strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    ProfilerRunner() {
        // One context is passed to both the local and the remote handler so they work on shared
        // state; the default handler is built without it.
        SharedProfilerContext context = new SharedProfilerContext();
        localHandler = new LocalProfilerHandler(context);
        remoteHandler = new RemoteProfilerHandler(context);
        defaultHandler = new DefaultHandler();
    }

    @NotNull
    public String getRunnerId() {
        return STRINGS[2];
    }

    public boolean canRun(@NotNull String executorId, @NotNull RunProfile runProfile) {
        // The executor id must equal the same constant this runner returns as its own id. Only
        // module run profiles qualify, and remote configurations are explicitly excluded.
        return executorId.equals(STRINGS[2]) && runProfile instanceof ModuleRunProfile && !(runProfile instanceof RemoteConfiguration);
    }

    @Override
    public ProfilerRunData<?> createConfigurationData(ConfigurationInfoProvider provider) {
        // The settings object comes from the handler matching the configuration, so its concrete
        // type differs per handler; hence the wildcard type.
        return selectHandler(provider.getConfiguration()).getSettings();
    }

    public void patch(JavaParameters parameters, RunnerSettings settings, boolean beforeExecution) throws ExecutionException {
        // Fails the launch before any parameter is changed when DocumentationOpener is not ready,
        // so no handler touches the command line in that case.
        if (!DocumentationOpener.isReady()) {
            throw new ExecutionException(ProfilerBundle.message(STRINGS[5]));
        }
        selectHandler(settings.getRunProfile()).configureParameters(parameters, settings);
    }

    public void checkConfiguration(RunnerSettings settings, ConfigurationPerRunnerSettings perRunnerSettings) throws RuntimeConfigurationException {
        selectHandler(settings.getRunProfile()).checkConfiguration(settings);
    }

    public void onProcessStarted(RunnerSettings settings, ExecutionResult executionResult) {
        // Requires the run profile to be a RunConfiguration, because the cast is the only way here
        // to reach its project.
        Project project = ((RunConfiguration) settings.getRunProfile()).getProject();
        AbstractProfilingRequest request = selectHandler(settings.getRunProfile()).createRequest(project, settings);
        // Stopping this session later destroys exactly the process started by this execution.
        ProfilerService.getInstance().startSession(request, new ProcessHandlerSession(project, executionResult.getProcessHandler()));
    }

    public AnAction[] createActions(ExecutionResult executionResult) {
        // No extra toolbar actions, so the loop in doExecute adds nothing to the run content.
        return AnAction.EMPTY_ARRAY;
    }

    public SettingsEditor<ProfilerRunData<?>> getSettingsEditor(Executor executor, RunConfiguration configuration) {
        // Unchecked cast: the handler's editor is taken to edit ProfilerRunData of the matching
        // type.
        return (SettingsEditor<ProfilerRunData<?>>) selectHandler(configuration).createEditor(configuration.getProject());
    }

    protected @Nullable
    RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState state, RunContentDescriptor contentToReuse, ExecutionEnvironment env) throws ExecutionException {
        // Flushes unsaved editor content first so the launched process works on the files as shown
        // in the IDE.
        FileDocumentManager.getInstance().saveAllDocuments();
        final ExecutionResult executionResult;
        if (state instanceof JavaCommandLine) {
            // add the profiler's parameters before the process is started
            patch(((JavaCommandLine) state).getJavaParameters(), state.getRunnerSettings(), true);

            // The proxy has to exist before execute and is attached to the new process handler
            // afterwards; when either the proxy or the result is null, nothing is attached.
            ProcessProxy proxy = ProcessProxyFactory.getInstance().createCommandLineProxy((JavaCommandLine) state);
            executionResult = state.execute(executor, this);
            if (proxy != null && executionResult != null) {
                proxy.attach(executionResult.getProcessHandler());
            }
        } else {
            executionResult = state.execute(executor, this);
        }

        if (executionResult != null) {
            // Picks the handler from the environment's runner settings here, whereas patch above
            // received the state's runner settings.
            onProcessStarted(env.getRunnerSettings(), executionResult);

            final RunContentBuilder contentBuilder = new RunContentBuilder(project, this, executor);
            contentBuilder.setExecutionResult(executionResult);
            contentBuilder.setEnvironment(env);

            for (AnAction action : createActions(contentBuilder.getExecutionResult())) {
                contentBuilder.addAction(action);
            }
            return contentBuilder.showRunContent(contentToReuse);
        } else {
            // Without an execution result no process was started, so no session is registered and
            // no run content is shown.
            return null;
        }
    }

    @NotNull
    private ProfilingRunner<?> selectHandler(RunProfile runProfile) {
        ProfilingRunner<?> runner;
        // The order of checks sets precedence: default first, then remote, with local as the
        // fallback.
        if (RunProfileChecker.usesDefaultHandler(runProfile)) {
            runner = defaultHandler;
        } else if (RunProfileChecker.usesRemoteHandler(runProfile)) {
            runner = remoteHandler;
        } else {
            runner = localHandler;
        }
        return runner;
    }
}
