/*
 * Receives a single value of type T through onValue.
 */
package com.evlalor.editor.decorate;

/**
 * 值回调
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
