// Stand-in for the GameAnalytics SDK's progression status: where a player is in a progression.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
