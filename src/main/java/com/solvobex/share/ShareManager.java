/*
 * Starts Android share and e-mail intents from OneSDK's activity. systemShare always sends the
 * text and adds a picture only when the path resolves to an existing file that FileProvider can
 * map. Any failure there falls back to sharing text alone rather than aborting. sendEmail opens a
 * mailto intent and logs, instead of crashing, when no app handles it.
 */
package com.solvobex.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.solvobex.onesdk.OneSDK;

import java.io.File;

/**
 * System share sheet and e-mail, started on OneSDK's activity.
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Shares message, with the picture when picFileName (an absolute path, or a name in the app's
     * files dir) is an existing file under a root of res/xml/file_paths.xml; else the text alone.
     */
    public void systemShare(String picFileName, String message) {
        Activity activity = OneSDK.getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(picFileName)) {
            File file = new File(picFileName);
            // Relative names resolve against getFilesDir, so "shot.png" becomes
            // <filesDir>/shot.png.
            if (!file.isAbsolute()) {
                file = new File(activity.getFilesDir(), picFileName);
            }
            if (file.isFile()) {
                try {
                    // The authority must match the provider declared for this package. A file
                    // outside its configured roots makes this throw IllegalArgumentException,
                    // which the catch below turns into a text-only share.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The type switches to an image only after the URI was obtained, so a failed
                    // mapping leaves text/plain.
                    intent.setType("image/*");
                    // Lets the receiving app read the content URI without holding file access
                    // itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "picture outside the shared folders, sharing text only: " + file);
                }
            } else {
                Log.w(TAG, "no picture at " + file + ", sharing text only");
            }
        }
        // A null chooser title leaves the system's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public void sendEmail(String address, String title, String body) {
        // ACTION_SENDTO with a mailto URI limits the handlers to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            OneSDK.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no e-mail app");
        }
    }
}
