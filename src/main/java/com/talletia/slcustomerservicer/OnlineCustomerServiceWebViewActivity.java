/*
 * Shows an online customer-service web page inside a WebView, with a loading animation until the
 * page finishes and an error view if the load failed. onCreate sets up the toolbar and calls
 * initView, which configures the WebView, starts the animation and loads the URL built by
 * getOnlineCustomerServiceUrl. The WebViewClient callbacks share the bError flag and the static
 * sServicePageActive flag: onPageStarted resets them, onReceivedError sets bError, and
 * onPageFinished injects the user bridge for a logged-in service page and then switches the views
 * through updateUI. Picking an image runs from onShowFileChooser through selectFile to
 * onActivityResult, which answers the saved mFilePathCallback.
 */
package com.talletia.slcustomerservicer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

import org.json.JSONObject;

/**
 * 在线客服页面（WebView版本）
 */
@Route(path = "/SLCustomerServicer/OnlineCustomerServiceWebViewActivity")
public class OnlineCustomerServiceWebViewActivity extends BaseHomeActivity {
    /**
     * Handler bound to the main looper and created in onCreate; showToast posts through it, so the
     * toast is shown on the UI thread whatever thread calls showToast.
     */
    protected Handler mMainHandler;
    public static final String TAG = "OnlineCustomerServiceWebViewActivity";
    /**
     * Links the startActivityForResult call in selectFile to the matching branch in
     * onActivityResult; results with other request codes go only to the super call.
     */
    private final  static int REQUEST_SELECT_IMAGE_CODE = 1008;
    private WebView webView;
    private View errView;
    private LinearLayout loadingView;
    private ImageView loadingImg;
    /**
     * Set to true when onReceivedError fires for the current load and cleared in onPageStarted;
     * onPageFinished passes it to updateUI to choose between the WebView and the error view.
     */
    private boolean bError = false;
    /**
     * Pending file-chooser callback from the WebView, held from onShowFileChooser until
     * onActivityResult answers it; it is set back to null after each answer so it is answered at
     * most once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Static and volatile because the static JavaScript handler class reads it from the thread
     * that runs JavaScript-interface calls, not the UI thread; onPageStarted sets it to whether
     * the page being loaded is on the service host.
     */
    private static volatile boolean sServicePageActive = false;

    private static final String LANG = "zh_CN";
    private static final String TENANT_ID = "10001";
    private static final String ORG_ID = "1000106";
    private static final String SYSTEM_NO = "600000000001";
    private static final String HUMAN_GROUP_ID_NORMAL_ENV = "223";
    private static final String HUMAN_GROUP_ID_TEST_ENV = "213";
    private static final String ONLINE_CUSTOMER_SERVICE_HOST_NORMAL =
            "https://aics.example/aiservice-webmobileui/home";
    private static final String ONLINE_CUSTOMER_SERVICE_HOST_TEST =
            "https://aics.uat.example/aiservice-webmobileui/home";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_customer_service_webview);

        // 初始化Handler
        mMainHandler = new Handler(Looper.getMainLooper());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.online_service);

        CommonUiUtils.setCardBackground(toolbar, this);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        webView = findViewById(R.id.web_view);
        errView = findViewById(R.id.err_content);
        loadingView = findViewById(R.id.loading_view);
        loadingImg = findViewById(R.id.loading_img);

        // 设置WebView
        settingWebView();

        // 显示加载动画
        loading();

        // Loading starts only after settingWebView has installed the clients and the JavaScript
        // interface, so the first page already goes through those callbacks.
        String url = getOnlineCustomerServiceUrl();
        ZLog.i(TAG, "getOnlineCustomerServiceUrl: " + url);
        webView.loadUrl(url);
    }

    /**
     * 获取在线客服URL
     */
    public static String getOnlineCustomerServiceUrl() {
        // Parts are appended in a fixed order: host, lang, tenantId, orgId, systemNo, then
        // humanGroupId, whose value depends on the environment. In the test environment the URL
        // ends with "&humanGroupId=213&eruda=true"; otherwise it ends with "&humanGroupId=223".
        // Values are appended without URL encoding.
        StringBuilder url = new StringBuilder();

        // 1. 基础域名
        if (AppMainBackend.getInstance().isTestEnv) {
            url.append(ONLINE_CUSTOMER_SERVICE_HOST_TEST);
        } else {
            url.append(ONLINE_CUSTOMER_SERVICE_HOST_NORMAL);
        }

        // 2. 核心参数
        url.append("?lang=").append(LANG);
        url.append("&tenantId=").append(TENANT_ID);
        url.append("&orgId=").append(ORG_ID);
        url.append("&systemNo=").append(SYSTEM_NO);
        // The key is left open here; the branch below appends the environment's value directly
        // after the equals sign.
        url.append("&humanGroupId=");

        // 3. humanGroupId
        if (AppMainBackend.getInstance().isTestEnv) {
            url.append(HUMAN_GROUP_ID_TEST_ENV);
            url.append("&eruda=").append(true);
        } else {
            url.append(HUMAN_GROUP_ID_NORMAL_ENV);
        }

        return url.toString();
    }

    /**
     * Accepts only https URLs whose host matches, ignoring case, the host of the current
     * environment's service URL; a null URL gives false. Path and query are not compared, so any
     * page on that host counts. The service URL is rebuilt on each call, so the host follows the
     * current isTestEnv value.
     */
    private static boolean isServiceUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String serviceHost = Uri.parse(getOnlineCustomerServiceUrl()).getHost();
        return "https".equalsIgnoreCase(target.getScheme())
                && serviceHost != null && serviceHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * 注入JavaScript Bridge
     */
    private void injectJSBridge() {
        // 注入WebViewJavascriptBridge初始化代码
        String injectCode =
            "window.MessageHandler = {" +
            "    getUser: function() {" +
            "        return JSON.stringify({" +
            "            uid: " + JSONObject.quote(getLoginUserId()) + ","  +
            "            token: " + JSONObject.quote(getUserToken()) +
            "        });" +
            "    }," +
            "};" +
            "// 触发WebViewJavascriptBridgeReady事件\n" +
            "var event = new Event('WebViewJavascriptBridgeReady');" +
            "document.dispatchEvent(event);";

        // The script defines window.MessageHandler.getUser, which returns the uid and token as a
        // JSON string, and then dispatches WebViewJavascriptBridgeReady so page code waiting for
        // that event can call it. JSONObject.quote turns each value into an escaped JavaScript
        // string literal. The values are captured when the script is built, so a later token
        // change reaches the page only at the next injection.
        webView.evaluateJavascript(injectCode, null);
    }

    /**
     * 显示加载动画
     */
    private void loading() {
        // Runs before loadUrl; the cast expects load_in to be an AnimationDrawable, and updateUI
        // later stops the animation and hides this view.
        loadingView.setVisibility(View.VISIBLE);
        loadingImg.setImageResource(R.drawable.load_in);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
    }

    /**
     * 设置WebView
     */
    private void settingWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        // 1. 启用DOM Storage
        settings.setDomStorageEnabled(true);

        // 2. 启用数据库
        settings.setDatabaseEnabled(true);

        // 3. 启用Cookie支持
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Writes the cookie store to persistent storage; onDestroy later removes every cookie held
        // by the shared CookieManager.
        cookieManager.flush();

        // 关键步骤：获取当前User-Agent并添加smartlife标识
        String currentUserAgent = settings.getUserAgentString();
        // The default UA is read first so the marker is appended to it; if the default is null or
        // empty, a fixed template ending in the same marker is used, so the page sees that
        // trailing token either way.
        ZLog.d(TAG, "默认 User Agent: " + currentUserAgent);

        // 添加smartlife标识
        if (currentUserAgent == null || currentUserAgent.isEmpty()) {
            // 如果默认UA为空，使用一个基础模板
            settings.setUserAgentString("Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like" +
                    " Gecko) Mobile Safari/537.36 smartlife");
        } else {
            // 在默认UA后追加smartlife标识
            settings.setUserAgentString(currentUserAgent + " smartlife");
        }
        // 添加JavaScript接口（关键）
        webView.addJavascriptInterface(new OnlineCustomerServiceJavascriptHandler(), "Android");

        // 验证修改后的UA
        String modifiedUserAgent = settings.getUserAgentString();
        // The handler registered above is exposed as window.Android to every page the WebView
        // loads; its user-id and token getters return null unless sServicePageActive is true,
        // while getAppId answers any page.
        ZLog.d(TAG, "当前 User Agent: " + modifiedUserAgent);


        // For each load the callbacks run in this order: onPageStarted, then any error callbacks,
        // then onPageFinished, which reads the bError set in between.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ZLog.w(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);

                // 注入用户信息
                if (AppMainBackend.getInstance().isAppLogin() && isServiceUrl(url)) {
                    // Only a logged-in user on a page on the service host gets the MessageHandler
                    // script, so other pages never receive the user id and token this way.
                    injectJSBridge();
                }

                // updateUI then decides the final visibility and hides the WebView again if bError
                // is set.
                webView.setVisibility(View.VISIBLE);
                updateUI(bError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ZLog.w(TAG, "onPageStarted " + url);
                // Set as the page starts, so the Android getters already know whether to answer
                // when the page's scripts run. Resetting bError here keeps an error from an
                // earlier load from affecting this one.
                sServicePageActive = isServiceUrl(url);
                bError = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                ZLog.e(TAG, "【WebView错误】onReceivedError url=" + failingUrl +
                        " errorCode=" + errorCode +
                        " description=" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only this callback sets bError; HTTP error statuses and SSL errors are logged
                // below but leave bError unchanged.
                bError = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                ZLog.e(TAG, "【HTTP错误】onReceivedHttpError url=" + request.getUrl().toString() +
                        " statusCode=" + statusCode +
                        " reason=" + errorResponse.getReasonPhrase());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ZLog.e(TAG, "【SSL错误】onReceivedSslError error=" + error.toString());
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ZLog.w(TAG, "shouldOverrideUrlLoading " + url);
                // Returning false lets the WebView load every navigated URL itself; the next
                // onPageStarted recomputes sServicePageActive for the new page.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // console.log输出：比如console.log("Hello")就会被捕获
                String level = consoleMessage.messageLevel().name();
                String message = consoleMessage.message();
                String sourceId = consoleMessage.sourceId();
                int lineNumber = consoleMessage.lineNumber();

                // 根据级别区分日志输出
                if ("ERROR".equals(level)) {
                    ZLog.e(TAG, "【H5控制台错误】" + message + " at " + sourceId + ":" + lineNumber);
                } else if ("WARNING".equals(level)) {
                    ZLog.w(TAG, "【H5控制台警告】" + message + " at " + sourceId + ":" + lineNumber);
                } else {
                    ZLog.d(TAG, "【H5控制台】[" + level + "] " + message);
                }

                // Levels other than ERROR and WARNING are logged at debug level without source and
                // line; the super result is returned for every level.
                return super.onConsoleMessage(consoleMessage);
            }

            /**
             * 文件选择回调
             * @param webView WebView实例
             * @param filePathCallback 文件选择结果回调
             * @param fileChooserParams 文件选择参数
             */
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                ZLog.i(TAG, "onShowFileChooser 被调用");

                // 1. 清理上一个遗留的callback（如果有的话）
                if (mFilePathCallback != null) {
                    ZLog.w(TAG, "检测到上次遗留的callback，强制清理");
                    // An unanswered earlier callback is answered with null before it is replaced,
                    // so that request ends as cancelled instead of staying open.
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }

                // 2. 保存当前callback，用于onActivityResult回传
                mFilePathCallback = filePathCallback;

                // 3. 打开文件选择器
                selectFile();
                // Returning true commits to answering filePathCallback later, which
                // onActivityResult does. fileChooserParams are not read; selectFile always asks
                // for a single image.
                return true; // 返回true表示我们已经处理了这个请求
            }
        });

        // H5自适应设置
        settings.setTextZoom(100);
    }

    // 通过主线程Handler显示Toast
    private void showToast(String message) {
        mMainHandler.post(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 更新UI
     */
    private void updateUI(boolean bError) {
        // The animation is stopped only if the drawable is an AnimationDrawable that is still
        // running, so a call after it has stopped does nothing extra. Afterwards the loading view
        // is hidden and exactly one of the WebView and the error view is visible.
        Drawable drawable = loadingImg.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

            // 检查动画是否正在运行
            if (animationDrawable.isRunning()) {
                // 停止动画
                animationDrawable.stop();
            }
        }
        loadingView.setVisibility(View.GONE);

        if (bError) {
            webView.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    /**
     * Android端JS交互处理器
     */
    public static class OnlineCustomerServiceJavascriptHandler {
        /**
         * These methods run on the thread that serves JavaScript-interface calls; they hold no
         * activity reference and read the static flag and AppMainBackend directly.
         */
        @JavascriptInterface
        public void log(String message) {
            Log.d(TAG, message);
        }

        @JavascriptInterface
        public String getUserId() {
            ZLog.i(TAG, "OnlineCustomerServiceJavascriptHandler getUserId");
            // The page's JavaScript receives null when the current page is not on the service
            // host.
            if (!sServicePageActive) {
                return null;
            }
            return AppMainBackend.getInstance().getUserId();
        }

        @JavascriptInterface
        public String getToken() {
            ZLog.i(TAG, "OnlineCustomerServiceJavascriptHandler getToken");
            if (!sServicePageActive) {
                return null;
            }
            return AppMainBackend.getInstance().getToken();
        }

        @JavascriptInterface
        public String getAppId() {
            ZLog.i(TAG, "OnlineCustomerServiceJavascriptHandler getAppId");
            // No host check here, so any loaded page can read the app id.
            return AppMainBackend.getInstance().getAppid();
        }
    }

    /**
     * 获取用户ID
     */
    private String getLoginUserId() {
        // Called only from injectJSBridge, where the id is quoted into the injected script.
        ZLog.i(TAG, "getUserId:" + AppMainBackend.getInstance().getUserId());
        return AppMainBackend.getInstance().getUserId();
    }


    /**
     * 获取用户token
     */
    private String getUserToken() {
        ZLog.i(TAG, "getUserToken");
        return AppMainBackend.getInstance().getToken();
    }

    /**
     * 获取用户appId
     */
    private String getAppId() {
        ZLog.i(TAG, "getAppId:" + AppMainBackend.getInstance().getAppid());
        return AppMainBackend.getInstance().getAppid();
    }

    @Override
    public void onDestroy() {
        // 先停止所有WebView活动
        if (webView != null) {
            // Teardown happens before super.onDestroy: loading stops, history and cache are
            // cleared, and a blank page replaces the service page before the view is detached and
            // destroyed. Setting the field to null makes a second call skip this block.
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");

            // 清除Cookie
            CookieManager cookieManager = CookieManager.getInstance();
            // Removes every cookie in the app-wide CookieManager, not only the service page's
            // cookies.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            // 从父容器移除
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();

    }

    public void selectFile() {
        // Asks for one image; the result comes back to onActivityResult with
        // REQUEST_SELECT_IMAGE_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setType("image/*");

        startActivityForResult(intent, REQUEST_SELECT_IMAGE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_IMAGE_CODE) {
            // A null callback means no request is pending, so there is nothing to answer.
            if (mFilePathCallback == null) {
                ZLog.w(TAG, "onActivityResult: mFilePathCallback is null");
                return;
            }

            // Outcomes: RESULT_OK with a URI sends a one-element array. RESULT_OK with a null URI,
            // a cancel, or missing data sends null, which the WebView treats as a cancelled
            // choice. Each path clears mFilePathCallback afterwards.
            if (resultCode == RESULT_OK && data != null) {
                // 获取选中的文件URI
                Uri uri = data.getData();

                if (null == uri) {
                    mFilePathCallback.onReceiveValue(null);
                    ZLog.w(TAG, "文件选择失败: uri is null");
                    mFilePathCallback = null;
                    return;
                } else {
                    Uri[] results = new Uri[]{uri};
                    mFilePathCallback.onReceiveValue(results);
                    ZLog.i(TAG, "文件选择成功: " + uri.toString());
                }

            } else {
                mFilePathCallback.onReceiveValue(null);
                ZLog.i(TAG, "用户取消了文件选择");
            }
            mFilePathCallback = null;
        }
    }
}
