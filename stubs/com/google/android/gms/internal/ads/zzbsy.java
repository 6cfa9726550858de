// Stand-in for the Google Mobile Ads SDK internal crash reporter (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzbsy {
    public static zzbsy zza(Context context) {
        return null;
    }

    public void zzf(Throwable throwable, String source) {
    }
}
