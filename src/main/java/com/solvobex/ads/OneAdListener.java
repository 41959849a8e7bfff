/*
 * OneAdManager implements this and relays each event to the game by method name.
 */
package com.solvobex.ads;

/**
 * Events that an ad channel reports while its ads play.
 */
public interface OneAdListener {

    void onInterstitialAdFinished(String channelName);

    void onVideoAdBegin();

    void onVideoAdEnd();

    void onVideoAdFinished(String channelName, String placement, boolean skipped);
}
