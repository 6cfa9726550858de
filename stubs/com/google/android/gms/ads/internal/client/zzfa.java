// Stand-in for the Google Mobile Ads SDK internal native ad view holder fallback (not served): compile-only.
package com.google.android.gms.ads.internal.client;

public class zzfa {
}
