/*
 * Broadcast receiver that sets the zzs helper's c field to true on USER_PRESENT and to false on
 * SCREEN_OFF.
 */
package com.evlalor.editor.decorate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.zzs;

public final class ScreenStateReceiver extends BroadcastReceiver {

    public final zzs helper;

    public ScreenStateReceiver(zzs helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action leaves c as it was.
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            helper.c = true;
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            helper.c = false;
        }
    }
}
