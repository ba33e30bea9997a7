/*
 * Screen where the user names the Wi-Fi network, and enters its password, that a device should
 * join. onCreate registers for EventBus, fills the routed fields, and, only for the
 * "delay_discover" jump type, stores the device info through Utils. It then reads the config
 * ability from NetConfig to decide 5G support and builds the views. Each Wi-Fi lookup (the prefill
 * at start and the "choose WLAN" action) runs only after the PermissionFlowManager reports
 * success. The chooser fills the shared items list and shows it in a dialog; a pick writes back
 * into the name and password fields. Next routes to DeviceConnect with both values, and an
 * OnBindSuccess event closes the screen.
 */
package com.talletia.smarthome.confignet.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.PermissionFlowManager;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;
import com.talletia.smarthome.confignet.adapter.ScanWlanAdapter;
import com.talletia.smarthome.confignet.callback.GetWifiListCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 输入Wi-Fi名称及密码的界面
@Route(path = "/confignetRouter/ConfigWlan")
public class ConfigWlanActivity extends BaseHomeActivity {

    private static final String TAG = "ConfigWlanActivity";
    /**
     * Whether the password is shown as plain text; the eye icon's click handler reads it and then
     * flips it.
     */
    boolean isPwdShow = false;
    /**
     * Mixed list of String section headers or "no Wi-Fi" tips and ScanResult rows. onResult
     * rebuilds it, the adapter shows it, and item clicks index into it by position.
     */
    List<Object> items = new ArrayList<>();
    EditText mSsidName;
    EditText mSsidPassword;
    TextView mTextChoseWlan;
    TextView mTextUseWire;
    TextView mTextTips;
    ImageView mImgSee;
    Button mBtnNext;
    LinearLayout pwdLayout;
    TextView mWlanNameErrorTip;
    private LoadingDialog loadingDialog;
    /**
     * SSID of the last chosen or prefilled network that has no encryption, or empty.
     * afterTextChanged compares against it to show the password box again once the name is edited.
     */
    private String setName;
    /**
     * These fields are not private because the injector in the same package assigns them directly.
     */
    @Autowired
    String jumpType;

    @Autowired
    String oid;

    @Autowired
    String model;

    @Autowired
    String odm;

    @Autowired
    NetConfigAbility configAbility;

    /**
     * Comes from the NetConfig singleton, not from the configAbility extra. When it is null, 5G
     * stays off, the wired option is hidden and no tips are set.
     */
    private NetConfigAbility netConfigAbility;

    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private PermissionFlowManager flowManager;

    /**
     * Drives which SSID the prefill asks for, whether the chooser adds a 5G section, and whether a
     * name ending in "5G" gets a warning.
     */
    private boolean isSupport5G = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEvent to receive OnBindSuccess; it is matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.confignet_activity_configwlan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.confignet_string_configwlan_title);
        // Must run before the log and the jumpType check below; otherwise the routed fields are
        // still unset.
        ARouter.getInstance().inject(this);
        ZLog.d(TAG, "onCreate: jumpType = " + jumpType
                + "; oid = " + oid
                + "; model = " + model
                + "; odm = " + odm
                + "; configAbility = " + configAbility);

        // Only this jump type copies the extras into the shared device info; for any other type
        // they are only logged.
        if ("delay_discover".equals(jumpType)) {
            Utils.setCurDeviceInfo(jumpType, oid, model, odm, configAbility);
        }

        // Read after the branch above has run. It sets 5G support here, and initViews uses it for
        // the wired option and the tips.
        netConfigAbility = NetConfig.getInstance().getNetConfigAbility();
        ZLog.d(TAG, "onCreate: after setCurDeviceInfo, netConfigAbility = " + netConfigAbility);
        if (netConfigAbility != null) {
            isSupport5G = netConfigAbility.configFeature.isSupportWifi5G();
        }

        initViews();
    }

    // 初始化试图控件
    private void initViews() {
        mSsidName = findViewById(R.id.ssid_name);
        mSsidPassword = findViewById(R.id.ssid_password);
        mTextChoseWlan = findViewById(R.id.text_chose_wlan);
        mTextUseWire = findViewById(R.id.text_use_wire);
        mImgSee = findViewById(R.id.img_see);
        mBtnNext = findViewById(R.id.btn_next);
        mTextTips = findViewById(R.id.use_tips);
        pwdLayout = findViewById(R.id.pwd_layout);
        mWlanNameErrorTip = findViewById(R.id.wlan_name_error_tip);

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> flowManager.handlePermissionResult(isGranted));
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 当从系统设置返回时，尝试继续流程
                    PermissionFlowManager.PermissionFlowResultCallback callback = flowManager.getPendingCallback();
                    // A null callback means no flow was waiting on the settings screen, so nothing
                    // is restarted.
                    if (callback != null) {
                        flowManager.startFlow(callback);
                    }
                });

        flowManager = new PermissionFlowManager(this, permissionLauncher, settingsLauncher);
        flowManager.startFlow(new PermissionFlowManager.PermissionFlowResultCallback() {
            @Override
            public void onSuccess() {
                ZLog.d(TAG, "onSuccess: ");
                // 获取当前wlan，如果加密，显示密码框
                // 根据是否支持5G决定获取的wlan
                String currWlanName = Utils.getSsidName(getApplicationContext(), !isSupport5G);
                ZLog.d(TAG, "init wlan name = " + currWlanName);
                // Android reports "<unknown ssid>" when the name can't be read. Returning leaves
                // the name empty, so Next stays disabled.
                if ("<unknown ssid>".equalsIgnoreCase(currWlanName)) {
                    return;
                }
                boolean isEncrypted = Utils.isCurrentWifiEncrypted(getApplicationContext());
                // Only an open network is remembered, so that editing its name later brings back
                // the password box.
                if (!isEncrypted) {
                    setName = currWlanName;
                }
                // INVISIBLE rather than GONE, so the layout keeps the space of the password row.
                pwdLayout.setVisibility(isEncrypted ? View.VISIBLE : View.INVISIBLE);
                mSsidName.setText(currWlanName);
                resetBtnNextState();
                if (!TextUtils.isEmpty(currWlanName)) {
                    mSsidName.setSelection(mSsidName.getText().length());
                }
            }

            @Override
            public void onFailure(String reason) {
                ZLog.d(TAG, "onFailure: " + reason);
            }
        });

        mImgSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices use the state before it is flipped. When the password is hidden
                // (false), the click shows the "view_on" icon and plain text.
                mImgSee.setImageResource(isPwdShow ? R.drawable.confignet_view_off : R.drawable.confignet_view_on);
                mSsidPassword.setTransformationMethod(isPwdShow ?
                        PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                isPwdShow = !isPwdShow;
                mSsidPassword.postInvalidate();
                Editable text = mSsidPassword.getText();
                if (text != null) {
                    // Puts the caret back at the end of the password after the display mode
                    // changes.
                    Selection.setSelection(text, text.length());
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is sent even when its box is hidden; for an open network picked
                // from the list it is empty, because selectScanResult clears it.
                ARouter.getInstance()
                        .build("/confignetRouter/DeviceConnect")
                        .withString("ssid_name", String.valueOf(mSsidName.getText()))
                        .withString("ssid_password", String.valueOf(mSsidPassword.getText()))
                        .navigation();
            }
        });
        mTextChoseWlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the permission flow again before each scan, so a permission revoked
                        // in the meantime is requested again.
                        flowManager.startFlow(new PermissionFlowManager.PermissionFlowResultCallback() {
                            @Override
                            public void onSuccess() {
                                ZLog.d(TAG, "onSuccess: get wifi list");
                                // Not cancelable, and only onWifiListReady or onDestroy removes it,
                                // so it stays up until the list callback arrives.
                                showLoadingDialog(getString(R.string.config_string_configwlan_select_wifi_tip), false);
                                NetConfig.getInstance().getConfignetWifiList(new GetWifiListCallback() {

                                    @Override
                                    public void onResult(List<ScanResult> wifiList2G, List<ScanResult> wifiList5G) {
                                        ZLog.d(TAG, "getConfignetWifiList onResult: 2.4G=" + (wifiList2G != null ? wifiList2G.size() : 0) + ", 5G=" + (wifiList5G != null ? wifiList5G.size() : 0));
                                        // Order with 5G support: 5G header, 5G rows or tip, 2.4G
                                        // header, 2.4G rows or tip. Example: three 5G results and
                                        // no 2.4G results give [msg1, r, r, r, msg2, tip], six
                                        // items in all.
                                        items.clear();
                                        String tip = getString(R.string.config_string_configwlan_no_wifi);
                                        if (isSupport5G) {
                                            items.add(getString(R.string.config_string_configwlan_dialog_msg1));
                                            if (wifiList5G != null && !wifiList5G.isEmpty()) {
                                                items.addAll(wifiList5G);
                                            } else {
                                                items.add(tip);
                                            }
                                        }
                                        items.add(getString(isSupport5G ? R.string.config_string_configwlan_dialog_msg2 : R.string.config_string_configwlan_dialog_msg));
                                        if (wifiList2G != null && !wifiList2G.isEmpty()) {
                                            items.addAll(wifiList2G);
                                        } else {
                                            items.add(tip);
                                        }
                                        // Runs on the UI thread through the view's handler, 500 ms
                                        // after the result, and swaps the loading dialog for the
                                        // list dialog, unless the screen is gone by then.
                                        mTextChoseWlan.postDelayed(() -> {
                                            if (!isDestroyed()) {
                                                onWifiListReady();
                                            }
                                        }, 500);
                                    }

                                    // Swaps the loading dialog for the list dialog; it is called
                                    // only from the delayed post above, and only if the activity
                                    // is still alive.
                                    public final void onWifiListReady() {
                                        removeLoadingDialog();
                                        showScanWlanListDialog();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String reason) {
                                ZLog.d(TAG, "onFailure: " + reason);
                            }
                        });
                    }
                });
        mSsidName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 选中未加密Wlan后名称被修改，需要恢复密码框显示
                if (!TextUtils.isEmpty(setName) && !setName.equals(s.toString())) {
                    setName = "";
                    pwdLayout.setVisibility(View.VISIBLE);
                }
                resetBtnNextState();
                String ssid = s != null ? s.toString() : "";
                if (!TextUtils.isEmpty(ssid)) {
                    // Matching ignores case, so "Office_5G" and "home5g" both match. The warning
                    // shows only when the device lacks 5G support; an empty name always hides it.
                    if (!ssid.toLowerCase().endsWith("5g") || isSupport5G) {
                        mWlanNameErrorTip.setVisibility(View.GONE);
                    } else {
                        mWlanNameErrorTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    mWlanNameErrorTip.setVisibility(View.GONE);
                }
            }
        });
        mSsidPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetBtnNextState();
            }
        });
        mSsidPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ZLog.d(TAG, "onEditorAction: actionId = " + actionId + "; " + event);
                // Hardware Enter usually arrives as IME_ACTION_UNSPECIFIED together with a
                // KeyEvent, while the soft keyboard's Next action sends IME_ACTION_NEXT.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mBtnNext.getWindowToken(), 0);

                    resetBtnNextState();
                    // 按键抬起且下一步可用时，直接触发下一步
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP && mBtnNext.isEnabled()) {
                        mBtnNext.performClick();
                    }
                    // Returning true consumes the action so the default focus move doesn't happen.
                    return true;
                }
                return false;
            }
        });

        mTextUseWire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the jump type kept by NetConfig, not the injected field.
                if ("delay_discover".equals(NetConfig.getInstance().getJumpType())) {
                    NetConfigAbility ability = NetConfig.getInstance().getNetConfigAbility();
                    //延迟发现 跳配置有线
                    ARouter.getInstance()
                            .build("/confignetRouter/ConfigWire")
                            .withString("oid", ability != null ? ability.oid : "")
                            .withString("model", NetConfig.getInstance().getCurModel())
                            .navigation();
                } else {
                    // 先发送intent到显示二维码页面
                    Intent intent = new Intent("com.talletia.smarthome.action.capture");
                    intent.putExtra("type", "1");
                    intent.putExtra("obtainQR", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // One tip line per limit, each ending in "\n". Example: no 5G and wired support gives two
        // lines, and full 5G with no wire gives an empty text.
        if (netConfigAbility != null) {
            mTextUseWire.setVisibility(netConfigAbility.configFeature.isSupportWire() ? View.VISIBLE : View.INVISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            if (!netConfigAbility.configFeature.isSupportWifi5G()) {
                stringBuilder.append(getString(R.string.confignet_string_configwlan_support_wlan)).append("\n");
            }
            if (netConfigAbility.configFeature.isSupportWire()) {
                stringBuilder.append(getString(R.string.confignet_string_configwlan_support_wire)).append("\n");
            }
            mTextTips.setText(stringBuilder);
        } else {
            mTextUseWire.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dismisses and drops the dialog so that the next showLoadingDialog builds a new one; a second
     * call does nothing.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    // 根据用户输入情况，重置下一步按钮状态
    private void resetBtnNextState() {
        // Only the name length gates Next, so an empty password is allowed, as for open networks.
        int nameLen = mSsidName.getText().length();
        mBtnNext.setEnabled(nameLen > 0);
    }

    /**
     * 显示正在加载提示弹窗
     *
     * @param msg         提示语
     * @param cancelabled 是否可取消告警框
     */
    private void showLoadingDialog(String msg, boolean cancelabled) {
        // Reuses the current dialog if one is still held; cancelability is set after show, on
        // every call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelabled);
    }

    private void showScanWlanListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.config_string_configwlan_dialog_title);
        View view = LayoutInflater.from(this).inflate(R.layout.show_scan_wlan_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ScanWlanAdapter adapter = new ScanWlanAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        builder.setContentView(view);
        AppCompatDialog alertDialog = builder.create();
        // More than ten rows caps the dialog at 80% of the screen height. For example, a 2000 px
        // screen gives 1600 px; shorter lists keep their natural height.
        if (items.size() > 10) {
            Window dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        TextView textView = alertDialog.findViewById(R.id.alert_message);
        // Drops the minimum height of the alert's message view when there are rows to show.
        if (null != textView && items.size() > 0) {
            textView.setMinHeight(0);
            textView.setMinimumHeight(0);
        }

        // Set after show; the adapter keeps the listener for all later clicks.
        adapter.setOnItemClickListener(new ScanWlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ZLog.d(TAG, "showScanWlanListDialog item click in position " + position);
                // Header and tip rows are Strings: they change nothing, but they still close the
                // dialog.
                Object object = items.get(position);
                if (object instanceof ScanResult) {
                    // Posted, so the fields update on a later pass of the UI message loop, after
                    // the dismiss below.
                    mSsidName.post(() -> selectScanResult(object));
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            public final void selectScanResult(Object object) {
                // The same rule as the prefill: only an open network hides the password box and is
                // remembered in setName.
                boolean isEncrypted = Utils.isWifiEncrypted((ScanResult) object);
                String ssid = ((ScanResult) object).SSID;
                if (!isEncrypted) {
                    setName = ssid;
                }
                pwdLayout.setVisibility(isEncrypted ? View.VISIBLE : View.INVISIBLE);
                // setText also fires afterTextChanged. Because setName was set just before, a
                // matching open network keeps the password box hidden.
                mSsidName.setText(ssid);
                if (!TextUtils.isEmpty(ssid)) {
                    mSsidName.setSelection(ssid.length());
                }
                // Clears any password typed for a network chosen earlier.
                mSsidPassword.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a loading dialog that may still be showing, so that it does not outlive the
        // activity.
        removeLoadingDialog();
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread; the screen closes as soon as
     * a bind succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess onBindSuccess) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }

}
