/*
 * Splash activity that asks HNSplashMgr to create and show a splash ad when it is created. It logs
 * every ad callback and names Main as the entry class before the splash is requested.
 */
package com.cyrefen.break3d;

import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class UnityMain extends HNSplashActivity {

    private static final String TAG = "UnityMain";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback only logs under the UnityMain tag; none of them starts or finishes an
        // activity itself.
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });
        // Set after createSplash and before showSplash, so the entry class is already in place
        // when the splash is shown.
        HNSplashMgr.getInstance().setSplashEntryClsNm(Main.class.getName());
        showSplash();

    }

    /**
     * Shows the splash for the fixed position id held in splashPosId.
     */
    private void showSplash() {
        final String splashPosId = "YOUR_SPLASH_POS_ID";
        HNSplashMgr.getInstance().showSplash(splashPosId);
    }
}
