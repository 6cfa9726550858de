/*
 * Keeps an ad manager, context, ad size, ad unit id and ad options, and passes them on when
 * SignalBase calls one of its three overrides. createAdManager sends them through adManager.a.zza
 * with the constant 4. createAdManagerWithClient sends them to a supplied zzce client with the
 * constant 231700000. initialize calls zzaw.a with the context and "app_open", then returns a new
 * zzew.
 */
package com.evlalor.editor.decorate;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzaw;
import com.google.android.gms.ads.internal.client.zzce;
import com.google.android.gms.ads.internal.client.zzew;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbny;

public final class AppOpenAdCreator extends SignalBase {
    public final zzaw adManager;
    public final Context context;
    public final zzq adSize;
    public final String adUnitId;
    public final zzbny adOptions;

    public AppOpenAdCreator(zzaw adManager, Context context, zzq adSize, String adUnitId, zzbny adOptions) {
        this.adManager = adManager;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adOptions = adOptions;
    }

    @Override
    public final Object createAdManager() throws RemoteException {
        return this.adManager.a.zza(this.context, this.adSize, this.adUnitId, this.adOptions, 4);
    }

    @Override
    public final Object createAdManagerWithClient(zzce client) throws RemoteException {
        // The context is wrapped with ObjectWrapper because the client call takes it as a wrapped
        // object rather than as a Context.
        return client.zzc(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.adOptions, 231700000);
    }

    @Override
    public final Object initialize() {
        zzaw.a(this.context, "app_open");
        return new zzew();
    }
}
