/*
 * Exposes the event dispatcher to web pages under the tag "XEvent": each JavaScript call hands the
 * request's data string to EventDispatcher to start listening for an event, stop listening or fire
 * it.
 */
package com.fenrelio.hybridplugin.event;

import android.webkit.JavascriptInterface;

import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridplugin.event.dispatch.EventDispatcher;

/**
 * Web-Event插件
 */

public class H5EventPlugin extends H5BasePlugin {

    @Override
    public String getTagName() {
        return "XEvent";
    }

    @JavascriptInterface
    public void addEvent(final String data) {
        //web传的是json字符串，内容主要是eventName
        EventDispatcher.register(getRequestDataString(data), new EventDispatcher.EventCallback() {
            @Override
            public void onResult(String resultData) {
                callBackSuccessToH5(getRequestKey(data), resultData);
            }
        });
    }

    @JavascriptInterface
    public void removeEvent(final String data) {
        //web传的是json字符串，内容主要是eventName
        EventDispatcher.unregister(getRequestDataString(data));

    }

    @JavascriptInterface
    public void sendEvent(final String data) {
        //web传的是json字符串，内容主要是eventName
        EventDispatcher.dispatch(getRequestDataString(data));

    }

}
