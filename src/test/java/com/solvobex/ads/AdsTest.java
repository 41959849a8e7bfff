/*
 * Checks the ad side of OneSDKJNIBridge on a started Main: readiness, showing and removing of
 * interstitials, reward videos, banners and feeds, and how OneAdManager picks a channel by weight.
 * What the game is told is read from log lines under the tag "Unity", which unity() turns into
 * bare call text such as "onVideoAdBegin()". OneAdManager is a singleton shared by all tests, so
 * its weight configs are reset before Main is built, and the weights test adds a second channel
 * next to UpArpu.
 */
package com.solvobex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrefen.break3d.Main;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Interstitials, reward video, banners and feeds of a started Main; weights. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Main main;

    @Before
    public void startMain() {
        // the manager outlives a test
        OneAdManager.getInstance().setRewardAdWeightConfig("{}");
        // Both set to "{}" so no weights from an earlier test apply; with "{}" every ready channel
        // can be picked, as the weights test shows.
        OneAdManager.getInstance().setInterstitialAdWeightConfig("{}");
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Lets work posted during start-up run, so the ads the checks below expect ready are ready
        // when a test starts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the Unity-tagged messages in order, minus onGlobalParam ones, with the
     * "UnitySendMessage NativeCallBack." prefix cut off, so lists compare only method and
     * argument.
     */
    private static List<String> unity() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (!item.msg.contains("onGlobalParam")) {
                got.add(item.msg.replace("UnitySendMessage NativeCallBack.", ""));
            }
        }
        return got;
    }

    @Test
    public void interstitialShowsTellsTheGameAndReloads() {
        // Only the "pass" placement has an interstitial ready; another placement reports 0.
        assertEquals(1, OneSDKJNIBridge.isInterstitialAdReady("pass"));
        assertEquals(0, OneSDKJNIBridge.isInterstitialAdReady("elsewhere"));
        OneSDKJNIBridge.showInterstitalAd("pass");
        idle();
        assertEquals(List.of("onInterstitialAdFinished(UpArpu)"), unity());
        // Ready again after the show, so a new interstitial was loaded while the looper idled.
        assertEquals(1, OneSDKJNIBridge.isInterstitialAdReady("pass"));
    }

    @Test
    public void rewardVideoBringsBeginRewardAndEnd() {
        assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());
        OneSDKJNIBridge.showRewardVideoAd("coins");
        idle();
        // Exactly these three callbacks, in this order: begin, finished with skipped false, end.
        assertEquals(List.of("onVideoAdBegin()", "onVideoAdFinished({\"channel\":\"UpArpu\",\"placement\":\"\",\"skipped\":false})",
                "onVideoAdEnd()"), unity());
    }

    @Test
    public void bannersShowAndRemoveByName() {
        OneSDKJNIBridge.showBannerAd("top");
        idle();
        // Banner state is kept per name: showing "top" leaves "bottom" at 0.
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd("top"));
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("bottom"));
        OneSDKJNIBridge.removeBannerAd("top");
        idle();
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("top"));
    }

    @Test
    public void feedsShowAndRemoveByPlace() {
        assertEquals(1, OneSDKJNIBridge.isNativeAdReady("place2"));
        OneSDKJNIBridge.showNativeAd("place2", 0, 0);
        idle();
        // Like banners, feeds are tracked per place name.
        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("place2"));
        assertEquals(0, OneSDKJNIBridge.isShowNativeAd("place1"));
        OneSDKJNIBridge.removeNativeAd("place2");
        idle();
        assertEquals(0, OneSDKJNIBridge.isShowNativeAd("place2"));
    }

    @Test
    public void weightsPickAmongReadyChannels() {
        OneAdManager manager = OneAdManager.getInstance();
        // A second channel that behaves as UpArpu but is named "Other", so weights can tell the
        // two apart.
        OneAdChannel other = new OneAdChannelUpArpu() {
            @Override
            public String getName() {
                return "Other";
            }
        };
        other.init(main, manager);
        List<OneAdChannel> channels = new ArrayList<>(manager.getChannels());
        channels.add(other);
        // The list passed keeps the manager's own channels and adds Other to them.
        OneSDK.AddAdChannels(channels);
        idle();

        Set<String> picked = new HashSet<>();
        // With "{}" both channels must be picked; if each draw chose either with equal odds, 100
        // draws would miss one of them with chance 2 × 0.5^100.
        for (int i = 0; i < 100; i++) {
            picked.add(manager.trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO, "").getName());
        }
        assertEquals(Set.of("UpArpu", "Other"), picked);

        OneSDKJNIBridge.setRewardAdWeightConfig("{\"UpArpu\":0}");
        // Text that is not JSON is ignored: the UpArpu weight of 0 set just before stays, so Other
        // is picked every time.
        OneSDKJNIBridge.setRewardAdWeightConfig("not json");
        for (int i = 0; i < 20; i++) {
            assertSame(other, manager.trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO, ""));
        }
        OneSDKJNIBridge.setRewardAdWeightConfig("{\"UpArpu\":0,\"Other\":0}");
        // With every weight 0 no channel can be chosen, so no reward video counts as ready.
        assertEquals(0, OneSDKJNIBridge.isRewardVideoReady());

        // a channel that is not ready is never picked, whatever its weight
        OneSDKJNIBridge.setInterstitialAdWeightConfig("{\"UpArpu\":0,\"Other\":5}");
        // Showing Other's "home" interstitial uses it up, and no idle follows, so nothing is ready
        // for "home" when selection runs; UpArpu, at weight 0, cannot stand in.
        other.showInterstitial("home");
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "home"));
        // For "pass", Other is still ready and holds the only nonzero weight.
        assertSame(other, manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "pass"));
    }
}
