// Stand-in for the reactive library's EmptyDisposable (compile-only, for BufferOperator).
package com.evlalor.editor.decorate;

public final class EmptyHandle {
    /**
     * Does nothing; the reactive library's calls onSubscribe on the observer, then onError with
     * the throwable.
     */
    public static void error(Throwable e, EventObserver<?> observer) {
    }
}
