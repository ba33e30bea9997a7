/*
 * Shows a mall promotion page in a WebView and links the page's login state to the app's. onCreate
 * first injects the "tmpl" and "url" extras, then builds the home URL, wires the views and
 * WebView, and starts loading. MyWebViewClient drives the loading panel, retry state and history
 * clearing. MyJavascriptHandler lets page script read a token, report login state, start login or
 * logout, and close the screen. The flags isLogin and waitForClear are shared by the lifecycle
 * callbacks, both clients and the bridge: a logout clears the cache and reloads home, and the next
 * clean page finish wipes the back history.
 */
package com.talletia.smarthome.ui.home.zmall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.account.MyWebChromeClient;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.smarthome.R;

import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/promotion/view")
public class ZMallPromotionActivity extends BaseHomeActivity {
    private static final int REQUEST_CODE_FILE_CHOOSER = 100;
    /**
     * Format template with one %s for the page id: with tmpl "42" the URL is the mall base URL
     * followed by "/pages/home/promotion?page_id=42&fromout=smarthome".
     */
    private static final String MALL_PROMOTION_PATH = "/pages/home/promotion?page_id=%s&fromout=smarthome";
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    protected WebView webView;
    /**
     * Filled by ARouter.inject in onCreate, and used as the page id only when url is empty.
     */
    @Autowired
    @JvmField
    String tmpl = "";
    /**
     * When non-empty after injection, this is loaded as given and tmpl is ignored.
     */
    @Autowired
    @JvmField
    String url = "";
    private String TAG = "ZMallPromotionActivity";
    private Handler mHandler = new Handler();
    /**
     * The login state last seen on the web side, set by the bridge's setLoginState and by each
     * clean page finish. onResume and checkLogout compare it with the app's login to decide on a
     * reload or a cache clear.
     */
    private boolean isLogin = false;
    /**
     * Lets onResume skip the first resume, because onCreate has already started loading the home
     * URL.
     */
    private boolean first = true;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private String curHomeUrl;
    private ImageView loadingImg;
    private TextView loadingTv;
    private TextView loadingRefresh;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    /**
     * Set when the home page is reloaded after a login or logout. The next clean onPageFinished
     * clears the back history, so Back cannot return to pages from the old session.
     */
    private boolean waitForClear = false;
    /**
     * Written on the UI thread in onPageStarted and read in getToken on the bridge's thread, hence
     * volatile.
     */
    private volatile String currentPageUrl;
    MyWebChromeClient client = new MyWebChromeClient(this) {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the page is fully loaded, so the bar is hidden. Any lower value shows the bar
            // again and sets its progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };
    /**
     * Count of automatic reloads since the last page finish or resume. reload(true) stops once it
     * reaches 3.
     */
    int retryCount = 0;
    boolean loading = false;
    boolean isWebConnectError;

    private static String getZteMallGoodsUrl() {
        return AppMainBackend.getInstance().getZteMallBaseUrl() + MALL_PROMOTION_PATH;
    }

    private static String getCachePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
    }

    private static boolean isMallPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(AppMainBackend.getInstance().getZteMallBaseUrl());
        String scheme = page.getScheme();
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && scheme != null && scheme.equalsIgnoreCase(base.getScheme());
    }

    /**
     * Acts only when the app is logged out. It also needs either that the page last reported a
     * login, or a forced clear from the bridge's localLogout. It then wipes the WebView cache,
     * reloads the home URL and marks the history for clearing on the next clean finish.
     */
    private void checkLogout(boolean forceClear) {
        if (!AppMainBackend.getInstance().isAppLogin()) {
            Log.d(TAG, "checkLogout no app login isLogin:" + isLogin);
            if (isLogin || forceClear) {
                isLogin = false;
                Log.d(TAG, "checkLogout clearWebViewCache");
                Utils.clearWebViewCache(this, getCachePath(this));
                webView.loadUrl(curHomeUrl);
                waitForClear = true;
                Log.d(TAG, "checkLogout waitForClear");
            }
        }
    }

    public void initView() {
        webView = findViewById(R.id.webview);
        contentLayout = findViewById(R.id.loading_layout);
        loadingImg = findViewById(R.id.loading_img);
        loadingTv = findViewById(R.id.loading_tv);
        loadingRefresh = findViewById(R.id.loading_refresh);
        loadingRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual retry, so it is not capped by retryCount.
                reload(false);
            }
        });
        progressBar = findViewById(R.id.progress);
    }

    /**
     * Must run after initView has set webView. It registers MyJavascriptHandler as "UserInfos",
     * which is the name onDestroy removes, and installs both clients. The stored-data cache is
     * cleared on every creation, so each visit starts without leftover session data.
     */
    public void initWebViewConfig() {
        Log.d(TAG, "initWebViewConfig");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setTextZoom(100);
        webView.addJavascriptInterface(new MyJavascriptHandler(), "UserInfos");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDatabaseEnabled(true);
        String appCacheDir = getCachePath(this);
        webView.getSettings().setDatabasePath(appCacheDir);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(client);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        Utils.clearWebViewCache(this, appCacheDir);
    }

    /**
     * Completes any pending file-chooser request with null and drops the callback, so a second
     * request is not left waiting on the first.
     */
    private void clearUploadMessage() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Detects a loaded error page by its title containing either the English or the Chinese
     * error-title string. A null title, or an exception while reading resources, gives false.
     */
    private boolean finishButError(String title) {
        boolean res = false;
        try {
            if (title != null) {
                if (title.contains(getResources().getString(R.string.webview_error_title_en))
                        || title.contains(getResources().getString(R.string.webview_error_title_zh))) {
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "finishButError:" + title + "--res:" + res);
        return res;
    }

    /**
     * Shows the loading panel right after starting the load; onPageStarted only shows it if it is
     * not already visible.
     */
    private void initData() {
        webView.loadUrl(curHomeUrl);
        loading();
    }

    /**
     * Returns true when the URL is handled outside the WebView, so the WebView skips it. The
     * custom app scheme opens in a new task, and stopped packages are included. The three
     * payment-app schemes show a toast when no app resolves. http(s) links containing ".apk" open
     * in an external viewer. Any other URL, or an exception, gives false.
     */
    private boolean onInterceptUri(String url) {
        try {
            if (url.startsWith("ztemallapp://")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startLocalActivity(intent);
                return true;
            }
            if (url.startsWith("upwrp://uppayservice/?") || url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (!startLocalActivity(intent)) {
                    Toast.makeText(this, R.string.no_app_found_hint, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            if (isDownloadApkLink(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startLocalActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the intent only if the package manager resolves at least one activity for it. Returns
     * false when nothing resolves or startActivity throws, which lets callers report that no app
     * was found.
     */
    private boolean startLocalActivity(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        boolean canStart = false;
        try {
            if (list != null && !list.isEmpty()) {
                Log.e(TAG, "shouldOverrideUrlLoading startActivity:" + intent);
                startActivity(intent);
                canStart = true;
            } else {
                Log.e(TAG, "shouldOverrideUrlLoading no app found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canStart;
    }

    private boolean isDownloadApkLink(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https")) && url.contains(".apk");
    }

    /**
     * Accepts only local storage, file or content paths without relative segments.
     */
    private boolean isSafePath(String path) {
        if (!path.contains("../") && !path.contains("./") && !path.contains("~/")) {
            return path.startsWith("/storage") || path.startsWith("/data") || path.startsWith("file:")
                    || path.startsWith("content:");
        }
        return false;
    }

    /**
     * Steps back through the WebView's history first; only with no history left does Back fall
     * through to the activity's default handling.
     */
    public void goBack() {
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the chrome client, in addition to the base activity's handling.
        client.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmall_goods_details);
        // Must come before curHomeUrl is built, because tmpl and url keep their empty defaults
        // until injection runs.
        ARouter.getInstance().inject(this);
        curHomeUrl = TextUtils.isEmpty(url) ? String.format(getZteMallGoodsUrl(), tmpl) : url;
        Log.d(TAG, "curHomeUrl =" + curHomeUrl);
        initView();
        initWebViewConfig();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Drops posted localLogin and localLogout runnables, so none of them touches the WebView
        // after it is destroyed below.
        mHandler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        webView.removeJavascriptInterface("UserInfos");
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkLogout(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume isLogin:" + isLogin);
        // Each return to the screen gives automatic retries a fresh budget of three.
        retryCount = 0;
        if (first) {
            first = false;
        } else {
            // On later resumes, the app may be logged in while the page is not, for example after
            // returning from the login entry started by localLogin. The home page is then reloaded
            // so it picks up the session.
            if (!isLogin && AppMainBackend.getInstance().isAppLogin()) {
                webView.loadUrl(curHomeUrl);
                Log.d(TAG, "onResume loadUrl:");
            }
        }
        checkLogout(false);
    }

    /**
     * Sets the loading flag, shows the panel with the wait text and starts its frame animation.
     * The refresh link stays hidden until a failure.
     */
    private void loading() {
        Log.d(TAG, "loading");
        loading = true;
        contentLayout.setVisibility(View.VISIBLE);
        loadingRefresh.setVisibility(View.INVISIBLE);
        loadingTv.setText(R.string.loading_and_wait);
        loadingImg.setImageResource(R.drawable.load_in);
        ((AnimationDrawable) (loadingImg.getDrawable())).start();
    }

    /**
     * Stops the animation if it is running. On success it hides the whole panel. On failure it
     * keeps the panel, swaps in the error text and image, and shows the refresh link.
     */
    private void loadingResult(boolean result) {
        Log.d(TAG, "loadingResult:" + result);
        try {
            Drawable drawable = loadingImg.getDrawable();
            if (drawable != null) {
                if (drawable instanceof AnimationDrawable) {
                    if (((AnimationDrawable) drawable).isRunning()) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingRefresh.setVisibility(View.VISIBLE);
            loadingTv.setText(R.string.zhc_shopping_webview_error);
            loadingImg.setImageResource(R.drawable.load_failed);
        }
    }

    private void reload(boolean auto) {
        Log.d(TAG, "reload retryCount:" + retryCount + "--auto:" + auto);
        // Manual reloads always run. Automatic ones run only while retryCount is below 3, so with
        // retryCount at 3 an automatic call does nothing and the loading panel is not shown.
        if (!auto || (auto && retryCount < 3)) {
            if (auto) {
                retryCount++;
                webView.reload();
                Log.d(TAG, "reload retryCount:" + retryCount);
            } else {
                webView.reload();
            }
            loading();
        }
    }

    /**
     * Methods exposed to page script as the "UserInfos" object. Script calls arrive off the UI
     * thread, so any work that touches the WebView or views is posted to the main thread.
     */
    public class MyJavascriptHandler {

        @JavascriptInterface
        public String getToken() {
            Log.d(TAG, "localLogin getToken");
            // The token is returned only while the current page is on the mall's own host and
            // scheme. Any other page gets an empty string.
            if (!isMallPage(currentPageUrl)) {
                return "";
            }
            return AppMainBackend.getInstance().getToken();
        }

        @JavascriptInterface
        public String getAppId() {
            Log.d(TAG, "localLogin getAppId");
            return "YOUR_APP_ID";
        }

        @JavascriptInterface
        public void setLoginState(final boolean isLogin) {
            Log.d(TAG, "setLoginState:" + isLogin);
            ZMallPromotionActivity.this.isLogin = isLogin;
        }

        @JavascriptInterface
        public void localLogin() {
            // When the app is logged out, the home page is reloaded and the native login entry is
            // started. When it is logged in, only the home page is reloaded. In both cases
            // waitForClear makes the next clean finish wipe the back history.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    waitForClear = true;
                    Log.d(TAG, "localLogin waitForClear");
                    if (!AppMainBackend.getInstance().isAppLogin()) {
                        webView.loadUrl(curHomeUrl);
                        LoginDataManager.getInstance().startLoginEntry();
                        Log.d(TAG, "localLogin local");
                    } else {
                        Log.d(TAG, "localLogin web");
                        webView.loadUrl(curHomeUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localLogout() {
            Log.d(TAG, "localLogout");
            // Logs the app out if needed, then forces the cache clear and reload, even if isLogin
            // is already false.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppMainBackend.getInstance().isAppLogin()) {
                        LoginDataManager.getInstance().logout();
                    }
                    checkLogout(true);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            Log.d(TAG, "close");
            // Uses the same back logic as the Back key, so a page with history steps back instead
            // of closing the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });

        }

        @JavascriptInterface
        public void log(String s) {
            Log.d(TAG, s);
        }
    }

    /**
     * Turns WebView page events into loading-panel updates, the login flag, history clearing, and
     * hand-off of external schemes.
     */
    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError:" + error.getErrorCode());
            // Errors from sub-resources such as images or scripts are ignored. Only the main
            // document changes the panel.
            if (!request.isForMainFrame()) {
                return;
            }
            loading = false;
            // Only connect, host-lookup and timeout errors show the failure panel. Other
            // main-frame errors just clear the loading flag.
            if (isNetworkError(error.getErrorCode())) {
                isWebConnectError = true;
                loadingResult(false);
            }
        }

        /**
         * 拦截ZTEMALLAPP Scheme处理跳转逻辑
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d(TAG, "shouldOverrideUrlLoading 111 url:" + request.getUrl());
            String url = request.getUrl().toString();
            if (onInterceptUri(url)) {
                Log.d(TAG, "shouldOverrideUrlLoading return true");
                return true;
            }
            // Any URL the WebView loads itself resets the connection-error flag.
            isWebConnectError = false;
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 拦截ZTEMALLAPP Scheme处理跳转逻辑
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.d(TAG, "shouldOverrideUrlLoading 222 url:" + url);
            if (onInterceptUri(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded before any script on the new page can call getToken, which checks this URL.
            currentPageUrl = url;
            Log.i(TAG, "onPageStarted url=" + url);
            if (contentLayout.getVisibility() != View.VISIBLE) {
                loading();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any finished load, even a partial one, resets the automatic retry budget.
            retryCount = 0;
            int progress = view.getProgress();
            Log.d(TAG, "onPageFinished waitForClear:" + waitForClear + "--progress:" + progress + "--title:" + view.getTitle());
            // A finish below 100 percent leaves the panel and flags unchanged. Only a full load is
            // judged as a success or an error page.
            if (progress == 100) {
                loading = false;
                if (finishButError(view.getTitle())) {
                    isWebConnectError = true;
                    loadingResult(false);
                } else {
                    isWebConnectError = false;
                    loadingResult(true);
                    // After a clean load, the page's login flag is set to match the app's login
                    // state.
                    if (AppMainBackend.getInstance().isAppLogin()) {
                        isLogin = true;
                    } else {
                        isLogin = false;
                    }
                    if (waitForClear) {
                        webView.clearHistory();
                        waitForClear = false;
                    }
                }
            }
        }
    }

    /**
     * True only for connect failure, host-lookup failure and timeout, the cases treated as a lost
     * connection.
     */
    public boolean isNetworkError(int errCode) {
        return (errCode == WebViewClient.ERROR_CONNECT) || (errCode == WebViewClient.ERROR_HOST_LOOKUP) || (errCode == WebViewClient.ERROR_TIMEOUT);
    }
}
