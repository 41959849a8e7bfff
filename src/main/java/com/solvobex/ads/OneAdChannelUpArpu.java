/*
 * Wraps nine HNAd instances (two banners, two interstitials, a rewarded video, a full-screen video
 * and three feed ads) behind the OneAdChannel interface. init calls initAd, which creates each ad
 * once with a listener and starts its first request. From then on the listeners drive the ads
 * themselves: they retry after failures, re-request after clicks or dismissals, and report
 * interstitial and video events to mAdListener. Banner and feed visibility is decided by two
 * show-maps: the public show and remove methods write to them, and each ad's onAdReady callback
 * reads them. The lifecycle overrides forward each Activity event to whichever ads already exist.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.OneSDK;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The nine HNAd fields start null and are assigned only inside initAd, and only while still null.
 * onDestroy does not reset them to null, so a later initAd call on the same object creates nothing
 * new.
 */
public class OneAdChannelUpArpu extends OneAdChannel {

    /**
     * Log tag shared by every log message in this class, including those from the anonymous
     * listeners.
     */
    private static String TAG = "OneAdChannelAT";

    private HNAd bottomBannerAd;
    private HNAd topBannerAd;
    private HNAd interstitialAd1;
    private HNAd interstitialAd2;
    private HNAd rewardVideoAd;
    private HNAd fullVideoAd;
    private HNAd feedAd1;
    private HNAd feedAd2;
    private HNAd feedAd3;


    /**
     * Keyed by the banner name given to showBannerAds. Values are only ever true, so a present key
     * means "should be visible" and removal means hidden. The banner onAdReady callbacks read this
     * map to decide visibility when fresh content arrives.
     */
    private Map<String, Boolean> mBannerShowMap = new HashMap<>();
    /**
     * Same scheme as mBannerShowMap, keyed by feed names such as "place1". It is filled by
     * showNativeAd, cleared by removeNativeAd and read in each feed's onAdReady.
     */
    private Map<String, Boolean> mNativeShowMap = new HashMap<>();
    private boolean mPortrait = true;
    private boolean mBannerIsShow;
    private boolean mFeedIsShow;

    private static long mRewardVideoTime;
    private static long mFullVideoTime;



    /**
     * Each field is checked for null because this can be called before init has created the ads.
     * An ad whose creation was skipped simply gets no event. The other lifecycle methods below
     * follow the same pattern in the same order.
     */
    @Override
    public void onStart() {
        if(topBannerAd != null) {
            topBannerAd.onStart();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onStart();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onStart();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onStart();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if(feedAd1 != null) {
            feedAd1.onStart();
        }
        if(feedAd2 != null) {
            feedAd2.onStart();
        }

        if(feedAd3 != null) {
            feedAd3.onStart();
        }

    }

    @Override
    public void onRestart() {
        if(topBannerAd != null) {
            topBannerAd.onRestart();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onRestart();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onRestart();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onRestart();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if(feedAd1 != null) {
            feedAd1.onRestart();
        }
        if(feedAd2 != null) {
            feedAd2.onRestart();
        }
        if(feedAd3 != null) {
            feedAd3.onRestart();
        }

    }

    @Override
    public void onResume() {
        if(topBannerAd != null) {
            topBannerAd.onResume();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onResume();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onResume();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onResume();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if(feedAd1 != null) {
            feedAd1.onResume();
        }
        if(feedAd2 != null) {
            feedAd2.onResume();
        }
        if(feedAd3 != null) {
            feedAd3.onResume();
        }

    }

    @Override
    public void onPause() {
        if(topBannerAd != null) {
            topBannerAd.onPause();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onPause();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onPause();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onPause();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if(feedAd1 != null) {
            feedAd1.onPause();
        }
        if(feedAd2 != null) {
            feedAd2.onPause();
        }
        if(feedAd3 != null) {
            feedAd3.onPause();
        }

    }

    @Override
    public void onStop() {
        if(topBannerAd != null) {
            topBannerAd.onStop();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onStop();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onStop();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onStop();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if(feedAd1 != null) {
            feedAd1.onStop();
        }
        if(feedAd2 != null) {
            feedAd2.onStop();
        }
        if(feedAd3 != null) {
            feedAd3.onStop();
        }

    }

    /**
     * Passes destroy to each ad but leaves the fields set. Any delayed runnables already scheduled
     * by the listeners may still call showAd or loadAd on these objects afterwards.
     */
    @Override
    public void onDestroy() {
        if(topBannerAd != null) {
            topBannerAd.onDestroy();
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onDestroy();
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onDestroy();
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onDestroy();
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if(fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if(feedAd1 != null) {
            feedAd1.onDestroy();
        }
        if(feedAd2 != null) {
            feedAd2.onDestroy();
        }
        if(feedAd3 != null) {
            feedAd3.onDestroy();
        }

    }

    /**
     * The same Intent object is handed to all nine ads in turn.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if(topBannerAd != null) {
            topBannerAd.onNewIntent(intent);
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onNewIntent(intent);
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onNewIntent(intent);
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onNewIntent(intent);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if(fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if(feedAd1 != null) {
            feedAd1.onNewIntent(intent);
        }
        if(feedAd2 != null) {
            feedAd2.onNewIntent(intent);
        }
        if(feedAd3 != null) {
            feedAd3.onNewIntent(intent);
        }

    }

    /**
     * All nine ads write into the one outState Bundle, one after another.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(topBannerAd != null) {
            topBannerAd.onSaveInstanceState(outState);
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onSaveInstanceState(outState);
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onSaveInstanceState(outState);
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onSaveInstanceState(outState);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if(fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if(feedAd1 != null) {
            feedAd1.onSaveInstanceState(outState);
        }
        if(feedAd2 != null) {
            feedAd2.onSaveInstanceState(outState);
        }
        if(feedAd3 != null) {
            feedAd3.onSaveInstanceState(outState);
        }

    }

    /**
     * Forwards the new configuration to each existing ad. The mPortrait field is not touched here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(topBannerAd != null) {
            topBannerAd.onConfigurationChanged(newConfig);
        }
        if(bottomBannerAd != null) {
            bottomBannerAd.onConfigurationChanged(newConfig);
        }
        if(interstitialAd1 != null) {
            interstitialAd1.onConfigurationChanged(newConfig);
        }
        if(interstitialAd2 != null) {
            interstitialAd2.onConfigurationChanged(newConfig);
        }
        if(rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if(fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if(feedAd1 != null) {
            feedAd1.onConfigurationChanged(newConfig);
        }
        if(feedAd2 != null) {
            feedAd2.onConfigurationChanged(newConfig);
        }
        if(feedAd3 != null) {
            feedAd3.onConfigurationChanged(newConfig);
        }

    }

    /**
     * Safe to call more than once, because each block runs only while its field is null. Banners
     * and feeds are requested with showAd at creation, while the interstitials and videos are only
     * preloaded with loadAd and wait for an explicit show call.
     */
    public void initAd() {
        if (topBannerAd == null) {
            // Top banner. Its listener re-requests with the same unit id after a failure, a click
            // or a dismissal, so once created it keeps cycling content on its own.
            topBannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "banner onAdFailed: " + adError.toString());
                    // After a failed request, the same banner request is tried again with a delay
                    // of 10000. This repeats for as long as requests keep failing.
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topBannerAd.showAd("1000003309");
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Visibility is taken from mBannerShowMap under the key "top". A banner that
                    // loads before showBannerAds("top") has been called therefore stays hidden
                    // until that call makes it visible.
                    if (OneAdChannelUpArpu.this.isShowBannerAds("top")) {
                        topBannerAd.setVisibility(true);
                    } else {
                        topBannerAd.setVisibility(false);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                    // A click schedules a fresh request with a delay of 15000, longer than the
                    // failure retry of 10000.
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topBannerAd.showAd("1000003309");
                        }
                    }, 15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Dismissal re-requests immediately, with no delay.
                    topBannerAd.showAd("1000003309");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
            // The first request is made right after construction. Whether the banner is actually
            // shown is settled later in onAdReady.
            topBannerAd.showAd("1000003309");
        }

        // Bottom banner. It mirrors the top banner's retry and visibility logic, but uses its own
        // unit id and reads the key "bottom" from mBannerShowMap.
        if (bottomBannerAd == null) {
            bottomBannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "banner onAdFailed: " + adError.toString());
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomBannerAd.showAd("1000003243");
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    if (OneAdChannelUpArpu.this.isShowBannerAds("bottom")) {
                        bottomBannerAd.setVisibility(true);
                    } else {
                        bottomBannerAd.setVisibility(false);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomBannerAd.showAd("1000003243");
                        }
                    }, 15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    bottomBannerAd.showAd("1000003243");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
            bottomBannerAd.showAd("1000003243");
        }

        // Interstitial for placement "pass" in isAdReady and showInterstitial. It is only
        // preloaded here, and showInterstitial later calls showAd with the same id.
        if (interstitialAd1 == null) {
            interstitialAd1 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial 1 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "interstitial 1 onAdFailed: " + adError.toString());
                    // Failed preloads are retried with loadAd rather than showAd, so a retry never
                    // puts the ad on screen by itself.
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd1.loadAd("1000003247");
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial 1 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial 1 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial 1 onAdDismissed");
                    // The host is told the interstitial finished first, then the next one is
                    // preloaded, so isAdReady("pass") can become true again.
                    mAdListener.onInterstitialAdFinished(OneAdChannelUpArpu.this.getName());
                    interstitialAd1.loadAd("1000003247");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial 1 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd1.loadAd("1000003247");
        }

        // Interstitial for placement "home". It has the same preload, retry and reload cycle as
        // interstitialAd1, under a different unit id.
        if (interstitialAd2 == null) {
            interstitialAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial 2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "interstitial 2 onAdFailed: " + adError.toString());
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd2.loadAd("1000003253");
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial 2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial 2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial 2 onAdDismissed");
                    mAdListener.onInterstitialAdFinished(OneAdChannelUpArpu.this.getName());
                    interstitialAd2.loadAd("1000003253");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial 2 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd2.loadAd("1000003253");
        }


        // Rewarded video. Begin, reward and end are each reported to mAdListener from separate
        // callbacks. Reloads go through loadRewardedVideo, which checks the field for null.
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    // Showing the video is what marks its start for the host.
                    mAdListener.onVideoAdBegin();
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + adError.toString());
                    // A failed load is retried through the helper with a delay of 10000. The
                    // helper does nothing if the field is null.
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardedVideo();
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // The end is reported first and a new video is then preloaded, so
                    // isRewardVideoReady can return true again later.
                    OneAdChannelUpArpu.this.mAdListener.onVideoAdEnd();
                    loadRewardedVideo();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    // The reward is reported with the channel name, an empty string and false.
                    // This callback is the only place onVideoAdFinished is called.
                    mAdListener.onVideoAdFinished(OneAdChannelUpArpu.this.getName(), "", false);
                }
            }, HNAdType.REWARDVIDEO);
            loadRewardedVideo();
        }


        // Full-screen video, shown through placement "full". Its dismissal is reported as an
        // interstitial finish rather than a video end.
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + adError.toString());
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The "full" placement is the one retried here after 10000 ms.
                            loadFullVideoAd();
                        }
                    }, 10000);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // It is treated like the two interstitials: the host gets
                    // onInterstitialAdFinished, and a new one is preloaded.
                    mAdListener.onInterstitialAdFinished(OneAdChannelUpArpu.this.getName());
                    loadFullVideoAd();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            loadFullVideoAd();
        }


        // First feed ad, under the name "place1". It is requested right away, and its visibility
        // follows mNativeShowMap.
        if (feedAd1 == null) {
            feedAd1 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    // Feed ads schedule no retry on failure, unlike the banners. A failed feed
                    // stays empty until some other call requests it again.
                    Log.i(TAG, "feed 1 onAdFailed: " + adError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed 1 onAdReady");
                    // Same rule as the banners: fresh content is visible only if
                    // showNativeAd("place1") was called and not undone by removeNativeAd.
                    if (OneAdChannelUpArpu.this.isShowNativeAd("place1")) {
                        feedAd1.setVisibility(true);
                    } else {
                        feedAd1.setVisibility(false);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed 1 onAdClick");
                    // After a click the feed requests new content with a delay of 15000. A
                    // dismissal, below, re-requests immediately.
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedAd1.showAd("1000003242");
                        }
                    }, 15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed 1 onAdDismissed");
                    feedAd1.showAd("1000003242");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed 1 onAdReward");
                }
            }, HNAdType.FEED);
            // The first feed request happens at once. The other two feeds follow with a delay.
            feedAd1.showAd("1000003242");
        }


        // Second feed ad, under the name "place2". It has the same callbacks as feedAd1 but its
        // own unit id.
        if (feedAd2 == null) {
            feedAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed 2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "feed 2 onAdFailed: " + adError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed 2 onAdReady");
                    if (OneAdChannelUpArpu.this.isShowNativeAd("place2")) {
                        feedAd2.setVisibility(true);
                    } else {
                        feedAd2.setVisibility(false);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed 2 onAdClick");
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedAd2.showAd("1000003254");
                        }
                    }, 15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed 2 onAdDismissed");
                    feedAd2.showAd("1000003254");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed 2 onAdReward");
                }
            }, HNAdType.FEED);
            // Feed ads are requested with staggered delays
            OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    feedAd2.showAd("1000003254");
                }
            }, 2000);
        }

        // Third feed ad, under the name "place3". It follows the same pattern with its own unit
        // id.
        if (feedAd3 == null) {
            feedAd3 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed 3 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError adError) {
                    Log.i(TAG, "feed 3 onAdFailed: " + adError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed 3 onAdReady");
                    if (OneAdChannelUpArpu.this.isShowNativeAd("place3")) {
                        feedAd3.setVisibility(true);
                    } else {
                        feedAd3.setVisibility(false);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed 3 onAdClick");
                    OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedAd3.showAd("1000003255");
                        }
                    }, 15000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed 3 onAdDismissed");
                    feedAd3.showAd("1000003255");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
            // With feedAd1 requested at once and feedAd2 after 2000, feedAd3 goes out after 4000.
            // That keeps the three first requests 2000 apart.
            OneSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    feedAd3.showAd("1000003255");
                }
            }, 4000);
        }

    }


    /**
     * super.init runs first, so the base class has its setup in place before initAd reads
     * mActivity and attaches listeners that call mAdListener.
     */
    @Override
    public void init(Activity activity, OneAdListener adListener) {
        super.init(activity, adListener);
        initAd();
    }


    /**
     * Has the same unit id that showInterstitial("full") passes to showAd. The null check covers
     * delayed retries that run when the field is not set.
     */
    private void loadFullVideoAd() {
        if (fullVideoAd != null) {
            fullVideoAd.loadAd("1000003241");
        }
    }

    /**
     * The same unit id is used later by showRewardVideoAd, so the preloaded video is the one that
     * gets shown.
     */
    private void loadRewardedVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd("1000003246");
        }
    }


    /**
     * This name is what each interstitial, full-video and reward callback passes to mAdListener.
     */
    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_UPARPU;
    }


    /**
     * Maps placement strings to ads: "pass" to interstitialAd1, "home" to interstitialAd2, "full"
     * to fullVideoAd. The match uses exact equals, so "Pass" or "banner" returns false. It expects
     * init to have created those ads first.
     */
    @Override
    public boolean isAdReady(String placement) {
        Log.d(TAG, "isAdReady placement:" + placement);
        if (placement.equals("pass")) {
            return interstitialAd1.isReady();
        } else if (placement.equals("home")) {
            return interstitialAd2.isReady();
        } else if (placement.equals("full")) {
            return fullVideoAd.isReady();
        }
        return false;
    }

    /**
     * Uses the same placement mapping as isAdReady. Any other string is logged and otherwise
     * ignored.
     */
    @Override
    public void showInterstitial(String placement) {
        Log.d(TAG, "showInterstitial placement:" + placement);
        if (placement.equals("pass")) {
            interstitialAd1.showAd("1000003247");
        } else if (placement.equals("home")) {
            interstitialAd2.showAd("1000003253");
        } else if (placement.equals("full")) {
            fullVideoAd.showAd("1000003241");
        }
    }

    /**
     * Returns false before init, when there is no rewarded video object yet.
     */
    @Override
    public boolean isRewardVideoReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * The name is only logged. Every call shows the same rewarded unit.
     */
    @Override
    public void showRewardVideoAd(String name) {
        Log.d(TAG, "showRewardVideoAd name:" + name);
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd("1000003246");
        }
    }

    /**
     * The name is recorded in mNativeShowMap before the visibility change. So even a feed whose
     * content arrives later will turn visible in its onAdReady. A name other than place1 to place3
     * is still stored in the map but changes no ad.
     */
    @Override
    public void showNativeAd(String name, int x, int y) {
        Log.d(TAG, "showNativeAd name:" + name);
        mNativeShowMap.put(name, true);
        if (name.equals("place1")) {
            feedAd1.setVisibility(true);
        } else if (name.equals("place2")) {
            feedAd2.setVisibility(true);
        } else if (name.equals("place3")) {
            feedAd3.setVisibility(true);
        }
    }

    /**
     * Removing the key makes the feed's next onAdReady hide it as well, not just the current
     * content.
     */
    @Override
    public void removeNativeAd(String name) {
        Log.d(TAG, "removeNativeAd name:" + name);
        mNativeShowMap.remove(name);
        if (name.equals("place1")) {
            feedAd1.setVisibility(false);
        } else if (name.equals("place2")) {
            feedAd2.setVisibility(false);
        } else if (name.equals("place3")) {
            feedAd3.setVisibility(false);
        }
    }

    /**
     * Reports true only between a showNativeAd and a removeNativeAd for the same name. For
     * example, showNativeAd("place2", 0, 0) followed by isShowNativeAd("place2") returns true, and
     * isShowNativeAd("place1") returns false.
     */
    @Override
    public boolean isShowNativeAd(String name) {
        boolean bShow = false;
        if (mNativeShowMap.containsKey(name)) {
            bShow = mNativeShowMap.get(name);
        }
        Log.d(TAG, "isShowNativeAd name:" + name + ",show:" + bShow);
        return bShow;
    }

    /**
     * Only "top" selects the top banner; any other name drives the bottom banner. For example,
     * showBannerAds("footer") shows the bottom banner but stores the key "footer". The bottom
     * banner's onAdReady checks "bottom", so it would not see that key.
     */
    @Override
    public void showBannerAds(String name) {
        Log.d(TAG, "showBannerAds name:" + name);
        if (name.equals("top")) {
            topBannerAd.setVisibility(true);
        } else {
            bottomBannerAd.setVisibility(true);
        }
        mBannerShowMap.put(name, true);
    }

    /**
     * Uses the same top-or-else-bottom choice as showBannerAds, and removes whatever name was
     * passed.
     */
    @Override
    public void removeBannerAds(String name) {
        Log.d(TAG, "removeBannerAds name:" + name);
        if (name.equals("top")) {
            topBannerAd.setVisibility(false);
        } else {
            bottomBannerAd.setVisibility(false);
        }
        mBannerShowMap.remove(name);
    }

    /**
     * Works like isShowNativeAd, but uses the banner map.
     */
    @Override
    public boolean isShowBannerAds(String name) {
        boolean bShow = false;
        if (mBannerShowMap.containsKey(name)) {
            bShow = mBannerShowMap.get(name);
        }
        Log.d(TAG, "isShowBannerAds name:" + name + ",show:" + bShow);
        return bShow;
    }

    /**
     * Reports true for any name without consulting either banner.
     */
    @Override
    public boolean isBannerAdReady(String name) {
        return true;
    }

    /**
     * There is nothing to show for this request in this channel.
     */
    @Override
    public void showCrossPromotionAds() {
    }

    /**
     * Like isBannerAdReady, this returns true without checking the feed ads.
     */
    @Override
    public boolean isNativeAdReady(String name) {
        return true;
    }

    /**
     * Returns false for every request, and the ads receive no activity results.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Never handles the back press, so it returns false every time.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Does nothing here; the ads are created in init instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }


}
