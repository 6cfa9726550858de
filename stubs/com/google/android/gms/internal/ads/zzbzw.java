// Stand-in for the Google Mobile Ads SDK internal remote creator exception (not served): compile-only.
package com.google.android.gms.internal.ads;

public class zzbzw extends Exception {
}
