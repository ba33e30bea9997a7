/*
 * Shows a web-based Wi-Fi deployment simulation page in a full-screen WebView. onCreate builds the
 * page address from stored server-info JSON, falling back to the SDK's server info, and adds the
 * session token and the negated status bar height. It then loads the page and installs clients
 * that keep navigation inside the WebView, hand downloads to the system and start file pickers. A
 * picked file reaches the page through mUploadMessage in onActivityResult. The hardware back key
 * and the toolbar home button follow one rule: go back in web history only past the second entry,
 * otherwise close.
 */
package com.talletia.homerouter.module.wifisimulation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.slui.CommonUiUtils;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.ServerInfo;

/**
 * wifi部署模拟入口
 */
public class WiFiDeploymentSimulationActivity extends HomecareActivity {
    private static final String TAG = "WiFiDeploymentSimulationActivity";
    private WebView webView;
    /**
     * Snapshot of the WebView history, taken again on each back key or home button press before
     * deciding whether to go back.
     */
    WebBackForwardList history;
    private String strURL;
    private String strH5LocalUrl;
    private String strToken;
    /**
     * Set only by onOptionsItemSelected, to true when the history index is 0; the back key handler
     * does not update it.
     */
    boolean m_bFirstPage;//判断是否是第一页
    public WiFiDeploymentSimulationActivity() {
        super(R.string.null_tilte, WiFiDeploymentSimulationActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance, one that has saved state, is asked to finish, but the rest of
        // onCreate still runs in this call, so the page is still set up.
        if (savedInstanceState != null) {
            super.finish();
        }

        setContentView(R.layout.hrouter_activity_wifi_deployment_simulation);
        initActionBar(getSupportActionBar(), "");
        setFullscreen();

        webView = findViewById(R.id.webview);

        // The page gets JavaScript, DOM storage and database storage but no file access;
        // LOAD_NO_CACHE makes every load come from the network rather than the cache.
        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);//适应内容。
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        webView.getSettings().setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDatabaseEnabled(true);

        // The token is read once here, so a later token change does not reach the loaded URL.
        strToken = AppMainBackend.getInstance().mToken.getValue();
        String key;
        // Server info for the new user-home system is stored under its own preference key; both
        // keys hold a ServerInfo as JSON.
        if(AppMainBackend.getInstance().isNewUserHomeSystem()){
            key = "key_server_info_scp";
        } else {
            key = "key_server_info";
        }
        String serverinfo = PreferenceUtils.getStringPreference(AppApplication.appContext,key,"");
        ServerInfo serverinfo1 = null ;
        if(!TextUtils.isEmpty(serverinfo)){
            serverinfo1 = new Gson().fromJson(serverinfo, new TypeToken<ServerInfo>(){}.getType());
        }
        // An empty preference leaves serverinfo1 null, so an empty ServerInfo is created so that
        // getH5LocalUrl can still be called; an empty address then falls back to the SDK's.
        if(serverinfo1 == null){
            serverinfo1 = new ServerInfo();
        }
        strH5LocalUrl = serverinfo1.getH5LocalUrl();
        if(TextUtils.isEmpty(strH5LocalUrl)){
            strH5LocalUrl = ZTEHomecareSDK.getServerInfo().getH5LocalUrl();
        }

        // The status bar height goes to the page negated: a 63 px status bar gives
        // statusBarHeight=-63.
        int statusHeight = -Utils.getStatusBarHeight(this);

        strURL = strH5LocalUrl + "?ak=002&token="+strToken + "&tabName=heatMapEntry&appType=0&userType=0";
        strURL += "&statusBarHeight=" + statusHeight;

        // 不输出带token的完整地址
        Log.e(TAG, "strH5LocalUrl:"+strH5LocalUrl);

        webView.loadUrl(strURL);
        //WebViewClient can render HTML.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, whatever its scheme or host, is loaded in this same WebView;
                // returning true tells WebView the app handled it, so no other app is launched.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //url包含back字段时关闭页面
                if (url.contains("back")) {
                    finish();
                }
            }
        });

        //下载文件监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //交由系统打开下载链接
                Uri uri = Uri.parse(url);
                // The app does not save downloads itself: the URL goes to whichever app handles
                // ACTION_VIEW for it, and if none exists the request is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no activity to open download link");
                }
            }
        });

        //WebChromeClient can render java script.
        webView.setWebChromeClient(new WebChromeClient() {

            // Each picker overload stores the page's callback in mUploadMessage and launches the
            // system chooser under FILECHOOSER_RESULTCODE, and onActivityResult later answers that
            // callback; this one and the single-argument form ask for images, the two-argument
            // form for any type.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
    }

    /**
     * Pending file-picker callback, set when a picker is launched and cleared once its result is
     * delivered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 5173;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // A cancelled pick or missing data sends null to the page; the field is then cleared
            // so that the callback is answered only once.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //判断状态
            history = webView.copyBackForwardList();
            // Goes back only when two or more entries come before the current one. Example:
            // history [start, list] at index 1 closes the activity instead of returning to start,
            // while [start, list, detail] at index 2 goes back to list.
            if (webView.canGoBack() && history.getCurrentIndex() > 1) { // 返回键退回
                // 返回上一页面
                webView.goBack();
                return true;
            } else {
                // 关闭页面
                finish();
                return true;
            }

        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            history = webView.copyBackForwardList();
            // Records whether the page is the first history entry; the decision below uses the
            // same index > 1 rule as onKeyDown.
            m_bFirstPage = history.getCurrentIndex() > 0 ? false : true;
            if (webView.canGoBack() && history.getCurrentIndex() > 1) { // 返回键退回
                // 返回上一页面
                webView.goBack();
                return true;
            } else {
                // 关闭页面
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    public void setFullscreen(){

        // The layout flags let the page draw under the status and navigation bars.
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


        if (CommonUiUtils.isDarkMode(this)) {
            // Dark mode is enabled
            newUiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the transparent bar colours below to
        // take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Icon contrast follows the theme: dark mode asks CommonUiUtils for non-light bars, light
        // mode for light bars.
        if (CommonUiUtils.isDarkMode(this)) {
            CommonUiUtils.setLightNavigationBar(this, false);
            CommonUiUtils.setLightStatusbar(this, false);
        } else {
            CommonUiUtils.setLightNavigationBar(this, true);
            CommonUiUtils.setLightStatusbar(this, true);
        }


    }


}
