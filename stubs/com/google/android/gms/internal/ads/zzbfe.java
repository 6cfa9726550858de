// Stand-in for the Google Mobile Ads SDK internal local native ad view holder delegate creator (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.HashMap;

public class zzbfe {
    public Object zza(View view, HashMap clickableAssets, HashMap assetViews) {
        return null;
    }
}
