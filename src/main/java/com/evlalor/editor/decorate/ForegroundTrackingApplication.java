/*
 * An Application subclass that saves its context on create. When ConfigDefaults.shouldInitialize
 * allows it, it also starts a remote config fetch and registers activity lifecycle callbacks.
 * Counts of created, started and resumed activities drive events sent to every
 * AppLifecycleListener in callbacks: first activity created, first started, entering foreground,
 * entering background (700 ms after no activity is resumed), all stopped, and all destroyed. The
 * flags pendingForeground, pendingBackground and firstCreate make each event fire once per
 * transition. A finished fetch notifies listener and listeners, then uploadSettings saves the
 * config JSON to shared preferences and applies it on a worker thread.
 */
package com.evlalor.editor.decorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ForegroundTrackingApplication extends Application {

    public static String getDefaultTag() {
        return null;
    }

    /**
     * Receives onSuccess only when initialized is true, and receives onFailure on any failed
     * fetch.
     */
    public ConfigCallback listener;
    /**
     * While false, a successful fetch triggers a second fetch and activation instead of notifying
     * listener.
     */
    public boolean initialized = false;
    /**
     * Every entry is told the result of each fetch, whether or not initialized is set.
     */
    public ArrayList<ConfigCallback> listeners = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public int createdCount;
    public int startedCount;
    public int resumedCount;
    /**
     * True means the next resume from zero reports onEnterForeground. checkBackground sets it
     * again after reporting background.
     */
    public boolean pendingForeground;
    /**
     * Set by notifyAllStopped and cleared on the first start. notifyAllDestroyed reports only
     * while it is true.
     */
    public boolean pendingBackground;
    public boolean firstCreate;
    public Handler mainHandler;
    public ArrayList<AppLifecycleListener> callbacks;
    /**
     * One shared instance, so removeCallbacks can cancel the posted delayed check by identity.
     */
    public Runnable backgroundCheck;

    public abstract static class ConfigCallback {
        public abstract void onSuccess();

        public void onFailure() {
        }
    }

    public ForegroundTrackingApplication() {
        this.createdCount = 0;
        this.startedCount = 0;
        this.resumedCount = 0;
        // Both pending flags start true, so the very first start and the very first resume each
        // fire their event.
        this.pendingForeground = true;
        this.pendingBackground = true;
        this.firstCreate = true;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new ArrayList<>();
        this.backgroundCheck = () -> checkBackground();
    }

    /**
     * Runs 700 ms after the resumed count reaches zero, unless a resume or notifyAllDestroyed
     * cancels it first. Background is reported only if no activity has been resumed since.
     */
    private void checkBackground() {
        if (this.resumedCount == 0) {
            this.pendingForeground = true;
            for (AppLifecycleListener callback : this.callbacks) {
                if (callback != null) {
                    callback.onEnterBackground();
                }
            }
        }
        // notifyAllStopped must run first. It sets pendingBackground, which notifyAllDestroyed
        // requires before reporting all activities destroyed.
        notifyAllStopped();
        notifyAllDestroyed();
    }

    /**
     * Each call adds another callback set, so calling it twice doubles every count change.
     */
    public final void registerLifecycle(Application app) {

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ForegroundTrackingApplication.this.createdCount++;
                // Fires once per cycle. notifyAllDestroyed resets firstCreate when every activity
                // is destroyed.
                if (ForegroundTrackingApplication.this.createdCount == 1 && ForegroundTrackingApplication.this.firstCreate) {
                    ForegroundTrackingApplication.this.firstCreate = false;
                    for (AppLifecycleListener callback : ForegroundTrackingApplication.this.callbacks) {
                        if (callback != null) {
                            callback.onFirstActivityCreated();
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ForegroundTrackingApplication.this.createdCount--;
                // Reports all destroyed only if this brings the count to zero.
                ForegroundTrackingApplication.this.notifyAllDestroyed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ForegroundTrackingApplication.this.resumedCount--;
                // Switching between two activities pauses one and resumes the other within 700 ms,
                // so the posted check is removed and no background or foreground event fires.
                // Going home lets the check run, which reports background.
                if (ForegroundTrackingApplication.this.resumedCount == 0) {
                    ForegroundTrackingApplication.this.mainHandler.postDelayed(ForegroundTrackingApplication.this.backgroundCheck, 700L);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                ForegroundTrackingApplication.this.resumedCount++;
                if (ForegroundTrackingApplication.this.resumedCount == 1) {
                    if (ForegroundTrackingApplication.this.pendingForeground) {
                        ForegroundTrackingApplication.this.pendingForeground = false;
                        for (AppLifecycleListener callback : ForegroundTrackingApplication.this.callbacks) {
                            if (callback != null) {
                                callback.onEnterForeground();
                            }
                        }
                    } else {
                        // A resume after a background was reported takes the branch above instead,
                        // because pendingForeground is true again.
                        ForegroundTrackingApplication.this.mainHandler.removeCallbacks(ForegroundTrackingApplication.this.backgroundCheck);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ForegroundTrackingApplication.this.startedCount++;
                // Fires on the first start and again after each all-stopped event.
                if (ForegroundTrackingApplication.this.startedCount == 1 && ForegroundTrackingApplication.this.pendingBackground) {
                    ForegroundTrackingApplication.this.pendingBackground = false;
                    for (AppLifecycleListener callback : ForegroundTrackingApplication.this.callbacks) {
                        if (callback != null) {
                            callback.onFirstActivityStarted();
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ForegroundTrackingApplication.this.startedCount--;
                // Reports all stopped only if this brings the count to zero.
                ForegroundTrackingApplication.this.notifyAllStopped();
            }
        });
    }

    /**
     * Requires zero created activities and a prior all-stopped event. It cancels any pending
     * background check and sets firstCreate again so the next creation is reported as first.
     */
    public final void notifyAllDestroyed() {
        if (this.createdCount == 0 && this.pendingBackground) {
            this.mainHandler.removeCallbacks(this.backgroundCheck);
            this.firstCreate = true;
            for (AppLifecycleListener callback : this.callbacks) {
                if (callback != null) {
                    callback.onAllActivitiesDestroyed();
                }
            }
        }
    }

    public final void notifyAllStopped() {
        // Requires background to have been reported already. When the last stop comes before the
        // 700 ms check, pendingForeground is still false here, so checkBackground reports the stop
        // instead.
        if (this.startedCount == 0 && this.pendingForeground) {
            this.pendingBackground = true;
            for (AppLifecycleListener callback : this.callbacks) {
                if (callback != null) {
                    callback.onAllActivitiesStopped();
                }
            }
        }
    }

    public final void fetchRemoteConfig() {
        // When the fetch completes, it notifies on success or failure and then always calls
        // uploadSettings.
        RemoteConfig.getInstance().fetch(0L).addOnCompleteListener(new CompletionListener<Void>() {
            @Override
            public void onComplete(@NonNull AsyncResult<Void> result) {
                if (result.isSuccessful()) {
                    if (ForegroundTrackingApplication.this.initialized) {
                        if (ForegroundTrackingApplication.this.listener != null) {
                            ForegroundTrackingApplication.this.listener.onSuccess();
                        }
                    } else {
                        // This path fetches again using the stored
                        // minimum_fetch_interval_in_seconds, or the default, then activates the
                        // result. listener is not notified here.
                        RemoteConfig config = RemoteConfig.getInstance();
                        ConfigFetcher fetcher = config.fetchHandler;
                        fetcher.fetch(fetcher.metadata.prefs.getLong("minimum_fetch_interval_in_seconds", ConfigFetcher.DEFAULT_MINIMUM_FETCH_INTERVAL))
                                .onSuccessTask(ImmediateExecutor.INSTANCE, RemoteConfig::ignoreResult)
                                .onSuccessTask(config.executor, fetched -> config.activate(fetched));
                    }
                } else {
                    if (ForegroundTrackingApplication.this.listener != null) {
                        ForegroundTrackingApplication.this.listener.onFailure();
                    }
                }
                for (ConfigCallback callback : ForegroundTrackingApplication.this.listeners) {
                    if (result.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
                // Runs even after a failed fetch, so stored or local defaults can still be
                // applied.
                ForegroundTrackingApplication.this.uploadSettings();
            }
        });
    }

    public final void uploadSettings() {
        RemoteConfig config = RemoteConfig.getInstance();
        String json = null;
        // The config is read on the calling thread. Only saving and applying the settings happen
        // on the new thread.
        if (config != null) {
            json = RemoteConfig.getInstance().getString(null);
        }


        // A null or empty remote value falls back to the JSON from ConfigDefaults.loadLocalConfig.
        final String jsonRem = (json == null || "".equals(json) ? ConfigDefaults.loadLocalConfig(this.getApplicationContext()) : json);


        new Thread() {
            @Override
            public void run() {
                super.run();
                // This system property turns off HTTP keep-alive for HttpURLConnection across the
                // whole process.
                System.setProperty("http.keepAlive", "false");
                try {
                    SharedPreferences.Editor editor = getApplicationContext()
                            .getSharedPreferences("sdk_preference_", Context.MODE_PRIVATE).edit();
                    // The raw JSON is saved before parsing, so malformed JSON is still stored even
                    // though applying it fails.
                    editor.putString("WHOLE_ONLINE", jsonRem);
                    editor.commit();
                    OnlineConfig data = new Gson().fromJson(jsonRem, OnlineConfig.class);
                    // The priority is raised only around applyPriorityConfig, which runs before
                    // applyConfig, and then set back to normal.
                    this.setPriority(Thread.MAX_PRIORITY);
                    StickerUtils.applyPriorityConfig(getApplicationContext(), data);
                    this.setPriority(Thread.NORM_PRIORITY);
                    StickerUtils.applyConfig(getApplicationContext(), data);
                } catch (Exception e) {
                    // Any failure is only printed. The thread ends and is not retried.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first value is kept in the static field.
        if (appContext == null)
            appContext = getApplicationContext();
        // When this returns early, no fetch runs and no lifecycle events are ever reported.
        if (!ConfigDefaults.shouldInitialize(this)) {
            return;
        }
        this.fetchRemoteConfig();
        this.registerLifecycle(this);
    }
}
