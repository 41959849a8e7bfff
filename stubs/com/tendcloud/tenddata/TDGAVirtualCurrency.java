// Stand-in for the TalkingData game SDK's virtual currency (charges, rewards, spending): logs each call (tag "TalkingData").
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest orderId=" + orderId + " iapId=" + iapId + " currencyAmount=" + currencyAmount
                + " currencyType=" + currencyType + " virtualCurrencyAmount=" + virtualCurrencyAmount + " paymentType=" + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess orderId=" + orderId);
    }

    public static void onReward(String currencyName, double amount) {
        Log.i(TalkingDataGA.TAG, "onReward currencyName=" + currencyName + " amount=" + amount);
    }

    public static void onConsume(String currencyName, int amount, double balance) {
        Log.i(TalkingDataGA.TAG, "onConsume currencyName=" + currencyName + " amount=" + amount + " balance=" + balance);
    }
}
