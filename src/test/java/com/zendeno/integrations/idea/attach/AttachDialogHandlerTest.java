/*
 * Shows the attach dialog twice, first cancelled and then accepted, and checks the one request the
 * profiler receives. It then sends navigation requests for that session and for wrong ones, and
 * checks the boolean answers and the printed navigation lines.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.zendeno.integrations.idea.TestHost;
import com.zendeno.integrations.protocol.AttachProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AttachDialogHandlerTest {
    @Test
    public void attachesOnOkOnlyAndAnswersShowSourceForTheSession() throws Exception {
        Project project = TestHost.start();
        DialogWrapper.headlessAnswer = new TestHost.Answer(DialogWrapper.CANCEL_EXIT_CODE, true);
        new AttachDialog(project).show();
        // Clearing the check box makes the request carry showInNewWindow false, which tells it
        // apart from what the first dialog would have sent.
        DialogWrapper.headlessAnswer = new TestHost.Answer(DialogWrapper.OK_EXIT_CODE, false);
        new AttachDialog(project).show();

        // the cancelled dialog (its check box selected) sent nothing
        AttachProfilingRequest request = (AttachProfilingRequest) TestHost.receive();
        assertEquals(false, TestHost.field(request, "showInNewWindow"));
        // The config key joins the project's location hash and name with '#', and the session id
        // is the location hash alone.
        assertEquals(project.getLocationHash() + '#' + project.getName(), TestHost.field(request, "configKey"));
        assertEquals(Arrays.asList(project.getClassesDir()), Arrays.asList((File[]) TestHost.field(request, "classRoots")));
        assertEquals(project.getLocationHash(), request.getId());

        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Navigation reports itself by printing to System.out, so output is captured and restored
        // in finally.
        System.setOut(new PrintStream(output, true));
        try {
            assertEquals(true, navigate(request.getId(), "Sample", null));
            assertEquals(true, navigate(request.getId(), "Sample", "twice", "int"));
            // An unknown session id and an unknown class each answer false.
            assertEquals(false, navigate("no session", "Sample", null));
            assertEquals(false, navigate(request.getId(), "Missing", null));
            // Runs an empty Runnable on the event thread and waits for it, so navigation queued
            // there earlier has finished before the output is checked.
            SwingUtilities.invokeAndWait(new Thread());
        } finally {
            System.setOut(console);
        }
        assertTrue(output.toString(), output.toString().contains("Navigated to class sample.Sample\n"));
        assertTrue(output.toString(), output.toString().contains("Navigated to int sample.Sample.twice(int)\n"));
    }

    /**
     * Sends one request and returns the plug-in's reply, the boolean navigation result.
     */
    private static Object navigate(String id, String className, String methodName, String... parameterTypes) throws Exception {
        TestHost.send(new NavigationRequest(id, "sample", className, methodName, parameterTypes));
        return TestHost.receive();
    }
}
