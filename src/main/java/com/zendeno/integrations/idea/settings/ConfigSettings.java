/*
 * Holds, unchanged after construction, the type, installation, version and check-box choice from
 * the settings dialog. DocumentationOpener keeps one of these between openings, starting from
 * nulls and false.
 */
package com.zendeno.integrations.idea.settings;

/**
 * The choices made in {@link ConfigDialog}.
 */
class ConfigSettings {
    /**
     * Any of the three strings may be null.
     */
    private final String type;
    private final String installation;
    private final String version;
    private final boolean checked;

    ConfigSettings(String type, String installation, String version, boolean checked) {
        this.type = type;
        this.installation = installation;
        this.version = version;
        this.checked = checked;
    }

    String getType() {
        return type;
    }

    String getInstallation() {
        return installation;
    }

    String getVersion() {
        return version;
    }

    boolean isChecked() {
        return checked;
    }
}
