/*
 * Fans each analytics call out to every registered service in list order, by implementing the same
 * interface and looping over the current list. The list is swapped whole by setAnalyticses and
 * never changed in place, so a loop already running keeps the old list while new calls see the new
 * one. An exception from one service stops the loop, and the services after it miss that call.
 * Until OneSDK.AddAnalyticses runs the list is empty and every call does nothing.
 */
package com.solvobex.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands every analytics call to each registered analytics, in registration order.
 */
public class OneAnalyticsManager implements IOneAnalytics {

    private static final OneAnalyticsManager sInstance = new OneAnalyticsManager();

    /**
     * volatile so a list set on one thread is seen by calls on another; the reference is replaced,
     * never the contents.
     */
    private volatile List<IOneAnalytics> mAnalyticses = new ArrayList<IOneAnalytics>();

    public static OneAnalyticsManager getInstance() {
        return sInstance;
    }

    /**
     * Replaces the registered analytics with a copy of list.
     */
    public void setAnalyticses(List<IOneAnalytics> list) {
        // The copy keeps later changes to the caller's list from reaching the loops; a null list
        // throws NullPointerException.
        mAnalyticses = new ArrayList<IOneAnalytics>(list);
    }

    @Override
    public void trackLogin() {
        // Every method below follows this pattern: the loop reads the field once and calls the
        // same method on each entry.
        for (IOneAnalytics a : mAnalyticses) a.trackLogin();
    }

    @Override
    public void trackPurchase(String transactionId, int amount, String itemType, String itemId, String receipt) {
        // amount stays in cents as the interface documents; nothing is converted here.
        for (IOneAnalytics a : mAnalyticses) a.trackPurchase(transactionId, amount, itemType, itemId, receipt);
    }

    @Override
    public void trackStartProgression(String name, int progress) {
        for (IOneAnalytics a : mAnalyticses) a.trackStartProgression(name, progress);
    }

    @Override
    public void trackCompletedProgression(String name, int progress) {
        for (IOneAnalytics a : mAnalyticses) a.trackCompletedProgression(name, progress);
    }

    @Override
    public void trackFailProgression(String name, int progress) {
        for (IOneAnalytics a : mAnalyticses) a.trackFailProgression(name, progress);
    }

    @Override
    public void trackError(String errorMsg) {
        for (IOneAnalytics a : mAnalyticses) a.trackError(errorMsg);
    }

    @Override
    public void trackJSError(String name, String message, String traceback) {
        for (IOneAnalytics a : mAnalyticses) a.trackJSError(name, message, traceback);
    }

    @Override
    public void trackEvent(String name, Map<String, String> params) {
        // params is the same map for every service, so one that changes it affects the next.
        for (IOneAnalytics a : mAnalyticses) a.trackEvent(name, params);
    }

    @Override
    public void setTrackValue(String key, String value) {
        for (IOneAnalytics a : mAnalyticses) a.setTrackValue(key, value);
    }

    @Override
    public void addVirtualCurrency(String currencyName, double amount) {
        for (IOneAnalytics a : mAnalyticses) a.addVirtualCurrency(currencyName, amount);
    }

    @Override
    public void consumeVirtualCurrency(String currencyName, int amount, double balance) {
        for (IOneAnalytics a : mAnalyticses) a.consumeVirtualCurrency(currencyName, amount, balance);
    }

    @Override
    public void consumeItem(String itemName, int amount) {
        for (IOneAnalytics a : mAnalyticses) a.consumeItem(itemName, amount);
    }

    @Override
    public void trackChargeRequest(String orderId, String productId, double amount, String currencyName, double currencyAmount, String paymentType) {
        for (IOneAnalytics a : mAnalyticses) a.trackChargeRequest(orderId, productId, amount, currencyName, currencyAmount, paymentType);
    }

    @Override
    public void trackChargeSuccess(String orderId) {
        for (IOneAnalytics a : mAnalyticses) a.trackChargeSuccess(orderId);
    }

    @Override
    public void missionBegan(String missionId) {
        for (IOneAnalytics a : mAnalyticses) a.missionBegan(missionId);
    }

    @Override
    public void missionCompleted(String missionId) {
        for (IOneAnalytics a : mAnalyticses) a.missionCompleted(missionId);
    }

    @Override
    public void missionFailed(String missionId, String failCode) {
        for (IOneAnalytics a : mAnalyticses) a.missionFailed(missionId, failCode);
    }

    @Override
    public void setPlayerLevel(int level) {
        for (IOneAnalytics a : mAnalyticses) a.setPlayerLevel(level);
    }
}
