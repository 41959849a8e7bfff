// Stand-in for the GameAnalytics Android SDK entry point: logs each call (tag "GameAnalytics"), no network.
package com.gameanalytics.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Keeps no state and never checks its arguments, unlike the real SDK, which must be initialized
 * first and rejects malformed event ids.
 */
public class GameAnalytics {

    private static final String TAG = "GameAnalytics";

    public static void initializeWithGameKey(Context context, String gameKey, String secretKey) {
        Log.i(TAG, "initialize gameKey=" + gameKey + " secretKey=" + secretKey);
    }

    /**
     * amount is in cents.
     */
    public static void addBusinessEvent(String transactionId, int amount, String itemType, String itemId, String receipt) {
        Log.i(TAG, "business transactionId=" + transactionId + " amount=" + amount + " itemType=" + itemType
                + " itemId=" + itemId + " receipt=" + receipt);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String progression, int score) {
        Log.i(TAG, "progression status=" + status + " progression=" + progression + " score=" + score);
    }

    public static void addErrorEvent(String message) {
        Log.i(TAG, "error message=" + message);
    }

    public static void addDesignEvent(String eventId) {
        Log.i(TAG, "design eventId=" + eventId);
    }
}
