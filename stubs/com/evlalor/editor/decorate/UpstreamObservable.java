// Stand-in for the reactive library's AbstractObservableWithUpstream (compile-only, for BufferOperator).
package com.evlalor.editor.decorate;

public abstract class UpstreamObservable<T, U> {
    public final EventSource<T> source;

    public UpstreamObservable(EventSource<T> source) {
        this.source = source;
    }

    public abstract void subscribeActual(EventObserver<? super U> observer);
}
