/*
 * Web screen for a customer service page: the URL comes from the "url" extra or a string resource,
 * and JavaScript is on with caching and file access off. Its WebViewClient keeps http and https in
 * the WebView and hands other schemes to installed apps as Intents. The page is loaded through a
 * CommandConstants map in onCreate and again on every onResume, and onDestroy detaches and
 * destroys the WebView.
 */
package com.talletia.smarthome.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;

import java.net.URISyntaxException;

import lib.zte.homecare.utils.CommandConstants;

public class QQCustomerServiceActivity extends BaseHomeActivity {
    String url;
    Toolbar toolbar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqcustomerservice);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.square_content);
        setSupportActionBar(toolbar);
        setTitle(R.string.system_qq_customer_service);
        url = getIntent().getStringExtra("url");
        if (url == null) {
            url = getString(R.string.qq_link);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // http and https pages go on loading normally; only other schemes fall through.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    super.onPageStarted(view, url, favicon);
                    return;
                }

                try {
                    // Stops the WebView from trying the custom scheme itself before the URL is
                    // parsed as an intent URI.
                    webView.stopLoading();
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Clearing component and selector and adding BROWSABLE means only activities
                    // that accept browsable links can receive it, not a component named inside the
                    // URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Request code -1 asks for no result; a malformed URI is only logged and
                    // nothing is launched.
                    startActivityIfNeeded(intent, -1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非 http(s) 链接仅在已安装 QQ 时加载
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }

                if (Utils.isPkgInstalled(QQCustomerServiceActivity.this, "com.tencent.mobileqq")) {
                    view.loadUrl(url);
                    return true;
                }

                // Every branch returns true, so the WebView never loads a URL on its own; a
                // non-http link with the package absent is simply dropped.
                return true;
            }

        });
        // putkey is called with url as both arguments, then the map entry for url is read back;
        // the page loads only if that entry is non-null.
        CommandConstants.putkey(url, url);
        String items = (String) CommandConstants.getMap().get(url);
        if (items != null) {
            webView.loadUrl(items);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the load, so returning to this screen reloads the page.
        CommandConstants.putkey(url, url);
        String items = (String) CommandConstants.getMap().get(url);
        if (items != null) {
            webView.loadUrl(items);
        }
    }
}
