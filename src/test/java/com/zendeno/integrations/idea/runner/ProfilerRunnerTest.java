/*
 * Drives the first registered program runner, used as a ProfilerRunner, through the steps of a
 * profiled run. patch adds the agent option to the JVM parameters. onProcessStarted sends a
 * RemoteProfilingRequest, which the test reads back through TestHost. Closing that connection must
 * stop the profiled process. Another test checks that checkConfiguration rejects a plain folder as
 * a JVM and accepts one made by TestHost.jvm. The patch helper always starts from the project's
 * SDK and a single -Xmx64m, so the expected lists show what the runner removes and what it adds.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.TestHost;
import com.zendeno.integrations.idea.runconfig.RunConfigSettings;
import com.zendeno.integrations.protocol.NavigationRequest;
import com.zendeno.integrations.protocol.RemoteProfilingRequest;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ProfilerRunnerTest {
    private Project project;
    private ProfilerRunner runner;

    @Before
    public void setUp() throws Exception {
        project = TestHost.start();
        runner = (ProfilerRunner) PluginManager.getExtensions("programRunner").get(0);
    }

    @Test
    public void profilesApplicationAndModulelessConfigurations() throws Exception {
        String javaHome = project.getSdk().getHomePath();
        for (String kind : new String[]{"application", "nomodule"}) {
            RunnerSettings settings = Main.getRunnerSettings(runner, Main.createConfiguration(project, kind));
            String[] vmParameters = patch(settings);
            // The test requires allocatePort, when called after patch, to give back the port that
            // patch used. For example, with port 5000 and Java home /jdk, the only parameter
            // expected is 5000-Dagent=/jdk,false,false, and -Xmx64m is gone.
            int port = ((ProfilerRunData<?>) settings.getData()).allocatePort();
            // the hidden strings put the port in front of the agent options and drop the existing parameters
            assertEquals(Arrays.asList(port + "-Dagent=" + javaHome + ",false,false"), Arrays.asList(vmParameters));

            // A process running true exits almost at once, so after waitFor below the session
            // counts as ended.
            Process process = new ProcessBuilder("true").start();
            runner.onProcessStarted(settings, new ExecutionResult(new ProcessHandler(process)));
            RemoteProfilingRequest request = (RemoteProfilingRequest) TestHost.receive();
            assertEquals(kind, TestHost.field(request, "name"));
            assertEquals(port, TestHost.field(request, "port"));
            // The key joins the project's location hash and the kind with '#', for example
            // abc#nomodule.
            assertEquals(project.getLocationHash() + '#' + kind, TestHost.field(request, "configKey"));
            // Even the module-less kind must report the project's source and class folders as its
            // roots.
            assertEquals(Arrays.asList(project.getSourceDir()), Arrays.asList((File[]) TestHost.field(request, "sourceRoots")));
            assertEquals(Arrays.asList(project.getClassesDir()), Arrays.asList((File[]) TestHost.field(request, "classRoots")));
            // Waiting here ensures the process has ended before the navigation request is sent.
            process.waitFor();
            // a session whose process has ended shows no source
            TestHost.send(new NavigationRequest(request.getId(), "sample", "Sample", null, new String[0]));
            assertEquals(false, TestHost.receive());
        }
        // The count covers both passes of the loop, for the project's Java home.
        assertEquals(4, TestHost.agentCalls(javaHome));
    }

    @Test
    public void checksAndProfilesTheJvmThatTheUserNames() throws Exception {
        RunConfiguration configuration = Main.createConfiguration(project, "jvm");
        RunnerSettings settings = Main.getRunnerSettings(runner, configuration);
        RunConfigSettings data = (RunConfigSettings) settings.getData();
        // TestHost.DIR is a plain folder, used here as a JVM path that the check must reject.
        data.JVM = TestHost.DIR.getPath();
        try {
            runner.checkConfiguration(settings, null);
            fail("a folder that is not a JVM's passed");
        } catch (RuntimeConfigurationException expected) {
        }
        // A JVM made by TestHost.jvm must pass the check. Setting INTERPRETED to true changes the
        // last agent option.
        data.JVM = TestHost.jvm("named-jvm").getPath();
        data.INTERPRETED = true;
        runner.checkConfiguration(settings, null);
        String[] vmParameters = patch(settings);
        // The options end in ",false,true" because the last option follows INTERPRETED, which was
        // set to true above, while the first test ends in ",false,false".
        assertEquals(data.allocatePort() + "-Dagent=" + data.JVM + ",false,true", vmParameters[0]);
        // Four agent calls are expected again, this time counted for the named JVM's path.
        assertEquals(4, TestHost.agentCalls(data.JVM));
    }

    @Test
    public void stopsTheSessionsProcessWhenTheProfilerCloses() throws Exception {
        RunnerSettings settings = Main.getRunnerSettings(runner, Main.createConfiguration(project, "application"));
        // A 30-second sleep keeps the process alive, so waitFor can return true within 10 seconds
        // only if the runner stops the process.
        Process process = new ProcessBuilder("sleep", "30").start();
        runner.onProcessStarted(settings, new ExecutionResult(new ProcessHandler(process)));
        // The request is read and dropped. It only confirms that the session is open before the
        // connection is closed.
        TestHost.receive();
        TestHost.closeConnection();
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
    }

    /**
     * Runs patch with beforeExecution true on parameters holding the project's SDK and a single
     * -Xmx64m, and returns the VM parameters that result.
     */
    private String[] patch(RunnerSettings settings) throws Exception {
        JavaParameters parameters = new JavaParameters();
        parameters.setJdk(project.getSdk());
        parameters.getVMParametersList().add("-Xmx64m");
        runner.patch(parameters, settings, true);
        return parameters.getVMParametersList().getArray();
    }
}
