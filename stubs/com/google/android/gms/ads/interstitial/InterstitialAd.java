// Stand-in for the Google Mobile Ads SDK's InterstitialAd (not served): compile-only.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
