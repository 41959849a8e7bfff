/*
 * Robolectric tests that drive the real activities. They check that the splash hands off to Main,
 * that Main's setup wires notifications, ads, login and remote params, that lifecycle and back
 * events reach ad channels, the quit dialog, and alarm-backed notifications. Each test builds its
 * own activity, calls idle to run posted main-looper work before asserting, and uses logs to read
 * what the app wrote under a tag, since many effects show only in the log.
 */
package com.cyrefen.break3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.solvobex.ads.OneAdChannelUpArpu;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Launch, Main's start, lifecycle, back key, local notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs everything queued on the main looper now; without it, posted work such as the splash
     * hand-off hasn't happened yet when the asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every message logged under tag, one per line, so a test can look for a substring
     * anywhere in that tag's output.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void launcherOpensSplashThenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        UnityMain splash = Robolectric.buildActivity(UnityMain.class).setup().get();
        idle();
        // The splash must have started Main, checked by class name, and then finished itself.
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(logs("HNCUnionSDK").contains("onApplicationCreate"));
    }

    @Test
    public void mainStartSetsUpChannelAdsLoginAndGlobalParams() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        assertSame(main, GameHelper.mainActivity);
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel(main.getString(R.string.channel_id)));
        assertEquals(1, OneSDKJNIBridge.isInterstitialAdReady("pass"));
        // The log text doubles as the failure message, so a mismatch prints what Unity did
        // receive. The prefix requires adInterval to be 30 and the first key.
        assertTrue(logs("Unity"), logs("Unity").contains("NativeCallBack.onGlobalParam({\"adInterval\":30"));
        assertTrue(logs("Main").contains("login onSuccess"));
    }

    @Test
    public void lifecycleAndBackPressReachEveryAdChannel() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        final List<String> calls = new ArrayList<>();
        // Added after setup, so only the later pause, resume and back calls can reach it, and the
        // order in calls shows their sequence.
        OneSDK.AddAdChannels(Collections.singletonList(new OneAdChannelUpArpu() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public boolean onBackPressed() {
                calls.add("back");
                // Returning true claims the back press, which the isFinishing check below relies
                // on: Main must not also finish itself.
                return true;
            }
        }));
        controller.pause().resume();
        controller.get().onBackPressed();
        assertEquals(Arrays.asList("pause", "resume", "back"), calls);
        assertFalse(controller.get().isFinishing());
        assertTrue(logs("HNCUnionSDK").contains("onPause"));
    }

    @Test
    public void backKeyAsksToQuitCancelKeepsTheGameQuitEndsIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The key-down alone must be consumed and open the quit dialog.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Quitting ends the process through System.exit. This manager turns that exit into a
        // SecurityException so the JVM survives, while checkPermission allows everything else,
        // including setting the manager back to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit runs in work posted to the main looper, so it is idle that throws.
            assertThrows(SecurityException.class, AppTest::idle);
        } finally {
            // Restored in finally so later tests don't run with exit blocked.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmFiresAndUnscheduleCancels() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        OneSDKJNIBridge.scheduleNotification(60, "Come back!", "Break 3D", 7);
        idle();
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The first argument is seconds: 60 schedules a trigger 60000 ms after the current elapsed
        // realtime.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        idle();
        // The id passed when scheduling, 7, becomes the notification's id.
        Notification posted = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Break 3D", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back!", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(main.getString(R.string.channel_id), posted.getChannelId());
        assertEquals(Main.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        OneSDKJNIBridge.scheduleNotification(60, "Again", "Break 3D", 8);
        // One unschedule call with no id clears the alarm pending for id 8, leaving none
        // scheduled.
        OneSDKJNIBridge.unscheduleNotification();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
