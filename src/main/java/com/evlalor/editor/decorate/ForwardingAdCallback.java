/*
 * Relays interstitial results for one AdSlot to the owner's cache and on to an optional delegate.
 * A loaded ad is cached. A load failure, a show failure and a close each cache null for the slot.
 * Only the two load events reach the delegate, and impression, click and open do nothing.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ForwardingAdCallback extends AdCallback {
    public final InstanceLoadAdapter owner;
    public final AdSlot adRequest;
    public final AdCallback delegate;

    public ForwardingAdCallback(InstanceLoadAdapter owner, AdSlot adRequest, AdCallback delegate) {
        this.owner = owner;
        this.adRequest = adRequest;
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        owner.cacheAd(adRequest, interstitialAd);
        // delegate may be null, in which case only the cache is updated.
        if (delegate != null) {
            delegate.onAdLoaded(interstitialAd);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.cacheAd(adRequest, null);
        if (delegate != null) {
            delegate.onAdFailedToLoad(loadAdError);
        }
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        owner.cacheAd(adRequest, null);
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        owner.cacheAd(adRequest, null);
    }

    @Override
    public void onAdOpened() {
    }
}
