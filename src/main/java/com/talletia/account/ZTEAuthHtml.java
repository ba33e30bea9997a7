/*
 * Activity showing the account login page in a WebView. onCreate reads appid, imei, model and
 * showTitle from the launching intent, builds the layout, sets up the WebView and loads the start
 * URL, adding ?lang=en outside a Chinese locale. The page replies through a WebAppInterface
 * registered as "Android", which posts messages to ResultHandler; the handler finishes with
 * RESULT_OK and either an access_token or error_code and error_msg extras. Links outside the login
 * site's host and scheme, dial links and downloads go to other apps.
 */
package com.talletia.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mars.xlog.Log;
import com.talletia.utils.Utils;

/**
 * 使用webview显示账号登录页面
 */
public class ZTEAuthHtml extends AppCompatActivity {

    /**
     * Message.what values that ResultHandler acts on; any other value is ignored.
     */
    public static final int WHAT_SUCCESS_EXIT=1;
    public static final int WHAT_FAIL_EXIT=0;
    private WebView webView;
    private String appid;
    private String imei;
    private String model;
    private View errView;
    private View loadingView;
    /**
     * Set by onReceivedError, reset at every onPageStarted and applied in onPageFinished; while it
     * is set, back closes the activity instead of going back in the page history.
     */
    private boolean bError=false;
    private Handler handler;
    private boolean showTitle=false;


    /**
     * 成功返回access token 到上一个页面.
     *
     * @param accessToken
     */
    private void successExit(String accessToken) {
        Intent data=new Intent();
        // With a null token the intent has no access_token, so AuthListenerActivity takes its
        // error path with code 4.
        if(null!=accessToken){
            data.putExtra("access_token",accessToken);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 失败返回，errorcode到上一个页面。
     *
     * @param errCode
     * @param errMsg
     */
    private void failExit(int errCode,String errMsg) {
        Log.w("zteauth","errcode "+errCode);
        Log.w("zteauth","msg "+errMsg);
        Intent data=new Intent();
        data.putExtra("error_code",errCode);
        data.putExtra("error_msg",errMsg);
        // Failure also reports RESULT_OK; the caller tells it apart only by the missing
        // access_token.
        setResult(RESULT_OK,data);
        finish();
    }

    private void updateUI(boolean bError) {
        if (bError) {
            webView.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
        }
    }

    private void settingWebView() {

        // File-scheme access is off, so pages can read no local files.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportZoom(false);// 不支持放大缩小
        webView.getSettings().setBuiltInZoomControls(false);

        //允许运行js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // ResultHandler is created here on the main thread during onCreate, so messages posted
        // from the JavaScript thread run on the main looper.
        webView.addJavascriptInterface(new WebAppInterface(ZTEAuthHtml.this, new ResultHandler(),appid,model,imei), "Android");
        //设置不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w("zteauth","onPageFinished "+url+" appid:"+appid);
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                //调用js的getDeviceInfo()，传入appid、设备型号和imei
                view.loadUrl("javascript:getDeviceInfo('" + String.format("{\"appid\": \"%s\", \"model\": \"%s\",\"imei\":\"%s\"}", appid, model,imei) + "')");
                // Runs after the web view was made visible, so a load error switches it back to
                // the error view.
                updateUI(bError);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w("zteauth","onPageStarted "+url);
                bError = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("zteauth","onReceivedError "+failingUrl+" errorCode:"+errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                bError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //是telphone，就跳转到拨号界面
                Log.w("zteauth","shouldOverrideUrlLoading" + url);
                // Every branch returns true, so the WebView never navigates on its own; same-site
                // links are loaded explicitly with the loading view showing.
                if (url.startsWith("tel:")) {
                    viewOutside(url);
                } else if (!isLoginSiteUrl(url)) {
                    //其他站点交给外部浏览器打开
                    viewOutside(url);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                viewOutside(url);
            }
        });

        // Text zoom is fixed at 100% regardless of the system font size.
        webView.getSettings().setTextZoom(100);
    }

    private void initView() {
        setContentView(R.layout.webview_activity);
        Log.e("zteauth", "showTitle:" + showTitle);

        if (showTitle) {
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            setSupportActionBar(findViewById(R.id.toolbar));
            initActionBar(getSupportActionBar(), getResources().getString(R.string.login));

        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        webView = findViewById(R.id.web_view);

        errView = findViewById(R.id.err_content);
        loadingView = findViewById(R.id.loading_view);

        settingWebView();

        //如果是中文环境就不带参数，否则加上lang=en
        String startUrl = Utils.getHtmlStartUrl(getApplicationContext()) + (Utils.isCNLanguage(getApplicationContext()) ? "" : "?lang=en");
        webView.loadUrl(startUrl);
    }

    private boolean isLoginSiteUrl(String url) {
        Uri start = Uri.parse(Utils.getHtmlStartUrl(getApplicationContext()));
        Uri target = Uri.parse(url);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(target.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private void initActionBar(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            Log.e("ZTEAuthHtml", "init actionbar");
        } else Log.e("ZTEAuthHtml", "actionbar null");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        appid=intent.getStringExtra("appid");
        imei=intent.getStringExtra("imei");
        model=intent.getStringExtra("model");
        showTitle = intent.getBooleanExtra("showTitle", false);
        Log.w("zteauth","ZTEAuthHtml onCreate appid:"+appid);
        initView();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass directly, skipping the history handling below; the activity
            // closes with the default RESULT_CANCELED.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        // Goes back in the page history while possible; otherwise it reports a cancel, which
        // AuthListenerActivity forwards to its cancel callback.
        if(!bError&&null!=webView&&webView.canGoBack()) {
            webView.goBack();
        }else{
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 将web交互传回来的消息放到主线程处理
     */
    @SuppressLint("HandlerLeak")
    public class ResultHandler extends Handler{

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case WHAT_SUCCESS_EXIT:
                    successExit((String)msg.obj);
                    break;
                case WHAT_FAIL_EXIT:
                    failExit(msg.arg1,(String)msg.obj);
                    break;
            }
        }
    }

    /** Opens the address in another app (the dialler, a browser); without one it is only logged. */
    private void viewOutside(String url) {
        // Without an app that can open the address, ActivityNotFoundException is caught and the
        // link is dropped.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("zteauth", "no activity for " + url);
        }
    }
}
