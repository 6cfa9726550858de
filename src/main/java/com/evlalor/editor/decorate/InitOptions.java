package com.evlalor.editor.decorate;

/**
 * Settings of the app's shared services, handed to {@link AppInitializer#init}.
 */
public class InitOptions {
    /**
     * Its only field is final, so this one shared instance can serve every caller.
     */
    public static final InitOptions DEFAULT = new InitOptions("remote_config_settings");

    /** Name of the preferences where the remote config keeps its fetch settings. */
    public final String settingsPreferences;

    public InitOptions(String settingsPreferences) {
        this.settingsPreferences = settingsPreferences;
    }
}
