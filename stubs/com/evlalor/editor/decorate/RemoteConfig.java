package com.evlalor.editor.decorate;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
 * There is no config backend: fetches fail through {@link ConfigFetcher}, nothing is ever
 * activated, and every key reads as the empty string (Firebase's value for a key it does not
 * have), so the app falls back to its bundled local config.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public final Context context;
    public final ConfigFetcher fetchHandler;
    public final Executor executor = ImmediateExecutor.INSTANCE;

    private RemoteConfig(Context context, InitOptions options) {
        this.context = context;
        this.fetchHandler = new ConfigFetcher(
                context.getSharedPreferences(options.settingsPreferences, Context.MODE_PRIVATE));
    }

    /**
     * The instance for the app set up by {@link AppInitializer#init}.
     */
    public static synchronized RemoteConfig getInstance() {
        if (AppInitializer.context == null) {
            throw new IllegalStateException("AppInitializer.init has not been called");
        }
        if (instance == null || instance.context != AppInitializer.context) {
            instance = new RemoteConfig(AppInitializer.context, AppInitializer.options);
        }
        return instance;
    }

    public AsyncResult<Void> fetch(long minimumFetchIntervalInSeconds) {
        return fetchHandler.fetch(minimumFetchIntervalInSeconds)
                .onSuccessTask(ImmediateExecutor.INSTANCE, RemoteConfig::ignoreResult);
    }

    public static AsyncResult<Void> ignoreResult(Object result) {
        return AsyncResult.forResult(null);
    }

    /**
     * Makes the fetched values the active ones. Nothing is ever fetched here, so it changes
     * nothing and answers false, as Firebase does when there is nothing new to activate.
     */
    public AsyncResult<Boolean> activate(Void fetched) {
        // The argument is ignored; Firebase's activate takes no argument.
        return AsyncResult.forResult(false);
    }

    /**
     * The active value of the key; none is ever active here, so the empty string.
     */
    public String getString(String key) {
        return "";
    }
}
