// Stand-in for the Google Mobile Ads SDK internal client API (not served): compile-only.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbny;

public interface zzce {
    Object zzc(IObjectWrapper context, zzq adSize, String adUnitId, zzbny adapterCreator, int version) throws RemoteException;

    Object zzj(IObjectWrapper view, IObjectWrapper clickableAssets, IObjectWrapper assetViews) throws RemoteException;

    Object zzp(IObjectWrapper context, zzbny adapterCreator, int version) throws RemoteException;
}
