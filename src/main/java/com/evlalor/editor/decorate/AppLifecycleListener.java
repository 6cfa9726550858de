package com.evlalor.editor.decorate;

/**
 * Told by {@link ForegroundTrackingApplication} when the app as a whole changes state.
 */
public interface AppLifecycleListener {
    void onFirstActivityCreated();

    void onFirstActivityStarted();

    /**
     * Foreground and background are for the app as a whole, not for single activities.
     */
    void onEnterForeground();

    void onEnterBackground();

    void onAllActivitiesStopped();

    void onAllActivitiesDestroyed();
}
