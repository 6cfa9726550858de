// Stand-in for the reactive library's ObservableFromArray (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public final class ArrayObservable<T> extends RxObservable<T> {
    public final T[] items;

    public ArrayObservable(T[] items) {
        this.items = items;
    }
}
