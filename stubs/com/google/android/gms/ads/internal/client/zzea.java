// Stand-in for the Google Mobile Ads SDK internal ad client (not served): compile-only.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.VideoController;

public class zzea {
    public VideoController d;

    public Object zzi() {
        return null;
    }
}
