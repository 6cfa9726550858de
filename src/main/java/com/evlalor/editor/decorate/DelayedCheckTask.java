/*
 * A Runnable that prepares the host and, once off the main thread, runs the ScheduledCheck if it
 * has a pending time.
 */
package com.evlalor.editor.decorate;

public final class DelayedCheckTask implements Runnable {
    public final ServiceHost host;
    public final ScheduledCheck check;

    public DelayedCheckTask(ScheduledCheck check, ServiceHost host) {
        this.check = check;
        this.host = host;
    }

    @Override
    public final void run() {
        // Called on every run, including the main-thread run that only re-posts.
        this.host.prepare();
        // Re-post to the scheduler instead of running on the main thread.
        if (ThreadChecks.isMainThread()) {
            this.host.getScheduler().post(this);
            return;
        }
        // The pending time is read and cleared before runCheck, so if this task runs twice only
        // the first run performs the check.
        boolean pending = this.check.pendingTime != 0;
        this.check.pendingTime = 0L;
        if (pending) {
            this.check.runCheck();
        }
    }
}
