/*
 * Receives a nullable error through the inherited zze callback. When the error isn't null, it
 * passes the stored context and the error's zzb field to messageHelper.a with both flags true.
 */
package com.evlalor.editor.decorate;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzcz;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.zzaw;

public final class AppMessageListener extends zzcz
{
     public final Context context;
     public final zzaw messageHelper;

    public AppMessageListener(zzaw messageHelper, Context context)
    {
        this.messageHelper = messageHelper;
        this.context = context;
    }

    @Override
    public final void zze(@Nullable zze adError)
    {
        // A null error returns early, so messageHelper is never called for it.
        if (adError == null)return;

        this.messageHelper.a(this.context, adError.zzb, true, true);


    }
}
