// Stand-in for the ad + sign-in union SDK: the splash manager. There is never a splash ad: showSplash
// reports onAdFailed, then opens the entry class and finishes the splash activity.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNSplashMgr {

    private static final String TAG = "HNAd";
    private static final HNSplashMgr INSTANCE = new HNSplashMgr();

    /** Set by HNSplashActivity.onCreate. */
    Activity activity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String name) {
        entryClsNm = name;
    }

    public void showSplash(final String posId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "SPLASH " + posId + ": onAdFailed, opening " + entryClsNm);
                listener.onAdFailed(new HNAdError(-1, "no splash ad"));
                Activity splash = activity;
                activity = null;
                try {
                    splash.startActivity(new Intent(splash, Class.forName(entryClsNm)));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "splash entry class not found: " + entryClsNm, e);
                }
                splash.finish();
            }
        });
    }
}
