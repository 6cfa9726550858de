/*
 * Robolectric tests of the app's start. The manifest's launcher intent resolves to
 * `SplashActivity`, and `App.instance` is the running application. The tests wait in real
 * wall-clock time with `Thread.sleep` and idle the main looper to run what is due. They then check
 * which activity the splash started and how many times.
 */
package com.evlalor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evlalor.sticker.activity.MainActivity;
import com.evlalor.sticker.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The launcher's splash opens the home once its 3 s have passed, and not before. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeAfterSplashDelay() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(app, App.instance);

        ShadowApplication shadowApp = shadowOf(app);
        // Taken before the activity is built, so `elapsed` includes setup time.
        long start = System.currentTimeMillis();
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = null;
        long elapsed = 0;
        // Polls every 50 ms until an activity is started or 8000 ms pass.
        while (next == null && elapsed < 8000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowApp.getNextStartedActivity();
            elapsed = System.currentTimeMillis() - start;
        }
        // An activity started before 3000 ms or not at all fails here, and the message reports the
        // measured time.
        assertTrue("home opened after " + elapsed + " ms", elapsed >= 3000 && elapsed < 8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashRecreatedOnRotationOpensHomeOnce() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating the activity, as a rotation does, must not schedule a second start.
        splash.recreate();
        // The 1500 ms margin covers the delay plus scheduling slack.
        Thread.sleep(SplashActivity.getSplashDelay() + 1500);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the recreated splash opened home again.
        assertNull(shadowApp.getNextStartedActivity());
    }
}
