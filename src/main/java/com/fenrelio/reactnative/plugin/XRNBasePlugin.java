/*
 * Base class for plugins. Subclasses name themselves through getPluginName and reply to JavaScript
 * through callback helpers that ignore a null callback.
 */
package com.fenrelio.reactnative.plugin;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;

@Keep
public abstract class XRNBasePlugin {

    protected void callbackErrorToRN(@Nullable String msg, PluginCallback callback) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    protected void callbackCompleteToRN(@Nullable String data, PluginCallback callback) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * Serialises the map with toString, parses that text as JSON and returns its "NativeMap"
     * object as a string. Null data or any parse failure yields null.
     */
    protected String getParamDataString(ReadableMap data) {
        try {
            String jsonString = data.toString();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject object = jsonObject.getJSONObject("NativeMap");
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract String getPluginName();
}
