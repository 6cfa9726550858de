// Stand-in for the reactive library's Disposable (compile-only, for AtomicDisposable).
package com.evlalor.editor.decorate;

public interface DisposableResource {
    void dispose();

    boolean isDisposed();
}
