// Stand-in for the Google Mobile Ads SDK's AdError (not served): compile-only.
package com.google.android.gms.ads;

public class AdError {
}
