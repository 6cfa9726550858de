// Stand-in for the Google Mobile Ads SDK internal signal generator creator (not served): compile-only.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzbyn {
    zzbyk zze(IObjectWrapper context, zzbny adapterCreator, int version) throws RemoteException;
}
