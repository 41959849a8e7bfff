/*
 * Subclasses report ad events through the listener given in init, and getName is the key
 * OneAdManager stores them under and looks weights up by, so it must be unique and stable.
 * OneSDK.onCreate calls init just before onCreate, so mActivity and mAdListener are set for every
 * later callback.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * One ad network: OneSDK hands it the activity's lifecycle, OneAdManager picks it for a show.
 */
public abstract class OneAdChannel {

    protected Activity mActivity;
    protected OneAdListener mAdListener;

    /**
     * OneSDK passes the OneAdManager instance as the listener here.
     */
    public void init(Activity activity, OneAdListener adListener) {
        mActivity = activity;
        mAdListener = adListener;
    }

    public abstract String getName();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * Every channel receives the result; OneSDK ignores the returned value.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * True when the channel consumed the press.
     */
    public abstract boolean onBackPressed();

    /**
     * OneAdManager calls this for interstitials only; rewarded video readiness takes no placement.
     */
    public abstract boolean isAdReady(String placement);

    public abstract void showInterstitial(String placement);

    public abstract boolean isRewardVideoReady();

    public abstract void showRewardVideoAd(String name);

    public abstract boolean isNativeAdReady(String name);

    public abstract void showNativeAd(String name, int x, int y);

    public abstract void removeNativeAd(String name);

    public abstract boolean isShowNativeAd(String name);

    public abstract boolean isBannerAdReady(String name);

    public abstract void showBannerAds(String name);

    public abstract void removeBannerAds(String name);

    public abstract boolean isShowBannerAds(String name);

    public abstract void showCrossPromotionAds();
}
