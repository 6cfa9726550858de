package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). Nothing is sent anywhere:
 * the settings are kept and each event is written to the log.
 */
public class MobclickAgent {

    /**
     * How page views are collected.
     */
    public enum PageMode {
        AUTO
    }

    public static String appKey;
    public static String channel;
    public static PageMode pageMode;

    public static void init(Context context, String appKey, String channel) {
        MobclickAgent.appKey = appKey;
        MobclickAgent.channel = channel;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("MobclickAgent", eventId + ": " + label);
    }
}
