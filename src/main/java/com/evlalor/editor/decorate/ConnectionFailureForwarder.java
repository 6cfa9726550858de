/*
 * Adapts a ConnectionFailedCallback to BaseGmsClient's connection-failure listener, passing each
 * ConnectionResult through unchanged.
 */
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class ConnectionFailureForwarder implements BaseGmsClient.BaseOnConnectionFailedListener {
    public final ConnectionFailedCallback callback;

    public ConnectionFailureForwarder(ConnectionFailedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.callback.onConnectionFailed(connectionResult);
    }
}
