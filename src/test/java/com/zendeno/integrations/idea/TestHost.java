/*
 * Sets up the tests' environment once per JVM. It writes a shell script as the profiler's
 * executable that logs its arguments, compiles a sample source, listens on a loopback port, and
 * writes zendeno.properties naming both. The helpers then read the script's log and act as the
 * profiler on that socket. They also read private fields and answer dialogs shown without a
 * display.
 */
package com.zendeno.integrations.idea;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.zendeno.integrations.common.ConfigUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.tools.ToolProvider;

/**
 * The tests' host: the plug-in loaded from its plugin.xml by the IDE stand-in, a zendeno.properties beside its classes
 * naming a recording executable and this host's loopback port, where the host stands in for the profiler.
 */
public class TestHost {
    /**
     * Absolute, so the paths written into the script and properties do not depend on later
     * working-directory changes.
     */
    public static final File DIR = new File("target/test-host").getAbsoluteFile();
    public static final File EXECUTABLE = new File(DIR, "zendeno");
    /**
     * The script appends one line per call here; calls and agentCalls read it.
     */
    private static final File CALLS = new File(DIR, "calls.log");
    private static Project project;
    private static ServerSocket server;
    private static Socket socket;
    private static ObjectInputStream in;
    private static ObjectOutputStream out;

    public static synchronized Project start() throws Exception {
        // Only the first call builds anything; later calls return the same project, so all tests
        // in one JVM share the script, the log and the server.
        if (project == null) {
            File sources = new File(DIR, "project/src/sample");
            sources.mkdirs();
            // Cleared so that agent-call counts cover only this run.
            CALLS.delete();
            // The script logs all its arguments as one line. For -agent it prints
            // -Dagent=home,jvmpi,interpreted, so a call with /j, true, false yields
            // "-Dagent=/j,true,false".
            write(EXECUTABLE, "#!/bin/sh\necho \"$*\" >> " + CALLS + "\n[ \"$1\" = -agent ] && echo \"-Dagent=$2,$3,$4\"\nexit 0\n");
            EXECUTABLE.setExecutable(true);
            // Sample gives the navigation tests a class, a constructor taking String, and a method
            // twice(int).
            write(new File(sources, "Sample.java"), "package sample;\npublic class Sample {\n    public Sample(String name) {\n    }\n\n"
                    + "    int twice(int value) {\n        return value * 2;\n    }\n}\n");
            // The compiled classes go to project/classes, which the attach test expects as the
            // request's class root.
            ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(DIR, "project/classes").getPath(),
                    new File(sources, "Sample.java").getPath());
            // Port 0 picks any free port, and the 10-second timeout turns a missing connection
            // into an exception instead of a hang.
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            server.setSoTimeout(10000);
            Properties properties = new Properties();
            properties.setProperty(ConfigUtil.ZENDENO_EXECUTABLE, EXECUTABLE.getPath());
            // The key matches the one ProfilerService reads to find the port to connect to.
            properties.setProperty("zendenoPort", String.valueOf(server.getLocalPort()));
            // Written beside ConfigUtil's classes, where ConfigUtil looks for its properties.
            File file = new File(ConfigUtil.getClassLocation(ConfigUtil.class), ConfigUtil.ZENDENO_PROPERTIES);
            file.deleteOnExit();
            properties.store(new FileOutputStream(file), null);
            PluginManager.loadPlugin(TestHost.class.getClassLoader());
            project = new Project(new File(DIR, "project"));
        }
        return project;
    }

    /**
     * @return a folder that looks like a JVM's
     */
    public static File jvm(String name) throws Exception {
        // Creates an empty bin/java and returns the folder two levels up, so jvm("a-jvm") returns
        // DIR/a-jvm.
        File java = new File(DIR, name + "/bin/java");
        java.getParentFile().mkdirs();
        java.createNewFile();
        return java.getParentFile().getParentFile();
    }

    /**
     * @return the argument lines the executable was called with
     */
    public static List<String> calls() throws Exception {
        // Returns an empty list when the log does not exist because the script has not been called
        // yet.
        return CALLS.exists() ? Files.readAllLines(CALLS.toPath()) : Collections.<String>emptyList();
    }

    public static int agentCalls(String javaHome) throws Exception {
        int count = 0;
        for (String call : calls()) {
            // The trailing space keeps a Java home from matching another home that only starts
            // with it, so a search for /x does not count calls for /x2.
            count += call.startsWith("-agent " + javaHome + " ") ? 1 : 0;
        }
        return count;
    }

    /**
     * @return the next object the plug-in sends the profiler, taking its connection if it has none
     */
    public static Object receive() throws Exception {
        // The first call accepts the plug-in's connection. Later calls reuse it until
        // closeConnection clears in.
        if (in == null) {
            socket = server.accept();
            socket.setSoTimeout(10000);
            // out is made before in, because the ObjectInputStream constructor blocks until it
            // reads the other side's stream header.
            out = new ObjectOutputStream(socket.getOutputStream());
            in = new ObjectInputStream(socket.getInputStream());
        }
        // Waits at most the 10-second socket timeout, then throws.
        return in.readObject();
    }

    public static void send(Object request) throws Exception {
        // Needs receive to have run first, since out is set only when a connection is accepted.
        out.writeObject(request);
        out.flush();
    }

    public static void closeConnection() throws Exception {
        // Closing the socket ends the plug-in's read loop. Clearing in makes the next receive
        // accept a new connection.
        socket.close();
        in = null;
    }

    public static Object field(Object object, String name) throws Exception {
        // Walks from the object's class up through its superclasses and returns the first field
        // with the name. A name found in no class ends in a NullPointerException once the walk
        // passes Object.
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(object);
                }
            }
        }
    }

    /**
     * Depth-first search that includes the component itself, so the result keeps the order of the
     * component tree.
     */
    public static <T extends Component> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Answers the dialogs shown without a display: selects their check boxes or not (null leaves them) and closes them
     * with the exit code.
     */
    public static class Answer implements DialogWrapper.HeadlessAnswer {
        private final int exitCode;
        /**
         * A null value leaves each check box as it is.
         */
        private final Boolean select;
        public JComponent shown;

        public Answer(int exitCode, Boolean select) {
            this.exitCode = exitCode;
            this.select = select;
        }

        @Override
        public int answer(DialogWrapper dialog, JComponent centerPanel) {
            shown = centerPanel;
            for (JCheckBox checkBox : find(centerPanel, JCheckBox.class)) {
                checkBox.setSelected(select != null ? select : checkBox.isSelected());
            }
            // The exit code decides how the dialog closes, for example OK or cancel.
            return exitCode;
        }
    }
}
