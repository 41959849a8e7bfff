/*
 * Application subclass that forwards each application-level lifecycle event it overrides to
 * HNCUnionSDK, passing itself, and always does so after the superclass handler has run.
 */
package com.cyrefen.break3d;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.hn.union.hnu.pub.HNCUnionSDK;

public class GameApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        HNCUnionSDK.onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The superclass runs first, so MultiDexApplication has attached the base context before
        // HNCUnionSDK receives this application.
        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HNCUnionSDK.onApplicationTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HNCUnionSDK.onApplicationLowMemory(this);
    }
}
