// Stand-in for the measurement service host (compile-only, for DelayedCheckTask).
package com.evlalor.editor.decorate;

import android.os.Handler;

public interface ServiceHost {
    void prepare();

    Handler getScheduler();
}
