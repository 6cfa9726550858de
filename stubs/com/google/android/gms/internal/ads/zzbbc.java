// Stand-in for the Google Mobile Ads SDK internal flag (not served): compile-only.
package com.google.android.gms.internal.ads;

public class zzbbc {
}
