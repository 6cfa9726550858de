// Stand-in for the reactive library's Disposable (compile-only, for BufferOperator and CancellableRunnableTask).
package com.evlalor.editor.decorate;

public interface DisposableHandle {
    void dispose();

    boolean isDisposed();
}
