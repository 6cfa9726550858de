// Stand-in for the Google Mobile Ads SDK internal signal generator (not served): compile-only.
package com.google.android.gms.internal.ads;

public interface zzbyk {
}
