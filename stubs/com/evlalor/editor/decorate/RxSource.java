// Stand-in for the reactive library's ObservableSource (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public interface RxSource<T> {
}
