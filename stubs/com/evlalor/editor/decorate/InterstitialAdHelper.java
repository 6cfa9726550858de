// Stand-in for the ad helper library's interstitial loader (compile-only, for InterstitialCallback).
package com.evlalor.editor.decorate;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;

public final class InterstitialAdHelper {
    public interface AdListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdFailedToShow(AdError adError);

        void onAdImpression();

        void onAdShowed();
    }

    public static class Loader {
        public void setStatus(int status) {
        }
    }

    public static class LoadCallback {
        public AdListener listener;
        public Loader loader;
        public boolean retry;
        public String adUnitId;
        public String requestKey;
        public AdRequest adRequest;
        public WeakReference<Context> contextRef;
    }

    public static String buildKey(String adUnitId, String requestKey, AdRequest adRequest) {
        return null;
    }

    public static void load(Context context, Loader loader, String key, String adUnitId, String requestKey,
                            AdRequest adRequest, boolean retry, AdListener listener) {
    }
}
