// Stand-in for the ad + sign-in union SDK: the error an ad reports when it fails.
package com.hn.union.ad.sdk.platform;

public class HNAdError {

    private final int code;
    private final String message;

    public HNAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "HNAdError{code=" + code + ", message=" + message + "}";
    }
}
