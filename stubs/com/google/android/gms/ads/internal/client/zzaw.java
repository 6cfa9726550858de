// Stand-in for the Google Mobile Ads SDK internal client API broker (not served): compile-only.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbfe;
import com.google.android.gms.internal.ads.zzbsy;

public class zzaw {
    public zzk a;
    public zzbfe f;
    public zzbsy g;

    public static void a(Context context, String format) {
    }
}
