// Stand-in for the ad plugin's downloader f: fetches a URL into a file over HttpURLConnection.
package com.qq.e.comm.plugin.o.j;

import com.qq.e.comm.plugin.o.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class f {
    /** Error code: the server answered with a non-2xx status. */
    public static final int ERROR_HTTP_STATUS = 201;
    /** Error code: connecting, reading or writing failed. */
    public static final int ERROR_IO = 202;

    private final String url;
    private final File file;
    private final int attempts;
    private final c_2 settings;
    private int errorCode;
    private String errorMessage;

    /** attempts: how many times d() tries before giving up (at least once). */
    public f(String url, File file, int attempts, c_2 settings) {
        this.url = url;
        this.file = file;
        this.attempts = Math.max(1, attempts);
        this.settings = settings;
    }

    /** Downloads into a temp file renamed to the target on success; returns success. */
    public boolean d() {
        for (int i = 0; i < attempts; i++) {
            if (download()) {
                return true;
            }
        }
        return false;
    }

    public int b() {
        return errorCode;
    }

    public String a() {
        return errorMessage;
    }

    private boolean download() {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(settings.useCaches);
            conn.setConnectTimeout(settings.connectTimeout);
            conn.setReadTimeout(settings.readTimeout);
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                return fail(ERROR_HTTP_STATUS, "HTTP " + status);
            }
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                return fail(ERROR_IO, "rename failed: " + file);
            }
            return true;
        } catch (IOException e) {
            return fail(ERROR_IO, e.toString());
        } finally {
            tmp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean fail(int code, String message) {
        errorCode = code;
        errorMessage = message;
        return false;
    }
}
