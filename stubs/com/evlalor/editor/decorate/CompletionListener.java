package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

/**
 * Stand-in for Google Play services' OnCompleteListener
 * (com.google.android.gms.tasks.OnCompleteListener): told when an {@link AsyncResult} completes.
 */
public interface CompletionListener<T> {
    void onComplete(@NonNull AsyncResult<T> result);
}
