// Stand-in for the ad plugin's file helper y0: image cache folder and file names from URLs.
package com.qq.e.comm.plugin.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class y0 {

    /** java.io.tmpdir (the app's cache dir on Android) + "images", created if missing. */
    public static File b() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "images");
        dir.mkdirs();
        return dir;
    }

    /** MD5 hex of the URL. */
    public static String f(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
