// Stand-in for the ad + sign-in union SDK: its entry point. Lifecycle calls are only logged; login
// gives a guest, quit asks in a Quit/Cancel dialog, custom data answers a fixed JSON string.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

public class HNCUnionSDK {

    private static final String TAG = "HNCUnionSDK";

    /** The global params the stand-in answers to requestCustomData. */
    public static final String CUSTOM_DATA = "{\"adInterval\":30,\"showRate\":true}";

    private static void log(String call) {
        Log.d(TAG, call);
    }

    public static void onApplicationCreate(Application app) {
        log("onApplicationCreate");
    }

    public static void attachBaseContext(Context context) {
        log("attachBaseContext");
    }

    public static void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
        log("onApplicationConfigurationChanged");
    }

    public static void onApplicationTerminate(Application app) {
        log("onApplicationTerminate");
    }

    public static void onApplicationLowMemory(Application app) {
        log("onApplicationLowMemory");
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    /** Posts onSuccess with the CUSTOM_DATA JSON. */
    public static void requestCustomData(Activity activity, final IHNCustomListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                log("requestCustomData onSuccess " + CUSTOM_DATA);
                listener.onSuccess(CUSTOM_DATA);
            }
        });
    }

    /** Posts onSuccess with a guest whose id is the device's ANDROID_ID. */
    public static void login(Activity activity, final IHNELoginResultListener listener) {
        final UserInfo guest = new UserInfo(
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), "Guest");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                log("login onSuccess " + guest);
                listener.onSuccess(guest);
            }
        });
    }

    /** Shows a dialog: "Quit" reports onQuit, "Cancel" reports onCancel. */
    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
