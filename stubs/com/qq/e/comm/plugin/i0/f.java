// Stand-in for the ad plugin's stats extras f: key-value pairs sent with an event by v.b.
package com.qq.e.comm.plugin.i0;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public f a(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
