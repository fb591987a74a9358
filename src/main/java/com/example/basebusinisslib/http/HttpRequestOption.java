package com.example.basebusinisslib.http;

import java.util.Map;

public class HttpRequestOption {
    public String url;
    /**
     * GET when unset.
     */
    public RequestMethodType method;
    public Map<String, String> headers;
    /**
     * The query of a GET, the form of a POST.
     */
    public Map<String, String> params;

    public enum RequestMethodType {
        GET,
        POST
    }
}
