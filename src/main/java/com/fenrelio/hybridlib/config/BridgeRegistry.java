/*
 * Holds the one app-layer registrar that is called for each H5WebView created, to attach plugins.
 */
package com.fenrelio.hybridlib.config;

import com.fenrelio.hybridlib.webview.H5WebView;

// App层在这里注册为每个新建的H5WebView挂载插件的实现
public class BridgeRegistry {
    /**
     * Null until set; a later setRegistrar replaces the earlier registrar.
     */
    private static WebViewRegistrar registrar;

    public static void setRegistrar(WebViewRegistrar webViewRegistrar) {
        registrar = webViewRegistrar;
    }

    public static WebViewRegistrar getRegistrar() {
        return registrar;
    }

    public interface WebViewRegistrar {
        void onCreate(H5WebView h5WebView);
    }
}
