package com.evlalor.editor.decorate;

import android.content.SharedPreferences;

/**
 * Stand-in for Firebase Remote Config's fetch handler
 * (com.google.firebase.remoteconfig.internal.ConfigFetchHandler). There is no config backend
 * here: every fetch fails, so nothing is ever fetched. The fetch settings are kept in
 * {@link #metadata}.
 */
public class ConfigFetcher {
    /** Twelve hours, in seconds, as Firebase's default. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL = 43200L;

    /**
     * Stand-in for ConfigMetadataClient: the preferences holding the fetch settings.
     */
    public static class Metadata {
        public final SharedPreferences prefs;

        public Metadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    public final Metadata metadata;

    public ConfigFetcher(SharedPreferences prefs) {
        this.metadata = new Metadata(prefs);
    }

    /**
     * Fails at once: no remote config service is reachable from this build.
     */
    public AsyncResult<Void> fetch(long minimumFetchIntervalInSeconds) {
        return AsyncResult.forFailure(new IllegalStateException("Remote config is not available"));
    }
}
