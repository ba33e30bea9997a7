/*
 * Shows the account manager web page in a WebView and reports an outcome to the Activity that
 * started it. onCreate reads the appid and token extras, styles the system bars for dark or light
 * mode, then builds the page address with appid, language and dark flags and loads it with the
 * token in an App-Auth header. Page script can reach a WebAppInterface registered as JsInterface,
 * which is handed a ResultHandler; messages reaching that handler record a change type and finish
 * with RESULT_OK plus error extras or RESULT_CANCELED plus an optional changed extra. Navigation
 * stays inside the WebView only for addresses sharing the manager URL's scheme and host; others go
 * to other apps.
 */
package com.talletia.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;
import com.talletia.slui.CommonUiUtils;
import com.talletia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微服务原生Android应用通过Webview跳转
 */

public class ZTEManagerHtml extends AppCompatActivity {
    /**
     * Codes read by ResultHandler: CHANGED_DEL and CHANGED_LOGOUT as msg.what, and all three also
     * as msg.arg1.
     */
    private final int CHANGED_DEL = 2; 			 //change state keep dele state
    private final int CHANGED_LOGOUT = 3;  		 //change state keep logout state
    private final int CLOSE = 11; 				 //change state maybe delete or logout state;
    private static final String TAG = "zteauth-ZTEManagerHtml";
    /**
     * -1 means nothing changed; any other value is sent back under the changed extra.
     */
    private int changedType = -1;

    private WebView webView;
    private View errView;
    private TextView errText;
    /**
     * Set by onReceivedError, cleared by onPageStarted, read by onPageFinished and onBackPressed.
     */
    private boolean bError = false;
    /**
     * WebViewClient error code of the last failed load, reset to 0 at each page start.
     */
    private int errCode = 0;
    private ProgressBar progress;
    private View loadingView;

    private Handler handler;
    private String appid;
    private String token;
    /**
     * Sent only with the first loadUrl in initView; in-site pages reloaded through
     * shouldOverrideUrlLoading are loaded without it.
     */
    protected Map<String, String> header = new HashMap<String, String>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // client is created during field initialization, so it exists before any result can
        // arrive.
        client.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the window is created with it.
        if (CommonUiUtils.isTabletDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.w(TAG, " onCreate");
        super.onCreate(savedInstanceState);
        changedType = -1;
        Intent intent = getIntent();
        // Absent extras are null: appid then appears as "null" in the page address and the header
        // value is null.
        appid = intent.getStringExtra("appid");
        token = intent.getStringExtra("token");
        Log.w(TAG, " onCreate token present: " + (token != null));
        handler = new Handler();
        initStatusBar();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_background));
        initView();
    }

    private void initView() {
        setContentView(R.layout.webview_activity);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        webView = findViewById(R.id.web_view);
        // 0 is a fully transparent color, so the window background shows until the page paints.
        webView.setBackgroundColor(0); // 设置背景色
        errView = findViewById(R.id.err_content);
        errText = findViewById(R.id.err_txt);
        loadingView = findViewById(R.id.loading_view);
        // Settings, clients and the JavaScript interface must be in place before loadUrl below, so
        // the first load is observed and its scripts can reach the interface.
        settingWebView();
        String appToken = this.token;
        this.header.put("App-Auth", appToken);
        String url = Utils.getZteAccountManagerUrl(getApplicationContext());
        Log.d(TAG, url);
        String isDark = "0";
        // Masks out the other uiMode bits so only the night setting is compared.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            isDark = "1";
        } else {
            isDark = "0";
        }
        // Example: appid a1, non-Chinese locale, dark mode gives <base>?appid=a1&lang=en&isDark=1;
        // a Chinese locale omits the lang part.
        url = url + "?appid=" + appid + (Utils.isCNLanguage(getApplicationContext()) ? "" : "&lang=en") + "&isDark=" + isDark;
        webView.loadUrl(url, header);
    }
    public static boolean isDarkMode(Context context) {
        // Tests only the UI_MODE_NIGHT_YES bit; the night-no value does not contain that bit, so
        // this agrees with the masked comparison in initView.
        return ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0);
    }

    //SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR  设置导航栏图标颜色
    public static void setLightNavigationBar(Activity activity, boolean lightNavigationBar) {
        Window window = activity.getWindow();
        // Current flags are read first so only this bit changes and the other visibility flags are
        // kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (lightNavigationBar) {
            window.getDecorView().setSystemUiVisibility(flags | 0x00000010);
        } else {
            window.getDecorView().setSystemUiVisibility(flags & (~0x00000010));
        }
    }

    //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 设置状态栏字体颜色
    public static void setLightStatusbar(Activity activity, boolean lightStatusbar) {
        Window window = activity.getWindow();
        if (lightStatusbar) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /**
     * 初始化状态栏
     * 深色模式与非深色模式使用不同的图标颜色
     */
    public void initStatusBar() {
        // Dark mode clears the light flags so bar icons are drawn light on a dark background;
        // otherwise they are set so icons are drawn dark.
        if (isDarkMode(this)) {
            setLightNavigationBar(this, false);
            setLightStatusbar(this, false);
        } else {
            setLightNavigationBar(this, true);
            setLightStatusbar(this, true);
        }
    }

    /**
     * Returns null when nothing changed, so setResult then receives no data Intent.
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
     * Even this error path reports RESULT_OK; the caller tells failure apart by the error_code and
     * error_msg extras.
     */
    private void failExit(int errcode, String msg) {
        Log.w(TAG, "errcode " + errcode);
        Log.w(TAG, "msg " + msg);
        Intent intent = new Intent();
        intent.putExtra("error_code", errcode);
        intent.putExtra("error_msg", msg);
        if (changedType != -1) {
            intent.putExtra("changed", changedType);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelExit() {
        setResult(RESULT_CANCELED, getRetIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // A load error, a missing WebView or an empty history closes the Activity as cancelled
        // instead of stepping back.
        if (bError || null == webView || !webView.canGoBack()) {
            Log.w("zteauth", "onBackPressed close");
            cancelExit();
        } else {
            webView.goBack();
            Log.w("zteauth", "onBackPressed goBack");
        }
    }

    /**
     * Built with the no-argument Handler constructor inside settingWebView, so it uses the looper
     * of the thread running onCreate and its messages run there.
     */
    public class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Log.w(TAG, "handleMessage:　" + msg.what);
            switch (msg.what) {
                // arg1 carries the error code and obj the message string.
                case 0: // operation failed
                    failExit(msg.arg1, (String) msg.obj);
                    break;
                case CHANGED_DEL:
                    cancelExit();
                    break;
                case CHANGED_LOGOUT:
                    if (msg.arg1 == CLOSE) {
                        // do nothing
                    } else {
                        changedType = msg.arg1;   // set type
                    }
                    Log.w("zteauth", "arg1:　" + msg.arg1);
                    Log.w("zteauth", "changedType:　" + msg.arg1);
                    // Example: what 3 with arg1 2 stores 2 and finishes cancelled with changed 2;
                    // arg1 11 keeps changedType and finishes; arg1 7 stores 7 and leaves the page
                    // open.
                    if (msg.arg1 == CHANGED_DEL || msg.arg1 == CHANGED_LOGOUT || msg.arg1 == CLOSE) {
                        cancelExit();
                    }
                    break;
                default:
                    cancelExit();
                    break;
            }
        }
    }

    public boolean isNetworkError(int errorCode) {
        boolean rc = false;
        // Connection, host-lookup and timeout failures get the generic network message; any other
        // code is shown with its number.
        if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_TIMEOUT) {
            rc = true;
        }
        return rc;
    }

    private void updateUI(boolean bError) {
        if (bError) {
            webView.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
            if (!isNetworkError(errCode)) {
                errText.setText(getString(R.string.webview_error) + ": " + errCode);
            } else {
                errText.setText(R.string.network_anomaly);
            }

        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from initView after onCreate has read appid and token, so the JavaScript interface
     * registered here under getType()'s name receives both, along with a ResultHandler and the
     * number 1214 passed unchanged.
     */
    private void settingWebView() {
        // Blocks the page from reading local files through file URLs.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        //禁用缩放控件
        webView.getSettings().setBuiltInZoomControls(false);

        // html加入JavaScript

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        //添加webview与js的接互口
        webView.addJavascriptInterface(new WebAppInterface(this, new ResultHandler(), 1214, appid, token), getType());
        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // onPageStarted shows the loading view, onReceivedError records a failure, and
        // onPageFinished decides between the page and the error view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);

                // The WebView is shown first and updateUI hides it again if an error was recorded
                // during this load.
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                updateUI(bError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w(TAG, "onPageStarted " + url);
                // Clears state from a previous page so an earlier failure does not mark this load
                // as failed.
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
                // Only records the failure; the error view appears when onPageFinished runs.
                bError = true;
                errCode = errorCode;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w(TAG, "shouldOverrideUrlLoading" + url);
                // tel: links always leave the WebView, before the site check runs.
                if (url.startsWith("tel:")) {
                    viewOutside(url);
                } else if (isManagerSiteUrl(url)) {
                    view.loadUrl(url);
                } else {
                    viewOutside(url);
                }
                // Returning true in every branch keeps the WebView from navigating on its own;
                // in-site addresses are loaded explicitly instead.
                return true;
            }
        });

        //WebViewClient通过webView.setWebViewClient()方法赋值给webView
        //WebChromeClient通过webView.setWebChromeClient()方法赋值给webView
        webView.setWebChromeClient(client);

        // Downloads are not handled in the WebView; the address is handed to another app.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Log.w(TAG, "onDownloadStart" + url);
                viewOutside(url);
            }
        });

        // Fixes text scale at 100 percent so the system font size does not change page layout.
        webView.getSettings().setTextZoom(100);
    }

    /**
     * Name under which page script reaches the WebAppInterface object.
     */
    public String getType() {
        Log.w(TAG, "getType: JsInterface");
        return "JsInterface";
    }

    private boolean isManagerSiteUrl(String url) {
        // Example: a link whose scheme and host match the manager URL in any letter case passes;
        // the same host over another scheme, or an address with no host, fails.
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(Utils.getZteAccountManagerUrl(getApplicationContext()));
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(base.getHost())
                && scheme.equalsIgnoreCase(base.getScheme());
    }

    /**
     * Initialized with the fields, before onCreate runs, so settingWebView and onActivityResult
     * can both use it.
     */
    MyWebChromeClient client = new MyWebChromeClient(this);

    /** Opens the address in another app (the dialler, a browser); without one it is only logged. */
    private void viewOutside(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + url);
        }
    }
}
