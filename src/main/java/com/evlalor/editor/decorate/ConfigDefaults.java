package com.evlalor.editor.decorate;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bundled config and the start rules of {@link ForegroundTrackingApplication}.
 */
public final class ConfigDefaults {
    public static final String LOCAL_CONFIG = "local_config.json";

    private ConfigDefaults() {
    }

    /**
     * The text of the bundled config in assets.
     */
    public static String loadLocalConfig(Context context) {
        // A missing or unreadable asset throws IllegalStateException instead of giving null or
        // empty text.
        try (InputStream in = context.getAssets().open(LOCAL_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever the device's default charset is.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + LOCAL_CONFIG, e);
        }
    }

    /**
     * True only in the app's main process (named after the package); other processes of the app
     * do not fetch config or track activities.
     */
    public static boolean shouldInitialize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Finds this process by its pid among the app's running processes. Only a process named
        // exactly after the package counts as the main one.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        // A pid that is not in the list counts as not the main process.
        return false;
    }
}
