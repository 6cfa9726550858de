// Stand-in for Google Play services' OnCompleteListener (compile-only, for TaskCompletionRemover).
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

public interface TaskCompleteListener {
    void onComplete(@NonNull PendingTask<?> completed);
}
