/*
 * A listener API call keyed by apiKey that looks up the client's registered listener for that key.
 * When no listener is registered, isResolvable returns false, getRequiredFeatures returns null,
 * and execute completes the task with FALSE.
 */
package com.evlalor.editor.decorate;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public final class FeatureCheckTask extends ListenerApiCall<Boolean> {
    public final ListenerKey<?> apiKey;

    public FeatureCheckTask(ListenerKey<?> apiKey, TaskSource<Boolean> completionSource) {
        super(4, completionSource);
        this.apiKey = apiKey;
    }

    @Override
    public final void track(@NonNull ResultTracker callback, boolean flag) {
    }

    @Override
    public final boolean isResolvable(ApiClientHolder<?> client) {
        RegisteredListener listener = client.registeredListeners.get(this.apiKey);
        if (listener != null) {
            throw null;
        }
        return false;
    }

    @Override
    @Nullable
    public final Feature[] getRequiredFeatures(ApiClientHolder<?> client) {
        RegisteredListener listener = client.registeredListeners.get(this.apiKey);
        if (listener != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final void execute(ApiClientHolder<?> client) throws RemoteException {
        // Unlike the two lookups above, this removes the map entry.
        RegisteredListener removed = client.registeredListeners.remove(this.apiKey);
        if (removed != null) {
            throw null;
        }
        // FALSE is the result when no listener was registered under the key.
        this.completionSource.task.trySetResult(Boolean.FALSE);
    }
}
