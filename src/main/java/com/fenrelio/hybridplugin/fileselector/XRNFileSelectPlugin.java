/*
 * React Native counterpart of the web file-select plugin: with the activity RN supplies, it runs
 * the same HybridFileSelectManager flow and completes or fails the PluginCallback.
 */
package com.fenrelio.hybridplugin.fileselector;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.fileselector.manager.HybridFileSelectManager;
import com.fenrelio.reactnative.plugin.PluginCallback;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;

import common.util.json.JsonUtils;

/**
 * RN选择文件插件<br/>
 */

public class XRNFileSelectPlugin extends XRNBasePlugin {

    @Override
    public String getPluginName() {
        return "FileSelect";
    }

    @XRNPluginMethod
    public void doFileSelect(Activity activity, String methodName, ReadableMap paramData,
        final PluginCallback callback) {
        HybridFileSelectManager.selectFile(activity, getParamDataString(paramData), new HybridFileSelectManager.FileSelectCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // Unlike the web plugin, the result is turned into a string with
                // JsonUtils.toJsonString before it is handed to callbackCompleteToRN, the same
                // string form used for event results.
                callbackCompleteToRN(JsonUtils.toJsonString(resultObj), callback);
            }

            @Override
            public void onError(String errorStr) {
                callbackErrorToRN(errorStr, callback);
            }
        });
    }
}
