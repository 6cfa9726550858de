// Stand-in for the Google Mobile Ads SDK internal adapter creator (not served): compile-only.
package com.google.android.gms.internal.ads;

public interface zzbny {
}
