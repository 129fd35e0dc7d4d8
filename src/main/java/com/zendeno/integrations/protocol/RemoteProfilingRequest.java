package com.zendeno.integrations.protocol;

import java.io.File;

/**
 * Profiles a JVM that the IDE launches with the agent listening on the given port.
 */
public class RemoteProfilingRequest extends AbstractProfilingRequest {
    private final String snapshotDirectory;
    /**
     * The agent's port, sent to the profiler with the rest of the request.
     */
    private final int port;

    public RemoteProfilingRequest(boolean showInNewWindow, String name, File[] sourceRoots, File[] classRoots, String configKey,
                                  String snapshotDirectory, int port) {
        super(showInNewWindow, name, sourceRoots, classRoots, configKey);
        this.snapshotDirectory = snapshotDirectory;
        this.port = port;
    }
}
