/*
 * Checks purchases through OneSDKJNIBridge with and without a payment channel registered in the
 * OnePaymentChannelManager singleton. With none, each call must send the game a failure callback
 * whose JSON names what was asked and the error "no payment channel". With one registered, the
 * call must reach that channel and no failure may be sent. The test that registers a channel
 * empties the list again, since the singleton outlives the test.
 */
package com.solvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * All messages under the "Unity" tag, with the full "UnitySendMessage NativeCallBack." text
     * kept.
     */
    private static List<String> unity() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void withoutChannelTheGameIsToldEachCallFailed() {
        Robolectric.buildActivity(Main.class).setup();
        OneSDKJNIBridge.purchase("gold_100");
        // Product ids go in as one comma-separated string and come back in the failure as the same
        // string under "skus".
        OneSDKJNIBridge.getProductsInfo("gold_100,gold_500");
        OneSDKJNIBridge.restoreTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> got = unity();
        assertTrue(got.toString(), got.containsAll(Arrays.asList(
                "UnitySendMessage NativeCallBack.onPurchaseFailed({\"productId\":\"gold_100\",\"error\":\"no payment channel\"})",
                "UnitySendMessage NativeCallBack.onGetProductsInfoFailed({\"skus\":\"gold_100,gold_500\",\"error\":\"no payment channel\"})",
                "UnitySendMessage NativeCallBack.onRestoreTransactionsFailed({\"error\":\"no payment channel\"})")));
    }

    @Test
    public void aRegisteredChannelGetsTheCallAndNoFailureIsSent() {
        Robolectric.buildActivity(Main.class).setup();
        final List<String> purchased = new ArrayList<String>();
        // A channel that only records the product ids it is asked to buy; its other operations do
        // nothing.
        OnePaymentChannelManager.getInstance().setChannels(Collections.<IOnePaymentChannel>singletonList(new IOnePaymentChannel() {
            public void purchase(String productId) { purchased.add(productId); }
            public void requestProducts(String skus) { }
            public void consume(String purchaseId) { }
            public void getUnverifiedReceiptList() { }
            public void restoreTransactions() { }
        }));
        OneSDKJNIBridge.purchase("gold_100");
        shadowOf(Looper.getMainLooper()).idle();

        // Emptied before the assertions, so a failing assertion cannot leave this channel
        // registered for later tests.
        OnePaymentChannelManager.getInstance().setChannels(new ArrayList<IOnePaymentChannel>());
        assertEquals(Collections.singletonList("gold_100"), purchased);
        // Only the purchase is checked for a failure callback.
        assertFalse(unity().toString(), unity().toString().contains("onPurchaseFailed"));
    }
}
