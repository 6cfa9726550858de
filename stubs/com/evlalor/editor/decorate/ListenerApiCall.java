// Stand-in for Google Play services' listener API call (compile-only, for FeatureCheckTask).
package com.evlalor.editor.decorate;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public abstract class ListenerApiCall<T> {
    public final TaskSource<T> completionSource;

    public ListenerApiCall(int type, TaskSource<T> completionSource) {
        this.completionSource = completionSource;
    }

    public abstract void track(@NonNull ResultTracker tracker, boolean flag);

    public abstract boolean isResolvable(ApiClientHolder<?> client);

    @Nullable
    public abstract Feature[] getRequiredFeatures(ApiClientHolder<?> client);

    public abstract void execute(ApiClientHolder<?> client) throws RemoteException;
}
