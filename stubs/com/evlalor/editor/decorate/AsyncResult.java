package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task), as the remote
 * config stand-in returns it: a result that is completed once, with a value or with a failure,
 * and that hands it to listeners and continuations.
 */
public class AsyncResult<T> {

    /**
     * Stand-in for SuccessContinuation: makes the next result from a successful value.
     */
    public interface SuccessContinuation<T, R> {
        AsyncResult<R> then(T result) throws Exception;
    }

    private boolean complete;
    private T value;
    private Exception failure;
    private final List<Runnable> pending = new ArrayList<>();

    public static <T> AsyncResult<T> forResult(T value) {
        AsyncResult<T> result = new AsyncResult<>();
        result.setResult(value);
        return result;
    }

    public static <T> AsyncResult<T> forFailure(Exception failure) {
        AsyncResult<T> result = new AsyncResult<>();
        result.setFailure(failure);
        return result;
    }

    public synchronized boolean isSuccessful() {
        return complete && failure == null;
    }

    public synchronized void setResult(T value) {
        this.value = value;
        finish();
    }

    public synchronized void setFailure(Exception failure) {
        this.failure = failure;
        finish();
    }

    private void finish() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        for (Runnable runnable : pending) {
            runnable.run();
        }
        pending.clear();
    }

    private synchronized void whenComplete(Runnable runnable) {
        if (complete) {
            // Runs on the calling thread while holding this lock; Play services' Task runs
            // listeners without an executor on the main thread.
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }

    public AsyncResult<T> addOnCompleteListener(@NonNull CompletionListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    /**
     * On success runs the continuation on the executor and completes with its result; a failure
     * is passed on without running it.
     */
    public <R> AsyncResult<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        AsyncResult<R> next = new AsyncResult<>();
        whenComplete(() -> {
            if (failure != null) {
                next.setFailure(failure);
                return;
            }
            executor.execute(() -> {
                try {
                    continuation.then(value).addOnCompleteListener(r -> {
                        if (r.failure != null) {
                            next.setFailure(r.failure);
                        } else {
                            next.setResult(r.value);
                        }
                    });
                } catch (Exception e) {
                    next.setFailure(e);
                }
            });
        });
        return next;
    }
}
