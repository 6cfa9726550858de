package com.evlalor.editor.decorate.common;

import android.view.View;

/**
 * Takes one click and ignores the others until the main thread has handled it, so a double tap
 * acts once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * This is static, so one click blocks every debounced view until the posted reset runs.
     */
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // The reset runs only after the messages already queued, so a tap waiting among them
            // is dropped.
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
