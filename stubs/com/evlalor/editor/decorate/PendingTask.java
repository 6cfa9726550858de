// Stand-in for Google Play services' Task (compile-only, for FeatureCheckTask and TaskCompletionRemover).
package com.evlalor.editor.decorate;

public class PendingTask<T> {
    public boolean trySetResult(T result) {
        return false;
    }
}
