// Stand-in for the Google Mobile Ads SDK internal flag access (not served): compile-only.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbbi;

public final class zzba {
    public static zzbbi zzc() {
        return null;
    }
}
