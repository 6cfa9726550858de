// Stand-in for the Google Mobile Ads SDK internal screen state helper (not served): compile-only.
package com.google.android.gms.ads.internal.util;

public class zzs {
    public boolean c;
}
