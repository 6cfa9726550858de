/*
 * Holds a non-null value in an AtomicReference and hands it to releaseValue at most once. A null
 * reference means disposed, which is why the constructor rejects null.
 */
package com.evlalor.editor.decorate;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposable<T> extends AtomicReference<T> implements DisposableResource {

    public AtomicDisposable(T value) {
        super(value);
        NullChecks.requireNonNull(value, "value is null");
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet gives the old value to only one of several racing dispose calls, so a
            // value is never released twice.
            T old = getAndSet(null);
            if (old != null) {
                releaseValue(old);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    public abstract void releaseValue(T ref);

}
