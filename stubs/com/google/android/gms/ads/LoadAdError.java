// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served): compile-only.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
