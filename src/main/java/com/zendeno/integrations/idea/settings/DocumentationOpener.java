package com.zendeno.integrations.idea.settings;

import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

/**
 * Makes sure that the profiler's executable is configured and opens the profiler's settings.
 */
public class DocumentationOpener {
    /**
     * Static, so each open starts from the choices last accepted.
     */
    private static ConfigSettings settings = new ConfigSettings(null, null, null, false);

    /**
     * @return whether an existing executable is configured, after letting the user pick one if none is
     */
    public static boolean isReady() {
        String executable = ConfigUtil.getExecutable();
        // A configured path that no longer exists counts as not configured.
        if (executable != null && new File(executable).exists()) {
            return true;
        }
        // The chooser starts at the path of the candidate found.
        File chosen = ConfigUtil.chooseExecutable(ConfigUtil.findExecutableCandidate().getPath(), null);
        if (chosen == null) {
            // Cancelling the chooser leaves the configured executable unchanged.
            return false;
        }
        ConfigUtil.setExecutable(chosen.getPath());
        return true;
    }

    /**
     * Shows the settings dialog with the settings kept from last time and keeps what the user chose.
     */
    public static void open() {
        if (isReady()) {
            ConfigSettings result = new ConfigDialog(null).editSettings(settings);
            // Null means the dialog was dismissed, and the previous settings stay.
            if (result != null) {
                settings = result;
            }
        }
    }
}
