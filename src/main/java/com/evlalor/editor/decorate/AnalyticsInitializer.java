package com.evlalor.editor.decorate;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Starts analytics with the app key and the channel the app is distributed through. The device
 * type and the push secret are for push messages, which the app does not use.
 */
public final class AnalyticsInitializer {

    /**
     * Private: the class only offers the static init.
     */
    private AnalyticsInitializer() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Only the key and channel are handed to analytics.
        MobclickAgent.init(context, appKey, channel);
    }
}
