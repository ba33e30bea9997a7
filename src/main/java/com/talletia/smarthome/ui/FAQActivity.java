/*
 * Shows a help web page in a WebView under a toolbar. onCreate reads the URL, action code,
 * category, camera and flags from the launching intent, then initViews configures the WebView,
 * loads the page and attaches the clients. MyWebViewClient keeps links on the starting page's host
 * inside the WebView and passes other http(s) links to an external viewer. JsBridge lets page
 * scripts share, read the user name, retitle the toolbar and show toasts, posting UI work to the
 * handler. The back key, toolbar navigation and home menu item choose between page history,
 * finishing, or returning to HomeActivity according to the action code.
 */
package com.talletia.smarthome.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.share.ShareEntity;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CameraDlagnoslsLogActivity;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.share.ShareAgent;
import com.talletia.homegatewaycamera.share.ShareData;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.ui.home.HomeActivity;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.HomecareRequest.AdvRequest;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.CommandConstants;
import lib.zte.homecare.utils.Utils;
import lib.zte.router.ZTERouterSDK;

public class FAQActivity extends HomecareActivity
{
    /**
     * Only this value shows the camera-diagnosis row. onCreate defaults show_extra_info to -1, so
     * the row stays hidden unless the intent passes 0.
     */
    public static final int SHOW_CAMERA_DIAGNOSIS = 0x0;
    int show_extra_info;
    private Handler handler;
    private boolean isSignUp;
    private boolean isShareScores;
    private String myUrl;
    private WebView webView;
    private RelativeLayout emptyView; // 空白页
    private Toolbar toolbar;
    private int action;
    private int cate;
    private Camera camera;
    private boolean isRun;
    LinearLayout camera_diagnosis_layout;
    Button camera_diagnosis_button;

    public FAQActivity()
    {
        super(Integer.valueOf(R.string.null_tilte), FAQActivity.class, 7);
    }

    /**
     * The launching intent is forwarded to HomeActivity only when it carries a "param" or
     * "extInfo" extra. Otherwise null is passed.
     */
    private void goHome()
    {
        Intent devIntent = getIntent();
        Intent intent = null;
        boolean flag = devIntent.hasExtra("param");
        if (flag || devIntent.hasExtra("extInfo"))
            intent = devIntent;

        CommonUiUtils.goToActivityWithFinish(FAQActivity.this, HomeActivity.class, intent);
    }

    private void initViews()
    {
        webView = findViewById(R.id.webview_content);
        // File access is turned off before any URL is loaded.
        webView.getSettings().setAllowFileAccess(false);
        emptyView = findViewById(R.id.empty_view);

        camera_diagnosis_layout = findViewById(R.id.camera_diagnosis_layout);
        camera_diagnosis_button = findViewById(R.id.camera_diagnosis_button);

        // Guards against missing sign-in info and an empty uid before appending the uid to the
        // default user agent, so pages can read it from request headers.
        if (AppMainBackend.guwangSigninfo != null
                && !TextUtils.isEmpty(AppMainBackend.guwangSigninfo.getUser().getUid()))
        {
            webView.getSettings()
                    .setUserAgentString(webView.getSettings().getUserAgentString() + " uuid/EXAMPLE_INTELIGENT-"
                            + AppMainBackend.guwangSigninfo.getUser().getUid());
        }
        // 启用 JS
        webView.getSettings().setJavaScriptEnabled(true);
        // 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Without a "url" extra the default help address is used. myUrl must be non-null here
        // because shouldOverrideUrlLoading parses its host.
        if (myUrl == null)
        {
            myUrl = "https://help.example/";
        }
        // The page loaded is whatever the shared CommandConstants map returns for the myUrl key.
        // Nothing is loaded when that lookup gives null.
        CommandConstants.putkey(myUrl, myUrl);
        String url = (String) CommandConstants.getMap().get(myUrl);
        if (url != null)
        {
            webView.loadUrl(url);
        }

        MyWebViewClient myWebViewClient = new MyWebViewClient();
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        MyWebViewDownLoadListener myWebViewDownLoadListener = new MyWebViewDownLoadListener();

        // 启用 JS 调用安卓接口,第二个参数为名字,JS代码里要使用
        webView.addJavascriptInterface(new JsBridge(), "SquareObj");
        webView.setWebViewClient(myWebViewClient);
        webView.setWebChromeClient(myWebChromeClient);
        webView.setDownloadListener(myWebViewDownLoadListener);

        // The check compares against 0 only, so any other value, including the -1 default, hides
        // the row.
        if (show_extra_info == SHOW_CAMERA_DIAGNOSIS)
        {
            camera_diagnosis_layout.setVisibility(View.VISIBLE);

        }
        else
        {
            camera_diagnosis_layout.setVisibility(View.GONE);
        }

        camera_diagnosis_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The camera taken from the intent is passed on and may be null if the intent had
                // none.
                Intent intent = new Intent(FAQActivity.this, CameraDlagnoslsLogActivity.class);
                intent.putExtra("Camera", camera);
                startActivity(intent);
            }
        });
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed()
    {
        Log.e("========", "onBackPressed");
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_camera);

        // Created on the main thread, so bridge runnables posted to it run on the UI thread. It
        // must exist before the page can call the bridge.
        handler = new Handler();

        Intent intent = getIntent();
        myUrl = intent.getStringExtra("url");
        action = intent.getIntExtra("action", -1);
        cate = intent.getIntExtra("cate", -1);
        // isRun defaults to true, so the home menu item skips opening the home screen unless the
        // intent explicitly passes false.
        isRun = intent.getBooleanExtra("isRun", true);
        isShareScores = intent.getBooleanExtra("shareScore", false);
        show_extra_info = intent.getIntExtra("show_extra_info", -1);
        camera = (Camera) intent.getSerializableExtra("Camera");
        isSignUp = intent.getBooleanExtra("signUp", false);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // This is the initial title. onPageFinished later replaces it with the page title.
        initActionBar(this.getSupportActionBar(), intent.getStringExtra("title"));
        // 初始化控件
        initViews();

        // 标记已读
        try
        {
            // Only categories 90 and 95 mark the message read, using action and cate as ids. Any
            // exception is printed and swallowed so the screen still opens.
            if (90 == cate || 95 == cate)
            {
                HttpAdapterManger.getMessageRequest().SetSystemMessageRead(action, cate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation button always goes home, whatever the action code.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                goHome();
            }
        });
        // For action 9510 an ad statistic with the title and URL is reported to the ad-stat
        // endpoint on launch.
        if (9510 == action)
        {
            AdvRequest advRequest = new AdvRequest();
            advRequest.sendAdvState(getIntent().getStringExtra("title"), myUrl, 1, Boolean.FALSE, null, new ZResponse(
                    "/api/ad-stat/v1/report", null));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Actions 9018 and 9510 skip page history and leave at once. For other actions the WebView
        // goes back a page if it can.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Log.e("========", "跳转");
            if (9018 == action || 9510 == action)
            {
                goHome();
                finish();
                return true;
            }
            // 返回键退回
            else if (webView.canGoBack())
            {
                // Only a key-down event goes back a page. Any other action falls through to the
                // block below, which leaves the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack())
                {
                    webView.goBack();
                    return true;
                }
            }
        }
        // A back key not consumed above goes home and finishes, and is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goHome();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // For actions 9018 and 9510 the home screen is opened only when isRun is false, then the
        // activity finishes. Every other action just finishes.
        if (item.getItemId() == android.R.id.home)
        {
            if (9018 == action || 9510 == action)
            {

                if (!isRun)
                {
                    OuterInterfaceEntry.getInstance().goToHomeActivity(this);
                }
                finish();
                return true;
            }
            else
            {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * shareUrl and shareContent go into the share data together with a fixed string resource. The
     * share panel is shown anchored to the bottom of the WebView.
     */
    public void umengShare(String shareTitle, String shareContent, String shareUrl)
    {
        ShareEntity sharedata = new ShareEntity(null);
        ShareAgent agent = ShareAgent.getInstance(this);
        agent.oneKeyShare(new ShareData(sharedata, getString(R.string.oringal_from_zte_router), shareUrl, shareContent));
        agent.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }

    public class JsBridge
    {

        private JsBridge()
        {
        }

        @JavascriptInterface
        public void clickForShare(final String shareTitle, final String shareContent, final String shareUrl)
        {
            // Bridge calls arrive off the UI thread, so the share panel is opened through the
            // main-thread handler.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    umengShare(shareTitle, shareContent, shareUrl);
                }
            });
        }

        @JavascriptInterface
        public String getUsername()
        {
            // Reads the user name directly on the bridge thread, with no handler hop.
            return ZTERouterSDK.getM_gUserInfo().getName();
        }

        @JavascriptInterface
        public void setTitle(final String title)
        {
            // Retitling the action bar touches views, so it is posted to the UI thread.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    initActionBar(getSupportActionBar(), title);
                }
            });

        }

        @JavascriptInterface
        public void toastTips(String content)
        {
            // An empty string shows no toast.
            if (!content.isEmpty())
            {
                Toast.makeText(FAQActivity.this, content, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class MyWebChromeClient extends WebChromeClient
    {
        private MyWebChromeClient()
        {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message)
        {
            // Page console output is logged together with its source line number.
            Log.e("onConsoleMessage", message.message() + " line: " + message.lineNumber());
            return super.onConsoleMessage(message);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }
    }

    public class MyWebViewClient extends WebViewClient
    {
        private MyWebViewClient()
        {
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // A finished load hides the blank placeholder, shows the WebView and retitles the
            // toolbar from the loaded page's title.
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initActionBar(getSupportActionBar(), view.getTitle());

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // On a load error only the placeholder is hidden; the WebView keeps its current
            // visibility.
            emptyView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (url.startsWith("http:") || url.startsWith("https:"))
            {
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(myUrl).getHost()))
                {
                    Utils.startActivity(FAQActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host links swap the WebView for the blank placeholder until onPageFinished
                // swaps them back, then return false so the WebView loads the link itself.
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            else
            {
                return true;
            }
            return false;
        }
    }

    public class MyWebViewDownLoadListener implements DownloadListener
    {
        private MyWebViewDownLoadListener()
        {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength)
        {
            // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Utils.startActivity(FAQActivity.this, intent);
        }
    }
}
