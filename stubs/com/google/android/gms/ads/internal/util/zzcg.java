// Stand-in for the Google Mobile Ads SDK internal broadcast handler (not served): compile-only.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.content.Intent;

public class zzcg {
    public void a(Context context, Intent intent) {
    }
}
