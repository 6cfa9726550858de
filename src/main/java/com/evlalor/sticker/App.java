/*
 * Application entry point: multidex is installed as soon as the base context is attached, then
 * onCreate runs the editor library's initializers, configures analytics with automatic page
 * collection and installs an empty StrictMode VM policy. Finally the static instance field is
 * published for code that needs a Context without one at hand.
 */
package com.evlalor.sticker;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.evlalor.editor.decorate.AnalyticsInitializer;
import com.evlalor.editor.decorate.AppInitializer;
import com.evlalor.editor.decorate.ApplicationHolder;
import com.evlalor.editor.decorate.ForegroundTrackingApplication;
import com.evlalor.editor.decorate.InitOptions;
import com.umeng.analytics.MobclickAgent;

public class App extends ForegroundTrackingApplication {
    /**
     * Assigned as the last step of onCreate, so it stays null until then; CropImageActivity reads
     * it to get its external files directory.
     */
    public static App instance;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        AppInitializer.init(this, InitOptions.DEFAULT);
        ApplicationHolder.getInstance().init(this); // 在application初始化的时候调用
        super.onCreate();

        AnalyticsInitializer.init(this, "YOUR_ANALYTICS_APP_KEY", "Google Play", 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Replace the VM policy with an empty one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        instance = this;
    }


}
