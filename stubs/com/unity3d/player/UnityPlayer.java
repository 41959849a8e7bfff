// Stand-in for the Unity engine: an empty view in place of the game, and a message sink that logs.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs the message instead of delivering it to a GameObject, so a run shows what the game got. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity queues the message; this stub logs it at once.
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
