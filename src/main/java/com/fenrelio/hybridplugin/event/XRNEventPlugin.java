/*
 * Offers the same three event operations to React Native under the plugin name "XEvent", matching
 * the web plugin so both sides work through one EventDispatcher; parameters arrive as a
 * ReadableMap and are turned into a JSON string first.
 */
package com.fenrelio.hybridplugin.event;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.event.dispatch.EventDispatcher;
import com.fenrelio.reactnative.plugin.PluginCallback;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;

/**
 * RN-Event插件
 */

public class XRNEventPlugin extends XRNBasePlugin {

    @Override
    protected String getPluginName() {
        return "XEvent";
    }

    @XRNPluginMethod
    public void addEvent(Activity activity, String methodName, ReadableMap paramData,
        final PluginCallback callback) {
        // The PluginCallback from this call is kept inside the listener and completed with the
        // wrapped event JSON each time the event fires.
        EventDispatcher.register(getParamDataString(paramData), new EventDispatcher.EventCallback() {
            @Override
            public void onResult(String resultData) {
                callbackCompleteToRN(resultData, callback);
            }
        });

    }

    @XRNPluginMethod
    public void removeEvent(Activity activity, String methodName, ReadableMap paramData,
        PluginCallback callback) {
        EventDispatcher.unregister(getParamDataString(paramData));

    }

    @XRNPluginMethod
    public void sendEvent(Activity activity, String methodName, ReadableMap paramData,
        PluginCallback callback) {
        EventDispatcher.dispatch(getParamDataString(paramData));
    }


}
