// Stand-in for the Google Mobile Ads SDK internal flag reader (not served): compile-only.
package com.google.android.gms.internal.ads;

public class zzbbi {
    public Object zzb(zzbbc flag) {
        return null;
    }
}
