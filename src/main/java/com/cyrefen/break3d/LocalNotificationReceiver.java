/*
 * Turns a received broadcast into a system notification. It reads the text, title, id and channel
 * from the intent extras and builds a notification whose tap reopens Main. Sound and vibration are
 * added only during daytime hours, and the notification is then posted.
 */
package com.cyrefen.break3d;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alertText = intent.getStringExtra("alertText");
        String alertTitle = intent.getStringExtra("alertAction");
        // badgeNumber doubles as the notification id below. When the extra is absent it stays -1
        // and nothing is posted, and a repeated number replaces the earlier notification with that
        // id.
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);
        String channelId = intent.getStringExtra("channelId");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(alertTitle)
                .setContentText(alertText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        try {
            // Intent to launch the main activity
            Intent launchIntent = new Intent(context, Main.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From API level S onward, Android requires an explicit mutability flag, so
            // FLAG_IMMUTABLE is added only there. FLAG_UPDATE_CURRENT lets a new broadcast refresh
            // the extras of an existing pending intent that has request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();

            // Sound & Vibration
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The hour range 7..22 is inclusive. At 22:59 the hour is 22, so sound and vibration
            // are added; at 23:10 or 06:59 the notification is posted silently.
            if (hour <= 22 && hour >= 7) {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // Display notification
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (badgeNumber >= 0) {
                notificationManager.notify(badgeNumber, notification);
            }

            Log.i(TAG, "LocalNotificationReceiver::onReceive End.");
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
