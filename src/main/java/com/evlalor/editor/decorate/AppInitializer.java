package com.evlalor.editor.decorate;

import android.content.Context;

/**
 * Sets up the app's shared services at start: keeps the application context and the options
 * that {@link RemoteConfig#getInstance()} builds on.
 */
public final class AppInitializer {
    public static Context context;
    public static InitOptions options;

    private AppInitializer() {
    }

    public static void init(Context context, InitOptions options) {
        // The application context is kept, not the caller's, so this static field does not hold an
        // activity alive.
        AppInitializer.context = context.getApplicationContext();
        AppInitializer.options = options;
    }
}
