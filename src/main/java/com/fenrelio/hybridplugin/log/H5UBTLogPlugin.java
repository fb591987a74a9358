/*
 * Forwards page-start, page-pause and custom event logging from web view script, under the tag
 * "UBTLog", to UBTLogHelper, passing the request data string and sending nothing back to the page.
 */
package com.fenrelio.hybridplugin.log;

import android.webkit.JavascriptInterface;

import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridplugin.log.event.UBTLogHelper;

public class H5UBTLogPlugin extends H5BasePlugin {
    @Override
    public String getTagName() {
        return "UBTLog";
    }

    @JavascriptInterface
    public void onPageStart(String data){
        UBTLogHelper.logPageStart(getRequestDataString(data));
    }

    @JavascriptInterface
    public void onPagePause(String data){
        UBTLogHelper.logPagePause(getRequestDataString(data));
    }

    @JavascriptInterface
    public void logEvent(String data){
        UBTLogHelper.logEvent(getRequestDataString(data));
    }
}
