/*
 * Holds a channel name constant for matching OneAdChannel.getName.
 */
package com.solvobex.ads;

public final class OneAdChannelNames {
    public static final String AD_CHANNEL_UPARPU = "UpArpu";
}
