package com.zendeno.integrations.idea.settings;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;

public class SharedProfilerContextTest {
    @Test
    public void handsOutFreePortsButNotTheOneJustUsed() throws Exception {
        SharedProfilerContext context = new SharedProfilerContext();
        for (int i = 0; i < 20; i++) {
            int port = context.getPort();
            new ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close();
            context.setPort(port);
            assertNotEquals(port, context.getPort());
        }
    }
}
