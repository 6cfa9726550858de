// Stand-in for the ads SDK's remote creator base, under each name its subclasses use (compile-only, for AppOpenAdCreator, NativeAdViewHolderDelegate, SignalGeneratorAdapter).
package com.evlalor.editor.decorate;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzce;

public abstract class SignalBase {
    public Object createAdManager() throws RemoteException {
        return null;
    }

    public Object createAdManagerWithClient(zzce client) throws RemoteException {
        return null;
    }

    public Object initialize() {
        return null;
    }

    public Object a() {
        return null;
    }

    public Object b() throws RemoteException {
        return null;
    }

    public Object a(zzce client) throws RemoteException {
        return null;
    }

    public Object fallbackSignal() {
        return null;
    }

    public Object createRemoteGenerator(zzce client) throws RemoteException {
        return null;
    }

    public Object createLocalGenerator() throws RemoteException {
        return null;
    }
}
