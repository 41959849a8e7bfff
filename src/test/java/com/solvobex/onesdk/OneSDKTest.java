/*
 * Checks the device and system side of OneSDKJNIBridge on a started Main: ids and sizes read from
 * Android, vibration lengths, the store intent, and the GDPR prompt with what it reports to the
 * game. Each test builds its own Main; the values the bridge reads are set through Robolectric
 * shadows or @Config. The vibration and store checks run without idle(), so those effects must
 * happen inside the bridge call.
 */
package com.solvobex.onesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.cyrefen.break3d.BuildConfig;
import com.cyrefen.break3d.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/** Device facts, vibration, store, GDPR. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKTest {

    private static Main startMain() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceFacts() {
        Main main = startMain();
        // Set after Main has started, so getAndroidId must read the setting at call time.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "8f14e45fceea167a");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is 3 GiB, 3,221,225,472, which getTotalMemory must return unchanged.
        memory.totalMem = 3L << 30;
        shadowOf(main.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        assertEquals("8f14e45fceea167a", OneSDKJNIBridge.getAndroidId());
        assertEquals(BuildConfig.VERSION_NAME, OneSDKJNIBridge.getVersion());
        assertEquals("android", OneSDKJNIBridge.getChannelName());
        assertEquals(3L << 30, OneSDKJNIBridge.getTotalMemory());
        // The default qualifiers give a normal-size screen, so it is not a pad and has no notch.
        assertEquals(0, OneSDKJNIBridge.isPad());
        assertEquals(0, OneSDKJNIBridge.isNotchScreen());
        String deviceId = OneSDKJNIBridge.getDeviceId();
        // 36 characters long, and a second call returns the same id.
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, OneSDKJNIBridge.getDeviceId());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aLargeScreenIsAPad() {
        startMain();
        assertEquals(1, OneSDKJNIBridge.isPad());
    }

    @Test
    public void fourVibrationsOfDifferentLengths() {
        ShadowVibrator vibrator = shadowOf(startMain().getSystemService(Vibrator.class));
        long[] lengths = new long[4];
        OneSDKJNIBridge.vibrateShort();
        // getMilliseconds gives the length of the latest vibration, so it is read after each call.
        lengths[0] = vibrator.getMilliseconds();
        OneSDKJNIBridge.vibrateLong();
        lengths[1] = vibrator.getMilliseconds();
        OneSDKJNIBridge.vibrate("light");
        lengths[2] = vibrator.getMilliseconds();
        OneSDKJNIBridge.vibrate("Light");
        lengths[3] = vibrator.getMilliseconds();
        // Short is 100 ms and long is 500 ms; "light" and "Light" give 30 and 15 ms, so the style
        // name is matched case-sensitively.
        assertArrayEquals(new long[] {100, 500, 30, 15}, lengths);
    }

    @Test
    public void openApplicationMarketShowsThatAppsStorePage() {
        Main main = startMain();
        OneSDKJNIBridge.openApplicationMarket("com.example.other");
        // The market intent uses the package name passed in, not this app's.
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(main.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void checkGDPRAsksOnceAndKeepsTheAnswer() {
        startMain();
        OneSDKJNIBridge.checkGDPR();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining closes the dialog and reports onGDPRChecked(0).
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        OneSDKJNIBridge.checkGDPR();
        idle();
        // A second check shows no new dialog, since the latest is still the first one, yet it
        // reports the kept answer again, so 0 is logged twice and 1 never.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            assertFalse(item.msg.contains("onGDPRChecked(1)"));
            answers += item.msg.contains("NativeCallBack.onGDPRChecked(0)") ? 1 : 0;
        }
        assertEquals(2, answers);
    }
}
