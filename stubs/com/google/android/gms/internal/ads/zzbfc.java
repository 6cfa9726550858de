// Stand-in for the Google Mobile Ads SDK internal native ad view holder delegate creator binder (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zzbfc {
    public static zzbfd zzb(IBinder binder) {
        return null;
    }
}
