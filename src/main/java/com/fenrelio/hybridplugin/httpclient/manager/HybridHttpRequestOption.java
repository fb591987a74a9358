/*
 * Holds the request fields a page supplies as JSON and converts the textual method name into the
 * HTTP client's method enum.
 */
package com.fenrelio.hybridplugin.httpclient.manager;

import com.example.basebusinisslib.http.HttpRequestOption;

import java.io.Serializable;
import java.util.Map;

public class HybridHttpRequestOption implements Serializable {
    public String url;
    public String methodType;//get or post
    public Map<String, String> headers;//key-value
    public Map<String, String> params;// key-value

    /**
     * Matching ignores case, so "GET" and "Post" both work; any other value, including null,
     * leaves the result null.
     */
    public HttpRequestOption.RequestMethodType getRequestMethod() {
        HttpRequestOption.RequestMethodType requestMethodType = null;
        if("get".equalsIgnoreCase(methodType)){
            requestMethodType = HttpRequestOption.RequestMethodType.GET;
        }else if("post".equalsIgnoreCase(methodType)){
            requestMethodType = HttpRequestOption.RequestMethodType.POST;
        }
        return requestMethodType;
    }
}
