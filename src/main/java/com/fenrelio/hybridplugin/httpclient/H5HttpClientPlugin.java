/*
 * Lets script in a web view send HTTP requests: doHttpRequest passes the request data to
 * HttpRequestManager and reports the outcome back to the page.
 */
package com.fenrelio.hybridplugin.httpclient;

import android.webkit.JavascriptInterface;

import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridplugin.httpclient.manager.HttpRequestManager;

public class H5HttpClientPlugin extends H5BasePlugin {
    @Override
    public String getTagName() {
        return "HttpClient";
    }

    @JavascriptInterface
    public void doHttpRequest(final String data) {
        // Both outcomes derive the reply key from the same raw data, so success and error reach
        // the page under the key of the call that made the request.
        HttpRequestManager.sendRequest(getRequestDataString(data),new HttpRequestManager.HttpRequestCallback() {
            @Override
            public void onSuccess(String responseStr) {
                callBackSuccessToH5(getRequestKey(data),responseStr);
            }

            @Override
            public void onError(String errorStr) {
                callBackErrorToH5(getRequestKey(data),errorStr);
            }
        });
    }
}
