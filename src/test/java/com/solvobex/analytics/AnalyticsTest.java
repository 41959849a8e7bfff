/*
 * Sends one call of each analytics kind through OneSDKJNIBridge after Main starts, then checks the
 * log lines under the tags "GameAnalytics" and "TalkingData" for the values each SDK was handed.
 * containsAll lets start-up lines and lines from other calls sit among the expected ones, and each
 * assertion message prints the whole list when it fails.
 */
package com.solvobex.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrefen.break3d.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Messages logged under the given tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void bridgeCallsReachTheSdksWithTheirValues() {
        Robolectric.buildActivity(Main.class).setup();
        // A JSON parameter string: GameAnalytics gets only the event name, TalkingData gets the
        // parameters as a map.
        OneSDKJNIBridge.trackEvent("level_up", "{\"lvl\":3,\"mode\":\"hard\"}");
        // Text that is not JSON still sends the event, with an empty parameter map to TalkingData.
        OneSDKJNIBridge.trackEvent("opened", "not json");
        // amount must be logged in cents: 1.5f gives 150, and 4.99f gives 499, which needs
        // rounding, since 4.99f × 100 is just under 499 and a plain int cast would give 498.
        OneSDKJNIBridge.trackPurchase("t1", 1.5f, "gems", "pack_l", "r1");
        OneSDKJNIBridge.trackPurchase("t2", 4.99f, "gems", "pack_s", "r2");
        OneSDKJNIBridge.missionFailed("m7", "timeout");
        // The int 100 shows up as 100.0 in the TalkingData line, so it is passed on as a
        // floating-point value.
        OneSDKJNIBridge.trackChargeRequest("o1", "gold_100", 0.99, "USD", 100, "google");
        OneSDKJNIBridge.setPlayerLevel(4);
        // Runs anything the bridge posted to the main looper before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> ga = logs("GameAnalytics");
        assertTrue(ga.toString(), ga.containsAll(Arrays.asList(
                "design eventId=level_up",
                "design eventId=opened",
                "business transactionId=t1 amount=150 itemType=gems itemId=pack_l receipt=r1",
                "business transactionId=t2 amount=499 itemType=gems itemId=pack_s receipt=r2")));
        List<String> td = logs("TalkingData");
        assertTrue(td.toString(), td.containsAll(Arrays.asList(
                "onEvent eventId=opened params={}",
                "mission onFailed missionId=m7 cause=timeout",
                "onChargeRequest orderId=o1 iapId=gold_100 currencyAmount=0.99 currencyType=USD"
                        + " virtualCurrencyAmount=100.0 paymentType=google",
                "setLevel level=4")));
        // parameter order in the map is not fixed
        assertTrue(td.toString(), td.contains("onEvent eventId=level_up params={lvl=3, mode=hard}")
                || td.contains("onEvent eventId=level_up params={mode=hard, lvl=3}"));
    }
}
