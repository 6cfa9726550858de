// Stand-in for the reactive library's ObservableEmpty (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public final class EmptyObservable extends RxObservable<Object> {
    public static final EmptyObservable INSTANCE = new EmptyObservable();
}
