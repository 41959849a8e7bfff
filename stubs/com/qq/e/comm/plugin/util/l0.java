// Stand-in for the ad plugin's main-thread poster l0: runs a Runnable on the main looper.
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public class l0 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(Runnable runnable) {
        MAIN.post(runnable);
    }
}
