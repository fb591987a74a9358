/*
 * Turns a JSON request description into a call on the shared HttpClient and reduces its result to
 * plain strings. sendRequest parses the JSON into HybridHttpRequestOption, copies its fields into
 * an HttpRequestOption, and maps the client's success and failure onto the two methods of
 * HttpRequestCallback. The callback may be null, and then outcomes are dropped.
 */
package com.fenrelio.hybridplugin.httpclient.manager;

import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;

import common.util.json.JsonUtils;

public class HttpRequestManager {

    public static void sendRequest(String data, final HttpRequestCallback callback) {
        HybridHttpRequestOption hybridRequest = JsonUtils.parseObject(data, HybridHttpRequestOption.class);

        // When parsing gives no object, the caller gets the fixed message "param error" and no
        // request is sent.
        if (hybridRequest == null) {
            if(callback != null){
                callback.onError("param error");
            }
            return;
        }
        HttpRequestOption option = new HttpRequestOption();
        option.url = hybridRequest.url;
        option.headers = hybridRequest.headers;
        option.params = hybridRequest.params;
        option.method = hybridRequest.getRequestMethod();
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if(callback != null){
                    callback.onSuccess(response.body);
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if(callback != null){
                    // A failure with no error object is reported as an empty string rather than
                    // null.
                    callback.onError(httpError != null ? httpError.message : "");
                }
            }
        });
    }

    public interface HttpRequestCallback{
        void onSuccess(String responseStr);
        void onError(String errorStr);
    }
}
