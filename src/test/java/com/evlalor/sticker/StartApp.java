/*
 * Serves the packs in `src/test/resources/storepacks` from a local `StoreServer` and sends the
 * app's plain HTTP through it as a proxy. It then builds the manifest's launcher activity by its
 * class name. It idles the main looper until that activity starts another, and builds that one in
 * its place. That screen's decor view is laid out at the display's size and drawn into a bitmap
 * saved as `start.png`. The proxy settings are cleared and the server stopped afterwards, even on
 * failure.
 */
package com.evlalor.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/**
 * Starts the app under Robolectric as a person would: the store server stand-in on the sample
 * packs, the manifest's launcher activity, the splash waited out; then writes a PNG of the screen
 * it reaches and prints that activity's name. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The listening port is read back with `getPort()` below rather than assumed.
        StoreServer server = new StoreServer(new File("src/test/resources/storepacks"), 0);
        server.start();
        // `http.proxyHost` and `http.proxyPort` are the standard Java properties that
        // `HttpURLConnection` uses for `http` URLs, so requests for store addresses reach the
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Loaded by name from the intent, so the test follows whatever the manifest names as
            // launcher.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Has no time limit: it loops until the first activity is started, builds that one,
            // and then ends.
            for (Intent next = null; next == null; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                            .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            View screen = activity.getWindow().getDecorView();
            // Measured `EXACTLY` at the display size, so the decor view has a size whatever state
            // its window is in.
            screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Written under the `buildDir` system property, or `target` when it is unset.
            File png = new File(System.getProperty("buildDir", "target"), "start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activity.getClass().getName() + ", screen written to " + png);
        } finally {
            // Cleared so later code in the same JVM does not go through a proxy that no longer
            // runs.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
