package com.evberen.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a background job's answer has arrived, or fails after 5 s. */
final class Waiting {
    private Waiting() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make the 5 s limit. Each round runs whatever the background job has
        // posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle applies an answer that arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
