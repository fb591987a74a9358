/*
 * Hosts web pages with JavaScript turned on and lets native plugin objects be called from the
 * page. The constructor enables JavaScript and installs a plain WebViewClient. If BridgeRegistry
 * holds a registrar, the constructor also passes the view to that registrar's onCreate.
 * attachPlugins finds the hosting Activity, attaches each plugin, keeps it in a list and exposes
 * it under its tag name. answer runs a script on the main thread that hands a result to the page's
 * callback.
 */
package com.fenrelio.hybridlib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.foundationlib.util.ThreadUtils;
import com.fenrelio.hybridlib.config.BridgeRegistry;
import com.fenrelio.hybridlib.plugin.H5BasePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView whose plugins the registered registrar attaches on creation; each plugin is a
 * JavaScript interface named by its tag. Answers reach the page as window.onNativeResult(answer).
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class H5WebView extends WebView {
    private final List<H5BasePlugin> plugins = new ArrayList<>();

    public H5WebView(Context context) {
        // Passing null attrs keeps all setup in the two-argument constructor.
        this(context, null);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        // The registrar is read only here, during construction, so a registrar set later has no
        // effect on views that already exist.
        BridgeRegistry.WebViewRegistrar registrar = BridgeRegistry.getRegistrar();
        if (registrar != null) {
            registrar.onCreate(this);
        }
    }

    public void attachPlugins(List<H5BasePlugin> list) {
        Context context = getContext();
        // Unwraps each ContextWrapper until an Activity turns up; if the chain ends without one,
        // every plugin is attached with a null Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        for (H5BasePlugin plugin : list) {
            plugin.attach(this, context instanceof Activity ? (Activity) context : null);
            plugins.add(plugin);
            // Each plugin is attached and listed before it becomes reachable from JavaScript under
            // its tag name.
            addJavascriptInterface(plugin, plugin.getTagName());
        }
    }

    public List<H5BasePlugin> getPlugins() {
        // Returns the live list rather than a copy, so callers see plugins added later.
        return plugins;
    }

    public void answer(final String result) {
        // The result is spliced in as raw JavaScript, so it must already be a valid expression
        // such as a JSON literal. The && guard skips pages that define no onNativeResult.
        ThreadUtils.runOnMainThread(() -> evaluateJavascript(
                "window.onNativeResult && window.onNativeResult(" + result + ")", null));
    }
}
