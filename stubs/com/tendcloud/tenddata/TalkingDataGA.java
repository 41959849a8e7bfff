// Stand-in for the TalkingData game analytics SDK entry point: logs each call (tag "TalkingData"), no network.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {

    static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init appId=" + appId + " channelId=" + channelId);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        Log.i(TAG, "onEvent eventId=" + eventId + " params=" + params);
    }

    public static void setGlobalKV(String key, String value) {
        Log.i(TAG, "setGlobalKV key=" + key + " value=" + value);
    }
}
