// Stand-in for the Google Mobile Ads SDK internal remote creator loader (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbzx {
    public static Object zzb(Context context, String className, zzbzv creator) throws zzbzw {
        return null;
    }
}
