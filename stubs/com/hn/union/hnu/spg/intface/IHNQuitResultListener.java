// Stand-in for the ad + sign-in union SDK: the user's choice in the quit dialog.
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {
    void onQuit();

    void onCancel();
}
