/*
 * Forwards each broadcast it receives, with its context and intent, to the zzcg handler given at
 * construction, and holds no other state.
 */
package com.evlalor.editor.decorate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.zzcg;

public final class AdBroadcastReceiver extends BroadcastReceiver {
    /**
     * 谷歌广告专用处理
     */
    public final zzcg handler;

    public AdBroadcastReceiver(zzcg handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.handler.a(context, intent);
    }
}
