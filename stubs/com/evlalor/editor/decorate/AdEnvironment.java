// Stand-in for the ad SDK's environment check (compile-only, for AdHolder).
package com.evlalor.editor.decorate;

import android.content.Context;

public final class AdEnvironment {
    public static boolean isDebuggable(Context context) {
        return false;
    }
}
