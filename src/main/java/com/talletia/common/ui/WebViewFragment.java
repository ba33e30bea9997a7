/*
 * Hosts one WebView in a fragment, loads the URL passed under KEY_URL, and shows a loading dialog
 * until the page finishes or fails. onCreateView runs three steps in a fixed order: initWebView
 * creates and attaches the WebView, initWebViewConfig applies settings and the client, and then
 * the URL is loaded. The client hands links matching shouldOpenWithBrowser to an outside app when
 * one can take them; otherwise the WebView loads them itself. The loadingDialog field is shared by
 * the show and remove helpers and the client callbacks.
 */
package com.talletia.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.common.Analytics;
import com.talletia.common.R;
import com.talletia.slui.LoadingDialog;

import java.util.List;

public class WebViewFragment extends Fragment {

    public static final String KEY_URL = "URL";
    public static final String TAG = "WebViewFragment";
    protected WebView webView;
    LinearLayout parent;
    LoadingDialog loadingDialog;

    public static WebViewFragment getInstance(Bundle arguments) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static WebViewFragment getInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns true only for a non-empty URL that contains one of a few fixed documentation
     * prefixes or the text privacy-policy. Null or empty input returns false.
     */
    private boolean shouldOpenWithBrowser(String url) {
        if (!TextUtils.isEmpty(url)
                && (url.contains("https://opendocs.alipay.com/open/")
                || url.contains("https://open.oppomobile.com/")
                || url.contains("https://help.aliyun.com/document_detail/")
                || url.contains("privacy-policy"))) {
            Log.d(TAG, "shouldOpenWithBrowser true");
            return true;
        }
        return false;
    }

    /**
     * Starts the intent only if at least one activity resolves for it, so a device with no browser
     * just logs and returns false. If startActivity throws, the exception is caught and the result
     * stays false, because result is set only after the start returns.
     */
    private boolean startLocalActivity(Intent intent) {
        boolean result = false;
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        try {
            //　处理用户配置无浏览器
            if (apps != null && !apps.isEmpty()) {
                Log.e(TAG, "shouldOverrideUrlLoading startActivity:" + intent);
                context.startActivity(intent);
                result = true;
            } else {
                Log.e(TAG, "shouldOverrideUrlLoading no app found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lets a host consume a back press: returns true after stepping back through WebView history,
     * and false when there is none. Call it only while webView is set, between onCreateView and
     * onDestroy.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            Log.i(TAG, "goBack true");
            return true;
        }
        Log.i(TAG, "goBack false");
        return false;
    }

    /**
     * Any earlier WebView is detached and destroyed before the new one is built on the application
     * context and added to R.id.parent. This way a repeated call leaves only the new instance in
     * the field.
     */
    public void initWebView(View view) {
        if (webView != null) {
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        parent = view.findViewById(R.id.parent);
        webView = new WebView(getContext().getApplicationContext());
        Log.d(TAG, "initWebView add webview");
        parent.addView(webView);
    }

    /**
     * Must run after initWebView, since it dereferences webView. It removes three named JavaScript
     * interfaces before any page loads and fixes text zoom at 100 percent.
     */
    public void initWebViewConfig() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest resourceRequest) {
                String url = resourceRequest.getUrl().toString();
                Log.d(TAG, "shouldOverrideUrlLoading url:" + url);
                if (shouldOpenWithBrowser(url)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(resourceRequest.getUrl().toString()));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    if (startLocalActivity(intent)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, resourceRequest);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error dismisses the dialog unconditionally, covering loads that never reach
                // full progress.
                removeLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(TAG, "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished");
                int progress = view.getProgress();
                String title = view.getTitle();
                Log.d(TAG, "onPageFinished waitForClear--progress:" + progress + "--title:" + title);
                // The dialog closes only at progress 100; otherwise it stays until a later finish
                // or an error.
                if (progress == 100) {
                    removeLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, null);
        initWebView(view);
        initWebViewConfig();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(KEY_URL);
            if (!TextUtils.isEmpty(url)) {
                // The dialog appears only for a non-empty URL, so a fragment without one shows a
                // blank WebView and no dialog.
                showLoadingDialog(getString(R.string.loading_label), true);
                // Privacy-policy pages also record the view_privacy analytics event before
                // loading.
                if(url.contains("privacy-policy"))
                {
                    Analytics.countEvent("view_privacy");
                }
                webView.loadUrl(url);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // A blank page is loaded and the view detached before stopping, clearing and
            // destroying it. The field is then nulled so a later initWebView finds no old
            // instance.
            webView.loadUrl("about:blank");
            ((ViewGroup) webView.getParent()).removeView(webView);
            Log.d(TAG, "onDestroy remove");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        removeLoadingDialog();
    }

    /**
     * The field is nulled even when the dialog is already null, so the next showLoadingDialog
     * builds a fresh dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses the current dialog or creates one on the fragment's context. Text and cancelability
     * are reapplied on every call.
     */
    public void showLoadingDialog(String content, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setLoadingMsg(content);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }
}
