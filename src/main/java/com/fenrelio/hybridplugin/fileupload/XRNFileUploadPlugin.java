/*
 * React Native counterpart of the web upload plugin: the ReadableMap parameters become a JSON
 * string for FileUploadPluginManager.doFileUpload, and its result or first error completes or
 * fails the PluginCallback.
 */
package com.fenrelio.hybridplugin.fileupload;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.hybridplugin.fileupload.manager.FileUploadPluginManager;
import com.fenrelio.reactnative.plugin.PluginCallback;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;

import common.util.json.JsonUtils;

/**
 * RN上传文件插件<br/>
 */

public class XRNFileUploadPlugin extends XRNBasePlugin {

    @Override
    public String getPluginName() {
        return "FileUpload";
    }

    @XRNPluginMethod
    public void doFileUpload(Activity activity, String methodName, ReadableMap paramData,
        final PluginCallback callback) {
        FileUploadPluginManager.doFileUpload(getParamDataString(paramData), new FileUploadPluginManager.FileUploadCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // The uploaded list is converted with JsonUtils.toJsonString so RN receives it as
                // a string, as with the event and file-select plugins.
                callbackCompleteToRN(JsonUtils.toJsonString(resultObj), callback);
            }

            @Override
            public void onError(String errorStr) {
                callbackErrorToRN(errorStr, callback);
            }
        });
    }
}
