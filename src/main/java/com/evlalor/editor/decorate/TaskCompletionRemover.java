/*
 * Completion listener that removes its own task from the owner's pendingSources when notified. The
 * completed argument is not read, so the task to remove is fixed at construction.
 */
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

public final class TaskCompletionRemover implements TaskCompleteListener {
    public final PendingTaskRegistry owner;
    public final CompletionSource task;

    public TaskCompletionRemover(PendingTaskRegistry owner, CompletionSource task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onComplete(@NonNull PendingTask completed) {
        this.owner.pendingSources.remove(this.task);
    }
}
