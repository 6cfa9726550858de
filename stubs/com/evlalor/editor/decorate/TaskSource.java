// Stand-in for Google Play services' TaskCompletionSource (compile-only, for FeatureCheckTask).
package com.evlalor.editor.decorate;

public class TaskSource<T> {
    public PendingTask<T> task;
}
