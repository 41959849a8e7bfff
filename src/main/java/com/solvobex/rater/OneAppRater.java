/*
 * Builds and shows a two-button dialog on OneSDK's current activity. Only the positive button
 * acts, by calling OneSDK.launchAppReview; the negative one just dismisses, because its listener
 * is null.
 */
package com.solvobex.rater;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrefen.break3d.R;
import com.solvobex.onesdk.OneSDK;

/**
 * Rate dialog: rate_yes opens this app's store page, rate_no closes it.
 */
public class OneAppRater {

    /**
     * Static and stateless: each call builds a new dialog, so calling it twice shows two.
     */
    public static void launchAppRater() {
        new AlertDialog.Builder(OneSDK.getActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OneSDK.launchAppReview();
                    }
                })
                .setNegativeButton(R.string.rate_no, null)
                .show();
    }
}
