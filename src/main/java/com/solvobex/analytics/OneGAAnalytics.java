/*
 * Maps the shared analytics calls onto static GameAnalytics calls; calls it does not override fall
 * to the empty defaults. initAppInfo must run before events are sent.
 */
package com.solvobex.analytics;

import android.content.Context;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.Map;

/**
 * GameAnalytics: purchases as business events, progressions, errors, and events as design events
 * (GameAnalytics design events take no parameters).
 */
public class OneGAAnalytics implements IOneAnalytics {

    /**
     * context and keys go straight to the library; the rest of the class relies on this call
     * having run.
     */
    public void initAppInfo(Context context, String gameKey, String secretKey) {
        GameAnalytics.initializeWithGameKey(context, gameKey, secretKey);
    }

    @Override
    public void trackPurchase(String transactionId, int amount, String itemType, String itemId, String receipt) {
        GameAnalytics.addBusinessEvent(transactionId, amount, itemType, itemId, receipt);
    }

    @Override
    public void trackStartProgression(String name, int progress) {
        GameAnalytics.addProgressionEvent(GAProgressionStatus.Start, name, progress);
    }

    @Override
    public void trackCompletedProgression(String name, int progress) {
        GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, name, progress);
    }

    @Override
    public void trackFailProgression(String name, int progress) {
        GameAnalytics.addProgressionEvent(GAProgressionStatus.Fail, name, progress);
    }

    @Override
    public void trackError(String errorMsg) {
        GameAnalytics.addErrorEvent(errorMsg);
    }

    @Override
    public void trackJSError(String name, String message, String traceback) {
        // JS errors become one error text: name, a colon, the message, then the traceback on a new
        // line; name TypeError with message x is null starts "TypeError: x is null".
        GameAnalytics.addErrorEvent(name + ": " + message + "\n" + traceback);
    }

    @Override
    public void trackEvent(String name, Map<String, String> params) {
        GameAnalytics.addDesignEvent(name);
    }
}
