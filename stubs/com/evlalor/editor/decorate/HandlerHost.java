// Stand-in for the ad SDK's handler owner (compile-only, for HandlerNotifier).
package com.evlalor.editor.decorate;

import android.os.Handler;

public class HandlerHost {
    public Handler handler;
}
