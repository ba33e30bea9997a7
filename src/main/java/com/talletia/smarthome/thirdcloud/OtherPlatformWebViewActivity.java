/*
 * Runs the bind step for a third-party cloud platform inside a WebView and reports the outcome to
 * the caller through setResult. On create it shows a loading animation, asks the backend for a
 * state value using the platform key, and loads the platform host URL with that state appended.
 * Pages keep loading in the WebView until a URL matches the configured redirect address. That URL
 * is then fetched on a worker thread, and its JSON status picks CODE_BIND_SUCCESS or
 * CODE_BIND_FAIL. After one second on the main thread the bind state is saved, the result set and
 * the screen finished. bError carries load failures between the WebView callbacks and updateUI.
 */
package com.talletia.smarthome.thirdcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.com.talletia.framework.data.utils.ThreadUtil;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.zte.homecare.okhttp.ResponseListener;

import org.json.JSONObject;

public class OtherPlatformWebViewActivity extends BaseHomeActivity {
    public static final String TAG = "OtherPlatform.WebView";
    /**
     * Result codes returned to the caller; OtherPlatformTipsActivity checks for CODE_BIND_SUCCESS.
     */
    public static final int CODE_BIND_SUCCESS = 1;
    public static final int CODE_BIND_FAIL = 2;

    /**
     * Main-looper handler created in onCreate; the worker-thread redirect code posts its toasts
     * and delayed finish through it.
     */
    protected Handler mMainHandler;
    private WebView webView;
    private View errView;
    private LinearLayout loadingView;
    private ImageView loadingImg;

    /**
     * Set by a failed state request or a WebView load error and cleared when a new page starts;
     * updateUI reads it to choose between the page and the error view.
     */
    private boolean bError = false;
    private int mIotIndex = 0;

    public static void action(Activity activity, int iotIndex, int requestCode) {
        Intent intent = new Intent(activity, OtherPlatformWebViewActivity.class);
        intent.putExtra("iotIndex", iotIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The backend is queried with the key at the same index in IOT_KEY_LIST. On success
     * result.state is appended as a query parameter, so host H with state abc gives H&state=abc,
     * while an empty state leaves H unchanged. A parse failure is only logged and no URL is
     * loaded, so the loading view stays shown.
     */
    private void getState(int iotIndex) {
        HttpAdapterManger.getOssxRequest().cloudManageGetState(new ResponseListener() {
            @Override
            public void onError(String s, int i, String s1) {
                // A failed state request marks the error and swaps the loading view for the error
                // view at once.
                bError = true;
                updateUI(bError);
            }

            @Override
            public void onSuccess(String s, Object o) {
                try {
                    JSONObject json = ((JSONObject) o).getJSONObject("result");
                    String state = json.getString("state");
                    String url = OtherPlatformAuth.getThirdCloudHost(iotIndex);
                    if (!TextUtils.isEmpty(state)) {
                        url = url + "&state=" + state;
                    }
                    ZLog.d(TAG, "url: " + url);
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, OtherPlatformAuth.IOT_KEY_LIST[iotIndex]);
    }

    /**
     * The views must be found before settingWebView and loading use them; getState comes last so
     * the WebView client is installed before any URL is loaded.
     */
    private void initView() {
        webView = findViewById(R.id.web_view);
        errView = findViewById(R.id.err_content);
        loadingView = findViewById(R.id.loading_view);
        loadingImg = findViewById(R.id.loading_img);
        settingWebView();
        loading();
        getState(mIotIndex);
    }

    /**
     * Expects the load_in drawable to be an AnimationDrawable, since the result of getDrawable is
     * cast to that type.
     */
    private void loading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingImg.setImageResource(R.drawable.load_in);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
    }

    /**
     * Runs on a worker thread. The result is CODE_BIND_FAIL unless the reply is HTTP 200 with JSON
     * status "ok". If any exception occurs (timeout, bad JSON, missing status), the result is
     * CODE_BIND_FAIL.
     */
    private void redirectUrlRequest(String url) {
        HttpURLConnection conn = null;
        try {
            ZLog.d(TAG, "redirect url request");
            int result = CODE_BIND_FAIL;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            int responseCode = conn.getResponseCode();
            ZLog.d(TAG, "redirect url response:" + responseCode);
            if (responseCode == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                ZLog.d(TAG, "redirect url response: " + response);
                JSONObject jsonObject = new JSONObject(response.toString());
                String status = jsonObject.getString("status");
                if ("ok".equals(status)) {
                    result = CODE_BIND_SUCCESS;
                    showToast(getString(R.string.bind_success));
                } else {
                    showToast(getString(R.string.bind_failed));
                }
            } else {
                showToast(getString(R.string.bind_failed));
            }
            // Copied into a final local so the delayed lambda can capture it.
            final int btCode = result;
            // Delayed by 1000 ms on the main looper; the bind state is stored first, then the code
            // becomes the result the caller's onActivityResult receives.
            mMainHandler.postDelayed(() -> {
                OtherPlatformAuth.getInstance().setBindState(btCode == CODE_BIND_SUCCESS, mIotIndex);
                setResult(btCode);
                finish();
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.bind_failed));
            // An exception ends the same way as a failed reply, with bind state false and
            // CODE_BIND_FAIL after 1000 ms; the limits are 10 s to connect and 30 s to read.
            mMainHandler.postDelayed(() -> {
                OtherPlatformAuth.getInstance().setBindState(false, mIotIndex);
                setResult(CODE_BIND_FAIL);
                finish();
            }, 1000);
        } finally {
            // Runs on every path, after the delayed finish has only been queued.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void settingWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(false);//禁止JS 通过 file域访问其他文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//禁止file域下的js访问其他域
        webSettings.setAllowFileAccess(false);//禁止webview访问本地文件
        // JavaScript is enabled and may open windows, zoom is off, and LOAD_NO_CACHE makes each
        // load come from the network rather than the cache.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ZLog.w(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);
                // The WebView is made visible before updateUI, which hides it again if an error
                // was recorded during this load.
                webView.setVisibility(View.VISIBLE);
                updateUI(bError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ZLog.w(TAG, "onPageStarted " + url);
                // Each new page load clears the error flag, so an earlier failure does not hide a
                // later page that loads.
                bError = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ZLog.w(TAG, "onReceivedError " + failingUrl + " errorCode: " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                bError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ZLog.w(TAG, "shouldOverrideUrlLoading " + url);
                // The bind result is delivered through the redirect URL; query it off the UI thread
                if (isRedirectUrl(url, AppMainBackend.getInstance().serverInfoUac.thirdCloudRedirectUrl)) {
                    ZLog.d(TAG, "shouldOverrideUrlLoading request redirect url");
                    ThreadUtil.executeRunnable(() -> redirectUrlRequest(url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webSettings.setTextZoom(100);
    }

    /**
     * A URL counts as the redirect only if it starts with the configured string and, once parsed,
     * has the same scheme, host and port. A null URL, an empty setting or a setting with no host
     * gives false. When the setting is a bare origin, a URL whose host only extends that host name
     * passes the prefix test but fails the host comparison.
     */
    private static boolean isRedirectUrl(String url, String redirectUrl) {
        if (url == null || TextUtils.isEmpty(redirectUrl) || !url.startsWith(redirectUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri expected = Uri.parse(redirectUrl);
        return expected.getHost() != null
                && TextUtils.equals(target.getScheme(), expected.getScheme())
                && TextUtils.equals(target.getHost(), expected.getHost())
                && target.getPort() == expected.getPort();
    }

    /**
     * Posts to the main handler so the worker thread in redirectUrlRequest can call it.
     */
    private void showToast(String msg) {
        mMainHandler.post(() -> {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Stops the loading animation only if it is still running and hides the loading view. Exactly
     * one of the WebView and the error view is left visible, so repeated calls with the same flag
     * give the same screen.
     */
    private void updateUI(boolean bErr) {
        Drawable drawable = loadingImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        loadingView.setVisibility(View.GONE);
        if (bErr) {
            webView.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform_webview);
        Intent intent = getIntent();
        if (intent != null) {
            mIotIndex = intent.getIntExtra("iotIndex", 0);
        }
        // Created before initView, because the state request started there can lead to redirect
        // handling that posts through this handler.
        mMainHandler = new Handler(Looper.getMainLooper());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, OtherPlatformAuth.getIotTitle(this, mIotIndex));
        CommonUiUtils.setCardBackground(toolbar, this);
        initView();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
