// Stand-in for the reactive library's Observer (compile-only, for BufferOperator).
package com.evlalor.editor.decorate;

public interface EventObserver<T> {
    void onSubscribe(DisposableHandle d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
