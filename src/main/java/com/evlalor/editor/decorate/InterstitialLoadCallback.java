/*
 * Stores each loaded interstitial in InterstitialActivity's static interstitialAd field, which
 * every instance shares. On close it hands its activity to InterstitialActivity.handleAdClosed.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.evlalor.sticker.activity.InterstitialActivity;

public class InterstitialLoadCallback extends AdCallback {
    public final InterstitialActivity activity;

    public InterstitialLoadCallback(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialActivity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        InterstitialActivity.handleAdClosed(activity);
    }
}
