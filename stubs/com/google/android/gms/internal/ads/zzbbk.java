// Stand-in for the Google Mobile Ads SDK internal flag set (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbbk {
    public static zzbbc zzjl;

    public static void zza(Context context) {
    }
}
