/*
 * Picks which ad network serves each show and relays network events to the game. setChannels fills
 * a name-keyed map in list order, OneSDK reads it to forward lifecycle calls, and
 * trySelectAdChannel keeps channels with positive weight that are ready, then draws one by
 * weighted random. Weight configs arrive as JSON text per ad type and replace that type's map
 * whole. Channel and weight state is guarded by the instance lock; the event relays take no lock
 * and need the game listener set by OneSDK.initialize.
 */
package com.solvobex.ads;

import android.util.Log;

import com.solvobex.onesdk.OneSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps the ad channels by name, picks one for a show by the ad type's weights, and passes the
 * channels' events on to the game, each under the name of the listener method.
 */
public class OneAdManager implements OneAdListener {

    private static final String TAG = "OneAdManager";
    private static final OneAdManager sInstance = new OneAdManager();

    /**
     * Insertion-ordered, so selection and lifecycle forwarding follow the order given to
     * setChannels; a later channel with a repeated name replaces the earlier one but keeps its
     * first slot.
     */
    private final Map<String, OneAdChannel> mChannels = new LinkedHashMap<>();
    /**
     * Channel name to weight, per ad type. A type without a config weighs every channel 1, and so
     * does a config that leaves a channel out.
     */
    private final Map<OneAdType, Map<String, Integer>> mWeights = new EnumMap<>(OneAdType.class);
    private final Random mRandom = new Random();

    public static OneAdManager getInstance() {
        return sInstance;
    }

    public synchronized void setChannels(List<OneAdChannel> channels) {
        mChannels.clear();
        for (OneAdChannel channel : channels) {
            mChannels.put(channel.getName(), channel);
        }
    }

    /**
     * A copy, so callers can loop without the lock while setChannels changes the map.
     */
    public synchronized Collection<OneAdChannel> getChannels() {
        return new ArrayList<>(mChannels.values());
    }

    public synchronized OneAdChannel getChannel(String name) {
        return mChannels.get(name);
    }

    /**
     * A channel that is ready for this type and placement, picked at random in proportion to the
     * type's weights; null when none is ready or every ready one weighs 0.
     */
    public synchronized OneAdChannel trySelectAdChannel(OneAdType type, String placement) {
        // Ready channels and their weights sit in parallel lists, in map order.
        List<OneAdChannel> ready = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        int total = 0;
        for (OneAdChannel channel : mChannels.values()) {
            int weight = getWeight(type, channel.getName());
            if (weight > 0 && isReady(channel, type, placement)) {
                ready.add(channel);
                weights.add(weight);
                total += weight;
            }
        }
        if (total == 0) {
            return null;
        }
        // Example: weights A=3, B=1 give total 4; picks 0 to 2 drop below zero at A, pick 3 goes
        // 3-3=0 then 0-1=-1 at B, so A wins three draws in four.
        int pick = mRandom.nextInt(total);
        for (int i = 0; i < ready.size(); i++) {
            pick -= weights.get(i);
            if (pick < 0) {
                return ready.get(i);
            }
        }
        // Not reached: the subtractions sum to total and pick starts below it.
        return null;
    }

    private int getWeight(OneAdType type, String channelName) {
        Map<String, Integer> config = mWeights.get(type);
        Integer weight = config != null ? config.get(channelName) : null;
        // An explicit 0 takes a channel out of selection; a negative weight does too, since
        // trySelectAdChannel keeps only weights above 0.
        return weight != null ? weight : 1;
    }

    private static boolean isReady(OneAdChannel channel, OneAdType type, String placement) {
        switch (type) {
            case AD_TYPE_INTERSTITIAL:
                return channel.isAdReady(placement);
            case AD_TYPE_REWARDED_VIDEO:
                return channel.isRewardVideoReady();
            case AD_TYPE_NATIVE_AD:
                return channel.isNativeAdReady(placement);
            // AD_TYPE_BANNER lands here and is checked by placement.
            default:
                return channel.isBannerAdReady(placement);
        }
    }

    public void setInterstitialAdWeightConfig(String config) {
        setWeightConfig(OneAdType.AD_TYPE_INTERSTITIAL, config);
    }

    public void setBannerAdWeightConfig(String config) {
        setWeightConfig(OneAdType.AD_TYPE_BANNER, config);
    }

    public void setRewardAdWeightConfig(String config) {
        setWeightConfig(OneAdType.AD_TYPE_REWARDED_VIDEO, config);
    }

    public void setNativeAdWeightConfig(String config) {
        setWeightConfig(OneAdType.AD_TYPE_NATIVE_AD, config);
    }

    /**
     * config is a JSON object of channel name to weight; text that does not parse leaves the
     * type's config as it was.
     */
    private synchronized void setWeightConfig(OneAdType type, String config) {
        // Built apart and stored only after the whole object parses, so a bad entry leaves the old
        // map in place.
        Map<String, Integer> weights = new HashMap<>();
        try {
            JSONObject json = new JSONObject(config);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // A value that is not a number makes getInt throw, which rejects the whole config.
                weights.put(name, json.getInt(name));
            }
        } catch (JSONException e) {
            Log.e(TAG, "weight config not taken: " + config);
            return;
        }
        // Channels missing from the new object go back to weight 1.
        mWeights.put(type, weights);
    }

    @Override
    public void onInterstitialAdFinished(String channelName) {
        OneSDK.getGameListener().sendMessage("onInterstitialAdFinished", channelName);
    }

    @Override
    public void onVideoAdBegin() {
        // Begin and end carry an empty message.
        OneSDK.getGameListener().sendMessage("onVideoAdBegin", "");
    }

    @Override
    public void onVideoAdEnd() {
        OneSDK.getGameListener().sendMessage("onVideoAdEnd", "");
    }

    /**
     * The game gets {"channel":..., "placement":..., "skipped":...}.
     */
    @Override
    public void onVideoAdFinished(String channelName, String placement, boolean skipped) {
        JSONObject message = new JSONObject();
        try {
            message.put("channel", channelName).put("placement", placement).put("skipped", skipped);
        } catch (JSONException e) {
            // The keys are fixed literals and no value is a number, so put is not expected to
            // throw here.
            throw new IllegalStateException(e);
        }
        OneSDK.getGameListener().sendMessage("onVideoAdFinished", message.toString());
    }
}
