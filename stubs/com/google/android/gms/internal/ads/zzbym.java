// Stand-in for the Google Mobile Ads SDK internal signal generator creator binder (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zzbym {
    public static zzbyn zzb(IBinder binder) {
        return null;
    }
}
