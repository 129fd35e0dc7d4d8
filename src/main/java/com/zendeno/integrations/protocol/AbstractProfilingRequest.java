package com.zendeno.integrations.protocol;

import java.io.File;
import java.io.Serializable;

/**
 * A request that starts a profiling session in the profiler.
 */
public abstract class AbstractProfilingRequest implements Serializable {
    private final boolean showInNewWindow;
    private final String name;
    private final File[] sourceRoots;
    private final File[] classRoots;
    private final String configKey;
    /**
     * Not final: startSession sets it to the session id after construction.
     */
    private String id;

    protected AbstractProfilingRequest(boolean showInNewWindow, String name, File[] sourceRoots, File[] classRoots, String configKey) {
        this.showInNewWindow = showInNewWindow;
        this.name = name;
        // The arrays are stored as given, not copied.
        this.sourceRoots = sourceRoots;
        this.classRoots = classRoots;
        this.configKey = configKey;
    }

    /**
     * @return the id of the session that this request starts
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
