/*
 * Gives web plugins request parsing and answers back to the page. Requests are parsed with
 * org.json, and each getter parses the text again. Answers are built with fastjson and sent
 * through the attached H5WebView.
 */
package com.fenrelio.hybridlib.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.fenrelio.hybridlib.webview.H5WebView;

/**
 * A JavaScript interface of the page, named by getTagName. A page calls a method with the request
 * text {"requestKey":"...","data":{...}} and is answered with {"requestKey","code":"0","data"} or
 * {"requestKey","code":"1","errorMsg"}.
 */
public abstract class H5BasePlugin {
    private H5WebView webView;
    /**
     * Both references stay null until attach, and until then answers and finish do nothing.
     */
    private Activity activity;

    public abstract String getTagName();

    public void attach(H5WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    private static org.json.JSONObject parseRequest(String request) {
        try {
            return new org.json.JSONObject(request);
        } catch (Exception e) {
            // Unparsable or null request text gives null, so each getter below returns null.
            return null;
        }
    }

    protected String getRequestKey(String request) {
        org.json.JSONObject json = parseRequest(request);
        // The null fallback makes a missing requestKey come back as null.
        return json == null ? null : json.optString("requestKey", null);
    }

    protected String getRequestDataString(String request) {
        org.json.JSONObject json = parseRequest(request);
        Object data = json == null ? null : json.opt("data");
        // An object or array comes back as JSON text and a string comes back as itself.
        return data == null ? null : data.toString();
    }

    protected org.json.JSONObject getRequestDataObject(String request) {
        org.json.JSONObject json = parseRequest(request);
        // Returns null when data is missing or is not a JSON object.
        return json == null ? null : json.optJSONObject("data");
    }

    protected void callBackSuccessToH5(String requestKey, Object data) {
        // Success uses code "0" with the result under "data"; errors use code "1" with "errorMsg".
        answer(requestKey, "0", "data", data);
    }

    protected void callBackErrorToH5(String requestKey, String errorMsg) {
        answer(requestKey, "1", "errorMsg", errorMsg);
    }

    private void answer(String requestKey, String code, String name, Object value) {
        JSONObject result = new JSONObject();
        result.put("requestKey", requestKey);
        result.put("code", code);
        // The value goes under the name the caller passes, so data and errorMsg never appear
        // together.
        result.put(name, value);
        if (webView != null) {
            // The answer is serialized to JSON text before it goes to the web view.
            webView.answer(result.toJSONString());
        }
    }

    protected Activity getCurrentActivity() {
        return activity;
    }

    protected void finishCurrentActivity() {
        // Finishes the attached activity; before attach it does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
