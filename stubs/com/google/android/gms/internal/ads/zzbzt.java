// Stand-in for the Google Mobile Ads SDK internal logger (not served): compile-only.
package com.google.android.gms.internal.ads;

public final class zzbzt {
    public static void zzj(String message) {
    }
}
