/*
 * Relays full-screen interstitial events from the Google Mobile Ads SDK to the optional listener
 * in the load context. When the ad is dismissed or fails to show, the loader status is first set
 * to -1. Then, if retry is on and the context is still reachable, a fresh load starts with the
 * same ad unit, request key and request, and only after that is the listener notified.
 */
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback { // 回调监听
    /**
     * 回调加载上下文
     */
    public final InterstitialAdHelper.LoadCallback loadContext;

    public InterstitialCallback(InterstitialAdHelper.LoadCallback loadContext) {
        super();
        this.loadContext = loadContext;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (loadContext.listener != null) {
            loadContext.listener.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Status -1 is written before the reload starts, so any status the new load sets is not
        // overwritten afterwards.
        loadContext.loader.setStatus(-1);
        if (loadContext.retry) { // 重新加载广告
            String key = InterstitialAdHelper.buildKey(loadContext.adUnitId, loadContext.requestKey, loadContext.adRequest);
            // If the referenced context is gone, no reload happens. Otherwise its application
            // context, not the referenced object itself, is passed to load.
            if (loadContext.contextRef.get() != null) { // 上下文
                InterstitialAdHelper.load(loadContext.contextRef.get().getApplicationContext(), loadContext.loader, key, loadContext.adUnitId, loadContext.requestKey, loadContext.adRequest, loadContext.retry, loadContext.listener);
            }
        }
        // The listener hears of the dismissal only after any reload has already been started.
        if (loadContext.listener != null) {
            loadContext.listener.onAdDismissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The same reset-then-reload order as dismissal applies, so a failed show also queues the
        // next ad when retry is on.
        loadContext.loader.setStatus(-1);
        if (loadContext.retry) { // 重新加载广告
            String key = InterstitialAdHelper.buildKey(loadContext.adUnitId, loadContext.requestKey, loadContext.adRequest);
            if (loadContext.contextRef.get() != null) { // 上下文
                InterstitialAdHelper.load(loadContext.contextRef.get().getApplicationContext(), loadContext.loader, key, loadContext.adUnitId, loadContext.requestKey, loadContext.adRequest, loadContext.retry, loadContext.listener);
            }
        }
        if (loadContext.listener != null) { // 监听
            loadContext.listener.onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (loadContext.listener != null) {
            loadContext.listener.onAdImpression();
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (loadContext.listener != null) {
            loadContext.listener.onAdShowed();
        }

    }
}
