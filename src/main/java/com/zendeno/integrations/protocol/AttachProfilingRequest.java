package com.zendeno.integrations.protocol;

import java.io.File;

/**
 * Attaches the profiler to a running JVM for the project.
 */
public class AttachProfilingRequest extends AbstractProfilingRequest {
    public AttachProfilingRequest(boolean showInNewWindow, String name, File[] sourceRoots, File[] classRoots, String configKey) {
        // Adds no fields. Only the subclass type differs from the base request.
        super(showInNewWindow, name, sourceRoots, classRoots, configKey);
    }
}
