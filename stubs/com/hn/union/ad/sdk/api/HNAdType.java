// Stand-in for the ad + sign-in union SDK: the kinds of ad an HNAd can be.
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}
