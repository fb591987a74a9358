/*
 * Holds the one URL handler the app layer supplies, for UrlRouter to use.
 */
package com.example.foundationlib.router;

import android.content.Context;

import org.json.JSONObject;

// 由App层注册真正打开链接的处理者
public class UrlRegistry {
    /**
     * Null until set; a later setHandler replaces the earlier handler.
     */
    private static UrlHandler handler;

    public static void setHandler(UrlHandler handler) {
        UrlRegistry.handler = handler;
    }

    public static UrlHandler getHandler() {
        return handler;
    }

    public interface UrlHandler {
        boolean handle(Context context, String url, JSONObject data);
    }
}
