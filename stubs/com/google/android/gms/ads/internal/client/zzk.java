// Stand-in for the Google Mobile Ads SDK internal ad manager creator (not served): compile-only.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbny;

public class zzk {
    public Object zza(Context context, zzq adSize, String adUnitId, zzbny adapterCreator, int type) throws RemoteException {
        return null;
    }
}
