// Stand-in for the TalkingData game SDK's player account: logs each call (tag "TalkingData").
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public static void setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount accountId=" + accountId);
    }

    public static void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "setLevel level=" + level);
    }
}
