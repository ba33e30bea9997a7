/*
 * Shows a page from the launching intent's "url" extra, or a fixed help address, inside a WebView,
 * with a toolbar title that follows the loaded page. onCreate reads the intent extras into fields
 * and only then calls initViews, which configures the WebView, loads the page and attaches the
 * client, chrome client, download listener and a JavaScript bridge named SquareObj. Pages on the
 * same host as myUrl stay in the WebView, while links to other hosts and downloads are handed to
 * an outside viewer. Bridge calls that change the UI are posted through a Handler created in
 * onCreate. Back and Home either leave at once for two action codes, or otherwise walk or skip the
 * WebView history.
 */
package com.talletia.homegatewaycamera.activity;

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
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.share.ShareAgent;
import com.talletia.homegatewaycamera.share.ShareData;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.okhttp.HomecareRequest.AdvRequest;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.CommandConstants;
import lib.zte.homecare.utils.Utils;
import lib.zte.router.ZTERouterSDK;

public class FAQActivity extends HomecareActivity
{
    
    public static final int SHOW_CAMERA_DIAGNOSIS = 0;
    
    private WebView webView;
    
    private RelativeLayout emptyView;
    
    /**
     * Page to open, from the "url" extra; initViews puts in a fixed address when it is null, and
     * its host later decides which links stay inside the WebView.
     */
    private String myUrl;
    
    /**
     * The "action" extra, -1 when absent; 9018 and 9510 change Back and Home handling, and 9510
     * also sends the report in onCreate.
     */
    private int action;
    
    private int cate;
    
    /**
     * Defaults to true; when false, leaving under action 9018 or 9510 first asks
     * OuterInterfaceEntry to open the home activity before finishing.
     */
    private boolean isRun;
    
    /**
     * Created in onCreate on the main thread; the JavaScript bridge posts UI work through it
     * because bridge methods are called off the main thread.
     */
    private Handler handler;
    
    private boolean isShareScores;
    
    int show_extra_info;
    
    /**
     * Passed on unchanged to the diagnosis log screen; null if the intent carried no "Camera"
     * extra.
     */
    private Camera camera;
    
    LinearLayout camera_diagnosis_layout;
    
    Button camera_diagnosis_button;
    
    private boolean isSignUp;
    
    public FAQActivity()
    {
        super(R.string.null_tilte, FAQActivity.class, 7);
    }
    
    private void initViews()
    {
        webView = findViewById(R.id.webview_content);
        
        webView.getSettings().setAllowFileAccess(false);
        emptyView = findViewById(R.id.empty_view);
        camera_diagnosis_layout = findViewById(R.id.camera_diagnosis_layout);
        camera_diagnosis_button = findViewById(R.id.camera_diagnosis_button);
        
        // Appends the signed-in user's uid to the WebView user agent; skipped when there is no
        // sign-in info or the uid is empty.
        SigninInfo signinfo = AppMainBackend.guwangSigninfo;
        if (signinfo != null && !TextUtils.isEmpty(signinfo.getUser().getUid()))
        {
            String agent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(agent + " uuid/ZTE_INTELIGENT-" + AppMainBackend.guwangSigninfo.getUser().getUid());
        }
        
        // JavaScript and DOM storage let page scripts and the bridge work; caching is off, so
        // every load is fetched from the network, and compatibility mode lets an https page load
        // some http resources.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The fallback must be set here, because MyWebViewClient parses myUrl on every navigation.
        if (myUrl == null)
        {
            myUrl = "https://help.ztehome.com.cn/";
        }
        
        // Registers the URL under itself in CommandConstants' shared map and reads it back; the
        // page is loaded only if that lookup returns a value.
        CommandConstants.putkey(myUrl, myUrl);
        String url = (String) CommandConstants.getMap().get(this.myUrl);
        if (url != null)
        {
            webView.loadUrl(url);
        }
        // Exposed to page scripts as SquareObj; the clients are attached in the same main-thread
        // pass as loadUrl, so the page's callbacks still reach them.
        webView.addJavascriptInterface(new SquareJsBridge(), "SquareObj");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Example: show_extra_info 0 shows the diagnosis panel, while the intent default of -1, or
        // any other value, hides it.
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
                // The extra key "Camera" matches the key onCreate reads, so the same camera object
                // is passed along.
                Intent intent = new Intent(FAQActivity.this, CameraDlagnoslsLogActivity.class);
                intent.putExtra("Camera", camera);
                FAQActivity.this.startActivity(intent);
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
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before initViews because it uses myUrl, show_extra_info and camera.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_camera);
        handler = new Handler();
        Intent intent = getIntent();
        myUrl = intent.getStringExtra("url");
        action = intent.getIntExtra("action", -1);
        cate = intent.getIntExtra("cate", -1);
        isRun = getIntent().getBooleanExtra("isRun", true);
        isShareScores = intent.getBooleanExtra("shareScore", false);
        show_extra_info = intent.getIntExtra("show_extra_info", -1);
        camera = (Camera) getIntent().getSerializableExtra("Camera");
        isSignUp = intent.getBooleanExtra("signUp", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Initial title from the "title" extra; onPageFinished replaces it with the loaded page's
        // title.
        initActionBar(getSupportActionBar(), intent.getStringExtra("title"));
        initViews();
        try
        {
            // Marks the system message read only for cate 95 or 90; any exception is printed and
            // ignored so the screen still opens.
            if (95 == cate || 90 == cate)
            {
                HttpAdapterManger.getMessageRequest().SetSystemMessageRead(action, cate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 广告
        if (9510 == action)
        {
            // Sends the title and URL to the ad statistics endpoint; the ZResponse has no
            // listener, so the outcome is not handled here.
            new AdvRequest().sendAdvState(intent.getStringExtra("title"), myUrl, 1, false, null, new ZResponse("/api/ad-stat/v1/report", null));
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // For these two actions Back closes the screen at once instead of stepping back
            // through the page history.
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
                // The key is consumed only when there is page history; otherwise the default
                // handling runs and closes the activity.
                if (webView.canGoBack() && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack())
                {
                    webView.goBack();
                    return true;
                }
                
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Its methods are called from page JavaScript on a WebView thread, so the ones that change the
     * UI post to handler.
     */
    public class SquareJsBridge
    {
        private SquareJsBridge()
        {
        }
        
        @JavascriptInterface
        public void clickForShare(final String title, final String featured, final String thumbnail)
        {
            // Arguments pass to umengShare in order, so featured arrives as its title parameter
            // and thumbnail as titleUrl.
            handler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    umengShare(title, featured, thumbnail);
                }
            });
        }
        
        @JavascriptInterface
        public String getUsername()
        {
            // Gives the page the name of the current ZTERouterSDK user.
            return ZTERouterSDK.getM_gUserInfo().getName();
        }
        
        @JavascriptInterface
        public void toastTips(final String tips)
        {
            // An empty string shows no toast.
            if (!tips.isEmpty())
            {
                Toast.makeText(FAQActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        }
        
        @JavascriptInterface
        public void setTitle(final String title)
        {
            handler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Lets the page set the toolbar title; the next onPageFinished replaces it
                    // with that page's own title.
                    initActionBar(getSupportActionBar(), title);
                }
            });
        }
    }
    
    /**
     * Builds ShareData from a fixed source string, titleUrl and title around a new ShareEntity,
     * then shows the ShareAgent panel anchored to the bottom of the WebView.
     */
    public void umengShare(String imgurl1, String title, String titleUrl)
    {
        ShareEntity shareEntity = new ShareEntity(null);
        final ShareAgent agent = ShareAgent.getInstance(this);
        
        ShareData data = new ShareData(shareEntity, this.getString(R.string.oringal_from_zte_router), titleUrl, title);
        agent.oneKeyShare(data);
        agent.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }
    
    public class MyWebViewDownLoadListener implements DownloadListener
    {
        private MyWebViewDownLoadListener()
        {
        }
        
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            // The file is not fetched here; the URL is handed to whichever app handles
            // ACTION_VIEW, through Utils.startActivity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Utils.startActivity(FAQActivity.this, intent);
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
            // Ends the loading state entered in shouldOverrideUrlLoading: the placeholder goes,
            // the WebView comes back, and the toolbar takes the page's title.
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initActionBar(getSupportActionBar(), view.getTitle());
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Only the placeholder is hidden here; the WebView's visibility is left as it was.
            emptyView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Example: with myUrl on host A, a link to host B opens outside and returns true; a
            // link on host A shows the placeholder, hides the WebView and returns false so the
            // WebView loads it; a non-http(s) scheme returns true and is not loaded.
            if (url.startsWith("http:") || url.startsWith("https:"))
            {
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(myUrl).getHost()))
                {
                    Utils.startActivity(FAQActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return false;
            }
            return true;
        }
    }
    
    public class MyWebChromeClient extends WebChromeClient
    {
        private MyWebChromeClient()
        {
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
        
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            // Page console output goes to logcat at error level along with its source line number.
            Log.e("onConsoleMessage", consoleMessage.message() + " line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == android.R.id.home)
        {
            // Same exit rule as the Back key, but for other actions Home closes the screen rather
            // than going back in page history.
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
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
}
