/*
 * Gives React Native code the same three logging calls as the web view plugin, under the plugin
 * name "UBTLog". Each method converts its parameter map to a string and hands it to the matching
 * UBTLogHelper method; the activity, method name and callback go unused, so these methods send no
 * reply.
 */
package com.fenrelio.hybridplugin.log;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.log.event.UBTLogHelper;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;
import com.fenrelio.reactnative.plugin.PluginCallback;

public class XRNUBTLogPlugin extends XRNBasePlugin {
    @Override
    public String getPluginName() {
        return "UBTLog";
    }

    @XRNPluginMethod
    public void onPageStart(Activity currentActivity, String methodName, ReadableMap data, PluginCallback callback){
        UBTLogHelper.logPageStart(getParamDataString(data));
    }

    @XRNPluginMethod
    public void onPagePause(Activity currentActivity, String methodName, ReadableMap data, PluginCallback callback){
        UBTLogHelper.logPagePause(getParamDataString(data));
    }

    @XRNPluginMethod
    public void logEvent(Activity currentActivity, String methodName, ReadableMap data, PluginCallback callback){
        UBTLogHelper.logEvent(getParamDataString(data));
    }
}
