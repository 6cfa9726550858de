// Stand-in for the reactive library's ObservableSource (compile-only, for BufferOperator).
package com.evlalor.editor.decorate;

public interface EventSource<T> {
    void subscribe(EventObserver<? super T> observer);
}
