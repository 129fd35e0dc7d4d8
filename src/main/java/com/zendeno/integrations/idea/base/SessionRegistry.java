/*
 * Map from session id to session, shared by the thread that starts sessions and the thread that
 * reads the profiler's requests, so each method locks on the registry.
 */
package com.zendeno.integrations.idea.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The sessions started in the profiler, by id.
 */
class SessionRegistry {
    private final Map<String, AbstractProfilerSession> sessions = new HashMap<String, AbstractProfilerSession>();

    synchronized void register(AbstractProfilerSession session) {
        // Registering a second session with the same id replaces the first.
        sessions.put(session.getId(), session);
    }

    @Nullable
    synchronized AbstractProfilerSession findSession(String id) {
        AbstractProfilerSession session = sessions.get(id);
        // A terminated session stays in the map but is looked up as absent, so callers get null
        // for it just as for an unknown id.
        return session != null && !session.isTerminated() ? session : null;
    }

    /**
     * Stops the sessions and forgets them.
     */
    synchronized void stopAll() {
        // The copy lets the map be cleared before any session's stop runs.
        List<AbstractProfilerSession> stopped = new ArrayList<AbstractProfilerSession>(sessions.values());
        sessions.clear();
        for (AbstractProfilerSession session : stopped) {
            session.stop();
        }
    }
}
