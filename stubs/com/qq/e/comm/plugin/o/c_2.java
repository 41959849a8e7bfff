// Stand-in for the ad plugin's download settings c_2: HTTP cache use and timeouts for o.j.f.
package com.qq.e.comm.plugin.o;

public class c_2 {
    public final boolean useCaches;
    public final int connectTimeout;
    public final int readTimeout;

    private c_2(b_2 b) {
        useCaches = b.useCaches;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
    }

    public static class b_2 {
        private boolean useCaches;
        private int connectTimeout;
        private int readTimeout;

        /** Whether the connection may use the HTTP cache. */
        public b_2 a(boolean useCaches) {
            this.useCaches = useCaches;
            return this;
        }

        public b_2 a(int connectTimeoutMs) {
            this.connectTimeout = connectTimeoutMs;
            return this;
        }

        public b_2 b(int readTimeoutMs) {
            this.readTimeout = readTimeoutMs;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
