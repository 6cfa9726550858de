// Stand-in for the reactive library's Observable (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public abstract class RxObservable<T> implements RxSource<T> {

    public interface Function<T, R> {
        R apply(T value) throws Exception;
    }

    /**
     * Throws here, unlike RxJava, whose just emits the one item.
     */
    public static <T> RxObservable<T> just(T item) {
        throw new UnsupportedOperationException("reactive library stand-in");
    }

    public <R> RxObservable<R> flatMap(Function<? super T, ? extends RxSource<? extends R>> mapper, boolean delayErrors, int maxConcurrency) {
        throw new UnsupportedOperationException("reactive library stand-in");
    }
}
