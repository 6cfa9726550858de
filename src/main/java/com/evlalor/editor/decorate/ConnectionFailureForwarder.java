package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Passes connection failures on to the callback unchanged.
 */
public final class ConnectionFailureForwarder implements GmsClientBase.FailureListener {
    public final ConnectionFailedCallback callback;

    public ConnectionFailureForwarder(ConnectionFailedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.callback.onConnectionFailed(connectionResult);
    }
}
