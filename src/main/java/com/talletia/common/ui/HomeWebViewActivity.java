/*
 * Shows a web page inside the app, choosing between two hosts based on AppMainBackend.isChina().
 * When that returns true, the activity drives its own WebView: initActionBar, initView,
 * initWebView and loadUrl run in that order. Otherwise the launch extras are handed to a
 * WebViewFragment placed in fragment_container. The static builders create the Intent whose extras
 * (URL, title, browser flag, feedback fields) every later step reads back. The WebViewClient
 * dismisses the shared loading dialog, hands some links to other apps and leaves the rest to the
 * WebView, while the back key and the toolbar home button walk the page history first.
 */
package com.talletia.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.util.DisplayUtil;

import com.talletia.common.Analytics;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.router.utils.SLRouterUtils;

import java.util.List;
import java.util.Locale;

/**
 * Inherits initActionBar from BaseHomeActivity; onCreate calls one overload of it and
 * jumpToFragment calls another.
 */
public class HomeWebViewActivity extends BaseHomeActivity {

    public static final String TAG = "HomeWebViewActivity";
    /**
     * Read by loadUrl into openBrowser; the four-argument builder writes the same key as a literal
     * "browser".
     */
    private static final String KEY_BROWSER = "browser";
    private static final String KEY_TITLE = "title";

    /**
     * Assigned only by initWebView in the isChina() branch, so it stays null on the fragment path;
     * onDestroy checks for that.
     */
    protected WebView webView;
    /**
     * When true, shouldOpenWithBrowser returns true for every URL, so each navigation is first
     * offered to an external handler.
     */
    protected boolean openBrowser;
    LinearLayout parent;

    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so the next
     * show builds a new dialog.
     */
    LoadingDialog loadingDialog;
    private AlertDialog tipDialog;

    /**
     * Default question category sent to the feedback route when the launch Intent carried no
     * question_type.
     */
    private static final String QUESTION_TYPE = "智慧生活";
    private String questionType;
    private String model = "";

    /**
     * Time of the last accepted click in handleMineEntryClick; it starts at 0, so the first click
     * always passes the debounce.
     */
    private long lastClickTime;
    private static final long CLICK_DEBOUNCE_TIME = 500L;

    private ImageView btnClose;
    private Toolbar toolbar;
    /**
     * Set in initView from the isRnWebInit extra; when true, initView binds to Wi-Fi and onDestroy
     * unbinds.
     */
    private boolean isRnWebInit;
    private LinearLayout entrance;
    private Button customService;
    private Button userHelp;

    /**
     * 防抖检查：间隔不足 CLICK_DEBOUNCE_TIME 则返回 false
     */
    private boolean checkDebounce(long lastClickTime) {
        // True once at least 500 ms have passed since the given time. Example: last click at 1000
        // and now 1400 gives 400, so false; at 1500 it gives 500, so true.
        return (System.currentTimeMillis() - lastClickTime) >= CLICK_DEBOUNCE_TIME;
    }

    /**
     * 获取启动 HomeWebViewActivity 的 Intent（不带反馈参数）
     */
    public static Intent getWebViewActivityIntent(Context context, String title, String url) {
        // Passes false for the browser flag, so links stay in the WebView unless they match the
        // list in shouldOpenWithBrowser.
        return getWebViewActivityIntent(context, title, url, false);
    }

    /**
     * 获取启动 HomeWebViewActivity 的 Intent（带反馈参数）
     */
    public static Intent getWebViewActivityIntentForFeedback(Context context, String title, String url, String questionType, String from, String model) {
        // initView reads these extras back (question_type, from, model), and the help entrance
        // appears only when from equals "help"; URL and title feed loadUrl and the action bar.
        Intent intent = new Intent(context, HomeWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra("question_type", questionType);
        intent.putExtra("from", from);
        intent.putExtra("model", model);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 统一处理"我的"条目点击：
     * 先做防抖检查，再判断登录态，分别执行对应动作。
     */
    private void handleMineEntryClick(Runnable ifNotLoggedIn, Runnable ifPersistedLogged) {
        // The timestamp is updated only after the check passes, so rejected rapid clicks do not
        // push the window forward.
        if (!checkDebounce(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // If persisted credentials exist, the logged-in action runs; otherwise a toast is shown
        // and then the not-logged-in action runs.
        if (isLoginFromPersistent()) {
            ifPersistedLogged.run();
        } else {
            Toast.makeText(this, R.string.mine_entry_login_required, Toast.LENGTH_SHORT).show();
            ifNotLoggedIn.run();
        }
    }

    /**
     * 处理 weixin:// 协议的跳转，未安装微信时弹窗提示
     */
    private void handleWeixinScheme(String url) {
        if (isWeChatInstalled()) {
            try {
                // Hands the scheme URL to whatever app resolves ACTION_VIEW; an
                // ActivityNotFoundException is only logged and the page does not change.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ZLog.d(TAG, "handleWeixinScheme error");
            }
        } else {
            showWeChatNotInstalledDialog();
        }
    }

    /**
     * 判断系统是否处于深色模式
     */
    private boolean isDarkMode() {
        // Masks out the night bits of uiMode; only UI_MODE_NIGHT_YES counts as dark, so NO and
        // UNDEFINED both give false.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 通过 SP 持久化的登录凭据快速判断是否已登录
     */
    private boolean isLoginFromPersistent() {
        // Logged in when either of the two stored account strings is non-empty; absent keys fall
        // back to null, which isEmpty treats as empty.
        SharedPreferences ssoSharedPref = getSharedPreferences("account_config", Context.MODE_MULTI_PROCESS);
        return !TextUtils.isEmpty(ssoSharedPref.getString("account_user_aes", null))
                || !TextUtils.isEmpty(ssoSharedPref.getString("account_user", null));
    }

    /**
     * 检测设备是否已安装微信
     */
    private boolean isWeChatInstalled() {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // leaves installed false.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return installed;
    }

    /**
     * Used by the non-China branch. The whole extras bundle goes to WebViewFragment.getInstance,
     * so the fragment gets the same URL and title; getExtras must not be null here.
     */
    private void jumpToFragment() {
        Bundle bundle = getIntent().getExtras();
        String mTitle = bundle.getString(KEY_TITLE);
        initActionBar(getSupportActionBar(), mTitle);
        WebViewFragment webViewFragment = WebViewFragment.getInstance(bundle);
        // add (not replace) into fragment_container, where onKeyDown and onOptionsItemSelected
        // later find it with findFragmentById.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, webViewFragment)
                .commit();
    }

    /**
     * 加载初始页面 URL
     */
    private void loadUrl() {
        // Read before the first load so that shouldOverrideUrlLoading sees the flag for every
        // navigation.
        openBrowser = getIntent().getBooleanExtra(KEY_BROWSER, false);
        String mUrl = getIntent().getStringExtra("URL");
        // With a missing or empty URL, nothing loads and no loading dialog appears.
        if (!TextUtils.isEmpty(mUrl)) {
            // Cancelable so the user can dismiss it if the page never finishes; onPageFinished at
            // progress 100 or onReceivedError also removes it.
            showLoadingDialog(getString(R.string.loading_label), true);
            // Substring match, so any URL containing the text counts the privacy view event.
            if (mUrl.contains("privacy-policy")) {
                Analytics.countEvent("view_privacy");
            }
            webView.loadUrl(mUrl);
        }
    }

    private static int px2dip(Context context, float pixels) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by the screen density and rounds to the nearest int. Example: 144 at density
        // 2.75 gives 396.0, plus 0.5 is 396.5, which truncates to 396.
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Called only from initView in help mode; it gives the page a card look with side margins,
     * padding and a clipped background.
     */
    private void setCardViewBackground() {
        LinearLayout webViewLayout = findViewById(R.id.web_view_layout);
        webViewLayout.setFitsSystemWindows(true);
        webViewLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.cardview_activity_color));

        WebView cardWebView = findViewById(R.id.web_view);

        //设置卡片外边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardWebView.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.cardview_card_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        cardWebView.setLayoutParams(layoutParams);

        //设置卡片的上下内边距 8dp
        int paddingTop = (int) DisplayUtil.INSTANCE.dip2px(this, 8);
        int paddingBottom = paddingTop;
        cardWebView.setPadding(cardWebView.getPaddingLeft(), paddingTop, cardWebView.getPaddingRight(), paddingBottom);

        cardWebView.setBackgroundResource(R.drawable.cardview_bg);
        // Clips content to the view's outline, so the page follows the shape of the cardview_bg
        // drawable.
        cardWebView.setClipToOutline(true);


        //卡片Toolbar
        CommonUiUtils.setCardBackground(toolbar, this);
    }

    /**
     * Gives both buttons the same width: 144 scaled by density when the default language is
     * Chinese, 300 scaled otherwise.
     */
    private void initWidth(Button button1, Button button2) {
        ViewGroup.LayoutParams layoutParams1 = button1.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = button2.getLayoutParams();
        // Checks only the language code, so "zh" matches every Chinese region variant.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            layoutParams1.width = px2dip(getApplicationContext(), 144);

        } else {
            layoutParams1.width = px2dip(getApplicationContext(), 300);
        }
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            layoutParams2.width = px2dip(getApplicationContext(), 144);

        } else {
            layoutParams2.width = px2dip(getApplicationContext(), 300);
        }
        button1.setLayoutParams(layoutParams1);
        button2.setLayoutParams(layoutParams2);
    }

    private void initView() {
        btnClose = toolbar.findViewById(R.id.btn_close);
        // Chooses the toolbar style: a close button when true, the normal up arrow when false.
        isRnWebInit = getIntent().getBooleanExtra("isRnWebInit", false);
        // The toolbar setup is skipped entirely when there is no support action bar.
        if (getSupportActionBar() != null) {
            ZLog.d(TAG, "isRnWebInit:" + isRnWebInit);
            if (isRnWebInit) {
                //RN 唤起时，ToolBar 左侧显示关闭按钮
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(view -> finish());
                // Binds network traffic to Wi-Fi for this launch mode; onDestroy reverses it under
                // the same flag.
                NetworkUtils.bindToWifiNetwork(getApplicationContext());
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                btnClose.setVisibility(View.GONE);
            }
        }
        String from = getIntent().getStringExtra("from");
        // Any other from value leaves guide_entrance hidden, as onCreate set it.
        if ("help".equals(from)) {
            questionType = getIntent().getStringExtra("question_type");
            model = getIntent().getStringExtra("model");
            ZLog.d(TAG, "onCreate model:" + model);
            entrance = findViewById(R.id.guide_entrance);
            entrance.setVisibility(View.VISIBLE);
            customService = findViewById(R.id.custom_service);
            userHelp = findViewById(R.id.user_callback);
            customService.setText(getString(R.string.customer_service));
            customService.setOnClickListener(v -> {
                // Opens the online customer service route with the service title and the device
                // model from the extras.
                SLRouterUtils.getActivity("/SLCustomerServicer/OnlineCustomerServiceWebViewActivity", getString(R.string.customer_service), model);
            });
            // The feedback route is debounced and requires a persisted login; without one the
            // login entry starts instead.
            userHelp.setOnClickListener(v -> handleMineEntryClick(
                    () -> LoginDataManager.getInstance().startLoginEntry(),
                    () -> {
                        String type = questionType == null ? QUESTION_TYPE : questionType;
                        SLRouterUtils.getActivity("/SLFeedback/FeedbackActivity", type, model);
                    }
            ));
            // The card styling is applied only in help mode.
            setCardViewBackground();
        }
    }

    /**
     * The dialog instance is reused and only its message is updated; the cancel flags are applied
     * after show on each call.
     */
    public void showLoadingDialog(String loadingMsg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(loadingMsg);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Can run more than once per load, since onReceivedError and onPageFinished may both fire; the
     * null check covers the second call.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 判断 URL 是否应该用系统浏览器打开
     */
    private boolean shouldOpenWithBrowser(String url) {
        // The flag wins before the URL is examined, so even an empty URL returns true.
        if (openBrowser) {
            ZLog.d(TAG, "shouldOpenWithBrowser: openBrowser = " + openBrowser);
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Plain substring checks anywhere in the URL, so a matching fragment in a path or query
        // also returns true.
        boolean result = (url.contains("https://opendocs.alipay.com/open/")
                || url.contains("https://open.oppomobile.com/")
                || url.contains("https://help.aliyun.com/document_detail/")
                || url.contains("privacy-policy")
                || url.contains("developer.nubia.com")
                || url.contains("www.ztemall.com"));

        if (result) {
            ZLog.d(TAG, "shouldOpenWithBrowser true");
        }
        return result;
    }

    /**
     * 尝试启动本地 Activity
     */
    private boolean startLocalActivity(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // When no activity resolves the Intent, this returns false and the caller goes on to the
        // scheme check and default loading.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        if (resolveInfos == null || resolveInfos.isEmpty()) {
            ZLog.e(TAG, "shouldOverrideUrlLoading no app found");
            return false;
        }
        try {
            Log.e(TAG, "shouldOverrideUrlLoading startActivity:" + intent);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both hosts (linear_container and fragment_container), and the
        // visibility calls below pick one.
        setContentView(R.layout.activity_fragment_holder);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.linear_container).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        // Hidden here, and shown again only by initView in help mode or by onPageFinished.
        findViewById(R.id.guide_entrance).setVisibility(View.GONE);
        // initView must run before initWebView and loadUrl, and loadUrl last, because it uses
        // webView and sets openBrowser before the first navigation.
        if (AppMainBackend.getInstance().isChina()) {
            initActionBar(getSupportActionBar(), ((Toolbar) findViewById(R.id.toolbar)), getIntent().getStringExtra(KEY_TITLE));
            initView();
            initWebView();
            loadUrl();
            ZLog.d(TAG, "onCreate");
        } else {
            findViewById(R.id.linear_container).setVisibility(View.GONE);
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
            jumpToFragment();
        }
    }

    /**
     * 初始化 WebView 和 WebViewClient
     */
    public void initWebView() {
        webView = findViewById(R.id.web_view);

        //设置滚动条样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The custom scrollbar thumb API exists only from Android Q.
            webView.setVerticalScrollbarThumbDrawable(getDrawable(R.drawable.shape_athletic_track));
        }

        ZLog.d(TAG, "initWebView add webview");
        initWebViewConfig();
    }

    /**
     * 配置 WebViewClient 及 Settings
     */
    public void initWebViewConfig() {
        // These named JavaScript interfaces are removed before JavaScript is turned on below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 支持手势缩放
        webSettings.setUseWideViewPort(true); // 将图片调整到适合 webView 的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        // Text zoom is fixed at 100 percent, so page text is not scaled further.
        webSettings.setTextZoom(100); // 设置文本缩放倍数，默认为 100
        webView.getSettings().setDomStorageEnabled(true);

        //深色模式适配
        if (isDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //深色模式下如果网页不是深色样式，网页容易看不清
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ZLog.d(TAG, "onPageFinished");
                // The dialog is removed only when reported progress is exactly 100; other finish
                // callbacks just log.
                final int process = view.getProgress();
                ZLog.d(TAG, "onPageFinished waitForClear--progress:" + process + "--title:" + view.getTitle());
                if (process == 100) {
                    removeLoadingDialog();
                    //海外版显示问题入口
                    if (!AppMainBackend.getInstance().isChina()) {
                        if (entrance != null) {
                            entrance.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ZLog.d(TAG, "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ZLog.d(TAG, "onReceivedError:" + error);
                removeLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d(TAG, "shouldOverrideUrlLoading url:" + url);
                // A matching URL is offered to an external app first; if none starts, control
                // falls through to the scheme check below.
                if (shouldOpenWithBrowser(url)) {
                    // 创建意图以在外部浏览器中打开 URL
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(request.getUrl().toString()));
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK plus INCLUDE_STOPPED_PACKAGES, so stopped apps are also considered
                    // when resolving.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                    // 检查是否有应用可处理该意图，并尝试启动
                    if (startLocalActivity(intent)) {
                        return true;
                    }
                }

                if (url.startsWith("weixin://")) {
                    handleWeixinScheme(url);
                    return true;
                }
                // 如果以上条件都不满足，则使用默认行为
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown order: blank the page and stop loading, disable JavaScript, clear history and
        // cache, detach the clients, destroy, then drop the reference.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unbinds only when initView bound the process to Wi-Fi for this launch mode.
        if (isRnWebInit) {
            NetworkUtils.unBindNetwork(getApplicationContext());
        }
        removeLoadingDialog();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the page history is walked first: the WebView in the China branch, the
        // fragment's goBack otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (AppMainBackend.getInstance().isChina()) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                } else {
                    WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (webViewFragment != null && webViewFragment.goBack()) {
                        return true;
                    }
                }
            } else {
                // Back events other than ACTION_DOWN are consumed without further action.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button mirrors the back key; when there is no history left, the base
        // class handles it.
        if (item.getItemId() == android.R.id.home) {
            if (AppMainBackend.getInstance().isChina()) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            } else {
                WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (webViewFragment.goBack()) {
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void showWeChatNotInstalledDialog() {
        // Built once and reused; the OK button only dismisses it.
        if (tipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeWebViewActivity.this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.no_wechat_tip);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            tipDialog = builder.create();
        }
        tipDialog.show();
    }

    /**
     * The string "browser" equals KEY_BROWSER, which loadUrl reads into openBrowser.
     */
    public static Intent getWebViewActivityIntent(Context context, String title, String url, boolean openBrowserFlag) {
        Intent intent = new Intent(context, HomeWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra("browser", openBrowserFlag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
