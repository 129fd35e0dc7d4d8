/*
 * Tests ConfigUtil's argument splitting, its Java-home check, reading and writing
 * zendeno.properties, and closing the properties file after each read.
 */
package com.zendeno.integrations.common;

import com.zendeno.integrations.idea.TestHost;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigUtilTest {
    @Test
    public void splitsArgumentsAtSpacesOutsideQuotes() {
        List<String> arguments = new ArrayList<String>();
        // Traced: the double space adds no empty argument. The quotes are dropped and keep "b c"
        // together. d"e f" joins into "de f", text after the closing quote starts "g", and the
        // trailing space adds nothing.
        ConfigUtil.splitupArguments(arguments, "-a  \"b c\" d\"e f\"g ");
        assertEquals(Arrays.asList("-a", "b c", "de f", "g"), arguments);
    }

    @Test
    public void javaHomesHaveAJavaExecutable() throws Exception {
        File bin = new File(TestHost.DIR, "no-java/bin");
        bin.mkdirs();
        // Rejected in turn: null, a path that does not exist, a folder with no bin, and a folder
        // whose bin holds no java.
        assertFalse(ConfigUtil.isJavaHomeCandidate(null));
        assertFalse(ConfigUtil.isJavaHomeCandidate(new File(TestHost.DIR, "missing").getPath()));
        assertFalse(ConfigUtil.isJavaHomeCandidate(TestHost.DIR.getPath()));
        assertFalse(ConfigUtil.isJavaHomeCandidate(bin.getParent()));
        assertTrue(ConfigUtil.isJavaHomeCandidate(TestHost.jvm("a-jvm").getPath()));
    }

    @Test
    public void propertiesAreReadAndWrittenInTheZendenoProperties() throws Exception {
        TestHost.start();
        assertEquals(TestHost.EXECUTABLE.getPath(), ConfigUtil.getExecutable());
        // Writing another property must leave the executable property as it was.
        ConfigUtil.setIdentifier("the identifier");
        assertEquals("the identifier", ConfigUtil.getIdentifier());
        assertEquals(TestHost.EXECUTABLE.getPath(), ConfigUtil.getExecutable());
    }

    @Test
    public void readingPropertiesLeavesNoFileOpen() throws Exception {
        TestHost.start();
        UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Each of the 100 reads that left its file open would add one descriptor. The limit of 50
        // leaves room for other activity in the JVM while still catching a leak. Only Unix
        // platforms provide this MXBean.
        long open = system.getOpenFileDescriptorCount();
        for (int i = 0; i < 100; i++) {
            ConfigUtil.getExecutable();
        }
        assertTrue(system.getOpenFileDescriptorCount() < open + 50);
    }
}
