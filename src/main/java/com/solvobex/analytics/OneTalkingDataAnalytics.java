/*
 * Maps the shared analytics calls onto TalkingData's static game analytics classes; progressions,
 * errors, JS errors and purchases fall to the empty defaults and are not recorded. initAppInfo
 * must run before the rest.
 */
package com.solvobex.analytics;

import android.content.Context;

import com.solvobex.onesdk.OneSDK;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

/**
 * TalkingData game analytics: events with parameters, account and level, missions, virtual
 * currency and items. The account is the device id.
 */
public class OneTalkingDataAnalytics implements IOneAnalytics {

    public void initAppInfo(Context context, String appId, String channel) {
        TalkingDataGA.init(context, appId, channel);
    }

    @Override
    public void trackLogin() {
        // The account id is OneSDK.getDeviceId, a random id kept in preferences, so it stays the
        // same across launches until app data is cleared.
        TDGAAccount.setAccount(OneSDK.getDeviceId());
    }

    @Override
    public void trackEvent(String name, Map<String, String> params) {
        // params goes to the library as given.
        TalkingDataGA.onEvent(name, params);
    }

    @Override
    public void setTrackValue(String key, String value) {
        // Passed to setGlobalKV, unlike trackEvent's per-event params.
        TalkingDataGA.setGlobalKV(key, value);
    }

    @Override
    public void addVirtualCurrency(String currencyName, double amount) {
        TDGAVirtualCurrency.onReward(currencyName, amount);
    }

    @Override
    public void consumeVirtualCurrency(String currencyName, int amount, double balance) {
        // amount is an int here while addVirtualCurrency takes a double.
        TDGAVirtualCurrency.onConsume(currencyName, amount, balance);
    }

    @Override
    public void consumeItem(String itemName, int amount) {
        TDGAItem.onUse(itemName, amount);
    }

    @Override
    public void trackChargeRequest(String orderId, String productId, double amount, String currencyName, double currencyAmount, String paymentType) {
        // The order id links this request to the matching trackChargeSuccess call.
        TDGAVirtualCurrency.onChargeRequest(orderId, productId, amount, currencyName, currencyAmount, paymentType);
    }

    @Override
    public void trackChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    @Override
    public void missionBegan(String missionId) {
        TDGAMission.onBegin(missionId);
    }

    @Override
    public void missionCompleted(String missionId) {
        TDGAMission.onCompleted(missionId);
    }

    @Override
    public void missionFailed(String missionId, String failCode) {
        TDGAMission.onFailed(missionId, failCode);
    }

    @Override
    public void setPlayerLevel(int level) {
        TDGAAccount.setLevel(level);
    }
}
