/*
 * Process-wide registry mapping string keys to JSON result callbacks, held in a static
 * ConcurrentHashMap so that threads can register, dispatch and unregister concurrently.
 * Registering a key again replaces its callback, and a callback stays until it is unregistered.
 */
package com.example.basebusinissuilib.callback;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CallbackRegistry {

    public interface JsonCallback {
        void onResult(String callbackKey, JSONObject result);
    }

    private static Map<String, JsonCallback> callbacks = new ConcurrentHashMap<>();

    public static void register(String callbackKey, JsonCallback callback) {
        // Empty keys and null callbacks are ignored, which also keeps nulls out of the
        // ConcurrentHashMap.
        if (TextUtils.isEmpty(callbackKey) || callback == null) {
            return;
        }
        callbacks.put(callbackKey, callback);
    }

    private static JsonCallback find(String callbackKey) {
        if (callbackKey != null) {
            return callbacks.get(callbackKey);
        }
        return null;
    }

    public static void unregister(String callbackKey) {
        if (callbackKey != null) {
            callbacks.remove(callbackKey);
        }
    }

    public static void dispatch(String callbackKey, JSONObject extras) {
        JsonCallback callback = find(callbackKey);
        if (callback != null) {
            // Runs on the caller's thread; an unknown or null key does nothing.
            callback.onResult(callbackKey, extras);
        }
    }
}
