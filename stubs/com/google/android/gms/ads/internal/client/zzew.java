// Stand-in for the Google Mobile Ads SDK internal ad manager fallback (not served): compile-only.
package com.google.android.gms.ads.internal.client;

public class zzew {
}
