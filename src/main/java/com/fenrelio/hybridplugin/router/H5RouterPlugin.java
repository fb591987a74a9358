/*
 * Lets web view script open a route or close its page, under the tag "Router".
 */
package com.fenrelio.hybridplugin.router;

import android.webkit.JavascriptInterface;

import com.example.foundationlib.router.UrlRouter;
import com.fenrelio.hybridlib.plugin.H5BasePlugin;

import org.json.JSONObject;

public class H5RouterPlugin extends H5BasePlugin {
    @Override
    public String getTagName() {
        return "Router";
    }

    @JavascriptInterface
    public void openUrl(String data) {
        JSONObject jsonObject = getRequestDataObject(data);
        // Without a parsed object the page gets "param error" under its request key and nothing is
        // routed; a missing "url" field is not rejected here.
        if(jsonObject == null) {
            callBackErrorToH5(getRequestKey(data),"param error");
            return;
        }

        UrlRouter.route(getCurrentActivity(),jsonObject.optString("url"));
    }

    @JavascriptInterface
    public void closeCurrentPage(String data) {
        finishCurrentActivity();
    }
}
