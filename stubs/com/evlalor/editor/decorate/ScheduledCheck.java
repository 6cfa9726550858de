// Stand-in for the measurement library's scheduled check (compile-only, for DelayedCheckTask).
package com.evlalor.editor.decorate;

public class ScheduledCheck {
    public long pendingTime;

    public void runCheck() {
    }
}
