// Stand-in for the Google Mobile Ads SDK internal native ad view holder delegate creator (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzbfd {
    IBinder zze(IObjectWrapper view, IObjectWrapper clickableAssets, IObjectWrapper assetViews) throws RemoteException;
}
