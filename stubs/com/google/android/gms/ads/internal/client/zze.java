// Stand-in for the Google Mobile Ads SDK internal event parcel (not served): compile-only.
package com.google.android.gms.ads.internal.client;

public class zze {
    public String zzb;
}
