/*
 * Shows a web page in an H5WebView under a common title bar. The launcher puts the link into the
 * intent, and onCreate loads it. Each title the page reports is copied into the bar. Back on the
 * bar closes the screen, and the right-hand action does nothing.
 */
package com.fenrelio.hybridlib.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.example.basebusinissuilib.R;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;

/**
 * 网页容器：通用标题栏加一个加载链接的H5WebView
 */
public class H5WebViewActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener {
    private static final String URL_KEY = "url";

    /**
     * Always returns true after starting the screen. No new-task flag is added, so the context is
     * expected to be an Activity.
     */
    public static boolean toH5WebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        final CommonTitleBar titleBar = findViewById(R.id.common_webview_titlebar);
        titleBar.setTitleBarEventListener(this);
        H5WebView webView = findViewById(R.id.common_webview_view);
        // The chrome client is installed before loading, so the bar follows every title the page
        // reports, the first one included.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        // Loading starts only after the title listener is in place.
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected String getPageCode() {
        return "h5";
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
    }
}
