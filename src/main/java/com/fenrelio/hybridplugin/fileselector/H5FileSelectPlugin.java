/*
 * Web entry point named "FileSelect" that passes the page's parameters and current activity to
 * HybridFileSelectManager and sends its success or error back to the page under the same request
 * key.
 */
package com.fenrelio.hybridplugin.fileselector;

import android.webkit.JavascriptInterface;

import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridplugin.fileselector.manager.HybridFileSelectManager;

/**
 * web选择文件插件
 */

public class H5FileSelectPlugin extends H5BasePlugin {

    @Override
    public String getTagName() {
        return "FileSelect";
    }

    @JavascriptInterface
    public void doFileSelect(final String data) {
        HybridFileSelectManager.selectFile(getCurrentActivity(), getRequestDataString(data), new HybridFileSelectManager.FileSelectCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // resultObj is handed on as it is; the RN plugin instead turns it into a string
                // first.
                callBackSuccessToH5(getRequestKey(data), resultObj);
            }

            @Override
            public void onError(String errorStr) {
                callBackErrorToH5(getRequestKey(data), errorStr);
            }
        });
    }
}
