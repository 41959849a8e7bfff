// Stand-in for the ad + sign-in union SDK: one ad slot. Every load fills; callbacks come posted on
// the main looper, never inside the call.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {

    private static final String TAG = "HNAd";

    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    private boolean visible;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    /** Becomes ready on the main looper and reports onAdReady. */
    public void loadAd(String posId) {
        post(posId, "onAdReady", new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    /**
     * Banners and feeds load (as loadAd). Other types, when ready, stop being ready at once and
     * report onAdShow, onAdReward (reward video only), onAdDismissed; when not ready, onAdFailed.
     */
    public void showAd(String posId) {
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            loadAd(posId);
            return;
        }
        if (!ready) {
            post(posId, "onAdFailed (not ready)", new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new HNAdError(-2, "ad not ready"));
                }
            });
            return;
        }
        ready = false;
        post(posId, "onAdShow", new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        if (type == HNAdType.REWARDVIDEO) {
            post(posId, "onAdReward", new Runnable() {
                @Override
                public void run() {
                    listener.onAdReward();
                }
            });
        }
        post(posId, "onAdDismissed", new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        Log.d(TAG, type + " setVisibility " + visible);
    }

    public boolean isReady() {
        return ready;
    }

    private void post(final String posId, final String event, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, type + " " + posId + ": " + event);
                callback.run();
            }
        });
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
