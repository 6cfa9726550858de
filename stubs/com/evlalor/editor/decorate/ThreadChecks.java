// Stand-in for the measurement library's main-thread check (for DelayedCheckTask).
package com.evlalor.editor.decorate;

import android.os.Looper;

public final class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
