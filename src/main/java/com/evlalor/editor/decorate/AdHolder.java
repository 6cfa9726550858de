/*
 * Holds the state for one ad placement: the context, the placement id, the ad object, load timing,
 * retry count, and optional ad unit id, key, native ad and config. The ad is kept both strongly
 * and through a weak reference taken at construction.
 */
package com.evlalor.editor.decorate;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.ads.a0;
import com.facebook.ads.b0;

import java.lang.ref.WeakReference;

public class AdHolder {

    @Nullable
    public b0 ad;

    /**
     * Set once in the constructor and never changed by setAd, so it keeps pointing at the ad first
     * passed in.
     */
    public WeakReference<b0> adRef;
    public long loadStartTime;
    public final String placementId;
    @Nullable
    public com.facebook.ads.d0 nativeAd;
    public boolean loaded;
    /**
     * Starts at -1 rather than 0.
     */
    public int retryCount = -1;

    @Nullable
    public String adUnitId;
    public final Context context;
    @Nullable
    public String adKey;
    @Nullable
    public a0 adsConfig;

    public AdHolder(Context context, String placementId, @Nullable b0 ad) {
        this.context = context;
        this.placementId = placementId;
        this.ad = ad;
        this.adRef = new WeakReference<>(ad);
    }

    @Nullable
    public b0 getAd() {
        // The strong field wins. Once it is null, the weakly held constructor ad is returned,
        // which is null if it was never set or has been collected.
        return this.ad == null ? this.adRef.get() : this.ad;
    }

    public void setAd(@Nullable b0 ad) {
        // Clearing with null is ignored unless AdEnvironment.isDebuggable is true for the context,
        // so otherwise the strong reference can only be replaced, never dropped.
        if (ad == null && !AdEnvironment.isDebuggable(this.context)) {
            return;
        }
        this.ad = ad;
    }
}
