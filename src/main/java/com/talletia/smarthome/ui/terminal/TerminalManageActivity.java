/*
 * Shows the current user's logged-in terminals and lets the user remove any that is not the local
 * one. A list arrives either as a cached result in the launch Intent or from the
 * getCurrUserLoginTerminalInfo request. That request runs in the foreground on every onResume, and
 * silently after a cached start. Both request paths parse the response the same way and pass the
 * result through updateTerminalList, which sorts it in place and feeds the adapter. A remove tap
 * opens RemoveTerminalDialog. On confirm, the activity calls kickoffUser directly inside the
 * verification-free period, or otherwise opens KickoffBySmsCodeActivity, which is also the
 * fallback when the direct call fails.
 */
package com.talletia.smarthome.ui.terminal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.login.ui.KickoffBySmsCodeActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.LoginTerminalInfo;
import lib.zte.homecare.entity.LoginTerminalResult;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 终端设备管理页面
 * 功能：显示并管理已登录的终端设备列表，支持删除非本地终端设备
 */
public class TerminalManageActivity extends BaseHomeActivity {

    private static final String TAG = "TerminalManageActivity";
    /**
     * Intent keys written by createIntent and read back in onCreate.
     */
    private static final String EXTRA_TERMINAL_RESULT = "terminalResult";
    private static final String EXTRA_PHONE_ID = "phoneId";
    
    /**
     * 中文拼音排序比较器
     */
    private static final Collator CHINESE_COLLATOR = Collator.getInstance(Locale.CHINA);

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout terminalListLayout;

    private TerminalListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter once. Later lists replace the adapter's reference
     * through updateData instead of being copied into this object.
     */
    private List<LoginTerminalInfo> terminalList = new ArrayList<>();
    /**
     * Resolved once in onCreate. Both load methods still fall back to the SDK value if it ended up
     * empty.
     */
    private String phoneId;

    /**
     * 创建页面Intent
     *
     * @param context        上下文
     * @param terminalResult 终端信息结果
     * @return Intent对象
     */
    public static Intent createIntent(Context context, LoginTerminalResult terminalResult, String phoneId) {
        // Each extra is put only when present. A null result or empty phone id leaves its key
        // absent, so onCreate sees hasExtra false or falls back to the SDK phone id.
        Intent intent = Utils.getInterIntent(context, TerminalManageActivity.class);
        if (terminalResult != null) {
            // Stored as a Serializable to match the getSerializableExtra call in onCreate.
            intent.putExtra(EXTRA_TERMINAL_RESULT, terminalResult);
        }
        if (!TextUtils.isEmpty(phoneId)) {
            intent.putExtra(EXTRA_PHONE_ID, phoneId);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_manage);

        // 初始化视图
        initViews();
        // initToolbar and initRecyclerView use the view fields that initViews fills in, and
        // initViews needs the layout set just above, so this order must be kept.
        initToolbar();
        initRecyclerView();

        // 获取phoneId（优先从Intent，如果没有则从SDK获取）
        phoneId = getIntent().getStringExtra(EXTRA_PHONE_ID);
        if (TextUtils.isEmpty(phoneId)) {
            // The Intent carried no phone id, so the SDK's current one is used.
            phoneId = ZTEHomecareSDK.getPhoneId();
            ZLog.d(TAG, "onCreate: phoneId from SDK = " + phoneId);
        } else {
            ZLog.d(TAG, "onCreate: phoneId from Intent = " + phoneId);
        }

        // 检查是否有传递过来的缓存数据
        if (getIntent().hasExtra(EXTRA_TERMINAL_RESULT)) {
            LoginTerminalResult cachedTerminalResult = (LoginTerminalResult) getIntent().getSerializableExtra(EXTRA_TERMINAL_RESULT);
            Log.d(TAG, "onCreate: cachedResult = " + cachedTerminalResult);
            // Only a non-empty cached list is shown. A null or empty one is ignored, and the
            // screen waits for the load started in onResume.
            if (cachedTerminalResult != null && cachedTerminalResult.getData() != null && !cachedTerminalResult.getData().isEmpty()) {
                // 有缓存数据，直接显示，不显示加载动画
                updateTerminalList(cachedTerminalResult.getData());
                // 后台静默刷新
                loadTerminalListInBackground();
            }
        }
    }

    @Override
    public void onResume() {
        // onResume also follows onCreate, so this foreground load runs on first open too,
        // including right after cached data was shown, and again each time the page returns to the
        // front.
        super.onResume();
        // 每次恢复时刷新终端列表
        loadTerminalList();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);
        terminalListLayout = findViewById(R.id.ll_terminal_list);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.terminal_info_title);
        CommonUiUtils.setCardBackground(toolbar, this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false); // 嵌套滚动优化

        // 初始化适配器，包含删除点击监听
        adapter = new TerminalListAdapter(terminalList, new TerminalListAdapter.OnRemoveClickListener() {
            @Override
            public void onRemoveClick(LoginTerminalInfo info) {
                // Each tap builds a new confirmation dialog for the terminal of the tapped row.
                showRemoveConfirmDialog(info);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载终端列表
     */
    private void loadTerminalList() {
        // 检查是否已登录
        if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
            // When not logged in, no request is sent and both layouts end up hidden.
            ZLog.e(TAG, "loadTerminalList: user not login");
            showEmptyView(true);
            return;
        }

        // The loading layout replaces the list layout until one of the callbacks below hides it
        // again.
        showLoading(true);

        // 获取phoneId（优先使用this.phoneId，如果没有则从SDK获取）
        String currentPhoneId = this.phoneId;
        if (TextUtils.isEmpty(currentPhoneId)) {
            currentPhoneId = ZTEHomecareSDK.getPhoneId();
        }
        ZLog.d(TAG, "loadTerminalList phoneId: " + currentPhoneId);
        // Both callbacks hide the loading layout first. onError then shows a toast with the server
        // text, and the list layout is hidden.
        HttpAdapterManger.getOssxRequest().getCurrUserLoginTerminalInfo(currentPhoneId,
                new ZResponse("/api/user/getCurrUserLoginTerminalInfo", false, new ResponseListener() {
                    @Override
                    public void onError(String url, int errorCode, String discription) {
                        ZLog.e(TAG, "loadTerminalList onError: " + errorCode + ", " + discription);
                        showLoading(false);  // 立即隐藏加载动画
                        showError(discription);
                    }

                    @Override
                    public void onSuccess(String url, Object discription) {
                        ZLog.d(TAG, "loadTerminalList onSuccess: " + discription.toString());
                        showLoading(false);  // 立即隐藏加载动画
                        try {
                            // This local list shadows the field. It is replaced by the result's
                            // own list in the object case, or filled row by row in the JSON case.
                            List<LoginTerminalInfo> terminalList = new ArrayList<>();
                            
                            // 兼容两种返回类型：JSONObject 或 LoginTerminalResult
                            if (discription instanceof LoginTerminalResult) {
                                // 直接返回对象类型
                                LoginTerminalResult result = (LoginTerminalResult) discription;
                                // getData() may return null; updateTerminalList treats null the
                                // same as an empty list.
                                terminalList = result.getData();
                            } else if (discription instanceof JSONObject) {
                                // 返回 JSON 类型
                                JSONObject jsonObject = (JSONObject) discription;
                                String status = jsonObject.optString("status");
                                // The JSON path expects a status of "ok" and a result object
                                // holding a data array. Any other status, or a missing result or
                                // data, leaves the list empty, which ends in the hidden-list
                                // state.
                                if ("ok".equals(status)) {
                                    JSONObject result = jsonObject.optJSONObject("result");
                                    if (result != null) {
                                        JSONArray dataArray = result.optJSONArray("data");
                                        if (dataArray != null) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                // getJSONObject throws for an element that is not an
                                                // object. The catch below turns that into the
                                                // generic load-failed toast.
                                                JSONObject item = dataArray.getJSONObject(i);
                                                LoginTerminalInfo info = new LoginTerminalInfo();
                                                // Missing keys become empty strings or false, so
                                                // rows built from JSON never carry null fields into
                                                // binding or the kick-off request.
                                                info.setPhoneId(item.optString("phone_id", ""));
                                                info.setTerminalName(item.optString("terminalName", ""));
                                                info.setTerminalPosition(item.optString("terminalPosition", ""));
                                                info.setLoginTime(item.optString("loginTime", ""));
                                                info.setLocal(item.optBoolean("isLocal", false));
                                                terminalList.add(info);
                                            }
                                        }
                                    }
                                }
                            }
                            updateTerminalList(terminalList);
                        } catch (Exception e) {
                            ZLog.e(TAG, "loadTerminalList Exception: " + e.getMessage());
                            e.printStackTrace();
                            // Any parse failure is reported with the generic load-failed text, and
                            // the list is hidden.
                            showError(getResources().getString(R.string.terminal_list_load_failed));
                        }
                    }
                }));
    }

    /**
     * 后台静默加载终端列表（不显示加载动画）
     */
    private void loadTerminalListInBackground() {
        // 检查是否已登录
        if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
            // Returns silently when not logged in, so the cached list stays on screen.
            return;
        }

        // 获取phoneId（优先使用this.phoneId，如果没有则从SDK获取）
        String currentPhoneId = this.phoneId;
        if (TextUtils.isEmpty(currentPhoneId)) {
            currentPhoneId = ZTEHomecareSDK.getPhoneId();
        }
        ZLog.d(TAG, "loadTerminalListInBackground phoneId: " + currentPhoneId);
        HttpAdapterManger.getOssxRequest().getCurrUserLoginTerminalInfo(currentPhoneId,
                new ZResponse("/api/user/getCurrUserLoginTerminalInfo", false, new ResponseListener() {
                    @Override
                    public void onError(String url, int errorCode, String discription) {
                        // Errors are only logged, so the cached list shown in onCreate stays
                        // visible.
                        ZLog.e(TAG, "loadTerminalListInBackground onError: " + errorCode + ", " + discription);
                        // 后台加载失败不显示错误
                    }

                    @Override
                    public void onSuccess(String url, Object discription) {
                        ZLog.d(TAG, "loadTerminalListInBackground onSuccess");
                        try {
                            List<LoginTerminalInfo> terminalList = new ArrayList<>();
                            
                            // 兼容两种返回类型
                            if (discription instanceof LoginTerminalResult) {
                                LoginTerminalResult result = (LoginTerminalResult) discription;
                                terminalList = result.getData();
                            } else if (discription instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) discription;
                                String status = jsonObject.optString("status");
                                if ("ok".equals(status)) {
                                    JSONObject result = jsonObject.optJSONObject("result");
                                    if (result != null) {
                                        JSONArray dataArray = result.optJSONArray("data");
                                        if (dataArray != null) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject item = dataArray.getJSONObject(i);
                                                LoginTerminalInfo info = new LoginTerminalInfo();
                                                info.setPhoneId(item.optString("phone_id", ""));
                                                info.setTerminalName(item.optString("terminalName", ""));
                                                info.setTerminalPosition(item.optString("terminalPosition", ""));
                                                info.setLoginTime(item.optString("loginTime", ""));
                                                info.setLocal(item.optBoolean("isLocal", false));
                                                terminalList.add(info);
                                            }
                                        }
                                    }
                                }
                            }
                            // Only a non-empty result replaces what is shown. An empty or null
                            // refresh keeps the cached rows instead of hiding the list.
                            if (terminalList != null && !terminalList.isEmpty()) {
                                updateTerminalList(terminalList);
                            }
                        } catch (Exception e) {
                            ZLog.e(TAG, "loadTerminalListInBackground Exception: " + e.getMessage());
                            // 后台加载失败不显示错误
                        }
                    }
                }));
    }

    /**
     * 更新终端列表
     *
     * @param list 终端信息列表
     */
    private void updateTerminalList(List<LoginTerminalInfo> list) {
        // The list passed in is sorted in place, so the caller's list and the adapter end up
        // holding the same ordered object.
        if (list != null && !list.isEmpty()) {
            // Local terminals come first, then names are ordered by their pinyin spelling (joined
            // with no separator) ignoring case, with null names last; each comparison is logged.
            // Example: a non-local 李雷, a non-local Apple and a local Pad sort as Pad, Apple, 李雷,
            // because 李雷 spells as LILEI and A comes before L.
            java.util.Collections.sort(list, new java.util.Comparator<LoginTerminalInfo>() {
                @Override
                public int compare(LoginTerminalInfo t1, LoginTerminalInfo t2) {
                    boolean isLocal1 = t1.isLocal();
                    boolean isLocal2 = t2.isLocal();
                    
                    // 第一优先级：本地设备始终排在最前面（优先于名称排序）
                    if (isLocal1 && !isLocal2) {
                        ZLog.d(TAG, String.format(java.util.Locale.CHINA,
                            "比较 [%s vs %s]: isLocal 优先，%s 排前",
                            t1.getTerminalName(), t2.getTerminalName(), t1.getTerminalName()));
                        return -1;
                    }
                    if (!isLocal1 && isLocal2) {
                        ZLog.d(TAG, String.format(java.util.Locale.CHINA,
                            "比较 [%s vs %s]: isLocal 优先，%s 排前",
                            t1.getTerminalName(), t2.getTerminalName(), t2.getTerminalName()));
                        return 1;
                    }
                    
                    // 第二优先级：都是本地设备或都不是本地设备，按设备名升序排序
                    String name1 = t1.getTerminalName();
                    String name2 = t2.getTerminalName();
                    
                    // 处理 null 值
                    if (name1 == null && name2 == null) return 0;
                    // Two null names compare equal. A null name sorts after any non-null name
                    // within the same local or non-local group.
                    if (name1 == null) return 1;  // null 排后面
                    if (name2 == null) return -1;
                    
                    // 将中文转换为拼音进行比较
                    String pinyin1 = Pinyin.toPinyin(name1, "");
                    String pinyin2 = Pinyin.toPinyin(name2, "");
                    
                    // 按拼音字母排序
                    int result = pinyin1.compareToIgnoreCase(pinyin2);
                    
                    // 调试日志
                    ZLog.d(TAG, String.format(java.util.Locale.CHINA,
                        "比较 [%s vs %s]: 拼音 [%s] vs [%s], 结果=%d", 
                        name1, name2, pinyin1, pinyin2, result));
                    
                    return result;
                }
            });
            
            // A non-empty list goes to the adapter, and the list layout is made visible.
            adapter.updateData(list);
            showEmptyView(false);
        } else {
            ZLog.w(TAG, "updateTerminalList: 列表为空");
            // For a null or empty list both layouts are hidden; no separate empty message is
            // shown.
            showEmptyView(true);
        }
    }

    /**
     * 显示加载动画
     *
     * @param show 是否显示
     */
    private void showLoading(boolean show) {
        // true hides the list layout. false reveals it even when the request then fails, in which
        // case showError hides it again straight away.
        if (show) {
            loadingLayout.setVisibility(android.view.View.VISIBLE);
            terminalListLayout.setVisibility(android.view.View.GONE);
        } else {
            loadingLayout.setVisibility(android.view.View.GONE);
            terminalListLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * 显示空视图
     *
     * @param show 是否显示
     */
    private void showEmptyView(boolean show) {
        // true hides both layouts. false only shows the list layout and leaves the loading
        // layout's visibility as it was.
        if (show) {
            terminalListLayout.setVisibility(android.view.View.GONE);
            loadingLayout.setVisibility(android.view.View.GONE);
        } else {
            terminalListLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * 显示错误信息
     *
     * @param message 错误信息
     */
    private void showError(String message) {
        // Empty server text is replaced by the generic load-failed string.
        String msg = TextUtils.isEmpty(message) ? getResources().getString(R.string.terminal_list_load_failed) : message;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        showEmptyView(true);
    }

    /**
     * 显示移除确认对话框
     *
     * @param terminalInfo 要移除的终端信息
     */
    private void showRemoveConfirmDialog(LoginTerminalInfo terminalInfo) {
        new RemoveTerminalDialog(this)
                .setTerminalInfo(terminalInfo)
                .setOnConfirmListener(new RemoveTerminalDialog.OnConfirmListener() {
                    // The path depends on
                    // TerminalVerificationManager.isWithinVerificationFreePeriod for this
                    // activity. When it returns true, kickoffUser is sent with no one-time code;
                    // when false, the SMS code page opens instead.
                    @Override
                    public void onConfirm(LoginTerminalInfo info) {
                        // 判断是直接踢人还是发送验证码
                        if (TerminalVerificationManager.isWithinVerificationFreePeriod(TerminalManageActivity.this)) {
                            // 在免验证期内，直接踢人
                            kickoffTerminalDirectly(info);
                        } else {
                            // 不在免验证期，跳转到发送验证码页面
                            startKickoffBySmsCodeActivity(info);
                        }
                    }
                })
                .show();
    }

    /**
     * 直接踢出终端（免验证期内）
     *
     * @param terminalInfo 终端信息
     */
    private void kickoffTerminalDirectly(LoginTerminalInfo terminalInfo) {
        // 检查是否已登录
        if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
            Toast.makeText(this, "getString()", Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading layout covers the list until the kick-off answer arrives.
        showLoading(true);  // 显示加载动画

        ZLog.w(TAG, "kickoffTerminalDirectly: terminalInfo = " + terminalInfo);

        // Sends the target terminal's own phone id, name, position and login time, together with
        // an empty one-time code.
        HttpAdapterManger.getOssxRequest().kickoffUser(
                terminalInfo.getPhoneId(),  // 目标设备的 phoneId（被踢的设备）
                terminalInfo.getTerminalName(),
                terminalInfo.getTerminalPosition(),
                terminalInfo.getLoginTime(),
                "",  // onetimecode 传空字符串（免验证期内直接踢人）
                new ZResponse("/api/user/kickoffUser", false, new ResponseListener() {
                    @Override
                    public void onError(String url, int errorCode, String discription) {
                        // Any failure of the direct call falls back to the SMS verification page
                        // for the same terminal.
                        showLoading(false);  // 隐藏加载动画
                        ZLog.e(TAG, "kickoffTerminalDirectly onError: " + errorCode + ", " + discription);
                        // 如果踢人失败，跳转到发送验证码页面
                        startKickoffBySmsCodeActivity(terminalInfo);
                    }

                    @Override
                    public void onSuccess(String url, Object discription) {
                        showLoading(false);  // 隐藏加载动画
                        ZLog.d(TAG, "kickoffTerminalDirectly onSuccess");
                        // After success the list is fetched again in the foreground, so the
                        // removed terminal drops out once the server's answer no longer includes
                        // it.
                        Toast.makeText(TerminalManageActivity.this, getString(R.string.terminal_remove_success), Toast.LENGTH_SHORT).show();
                        // 重新加载终端列表
                        loadTerminalList();
                    }
                }));
    }

    /**
     * 启动踢人验证码发送页面
     *
     * @param terminalInfo 终端信息
     */
    private void startKickoffBySmsCodeActivity(LoginTerminalInfo terminalInfo) {
        // The terminal to kick off is passed through the Intent built by
        // KickoffBySmsCodeActivity.createIntent.
        Intent intent = KickoffBySmsCodeActivity.createIntent(this, terminalInfo);
        startActivity(intent);
    }
}
