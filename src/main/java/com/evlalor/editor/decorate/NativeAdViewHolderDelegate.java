/*
 * Builds a native ad view-holder delegate for one ad view and its two asset maps through the three
 * SignalBase hooks. b reads the zzbbk.zzjl flag. When the flag is on, b creates the delegate
 * through a dynamically loaded creator class. When it is off, b calls adsBroker.f. a(zzce) asks
 * the given client for the delegate from the same three inputs.
 */
package com.evlalor.editor.decorate;

import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzaw;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzce;
import com.google.android.gms.ads.internal.client.zzfa;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbbc;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzbez;
import com.google.android.gms.internal.ads.zzbfa;
import com.google.android.gms.internal.ads.zzbfc;
import com.google.android.gms.internal.ads.zzbfd;
import com.google.android.gms.internal.ads.zzbsy;
import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzbzx;

import java.util.HashMap;

/**
 * 原生广告委托
 */
public final class NativeAdViewHolderDelegate extends SignalBase {
    /**
     * 广告管理者
     */
    public final zzaw adsBroker;

    /**
     * 原生广告视图
     */
    public final View adView;

    /**
     * 可点击的广告资源视图
     */
    public final HashMap clickableAssets;

    /**
     * 广告视图
     */
    public final HashMap assetViews;


    public NativeAdViewHolderDelegate(zzaw adsBroker, View adView, HashMap clickableAssets, HashMap assetViews) {
        this.adsBroker = adsBroker;
        this.adView = adView;
        this.clickableAssets = clickableAssets;
        this.assetViews = assetViews;
    }


    @Override
    public final Object a() {
        // Only the view's context is used here, passed with a label string to zzaw.a, and a new
        // zzfa is returned.
        zzaw.a(this.adView.getContext(), "native_ad_view_holder_delegate");
        return new zzfa();
    }

    @Override
    @Nullable
    public final Object b() throws RemoteException {
        zzbfa delegate = null;
        // zzbbk.zza is given the context before the flag is read through zzba.zzc().
        zzbbk.zza(this.adView.getContext());
        zzbbc flag = zzbbk.zzjl;
        if ((Boolean) zzba.zzc().zzb(flag)) {
            try {
                // The view and both asset maps are wrapped in ObjectWrapper before being passed to
                // the creator.
                delegate = zzbez.zze(((zzbfd) zzbzx.zzb(this.adView.getContext(), "com.google.android.gms.ads.ChimeraNativeAdViewHolderDelegateCreatorImpl", zzbfc::zzb)).zze(ObjectWrapper.wrap(this.adView), ObjectWrapper.wrap(this.clickableAssets), ObjectWrapper.wrap(this.assetViews)));
            } catch (zzbzw | RemoteException | NullPointerException e) {
                // On a load, remote or null-pointer failure, adsBroker.g is replaced with the
                // value from zzbsy.zza and the error goes to its zzf with a broker label. delegate
                // stays null, so b returns null.
                this.adsBroker.g = zzbsy.zza(this.adView.getContext());
                this.adsBroker.g.zzf(e, "ClientApiBroker.createNativeAdViewHolderDelegate");
            }
            return delegate;
        } else {
            // With the flag off, the unwrapped view and maps go straight to adsBroker.f.zza and
            // its result is returned.
            return this.adsBroker.f.zza(this.adView, this.clickableAssets, this.assetViews);
        }
    }

    @Override
    public final Object a(zzce client) throws RemoteException {
        // The same three inputs, each wrapped with ObjectWrapper, go to the client's zzj.
        return client.zzj(ObjectWrapper.wrap(this.adView), ObjectWrapper.wrap(this.clickableAssets), ObjectWrapper.wrap(this.assetViews));
    }
}
