/*
 * Fetches a flat JSON object of settings on a background thread and holds it aside until
 * activateRemoteFetched makes it the values getRemoteConfig reads. A fetch that fails leaves
 * earlier fetched and active values unchanged. Lookups take no lock; they read whichever map
 * reference is current.
 */
package com.solvobex.config;

import android.util.Log;

import com.cyrefen.break3d.R;
import com.solvobex.onesdk.OneSDK;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote config: a JSON object fetched from R.string.remote_config_url. A value is the active
 * (fetched and activated) one, else the default, else "". Values are kept as strings.
 */
public class RemoteConfigManager {

    private static final String TAG = "RemoteConfigManager";

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    // Maps are replaced whole, never changed, so a volatile reference is enough across threads.
    private volatile Map<String, Object> mDefaults = Collections.emptyMap();
    private volatile Map<String, Object> mActive = Collections.emptyMap();
    /**
     * Stays null until a fetch succeeds.
     */
    private volatile Map<String, Object> mFetched;

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    /**
     * The caller's map is kept as given, not copied; its values become text by toString on each
     * read.
     */
    public void setDefaultRemoteConfig(Map<String, Object> defaults) {
        mDefaults = defaults;
    }

    public void fetchRemoteConfig() {
        final String url = OneSDK.getActivity().getString(R.string.remote_config_url);
        // Each call starts its own thread, so two fetches may overlap and the later one to finish
        // wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFetched = fetch(url);
                    Log.d(TAG, "fetched " + mFetched.keySet());
                } catch (Exception e) {
                    Log.w(TAG, "fetch from " + url + " failed: " + e);
                }
            }
        }, TAG).start();
    }

    private static Map<String, Object> fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits on connecting and on reading keep a stalled server from holding the
        // thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // Loops until read returns -1 at end of stream; read gives 0 only for an empty buffer,
            // which this 4096-byte one never is.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            Map<String, Object> values = new HashMap<String, Object>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is kept as its JSON text: the number 5 becomes "5", true becomes
                // "true", a nested object its JSON string.
                values.put(key, json.get(key).toString());
            }
            return values;
        } finally {
            // In finally, so the connection is closed on success and failure alike.
            connection.disconnect();
        }
    }

    /**
     * True once a fetch has succeeded.
     */
    public boolean isRemoteConfigsReady() {
        return mFetched != null;
    }

    /**
     * Makes the last fetched values the active ones; before any fetch succeeded it does nothing.
     */
    public void activateRemoteFetched() {
        Map<String, Object> fetched = mFetched;
        if (fetched != null) {
            // Shares the fetched map, which is never changed after fetch builds it.
            mActive = fetched;
        }
    }

    public String getRemoteConfig(String key) {
        Object value = mActive.get(key);
        // A key present in the active map wins even when its text is empty; only an absent key
        // falls to the default.
        if (value == null) {
            value = mDefaults.get(key);
        }
        return value == null ? "" : value.toString();
    }
}
