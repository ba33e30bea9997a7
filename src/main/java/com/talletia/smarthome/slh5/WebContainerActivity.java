/*
 * Hosts a WebView that loads either the "url" extra or, when an "appId" extra is present, the
 * index.html inside that app's local package folder, and exposes a JSBridge to page scripts under
 * the name "zlink". onCreate applies the tablet or phone window setup before calling
 * super.onCreate, then creates BleManager and BusinessManager before initWebView, because the
 * bridge receives both of them there. A page's file-picker request is parked in mFilePathCallback
 * and answered in onActivityResult. Fold events recreate the activity, and onDestroy tears down
 * the WebView and disconnects the BLE device.
 */
package com.talletia.smarthome.slh5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebSettingsCompat;

import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.talletia.common.backend.msg.OnFoldMsg;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.sl.bleDevice.BleDeviceControl;
import com.talletia.sl.business.BusinessManager;
import com.talletia.sl.system.BleManager;
import com.talletia.slui.CommonUiUtils;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebContainerActivity extends BaseHomeActivity implements TitleBarController {
    public static final String TAG = "WebContainerActivity";
    /**
     * Name under which jsBridgeApi is visible to page JavaScript; onDestroy removes the interface
     * by the same constant, so both uses must stay in sync.
     */
    public static final String JSAPI = "zlink";

    private BusinessManager businessManager;
    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;

    private JSBridge jsBridgeApi;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which yields null for a
     * missing extra, so both fields can be null at runtime.
     */
    private String oid = "";
    private String appId = "";

    /**
     * Holds at most one pending picker request: onShowFileChooser stores it, and onActivityResult
     * answers it and then clears it. A second request made before a result arrives replaces the
     * first one.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private static final int FILE_CHOOSER_REQUEST_CODE = 101;
    private BleManager bleManager;

    /**
     * Must run after webView, bleManager and businessManager are assigned, because the bridge is
     * handed those objects here.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 允许WebView缓存，从而加速页面加载
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许媒体自动播放，无需用户手势
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 适配以配合viewport，自动缩放页面到当前视图
        settings.setUseWideViewPort(true);
        // 以概览模式加载页面，缩放内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        // 允许文件访问，这样，WebView可以加载本地文件
        settings.setAllowFileAccess(true);
        // 文字缩放固定为100%
        settings.setTextZoom(100);
        // 滚动条以覆盖方式显示在内容区域内
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDatabaseEnabled(true);
        // http和https混合模式：不允许加载混合
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Force-dark is only attempted on API 29 and above; a WebView that rejects it throws
        // UnsupportedOperationException, which is logged and otherwise ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // 关闭强制深色模式
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
            } catch (UnsupportedOperationException e) {
                // 如果不支持，则记录日志并忽略
                ZLog.w(TAG, "setForceDark not supported: " + e.getMessage());
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is re-shown on every progress update, so a new load brings it back; it
                // is hidden only once progress reaches exactly 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits the app to calling filePathCallback later;
                // onActivityResult does this with either the picked URI or null.
                mFilePathCallback = filePathCallback;
                openSystemFileChooser();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are only logged here; the WebView stays visible and showError is not
                // called.
                String url = request.getUrl().toString();
                int errorCode = error.getErrorCode();
                CharSequence errorMessage = error.getDescription();
                ZLog.d(TAG, "onReceivedError: url = " + url + "; errorCode = " + errorCode + "; errorMsg = " + errorMessage);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                ZLog.d(TAG, "shouldInterceptRequest: " + url);
                if (url.contains("offline/")) {
                    try {
                        String filename = Uri.parse(url).getLastPathSegment();
                        InputStream stream = getAssets().open("offline/" + filename);
                        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        return new WebResourceResponse(mime != null ? mime : "text/html", "utf-8", stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // tel: links open the dialer, and true is returned even when no dialer exists, so
                // the WebView never tries to load tel: itself; every other URL returns false and
                // loads in place.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ZLog.e(TAG, "dial open error");
                    }
                    return true;
                }
                return false;
            }


        });

        // Registered during onCreate, before loadUrl, so the first page load already sees the
        // interface.
        jsBridgeApi = new JSBridge(this, webView);
        jsBridgeApi.setBleManager(bleManager);
        jsBridgeApi.setBusinessManager(businessManager);
        webView.addJavascriptInterface(jsBridgeApi, JSAPI);
    }

    /**
     * Only "url" is set, so oid and appId arrive as null and the given URL is loaded as is.
     */
    public static void open(@NonNull Context context, String url) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Accepts any MIME type but only openable content; the result comes back to onActivityResult
     * tagged with FILE_CHOOSER_REQUEST_CODE, and only a single URI is read from it.
     */
    private void openSystemFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Called before super.onCreate so the chosen theme is in place before any views are inflated.
     * Orientation and theme use different checks (isTabletDevice with isGwRN, versus isIsTablet),
     * so the two choices can differ.
     */
    private void setTabletConfig() {
        if (CommonUiUtils.isTabletDevice() && !CommonUiUtils.isGwRN()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // 非平板设备或网关RN时固定竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // On these devices the window is dimmed behind at 50% opacity, so the page is presented
        // like a dialog over the previous screen.
        if (CommonUiUtils.isIsTablet()) {
            setTheme(R.style.CustomDialogThemeRN);
            // 添加 FLAG_DIM_BEHIND 标志来启用变暗效果
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 设置变暗的程度（可选）
            getWindow().setDimAmount(0.5f);
        } else {
            setTheme(R.style.AppThemeNoActionbarRN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        setWindowBg();
    }

    /**
     * Applied on phones as well; the corner radius dimension is read in pixels, and the colour
     * follows dark mode, so it is re-run whenever the window is resized.
     */
    private void setWindowBg() {
        // 根据深色模式设置窗口背景色，并设置圆角
        int bgColor = CommonUiUtils.isDarkMode(this) ? Color.BLACK : Color.WHITE;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        ZLog.d(TAG, "setWindowBg: rn_window_bg_corners_on_tablet = " + getResources().getDimension(R.dimen.rn_window_bg_corners_on_tablet));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.rn_window_bg_corners_on_tablet));
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Only tablets get this listener. On ACTION_UP outside the decor view's hit rect, the touch is
     * treated as a back press, which still lets the bridge intercept it first.
     */
    private void setWindowOutsideClickListener() {
        if (!CommonUiUtils.isTabletDevice()) {
            return;
        }

        getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Rect dialogBounds = new Rect();
                view.getHitRect(dialogBounds);

                if (!dialogBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        });
    }

    // 隐藏WebView，显示错误视图并提示错误信息
    private void showError(String message) {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //根据不同设备设置不同的显示方式
        setTabletConfig();

        // The EventBus registration here is balanced by the unregister in onDestroy, which also
        // runs after recreate().
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_web_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置RN弹窗的大小
        updateRNDialogSizeOnTablet();

        //设置windows的occlick监听器
        setWindowOutsideClickListener();

        webView = findViewById(R.id.webView);
        errorView = findViewById(R.id.errorView);

        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg));

        progressBar = findViewById(R.id.progressBar);
        // Missing extras give null; oid is passed on unchanged as the current device.
        oid = getIntent().getStringExtra("oid");
        appId = getIntent().getStringExtra("appId");
        bleManager = new BleManager(this);
        bleManager.registerBluetoothListener(this);
        businessManager = new BusinessManager();
        businessManager.setCurrentRegisteredDevice(oid);

        initWebView();
        String url = getIntent().getStringExtra("url");

        //如果是打开内置H5，则需要使用离线应用包
        if (!TextUtils.isEmpty(appId)) {
            url = "file://" + LocalRNPackagesKt.getRNPackageFolder(appId) + "/index.html";
        }

        ZLog.d(TAG, "onCreate: url = " + url);
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(OnFoldMsg foldMsg) {
        DisplayMetricsHolder.initDisplayMetrics(AppApplication.appContext);
        recreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to bleManager for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bleManager.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data delivers null, which ends the page's request; clearing
        // the callback afterwards allows the next picker to open. Every result, including this
        // one, is also forwarded to bleManager.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (mFilePathCallback == null) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    results = new Uri[]{uri};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
        bleManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setTitleVisible(boolean visible) {
        // The toolbar is looked up on each call, and the null check keeps the call harmless when
        // the layout lacks one.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The teardown runs only when webView was assigned, so it is skipped if onCreate stopped
        // before the lookup; the device disconnect below runs in every case.
        if (null != webView) {
            bleManager.unregisterBluetoothListener(this);
            webView.removeJavascriptInterface(JSAPI);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
            bleManager = null;
            businessManager = null;
            jsBridgeApi = null;
        }
        BleDeviceControl.getInstance().disconnectDevice();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The bridge gets first refusal; only when it returns false does the default back handling
        // run. The outside-tap listener also routes through here.
        if (!jsBridgeApi.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is pushed into resources first, then the current display size is
        // measured and stored in CommonUiUtils before the tablet window is resized.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());

        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //API30或以上使用 getDisplay()方法，并且要通过 Activity或Context获取。
            getDisplay().getMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        ZLog.d(TAG, "onConfigurationChanged: width = " + screenWidth + ", height = " + screenHeight + ", newConfig.orientation = " + newConfig.orientation);
        CommonUiUtils.setScreenSize(screenWidth, screenHeight);

        if(CommonUiUtils.isTabletDevice()) {
            updateRNDialogSizeOnTablet();
        }
    }

    // 更新RN界面, 在平板上作为dialog弹出, 大小为屏幕比例
    private void updateRNDialogSizeOnTablet() {
        if (!CommonUiUtils.isIsTablet()) {
            return;
        }

        Pair<Integer, Integer> size = CommonUiUtils.getRnWindowSizeInPixels();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (size.first);
        layoutParams.height = (int) (size.second);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        ZLog.d(TAG, "updateRNDialogSizeOnTablet: " + window.getAttributes().width + "; " + window.getAttributes().height);

        // 更新背景色
        setWindowBg();
    }
}
