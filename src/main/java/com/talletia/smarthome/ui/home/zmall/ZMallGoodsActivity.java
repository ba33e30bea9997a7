/*
 * Shows a mall goods page in a WebView, as a centred rounded dialog on tablets or a full-screen
 * portrait page on phones. onCreate sets the theme, injects route extras, builds curHomeUrl from
 * url or item_id, then sets up views, WebView settings and the first load, in that order.
 * MyWebViewClient records the current page, drives the loading overlay and hands app, payment and
 * apk links to other activities. The "UserInfos" JavaScript bridge lets the page log in, log out,
 * close and read tokens. isLogin, waitForClear and retryCount are shared by lifecycle callbacks,
 * the bridge and the page client, which together reload the home page and drop history when login
 * state changes.
 */
package com.talletia.smarthome.ui.home.zmall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.account.MyWebChromeClient;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.privacy.ShopPrivacyCallback;
import com.talletia.smarthome.ui.privacy.ShopPrivacyDialog;

import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/goods/details")
public class ZMallGoodsActivity extends BaseHomeActivity {
    private static final int REQUEST_CODE_FILE_CHOOSER = 100;
    /**
     * 缓存地址：H5缓存路径
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String MALL_GOODS_PATH = "/pages/item/detail?id=%d&fromout=smarthome";

    protected WebView webView;

    private LinearLayout contentLayout;
    private ImageView loadingImg;
    private TextView loadingTv;
    private TextView loadingRefresh;
    private ProgressBar progressBar;

    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private String TAG = "ZMallGoodsActivity";
    /**
     * Start page, fixed in onCreate and reloaded on every login or logout change.
     */
    private String curHomeUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods, which
     * WebView calls on its own thread, read it through isMallPage.
     */
    private volatile String currentPageUrl;
    /**
     * Built during construction, so it posts to the UI thread's looper; bridge methods use it to
     * touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Whether the page was last loaded while the app was logged in; onPageFinished and the page's
     * setLoginState write it.
     */
    private boolean isLogin = false;
    /**
     * Lets the first onResume skip a reload, since initData has already started loading.
     */
    private boolean first = true;
    /**
     * Set before a login or logout reload so the next successful page finish clears back history.
     */
    private boolean waitForClear = false;
    /**
     * Counts automatic reloads; reset in onResume and onPageFinished.
     */
    int retryCount = 0;
    private ShopPrivacyDialog shopPrivacyDialog;
    @Autowired
    @JvmField
    int item_id = 0;
    /**
     * When non-empty, this wins over item_id as the start page.
     */
    @Autowired
    @JvmField
    String url = "";

    /**
     * Returns a template whose %d onCreate fills with item_id: a mall base B and item_id 42 give B
     * + "/pages/item/detail?id=42&fromout=smarthome".
     */
    private static String getZteMallGoodsUrl() {
        String mallBaseUrl = AppMainBackend.getInstance().getZteMallBaseUrl();
        return mallBaseUrl + "/pages/item/detail?id=%d&fromout=smarthome";
    }

    /**
     * Tablets get a transparent, 50% dimmed window with free orientation. Phones get a white,
     * undimmed window locked to portrait.
     */
    private void setTabletConfig() {
        if (CommonUiUtils.isIsTablet()) {
            setTheme(R.style.CustomDialogTheme);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0.5f);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setTheme(R.style.AppThemeNoActionbar);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().setDimAmount(0.0f);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Acts only when the app is logged out, and then only if the page thought it was logged in or
     * force is set. It clears the WebView cache, reloads the start page and sets waitForClear so
     * pages from the old session drop out of history.
     */
    private void checkLogout(boolean force) {

        if (!AppMainBackend.getInstance().isAppLogin()) {
            Log.d(TAG, "checkLogout no app login isLogin:" + isLogin);
            if (isLogin || force) {
                isLogin = false;
                Log.d(TAG, "checkLogout clearWebViewCache");
                Utils.clearWebViewCache(this, getCachePath(this));
                webView.loadUrl(curHomeUrl);
                waitForClear = true;
                Log.d(TAG, "checkLogout waitForClear");

            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The new size is stored in CommonUiUtils before resizing, because
        // updateRNDialogSizeOnTablet reads the dialog size from there.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Log.d(TAG, "onConfigurationChanged: width = " + width + ", height = " + height);
        CommonUiUtils.setScreenSize(width, height);

        if (CommonUiUtils.isIsTablet()) {
            updateRNDialogSizeOnTablet();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 需要在super调用前确定主题和方向，所以放在onCreate方法开始处
        setTabletConfig();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmall_goods_details);
        ARouter.getInstance().inject(this);
        // Example: with url empty and item_id 42, curHomeUrl is the goods template with id=42.
        // With a non-empty url, item_id is ignored.
        curHomeUrl = TextUtils.isEmpty(url) ? String.format(getZteMallGoodsUrl(), item_id) : url;
        Log.d(TAG, "curHomeUrl =" + curHomeUrl);

        // Must come after setContentView, because it looks up R.id.parent in the inflated layout.
        updateRNDialogSizeOnTablet();

        // initWebViewConfig needs the webView found by initView, and initData needs the configured
        // WebView.
        initView();
        initWebViewConfig();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Drops pending bridge runnables so none runs against the destroyed WebView.
        mHandler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        // The name must match the one used in addJavascriptInterface.
        webView.removeJavascriptInterface("UserInfos");
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume isLogin:" + isLogin);
        retryCount = 0;

        // Checked on every resume until the user accepts; the null and isShowed test keeps a
        // second dialog from stacking on one already showing.
        if (!PreferenceUtils.getBooleanPreference(ZMallGoodsActivity.this, "privacy_shop_accepted", false)) {
            if (shopPrivacyDialog == null || !shopPrivacyDialog.isShowed()) {
                showShopPrivacy();
            }
        }

        if (first) {
            first = false;
        } else {
            // Covers a return from the login screen: the page was loaded logged out but the app is
            // now logged in, so the start page is reloaded.
            if (!isLogin && AppMainBackend.getInstance().isAppLogin()) {
                webView.loadUrl(curHomeUrl);
                Log.d(TAG, "onResume loadUrl:");
            }
        }

        // Also covers the reverse case, a logout made elsewhere while this page showed a logged-in
        // session.
        checkLogout(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the logout check on pause as well as resume.
        checkLogout(false);
    }

    public void initView() {
        webView = findViewById(R.id.webview);
        contentLayout = findViewById(R.id.loading_layout);
        loadingImg = findViewById(R.id.loading_img);
        loadingTv = findViewById(R.id.loading_tv);

        loadingRefresh = findViewById(R.id.loading_refresh);
        loadingRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual tap passes false, so it is not limited by retryCount.
                reload(false);
            }
        });
        progressBar = findViewById(R.id.progress);
    }

    public void initWebViewConfig() {
        Log.d(TAG, "initWebViewConfig");
        // 设置与Js交互的权限
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 支持Dom
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // 设置字体大小
        webView.getSettings().setTextZoom(100);
        // 设置可与页面End通讯的Android接口
        webView.addJavascriptInterface(new MyJavascriptHandler(), "UserInfos");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDatabaseEnabled(true);
        final String cacheDirPath = getCachePath(this);
        // Databases go into the same directory that Utils.clearWebViewCache clears.
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.setWebViewClient(new MyWebViewClient());
        // client is a field initializer, so it already exists when onCreate reaches here.
        webView.setWebChromeClient(client);
        // 允许https页面加载http内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Clears the cache directory on every creation, so each visit starts without stored web
        // data from the last one.
        Utils.clearWebViewCache(this, cacheDirPath);
    }

    /**
     * 获取缓存地址
     *
     * @param context：context
     * @return String
     */
    private static String getCachePath(Context context) {
        // Returns the app's internal files directory with "/webcache" appended.
        return context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
    }

    /**
     * Steps back through WebView history first; only at the first page does the default back
     * action close the activity.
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
    public void onBackPressed() {
        goBack();
    }

    private void initData() {
        webView.loadUrl(curHomeUrl);
        // Shows the overlay right away, before onPageStarted fires.
        loading();
    }

    /**
     * WebView calls these methods on a background thread, so those that touch views or load URLs
     * post their work to the UI thread.
     */
    public class MyJavascriptHandler {
        @JavascriptInterface
        public void log(final String msg) {
            Log.d(TAG, msg);
        }

        @JavascriptInterface
        public void localLogin() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Set in both branches so the reload that follows login clears the pre-login
                    // history.
                    waitForClear = true;
                    Log.d(TAG, "localLogin waitForClear");

                    if (!AppMainBackend.getInstance().isAppLogin()) {
                        webView.loadUrl(curHomeUrl);
                        // When logged out, this starts the native login flow; onResume reloads the
                        // page after the user returns logged in.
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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppMainBackend.getInstance().isAppLogin()) {
                        LoginDataManager.getInstance().logout();
                    }
                    // force is true so the cache clear and reload happen even if isLogin was
                    // already false.
                    checkLogout(true);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            Log.d(TAG, "close");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }

        @JavascriptInterface
        public String getToken() {
            Log.d(TAG, "localLogin getToken");
            // Hands out the app token only when the current page is on the mall origin; any other
            // page gets an empty string.
            if (!isMallPage()) {
                return "";
            }
            return AppMainBackend.getInstance().getToken();
        }

        @JavascriptInterface
        public String getMallToken() {
            if (!isMallPage()) {
                return "";
            }
            String mallToken = MallTokenManager.getInstance().getCachedAccessToken();
            // A null cached token is turned into an empty string for JavaScript.
            return mallToken == null ? "" : mallToken;
        }

        @JavascriptInterface
        public String getAppId() {
            Log.d(TAG, "localLogin getAppId");
            return "YOUR_APP_ID";
        }

        @JavascriptInterface
        public void setLoginState(boolean login) {
            Log.d(TAG, "setLoginState:" + login);
            // Written by the page; onPageFinished overwrites it after each full load.
            isLogin = login;
        }
    }

    /**
     * Compares scheme and host ignoring case, and port exactly; the path is ignored. Uri.getPort
     * is -1 when no port is written, so a page with an explicit ":443" does not match a base URL
     * that omits it. Empty URLs give false.
     */
    private boolean isMallPage() {
        String pageUrl = currentPageUrl;
        String mallBaseUrl = AppMainBackend.getInstance().getZteMallBaseUrl();
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(mallBaseUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri mall = Uri.parse(mallBaseUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(mall.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(mall.getHost())
                && page.getPort() == mall.getPort();
    }

    /**
     * The cast assumes R.drawable.load_in is an animation drawable. The retry button is hidden
     * while a load is running.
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

    boolean loading = false;

    /**
     * Stops the spinner whatever the outcome. Success hides the overlay; failure shows the error
     * text, the retry button and the failure image.
     */
    private void loadingResult(boolean result) {
        Log.d(TAG, "loadingResult:" + result);
        try {
            Drawable drawable = loadingImg.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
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

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        /**
         * 拦截应用跳转、支付及apk下载链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Links claimed by onInterceptUri never load in the WebView.
            Log.d(TAG, "shouldOverrideUrlLoading 111 url:" + request.getUrl());
            String url = request.getUrl().toString();
            if (onInterceptUri(url)) {
                Log.d(TAG, "shouldOverrideUrlLoading return true");
                return true;
            }

            // A navigation that stays in the WebView clears the error flag; super returns false,
            // so the WebView loads it.
            isWebConnectError = false;
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 拦截应用跳转、支付及apk下载链接（低版本兼容）
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading 222 url:" + url);
            if (onInterceptUri(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded here so isMallPage judges the page actually loading, including redirects.
            currentPageUrl = url;
            Log.i(TAG, "onPageStarted url=" + url);

            // The overlay is only re-shown if it is hidden, so a running spinner is not restarted.
            if (contentLayout.getVisibility() != View.VISIBLE) {
                loading();
            }
        }

        /**
         * 网页加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            retryCount = 0;
            final int progress = view.getProgress();
            Log.d(TAG, "onPageFinished waitForClear:" + waitForClear + "--progress:" + progress + "--title:" + view.getTitle());
            // Only a finish at 100% progress counts; earlier finishes are logged and ignored.
            if (progress == 100) {
                loading = false;
                // Error pages can still finish loading, so their title is checked against the
                // known error titles.
                if (finishButError(view.getTitle())) {
                    isWebConnectError = true;
                    loadingResult(false);
                } else {
                    isWebConnectError = false;
                    loadingResult(true);
                    // Records the app login state at load time; onResume and checkLogout compare
                    // against it.
                    if (AppMainBackend.getInstance().isAppLogin()) {
                        isLogin = true;
                    } else {
                        isLogin = false;
                    }

                    // Clearing history here stops Back from returning to pages of the previous
                    // session.
                    if (waitForClear) {
                        webView.clearHistory();
                        waitForClear = false;
                    }
                }
            }

        }

        /**
         * 错误处理
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError:" + error.getErrorCode());
            // Errors in images or scripts are ignored; only the main document decides success.
            if (!request.isForMainFrame()) {
                return;
            }
            loading = false;
            // Only connect, host lookup and timeout errors show the error overlay; other
            // main-frame errors leave it as it is.
            if (isNetworkError(error.getErrorCode())) {
                isWebConnectError = true;
                loadingResult(false);
            }
        }
    }

    private void reload(boolean reload) {
        Log.d(TAG, "reload retryCount:" + retryCount + "--auto:" + reload);
        // Simplifies to !reload || retryCount < 3: manual reloads always run, and automatic ones
        // run while retryCount is 0, 1 or 2. The third raises it to 3 and blocks more until a
        // reset.
        if (!reload || (reload && retryCount < 3)) {
            if (reload) {
                retryCount++;
                webView.reload();
                Log.d(TAG, "reload retryCount:" + retryCount);

            } else {
                webView.reload();
            }
            loading();
        }
    }

    private boolean finishButError(String title) {
        boolean flag = false;
        try {
            // Matches either the English or the Chinese error title anywhere in the page title. A
            // failed resource lookup is printed and counts as no error.
            if (title != null && (title.contains(getResources().getString(R.string.webview_error_title_en)) || title.contains(getResources().getString(R.string.webview_error_title_zh)))) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "finishButError:" + title + "--res:" + flag);
        return flag;
    }

    //商城隐私协议弹框
    private void showShopPrivacy() {
        // Accepting stores "privacy_shop_accepted" so later resumes skip the dialog; denying
        // closes the activity.
        shopPrivacyDialog = new ShopPrivacyDialog(this, false);
        shopPrivacyDialog.show(new ShopPrivacyCallback() {
            @Override
            public void onShopPrivacyOk() {
                PreferenceUtils.setBooleanPreference(ZMallGoodsActivity.this, "privacy_shop_accepted", true);
            }

            @Override
            public void onShopPrivacyDeny() {
                finish();
            }
        });
    }

    /**
     * Returns true when the URL was handed elsewhere, so the WebView does not load it. Exceptions,
     * including a null url, are printed and return false, leaving the URL to the WebView.
     */
    private boolean onInterceptUri(String url) {
        try {
            if (url.startsWith("ztemallapp://")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // NEW_TASK is needed to start the target in its own task, and
                // INCLUDE_STOPPED_PACKAGES lets the intent reach apps that have never been
                // launched.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startLocalActivity(intent);
                return true;
            } else if (url.startsWith("upwrp://uppayservice/?") || url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                boolean isStarted = startLocalActivity(intent);
                if (!isStarted) {
                    Toast.makeText(this, R.string.no_app_found_hint, Toast.LENGTH_SHORT).show();
                }
                // Returns true even when no payment app is found, so the WebView never tries to
                // load the unknown scheme itself.
                return true;
            } else if (isDownloadApkLink(url)) {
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

    private boolean isDownloadApkLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if ((url.startsWith("http") || url.startsWith("https")) && url.contains(".apk")) {
            return true;
        }
        return false;
    }

    private boolean isSafePath(String path) {
        if (!path.contains("../") && !path.contains("./") && !path.contains("~/")) {
            return path.startsWith("/storage") || path.startsWith("/data") || path.startsWith("file:")
                    || path.startsWith("content:");
        }
        return false;
    }

    private boolean startLocalActivity(Intent intent) {
        PackageManager pm = getPackageManager();
        // Starts the activity only if at least one installed activity resolves the intent. Returns
        // true only when startActivity did not throw.
        List<ResolveInfo> activites = pm.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activites != null && !activites.isEmpty();
        try {
            if (isIntentSafe) {
                Log.e(TAG, "shouldOverrideUrlLoading startActivity:" + intent);
                startActivity(intent);
                return true;
            } else {
                Log.e(TAG, "shouldOverrideUrlLoading no app found");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the chrome client so activities it started can report back.
        client.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the progress bar at 100%; otherwise shows it with the current value.
     */
    MyWebChromeClient client = new MyWebChromeClient(this) {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    private void clearUploadMessage() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL =  null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        Log.d(TAG, "setRequestedOrientation: " + requestedOrientation);
    }

    /**
     * Set on main-frame network errors and error-titled pages; cleared on new in-WebView
     * navigations and successful finishes.
     */
    boolean isWebConnectError;

    public boolean isNetworkError(int errorCode) {
        return errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT;
    }

    /**
     * Sets the window to the size CommonUiUtils reports, centres it and clips R.id.parent to a
     * rounded outline. Runs from onCreate and on each configuration change.
     */
    private void updateRNDialogSizeOnTablet() {
        if (!CommonUiUtils.isIsTablet()) {
            return;
        }

        Pair<Integer, Integer> windowSize = CommonUiUtils.getRnWindowSizeInPixels();
        int windowWidthInPx = windowSize.first;
        int windowHeightInPx = windowSize.second;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = windowWidthInPx;
        layoutParams.height = windowHeightInPx;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        View parentView = findViewById(R.id.parent);
        parentView.setBackgroundResource(R.drawable.rn_rounded_corners);
        parentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read from resources each time the outline is rebuilt, so it
                // follows the current configuration.
                int cornersRadius = getResources().getDimensionPixelSize(R.dimen.rn_bg_corners_on_tablet);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornersRadius);
            }
        });
        parentView.setClipToOutline(true);
    }
}
