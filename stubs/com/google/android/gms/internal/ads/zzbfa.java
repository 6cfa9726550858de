// Stand-in for the Google Mobile Ads SDK internal native ad view holder delegate (not served): compile-only.
package com.google.android.gms.internal.ads;

public interface zzbfa {
}
