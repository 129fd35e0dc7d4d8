package com.zendeno.integrations.idea.settings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The agent ports that the handlers of one runner hand out.
 */
public class SharedProfilerContext {
    /**
     * Zero until setPort. A bound socket never reports port zero, so the first try is kept.
     */
    private int port;

    /**
     * @return a port free on this machine for the next agent, not the one just used
     */
    public int getPort() {
        int free;
        do {
            try {
                // Port zero lets the OS pick a free loopback port. The socket is closed at once so
                // the agent can bind it.
                ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                free = socket.getLocalPort();
                socket.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } while (free == port);
        return free;
    }

    /**
     * Records the port that the last agent was started with.
     */
    public void setPort(int port) {
        this.port = port;
    }
}
