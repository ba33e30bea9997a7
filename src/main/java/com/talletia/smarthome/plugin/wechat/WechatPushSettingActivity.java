/*
 * Shows and changes the user's WeChat push setting: a switch, an optional bound-account row, and
 * two lists of devices with push on or off, laid out as either a simple or a full page. Status
 * comes from the server. onResume queries it, and each successful enable, disable or bind request
 * is followed by another query. The result is stored in currentStatus and rendered by
 * updateWechatAccountArea, updatePageType and updateDeviceList, in that order. The switch is
 * disabled while a request or dialog is pending and re-enabled when it resolves. Tapping a device
 * opens its RN plugin page, after checking the local plugin version against a per-plugin minimum;
 * when a newer version is cached, the page first downloads it and waits for EventBus progress and
 * finish messages, which are received only between onResume and onPause.
 */
package com.talletia.smarthome.plugin.wechat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.OnPluginFinishedMsg;
import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.plugin.CommonPluginUi;
import com.talletia.common.plugin.PluginUpdateLocator;
import com.talletia.common.plugin.PluginUpdateService;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.utils.WechatAuthHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.zte.homecare.entity.WechatPushPageType;
import lib.zte.homecare.entity.WechatPushStatusResponse;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.WechatPushStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 微信推送设置页面
 * 
 * 功能说明：
 * - 根据微信推送状态显示不同的页面内容
 * - 简洁页面：仅开关 + 说明文字
 * - 完整页面：开关 + 微信账号 + 设备列表 + 说明文字
 */
@Route(path = "/wechat/WechatPushSettingActivity")
public class WechatPushSettingActivity extends BaseHomeActivity {
    
    private static final String TAG = "WechatPushSettingActivity";
    /**
     * Request code for the account detail page. onActivityResult re-queries the status only when
     * that page returns RESULT_OK under this code; any other result from it is just logged.
     */
    private static final int REQUEST_CODE_ACCOUNT_DETAIL = 8193;
    
    // 插件ID常量
    private static final String PLUGIN_ID_FMC_ROUTER = "A00038";
    private static final String PLUGIN_ID_CAMERA = "A00039";
    /**
     * Devices whose plugin ID equals this one skip the version check in
     * handleWechatPushVersionCheck and open the RN page directly.
     */
    private static final String PLUGIN_ID_MBB = "A00045";
    /**
     * Each PLUGIN_TEST_ID value maps to the same minimum version as the matching PLUGIN_ID value
     * in getMinVersionForPlugin.
     */
    private static final String PLUGIN_TEST_ID_FMC_ROUTER = "A00296";
    private static final String PLUGIN_TEST_ID_CAMERA = "A00295";
    
    // 各插件需要的最小版本号
    private static final String FMC_ROUTER_MIN_VERSION = "3.0.2.2606.2";
    private static final String CAMERA_MIN_VERSION = "3.1.0";
    
    // UI组件
    private Switch wechatPushSwitch;
    private View wechatAccountArea;
    private TextView tvWechatAccountName;
    private ScrollView deviceListScrollView;
    /**
     * updatePageType always shows exactly one of tipInfoSimple and tipInfoFull and hides the
     * other.
     */
    private LinearLayout tipInfoSimple;
    private LinearLayout tipInfoFull;
    
    // 设备列表组件
    private LinearLayout deviceListEnabledContainer;
    /**
     * Each inner list holds the generated rows, while its container is shown or hidden as a whole
     * by updateDeviceList.
     */
    private LinearLayout deviceListEnabled;
    private LinearLayout deviceListDisabledContainer;
    private LinearLayout deviceListDisabled;
    
    // 当前状态
    private WechatPushStatusResponse currentStatus;
    
    // 插件更新相关
    private String currentDownloadPluginId = null;
    /**
     * Non-null only while a download progress dialog is on screen; each finish path dismisses it
     * and sets it back to null.
     */
    private CommonPluginUi.DownloadProgressDialog downloadProgressDialog = null;
    /**
     * pendingDeviceInfo and pendingBundle record which device page to open once the plugin
     * download finishes. startPluginDownload sets them and clearDownloadState clears them.
     */
    private CompoundDeviceInfo pendingDeviceInfo = null;
    private Bundle pendingBundle = null;
    /**
     * True from the moment startPluginDownload finds no cached update info and starts a check,
     * until a type-3 message finds the cache filled or the retry limit is reached.
     */
    private boolean waitingForCheck = false;
    /**
     * Counts type-3 messages that arrived while the cache was still empty; reaching
     * MAX_CHECK_RETRIES abandons the download.
     */
    private int checkRetryCount = 0;
    private static final int MAX_CHECK_RETRIES = 5;
    
    /**
     * checkWechatInstalled may finish the activity or show a blocking install dialog, but onCreate
     * still runs to the end, so a preloaded status is applied either way. The live status query
     * happens later, in onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_push_setting);
        
        // 初始化ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.wechat_push_message);
        // 设置标题栏和状态栏背景颜色
        CommonUiUtils.setCardBackground(toolbar,this);
        
        // 初始化UI组件
        initViews();
        
        // 检查微信是否安装
        checkWechatInstalled();
        
        // 检查是否有预加载的数据
        WechatPushStatusResponse preloadedStatus = (WechatPushStatusResponse) 
                getIntent().getSerializableExtra("wechatStatus");
        // A caller can pass a status it already fetched under the "wechatStatus" extra so the page
        // renders at once; the query in onResume still overwrites currentStatus.
        if (preloadedStatus != null) {
            ZLog.d(TAG, "onCreate: apply preloaded status");
            applyPreloadedStatus(preloadedStatus);
        }
    }
    
    /**
     * 检查微信是否安装，未安装时引导安装或关闭页面
     */
    private void checkWechatInstalled() {
        // A missing WeChat ends this page in both branches: at once with a toast, or after the
        // user answers the install dialog, where every button and failure path calls finish().
        if (!WechatAuthHelper.checkWechatInstalled()) {
            if (hasZteMarketApp()) {
                ZLog.d(TAG, "WeChat not installed, ZTE market detected, show install dialog");
                showInstallWechatDialog();
            } else {
                Toast.makeText(this, getString(com.talletia.common.R.string.no_install_wechat), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    
    /**
     * 检查是否安装了中兴应用市场
     */
    private boolean hasZteMarketApp() {
        // getApplicationInfo throws when the package is not installed, so any exception is read as
        // absent. Flags 0 request no extra metadata.
        try {
            getPackageManager().getApplicationInfo("zte.com.market", 0);
            return true;
        } catch (Exception e) {
            ZLog.d(TAG, "hasZteMarketApp: zte.com.market not found, msg=" + e.getMessage());
            return false;
        }
    }
    
    /**
     * 显示安装微信对话框
     */
    private void showInstallWechatDialog() {
        // The dialog is non-cancelable and ignores outside touches, so the user must pick a
        // button, and both buttons close this page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wechat_auth_dialog_title);
        builder.setMessage(R.string.wechat_install_dialog_message);
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton(R.string.wechat_install_dialog_go_install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ZLog.d(TAG, "Go to install WeChat!");
                try {
                    // 通过中兴应用市场打开微信详情页
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                    intent.setPackage("zte.com.market");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // finish() only schedules the activity's end, so the startActivity call on
                        // the next line still launches the market page from this context.
                        finish();
                        startActivity(intent);
                    } else {
                        ZLog.d(TAG, "Go to zte market failed!");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 初始化UI组件
     */
    private void initViews() {
        wechatPushSwitch = findViewById(R.id.wechat_push_switch);
        wechatAccountArea = findViewById(R.id.wechat_account_area);
        tvWechatAccountName = findViewById(R.id.tv_wechat_account_name);
        deviceListScrollView = findViewById(R.id.device_list_scroll_view);
        tipInfoSimple = findViewById(R.id.tip_info_simple);
        tipInfoFull = findViewById(R.id.tip_info_full);
        
        // 初始化设备列表组件
        deviceListEnabledContainer = findViewById(R.id.device_list_enabled_container);
        deviceListEnabled = findViewById(R.id.device_list_enabled);
        deviceListDisabledContainer = findViewById(R.id.device_list_disabled_container);
        deviceListDisabled = findViewById(R.id.device_list_disabled);
        
        // 账号区域初始状态为隐藏
        if (wechatAccountArea != null) {
            // Hidden until a status arrives. updateWechatAccountArea is the only method that makes
            // it visible again.
            wechatAccountArea.setVisibility(View.GONE);
            
            // 添加账号区域点击事件
            wechatAccountArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只有绑定状态才跳转
                    if (currentStatus != null && currentStatus.isBoundToCurrentUser()) {
                        // 跳转到账号详情页面
                        android.content.Intent intent = new android.content.Intent(
                                WechatPushSettingActivity.this, 
                                WechatAccountDetailActivity.class
                        );
                        // Passes the nickname and avatar from currentStatus to the detail page. A
                        // RESULT_OK return under REQUEST_CODE_ACCOUNT_DETAIL triggers a fresh
                        // status query.
                        intent.putExtra("extra_wechat_nickname", currentStatus.getWechatName());
                        intent.putExtra("extra_wechat_avatar", currentStatus.getWechatIcon());
                        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_DETAIL);
                    }
                }
            });
        }
        
        // 使用 OnClickListener 处理用户主动点击开关
        wechatPushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles its checked state before the click listener runs, so
                // isChecked is the state the user just asked for, not the previous one.
                // Programmatic setChecked calls never reach this listener, so syncing the switch
                // to server state sends no request.
                Switch switchView = (Switch) v;
                boolean isChecked = switchView.isChecked();
                
                // 检查开关是否处于禁用状态
                if (!wechatPushSwitch.isEnabled()) {
                    ZLog.d(TAG, "onCheckedChanged: switch disabled, ignore (isChecked=" + isChecked + ")");
                    return;
                }
                
                // The switch is disabled before any branch runs, which blocks double taps. It is
                // re-enabled by the dialog buttons, by the auth callbacks, or by the status query
                // that follows each request.
                ZLog.d(TAG, "onCheckedChanged: user action, isChecked=" + isChecked);
                
                // 立即禁用开关，防止用户快速连续点击
                setSwitchEnabled(false);
                
                // Turning the switch on follows currentStatus. If the account is bound and
                // following, the enable request is sent. If it is bound but not following, the
                // follow guide dialog is shown. If it is not bound, or no status has arrived yet,
                // WeChat auth starts. Turning it off always sends the disable request.
                if (isChecked) {
                    // 用户打开开关
                    if (currentStatus != null && currentStatus.isBoundToCurrentUser()) {
                        // 已绑定账号，检查是否已关注
                        if (currentStatus.isFocused()) {
                            // 已绑定且已关注，启用微信推送
                            ZLog.d(TAG, "Already bound and focused, enable push");
                            // The switch stays checked while the request runs. enableWechatPush
                            // re-queries on success and on error, and that query sets the final
                            // position.
                            String locale = getApiLocale();
                            enableWechatPush(locale);
                        } else {
                            // 已绑定但未关注，引导关注
                            ZLog.d(TAG, "Already bound but not focused, show follow guide dialog");
                            showFollowGuideDialog();
                        }
                    } else {
                        // 未绑定账号，跳转授权
                        ZLog.d(TAG, "Not bound, show auth dialog");
                        showAuthDialog();
                    }
                } else {
                    // 用户关闭开关，关闭微信推送功能
                    ZLog.d(TAG, "User closed switch, disable push");
                    // The switch stays unchecked and disabled until the follow-up query in
                    // disableWechatPush renders the server's answer.
                    String locale = getApiLocale();
                    disableWechatPush(locale);
                }
            }
        });
        
        // 状态变化只记录日志，业务逻辑由点击事件处理
        wechatPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only logs. setSwitchChecked also fires this listener, so no request is sent from
                // here.
                if (!wechatPushSwitch.isEnabled()) {
                        ZLog.d(TAG, "onCheckedChanged: switch disabled, ignore (isChecked=" + isChecked + ")");
                }
            }
        });
    }
    
    /**
     * 设置开关选中状态
     * 
     * @param checked 是否选中
     */
    private void setSwitchChecked(boolean checked) {
        if (wechatPushSwitch == null) {
            return;
        }
        
        // Fires the checked-change listener, which only logs, but not the click listener, so no
        // enable or disable request follows.
        wechatPushSwitch.setChecked(checked);
        
        ZLog.d(TAG, "setSwitchChecked: set to " + checked);
    }
    
    /**
     * 设置开关启用/禁用状态
     * 
     * @param enabled 是否启用
     */
    private void setSwitchEnabled(boolean enabled) {
        if (wechatPushSwitch == null) {
            return;
        }
        
        // While false, the click listener returns without sending anything, so the enabled state
        // marks a request or dialog in progress.
        wechatPushSwitch.setEnabled(enabled);
        ZLog.d(TAG, "setSwitchEnabled: " + enabled);
    }
    
    /**
     * 应用预加载的数据
     *
     * @param status 预加载的状态数据
     */
    private void applyPreloadedStatus(WechatPushStatusResponse status) {
        // Runs the same render sequence as a successful query: store the status, derive the switch
        // position, then the account area, page type and device list. updateDeviceList reads
        // currentStatus, so the status must be stored first.
        if (status == null) {
            return;
        }
        
        currentStatus = status;
        
        // 使用 WechatPushStateManager 判断开关状态
        WechatPushStateManager manager = WechatPushStateManager.getInstance();
        boolean switchState = manager.getSwitchState(status);
        
        // 更新UI
        if (wechatPushSwitch != null) {
            setSwitchChecked(switchState);
            setSwitchEnabled(true);
        }
        
        // 更新微信账号区域
        updateWechatAccountArea();
        
        // 更新页面类型
        updatePageType();
        
        // 更新设备列表
        updateDeviceList();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-queries the status, so coming back from auth, the follow guide, the
        // account page or a device page refreshes the UI. A logged-out session closes the page
        // instead.
        if (AppMainBackend.getInstance().isAppLogin()){
            // 页面显示时同步微信推送状态，更新页面
            queryWechatPushStatus();
            
            // 注册EventBus监听器
            if (!EventBus.getDefault().isRegistered(this)) {
                // Paired with unregister in onPause, so plugin download messages posted while this
                // page is paused are not delivered here. The isRegistered check avoids EventBus's
                // exception on a second register call.
                EventBus.getDefault().register(this);
            }
            
            // 提前获取插件更新信息缓存
            PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
            if (pluginUpdateService != null) {
                ZLog.d(TAG, "onResume: pre-fetching plugin update cache");
                // Starts the plugin update check early so that getCachedUpdate can have data
                // before a device row is tapped; handleWechatPushVersionCheck, showUpgradeDialog
                // and startPluginDownload all read that cache.
                pluginUpdateService.startCheckWithTask();
            }
        }else{
            ZLog.d(TAG, "not logged in, finish activity" );
            finish();
        }



    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // 取消注册EventBus监听器
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * 获取接口使用的语言参数
     */
    private String getApiLocale() {
        return getApiLocaleStatic(this);
    }
    
    /**
     * 根据应用语言设置获取接口使用的语言参数，默认 zh_CN
     */
    public static String getApiLocaleStatic(Context context) {
        // An explicit language choice is returned unchanged. Only "follow_system" is converted
        // from a Locale, and a null or empty choice, or any Chinese locale, yields "zh_CN".
        Languages languages = Languages.INSTANCE;
        String lanType = languages.getLocalLanType();
        if (lanType != null && !lanType.isEmpty()) {
            if (!"follow_system".equals(lanType)) {
                return lanType;
            }
            // Examples: en with no country gives "en_US"; en-GB gives "en_GB"; fr-FR gives
            // "fr_FR"; de with no country gives "de_DE", the language repeated in upper case;
            // zh-TW falls through to "zh_CN".
            Locale locale = languages.getLocale(lanType);
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (!"zh".equals(language)) {
                if ("en".equals(language)) {
                    return country != null && !country.isEmpty() ? language + "_" + country : "en_US";
                }
                if (country != null && !country.isEmpty()) {
                    return language + "_" + country;
                }
                return language + "_" + language.toUpperCase();
            }
        }
        return "zh_CN";
    }
    
    /**
     * 查询微信推送状态
     */
    private void queryWechatPushStatus() {
        if (wechatPushSwitch == null) {
            ZLog.d(TAG, "queryWechatPushStatus failed！wechatPushSwitch is null");
            return;
        }
        
        ZLog.d(TAG, "queryWechatPushStatus start");
        
        // The locale is sent with the query. A parsed answer is rendered in the same order as
        // applyPreloadedStatus.
        String locale = getApiLocale();
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/queryPushStatus", new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                ZLog.e(TAG, "queryWechatPushStatus error: " + errorCode + ", " + message);
                // 查询失败时，将开关设置为off
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                ZLog.d(TAG, "queryWechatPushStatus result = " + result);
                ZLog.d(TAG, "queryWechatPushStatus result type = " + (result != null ? result.getClass().getName() : "null"));
                
                WechatPushStatusResponse statusResponse = null;
                
                // The listener may receive either an already parsed WechatPushStatusResponse or a
                // raw JSONObject, and both are accepted. Any other type, or null, leaves
                // statusResponse null.
                if (result instanceof WechatPushStatusResponse) {
                    // 已经通过 ResponseHandler 解析
                    statusResponse = (WechatPushStatusResponse) result;
                    ZLog.d(TAG, "queryWechatPushStatus parsed by ResponseHandler");
                } else if (result instanceof JSONObject) {
                    // 手动解析
                    try {
                        JSONObject jsonObject = (JSONObject) result;
                        // API返回的结果在 result 字段中
                        JSONObject resultObj = jsonObject.has("result") ? jsonObject.getJSONObject("result") : jsonObject;
                        statusResponse = new Gson().fromJson(resultObj.toString(), WechatPushStatusResponse.class);
                        ZLog.d(TAG, "queryWechatPushStatus manually parsed from JSONObject: " + statusResponse);
                    } catch (Exception e) {
                        ZLog.e(TAG, "queryWechatPushStatus parse error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    ZLog.e(TAG, "queryWechatPushStatus unexpected result type: " + (result != null ? result.getClass().getName() : "null"));
                }
                
                if (statusResponse != null) {
                    // 保存状态
                    currentStatus = statusResponse;
                    
                    // 使用 WechatPushStateManager 判断开关状态
                    WechatPushStateManager manager = WechatPushStateManager.getInstance();
                    boolean switchState = manager.getSwitchState(currentStatus);
                    
                    // 更新UI
                    if (wechatPushSwitch != null) {
                        setSwitchChecked(switchState);
                        setSwitchEnabled(true);
                    }
                    
                    // 更新微信账号区域
                    updateWechatAccountArea();
                    
                    // 更新页面类型
                    updatePageType();
                    
                    // 更新设备列表
                    updateDeviceList();
                    
                    ZLog.d(TAG, "queryWechatPushStatus success, switchState=" + switchState + ", name=" + currentStatus.getWechatName());
                } else {
                    // With no usable status, the page type is recomputed from the previous
                    // currentStatus, which may itself be null. The switch is re-enabled without
                    // changing its checked state.
                    ZLog.e(TAG, "queryWechatPushStatus failed: statusResponse is null");
                    updatePageType();
                    if (wechatPushSwitch != null) {
                        setSwitchEnabled(true);
                    }
                }
            }
        });
        response.setFlavour(0);
        new OssxRequest().queryWechatPushStatus(locale, response);
    }
    
    /**
     * 查询微信推送状态，并在需要时跳转到关注引导页
     */
    private void queryWechatPushStatusAndShowFollowGuide() {
        // Same request and render path as queryWechatPushStatus, plus one step after a successful
        // parse: open WechatFollowGuideActivity when the manager says the account still needs to
        // follow. It is called after a successful bind.
        if (wechatPushSwitch == null) {
            ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide failed！wechatPushSwitch is null");
            return;
        }
        
        ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide start");
        
        String locale = getApiLocale();
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/queryPushStatus", new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                ZLog.e(TAG, "queryWechatPushStatusAndShowFollowGuide error: " + errorCode + ", " + message);
                // 查询失败时，将开关设置为off
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide result = " + result);
                ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide result type = " + (result != null ? result.getClass().getName() : "null"));
                
                WechatPushStatusResponse statusResponse = null;
                
                if (result instanceof WechatPushStatusResponse) {
                    // 已经通过 ResponseHandler 解析
                    statusResponse = (WechatPushStatusResponse) result;
                    ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide parsed by ResponseHandler");
                } else if (result instanceof JSONObject) {
                    // 手动解析
                    try {
                        JSONObject jsonObject = (JSONObject) result;
                        // API返回的结果在 result 字段中
                        JSONObject resultObj = jsonObject.has("result") ? jsonObject.getJSONObject("result") : jsonObject;
                        statusResponse = new Gson().fromJson(resultObj.toString(), WechatPushStatusResponse.class);
                        ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide manually parsed from JSONObject: " + statusResponse);
                    } catch (Exception e) {
                        ZLog.e(TAG, "queryWechatPushStatusAndShowFollowGuide parse error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    ZLog.e(TAG, "queryWechatPushStatusAndShowFollowGuide unexpected result type: " + (result != null ? result.getClass().getName() : "null"));
                }
                
                if (statusResponse != null) {
                    // 保存状态
                    currentStatus = statusResponse;
                    
                    // 使用 WechatPushStateManager 判断开关状态
                    WechatPushStateManager manager = WechatPushStateManager.getInstance();
                    boolean switchState = manager.getSwitchState(currentStatus);
                    
                    // 更新UI
                    if (wechatPushSwitch != null) {
                        setSwitchChecked(switchState);
                        setSwitchEnabled(true);
                    }
                    
                    // 更新微信账号区域
                    updateWechatAccountArea();
                    
                    // 更新页面类型
                    updatePageType();
                    
                    // 更新设备列表
                    updateDeviceList();
                    
                    // 需要关注时跳转到关注引导页
                    if (manager.shouldShowFollowGuide(statusResponse)) {
                        ZLog.d(TAG, "shouldShowFollowGuide=true, jump to WechatFollowGuideActivity");
                        Intent intent = new Intent(WechatPushSettingActivity.this, WechatFollowGuideActivity.class);
                        startActivity(intent);
                    } else {
                        ZLog.d(TAG, "shouldShowFollowGuide=false, no need to jump");
                    }
                    
                    ZLog.d(TAG, "queryWechatPushStatusAndShowFollowGuide success, switchState=" + switchState + ", name=" + currentStatus.getWechatName());
                } else {
                    // Unlike queryWechatPushStatus, a null status here does not recompute the page
                    // type; only the switch is re-enabled.
                    ZLog.e(TAG, "queryWechatPushStatusAndShowFollowGuide failed: statusResponse is null");
                    if (wechatPushSwitch != null) {
                        setSwitchEnabled(true);
                    }
                }
            }
        });
        response.setFlavour(0);
        new OssxRequest().queryWechatPushStatus(locale, response);
    }
    
    /**
     * 隐藏设备列表和账号信息，只显示简单说明
     */
    private void hideDeviceListAndAccountInfo() {
        // Forces the simple layout whatever the status. It matches what updatePageType shows for a
        // non-full page, and also hides the account area.
        if (wechatAccountArea != null) {
            wechatAccountArea.setVisibility(View.GONE);
            ZLog.d(TAG, "hideDeviceListAndAccountInfo: hide wechatAccountArea");
        }
        if (deviceListScrollView != null) {
            deviceListScrollView.setVisibility(View.GONE);
            ZLog.d(TAG, "hideDeviceListAndAccountInfo: hide deviceListScrollView");
        }
        if (tipInfoFull != null) {
            tipInfoFull.setVisibility(View.GONE);
            ZLog.d(TAG, "hideDeviceListAndAccountInfo: hide tipInfoFull");
        }
        if (tipInfoSimple != null) {
            tipInfoSimple.setVisibility(View.VISIBLE);
            ZLog.d(TAG, "hideDeviceListAndAccountInfo: show tipInfoSimple");
        }
    }
    
    /**
     * 更新页面类型（简洁页面/完整页面）
     * 使用 WechatPushStateManager 根据页面类型决定显示哪些组件
     */
    private void updatePageType() {
        // Needs all three views; if any is missing, nothing changes. Any page type other than
        // FULL_PAGE gets the simple layout, including whatever the manager returns for a null
        // status.
        if (deviceListScrollView == null || tipInfoSimple == null || tipInfoFull == null) {
            return;
        }
        
        // 使用 WechatPushStateManager 获取页面类型
        WechatPushStateManager manager = WechatPushStateManager.getInstance();
        WechatPushPageType pageType = manager.getPageType(currentStatus);
        
        if (pageType == WechatPushPageType.FULL_PAGE) {
            // 完整页面：显示所有组件
            if (deviceListScrollView != null) {
                deviceListScrollView.setVisibility(View.VISIBLE);
            }
            if (tipInfoFull != null) {
                tipInfoFull.setVisibility(View.VISIBLE);
            }
            if (tipInfoSimple != null) {
                tipInfoSimple.setVisibility(View.GONE);
            }
            
            ZLog.d(TAG, "updatePageType: FULL_PAGE");
        } else {
            // 简洁页面：隐藏设备列表，只显示简单说明
            if (deviceListScrollView != null) {
                deviceListScrollView.setVisibility(View.GONE);
            }
            if (tipInfoFull != null) {
                tipInfoFull.setVisibility(View.GONE);
            }
            if (tipInfoSimple != null) {
                tipInfoSimple.setVisibility(View.VISIBLE);
            }
            
            ZLog.d(TAG, "updatePageType: SIMPLE_PAGE");
        }
    }
    
    /**
     * 更新微信账号区域显示
     * 已绑定、已关注且有昵称时显示账号昵称，否则隐藏
     */
    private void updateWechatAccountArea() {
        if (wechatAccountArea == null || tvWechatAccountName == null) {
            return;
        }
        
        // Shown only when the account is bound to this user, is following, and has a non-empty
        // nickname. A bound account that has not followed shows no account row even when the
        // status carries a name.
        if (currentStatus != null && currentStatus.isBoundToCurrentUser() && currentStatus.isFocused()
                && !TextUtils.isEmpty(currentStatus.getWechatName())) {
            ZLog.d(TAG, "updateWechatAccountArea VISIBLE");
            wechatAccountArea.setVisibility(View.VISIBLE);
            // 显示账号昵称
            tvWechatAccountName.setText(currentStatus.getWechatName());
        } else {
            wechatAccountArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * 处理Activity返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 从账号详情页面返回，重新查询微信推送状态
        if (requestCode == REQUEST_CODE_ACCOUNT_DETAIL && resultCode == RESULT_OK) {
            queryWechatPushStatus();
            return;
        }
        
        ZLog.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        
        // 4097 为微信授权请求码
        if (requestCode == 4097) {
            // 4097 is the request code that showAuthDialog passes to
            // WechatAuthHelper.startWechatAuth, and the same value is passed back to
            // handleAuthCallback.
            if (data != null) {
                ZLog.d(TAG, "onActivityResult: data=" + data.toString());
                if (data.hasExtra("code")) {
                    ZLog.d(TAG, "onActivityResult: code=" + data.getStringExtra("code"));
                }
            } else {
                ZLog.d(TAG, "onActivityResult: data is null");
            }
            
            // 使用 WechatAuthHelper 处理授权回调
            boolean handled = WechatAuthHelper.handleAuthCallback(requestCode, resultCode, data, 
                    new WechatAuthHelper.WechatAuthCallback() {
                @Override
                public void onAuthSuccess(String code) {
                    // Success goes on to binding. The switch stays checked and disabled until
                    // bindWechatAccount's error handler or its follow-up query re-enables it.
                    ZLog.d(TAG, "onAuthSuccess: code=" + code);
                    // 获取到授权 code，上报到服务器进行绑定
                    bindWechatAccount(code);
                }

                @Override
                public void onAuthFailed(String errorMessage) {
                    ZLog.e(TAG, "onAuthFailed: " + errorMessage);
                    // Failure and cancellation both reset the switch to off and enabled, since the
                    // user's attempt to turn it on did not complete.
                    Toast.makeText(WechatPushSettingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    
                    //将开关状态设置为关
                    if (wechatPushSwitch != null) {
                        setSwitchChecked(false);
                        setSwitchEnabled(true);
                    }
                }

                @Override
                public void onAuthCanceled() {
                    ZLog.d(TAG, "onAuthCanceled");
                    
                    //将开关状态设置为关
                    if (wechatPushSwitch != null) {
                        setSwitchChecked(false);
                        setSwitchEnabled(true);
                    }
                }
            }, 4097);
            
            if (!handled) {
                // Coming back from the auth activity also passes through onResume, whose status
                // query sets the switch from the server's state.
                ZLog.d(TAG, "onActivityResult: not handled by WechatAuthHelper, requestCode=" + requestCode);
            }
        }
    }
    
    /**
     * 绑定微信账号
     * 
     * @param code 微信授权码
     */
    private void bindWechatAccount(String code) {
        // An empty code is rejected here with a toast and the switch reset to off; no bind request
        // is sent.
        if (TextUtils.isEmpty(code)) {
            ZLog.e(TAG, "bindWechatAccount: code is empty");
            android.widget.Toast.makeText(this, "授权码为空", android.widget.Toast.LENGTH_SHORT).show();
            // 确保开关保持关闭状态，并重新启用开关
            if (wechatPushSwitch != null) {
                setSwitchChecked(false);
                setSwitchEnabled(true);
            }
            return;
        }
        
        String locale = getApiLocale();
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/set-bind-status", 
                new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                // Any error other than the bound-by-another-user code is shown as a plain toast
                // with the server message. In both cases the switch returns to off and enabled.
                ZLog.e(TAG, "bindWechatAccount error: " + errorCode + ", " + message);
                
                // 检查是否是账号已被其他用户绑定的错误
                if (isAccountBoundByOtherUser(errorCode, message)) {
                    // 显示账号被绑定的弹窗
                    showAccountBoundDialog(message);
                } else {
                    android.widget.Toast.makeText(WechatPushSettingActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
                }
                
                //将开关状态设置为关
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                // The switch position is left to the follow-up query. It reads the new bound and
                // focused flags and, if the account has not followed yet, opens the follow guide.
                ZLog.d(TAG, "bindWechatAccount success");
                
                // 绑定成功后查询状态，并在需要时跳转到关注引导页
                queryWechatPushStatusAndShowFollowGuide();
            }
        });
        
        // 禁用自动错误提示，因为我们需要对特定错误码进行特殊处理
        response.setAutoShowErrorTips(false);
        
        // Sends bind status "1" together with the auth code, with automatic error tips turned off
        // so onError gives all the feedback, including the dedicated dialog for code 9004.
        new OssxRequest().setWechatBindStatus(locale, "1", code, response);
    }
    
    /**
     * 判断是否是账号已被其他用户绑定的错误
     */
    private boolean isAccountBoundByOtherUser(int errorCode, String message) {
        // Only the error code decides the result: 9004 is the code this page treats as an account
        // already bound by another user.
        if (errorCode == 9004) {
            ZLog.d(TAG, "isAccountBoundByOtherUser: errorCode 9004 (account bound by other user)");
            return true;
        }
        return false;
    }
    
    /**
     * 显示账号已被绑定的弹窗
     */
    private void showAccountBoundDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wechat_account_bound_dialog_title);
        // Uses the server's message when present and falls back to the local string when it is
        // null or empty.
        builder.setMessage(TextUtils.isEmpty(message)
                ? getString(R.string.wechat_account_bound_dialog_message) : message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Unlike the auth and install dialogs, this one can be closed with back, since its only
        // button just dismisses it and no state changes.
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * 显示微信授权对话框
     */
    private void showAuthDialog() {
        // Installation is checked before the dialog is shown and again on the positive button.
        // Each time, a missing WeChat resets the switch to off and enabled.
        if (!WechatAuthHelper.checkWechatInstalled()) {
            if (wechatPushSwitch != null) {
                setSwitchChecked(false);
                setSwitchEnabled(true);
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wechat_auth_dialog_title);
        builder.setMessage(R.string.wechat_auth_dialog_message);
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
        });
        builder.setPositiveButton(R.string.wechat_auth_dialog_go_auth, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (WechatAuthHelper.checkWechatInstalled()) {
                    // Launches WeChat auth with request code 4097, whose result comes back through
                    // onActivityResult. The switch stays checked and disabled in the meantime.
                    WechatAuthHelper.startWechatAuth(WechatPushSettingActivity.this, 4097);
                } else if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
        });
        Dialog dialog = builder.create();
        // Non-cancelable, so every way out goes through a button that either starts auth or resets
        // the switch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 显示关注公众号引导对话框
     */
    private void showFollowGuideDialog() {
        // Both buttons reset the switch to off. Following happens outside this page, and the query
        // in onResume after returning sets the real position.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wechat_auth_dialog_title);
        builder.setMessage(R.string.wechat_follow_not_focused_message);
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
            }
        });
        builder.setPositiveButton(R.string.wechat_follow_not_focused_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (wechatPushSwitch != null) {
                    setSwitchChecked(false);
                    setSwitchEnabled(true);
                }
                Intent intent = new Intent(WechatPushSettingActivity.this, WechatFollowGuideActivity.class);
                startActivity(intent);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 启用微信推送
     * 
     * @param locale 语言环境
     */
    private void enableWechatPush(String locale) {
        // Sends push flag "1" with a null device argument and re-queries on both outcomes, so the
        // switch ends at the server's answer, or off if that query fails, rather than at the
        // tapped position.
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/setMsgPushEnable", new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                ZLog.e(TAG, "enableWechatPush error: " + errorCode + ", " + message);
                // The server message is shown before the re-query restores the switch.
                android.widget.Toast.makeText(WechatPushSettingActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
                // 重新查询状态，恢复开关状态
                queryWechatPushStatus();
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                ZLog.d(TAG, "enableWechatPush success");
                // 同步更新UI
                queryWechatPushStatus();
            }
        });
        
        new OssxRequest().setWechatMsgPushEnable(locale, "1", null, response);
    }
    
    /**
     * 启用微信推送，成功后查询状态并在需要时跳转到关注引导页
     * 
     * @param locale 语言环境
     */
    private void enableWechatPushAndShowFollowGuide(String locale) {
        // Same request as enableWechatPush. Only the success path differs: it re-queries with the
        // follow-guide check, so an account that is not yet following is sent to the guide page.
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/setMsgPushEnable", new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                ZLog.e(TAG, "enableWechatPushAndShowFollowGuide error: " + errorCode + ", " + message);
                android.widget.Toast.makeText(WechatPushSettingActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
                // 重新查询状态，恢复开关状态
                queryWechatPushStatus();
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                ZLog.d(TAG, "enableWechatPushAndShowFollowGuide success");
                // 同步更新UI
                queryWechatPushStatusAndShowFollowGuide();
            }
        });
        
        new OssxRequest().setWechatMsgPushEnable(locale, "1", null, response);
    }
    
    /**
     * 禁用微信推送
     * 
     * @param locale 语言环境
     */
    private void disableWechatPush(String locale) {
        // Sends push flag "0". As with enabling, errors are toasted and the follow-up query sets
        // the switch back to what the server reports.
        ZResponse response = new ZResponse("/api/scpv2/appnorth/wechat/setMsgPushEnable", new ResponseListener() {
            @Override
            public void onError(String apiName, int errorCode, String message) {
                ZLog.e(TAG, "disableWechatPush error: " + errorCode + ", " + message);
                android.widget.Toast.makeText(WechatPushSettingActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
                // 重新查询状态，恢复开关状态
                queryWechatPushStatus();
            }
            
            @Override
            public void onSuccess(String apiName, Object result) {
                ZLog.d(TAG, "disableWechatPush success");
                // 同步更新UI
                queryWechatPushStatus();
            }
        });
        
        new OssxRequest().setWechatMsgPushEnable(locale, "0", null, response);
    }
    
    /**
     * 更新设备列表
     * 只有当页面类型为完整页面时，才显示设备列表
     * 分别显示启用和关闭微信推送状态的设备
     */
    private void updateDeviceList() {
        // Rebuilds both lists on each call. Rows are removed first so repeated queries never
        // duplicate them; after that, a non-full page, a null status or an empty map each hide
        // both containers and stop.
        if (deviceListEnabled == null || deviceListDisabled == null
                || deviceListEnabledContainer == null || deviceListDisabledContainer == null) {
            return;
        }
        
        // 清空设备列表
        if (deviceListEnabled != null) {
            deviceListEnabled.removeAllViews();
        }
        if (deviceListDisabled != null) {
            deviceListDisabled.removeAllViews();
        }
        
        // 只有完整页面才显示设备列表
        WechatPushStateManager manager = WechatPushStateManager.getInstance();
        WechatPushPageType pageType = manager.getPageType(currentStatus);
        if (pageType != WechatPushPageType.FULL_PAGE) {
            // 简洁页面：隐藏设备列表容器
            if (deviceListEnabledContainer != null) {
                deviceListEnabledContainer.setVisibility(View.GONE);
            }
            if (deviceListDisabledContainer != null) {
                deviceListDisabledContainer.setVisibility(View.GONE);
            }
            return;
        }
        
        if (currentStatus == null) {
            // 隐藏设备列表容器
            if (deviceListEnabledContainer != null) {
                deviceListEnabledContainer.setVisibility(View.GONE);
            }
            if (deviceListDisabledContainer != null) {
                deviceListDisabledContainer.setVisibility(View.GONE);
            }
            return;
        }
        
        // devicePushEnable maps a device OID to a string flag. Example: {a:"1", b:"0", c:"2"}
        // lists a under enabled and b under disabled, and skips c with a log line.
        Map<String, String> devicePushEnable = currentStatus.getDevicePushEnable();
        if (devicePushEnable == null || devicePushEnable.isEmpty()) {
            // 如果没有设备信息，隐藏设备列表容器
            if (deviceListEnabledContainer != null) {
                deviceListEnabledContainer.setVisibility(View.GONE);
            }
            if (deviceListDisabledContainer != null) {
                deviceListDisabledContainer.setVisibility(View.GONE);
            }
            return;
        }
        
        // 分别处理启用和关闭微信推送的设备
        List<String> enabledDeviceOids = new ArrayList<>();
        List<String> disabledDeviceOids = new ArrayList<>();
        
        // Rows appear in the map's iteration order, which depends on the Map implementation the
        // status object returns.
        for (Map.Entry<String, String> entry : devicePushEnable.entrySet()) {
            String oid = entry.getKey();
            String enableStatus = entry.getValue();
            
            if ("1".equals(enableStatus)) {
                enabledDeviceOids.add(oid);
            } else if ("0".equals(enableStatus)) {
                disabledDeviceOids.add(oid);
            } else {
                ZLog.d(TAG, "enableStatus is "+enableStatus+", skip the item!");
            }
        }
        
        // 显示启用微信推送的设备列表
        if (!enabledDeviceOids.isEmpty()) {
            deviceListEnabledContainer.setVisibility(View.VISIBLE);
            for (String oid : enabledDeviceOids) {
                View deviceItemView = createDeviceItemView(deviceListEnabled, oid);
                if (deviceItemView != null) {
                    deviceListEnabled.addView(deviceItemView);
                }
            }
        } else {
            deviceListEnabledContainer.setVisibility(View.GONE);
        }
        
        // 显示关闭微信推送的设备列表
        if (!disabledDeviceOids.isEmpty()) {
            deviceListDisabledContainer.setVisibility(View.VISIBLE);
            for (String oid : disabledDeviceOids) {
                View deviceItemView = createDeviceItemView(deviceListDisabled, oid);
                if (deviceItemView != null) {
                    deviceListDisabled.addView(deviceItemView);
                }
            }
        } else {
            deviceListDisabledContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 创建设备列表项视图
     * 从本地缓存读取完整的设备信息（名字、位置、图标）
     * 设置点击事件，跳转到 RN 页面或显示升级对话框
     * 
     * @param parent 父容器
     * @param oid 设备OID
     * @return 设备项视图
     */
    private View createDeviceItemView(ViewGroup parent, String oid) {
        // Returns null for an empty OID or for a device that getDeviceInfoFromListAll cannot find;
        // updateDeviceList skips null rows.
        if (TextUtils.isEmpty(oid)) {
            return null;
        }
        
        // 从本地缓存获取 CompoundDeviceInfo
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (deviceInfo == null) {
            ZLog.w(TAG, "createDeviceItemView: deviceInfo is null for oid=" + oid);
            return null;
        }
        
        // 获取当前设备的微信推送状态
        boolean wechatPushEnabled = false;
        // The flag accepts "1" or a case-insensitive "true"; anything else, including a missing
        // entry or a null status, counts as disabled. It is captured when the row is built, so a
        // row keeps this value until the list is rebuilt.
        if (currentStatus != null && currentStatus.getDevicePushEnable() != null) {
            String pushStatus = currentStatus.getDevicePushEnable().get(oid);
            wechatPushEnabled = "1".equals(pushStatus) || "true".equalsIgnoreCase(pushStatus);
        }
        final boolean finalWechatPushEnabled = wechatPushEnabled;
        
        // 加载设备项布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false: updateDeviceList adds the row to parent itself, and
        // parent is passed only so the layout parameters resolve.
        View itemView = inflater.inflate(R.layout.item_wechat_device, parent, false);
        
        // 获取视图组件
        ImageView ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
        TextView tvDeviceName = itemView.findViewById(R.id.tv_device_name);
        TextView tvDeviceLocation = itemView.findViewById(R.id.tv_device_location);
        
        // 从 deviceInfo 获取设备名称
        String deviceName = deviceInfo.basicDeviceInfo.name;
        // Falls back to the OID when the cached device has no name.
        if (!TextUtils.isEmpty(deviceName)) {
            tvDeviceName.setText(deviceName);
        } else {
            tvDeviceName.setText(oid);
        }
        
        // 获取设备位置信息（房间+家庭）
        String location = getDeviceLocation(deviceInfo);
        if (!TextUtils.isEmpty(location)) {
            tvDeviceLocation.setText(location);
            tvDeviceLocation.setVisibility(View.VISIBLE);
        } else {
            tvDeviceLocation.setVisibility(View.GONE);
        }
        
        // 加载设备图标
        String iconUrl = Utils.getNewIconUrl(deviceInfo, "devAdd", "devSmall");
        // Nothing is loaded when getNewIconUrl returns an empty URL, so the view keeps whatever
        // the layout provides.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(ivDeviceIcon);
        }
        
        // 设置点击事件：跳转到 RN 页面（带版本检查）
        final CompoundDeviceInfo finalDeviceInfo = deviceInfo;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.d(TAG, "Device item clicked: oid=" + oid + ", wechatPushEnabled=" + finalWechatPushEnabled);
                
                // The bundle carries page="wechatPush" and from="WechatPushSettingNative", plus
                // the device's push flag twice: as a boolean and as "1" or "0".
                Bundle bundle = new Bundle();
                bundle.putString("page", "wechatPush");
                bundle.putBoolean(WECHAT_PUSH_PUSH_ENABLED, finalWechatPushEnabled);
                bundle.putString(WECHAT_PUSH_PUSH_ENABLE, finalWechatPushEnabled ? "1" : "0");
                bundle.putString("from", "WechatPushSettingNative");
                
                // 版本检查并跳转
                handleWechatPushVersionCheck(finalDeviceInfo, bundle);
            }
        });
        
        return itemView;
    }
    
    /**
     * 获取设备位置信息（房间+家庭）
     * 从 CompoundDeviceInfo 的 familyInfo 字段解析
     * 
     * @param deviceInfo 设备信息
     * @return 格式化的位置字符串，格式为 "房间 | 家庭"
     */
    private String getDeviceLocation(CompoundDeviceInfo deviceInfo) {
        // Reads a JSON string from getFamilyInfo and returns "room | family" when both are
        // present, otherwise whichever exists, otherwise "". Example: {room:"Kitchen",
        // family:"Home"} gives "Kitchen | Home", family alone gives "Home", and malformed JSON is
        // logged and gives "".
        if (deviceInfo == null) {
            return "";
        }
        
        try {
            // 从 deviceInfo 获取 familyInfo
            String familyInfoStr = AppMainBackend.getInstance().getFamilyInfo(deviceInfo);
            if (TextUtils.isEmpty(familyInfoStr)) {
                return "";
            }
            
            // 解析 familyInfo JSON 字符串
            JSONObject familyInfo = new JSONObject(familyInfoStr);
            String room = familyInfo.optString("room", "");
            String family = familyInfo.optString("family", "");
            
            // 如果有房间和家庭信息，格式化为 "房间 | 家庭"
            if (!TextUtils.isEmpty(room) && !TextUtils.isEmpty(family)) {
                return room + " | " + family;
            }
            // 如果只有其中一个，直接返回
            else if (!TextUtils.isEmpty(room)) {
                return room;
            } else if (!TextUtils.isEmpty(family)) {
                return family;
            }
        } catch (Exception e) {
            ZLog.e(TAG, "getDeviceLocation error: " + e.getMessage());
            e.printStackTrace();
        }
        
        return "";
    }
    
    /**
     * 根据插件ID获取需要的最小版本号
     * 
     * @param pluginId 插件ID
     * @return 最小版本号，如果没有要求返回 null
     */
    private String getMinVersionForPlugin(String pluginId) {
        // Each pair of IDs shares one minimum. A null or unknown ID returns null, which callers
        // treat as no requirement.
        if (PLUGIN_ID_FMC_ROUTER.equals(pluginId) || PLUGIN_TEST_ID_FMC_ROUTER.equals(pluginId)) {
            return FMC_ROUTER_MIN_VERSION;
        } else if (PLUGIN_ID_CAMERA.equals(pluginId) || PLUGIN_TEST_ID_CAMERA.equals(pluginId)) {
            return CAMERA_MIN_VERSION;
        }
        return null;
    }
    
    /**
     * 处理微信推送设备的版本检查和跳转
     * 
     * @param deviceInfo 设备信息
     * @param bundle 传递给RN页面的数据
     */
    private void handleWechatPushVersionCheck(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        // Decides between opening the RN page at once and offering an upgrade. The MBB plugin,
        // plugins without a minimum, supported versions, and versions with no newer cached release
        // all open the page; only an unsupported version with a strictly newer cached release
        // shows the upgrade dialog.
        if (deviceInfo == null || deviceInfo.basicDeviceInfo == null) {
            ZLog.w(TAG, "handleWechatPushVersionCheck: deviceInfo is null");
            return;
        }
        
        // 获取插件ID
        String pluginId = null;
        if (deviceInfo.basicDeviceInfo.pluginInfo != null) {
            pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        }
        
        // 获取当前插件版本号
        String currentVersion = LocalRNPackagesKt.getRNPackageVersionName(pluginId);
        ZLog.d(TAG, "handleWechatPushVersionCheck: pluginId=" + pluginId + 
                ", currentVersion=" + currentVersion);
        
        // 如果是 MBB 插件，跳过版本检查，直接跳转
        if (PLUGIN_ID_MBB.equals(pluginId)) {
            ZLog.d(TAG, "handleWechatPushVersionCheck: MBB device, skip version check, jump to RN page");
            jumpToRnPage(deviceInfo, bundle);
            return;
        }
        
        // 获取该插件需要的最小版本
        String minVersionRequired = getMinVersionForPlugin(pluginId);
        
        // 如果该插件没有版本要求，直接跳转
        if (minVersionRequired == null) {
            ZLog.d(TAG, "handleWechatPushVersionCheck: no version requirement for pluginId=" + pluginId + 
                    ", jump to RN page");
            jumpToRnPage(deviceInfo, bundle);
            return;
        }
        
        // 检查版本是否满足要求
        boolean versionSupported = false;
        // Supported means local >= minimum under compareVersions. Example: minimum 3.1.0 and local
        // 3.0.5 compare 3=3, then 0<1, giving a negative result, so the version is unsupported. An
        // empty local version is always unsupported.
        if (!TextUtils.isEmpty(currentVersion)) {
            int comparison = compareVersions(currentVersion, minVersionRequired);
            versionSupported = comparison >= 0; // 当前版本 >= 最小版本要求
        }
        
        if (versionSupported) {
            ZLog.d(TAG, "handleWechatPushVersionCheck: version supported, jump to RN page");
            jumpToRnPage(deviceInfo, bundle);
        } else {
            // 版本不满足要求，用服务器返回的插件版本和本地插件版本作比较
            PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
            boolean hasNewerVersion = false;

            // With no service, no cache entry or an empty server version, hasNewerVersion stays
            // false and the page opens anyway. Example: server 3.1.2 against local 3.0.5 compares
            // 1>0, so the upgrade dialog is shown.
            if (pluginUpdateService != null) {
                PluginUpdateService.PluginUpdateInfo cachedInfo = pluginUpdateService.getCachedUpdate(pluginId);
                if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.versionName)) {
                    int serverVsLocal = compareVersions(cachedInfo.versionName, currentVersion);
                    hasNewerVersion = serverVsLocal > 0;
                    ZLog.d(TAG, "handleWechatPushVersionCheck: serverVersion=" + cachedInfo.versionName +
                            ", localVersion=" + currentVersion +
                            ", hasNewerVersion=" + hasNewerVersion);
                }
            }
            
            if (!hasNewerVersion) {
                // 已经是最新版本，直接跳转
                ZLog.d(TAG, "handleWechatPushVersionCheck: already latest version, jump to RN page");
                jumpToRnPage(deviceInfo, bundle);
            } else {
                // 有新版本，显示升级提示
                ZLog.d(TAG, "handleWechatPushVersionCheck: version not supported, show upgrade dialog");
                showUpgradeDialog(deviceInfo, bundle);
            }
        }
    }
    
    /**
     * 跳转到 RN 页面
     * 
     * @param deviceInfo 设备信息
     * @param bundle 传递给RN页面的数据
     */
    private void jumpToRnPage(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        try {
            // Exceptions from startRn are caught and logged, so a failed launch leaves the user on
            // this page.
            RnPluginUtils.startRn(deviceInfo, bundle, true);
        } catch (Exception e) {
            ZLog.e(TAG, "jumpToRnPage failed: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 显示升级对话框
     * 
     * @param deviceInfo 设备信息
     * @param bundle 传递给RN页面的数据
     */
    private void showUpgradeDialog(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        // 检查网络类型
        boolean isWifi = isWifiNetwork();
        // Wi-Fi always goes through a confirmation dialog. On mobile data, the
        // "rn_mobile_auto_update" preference (default false) skips the dialog and starts at once.
        // Every path where the user agrees ends in startPluginDownload.
        ZLog.d(TAG, "showUpgradeDialog: isWifi=" + isWifi);
        
        // 获取缓存的更新信息
        String sizeMBText = "0";
        PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
        if (pluginUpdateService != null && deviceInfo.basicDeviceInfo.pluginInfo != null) {
            String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
            PluginUpdateService.PluginUpdateInfo cachedInfo = pluginUpdateService.getCachedUpdate(pluginId);
            if (cachedInfo != null && cachedInfo.sizeBytes > 0) {
                double sizeMB = (double) cachedInfo.sizeBytes / 1024 / 1024;
                sizeMBText = String.format("%.1f", sizeMB);
            }
        }
        ZLog.d(TAG, "showUpgradeDialog: cached sizeMB=" + sizeMBText);
        
        if (isWifi) {
            // WiFi 网络，显示标准升级对话框
            CommonPluginUi.showRnUpgradeDialogWifi(this, () -> {
                ZLog.d(TAG, "onDownloadClick: user agreed to upgrade on WiFi");
                startPluginDownload(deviceInfo, bundle);
            });
        } else {
            // 移动网络，检查是否设置为移动网络自动下载
            boolean detectAlways = PreferenceUtils.getBooleanPreference(this, "rn_mobile_auto_update", false);
            if (detectAlways) {
                // 用户设置为移动网络始终自动下载，直接开始下载
                ZLog.d(TAG, "showUpgradeDialog: auto update on mobile, start download directly");
                startPluginDownload(deviceInfo, bundle);
            } else {
                // 显示移动网络下载对话框
                CommonPluginUi.showRnDownloadDialogMobile(this, sizeMBText, () -> {
                    ZLog.d(TAG, "onDownloadClick: user agreed to upgrade on mobile network");
                    startPluginDownload(deviceInfo, bundle);
                });
            }
        }
    }
    
    /**
     * 检查是否为 WiFi 网络
     * 
     * @return true 表示 WiFi 网络，false 表示移动网络
     */
    private boolean isWifiNetwork() {
        try {
            ConnectivityManager connectivityManager = 
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a connected Wi-Fi network counts. A missing ConnectivityManager or any
            // exception is treated as not Wi-Fi, which sends showUpgradeDialog down its
            // mobile-data path.
            if (connectivityManager == null) {
                return false;
            }
            
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            
            return wifiInfo != null && wifiInfo.isConnected();
        } catch (Exception e) {
            ZLog.e(TAG, "isWifiNetwork error: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 开始插件下载
     * 
     * @param deviceInfo 设备信息
     * @param bundle 传递给RN页面的数据
     */
    private void startPluginDownload(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        // The plugin ID comes from pluginInfo; without it nothing is recorded or started.
        if (deviceInfo == null || deviceInfo.basicDeviceInfo == null || 
            deviceInfo.basicDeviceInfo.pluginInfo == null) {
            ZLog.w(TAG, "startPluginDownload: invalid deviceInfo");
            return;
        }
        
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        String deviceOid = deviceInfo.basicDeviceInfo.oid;
        
        PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
        if (pluginUpdateService == null) {
            ZLog.e(TAG, "startPluginDownload: PluginUpdateService is null");
            Toast.makeText(this, R.string.wechat_push_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The pending state is recorded before either branch because the EventBus handlers match
        // messages against currentDownloadPluginId and then open pendingDeviceInfo with
        // pendingBundle.
        currentDownloadPluginId = pluginId;
        pendingDeviceInfo = deviceInfo;
        pendingBundle = bundle;
        
        // 检查是否有缓存
        PluginUpdateService.PluginUpdateInfo cachedInfo = pluginUpdateService.getCachedUpdate(pluginId);
        // With cached update info, the download starts at once behind a progress dialog. Without
        // it, a check starts and the download waits for a type-3 message in onPluginUpdateMsg.
        if (cachedInfo != null) {
            // 已有缓存，直接开始下载
            ZLog.d(TAG, "startPluginDownload: cached info found, starting download for pluginId=" + pluginId);
            downloadProgressDialog = CommonPluginUi.showWechatPushDownloadProgressDialog(this);
            pluginUpdateService.startDownload(pluginId, deviceOid);
        } else {
            // 没有缓存，需要先获取插件信息
            ZLog.d(TAG, "startPluginDownload: no cached info, triggering version check for pluginId=" + pluginId);
            waitingForCheck = true;
            checkRetryCount = 0;
            Toast.makeText(this, com.talletia.smarthome.R.string.plugin_update_checking_tips, Toast.LENGTH_SHORT).show();
            pluginUpdateService.startCheckWithTask();
        }
    }
    
    /**
     * 处理插件更新消息（EventBus）
     * 
     * @param msg 插件更新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPluginUpdateMsg(OnPluginUpdateMsg msg) {
        // Delivered on the main thread, so it updates the dialog and starts activities directly.
        // Type 3 is handled only while waitingForCheck and always returns; types 1 and 2 are
        // handled only for the plugin currently downloading.
        if (msg == null) {
            return;
        }
        
        // 检查消息类型：类型3为版本检查完成消息，用于等待版本检查完成
        if (msg.type == 3 && waitingForCheck) {
            // Without pending state there is nothing to resume, so the message is ignored.
            if (currentDownloadPluginId == null || pendingDeviceInfo == null || pendingBundle == null) {
                return;
            }
            
            PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
            if (pluginUpdateService == null) {
                return;
            }
            
            // 检查是否有缓存了
            PluginUpdateService.PluginUpdateInfo cachedInfo = pluginUpdateService.getCachedUpdate(currentDownloadPluginId);
            if (cachedInfo != null) {
                // 找到缓存，开始下载
                ZLog.d(TAG, "onPluginUpdateMsg CHECK: cached info found after check, starting download");
                waitingForCheck = false;
                checkRetryCount = 0;
                downloadProgressDialog = CommonPluginUi.showWechatPushDownloadProgressDialog(this);
                String deviceOid = pendingDeviceInfo.basicDeviceInfo.oid;
                pluginUpdateService.startDownload(currentDownloadPluginId, deviceOid);
            } else {
                // 缓存还是空的，检查重试次数
                checkRetryCount++;
                // Each type-3 message without a cache entry counts once. No new check starts here,
                // so progress depends on further type-3 messages; on the fifth such message the
                // download is abandoned with a toast.
                ZLog.w(TAG, "onPluginUpdateMsg CHECK: no cached info yet (retry " + checkRetryCount + "/" + MAX_CHECK_RETRIES + ")");
                
                if (checkRetryCount >= MAX_CHECK_RETRIES) {
                    // 重试次数已达上限，显示错误提示
                    ZLog.e(TAG, "onPluginUpdateMsg CHECK: max retries reached, giving up");
                    waitingForCheck = false;
                    checkRetryCount = 0;
                    Toast.makeText(this, R.string.wechat_push_download_failed, Toast.LENGTH_SHORT).show();
                    clearDownloadState();
                }
            }
            return;
        }
        
        // 处理下载相关消息
        if (currentDownloadPluginId == null) {
            return;
        }
        
        // 处理进度消息（类型1）
        if (msg.type == 1 && 
            currentDownloadPluginId.equals(msg.appId)) {
            if (downloadProgressDialog != null) {
                // 从msg获取进度，从缓存获取总大小
                long totalSize = 0;
                PluginUpdateService pluginUpdateService = PluginUpdateLocator.get();
                if (pluginUpdateService != null) {
                    PluginUpdateService.PluginUpdateInfo cachedInfo = pluginUpdateService.getCachedUpdate(currentDownloadPluginId);
                    if (cachedInfo != null) {
                        totalSize = cachedInfo.sizeBytes;
                    }
                }
                // Bytes are derived from the percentage and the cached total. Example: progress 40
                // with sizeBytes 10,000,000 gives 4,000,000. With no cache entry, total and
                // downloaded are both 0.
                long downloadedSize = (long) (msg.progress * totalSize / 100.0);
                downloadProgressDialog.updateProgress(msg.progress, downloadedSize, totalSize);
            }
        }
        
        // 处理下载完成消息（类型2）
        else if (msg.type == 2 && 
                 currentDownloadPluginId.equals(msg.appId)) {
            ZLog.d(TAG, "onPluginUpdateMsg FINISHED: success=" + msg.success);
            
            // Success dismisses the dialog and opens the pending device page. Failure lets the
            // dialog show its failure state and close itself. Both paths end in
            // clearDownloadState.
            if (msg.success) {
                // 下载成功，关闭对话框并跳转到 RN 页面
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.dismiss();
                    downloadProgressDialog = null;
                }
                
                if (pendingDeviceInfo != null && pendingBundle != null) {
                    jumpToRnPage(pendingDeviceInfo, pendingBundle);
                }
            } else {
                // 下载失败，显示失败提示并自动关闭
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.showFailureAndDismiss(this);
                    downloadProgressDialog = null;
                }
            }
            
            clearDownloadState();
        }
    }
    
    /**
     * 处理插件更新完成消息（EventBus）
     * 
     * @param msg 插件更新完成消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPluginFinishedMsg(OnPluginFinishedMsg msg) {
        // Handles the same finish outcome as type 2 in onPluginUpdateMsg. Whichever of the two
        // arrives first clears currentDownloadPluginId, so the later one is ignored and the RN
        // page opens at most once per download.
        if (msg == null || currentDownloadPluginId == null || 
            !currentDownloadPluginId.equals(msg.appId)) {
            return;
        }
        
        ZLog.d(TAG, "onPluginFinishedMsg: success=" + msg.success);
        
        if (msg.success) {
            // 下载成功，关闭对话框并跳转到 RN 页面
            if (downloadProgressDialog != null) {
                downloadProgressDialog.dismiss();
                downloadProgressDialog = null;
            }
            
            if (pendingDeviceInfo != null && pendingBundle != null) {
                jumpToRnPage(pendingDeviceInfo, pendingBundle);
            }
        } else {
            // 下载失败，显示失败提示并自动关闭
            if (downloadProgressDialog != null) {
                downloadProgressDialog.showFailureAndDismiss(this);
                downloadProgressDialog = null;
            }
        }
        
        clearDownloadState();
    }
    
    /**
     * 清理下载状态
     */
    private void clearDownloadState() {
        // Resets the download bookkeeping but not downloadProgressDialog; callers that showed the
        // dialog dismiss it and null it themselves.
        currentDownloadPluginId = null;
        pendingDeviceInfo = null;
        pendingBundle = null;
        waitingForCheck = false;
        checkRetryCount = 0;
    }
    
    /**
     * 比较两个版本号字符串的大小
     * 支持多种版本号格式，如 "3.1.0", "3.0.2.2606.2", "v3.1.0"
     * 
     * @param version1 第一个版本号
     * @param version2 第二个版本号
     * @return 如果 version1 > version2 返回正数，相等返回0，version1 < version2 返回负数
     */
    private static int compareVersions(String version1, String version2) {
        // Strips a leading v or V, splits on dots and compares part by part as integers, padding
        // the shorter version with zeros. Examples: "3.0.2.2606.2" against "3.1.0" returns 0-1 =
        // -1, and "v3.1" against "3.1.0" returns 0. Callers use only the sign.
        try {
            // 移除可能的 "v" 前缀
            version1 = stripVersionPrefix(version1);
            version2 = stripVersionPrefix(version2);
            
            // 将版本号按点号分割
            String[] v1Parts = version1.split("\\.");
            String[] v2Parts = version2.split("\\.");
            
            // 比较每一部分
            int maxLength = Math.max(v1Parts.length, v2Parts.length);
            for (int i = 0; i < maxLength; i++) {
                int v1Part = 0;
                int v2Part = 0;
                
                if (i < v1Parts.length) {
                    v1Part = parseVersionPart(v1Parts[i]);
                }
                if (i < v2Parts.length) {
                    v2Part = parseVersionPart(v2Parts[i]);
                }
                
                if (v1Part != v2Part) {
                    return v1Part - v2Part;
                }
            }
            return 0;
        } catch (Exception e) {
            ZLog.e(TAG, "compareVersions error: " + e.getMessage());
            // Any exception, such as a null argument reaching split, yields -1, so version1 is
            // treated as the lower one.
            return -1;
        }
    }
    
    /**
     * 移除版本号的 "v" 或 "V" 前缀
     */
    private static String stripVersionPrefix(String version) {
        // Only one leading v or V is removed: "v3.1" becomes "3.1".
        if (version != null && (version.startsWith("v") || version.startsWith("V"))) {
            return version.substring(1);
        }
        return version;
    }
    
    /**
     * 解析版本号的单个部分（支持数字和字母混合）
     */
    private static int parseVersionPart(String part) {
        try {
            // 提取数字部分（忽略字母和其他字符）
            String numericPart = part.replaceAll("[^0-9]", "");
            return Integer.parseInt(numericPart);
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Bundle keys that createDeviceItemView uses for the device's push flag: this one as a
     * boolean, the next as a "1" or "0" string.
     */
    private static final String WECHAT_PUSH_PUSH_ENABLED = "wechatPushEnabled";
    private static final String WECHAT_PUSH_PUSH_ENABLE = "wechatPushEnable";
}
