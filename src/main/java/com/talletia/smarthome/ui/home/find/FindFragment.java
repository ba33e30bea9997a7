/*
 * Shows a web page in a WebView, gives it a token, and talks to it through a JavaScript bridge
 * that hands sharing, picture saving, external links, store jumps and app or payment schemes to
 * native code. A load starts in loadData. It uses a token cached in preferences, or posts through
 * getLoginToken, whose LoginTokenCallback returns to the UI thread and calls initToken. initToken
 * formats the token into the %s of the URL from getFindUrl. The loading overlay hides only once
 * the WebView reaches 100% with a non-error title and the page also calls discoverLoadSuccess. The
 * account token LiveData observed in onCreate later re-fetches or clears the page token. The view
 * must exist before any load, since loadData touches webView and the overlay.
 */
package com.talletia.smarthome.ui.home.find;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.com.talletia.framework.data.utils.ThreadUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.OnAdvJumpToMallMsg;
import com.talletia.common.track.TrackManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SmartLifeApp;
import com.talletia.smarthome.router.utils.SLRouterUtils;
import com.talletia.smarthome.ui.home.DeviceListInfoModel;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.smarthome.ui.home.find.entity.ShareInfo;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/com_talletia_smart_life_router/find")
public class FindFragment extends Fragment {
    /**
     * Root layout of the fragment; full-screen video views are added to it, and its bottom padding
     * follows the keyboard height.
     */
    protected RelativeLayout parentView;
    protected WebView webView;
    /**
     * Each URL pair is picked by AppMainBackend.isTestEnv; the find URLs hold one %s that
     * String.format fills with the token.
     */
    private final static String LOGIN_URL_TEST = "https://test-api-bbs.vendor.example/user/login/codeLogin";
    private final static String LOGIN_URL = "https://api-bbs.vendor.example/user/login/codeLogin";
    private final static String FIND_URL_TEST = "https://test-apph5-bbs.vendor.example/smart-life/index.html?token=%s&systype=SL";
    private final static String FIND_URL = "https://apph5-bbs.vendor.example/smart-life/index.html?token=%s&systype=SL";
    private static final String TAG = "FindFragment";
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Set when the main frame fails with a network error or the finished page has an error title;
     * onResume reloads while it is true and no load is running.
     */
    boolean isWebConnectError;
    private LoadingDialog loadingDialog;
    DeviceListInfoModel viewModel;
    /**
     * Automatic reload attempts since the last finished page; onPageFinished resets it to 0, and
     * reload(true) stops once it reaches 3.
     */
    int retryCount = 0;
    /**
     * Base URL given through updateUrlAndLoad; when non-empty, getFindUrl builds on it instead of
     * the built-in find URL.
     */
    private String param = null;
    private static final int REQUEST_SELECT_IMAGE_CODE = 1001;
    private Snackbar snackbar = null;
    /**
     * Last tab status reported by the page; it starts at 1, the value that shows the bottom bar,
     * so only a change away from it reaches HomeActivity.
     */
    private int oldStatus = 1;
    private boolean isInit = false;
    /**
     * Set by the page through discoverPreviewIsShow; while true, goBack closes the picture preview
     * instead of going back in history.
     */
    private boolean isPreviewMode = false;
    /**
     * Pending WebView file-chooser callback, held from onShowFileChooser until onActivityResult
     * delivers the pick.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Blocks parallel token requests; getLoginToken sets it and LoginTokenCallback clears it when
     * the request ends either way.
     */
    boolean isBBSLogining = false;
    private boolean isSupportDiscover = false;
    /**
     * Set by two separate events, the WebView finishing and the page calling discoverLoadSuccess;
     * updateWebLoadFinish hides the overlay only when both are true.
     */
    private boolean isWebLoadFinish = false;
    private boolean isH5LoadFinish = false;
    /**
     * App token read when the fragment object is built; accountListener ignores a LiveData value
     * equal to it.
     */
    private String enterAppToken = AppMainBackend.getInstance().getToken();
    /**
     * volatile because bridge methods read it on the WebView's JavaScript thread while
     * onPageStarted writes it on the UI thread.
     */
    private volatile String currentPageUrl;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;
    /**
     * Keyboard height last applied as parentView bottom padding; 0 while the keyboard is hidden.
     */
    private int mKeyboardHeight = 0;
    private int mBaseVisibleBottom = 0;  // 基准可见区域底部坐标

    private LinearLayout contentLayout;
    private TextView loadingTv;
    private TextView loadingRefresh;
    private ImageView loadingImg;
    private ProgressBar progressBar;
    private TextView timeShowTv;
    /**
     * Seconds the reward timer counts; countdown equal to this value means no countdown is under
     * way.
     */
    private int COUNT_DOWN_TIME = 60;
    private int countdown = COUNT_DOWN_TIME;
    /**
     * Amount given to showTime and shown in the snackbar text once the countdown ends.
     */
    private String getPointNum = "";

    private static final int SHARE_SCENE_WX = 0;// 分享到好友
    private static final int SHARE_SCENE_PYQ = 1;// 分享到朋友圈
    private static final int SHARE_TYPE_LINK = 0;// 分享链接
    private static final int SHARE_TYPE_PICTURE = 1;// 分享图片

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment; it drives the one-second timer ticks.
     */
    private final Handler mHandle = new Handler();


    /**
     * Ticks once a second. Example: showTime shows 60, the first tick shows 59, and after 60 ticks
     * countdown reaches 0. The timer then resets to 60, stores "<userId>_<millis>" under the
     * last-scan key, and shows the reward snackbar.
     */
    final Runnable advRunnable = new Runnable() {
        @Override
        public void run() {
            // advance
            countdown--;
            timeShowTv.setText(countdown + "  " + getResources().getString(R.string.view_find_second));
            ZLog.e(TAG, "countdown = " + countdown);
            if (countdown > 0) {
                mHandle.postDelayed(this, 1000);
            } else {
                mHandle.removeCallbacks(advRunnable);
                countdown = COUNT_DOWN_TIME;
                PreferenceUtils.setStringPreference(getContext(), "key_point_last_scan_date",
                        AppMainBackend.getInstance().getUserId() + "_" + System.currentTimeMillis());
                showGetXingBiToast();
            }
        }
    };

    /**
     * Reacts to app token changes. The token seen at start does nothing. An empty token clears the
     * token in the page. Any other token fetches a fresh page token and pushes it into the open
     * page without reloading.
     */
    Observer<String> accountListener = new Observer<String>() {
        @Override
        public void onChanged(String newToken) {
            if (null != newToken && newToken.equals(enterAppToken)) {
                ZLog.d(TAG, "accountListener token not change");
                return;
            }
            if (TextUtils.isEmpty(newToken)) {
                refreshH5Token("");
            } else {
                ZLog.d(TAG, "accountListener getLoginToken");
                getLoginToken(true);
            }
        }
    };

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    public FindFragment() {
    }

    /**
     * Drives the loading overlay from page events and sends app and payment schemes to native apps
     * instead of loading them.
     */
    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any finished page ends the current run of automatic retries.
            retryCount = 0;
            // onPageFinished can fire before everything has loaded, so only progress 100 counts as
            // done.
            if (view.getProgress() == 100) {
                loading = false;
                // An error page still finishes normally, so its title is checked against the known
                // error titles to tell it apart.
                if (finishButError(view.getTitle())) {
                    isWebConnectError = true;
                    loadingResult(false);
                } else {
                    isWebConnectError = false;
                    isWebLoadFinish = true;
                    // Hides the overlay only if discoverLoadSuccess has already arrived; otherwise
                    // that callback finishes the job.
                    updateWebLoadFinish();

                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded for isFindPage, which decides what the bridge and refreshH5Token hand to
            // the page.
            currentPageUrl = url;
            // Keeps redirects from restarting the loading animation while the overlay is already
            // up.
            if (contentLayout.getVisibility() != View.VISIBLE) {
                loading();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            ZLog.d(TAG, "onReceivedError:" + error.getErrorCode() + " , isMainFrame=" + request.isForMainFrame()
                    + ", url=" + request.getUrl());
            // Any error marks loading as over, even one for a subresource, so onResume may start a
            // new load.
            loading = false;
            // Only network failures of the main document show the error view; a failing image or
            // script leaves the page as it is.
            if (isNetworkError(error.getErrorCode()) && request.isForMainFrame()) {
                isWebConnectError = true;
                loadingResult(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String uri = request.getUrl().toString();
            // Returning true stops the WebView from loading the URL, because a native app has been
            // asked to handle it.
            if (onInterceptUri(uri)) {
                ZLog.d(TAG, "shouldOverrideUrlLoading return true");
                return true;
            }
            // A normal navigation clears the error flag so the new page is judged on its own
            // result.
            isWebConnectError = false;
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * DNS lookup, connect and timeout codes count as network errors; other codes, such as SSL
     * failures, do not.
     */
    public boolean isNetworkError(int errorCode) {
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT;
    }

    /**
     * Shows load progress, handles full-screen video, and answers file inputs with the system
     * image picker.
     */
    public class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;

        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides; any lower value shows the bar at that value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused by reporting it hidden
            // at once.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;

            ZLog.d(TAG, "onShowCustomView called - entering fullscreen mode");

            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }

            if (getActivity() != null) {
                // Saved so onHideCustomView can restore the window's system UI flags and
                // orientation afterwards.
                mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                mOriginalOrientation = getActivity().getRequestedOrientation();
                // Immersive flags hide the status and navigation bars while the video covers the
                // fragment.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }

            ZLog.d(TAG, "onHideCustomView called - exiting fullscreen mode");

            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(mCustomView);
            }
            mCustomView = null;

            // 通知 WebView 退出全屏
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }

            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                getActivity().setRequestedOrientation(mOriginalOrientation);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView1, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Held until onActivityResult; returning true tells the WebView the app will deliver
            // the result itself.
            mFilePathCallback = filePathCallback;
            selectFile();
            return true;
        }
    }

    private void updateWebLoadFinish() {
        if (isWebLoadFinish && isH5LoadFinish) {
            loadingResult(true);
        }
    }

    /**
     * Posts the app token to the login URL and hands the reply to LoginTokenCallback, which calls
     * initToken on the UI thread. refreshH5 true pushes the new token into the open page, and
     * false loads the page with it. A call made while one is in flight is dropped.
     */
    private void getLoginToken(boolean refreshH5) {
        try {
            if (isBBSLogining) {
                return;
            }

            isBBSLogining = true;
            // A new client for each request; the call runs on OkHttp's own thread, so nothing here
            // touches views.
            OkHttpClient client = new OkHttpClient();
            ZLog.d(TAG, "getLoginToken");
            FormBody body = new FormBody.Builder()
                    .add("code", AppMainBackend.getInstance().getToken())
                    .add("systype", "SL")
                    .add("fromsl", "1")
                    .add("appid", "YOUR_APP_ID")
                    .build();
            Request request = new Request.Builder()
                    .url(getLoginUrl())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new LoginTokenCallback(FindFragment.this, refreshH5));

        } catch (Exception e) {
            e.printStackTrace();
            // Building or enqueuing failed, so no callback will ever clear the guard; it is
            // cleared here instead.
            isBBSLogining = false;
        }
    }

    /**
     * First asks the page whether refreshToken is defined, then calls it with the token in single
     * quotes. It does so only while the current page has the find page's origin, so the token
     * reaches only that site.
     */
    private void refreshH5Token(String token) {
        try {
            webView.evaluateJavascript("typeof refreshToken !== 'undefined'", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("true".equals(value) && isFindPage()) {
                        ZLog.d(TAG, "refreshToken exists");
                        String jsCode = "javascript:refreshToken('" + token + "')";
                        webView.loadUrl(jsCode);
                    } else {
                        ZLog.d(TAG, "refreshToken does not exist");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a reply of the form {"status":..,"data":{"token":..}}. On status 200 with a non-empty
     * token, it caches the token under key_find_token for loadData to reuse, then either pushes it
     * into the page or loads the page with it. Every other outcome falls through to the end, a
     * parse exception included. There a full load still goes ahead with an empty token, and a
     * refresh does nothing.
     */
    final void initToken(String responseStr, boolean refreshH5) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int status = jsonObject.optInt("status");
            // The status compared here is the field inside the JSON body, not the HTTP status of
            // the reply.
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                String token = dataJsonObject.optString("token");
                if (!TextUtils.isEmpty(token)) {
                    // getContext() must be non-null here; LoginTokenCallback posts this call only
                    // while the fragment is added.
                    PreferenceUtils.setStringPreference(getContext().getApplicationContext(),
                            "key_find_token", token);
                    if (refreshH5) {
                        refreshH5Token(token);
                    } else {
                        webView.loadUrl(String.format(getFindUrl(), token));
                    }
                    return;
                }
            } else {
                String msg = jsonObject.optString("msg");
                ZLog.d(TAG, "msg=" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!refreshH5) {
            webView.loadUrl(String.format(getFindUrl(), ""));
        }
    }



    public static String getLoginUrl() {
        return AppMainBackend.getInstance().isTestEnv ? LOGIN_URL_TEST : LOGIN_URL;
    }

    final String getFindUrl() {
        Context context = getContext();
        final String theme;
        if (context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            theme = "dark";
        } else {
            theme = "light";
        }
        if (TextUtils.isEmpty(param)) {
            ZLog.d(TAG, "getFindUrl no param:" + getFindUrlOri() + "&theme=" + theme
                    + "&appVersion=340");
            return getFindUrlOri() + "&theme=" + theme + "&appVersion=340";
        } else {
            ZLog.d(TAG, "getFindUrl have param:" + param + "&token=%s&systype=SL&theme=" + theme
                    + "&appVersion=340");
            return param.replace("%", "%%") + "&token=%s&systype=SL&theme=" + theme + "&appVersion=340";
        }
    }

    /** Whether the page shown is of the origin (scheme, host and port) of the find page that this fragment loads. */
    private boolean isFindPage() {
        // The volatile field is read once, so the check and the parse see the same value.
        String pageUrl = currentPageUrl;
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri find = Uri.parse(getFindUrl());
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(find.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(find.getHost())
                && page.getPort() == find.getPort();
    }

    public static String getFindUrlOri() {
        return AppMainBackend.getInstance().isTestEnv ? FIND_URL_TEST : FIND_URL;
    }

    /**
     * Sets a new base URL and reloads; the view must already exist, since loadData uses webView
     * and the overlay.
     */
    public void updateUrlAndLoad(String url) {
        this.param = url;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and WebView settings are ready before onActivityCreated calls loadData.
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ZLog.d(TAG, "onActivityCreated");
        // The first load runs here, after onCreateView has built and configured the WebView.
        loadData();
        initKeyboardListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModel scoped to this fragment; the observer follows the fragment lifecycle, so token
        // changes are delivered only while it is at least started.
        viewModel = new ViewModelProvider(this).get(DeviceListInfoModel.class);
        viewModel.mToken.observe(this, accountListener);
        ZLog.d(TAG, "onCreate");
    }

    /**
     * Does nothing until init has run, so callers may use it before the view exists.
     */
    public void updateView() {
        if (isInit) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so a later timer starts again from the full count.
        countdown = COUNT_DOWN_TIME;
        timeShowTv.setVisibility(View.GONE);
        mHandle.removeCallbacks(advRunnable);
        removeKeyboardListener();
    }

    /**
     * Shows the current count at once and posts the first tick one second later; str is the amount
     * the reward snackbar will show.
     */
    public void showTime(String str) {
        timeShowTv.setText(countdown + "  " + getResources().getString(R.string.view_find_second));
        timeShowTv.setVisibility(View.VISIBLE);
        mHandle.postDelayed(advRunnable, 1000);
        getPointNum = str;
    }

    /**
     * Builds an indefinite snackbar with no padding, a transparent background and a custom layout.
     * A tap on either the text or the bar calls RnPluginUtils.startXingbiRn and dismisses it.
     */
    public void showGetXingBiToast() {
        snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.setBackgroundColor(0);

        View snackbarView = LayoutInflater.from(getActivity()).inflate(R.layout.get_xingbi_snackbar, null);
        TextView messageTextView = snackbarView.findViewById(R.id.message);
        messageTextView.setText(getActivity().getString(R.string.get_xingbi_tips, getPointNum));
        // 设置按钮的点击事件
        messageTextView.setOnClickListener(v -> {
            RnPluginUtils.startXingbiRn();
            snackbar.dismiss();
        });
        snackbar.getView().setOnClickListener(v -> {
            RnPluginUtils.startXingbiRn();
            snackbar.dismiss();
        });
        // Index 0 places the custom view first among the snackbar layout's children.
        snackbarLayout.addView(snackbarView, 0);

        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        // Both sides get 60dp and the bottom 150dp; at density 3, that is 180px on each side and
        // 450px below.
        lp.setMargins(rightMargin, lp.topMargin, rightMargin, leftMargin);

        lp.gravity = Gravity.BOTTOM;
        snackbar.getView().setLayoutParams(lp);
        snackbar.show();
    }

    private void initView(View view) {
        parentView = view.findViewById(R.id.parent);
        webView = view.findViewById(R.id.webview);

        contentLayout = view.findViewById(R.id.loading_layout);
        loadingImg = view.findViewById(R.id.loading_img);
        loadingTv = view.findViewById(R.id.loading_tv);
        loadingRefresh = view.findViewById(R.id.loading_refresh);
        // The retry button reloads by hand, so it is not limited by retryCount.
        loadingRefresh.setOnClickListener(listener -> {
            reload(false);
        });
        progressBar = view.findViewById(R.id.progress);
        timeShowTv = view.findViewById(R.id.tv_time_show);
    }

    /**
     * Manual reloads always run. Automatic ones run only while retryCount is below 3, so at most
     * three run in a row until a finished page resets the count. Either way the overlay goes back
     * to its loading state.
     */
    private void reload(boolean isAuto) {
        ZLog.d(TAG, "reload retryCount:" + retryCount + "--auto:" + isAuto);
        if (!isAuto || isAuto && retryCount < 3) {
            if (isAuto) {
                retryCount++;
                webView.reload();
                ZLog.d(TAG, "reload retryCount:" + retryCount);
            } else {
                webView.reload();
            }

            loading();
        }
    }

    /**
     * Views come first because the WebView setup needs webView; isInit then lets updateView load.
     */
    private void init(View view) {
        initView(view);
        initWebViewConfig();
        isInit = true;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RnPluginUtils.startFamilyRn(false);
        }
    };

    public void initWebViewConfig() {
        ZLog.d(TAG, "initWebViewConfig");
        // JavaScript is needed both by the page and by the androidApi bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);//开启DOM storage API功能
        webView.getSettings().setAllowFileAccess(false);//禁止访问文件
        // A fixed text zoom keeps the page layout from following the system font scale.
        webView.getSettings().setTextZoom(100);

        // 动态获取实际Chrome版本
        String webViewVersion = getWebViewVersion();
        String customUserAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"
                + webViewVersion + " Mobile Safari/537.36 smart-life-discover-android";

        ZLog.d(TAG, "Setting User-Agent: " + customUserAgent);
        webView.getSettings().setUserAgentString(customUserAgent);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        // Database path is the app's internal files directory plus "/webcache"; getActivity() is
        // non-null here because this runs from onCreateView.
        String cacheDirPath = getCachePath(getActivity());
        //设置数据库路径
        webView.getSettings().setDatabasePath(cacheDirPath);

        webView.setWebViewClient(new MyWebViewClient());

        // 设置 WebChromeClient 以处理文件选择
        webView.setWebChromeClient(new FindFragment.MyWebChromeClient());
        // Compatibility mode lets an https page load some http resources, as the WebView decides.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Exposes MyJavascriptHandler to pages as window.androidApi; each @JavascriptInterface
        // method can be called by whatever page this WebView shows.
        webView.addJavascriptInterface(new MyJavascriptHandler(), "androidApi");
    }

    /**
     * Runs on a worker thread started by downloadBigPicture. It writes a PNG into
     * Pictures/SmartLife under the external storage root. Then, on the UI thread, it closes the
     * dialog, asks the media scanner to index the file, and shows a toast. Each failure path also
     * closes the dialog.
     */
    public void savePicture(Bitmap bitmap, String imageName) {
        try {
            File pictrueDir = new File(Environment.getExternalStorageDirectory(), "Pictures/SmartLife");
            if (!pictrueDir.exists()) {
                pictrueDir.mkdirs();
            }
            File pictureFile = new File(pictrueDir, imageName);
            // On a name clash, the current millisecond (0–999) is put in front, so "photo.png"
            // becomes for example "347photo.png".
            if (pictureFile.exists()) {
                int milliSeconds = Calendar.getInstance().get(Calendar.MILLISECOND);
                pictureFile = new File(pictrueDir, milliSeconds + imageName);
            }
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(pictureFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    outputStream.flush();
                    Activity activity = getActivity();
                    // The fragment may have detached during the download; without an activity,
                    // only the dialog is closed.
                    if (activity != null && isAdded()) {
                        File finalPictureFile = pictureFile;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && getActivity() != null) {
                                    removeLoadingDialog();
                                    Uri uri = Uri.fromFile(finalPictureFile);
                                    // The broadcast lets gallery apps find the new file.
                                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    getActivity().sendBroadcast(intentBc);
                                    Toast.makeText(getActivity(), R.string.apkupgrade_downsucess, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        removeLoadingDialog();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                removeLoadingDialog();
                            }
                        }
                    });
                }
            } finally {
                // Closed in finally; an exception from close goes to the outer catch.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = getActivity();
            if (activity != null && isAdded()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getActivity() != null) {
                            removeLoadingDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads only when askPermission returns false, that is, when read permission is already
     * held. Otherwise askPermission starts a permission request and this call downloads nothing.
     * The progress dialog can be cancelled.
     */
    private void downloadBigPicture(String url) {
        if (!askPermission(getContext())) {
            showLoadingDialog(getResources().getString(R.string.apkupgrade_downlodingClick), true);
            GlideApp.with(this).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ZLog.d(TAG, "downloadBigPicture onResourceReady");
                    Activity activity = getActivity();
                    // The fragment may have detached while Glide was loading; then nothing else is
                    // done.
                    if (activity == null || !isAdded()) {
                        ZLog.d(TAG, "downloadBigPicture onResourceReady: Activity is null or Fragment is not added");
                        return;
                    }
                    // bitmapOf gives null for drawable types other than a plain bitmap or a GIF;
                    // then only the dialog is closed.
                    Bitmap bitmap = bitmapOf(resource);
                    if (bitmap != null) {
                        String imageName = Uri.parse(url).getLastPathSegment();
                        // Compressing and writing the file are moved off the main thread.
                        ThreadUtil.executeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                savePicture(bitmap, imageName);
                            }
                        });
                    } else {
                        if (isAdded()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && getActivity() != null) {
                                        removeLoadingDialog();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Activity activity = getActivity();
                    if (activity == null || !isAdded()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                removeLoadingDialog();
                                Toast.makeText(getActivity(), R.string.apkupgrade_downfail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /** The picture of a loaded image: a GIF gives its first frame; other drawables give none. */
    private static Bitmap bitmapOf(Drawable resource) {
        // A BitmapDrawable gives its own bitmap.
        return resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap()
                : resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : null;
    }

    /**
     * 下载区分分享的链接和图片
     */
    private void downloadPicture(ShareInfo shareInfo) {
        if (getActivity() == null || !isAdded()) {
            ZLog.d(TAG, "downloadPicture: Activity is null or Fragment is not added");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getPicUrl())) {// 无图片url则直接分享
            shareByWechat(shareInfo, null);
        } else {// 需要先根据图片url进行图片下载然后再去分享
            // The dialog cannot be cancelled, so the user waits until the share starts or the load
            // fails.
            showLoadingDialog(getResources().getString(R.string.loading_and_wait), false);
            GlideApp.with(this).load(shareInfo.getPicUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ZLog.d(TAG, "downloadPicture onResourceReady");
                    Activity activity = getActivity();
                    if (activity == null || !isAdded()) {
                        ZLog.d(TAG, "downloadPicture onResourceReady: Activity is null or Fragment is not added");
                        return;
                    }
                    // The dialog closes before the share starts, whichever branch follows.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                removeLoadingDialog();
                            }
                        }
                    });
                    // Without an image, the share goes on with no picture.
                    if (resource == null) {
                        if (isAdded()) {
                            shareByWechat(shareInfo, null);
                        }
                    } else {
                        Bitmap bitmap = bitmapOf(resource);
                        if (isAdded()) {
                            if (shareInfo.getType() != 1) {// 不等于1表示链接分享，此处缩小图片
                                Bitmap sharebitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                                shareByWechat(shareInfo, sharebitmap);
                            } else {
                                shareByWechat(shareInfo, bitmap);
                            }
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load only closes the dialog; no share is sent.
                    if (isAdded() && getActivity() != null) {
                        removeLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * 微信分发
     */
    private void shareByWechat(ShareInfo shareInfo, Bitmap imageBitmap) {
        // Type 1 sends the picture as JPEG bytes from Bitmap2Bytes. Any other type sends a web
        // page with a title, a description and an optional thumbnail. Scene 0 goes to a chat and
        // scene 1 to the timeline. Any other scene builds the request but sends nothing.
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            ZLog.d(TAG, "shareByWechat: Activity is null or Fragment is not added");
            return;
        }
        // Stops with a toast before building anything when the WeChat app is not installed.
        if (!SmartLifeApp.Companion.getSApi().isWXAppInstalled()) {
            Toast.makeText(activity, R.string.no_install_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (shareInfo.getType() == SHARE_TYPE_PICTURE) {
            // 初始化一个WXImageObject对象
            WXImageObject imageObject = new WXImageObject();
            // 填充数据
            if (imageBitmap != null) {
                imageObject.imageData = Bitmap2Bytes(imageBitmap);
            }
            // 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            // 构建一个Req，获取一个请求对象，用来和微信通信
            req.transaction = buildTransaction("img");
            req.message = msg;
        } else {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpageObject = new WXWebpageObject();
            // 填充数据
            webpageObject.webpageUrl = shareInfo.getLinkUrl();
            // 初始化一个WXMediaMessage对象，填充标题、描述
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = shareInfo.getTitle();
            msg.description = shareInfo.getDesc();
            if (imageBitmap != null) {
                msg.thumbData = Bitmap2Bytes(imageBitmap);
            }
            // 构建一个Req，获取一个请求对象，用来和微信通信
            req.transaction = buildTransaction("webpage");
            req.message = msg;
        }
        if (shareInfo.getScene() == SHARE_SCENE_WX) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SmartLifeApp.Companion.getSApi().sendReq(req);
        } else if (shareInfo.getScene() == SHARE_SCENE_PYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            SmartLifeApp.Companion.getSApi().sendReq(req);
        }
    }

    /**
     * Tag followed by the current time in milliseconds, e.g. "img" plus the millis; a null type
     * gives the millis alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 处理文件选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on picks from selectFile, and only while a chooser callback is pending.
        if (requestCode == REQUEST_SELECT_IMAGE_CODE && mFilePathCallback != null) {
            // One Uri on success; null on cancel or missing data, which tells the WebView the pick
            // was cancelled.
            Uri[] results = (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
                    ? new Uri[]{intent.getData()} : null;
            mFilePathCallback.onReceiveValue(results);
            // Cleared so a later file input starts a fresh chooser.
            mFilePathCallback = null;
        }
    }

    // 打开系统图片选择
    public void selectFile() {
        // Single-image GET_CONTENT pick; the result comes back to onActivityResult with request
        // code 1001.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.setType("image/*"); // 只允许图片
        startActivityForResult(i, REQUEST_SELECT_IMAGE_CODE);
    }

    /**
     * Detaches from the current activity's decor view when there is one; the reference is dropped
     * either way.
     */
    private void removeKeyboardListener() {
        if (mKeyboardLayoutListener != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(mKeyboardLayoutListener);
            }
            mKeyboardLayoutListener = null;
        }
    }

    /**
     * Infers the keyboard height from the window's visible frame. mBaseVisibleBottom keeps the
     * largest bottom edge seen. Example: with a base of 2400, a frame bottom of 1500 gives 900,
     * which is over 200, so parentView gets 900 bottom padding. A bottom of 2300 then gives 100,
     * and the padding returns to 0. Differences of 200px or less never count as a keyboard.
     */
    private void initKeyboardListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        mKeyboardLayoutListener = () -> {
            Rect currentFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(currentFrame);
            if (currentFrame.bottom > mBaseVisibleBottom) {
                mBaseVisibleBottom = currentFrame.bottom;
            }
            int keyboardHeight = mBaseVisibleBottom - currentFrame.bottom;
            if (keyboardHeight > 200) {
                // keyboard show
                if (keyboardHeight != mKeyboardHeight) {
                    // Padding changes only when the height changes, since setting padding runs
                    // layout again and calls this listener again.
                    mKeyboardHeight = keyboardHeight;
                    ZLog.d(TAG, "keyboard shown, height=" + mKeyboardHeight
                            + ", baseBottom=" + mBaseVisibleBottom + ", frameBottom=" + currentFrame.bottom);
                    if (parentView != null) {
                        parentView.setPadding(
                                parentView.getPaddingLeft(),
                                parentView.getPaddingTop(),
                                parentView.getPaddingRight(),
                                mKeyboardHeight);
                    }
                }
            } else if (keyboardHeight <= 200 && mKeyboardHeight > 0) {
                // keyboard hidden
                mKeyboardHeight = 0;
                ZLog.d(TAG, "keyboard hidden");
                if (parentView != null) {
                    parentView.setPadding(
                            parentView.getPaddingLeft(),
                            parentView.getPaddingTop(),
                            parentView.getPaddingRight(),
                            0);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener);
    }

    // 获取底部导航栏高度
    private int getBottomBarTotalHeight() {
        int result = 0;
        int navMode = 1;
        // 1. 获取系统导航栏模式资源ID
        int mode = getResources().getIdentifier("config_navBarInteractionMode",
                "integer", "android");
        if (mode != 0) {
            navMode = getResources().getInteger(mode);
            ZLog.d(TAG, "getBottomBarTotalHeight: navMode=" + navMode);
            // 2. 判断导航栏模式（0=三键模式，非0时直接返回0）
            if (navMode != 0) {
                return result;
            }
        }

        // 3. 通过WindowInsetsCompat动态获取
        WindowInsetsCompat rootWindowInsets = ViewCompat
                .getRootWindowInsets(getActivity().getWindow().getDecorView().getRootView());
        if (rootWindowInsets != null) {
            Insets insets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            result = insets.bottom;
        }
        return result;
    }

    /**
     * 设置parentView的底部margin
     *
     * @param bottomMargin 底部边距
     */
    private void setParentBottomMargin(int bottomMargin) {

        if (parentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            parentView.setLayoutParams(params);
            ZLog.d(TAG, "setParentBottomMargin: " + bottomMargin);
        }
    }

    boolean loading = false;

    /**
     * Puts the overlay into its loading state with the animated image. The flag tells onResume
     * that a load is under way. The cast needs load_in to be an animation drawable.
     */
    private void loading() {
        ZLog.d(TAG, "loading");
        loading = true;
        contentLayout.setVisibility(View.VISIBLE);
        loadingRefresh.setVisibility(View.INVISIBLE);
        loadingTv.setText(R.string.loading_and_wait);
        loadingImg.setImageResource(R.drawable.load_in);
        AnimationDrawable anim = (AnimationDrawable) loadingImg.getDrawable();
        anim.start();
    }

    /**
     * The parameter hides the field of the same name, so the field stays as callers left it. true
     * hides the overlay; false shows the error text, the failure image and the retry button. The
     * animation is stopped first in both cases.
     */
    private void loadingResult(boolean loading) {
        ZLog.d(TAG, "loadingResult:" + loading);
        try {
            Drawable drawable = loadingImg.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable && ((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingRefresh.setVisibility(View.VISIBLE);
            loadingTv.setText(R.string.zhc_shopping_webview_error);
            loadingImg.setImageResource(R.drawable.load_failed);
        }
    }

    /**
     * Intercepts three kinds of link: one app scheme, three payment schemes and APK downloads; all
     * else loads in the WebView. An exception gives false, so the WebView tries the URL itself.
     */
    private boolean onInterceptUri(String uri) {// 返回true，表示拦截
        try {
            // Treated like a browser link. INCLUDE_STOPPED_PACKAGES lets it reach installed apps
            // that have never been started. It is intercepted even when no app answers.
            if (uri.startsWith("ztemallapp://")) {
                Intent targetIntent = new Intent();
                targetIntent.setData(Uri.parse(uri));
                targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startLocalActivity(targetIntent);
                return true;
            } else if (uri.startsWith("upwrp://uppayservice/?") || uri.startsWith("weixin://wap/pay?") || uri.startsWith("alipays://platformapi/startApp?")) {
                Intent targetIntent = new Intent();
                targetIntent.setAction(Intent.ACTION_VIEW);
                targetIntent.setData(Uri.parse(uri));
                if (!startLocalActivity(targetIntent)) {
                    Toast.makeText(getActivity(), R.string.no_app_found_hint, Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (isDownloadApkLink(uri)) {
                // APK links go to an outside handler instead of loading the file in the page.
                Intent targetIntent = new Intent();
                targetIntent.setAction(Intent.ACTION_VIEW);
                targetIntent.setData(Uri.parse(uri));
                startLocalActivity(targetIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the intent first. Returns true only if at least one activity matched and
     * startActivity did not throw. The fragment must be attached, since getActivity() is used
     * directly.
     */
    private boolean startLocalActivity(Intent targetIntent) {
        boolean findActivity = false;
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(targetIntent, 0);
        try {
            if (list != null && !list.isEmpty()) {
                ZLog.e(TAG, "shouldOverrideUrlLoading startActivity:" + targetIntent);
                startActivity(targetIntent);
                findActivity = true;
            } else {
                ZLog.e(TAG, "shouldOverrideUrlLoading no app found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findActivity;
    }

    /**
     * 显示等待对话框
     *
     * @param msg         对话框要显示的信息
     * @param cancelabled 是否可以取消等待
     */
    public void showLoadingDialog(String msg, boolean cancelabled) {
        // One dialog is reused while shown; removeLoadingDialog drops it, so the next call builds
        // a new one for the current activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        // Cancelability is set after show, on the same dialog.
        loadingDialog.setCancelable(cancelabled);
    }

    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = null;
    }

    /**
     * Returns false when READ_EXTERNAL_STORAGE is already granted, and true after starting a
     * request. The context must be a HomeActivity. The result callback removes HomeActivity's
     * permission tip whether or not the permission was given. Permanent denial leads to a dialog
     * pointing to settings.
     */
    public boolean askPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionX.init((HomeActivity) context).permissions(permissions).
                    onForwardToSettings((scope, deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList,
                                context.getString(com.talletia.common.R.string.permission_goto_settings),
                                context.getString(android.R.string.ok),
                                context.getString(android.R.string.cancel));
                    }).request((allGranted, grantedList, deniedList) -> {
                        ZLog.d(TAG, "askPermission: allGranted = " + allGranted);
                        ((HomeActivity) context).removePermissionTip();
                    });
            return true;
        }
        return false;

    }

    /**
     * Calls closePreviewPic through a javascript: URL only after the page confirms the function is
     * defined.
     */
    private void closePreview() {
        try {
            webView.evaluateJavascript("typeof closePreviewPic !== 'undefined'", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("true".equals(value)) {
                        ZLog.d(TAG, "closePreviewPic exists");
                        String jsCode = "javascript:closePreviewPic()";
                        webView.loadUrl(jsCode);
                    } else {
                        ZLog.d(TAG, "closePreviewPic does not exist");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the theme in single quotes to refreshTheme, only after the page confirms that
     * function is defined.
     */
    private void refreshTheme(final String theme) {
        try {
            webView.evaluateJavascript("typeof refreshTheme !== 'undefined'", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("true".equals(value)) {
                        ZLog.d(TAG, "refreshTheme exists");
                        String jsCode = "javascript:refreshTheme('" + theme + "')";
                        webView.loadUrl(jsCode);
                    } else {
                        ZLog.d(TAG, "refreshTheme does not exist");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge called from page JavaScript on a WebView thread rather than the UI thread. That is
     * why work on views, navigation or Glide is posted with runOnUiThread.
     */
    public class MyJavascriptHandler {

        public MyJavascriptHandler() {

        }

        @JavascriptInterface
        public String getToken() {
            ZLog.d(TAG, "localLogin getToken");
            // Only a page with the find page's origin gets the app token; others get an empty
            // string.
            if (!isFindPage()) {
                return "";
            }
            return AppMainBackend.getInstance().getToken();
        }

        @JavascriptInterface
        public String getBoundDevices() {
            if (!isFindPage()) {
                // Other origins get an empty JSON array instead of the device list.
                return "[]";
            }
            return AppMainBackend.getInstance().getBoundDevicesModes().toString();
        }

        //app跳转登录
        @JavascriptInterface
        public void discoverToLogin() {
            try {
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZLog.d(TAG, "localLogin waitForClear");
                            // Without an app login the app's own login screen opens; with one, a
                            // fresh page token is fetched and pushed into the page.
                            if (!AppMainBackend.getInstance().isAppLogin()) {
                                LoginDataManager.getInstance().startLoginEntry();
                                ZLog.d(TAG, "localLogin local");
                            } else {
                                ZLog.d(TAG, "localLogin web");
                                getLoginToken(true);
                            }
                        }
                    });
                } else {
                    ZLog.d(TAG, "discoverToLogin: activity is null or fragment not added");
                }
            } catch (Exception e) {
                ZLog.d(TAG, "discoverToLogin exception:" + e);
            }
        }

        //状态变化时切换底部栏显示：oldStatus!=status
        @JavascriptInterface
        public void discoverChangeTabStatus(final int status) {
            ZLog.d(TAG, "discoverChangeTabStatus oldStatus=" + oldStatus + " , status=" + status);
            // Only a change is passed on: status 1 shows the bottom bar, and any other value hides
            // it.
            if (oldStatus != status) {
                oldStatus = status;
                try {
                    final Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A host that is not HomeActivity ignores the status.
                                if (activity instanceof HomeActivity) {
                                    if (status == 1) {
                                        ((HomeActivity) activity).updateBottomBar(true);
                                    } else {
                                        ((HomeActivity) activity).updateBottomBar(false);
                                    }
                                }
                            }
                        });
                    } else {
                        ZLog.d(TAG, "discoverChangeTabStatus: activity is null or fragment not added");
                    }
                } catch (Exception e) {
                    ZLog.d(TAG, "discoverChangeTabStatus exception:" + e);
                }
            }
        }

        //数据统计接口
        @JavascriptInterface
        public void onPageStart(String pageName) {
            ZLog.d(TAG, "onPageStart name:" + pageName);
            Analytics.onPageStart(AppApplication.appContext, pageName);
        }

        @JavascriptInterface
        public void onPageEnd(String pageName) {
            ZLog.d(TAG, "onPageEnd name:" + pageName);
            Analytics.onPageEnd(AppApplication.appContext, pageName);
        }

        //统计事件
        @JavascriptInterface
        public void countEvent(String eventId, String label) {
            ZLog.d(TAG, "countEvent eventId:" + eventId + " , label:" + label);
            Analytics.countEvent(eventId, label);
        }

        //点击跳转外部网页
        @JavascriptInterface
        public void discoverToOutsideLink(final String url) {
            ZLog.d(TAG, "discoverToOutsideLink url=" + url);
            if (!TextUtils.isEmpty(url)) {
                try {
                    Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        ZLog.d(TAG, "discoverToOutsideLink: activity is null or fragment not added");
                    }
                } catch (Exception e) {
                    ZLog.d(TAG, "discoverToOutsideLink exception:" + e);
                }
            }
        }

        /**
         * 商城是否可见
         */
        @JavascriptInterface
        public Boolean isMallVisible() {
            // false when there is no activity; the cast needs the host to be a HomeActivity.
            Boolean visibleMall = false;
            final HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                visibleMall = activity.visibleMall;
                ZLog.d(TAG, "isMallVisible:" + visibleMall);
            }
            return visibleMall;
        }

        /**
         * 跳转到商城
         */
        @JavascriptInterface
        public void toBuyGoods(String adUrl) {
            // The stored mall_visibility preference must be true; otherwise the call does nothing.
            boolean inVisibleMall = PreferenceUtils.getBooleanPreference(getContext(), "mall_visibility", false);
            if (inVisibleMall == false) {
                ZLog.d(TAG, " JavascriptInterface JumpToZmall inVisibleMall return");
                return;
            }
            ZLog.d(TAG, " JavascriptInterface JumpToZmall url :" + adUrl);

            // The URL is delivered as an OnAdvJumpToMallMsg on the default EventBus for a
            // subscriber to act on.
            OnAdvJumpToMallMsg msgEvent = new OnAdvJumpToMallMsg(adUrl);
            EventBus.getDefault().post(msgEvent);// android发送事件,h5调用原生事件的方式

        }


        @JavascriptInterface
        public void log(String msg) {
            ZLog.d(TAG, msg);
        }


        @JavascriptInterface
        public void gotoFeedback() {
            SLRouterUtils.getActivity("/SLFeedback/FeedbackActivity", "发现频道", "");
        }

        @JavascriptInterface
        public boolean getFeedbackSwitchState() {
            // Always reports the switch as on.
            return true;
        }

        //预览图片显示状态
        @JavascriptInterface
        public void discoverPreviewIsShow(int status) {
            ZLog.d(TAG, "discoverPreviewIsShow status=" + status);
            // 1 means the preview is open; any other value means it is closed.
            isPreviewMode = status == 1 ? true : false;
        }

        //发现频道原生分享
        @JavascriptInterface
        public void discoverShare(String shareInfoString) {
            ZLog.d(TAG, "discoverShare info=" + shareInfoString);
            if (!TextUtils.isEmpty(shareInfoString)) {
                // Gson gives null for the input "null", so the method returns early.
                ShareInfo shareInfo = new Gson().fromJson(shareInfoString, ShareInfo.class);
                if (null == shareInfo) {
                    return;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    // downloadPicture uses Glide and dialogs, so it runs on the UI thread.
                    activity.runOnUiThread(() -> downloadPicture(shareInfo));
                }
            }
        }

        //发现频道原生下载大图
        @JavascriptInterface
        public void discoverDownPicture(final String url) {
            ZLog.d(TAG, "discoverDownPicture url=" + url);
            if (!TextUtils.isEmpty(url)) {
                try {
                    Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadBigPicture(url);
                            }
                        });
                    } else {
                        ZLog.d(TAG, "discoverDownPicture: activity is null or fragment not added");
                    }
                } catch (Exception e) {
                    ZLog.d(TAG, "discoverDownPicture exception:" + e);
                }
            }
        }

        //发现频道原生加载完成回调
        @JavascriptInterface
        public void discoverLoadSuccess() {
            ZLog.d(TAG, "discoverLoadSuccess");
            try {
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the UI thread, the same thread as onPageFinished, so the two
                            // flags are checked together without overlap.
                            isH5LoadFinish = true;
                            updateWebLoadFinish();
                        }
                    });
                } else {
                    ZLog.d(TAG, "discoverLoadSuccess: activity is null or fragment not added");
                }
            } catch (Exception e) {
                ZLog.d(TAG, "discoverLoadSuccess exception:" + e);
            }
        }

        @JavascriptInterface
        public void trackEvent(String eventId, String ubs) {
            // Tracking is skipped when no TrackManager instance exists.
            if (TrackManager.getInstance() != null) {
                ZLog.d(TAG, "trackEvent");
                TrackManager.getInstance().trackEvent(eventId, ubs);
            }
        }
    }

    private static String getCachePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
    }

    /**
     * Returns true when the back press was used: an open preview is closed first, otherwise the
     * web history goes back. false lets the host handle back.
     */
    public boolean goBack() {
        ZLog.d(TAG, "goBack isPreviewMode=" + isPreviewMode);
        if (isPreviewMode) {
            closePreview();
            isPreviewMode = false;
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.e(TAG, "onResume isWebConnectError:" + isWebConnectError + "---loading:" + loading);
        Analytics.onPageStart(getContext(), "findFragment");
        // Reloads only after a failed load with no load running, so a second load is not started
        // on top of one in progress.
        if (isWebConnectError && !loading) {
            loadData();
        }
        // Restarts the tick chain only when a countdown is part-way, neither full nor finished.
        if (countdown != COUNT_DOWN_TIME && countdown > 0) {
            showTime(getPointNum);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.e(TAG, "onPause");
        // Pausing hides the timer, cancels the pending tick, resets the count to 60 and dismisses
        // a visible reward snackbar.
        timeShowTv.setVisibility(View.GONE);
        mHandle.removeCallbacks(advRunnable);
        countdown = COUNT_DOWN_TIME;
        Analytics.onPageEnd(getContext(), "findFragment");
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * true when the title contains either of the two localized error titles; a null title or a
     * resource failure gives false.
     */
    private boolean finishButError(String title) {
        boolean res = false;
        try {
            if (title != null) {
                if (title.contains(getResources().getString(R.string.webview_error_title_en)) ||
                        title.contains(getResources().getString(R.string.webview_error_title_zh))) {
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "finishButError:" + title + "--res:" + res);
        return res;
    }

    /**
     * JPEG at quality 85; a null bitmap or a compression failure gives null.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * When logged in, shows the overlay and then loads at once with a cached token, or fetches one
     * through getLoginToken(false), which loads when the reply arrives. When logged out, the page
     * loads with an empty token and no overlay reset.
     */
    private void loadData() {
        ZLog.d(TAG, "loadData");
        if (AppMainBackend.getInstance().isAppLogin()) {
            loading();
            String token = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_find_token", null);
            ZLog.d(TAG, "loadData token empty:" + TextUtils.isEmpty(token));
            if (TextUtils.isEmpty(token)) {
                getLoginToken(false);
            } else {
                ZLog.d(TAG, "loadData webView.loadUrl");
                webView.loadUrl(String.format(getFindUrl(), token));
            }
        } else {
            webView.loadUrl(String.format(getFindUrl(), ""));
        }
    }

    private boolean isDownloadApkLink(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return (uri.startsWith("http") || uri.startsWith("https")) && uri.contains(".apk");
        }
        return false;
    }

    /**
     * Passes the new night mode to the page without reloading it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            refreshTheme("dark");
        } else {
            refreshTheme("light");
        }
    }

    /**
     * 获取真实的WebView版本号
     */
    private String getWebViewVersion() {
        // From Android O, the WebView package version is used: "120.0.6099.43" is returned as is,
        // and a space-separated "Chrome/x" part gives x. Below O, or with no value or an error,
        // the fixed default is used.
        try {
            String userAgent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
                if (webViewPackage != null) {
                    userAgent = webViewPackage.versionName;
                }
            }

            if (userAgent != null && !userAgent.isEmpty()) {
                // 格式通常是 "120.0.0.0"，也可能是 "Chrome/120.0.0.0" 或 "XXXX Chrome/120.0.0.0"
                String[] parts = userAgent.split(" ");
                for (String part : parts) {
                    if (part.contains("Chrome/")) {
                        return part.replace("Chrome/", "");
                    }
                }
                return userAgent;
            }

        } catch (Exception e) {
            ZLog.d(TAG, "getWebViewVersion error: " + e.getMessage());
        }

        // 默认返回版本
        return "120.0.0.0";
    }
}
