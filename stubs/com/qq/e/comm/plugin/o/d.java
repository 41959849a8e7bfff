// Stand-in for the ad plugin's download error d: an exception carrying the downloader's error code.
package com.qq.e.comm.plugin.o;

public class d extends Exception {
    private final int code;

    public d(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
