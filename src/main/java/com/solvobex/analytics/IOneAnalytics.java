/*
 * Every method has an empty default, so an implementation overrides only what its service records,
 * and OneAnalyticsManager can call every method on every registered one.
 */
package com.solvobex.analytics;

import java.util.Map;

/**
 * One analytics service. Each call does nothing unless the service takes that kind of data.
 */
public interface IOneAnalytics {

    /**
     * Takes no account argument; an implementation supplies its own.
     */
    default void trackLogin() {
    }

    /**
     * amount is in cents.
     */
    default void trackPurchase(String transactionId, int amount, String itemType, String itemId, String receipt) {
    }

    /**
     * Start, completed and fail share name and progress, so a service can pair them.
     */
    default void trackStartProgression(String name, int progress) {
    }

    default void trackCompletedProgression(String name, int progress) {
    }

    default void trackFailProgression(String name, int progress) {
    }

    default void trackError(String errorMsg) {
    }

    default void trackJSError(String name, String message, String traceback) {
    }

    /**
     * params may be dropped: the GameAnalytics implementation records only the name.
     */
    default void trackEvent(String name, Map<String, String> params) {
    }

    default void setTrackValue(String key, String value) {
    }

    default void addVirtualCurrency(String currencyName, double amount) {
    }

    default void consumeVirtualCurrency(String currencyName, int amount, double balance) {
    }

    default void consumeItem(String itemName, int amount) {
    }

    /**
     * amount and currencyAmount pass through unconverted, so callers choose their units.
     */
    default void trackChargeRequest(String orderId, String productId, double amount, String currencyName, double currencyAmount, String paymentType) {
    }

    default void trackChargeSuccess(String orderId) {
    }

    default void missionBegan(String missionId) {
    }

    default void missionCompleted(String missionId) {
    }

    default void missionFailed(String missionId, String failCode) {
    }

    default void setPlayerLevel(int level) {
    }
}
