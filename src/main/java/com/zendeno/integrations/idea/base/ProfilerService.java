package com.zendeno.integrations.idea.base;

import com.intellij.openapi.components.ServiceManager;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The connection to the running profiler: asks the profiler's executable for agent options, hands profiling requests
 * to the profiler and answers its navigation requests.
 */
public class ProfilerService implements Runnable {
    /**
     * Property that holds the profiler's loopback port, read when the first connection is opened.
     */
    private static final String PORT = "zendenoPort";

    private final SessionRegistry sessionRegistry = new SessionRegistry();
    private final NavigationTargetResolver navigationHandler = new NavigationTargetResolver(sessionRegistry);
    private Socket socket;
    private ObjectOutputStream out;

    public static ProfilerService getInstance() {
        return ServiceManager.getService(ProfilerService.class);
    }

    /**
     * @return the VM options that load the agent into a JVM, as the profiler's executable prints them
     */
    public String getAgentOption(String javaHome, boolean jvmpi, boolean interpreted) {
        try {
            Process process = new ProcessBuilder(ConfigUtil.getExecutable(), "-agent", javaHome, String.valueOf(jvmpi), String.valueOf(interpreted))
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reads the output to the end before waitFor, so a process that fills its pipe cannot
            // block. A non-zero exit or any exception yields null.
            for (int b = in.read(); b >= 0; b = in.read()) {
                output.write(b);
            }
            // Uses the platform default charset. trim drops the trailing newline.
            return process.waitFor() == 0 ? output.toString().trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the session and hands its request to the profiler.
     */
    public synchronized void startSession(AbstractProfilingRequest request, AbstractProfilerSession session) {
        // Registers before the request is written, so a navigation request that arrives right
        // after the write finds the session.
        sessionRegistry.register(session);
        request.setId(session.getId());
        try {
            // Connects lazily. out is null until the first request and again after the reader
            // thread sees the connection end, so the next request reconnects.
            if (out == null) {
                socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(ConfigUtil.getProperty(PORT)));
                out = new ObjectOutputStream(socket.getOutputStream());
                // run takes this lock before reading socket, so it waits until this method returns
                // and finds socket already set.
                new Thread(this).start();
            }
            out.writeObject(request);
            out.flush();
        } catch (Exception e) {
            // A failed connect leaves out null and the session registered.
            e.printStackTrace();
        }
    }

    /**
     * Answers the profiler's navigation requests until it closes the connection, then stops the sessions.
     */
    @Override
    public void run() {
        Socket connection;
        synchronized (this) {
            connection = socket;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
            while (true) {
                NavigationRequest request = (NavigationRequest) in.readObject();
                boolean result = navigationHandler.navigateTo(request);
                // Uses the same lock as startSession, so an answer never interleaves with a
                // request being written.
                synchronized (this) {
                    out.writeObject(result);
                    out.flush();
                }
            }
        } catch (Exception e) {
            // the profiler closed the connection
        }
        synchronized (this) {
            out = null;
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
        // Outside the lock: once the connection ends, every registered session is stopped and
        // forgotten.
        sessionRegistry.stopAll();
    }
}
