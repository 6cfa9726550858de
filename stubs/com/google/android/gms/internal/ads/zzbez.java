// Stand-in for the Google Mobile Ads SDK internal native ad view holder delegate binder (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zzbez {
    public static zzbfa zze(IBinder binder) {
        return null;
    }
}
