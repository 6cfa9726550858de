// Stand-in for the permission library's main-thread poster (for DelayedPermissionCallback).
package com.evlalor.editor.decorate;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
}
