/*
 * Sends a URL to the registered handler and reports whether it was handled.
 */
package com.example.foundationlib.router;

import android.content.Context;

// 把链接交给已注册的处理者，没有处理者时不打开
public class UrlRouter {
    public static boolean route(Context context, String url) {
        UrlRegistry.UrlHandler handler = UrlRegistry.getHandler();
        // The handler always gets null data, and with no handler the result is false.
        return handler != null && handler.handle(context, url, null);
    }
}
