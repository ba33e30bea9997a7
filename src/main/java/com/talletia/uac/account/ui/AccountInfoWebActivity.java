/*
 * Shows an account web page in a WebView, using the start address passed in the launching Intent,
 * and reports what the page did back to the caller through setResult. onCreate reads the address
 * and the account id and token from the Intent extras, styles the system bars, and then initView
 * configures the WebView and loads the address. The WebViewClient callbacks share bError, errCode
 * and currentPageUrl to switch between the loading, page and error views. A JavaScript bridge lets
 * pages whose scheme, host and port match the start address read the credentials and send logout,
 * destroyAccount or updateUserInfo commands; each command records changedType and closes the
 * activity.
 */
package com.talletia.uac.account.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;
import com.talletia.slui.CommonUiUtils;
import com.talletia.uac.account.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountInfoWebActivity extends AppCompatActivity {

    private static final String TAG = "uac-WebActivity";
    private String appid;
    private WebView webView;
    private String token;
    private String uacAccountId;
    private String uid;
    private String url;
    private Handler handler;
    private ProgressBar progress;
    private TextView errText;
    private View errView;
    private View loadingView;

    /**
     * Values stored in changedType and returned as the "changed" extra: 1 after updateUserInfo, 2
     * after destroyAccount, 3 after logout.
     */
    private final int TYPE_UPDATE = 1;
    private final int CHANGED_DEL = 2;
    private final int CHANGED_LOGOUT = 3;
    private final int CLOSE = 11;
    /**
     * -1 means nothing changed, and result Intents then carry no "changed" extra.
     */
    private int changedType = -1;

    /**
     * State of the current load: reset in onPageStarted, set in onReceivedError, and read by
     * onPageFinished and onBackPressed.
     */
    private boolean bError = false;
    private int errCode = 0;
    /**
     * Written by the WebView client and read by the bridge methods, which WebView calls on its own
     * background thread; volatile makes the latest address visible there.
     */
    private volatile String currentPageUrl;

    public AccountInfoWebActivity() {
    }

    protected Map<String, String> header = new HashMap<>();

    /**
     * Finishes with RESULT_OK, the error code and message as extras, and "changed" only when a
     * change was recorded.
     */
    private void failExit(int errCode, String errMsg) {


        Log.w(TAG, "errcode " + errCode);
        Log.w(TAG, "msg " + errMsg);


        Intent intent = new Intent();

        intent.putExtra("error_code", errCode);
        intent.putExtra("error_msg", errMsg);
        if (changedType != -1) {
            intent.putExtra("changed", changedType);
        }
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Returns null while changedType is -1, so setResult gets no data Intent; otherwise it returns
     * an Intent holding only "changed".
     */
    private Intent getRetIntent() {

        Intent intent = null;

        if (changedType != -1) {
            intent = new Intent();
            intent.putExtra("changed", changedType);
        }
        return intent;
    }

    /**
     * The layout must be set before findViewById, and settingWebView must run before loadUrl so
     * the client, the bridge and the cleared cookies apply to the first load.
     */
    private void initView() {


        setContentView(R.layout.webview_activity);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            // Set the title of the ActionBar
            actionBar.setTitle("个人中心");

            // Set whether the Home button should be displayed
            actionBar.setDisplayHomeAsUpEnabled(true);
            Log.e("BaseHomeActivity", "init actionbar");
        } else {
            Log.e("BaseHomeActivity", "actionbar null");
        }

        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        errView = findViewById(R.id.err_content);
        errText = findViewById(R.id.err_txt);

        loadingView = findViewById(R.id.loading_view);

        settingWebView();

        Log.d(TAG, url);

        int currentNightMode = getResources().getConfiguration().uiMode;

        Log.d(TAG, "url: " + url);

        Log.d(TAG, "url TEST");

        webView.loadUrl(url);
    }

    public static boolean isDarkMode(Context context) {
        // Any non-zero result after masking uiMode with the night-yes bit means night mode is on.
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_YES;
        return currentNightMode != 0;
    }

    /**
     * Reads the current decor flags and sets or clears only the light-navigation-bar bit, keeping
     * every other flag; a light bar draws dark icons.
     */
    public static void setLightNavigationBar(Activity activity, boolean lightBar) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Same approach as setLightNavigationBar, but for the status bar bit.
     */
    public static void setLightStatusbar(Activity activity, boolean lightText) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (lightText) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    private void settingWebView() {
        // handle Web View


        ///需要注意的问题
        // 设置相关
        // SDK定义的方法用于加载本地文件，所以如果您不需要，可以通过如下设置禁止网页内播放本地文件的内容： *
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // SDK定义的方法用于加载通过 file 域内的文件发起的跨源访问，所以如果您不需要，可以通过如下设置禁止从网页内JS加载本地文件的内容：
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // SDK定义的方法是加载本地存储文件并执行的内容，所以如果您不需要，可以通过如下设置禁止网页内加载本地文件的内容：
        webView.getSettings().setAllowFileAccess(false);


        // 添加推荐设置
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // MessageHandler
        webView.addJavascriptInterface(new MessageHandlerInterface(this), "MessageHandler");

        // Every request goes to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);


                // The page view is shown first, and updateUI then hides it again if this load
                // reported an error.
                webView.setVisibility(View.VISIBLE);

                loadingView.setVisibility(View.GONE);

                updateUI(bError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w(TAG, "onPageStarted " + url);

                // Cleared per load, so an error from an earlier page does not carry over to this
                // one.
                bError = false;
                errCode = 0;
                // Recorded here, so the bridge checks against the page now loading, including
                // links that shouldOverrideUrlLoading reloads.
                currentPageUrl = url;

                loadingView.setVisibility(View.VISIBLE);

                webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w(TAG, "onReceivedError " + failingUrl + " errorCode:" + errorCode);

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only flags the failure; the error view appears when onPageFinished passes bError
                // to updateUI.
                bError = true;
                errCode = errorCode;


            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w(TAG, "shouldOverrideUrlLoading" + url);
                // tel: links go to an outside app such as the dialler, and every other address
                // loads in this WebView; returning true tells WebView the load is already handled.
                if (url.startsWith("tel:")) {
                    viewOutside(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Log.w(TAG, "onDownloadStart" + url);
                // Downloads are not saved here but handed to another app to open.
                viewOutside(url);
            }
        });

        // Fixes page text at 100 percent scale.
        webView.getSettings().setTextZoom(100);

        // Clears cache, form data, history, SSL choices and all cookies before the first load, so
        // nothing from an earlier session is reused; flush writes the cookie store to disk.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }


    /**
     * The parameter shadows the field of the same name. For example, ERROR_TIMEOUT shows the
     * network message, while ERROR_FILE_NOT_FOUND shows the generic error text followed by ":
     * -14".
     */
    private void updateUI(boolean bError) {
        if (bError) {
            webView.setVisibility(View.GONE);

            errView.setVisibility(View.VISIBLE);

            if (isNetworkError(this.errCode)) {
                errText.setText(R.string.network_anomaly);
            } else {
                errText.setText(getString(R.string.webview_error) + ": " + this.errCode);
            }

        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses RESULT_CANCELED even when a change is reported, so the caller has to read the "changed"
     * extra.
     */
    public void cancelExit() {
        setResult(RESULT_CANCELED, getRetIntent());
        finish();

    }

    private boolean isStartOrigin(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        // A start address without a scheme or host never matches, so such pages get no
        // credentials.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Keep
    public class MessageHandlerInterface {
        /**
         * Always returns JSON with serviceName and cmd, and adds a data object with accountId and
         * token only for a same-origin page; type is only logged.
         */
        @JavascriptInterface
        public String getUserInfo(String type) {

            Log.d(TAG, "localLogin getUserInfo type=" + type);


            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("serviceName", "UAC_APP");
                jsonObject.put("cmd", "login");
                if (isStartOrigin(currentPageUrl)) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("accountId", uacAccountId);
                    jsonObject2.put("token", token);
                    jsonObject.put("data", jsonObject2);
                } else {
                    Log.w(TAG, "getUserInfo from other origin: " + currentPageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Does nothing for other origins, for JSON without a cmd or with an unknown cmd, or for
         * malformed JSON, which the catch swallows. Each known cmd records its change type and
         * closes the activity through cancelExit.
         */
        @JavascriptInterface
        public void handleMessage(String type, String jsonStr) {
            Log.d(TAG, "handleMessage type=" + type + " jsonStr=" + jsonStr);
            if (!isStartOrigin(currentPageUrl)) {
                Log.w(TAG, "handleMessage from other origin: " + currentPageUrl);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("cmd")) {
                    String cmd = jsonObject.getString("cmd");
                    Log.d(TAG, "cmd= " + cmd);
                    switch (cmd) {
                        case "logout":
                            changedType =CHANGED_LOGOUT;
                            cancelExit();
                            break;
                        case "destroyAccount":
                            Log.d(TAG, "cmd 111");
                            changedType=CHANGED_DEL;
                            cancelExit();
                            break;
                        case "updateUserInfo":
                            Log.d(TAG, "cmd 222");
                            changedType =TYPE_UPDATE;
                            cancelExit();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The context argument is not used.
         */
        private MessageHandlerInterface(Context context) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getType() {
        Log.w(TAG, "getType: JsInterface");
        return "JsInterface";
    }

    public void initStatusBar() {

        // Day mode gets light bars with dark icons, and night mode clears both light flags.
        if (isDarkMode(this)) {
            setLightNavigationBar(this, false);
            setLightStatusbar(this, false);
        } else {
            setLightNavigationBar(this, true);
            setLightStatusbar(this, true);
        }
    }

    /**
     * After a failed load, back closes the activity instead of returning to the previous page;
     * closing goes through cancelExit, so any recorded change is still reported.
     */
    @Override
    public void onBackPressed() {
        if (!bError && webView != null && webView.canGoBack()) {
            webView.goBack();

            Log.w(TAG, "onBackPressed goBack");

        } else {
            Log.w(TAG, "onBackPressed close");
            cancelExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate: tablets follow the sensor, while phones are held in portrait.
        if (CommonUiUtils.isTabletDevice()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.w(TAG, " onCreate");
        super.onCreate(savedInstanceState);

        // Resets the change state for this instance.
        changedType = -1;

        Intent intent = getIntent();
        appid = intent.getStringExtra("appid");
        token = intent.getStringExtra("token");
        uacAccountId = intent.getStringExtra("uacAccountId");
        // Must be read before initView, which logs and loads this address.
        url = intent.getStringExtra("url");
        uid = intent.getStringExtra("uid");
        Log.w(TAG, " onCreate token present:" + (token != null));

        handler = new Handler();

        initStatusBar();

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_background));
        initView();
    }


    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        // The WebView is destroyed before the superclass teardown.
        webView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow calls the superclass back handling directly, so this path skips
        // both the history navigation and the result Intent of the onBackPressed override.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only connection, host lookup and timeout failures count as network errors; every other code
     * gets the generic message with its number.
     */
    public boolean isNetworkError(int errcode) {
        return (
                (errcode == WebViewClient.ERROR_CONNECT) ||
                        (errcode == WebViewClient.ERROR_HOST_LOOKUP) ||
                        (errcode == WebViewClient.ERROR_TIMEOUT)
        );
    }

    /** Opens the address in another app (the dialler, a browser); without one it is only logged. */
    private void viewOutside(String url) {
        try {
            // If no installed app handles the address, startActivity throws
            // ActivityNotFoundException, which is caught here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + url);
        }
    }
}
