// Stand-in for the Google Mobile Ads SDK internal request error listener (not served): compile-only.
package com.google.android.gms.internal.ads;

public interface zzalm {
    void zza(zzalr error);
}
