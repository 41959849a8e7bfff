/*
 * Static entry point that ties the game to the ad, analytics and payment managers. initialize must
 * run first: nearly every method reads the stored activity, application context or game listener,
 * and a call before it fails on null. The Add methods hand lists to the managers; the lifecycle
 * methods loop over OneAdManager's channels in registration order; the rest answer device
 * questions, open the store, vibrate, and run the one-time consent prompt, whose answer reaches
 * the game as a message. All state is static and shared across the process.
 */
package com.solvobex.onesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowInsets;

import com.cyrefen.break3d.R;
import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;

import java.util.List;
import java.util.UUID;

/**
 * Holds the game's activity and listener, hands the activity lifecycle to every ad channel, and
 * answers the device and store calls of OneSDKJNIBridge.
 */
public class OneSDK {

    private static final String TAG = "OneSDK";
    private static final String PREFS = "onesdk";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_GDPR = "gdpr_consent";
    /**
     * Manifest meta-data that names the distribution channel.
     */
    private static final String META_CHANNEL = "CHANNEL";

    /**
     * Other classes also read it through getActivity for permission prompts and contexts.
     */
    private static Activity sActivity;
    /**
     * Application context, kept apart from the activity so device and preference calls do not
     * depend on it.
     */
    private static Context sContext;
    private static OneGameListener sGameListener;
    private static IOneNotification sNotification;
    /**
     * Made when the class loads and bound to the main looper, so posted work always runs on the UI
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void initialize(Activity activity, Context context, OneGameListener gameListener, IOneNotification notification) {
        sActivity = activity;
        sContext = context.getApplicationContext();
        sGameListener = gameListener;
        sNotification = notification;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static OneGameListener getGameListener() {
        return sGameListener;
    }

    public static IOneNotification getNotificationInterface() {
        return sNotification;
    }

    public static void AddPaymentChannels(List<IOnePaymentChannel> channels) {
        OnePaymentChannelManager.getInstance().setChannels(channels);
    }

    public static void AddAnalyticses(List<IOneAnalytics> analyticses) {
        OneAnalyticsManager.getInstance().setAnalyticses(analyticses);
    }

    public static void AddAdChannels(List<OneAdChannel> channels) {
        OneAdManager.getInstance().setChannels(channels);
    }

    /**
     * Goes through the game listener, so it needs initialize first; which thread runs it is the
     * game's choice.
     */
    public static void AsyncRun(Runnable r) {
        sGameListener.runOnJavaThread(r);
    }

    /**
     * Runs on the main looper after delayMillis; the handler's boolean result is dropped.
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable r, long delayMillis) {
        sMainHandler.postDelayed(r, delayMillis);
    }

    /**
     * init comes before each channel's onCreate so the channel has its activity and listener when
     * onCreate runs; channels added after this call miss both.
     */
    public static void onCreate(Bundle savedInstanceState) {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.init(sActivity, OneAdManager.getInstance());
            channel.onCreate(savedInstanceState);
        }
    }

    public static void onStart() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onStart();
        }
    }

    public static void onRestart() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onRestart();
        }
    }

    public static void onResume() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onResume();
        }
    }

    public static void onPause() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onPause();
        }
    }

    public static void onStop() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onStop();
        }
    }

    public static void onDestroy() {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onDestroy();
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onSaveInstanceState(outState);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onNewIntent(intent);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Every channel gets the result, whatever the others return; the returned values are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True when an ad channel consumed the press.
     */
    public static boolean onBackPressed() {
        // Stops at the first channel that consumes the press, so later channels never see it.
        for (OneAdChannel channel : OneAdManager.getInstance().getChannels()) {
            if (channel.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A per-device value from platform settings, unlike getDeviceId, which is this app's own
     * stored random id.
     */
    public static String GetAndroidId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersion() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; empty text keeps callers free of null.
            return "";
        }
    }

    public static boolean isPad() {
        // Masks out the size bits of screenLayout; large and xlarge count as a pad, normal and
        // small do not.
        int size = sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the screen has a display cutout (API 28 and later).
     */
    public static boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || sActivity == null) {
            return false;
        }
        // Root insets are null before the view is attached, which reads as no cutout.
        WindowInsets insets = sActivity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static String getChannelName() {
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data and a missing CHANNEL key both give empty text.
            return info.metaData != null ? info.metaData.getString(META_CHANNEL, "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Total memory of the device in bytes.
     */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * An id made on the first call and kept in SharedPreferences.
     */
    public static synchronized String getDeviceId() {
        // Synchronized so two first calls cannot each make and store a different id.
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned at once and later reads of the
            // same preferences see it.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static void vibrateShort() {
        // Amplitude runs 1 to 255, so short and long vibrate at full strength, light and
        // more-light weaker.
        vibrate(100, 255);
    }

    public static void vibrateLong() {
        vibrate(500, 255);
    }

    public static void vibrateLight() {
        vibrate(30, 100);
    }

    public static void vibrateMoreLight() {
        vibrate(15, 40);
    }

    private static void vibrate(long millis, int amplitude) {
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude));
        } else {
            // Before API 26 there is no amplitude, so the patterns differ only in length.
            vibrator.vibrate(millis);
        }
    }

    public static void openApplicationMarket(String bundleId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bundleId));
        // Needed because the application context has no task of its own to start an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app for market links the call only logs.
            Log.e(TAG, "no store app for " + bundleId);
        }
    }

    /**
     * Opens this app's own store page.
     */
    public static void launchAppReview() {
        openApplicationMarket(sContext.getPackageName());
    }

    /**
     * Asks for consent once and keeps the answer; the game gets it as onGDPRChecked with "1"
     * (accepted) or "0" (declined), on every call.
     */
    public static void checkGDPR() {
        final SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A stored answer is sent right away, on the caller's thread, with no dialog.
        if (prefs.contains(KEY_GDPR)) {
            sendGDPR(prefs.getBoolean(KEY_GDPR, false));
            return;
        }
        // The dialog has to be built on the UI thread, so it is posted to the main looper and the
        // game hears back later, from the click.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only two buttons exist and the dialog cannot be cancelled, so anything
                        // but positive means declined.
                        boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
                        // Stored so later calls skip the dialog.
                        prefs.edit().putBoolean(KEY_GDPR, accepted).apply();
                        sendGDPR(accepted);
                    }
                };
                // Built on the activity, not the application context, because a dialog needs a
                // window; setCancelable(false) forces one of the two buttons.
                new AlertDialog.Builder(sActivity)
                        .setTitle(R.string.gdpr_title)
                        .setMessage(R.string.gdpr_message)
                        .setPositiveButton(R.string.gdpr_accept, onClick)
                        .setNegativeButton(R.string.gdpr_decline, onClick)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    private static void sendGDPR(boolean accepted) {
        // The message is "1" or "0", never empty.
        sGameListener.sendMessage("onGDPRChecked", accepted ? "1" : "0");
    }
}
