/*
 * Fans each payment call out to every registered channel in list order, so with two channels one
 * purchase starts on both. Each public method first asks noChannel, which answers the game with a
 * failure message and stops the call when the list is empty. The channel list is the only shared
 * state, and setChannels swaps it for a fresh copy rather than editing it.
 */
package com.solvobex.payment;

import com.solvobex.onesdk.OneSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each payment call to every registered channel. With none, the game gets a failure message
 * instead (see noChannel).
 */
public class OnePaymentChannelManager {

    private static final OnePaymentChannelManager sInstance = new OnePaymentChannelManager();

    /**
     * Volatile and replaced wholesale, never edited, so a loop sees either the old list or the new
     * one. It starts empty, so every call fails until setChannels runs.
     */
    private volatile List<IOnePaymentChannel> mChannels = new ArrayList<IOnePaymentChannel>();

    public static OnePaymentChannelManager getInstance() {
        return sInstance;
    }

    /**
     * Replaces the registered channels with a copy of list.
     */
    public void setChannels(List<IOnePaymentChannel> list) {
        // Copying means later changes to the caller's list don't reach the manager. A null list
        // throws here.
        mChannels = new ArrayList<IOnePaymentChannel>(list);
    }

    public void purchase(String productId) {
        if (noChannel("onPurchaseFailed", "productId", productId)) return;
        for (IOnePaymentChannel c : mChannels) c.purchase(productId);
    }

    public void requestProducts(String skus) {
        if (noChannel("onGetProductsInfoFailed", "skus", skus)) return;
        for (IOnePaymentChannel c : mChannels) c.requestProducts(skus);
    }

    public void consume(String purchaseId) {
        if (noChannel("onConsumeFailed", "purchaseId", purchaseId)) return;
        for (IOnePaymentChannel c : mChannels) c.consume(purchaseId);
    }

    public void getUnverifiedReceiptList() {
        // There is no argument to echo, so the failure payload carries only the error field.
        if (noChannel("onGetUnverifiedReceiptListFailed", null, null)) return;
        for (IOnePaymentChannel c : mChannels) c.getUnverifiedReceiptList();
    }

    public void restoreTransactions() {
        if (noChannel("onRestoreTransactionsFailed", null, null)) return;
        for (IOnePaymentChannel c : mChannels) c.restoreTransactions();
    }

    /**
     * With no channel registered, sends name with {key: value, "error": "no payment channel"}
     * (key left out when null) to the game and returns true.
     */
    private boolean noChannel(String name, String key, String value) {
        if (!mChannels.isEmpty()) return false;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // With a null key the payload is just {"error":"no payment channel"}.
        if (key != null) m.put(key, value);
        m.put("error", "no payment channel");
        OneSDK.getGameListener().sendMessage(name, new JSONObject(m).toString());
        return true;
    }
}
