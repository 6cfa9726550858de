// Stand-in for the Google Mobile Ads SDK internal app event listener (not served): compile-only.
package com.google.android.gms.ads.internal.client;

public class zzcz {
    public void zze(zze info) {
    }
}
