// Stand-in for the ad helper library's interstitial cache (compile-only, for ForwardingAdCallback).
package com.evlalor.editor.decorate;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InstanceLoadAdapter {
    public String adUnitId;

    public void cacheAd(AdSlot slot, InterstitialAd interstitialAd) {
    }
}
