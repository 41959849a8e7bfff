/*
 * Turns the game's notification requests into alarms: each schedule call builds a broadcast intent
 * carrying the alert text, action, badge number and channel id, and sets a wakeup alarm on elapsed
 * real time. initNotification should run first so the intent carries a channel id and, on API 26
 * and later, that channel exists. The single shared instance keeps the set of scheduled request
 * codes so unscheduleNotification can cancel them all, and both methods lock on it. The context
 * comes from OneSDK's activity, so OneSDK.initialize must have run before any call.
 */
package com.cyrefen.break3d;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.solvobex.onesdk.IOneNotification;
import com.solvobex.onesdk.OneSDK;

import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications as alarms whose broadcast reaches LocalNotificationReceiver.
 */
public class NotificationsManager implements IOneNotification {

    private static final String TAG = "NotificationsManager";
    private static final NotificationsManager sInstance = new NotificationsManager();

    /**
     * Id of the channel made by initNotification; null until then, and each scheduled intent
     * carries whatever value it holds at that moment.
     */
    private String mChannelId;
    /**
     * Request codes of the alarms set and not yet cancelled; the badge number is the request code,
     * so an alert with the same number replaces the earlier one.
     */
    private final Set<Integer> mScheduled = new HashSet<>();

    public static NotificationsManager getInstance() {
        return sInstance;
    }

    public void initNotification(String name, String description, String id) {
        mChannelId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            context().getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public synchronized void scheduleNotification(int seconds, String alertText, String alertAction, int badgeNumber) {
        Intent intent = new Intent(context(), LocalNotificationReceiver.class)
                .putExtra("alertText", alertText)
                .putExtra("alertAction", alertAction)
                .putExtra("badgeNumber", badgeNumber)
                .putExtra("channelId", mChannelId);
        // Elapsed real time keeps counting in deep sleep and ignores wall-clock changes; seconds
        // is widened to long before the multiply, so 3000000 seconds gives 3000000000 ms without
        // int overflow.
        alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L,
                pendingIntent(badgeNumber, intent));
        mScheduled.add(badgeNumber);
        Log.i(TAG, "scheduled in " + seconds + " s: " + alertText);
    }

    @Override
    public synchronized void unscheduleNotification() {
        for (int requestCode : mScheduled) {
            // A fresh intent with only the receiver class matches the scheduled one, because
            // PendingIntent matching ignores extras; the request code picks which alarm is
            // cancelled.
            alarmManager().cancel(pendingIntent(requestCode, new Intent(context(), LocalNotificationReceiver.class)));
        }
        mScheduled.clear();
    }

    private PendingIntent pendingIntent(int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT puts the new extras on an existing matching PendingIntent;
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        return PendingIntent.getBroadcast(context(), requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    private static Context context() {
        return OneSDK.getActivity().getApplicationContext();
    }
}
