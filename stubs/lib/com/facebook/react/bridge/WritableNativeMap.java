// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
// Its text is {"NativeMap":{...}}, as a native map prints itself.
package com.facebook.react.bridge;

import org.json.JSONObject;

public class WritableNativeMap implements ReadableMap {
    private final JSONObject map;

    public WritableNativeMap() {
        this(new JSONObject());
    }

    /** A map holding the entries of a page's JSON object. */
    public WritableNativeMap(JSONObject map) {
        this.map = map;
    }

    public void putString(String name, String value) {
        try {
            map.put(name, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getString(String name) {
        return map.isNull(name) ? null : map.optString(name);
    }

    @Override
    public String toString() {
        return "{\"NativeMap\":" + map + "}";
    }
}
