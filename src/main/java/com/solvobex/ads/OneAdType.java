/*
 * The four ad kinds, each with its own weight config.
 */
package com.solvobex.ads;

public enum OneAdType {
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_REWARDED_VIDEO,
    AD_TYPE_NATIVE_AD,
    AD_TYPE_BANNER
}
