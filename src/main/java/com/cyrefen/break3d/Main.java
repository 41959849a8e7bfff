/*
 * Unity activity that hosts the game and wires two SDK layers into it. On creation it registers
 * with HNCUnionSDK, initializes OneSDK with this activity and NotificationsManager, registers
 * analytics and ad channels, requests custom data for Unity and starts login. Most lifecycle
 * callbacks forward to HNCUnionSDK, OneSDK or both after the superclass handler. As
 * OneGameListener it posts work through mHandler and sends named messages into Unity.
 * GameHelper.mainActivity refers to this activity from onCreate until onDestroy.
 */
package com.cyrefen.break3d;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelUpArpu;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneGAAnalytics;
import com.solvobex.analytics.OneTalkingDataAnalytics;
import com.solvobex.onesdk.OneGameListener;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.IOnePaymentChannel;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class Main extends UnityPlayerActivity implements OneGameListener {

    private static String TAG = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HNCUnionSDK.onMainActivityCreate(this);
        // Runs before every OneSDK.Add* call. OneSDK.onCreate receives the saved state only after
        // all analytics and ad channels are registered.
        OneSDK.initialize(this, this, this, NotificationsManager.getInstance());
        NotificationsManager.getInstance().initNotification(getString(R.string.channel_name), getString(R.string.channel_description), getString(R.string.channel_id));
        OneSDK.AddPaymentChannels(createPaymentChannel());
        OneSDK.AddAnalyticses(createAnalyticses());
        OneSDK.AddAdChannels(createAdChannels());
        OneSDK.onCreate(savedInstanceState);
        // Set only after OneSDK setup and reset to null in onDestroy, so readers must handle a
        // null activity.
        GameHelper.mainActivity = this;
        HNCUnionSDK.requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess:" + data);
                // On success the raw data string is forwarded to Unity's onGlobalParam. On failure
                // nothing reaches Unity.
                sendMessage("onGlobalParam", data);
            }

            @Override
            public void onFail(String error) {
            }
        });
        login();
    }

    /**
     * Returns an empty list, so OneSDK gets no payment channel from this activity.
     */
    protected List<IOnePaymentChannel> createPaymentChannel() {
        List<IOnePaymentChannel> result = new ArrayList<IOnePaymentChannel>();
        return result;
    }

    /**
     * Both analytics backends are configured from string resources, except that
     * OneTalkingDataAnalytics also receives the literal "android".
     */
    protected List<IOneAnalytics> createAnalyticses() {
        List<IOneAnalytics> result = new ArrayList<IOneAnalytics>();
        OneGAAnalytics ga = new OneGAAnalytics();
        ga.initAppInfo(this, getString(R.string.ga_id), getString(R.string.ga_secret));
        result.add(ga);
        OneTalkingDataAnalytics talkingdata = new OneTalkingDataAnalytics();
        talkingdata.initAppInfo(this, getString(R.string.talking_data_id), "android");
        result.add(talkingdata);

        return result;
    }

    /**
     * Registers OneAdChannelUpArpu as the only ad channel.
     */
    protected List<OneAdChannel> createAdChannels() {
        List<OneAdChannel> result = new ArrayList<OneAdChannel>();
        result.add(new OneAdChannelUpArpu());
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        HNCUnionSDK.onStart(this);
        OneSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
        OneSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);
        OneSDK.onResume();
        Log.e(TAG, "Main onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(this);
        OneSDK.onPause();
        Log.e(TAG, "Main onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
        OneSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNCUnionSDK.onDestroy(this);
        OneSDK.onDestroy();
        // Cleared here so GameHelper does not keep a destroyed activity reachable.
        GameHelper.mainActivity = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OneSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // OneSDK gets the first chance to consume Back. When it returns true, the default finish
        // behaviour is skipped.
        if (OneSDK.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
        OneSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
        OneSDK.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        OneSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only HNCUnionSDK receives permission results; OneSDK is not told.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Built with the Looper of whichever thread first initialises Main. runOnJavaThread posts
     * every Runnable to it.
     */
    static Handler mHandler = new Handler();

    @Override
    public void runOnGLThread(Runnable r) {
    }

    @Override
    public void runOnJavaThread(Runnable r) {
        mHandler.post(r);
    }

    @Override
    public void sendMessage(String name, String message) {
        // UnitySendMessage calls the method called name on the Unity GameObject named
        // NativeCallBack, passing message as its single string argument.
        UnityPlayer.UnitySendMessage("NativeCallBack", name, message);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of Back is consumed, and it opens HNCUnionSDK's quit flow. The
        // matching ACTION_UP still goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //监控/拦截/屏蔽返回键
            Log.i(TAG, "调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    // Confirming quit finishes the activity, then kills the process and exits the
                    // VM. onCancel does nothing, so the game keeps running.
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts HNCUnionSDK login and only logs the outcome: the user info on success, the error
     * message on failure.
     */
    public void login() {
        HNCUnionSDK.login(this, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    String userId = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userId = userInfo.getUserId();
                    }
                    String userName = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userName = userInfo.getUserName();
                    }

                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

}
