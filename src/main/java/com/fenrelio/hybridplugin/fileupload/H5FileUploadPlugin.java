/*
 * Web entry point named "FileUpload" that forwards the page's parameters to
 * FileUploadPluginManager.doFileUpload on the calling thread and answers the page's request key
 * with the uploaded list or the first error.
 */
package com.fenrelio.hybridplugin.fileupload;

import android.webkit.JavascriptInterface;

import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridplugin.fileupload.manager.FileUploadPluginManager;

/**
 * web上传文件插件
 */

public class H5FileUploadPlugin extends H5BasePlugin {

    @Override
    public String getTagName() {
        return "FileUpload";
    }

    @JavascriptInterface
    public void doFileUpload(final String data) {
        FileUploadPluginManager.doFileUpload(getRequestDataString(data), new FileUploadPluginManager.FileUploadCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // resultObj is the files list with remoteFileUrl filled in, passed on unchanged.
                callBackSuccessToH5(getRequestKey(data), resultObj);
            }

            @Override
            public void onError(String errorStr) {
                callBackErrorToH5(getRequestKey(data), errorStr);
            }
        });
    }



}
