/*
 * Checks the stored token, returns early when there is no refresh token or the refresh time is
 * still ahead, and otherwise POSTs the refresh token to the account host through HttpClient. A
 * code-0 reply is parsed into a new token and saved through TokenManager before the caller's
 * callback runs.
 */
package com.example.basebusinisslib.http;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.auth.TokenManager;
import com.example.basebusinisslib.token.UserTokenDataModel;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiHosts;

/**
 * Exchanges the refresh_token for a new token once the stored token's refresh_after time (epoch
 * milliseconds) has passed. The callback may be null.
 */
public class HttpRefresher {

    public static void refresh(final HttpCallback callback) {
        UserTokenDataModel token = TokenManager.getToken();
        if (token == null || token.refresh_token == null) {
            // With no stored token or no refresh token, the method returns without calling the
            // callback.
            return;
        }
        long refreshAfter;
        try {
            refreshAfter = Long.parseLong(token.refresh_after);
        } catch (Exception e) {
            // A missing or non-numeric refresh_after counts as 0, so the refresh happens at once.
            refreshAfter = 0;
        }
        if (System.currentTimeMillis() < refreshAfter) {
            // If the time is still ahead, for example refresh_after is now plus 60000, the method
            // returns, and again the callback is not called.
            return;
        }
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.POST;
        option.url = ApiHosts.getAccountHost() + "/account/refresh_token";
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", token.refresh_token);
        option.params = params;
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Only code 0 replaces the token. The response goes to the callback whatever its
                // code, so callers must check it.
                if (response.code == 0) {
                    UserTokenDataModel newToken = JSON.parseObject(response.body, UserTokenDataModel.class);
                    if (newToken != null) {
                        // A data value that parses to nothing leaves the stored token unchanged.
                        TokenManager.saveToken(newToken);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}
