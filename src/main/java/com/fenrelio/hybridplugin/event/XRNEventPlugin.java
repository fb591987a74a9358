package com.fenrelio.hybridplugin.event;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.event.dispatch.EventDispatcher;
import com.fenrelio.reactnative.plugin.PluginCallback;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;

/**
 * RN-Event插件
 */

public class XRNEventPlugin extends XRNBasePlugin {

    @Override
    protected String getPluginName() {
        return "XEvent";
    }

    @JavascriptInterface
    public void addEvent(Activity activity, String nativeViewId, ReadableMap paramData,
        final PluginCallback callback) {
        EventDispatcher.register(getParamDataString(paramData), new EventDispatcher.EventCallback() {
            @Override
            public void onResult(String resultData) {
                callbackCompleteToRN(resultData, callback);
            }
        });

    }

    @JavascriptInterface
    public void removeEvent(Activity activity, String nativeViewId, ReadableMap paramData,
        PluginCallback callback) {
        EventDispatcher.unregister(getParamDataString(paramData));

    }

    @JavascriptInterface
    public void sendEvent(Activity activity, String nativeViewId, ReadableMap paramData,
        PluginCallback callback) {
        EventDispatcher.dispatch(getParamDataString(paramData));
    }


}
