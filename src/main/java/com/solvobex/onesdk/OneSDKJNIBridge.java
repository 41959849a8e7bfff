/*
 * Exposes the SDK to native C++ code as static methods, each forwarding to a manager singleton for
 * payments, analytics, ads, sharing, audio capture, remote config or device info. Most action
 * calls wrap their work in a Runnable handed to OneSDK.AsyncRun, so arguments are captured as
 * finals and the manager is called only when that Runnable runs. Getters, ad weight setters,
 * remote config and several analytics calls instead run on the caller's thread and return
 * directly. Boolean answers cross the boundary as int 1 or 0. The event-parameter and
 * default-config JSON strings are flattened into string-valued maps before reaching their
 * managers.
 */
package com.solvobex.onesdk;

import android.util.Log;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.ads.OneAdType;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.capture.CaptureManager;
import com.solvobex.config.RemoteConfigManager;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 所有需要提供给C++调用的接口
public class OneSDKJNIBridge {

    /**
     * Log tag shared by every Log.d call in this class.
     */
    private static String TAG = "OneSDK";

    /**
     * Delegates to OneSDK.GetAndroidId on the caller's thread; getDeviceId further down reads a
     * different OneSDK method.
     */
    public static String getAndroidId() {
        return OneSDK.GetAndroidId();
    }

    /**
     * Returns nothing to the native caller; the purchase is started only inside the Runnable given
     * to OneSDK.AsyncRun, with productId captured at call time.
     */
    public static void purchase(final String productId) {
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OnePaymentChannelManager.getInstance().purchase(productId);
            }
        });
    }

    /**
     * skus is passed through as one string; any splitting into separate product ids happens in
     * requestProducts, not here.
     */
    public static void getProductsInfo(final String skus) {
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OnePaymentChannelManager.getInstance().requestProducts(skus);
            }
        });
    }

    public static void consume(final String purchaseId) {
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OnePaymentChannelManager.getInstance().consume(purchaseId);
            }
        });
    }

    public static void getUnverifiedReceiptList() {
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OnePaymentChannelManager.getInstance().getUnverifiedReceiptList();
            }
        });
    }

    public static void restoreTransactions() {
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OnePaymentChannelManager.getInstance().restoreTransactions();
            }
        });
    }

    public static void trackLogin() {
        Log.d(TAG, "trackLogin");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackLogin();
            }
        });
    }

    /**
     * Logs every argument, receipt included, before queueing. Math.round on a float returns an int
     * and clamps at Integer.MAX_VALUE, so amounts above roughly 21,474,836.47 all report the same
     * number of hundredths.
     */
    public static void trackPurchase(final String transactionId, final float amountNum, final String itemType, final String itemId, final String receipt) {
        Log.d(TAG, "trackPurchase:" + amountNum + ", itemType:" + itemType + ", itemId:" + itemId + ",receipt:" + receipt);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                // The float price becomes whole hundredths, rounded to the nearest. For example, 1.5
                // gives 150 and 4.99 gives 499.
                OneAnalyticsManager.getInstance().trackPurchase(transactionId, Math.round(amountNum * 100), itemType, itemId, receipt);
            }
        });
    }

    /**
     * The start, completed and fail progression calls share one shape: log name and progress, then
     * forward both unchanged inside a Runnable.
     */
    public static void trackStartProgression(final String name, final int progress) {
        Log.d(TAG, "trackStartProgression:" + name + ", progress:" + progress);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackStartProgression(name, progress);
            }
        });
    }

    public static void trackCompletedProgression(final String name, final int progress) {
        Log.d(TAG, "trackCompletedProgression:" + name + ", progress:" + progress);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackCompletedProgression(name, progress);
            }
        });
    }

    public static void trackFailProgression(final String name,final int progress) {
        Log.d(TAG, "trackFailProgression:" + name + ", progress:" + progress);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackFailProgression(name, progress);
            }
        });
    }

    public static void trackError(final String errorMsg) {
        Log.d(TAG, "trackError:" + errorMsg);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackError(errorMsg);
            }
        });
        
    }

    /**
     * Logs all three parts, including the full traceback, on the caller's thread before the
     * Runnable is queued.
     */
    public static void trackJSError(final String name, final String message, final String traceback) {
        Log.d(TAG, "trackJSError:" + name + ",message:" + message + ",traceback:" + traceback);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackJSError(name, message, traceback);
            }
        });
    }
    
    /**
     * Parses paramsJson on the caller's thread before queueing, so the map the Runnable reads is
     * already complete and nothing writes to it afterwards.
     */
    public static void trackEvent(final String name, final String paramsJson) {
        Log.d(TAG, "trackEvent:" + name);
        final Map<String,String> params = new HashMap<String,String>();
        try {
            JSONObject param_json = new JSONObject(paramsJson);
            Iterator<String> keys = param_json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // Each value is stringified with toString, so {"level":3,"win":true} yields "3"
                // and "true"; a nested object or array becomes its JSON text, and a JSON null
                // becomes "null".
                String value = param_json.get(key).toString();
                params.put(key, value);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAnalyticsManager.getInstance().trackEvent(name, params);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the Runnable-based track methods above.
     */
    public static void setTrackValue(String key, String value) {
        OneAnalyticsManager.getInstance().setTrackValue(key, value);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * The user-visible release string, for example "13", not the numeric API level.
     */
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getOSType() {
        return "Android";
    }

    /**
     * Returns the language name localised to the default locale, such as "English" or "français",
     * not a code like "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getVersion() {
        return OneSDK.getVersion();
    }

    public static void facebookLogin() {

    }

    public static void logOut() {

    }

    public static String getFacebookToken() {
        return "";
    }

    public static void facebookShare(String name, String caption, String description) {

    }

    /**
     * The UPARPU channel is fetched on the caller's thread and captured; the Runnable checks it
     * for null, so with no such channel the call only logs.
     */
    public static void showNativeAd(final String placement, final int posX, final int posY) {
        Log.d(TAG, "showNativeAd:" + placement);
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                if (adChannel != null) {
                    adChannel.showNativeAd(placement, posX, posY);
                }
            }
        });       
    }

    /**
     * Same fixed-channel lookup and null handling as showNativeAd.
     */
    public static void removeNativeAd(final String placement) {
        Log.d(TAG, "removeNativeAd:" + placement);
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                if (adChannel != null) {
                    adChannel.removeNativeAd(placement);
                }
            }
        });
    }

    /**
     * Returns 1 only if the UPARPU channel exists and reports the placement as showing; a missing
     * channel gives 0 rather than an error.
     */
    public static int isShowNativeAd(String placement) {
        OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        int result = 0;
        if (adChannel != null) {
            result = adChannel.isShowNativeAd(placement) ? 1 : 0;
        }
        Log.d(TAG, "isShowNativeAd:" + placement + ",result:" + result);
        return result;
    }

    /**
     * Readiness is checked on the fixed UPARPU channel, whereas showInterstitalAd below picks its
     * channel with trySelectAdChannel, so the two may consult different channels.
     */
    public static int isInterstitialAdReady(String placement) {
        OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        int result = 0;
        if (adChannel != null) {
            result = adChannel.isAdReady(placement) ? 1 : 0;
        }
        return result;
    }

    /**
     * Here readiness means trySelectAdChannel found a native-ad channel for the placement;
     * showNativeAd itself always uses the UPARPU channel instead.
     */
    public static int isNativeAdReady(String placement) {
        OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD,placement);
        return adChannel != null ? 1 : 0;
    }

    /**
     * Selection happens before the Runnable is queued, so the channel chosen at call time is the
     * one shown; if none was selected the Runnable does nothing.
     */
    public static void showInterstitalAd(final String placement) {
        Log.d(TAG, "showInterstitalAd:" + placement);
        final OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, placement);
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                if (adChannel != null) {
                    adChannel.showInterstitial(placement);
                }
            }
        });
    }

    /**
     * The channel is looked up before the log line, and the placement is not logged, unlike
     * showNativeAd.
     */
    public static void showBannerAd(final String placement) {
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        Log.d(TAG, "showBannerAd");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                if (adChannel != null) {
                    adChannel.showBannerAds(placement);
                }
            }
        });
    }

    public static void removeBannerAd(final String placement) {
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        Log.d(TAG, "removeBannerAd");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                if (adChannel != null) {
                    adChannel.removeBannerAds(placement);
                }
            }
        });
    }

    /**
     * Returns 1 only when the UPARPU channel exists and reports banners showing for the placement,
     * otherwise 0.
     */
    public static int isShowBannerAd(String placement) {
        Log.d(TAG, "isShowBannerAd");
        OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        int result = 0;
        if (adChannel != null) {
            result = adChannel.isShowBannerAds(placement) ? 1 : 0;
        }
        return result;
    }

    public static void showCrossPromoteAd() {
        Log.d(TAG, "showCrossPromoteAd  depecrated");
    }

    /**
     * Passes an empty string as the placement, while showRewardVideoAd passes its flag, so a 1
     * here comes from a selection made without that flag.
     */
    public static int isRewardVideoReady() {
        Log.d(TAG, "isRewardVideoReady");
        OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO,"");
        return adChannel != null ? 1 : 0;
    }

    /**
     * flag serves both as the placement for channel selection and as the argument to
     * showRewardVideoAd.
     */
    public static void showRewardVideoAd(final String flag) {
        Log.d(TAG, "showRewardVideoAd:" + flag);
        final OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO,flag);
        // Unlike the other ad calls, the null check sits outside the Runnable, so nothing is
        // handed to AsyncRun when no channel was selected.
        if (adChannel != null) {
            OneSDK.AsyncRun(new Runnable() {
                @Override
                public void run() {
                    adChannel.showRewardVideoAd(flag);
                }
            });
        }
    }

    public static void launchRate() {
        Log.d(TAG, "launchRate");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneAppRater.launchAppRater();
            }
        });
    }

    /**
     * The notification interface is looked up inside the Runnable, at run time rather than call
     * time; all four arguments pass through unchanged.
     */
    public static void scheduleNotification(final int timeFromNow, final String alertText, final String alertAction, final int badgeNumber) {
        Log.d(TAG, "scheduleNotification");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                 OneSDK.getNotificationInterface().scheduleNotification(timeFromNow, alertText, alertAction, badgeNumber);
            }
        });
    }

    public static void unscheduleNotification() {
        Log.d(TAG, "unscheduleNotification");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                OneSDK.getNotificationInterface().unscheduleNotification();
            }
        });
    }

    public static int isGooglePlayServiceAvailable() {
        Log.d(TAG, "isGooglePlayServiceAvailable");
        return 0;
    }

    public static void reportScore(String leaderboardId, int score) {
        Log.d(TAG, "reportScore");
    }

    public static void reportAchievement(String achievementId, double progress) {
        Log.d(TAG, "reportAchievement");
    }

    public static void showLeaderboard(String leaderboardId) {
        Log.d(TAG, "showLeaderboard");
    }

    public static void showAchievements() {
        Log.d(TAG, "showAchievements");
    }

    public static int highScoreForLeaderboard(String leaderboardId) {
        return 0;
    }

    public static int progressForAchievement(String achievementId) {
        return 0;
    }

    /**
     * picFileName and message are captured and handed to ShareManager unchanged; no checks on the
     * file happen here.
     */
    public static void systemShare(final String picFileName, final String message) {
        Log.d(TAG, "systemShare");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().systemShare(picFileName, message);
            }
        });
    }

    public static void sendEmail(final String address, final String title, final String body) {
        Log.d(TAG, "sendEmail");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().sendEmail(address, title, body);
            }
        });
    }

    public static void captureAudio() {
        Log.d(TAG, "captureAudio");
        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                CaptureManager.getInstance().captureAudio();
            }
        });
    }

    /**
     * Reads the value synchronously from CaptureManager, while captureAudio itself goes through
     * AsyncRun; reCaptureAudio below is also called directly.
     */
    public static double getAudioDecible() {
        return CaptureManager.getInstance().getAudioDecible();
    }

    public static void reCaptureAudio() {
        CaptureManager.getInstance().reCaptureAudio();
    }

    /**
     * Each of the four weight setters hands the raw config string to OneAdManager on the caller's
     * thread, with no parsing here.
     */
    public static void setInterstitialAdWeightConfig(String config) {
        OneAdManager.getInstance().setInterstitialAdWeightConfig(config);
    }

    public static void setBannerAdWeightConfig(String config) {
        OneAdManager.getInstance().setBannerAdWeightConfig(config);
    }

    public static void setRewardAdWeightConfig(String config) {
        OneAdManager.getInstance().setRewardAdWeightConfig(config);
    }

    public static void setNativeAdWeightConfig(String config) {
        OneAdManager.getInstance().setNativeAdWeightConfig(config);
    }

    public static void openApplicationMarket(String bundleId) {
        OneSDK.openApplicationMarket(bundleId);
    }

    /**
     * Maps OneSDK's boolean to 1 or 0 for the native side, the same way isNotchScreen does.
     */
    public static int isPad() {
        return OneSDK.isPad() ? 1 : 0;
    }

    public static int isNotchScreen() {
        return OneSDK.isNotchScreen() ? 1 : 0;
    }

    public static String getChannelName() {
        return OneSDK.getChannelName();
    }

    public static long getTotalMemory() {
        return OneSDK.getTotalMemory();
    }

    public static void vibrateShort() {
        OneSDK.vibrateShort();
    }

    public static void vibrateLong() {
        OneSDK.vibrateLong();
    }

    /**
     * Only the exact, case-sensitive string "light" selects vibrateLight; every other value,
     * including "Light" or "heavy", falls to vibrateMoreLight. type must not be null, since equals
     * is called on it.
     */
    public static void vibrate(String type) {
        if (type.equals("light")) {
            OneSDK.vibrateLight();
        } else {
            OneSDK.vibrateMoreLight();
        }
    }

    public static String getDeviceId() {
        return  OneSDK.getDeviceId();
    }

    /**
     * This and the analytics calls through setPlayerLevel run on the caller's thread with their
     * arguments passed unchanged, unlike the Runnable-based track methods.
     */
    public static void addVirtualCurrency(String currencyName, double amount) {
        OneAnalyticsManager.getInstance().addVirtualCurrency(currencyName, amount);
    }

    public static void consumeVirtualCurrency(String currencyName, int amount, double balance) {
        OneAnalyticsManager.getInstance().consumeVirtualCurrency(currencyName, amount, balance);
    }

    public static void consumeItem(String itemname, int amount) {
        OneAnalyticsManager.getInstance().consumeItem(itemname, amount);
    }

    public static void trackChargeRequest(String orderId, String productId, double amount, String currencyName, double currencyAmount, String paymentType) {
        OneAnalyticsManager.getInstance().trackChargeRequest(orderId, productId, amount, currencyName, currencyAmount, paymentType);
    }

    public static void trackChargeSuccess(String orderId) {
        OneAnalyticsManager.getInstance().trackChargeSuccess(orderId);
    }

    public static void missionBegan(String missionId) {
        OneAnalyticsManager.getInstance().missionBegan(missionId);
    }

    public static void missionCompleted(String missionId) {
        OneAnalyticsManager.getInstance().missionCompleted(missionId);
    }

    public static void missionFailed(String missionId, String failcode) {
        OneAnalyticsManager.getInstance().missionFailed(missionId, failcode);
    }

    public static void setPlayerLevel(int level) {
        OneAnalyticsManager.getInstance().setPlayerLevel(level);
    }

    /**
     * Values are stringified as in trackEvent, so the Object-typed map holds only Strings, e.g.
     * {"coins":100} stores "100". Because the manager call sits inside the try, malformed JSON
     * skips setDefaultRemoteConfig entirely instead of passing an empty map.
     */
    public static void setDefaultRemoteConfig(String configJson) {
        Map<String, Object> defConfig = new HashMap<String,Object>();
        try {
            JSONObject config_json = new JSONObject(configJson);
            Iterator<String> keys = config_json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String value = config_json.get(key).toString();
                defConfig.put(key, value);
            }
            RemoteConfigManager.getInstance().setDefaultRemoteConfig(defConfig);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public static void fetchRemoteConfig() {
        RemoteConfigManager.getInstance().fetchRemoteConfig();
    }

    public static String getRemoteConfig(String key) {
        return RemoteConfigManager.getInstance().getRemoteConfig(key);
    }

    public static void activateRemoteFetched() {
        RemoteConfigManager.getInstance().activateRemoteFetched();
    }

    /**
     * Converts the manager's readiness flag to 1 or 0; all remote config calls here run on the
     * caller's thread.
     */
    public static int isRemoteConfigReady() {
        return RemoteConfigManager.getInstance().isRemoteConfigsReady() ? 1 : 0;
    }

    public static void launchAppReview() {
        OneSDK.launchAppReview();
    }

    public static void checkGDPR() {
        OneSDK.checkGDPR();
    }
}
