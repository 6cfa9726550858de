// Stand-in for the Google Mobile Ads SDK internal binder-to-interface function (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public interface zzbzv {
    Object zza(IBinder binder);
}
