// Stand-in for the ad + sign-in union SDK: answer to a custom (global params) data request.
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String error);
}
