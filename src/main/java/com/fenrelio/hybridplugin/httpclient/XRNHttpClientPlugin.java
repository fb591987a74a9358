/*
 * Gives React Native code the same HTTP request call as the web view plugin, under the plugin name
 * "HttpClient". The parameter map is turned into a string and passed to HttpRequestManager, whose
 * result completes or fails the caller's PluginCallback.
 */
package com.fenrelio.hybridplugin.httpclient;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.httpclient.manager.HttpRequestManager;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;
import com.fenrelio.reactnative.plugin.PluginCallback;

public class XRNHttpClientPlugin extends XRNBasePlugin {
    @Override
    public String getPluginName() {
        return "HttpClient";
    }

    @XRNPluginMethod
    public void doHttpRequest(Activity currentActivity, String methodName, ReadableMap data, final PluginCallback callback) {
        // The anonymous handler captures this caller's callback, so whichever outcome arrives goes
        // back to the React Native call that made the request.
        HttpRequestManager.sendRequest(getParamDataString(data),new HttpRequestManager.HttpRequestCallback() {
            @Override
            public void onSuccess(String responseStr) {
                callbackCompleteToRN(responseStr,callback);
            }

            @Override
            public void onError(String errorStr) {
                callbackErrorToRN(errorStr,callback);
            }
        });
    }
}
