/*
 * Wraps ad load callbacks for a zzea owner. On both failure and success it first passes
 * owner.zzi() to owner.d.zzb, and only then lets the zzaz superclass handle the event.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzea;

public final class AdLoadListener extends zzaz {
    public final zzea owner;

    public AdLoadListener(zzea owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.d.zzb(owner.zzi());
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        owner.d.zzb(owner.zzi());
        super.onAdLoaded();
    }
}
