/*
 * Gives React Native code the "Router" calls: openUrl routes the "url" entry of the parameter map
 * from the calling activity, and closeCurrentPage finishes that activity.
 */
package com.fenrelio.hybridplugin.router;

import android.app.Activity;

import androidx.annotation.Keep;

import com.example.foundationlib.router.UrlRouter;
import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;
import com.fenrelio.reactnative.plugin.PluginCallback;

@Keep
public class XRNRouterPlugin extends XRNBasePlugin {
    @Override
    public String getPluginName() {
        return "Router";
    }

    @XRNPluginMethod
    public void openUrl(Activity currentActivity, String methodName, ReadableMap data, PluginCallback callback) {
        UrlRouter.route(currentActivity,data.getString("url"));
    }

    @XRNPluginMethod
    public void closeCurrentPage(Activity currentActivity, String methodName, ReadableMap data, PluginCallback callback) {
        // A null activity is ignored, so closing with no host page does nothing.
        if(currentActivity != null){
            currentActivity.finish();
        }

    }
}
