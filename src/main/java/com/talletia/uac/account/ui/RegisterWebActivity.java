/*
 * Shows a registration web page in a WebView and reports the outcome to whichever activity started
 * it. onCreate reads the launch extras, styles the system bars and calls initView. initView
 * configures the WebView through settingWebView and then loads the start address. The
 * WebViewClient callbacks switch between the loading view, the page and the error view, and they
 * share bError and errCode with updateUI and onBackPressed. Page script reaches the activity
 * through the MessageHandler bridge, which hands out account data or acts on commands only while
 * the current page shares scheme, host and port with the start address; each handled command
 * closes the activity through cancelExit.
 */
package com.talletia.uac.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;
import com.talletia.slui.CommonUiUtils;
import com.talletia.uac.account.R;

import org.json.JSONObject;

public class RegisterWebActivity extends AppCompatActivity {
    private static final String TAG = "uac-WebActivity";
    private WebView webView;
    private View errView;
    private TextView errText;
    private View loadingView;

    private String appid;
    private String token;
    private String url;
    private String uacAccountId;
    private String uid;
    /**
     * Written by onPageStarted on the main thread and read by the bridge methods, which the
     * WebView calls on its own background thread; volatile makes the latest page address visible
     * to those reads.
     */
    private volatile String currentPageUrl;

    private ProgressBar progress;
    /**
     * Codes stored in changedType and returned as the "changed" extra: 1 after a profile update, 2
     * after account deletion, 3 after logout.
     */
    private final int TYPE_UPDATE = 1;
    private final int CHANGED_DEL = 2;/**< 帐号删除 **/
    private final int CHANGED_LOGOUT = 3;/**<主动退出 **/
    private final int CLOSE = 11;

    /**
     * -1 means nothing changed, in which case getRetIntent returns null and the result carries no
     * data.
     */
    private int changedType = -1;/**<1:资料更新;2:帐号删除;3:主动退出 */
    /**
     * Set by onReceivedError and cleared at the start of every page load, so it describes only the
     * latest load; errCode holds the matching WebView error code.
     */
    private boolean bError = false;
    private int errCode = 0;

    /**
     * Builds the result data for cancelExit: with changedType still -1 there is none, while a
     * "logout" message leaves 3 and gives an Intent whose "changed" extra is 3.
     */
    private Intent getRetIntent() {
        if (changedType != -1) {
            Intent intent = new Intent();
            intent.putExtra("changed", changedType);
            return intent;
        } else {
            return null;
        }
    }

    /**
     * Needs url already read from the launch Intent, since it ends by loading it.
     */
    private void initView() {
        setContentView(R.layout.webview_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            actionbar.setTitle("帐号注册");
            actionbar.setDisplayHomeAsUpEnabled(true);
            Log.e("BaseHomeActivity", "init actionbar");
        } else {
            Log.e("BaseHomeActivity", "actionbar null");
        }

        webView = findViewById(R.id.web_view);
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);

        errView = findViewById(R.id.err_content);
        errText = findViewById(R.id.err_txt);

        loadingView = findViewById(R.id.loading_view);

        // The clients, the script bridge and the cleared cookies must be in place before loadUrl,
        // otherwise the first page would start without them.
        settingWebView();

        Log.d(TAG, url);

        int currentNightMode = getResources().getConfiguration().uiMode;

        Log.d(TAG, "url: " + url);

        Log.d(TAG, "url TEST");
        webView.loadUrl(url);
    }

    /**
     * Tests only the UI_MODE_NIGHT_YES bit of uiMode: night mode leaves a non-zero mask and gives
     * true, while the night-no and undefined values leave that bit clear and give false.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0;
    }

    /**
     * Reads the current system UI flags and sets or clears only the light navigation bar bit, so
     * flags set elsewhere survive.
     */
    public static void setLightNavigationBar(Activity activity, boolean lightNavigationBar) {
        Window window = activity.getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        if (lightNavigationBar) {
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Same read-modify-write as setLightNavigationBar, applied to the light status bar bit.
     */
    public static void setLightStatusbar(Activity activity, boolean lightStatusbar) {
        Window window = activity.getWindow();
        if (lightStatusbar) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /**
     * Local file access is turned off, while JavaScript, DOM storage and the "MessageHandler"
     * bridge are enabled, and pages are always fetched without the cache.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new MessageHandlerInterface(this), "MessageHandler");

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // The callbacks arrive as started, then possibly error, then finished: onPageStarted
        // resets the error state and shows the spinner, onReceivedError only records the failure,
        // and onPageFinished decides which view to show.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // The page is made visible first, and updateUI hides it again when the load failed
                // so the error view replaces it.
                updateUI(bError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w(TAG, "onPageStarted " + url);
                // This address is what the bridge methods compare with the start address before
                // they answer or act.
                currentPageUrl = url;
                bError = false;
                errCode = 0;
                loadingView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w(TAG, "onReceivedError " + failingUrl + " errorCode:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                bError = true;
                errCode = errorCode;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w(TAG, "shouldOverrideUrlLoading" + url);
                if (url.startsWith("tel:")) {
                    viewOutside(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
        });

        // Downloads are not fetched here; their address is passed to another app through
        // viewOutside.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.w(TAG, "onDownloadStart" + url);
                viewOutside(url);
            }
        });

        // Fixes text zoom at 100 percent.
        webView.getSettings().setTextZoom(100);
        //clear cache
        webView.clearCache(true);
        // Wiping form data, history, SSL choices and all cookies before the first load means each
        // launch starts with no earlier session; flush writes the cookie removal to storage.
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Shows the error view in place of the page when bErr is set. Connect, timeout and host-lookup
     * failures show the network message, and any other code shows the generic error text followed
     * by the code, so ERROR_BAD_URL appends its negative value.
     */
    private void updateUI(boolean bErr) {
        if (bErr) {
            webView.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
            if (!isNetworkError(errCode)) {
                errText.setText(this.getString(R.string.webview_error) + ": " + errCode);
            } else {
                errText.setText(R.string.network_anomaly);
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    /**
     * Every exit through the bridge or the back key uses RESULT_CANCELED, even after a successful
     * registration; callers tell outcomes apart only by the "changed" extra from getRetIntent.
     */
    public void cancelExit() {
        setResult(Activity.RESULT_CANCELED, getRetIntent());
        finish();
    }

    /**
     * Only these three WebViewClient codes count as network trouble; every other code is shown
     * with its number.
     */
    public boolean isNetworkError(int errorCode) {
        if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            return true;
        } else {
            return false;
        }
    }

    public String getType() {
        Log.w(TAG, "getType: JsInterface");
        return "JsInterface";
    }

    /**
     * Compares scheme and host ignoring case, and port exactly; a null address or a page without
     * scheme or host fails. getPort gives -1 when no port is written, so a page naming port 443
     * while the start address names none compares 443 with -1 and is rejected.
     */
    private boolean isStartOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri start = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && page.getPort() == start.getPort();
    }

    /**
     * In dark mode both light flags are cleared, so bar icons stay light on the dark bars;
     * otherwise they are set for dark icons on light bars.
     */
    public void initStatusBar() {
        if (isDarkMode(RegisterWebActivity.this)) {
            setLightNavigationBar(RegisterWebActivity.this, false);
            setLightStatusbar(RegisterWebActivity.this, false);
        } else {
            setLightNavigationBar(RegisterWebActivity.this, true);
            setLightStatusbar(RegisterWebActivity.this, true);
        }
    }

    /**
     * JS调用该方法
     */
    @Keep
    public class MessageHandlerInterface {
        /**
         * Always returns a JSON object with serviceName and cmd; the data object with accountId
         * and token is added only when the current page passes isStartOrigin, and the type
         * argument is only logged. org.json drops a key whose value is null, so a missing extra
         * leaves that field out, and a failed put still returns what was built so far.
         */
        @JavascriptInterface
        public String getUserInfo(String type) {
            Log.d(TAG, "localLogin getUserInfo type=" + type);
            JSONObject json = new JSONObject();
            try {
                json.put("serviceName", "UAC_APP");
                json.put("cmd", "login");
                if (isStartOrigin(currentPageUrl)) {
                    JSONObject portalToken = new JSONObject();
                    portalToken.put("accountId", uacAccountId);
                    portalToken.put("token", token);
                    json.put("data", portalToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }


        /**
         * Ignored unless the current page passes isStartOrigin. The JSON body must carry "cmd":
         * {"cmd":"destroyAccount"} stores 2 and closes with changed=2, while "register" shows a
         * toast and closes without touching changedType, so its result carries no data unless an
         * earlier command set one. Unknown commands, a missing cmd and malformed JSON are ignored.
         */
        @JavascriptInterface
        public void handleMessage(String type, String jsonStr) {
            Log.d(TAG, "handleMessage type=" + type + " jsonStr=" + jsonStr);
            if (!isStartOrigin(currentPageUrl)) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (jsonObj.has("cmd")) {
                    String cmd = jsonObj.getString("cmd");
                    Log.d(TAG, "cmd= " + cmd);
                    switch (cmd) {
                        case "logout":
                            /**
                             * 退出登录
                             */
                            changedType = CHANGED_LOGOUT;
                            cancelExit();
                            break;
                        case "updateUserInfo":
                            /***
                             * 资料变更
                             */
                            Log.d(TAG, "cmd 222");
                            changedType = TYPE_UPDATE;
                            cancelExit();
                            break;
                        case "destroyAccount":
                            /****
                             * 帐号删除
                             */
                            Log.d(TAG, "cmd 111");
                            changedType = CHANGED_DEL;
                            cancelExit();
                            break;
                        case "register":
                            /**
                             * 帐号注册
                             */
                            Toast.makeText(RegisterWebActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            cancelExit();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The context argument is not stored; the handler reads the activity's fields through its
         * enclosing instance.
         */
        private MessageHandlerInterface(Context context) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Steps back through the page history unless the last load failed or there is no history;
     * otherwise it closes through cancelExit so the caller still gets the result data.
     */
    @Override
    public void onBackPressed() {
        if ((!bError) && webView != null && webView.canGoBack()) {
            webView.goBack();
            Log.w(TAG, "onBackPressed goBack");
        } else {
            Log.w(TAG, "onBackPressed close");
            cancelExit();
        }
    }

    /**
     * Orientation is requested before super.onCreate: tablets leave the choice to the system,
     * phones are held in portrait.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (CommonUiUtils.isTabletDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            //手机固定竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);/**< 强制为竖屏 **/
        }
        Log.w(TAG, " onCreate");
        super.onCreate(savedInstanceState);
        // Starts with no recorded change, so a plain back press returns no data.
        changedType = -1;
        // The extras must be read before initView, because it loads url at once and the bridge
        // hands out token and uacAccountId from the first page on.
        Intent intent = this.getIntent();
        appid = intent.getStringExtra("appid");
        token = intent.getStringExtra("token");
        url = intent.getStringExtra("url");
        /**< UAC的帐号id **/
        uacAccountId = intent.getStringExtra("uacAccountId");
        /**< 外部传入的UID **/
        uid = intent.getStringExtra("uid");
        // Logs only whether a token arrived, never its value.
        Log.w(TAG, " onCreate :" + (token != null));


        initStatusBar();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_background));

        initView();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The toolbar up arrow calls the platform back handling directly and skips this class's
     * onBackPressed: the WebView does not go back and cancelExit never runs, so the caller sees
     * RESULT_CANCELED with no intent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Opens the address in another app (the dialler, a browser); without one it is only logged. */
    private void viewOutside(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + url);
        }
    }
}
