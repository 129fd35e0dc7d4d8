package com.zendeno.integrations.idea.settings;

import com.zendeno.integrations.idea.run.LocalProfilerHandler;

/**
 * Profiles run configurations that have no module, with ports of its own.
 */
public class DefaultHandler extends LocalProfilerHandler {
    public DefaultHandler() {
        // Each handler gets a context of its own, so its ports are not shared with other contexts.
        super(new SharedProfilerContext());
    }
}
