// Stand-in for Google Play services' BaseGmsClient listener type (compile-only, for ConnectionFailureForwarder).
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public abstract class GmsClientBase {
    public interface FailureListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }
}
