/*
 * NotificationsManager implements it; unschedule takes no id and cancels every scheduled alert.
 */
package com.solvobex.onesdk;

/**
 * Local notifications that the game schedules through OneSDKJNIBridge.
 */
public interface IOneNotification {

    void scheduleNotification(int seconds, String alertText, String alertAction, int badgeNumber);

    void unscheduleNotification();
}
