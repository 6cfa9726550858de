// Stand-in for Google Play services' OnConnectionFailedListener (compile-only, for ConnectionFailureForwarder).
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedCallback {
    void onConnectionFailed(@NonNull ConnectionResult connectionResult);
}
