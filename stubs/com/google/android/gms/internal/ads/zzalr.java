// Stand-in for the Google Mobile Ads SDK internal request error (not served): compile-only.
package com.google.android.gms.internal.ads;

public class zzalr extends Exception {
}
