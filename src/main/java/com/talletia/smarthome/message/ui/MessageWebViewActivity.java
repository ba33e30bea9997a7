/*
 * Shows a web page, usually help content, and offers a button to the feedback screen. onCreate
 * reads the launch extras, then initViews sets up the WebView, works out the URL, loads it and
 * registers the JavaScript bridge and clients. After that it may mark a system message read or
 * send an ad-stat report. Page script calls JsBridge under the name SquareObj, and the UI work
 * from those calls is posted to the handler created in onCreate. The back key and the toolbar home
 * button first step back through the WebView history.
 */
package com.talletia.smarthome.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.router.utils.SLRouterUtils;

import java.util.Locale;

import lib.zte.homecare.okhttp.HomecareRequest.AdvRequest;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.CommandConstants;
import lib.zte.homecare.utils.Utils;

/**
 * faqActivity
 */
public class MessageWebViewActivity extends BaseHomeActivity {
    /**
     * Question type sent to the feedback screen when the launch intent has no question_type extra.
     */
    private static final String QUESTION_TYPE = "SmartLifeOverseas";
    /**
     * Read from the extras, with -1 when absent; only cate 90 or 95 makes onCreate mark a system
     * message read, with action passed alongside.
     */
    private int cate;
    private int action;
    private RelativeLayout emptyView;
    private WebView webView;

    private boolean isRun;
    private Button userHelp;
    private LinearLayout entrance;
    /**
     * Page address, taken from the url extra, or from the server info when that extra is missing.
     */
    private String myUrl;
    private String url_dev;
    Locale currentLocale;
    Toolbar toolbar;
    TextView myTitle;

    // message
    private Handler handler;
    private String questionType;
    /**
     * onCreate replaces this empty default with the model extra, which is null when the extra is
     * absent.
     */
    private String model="";

    // js
    public class JsBridge {
        @JavascriptInterface
        public void clickForShare(final String title, final String shareContent, final String share_url) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Page script calls this off the UI thread, so the title change is posted to the handler;
         * onCreate creates that handler before initViews registers the bridge.
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initActionBar(getSupportActionBar(), title);
                }
            });
        }

        /**
         * Empty text is ignored; anything else shows as a short toast.
         */
        @JavascriptInterface
        public void toastTips(final String tips) {
            if (!tips.isEmpty()) {
                Toast.makeText(MessageWebViewActivity.this, tips, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void initViews() {
        webView = findViewById(R.id.webview_content);
        emptyView = findViewById(R.id.empty_view);
        entrance = findViewById(R.id.guide_entrance);
        userHelp = findViewById(R.id.user_callback);
        // Opens the feedback route with the question type, falling back to QUESTION_TYPE, and the
        // model.
        userHelp.setOnClickListener(v -> {

            SLRouterUtils.getActivity("/SLFeedback/FeedbackActivity", questionType == null ? QUESTION_TYPE : questionType, model);
        });
        // Scripts and DOM storage are enabled so pages can run and reach the SquareObj bridge;
        // caching is off, so each load goes to the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // don't use cache
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); 

        // Only when no url extra was given is the address read from the server info under this
        // key.
        if (myUrl == null)
            myUrl = OuterInterfaceEntry.getInstance().getServerInfoObject().optString("help.ztehome.com.cn");

        // The URL is registered in the CommandConstants map under itself and then read back; the
        // page loads only when that lookup is non-null.
        CommandConstants.putkey(myUrl, myUrl);
        String url = (String) CommandConstants.getMap().get(myUrl);
        if (url != null)
            webView.loadUrl(url);

        webView.addJavascriptInterface(new JsBridge(), "SquareObj"); // interaction
        webView.setWebViewClient(new MyWebViewClient()); // WebViewClient
        webView.setWebChromeClient(new MyWebChromeClient()); /*
         *
         * set WebChromeClient for
         * js,alert,confirm,progressbar
         */
        webView.setDownloadListener(new MyWebViewDownLoadListener()); // set
        // download
        // listener
    }

    public class MyWebViewClient extends android.webkit.WebViewClient {
        private boolean isError;

        /**
         * http and https links return false so the WebView loads them itself, with the empty view
         * shown until onPageFinished swaps the views back. Any other scheme returns true, so the
         * WebView does not navigate and nothing here opens it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isError = true;
            // On error only the empty view is hidden; the WebView keeps whatever visibility it
            // had.
            emptyView.setVisibility(View.GONE);/* gone */
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Download links are not fetched here; they are handed to another app through an ACTION_VIEW
     * intent.
     */
    public class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Utils.startActivity(MessageWebViewActivity.this, intent);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.e("onConsoleMessage", consoleMessage.message() + " line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq);
        handler = new Handler();
        // The extras must be read before initViews, because it uses the server address only when
        // myUrl is still null.
        myUrl = getIntent().getStringExtra("url");
        action = getIntent().getIntExtra("action", -1);
        cate = getIntent().getIntExtra("cate", -1);
        isRun = getIntent().getBooleanExtra("isRun", true);
        questionType = getIntent().getStringExtra("question_type");
        model = getIntent().getStringExtra("model");
        url_dev = PreferenceUtils.getStringPreference(this.getApplicationContext(), "key_feedback_url", "");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), getIntent().getStringExtra("title"));
        currentLocale = Locale.getDefault();
        initViews();// myurl init in this
        // Any exception from the mark-read request is printed and does not stop the screen from
        // opening.
        try {
            if (90 == cate || 95 == cate) {
                HttpAdapterManger.getMessageRequest().SetSystemMessageRead(action, cate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad-stat report carries the title and the URL resolved by initViews, and its
        // ZResponse has no listener, so the reply is not handled here.
        if (9510 == action) {
            AdvRequest advPresenter = new AdvRequest();
            advPresenter.sendAdvState(getIntent().getStringExtra("title"), myUrl, 1, Boolean.FALSE, null, new ZResponse("/api/ad-stat/v1/report", null));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, and only when the WebView can step back;
        // otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reports whether a history step was taken, so that callers know whether to consume the event.
     */
    private boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up button behaves like back: it steps back through the page history first and falls
        // through only when there is nothing left to go back to.
        if (i == android.R.id.home) {
            if (goBack()){
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
