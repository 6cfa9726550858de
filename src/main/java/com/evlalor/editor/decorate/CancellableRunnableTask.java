/*
 * Wraps a Runnable as a Callable for an executor. Its AtomicReference holds either the Future from
 * submission or one of two sentinels, FINISHED and DISPOSED. call runs the runnable and then marks
 * it finished. setFuture stores the future unless the task has already finished or been disposed.
 * dispose swaps in DISPOSED and cancels whatever future was stored.
 */
package com.evlalor.editor.decorate;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableRunnableTask extends AtomicReference<Future<?>> implements Callable<Object>, DisposableHandle {
    /**
     * Both sentinels are compared by identity only and are never run.
     */
    public static final FutureTask<Void> FINISHED = new FutureTask<Void>(NoOps.EMPTY_RUNNABLE, null);

    public static final FutureTask<Void> DISPOSED = new FutureTask<Void>(NoOps.EMPTY_RUNNABLE, null);

    public final Runnable runnable;
    /**
     * Thread currently inside call, or null. Cancel passes false when dispose runs on that same
     * thread, so a task disposing itself is not interrupted.
     */
    public Thread runner;

    public CancellableRunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object call() throws Exception {
        runner = Thread.currentThread();

        try {
            runnable.run();
        } finally {
            // Runs even if the runnable throws, so the task still reads as finished.
            lazySet(FINISHED);
            runner = null;
        }
        return null;
    }

    public final void setFuture(Future<?> future) {
        for (;;) {
            Future<?> current = get();
            if (current == FINISHED) {
                // The task finished before its future arrived, so the future is simply not kept.
                break;
            }
            if (current == DISPOSED) {
                // Disposed before the future was known, so the cancel that dispose could not
                // perform happens here.
                future.cancel(runner != Thread.currentThread());
                break;
            }
            // A failed compare-and-set means the state changed between get and set, so the loop
            // reads it again.
            if (compareAndSet(current, future)) {
                break;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> current = get();
        if (current != FINISHED && current != DISPOSED) {
            if (compareAndSet(current, DISPOSED)) {
                // Null when dispose runs before setFuture. setFuture then sees DISPOSED and
                // cancels the future itself.
                if (current != null) {
                    current.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        Future<?> current = get();
        return current == FINISHED || current == DISPOSED;
    }
}
