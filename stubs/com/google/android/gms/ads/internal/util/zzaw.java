// Stand-in for the Google Mobile Ads SDK internal message helper (not served): compile-only.
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public class zzaw {
    public void a(Context context, String message, boolean first, boolean second) {
    }
}
