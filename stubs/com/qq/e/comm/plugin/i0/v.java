// Stand-in for the ad plugin's stats reporter v: logs each event instead of sending it.
package com.qq.e.comm.plugin.i0;

import android.util.Log;

public class v {
    private static final String TAG = "Stats";

    /** detail: optional extra context, logged when not null. */
    public static void a(int event, Object detail, int value) {
        Log.i(TAG, "event " + event + " value " + value + (detail != null ? " " + detail : ""));
    }

    public static void b(int event, Object detail, int value, f extras) {
        Log.i(TAG, "event " + event + " value " + value + (detail != null ? " " + detail : "")
                + " " + extras);
    }
}
