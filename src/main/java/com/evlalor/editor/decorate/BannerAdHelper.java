package com.evlalor.editor.decorate;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad view into a container of the activity's layout and asks it to load.
 */
public class BannerAdHelper {

    public static void loadBanner(Activity activity, int containerId, String adUnitId, AdSize adSize) {
        // containerId must name a ViewGroup in the activity's current layout. The banner is added
        // to it before it loads.
        ViewGroup container = activity.findViewById(containerId);
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
