package com.evlalor.sticker.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Screen behind an interstitial ad. The loaded ad is kept in one static field shared by every
 * instance; the screen closes when its ad is closed.
 */
public class InterstitialActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one screen and is replaced for all screens when set again.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Closes only the given screen; the static ad is left in place.
     */
    public static void handleAdClosed(InterstitialActivity activity) {
        activity.finish();
    }
}
