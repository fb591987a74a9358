/*
 * Forwards token reads, token saves and login requests to the one listener the app layer
 * registers.
 */
package com.example.basebusinisslib.auth;

import com.example.basebusinisslib.token.UserTokenDataModel;

// 登录凭证的存取和登录请求，由App层注册实现
public class TokenManager {
    /**
     * There is one listener, and a later register call replaces it. Until one is set, getToken
     * returns null and the other two calls do nothing.
     */
    private static TokenListener listener;

    public static void register(TokenListener tokenListener) {
        listener = tokenListener;
    }

    public static UserTokenDataModel getToken() {
        return listener == null ? null : listener.getToken();
    }

    public static void saveToken(UserTokenDataModel token) {
        if (listener != null) {
            listener.saveToken(token);
        }
    }

    public static void requestLogin() {
        if (listener != null) {
            listener.requestLogin();
        }
    }

    public interface TokenListener {
        UserTokenDataModel getToken();

        void saveToken(UserTokenDataModel data);

        void requestLogin();
    }
}
