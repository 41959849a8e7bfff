// Stand-in for the TalkingData game SDK's items: logs each call (tag "TalkingData").
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {

    public static void onUse(String item, int number) {
        Log.i(TalkingDataGA.TAG, "item onUse item=" + item + " number=" + number);
    }
}
