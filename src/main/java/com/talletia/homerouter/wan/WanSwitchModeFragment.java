/*
 * Lets the user pick how the device connects upstream (PPPoE, DHCP, static address, bridge or
 * wireless repeating, numbered 1 to 5) and sends that choice to the current router. onCreate reads
 * the starting values from the activity intent's "bundle" extra. onCreateView builds the view,
 * prefills the matching fields and selects the spinner entry. The connect button validates the
 * visible form and sends a request through the WAN manager or a direct device call; replies come
 * back as Messages to UIHandler, which either polls the connection status through the delayed
 * runnable or shows the outcome. Repeating mode instead triggers a band scan and moves on to the
 * access point selection screen.
 */
package com.talletia.homerouter.wan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.slui.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.CPEWANManage.CPEWAN;
import lib.zte.router.business.CPEWANManage.WANErrorDesc;
import lib.zte.router.business.CPEWANManage.WANStatus;
import lib.zte.router.business.CPEWANManage.WANV4Status;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONObject;

public class WanSwitchModeFragment extends Fragment {

    /**
     * Scan band codes kept in type and sent as the scan frequency in repeating mode: imgChannel
     * stores 3, imgChannel24 stores 1 and imgChannel5 stores 2.
     */
    public static final int CHANNEL24AND5G = 3;
    public static final int CHANNEL24G = 1;
    public static final int CHANNEL5G = 2;
    private static final String TAG = "WanSwitchModeFragment";
    /**
     * Runs the delayed status polls; a no-argument Handler binds to the looper of the thread that
     * creates the fragment.
     */
    private final Handler timehandler = new Handler();
    private EditText etIP;
    private EditText etMask;
    private EditText etGateway;
    private EditText etPreferredDomain;
    private EditText etSpare;
    private EditText etUsername;
    private EditText etPwd;
    private LinearLayout llWirelessRepeating;
    private RadioButton imgChannel;
    private RadioButton imgChannel5;
    private RadioButton imgChannel24;
    private RelativeLayout rlChannel;
    private RelativeLayout rlChannel5;
    private RelativeLayout rlChannel24;
    private ToggleButton tbtnConfigSync;
    private Spinner spNetMode;
    private TextView tvErrIP;
    private TextView tvErrMask;
    private TextView tvErrGateway;
    private TextView tvErrPreferredDomain;
    private TextView tvErrSpare;
    private TextView tvErrUsername;
    private TextView tvErrPwd;
    private Button btnConnect;
    private LinearLayout llStaticConfig;
    private LinearLayout llPPPoEConfig;
    /**
     * 1-based mode of the form on screen (1 PPPoE, 2 DHCP, 3 static, 4 bridge, 5 repeating). In
     * onCreateView it briefly holds a 0-based spinner index until showWANItem overwrites it.
     */
    private int m_curWANMode;
    private CPEDevice m_curCpeDev;
    private CPEWANManage m_WANManage;
    private LoadingDialog loadingDialog;
    /**
     * Counts the status polls made while the link is still connecting; reset to 0 once
     * onWANStatusQuery reaches a final result.
     */
    private int reTryGetResult;
    /**
     * Text of the username or password field, captured just before each edit and shared by both
     * watchers. Only the field being typed in fires its watcher, so the value belongs to that
     * field, and it is put back when the field grows past 64 characters.
     */
    private String m_beforechange;
    /**
     * Starting values read from the intent bundle in onCreate; m_mode is 1-based like
     * m_curWANMode. Each one keeps its default (0 or null) if the bundle is missing.
     */
    private int m_mode;
    private String m_username;
    private String m_password;
    private String m_ip;
    private String m_mask;
    private String m_gateway;
    private String m_dns1;
    private String m_dns2;
    private int m_repeater;
    /**
     * Receives every reply in this fragment as a Message, with arg1 2 for a set result and 3 for a
     * status query, so the UI work runs on the looper UIHandler was created on.
     */
    private Handler m_Wanhandler;
    private Boolean m_bWanDualEnable;
    /**
     * Selected scan band, one of the CHANNEL constants; it starts at 3 (both bands) until a radio
     * button is checked.
     */
    private int type = 3;
    /**
     * Reply handler for the enableScanFrequence call made when connecting in repeating mode. A
     * null result, a non-OK result type, no response body or a false parsed result each show the
     * trigger failure toast and stop here.
     */
    private ZCallback setScanTriggerCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {// 设置测试扫描触发标志成功
            if ((result == null) || !(ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe) ||
                    (result.response == null) || !ZResponse.parseResponse(result.response).getResult()) {
                Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ap_trigger), Toast.LENGTH_SHORT).show();
                return;
            }
            // With sync on, the connect handler has already opened the AP selection screen.
            if (tbtnConfigSync.isChecked()) {
                return;
            }
            // Requires fragment arguments. Their "content" entry and the sync switch state (off
            // here) are passed to the AP selection screen.
            Bundle bundle = new Bundle();
            bundle.putString("content", getArguments().getString("content"));
            bundle.putBoolean("isSync", tbtnConfigSync.isChecked());
            bundle.putString("title", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_repeatmode));
            bundle.putBoolean("isWan", true);
            BaseActivity.startActivity(getActivity(), RouterAPSelectFragment.class.getCanonicalName(), bundle, true);
        }
    };
    /**
     * Polls the device once for the current WAN state; GetWanResultConfigListener turns the reply
     * into an arg1 = 3 message for onWANStatusQuery. It is posted 3 s after a successful set, and
     * again every 2 s while the link is still connecting.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                //这里尝试获取获取连接结果
                m_WANManage.tryGetWANConfigStatus(new GetWanResultConfigListener(m_Wanhandler)); // 获取远程WAN的连接结果
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds the widgets and their listeners from the inflated layout. It must run before any other
     * method touches the view fields, and it needs m_bWanDualEnable and m_repeater already read
     * from the bundle.
     */
    private void initView(View container) {
        Spinner spinner1 = container.findViewById(R.id.spinner_net_mode);
        Spinner spinner2 = container.findViewById(R.id.spinner_net_mode_containrepeater);
        Spinner spinner3 = container.findViewById(R.id.spinner_net_mode_router);
        // The layout holds three spinners, and only one is shown and bound to spNetMode. The
        // dual-enable spinner is used first; otherwise the repeater spinner is used when
        // m_repeater is 1; otherwise the plain spinner is used.
        if (m_bWanDualEnable) {
            spinner1.setVisibility(View.GONE);
            spinner2.setVisibility(View.GONE);
            spinner3.setVisibility(View.VISIBLE);

            spNetMode = spinner3;
        } else {
            if (1 == m_repeater) {
                spinner2.setVisibility(View.VISIBLE);
                spinner1.setVisibility(View.GONE);
                spinner3.setVisibility(View.GONE);

                spNetMode = spinner2;
            } else {
                spinner1.setVisibility(View.VISIBLE);
                spinner2.setVisibility(View.GONE);
                spinner3.setVisibility(View.GONE);

                spNetMode = spinner1;
            }
        }

        llStaticConfig = container.findViewById(R.id.ll_static_config);
        llPPPoEConfig = container.findViewById(R.id.ll_pppoe_config);
        llWirelessRepeating = container.findViewById(R.id.ll_wireless_repeating);
        rlChannel = container.findViewById(R.id.rl_channel);
        rlChannel5 = container.findViewById(R.id.rl_channel5);
        rlChannel24 = container.findViewById(R.id.rl_channel24);
        /**IP*/
        etIP = container.findViewById(R.id.et_ip);
        // Each address field is validated again after every change, so the error label under it
        // follows the text as it is typed; this also fires when onCreateView fills the fields from
        // the bundle.
        etIP.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyIP();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        /**子网掩码*/
        etMask = container.findViewById(R.id.et_mask);
        etMask.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyMask();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        /**网关*/
        etGateway = container.findViewById(R.id.et_gateway);
        etGateway.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyGateway();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        /**首选域名*/
        etPreferredDomain = container.findViewById(R.id.et_preferred_domain);
        etPreferredDomain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyDNS1();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        /**备用域名*/
        etSpare = container.findViewById(R.id.et_spare);
        etSpare.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyDNS2();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        /**用户名*/
        etUsername = container.findViewById(R.id.et_username);
        etUsername.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Shows the label whenever the field is empty, although varifyPPPName right after
                // sets its visibility and text again.
                tvErrUsername.setVisibility((s.length() > 0) ? View.GONE : View.VISIBLE);
                varifyPPPName();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Captures the text before the edit so varifyPPPName can put it back when the new
                // text is over 64 characters.
                m_beforechange = etUsername.getText().toString();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        /**密码*/
        etPwd = container.findViewById(R.id.et_pwd);
        etPwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                varifyPPPPwd();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                m_beforechange = etPwd.getText().toString();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        tvErrIP = container.findViewById(R.id.tv_error_ip);
        tvErrMask = container.findViewById(R.id.tv_error_mask);
        tvErrGateway = container.findViewById(R.id.tv_error_gateway);
        tvErrPreferredDomain = container.findViewById(R.id.tv_error_preferred_domain);
        tvErrSpare = container.findViewById(R.id.tv_error_spare);
        tvErrUsername = container.findViewById(R.id.tv_error_username);
        tvErrPwd = container.findViewById(R.id.tv_error_pwd);

        /** 通道*/
        imgChannel = container.findViewById(R.id.img_channel);
        imgChannel5 = container.findViewById(R.id.img_channel5);
        imgChannel24 = container.findViewById(R.id.img_channel24);

        /**同步指定项配置*/
        tbtnConfigSync = container.findViewById(R.id.tb_config_sync);

        btnConnect = container.findViewById(R.id.btn_connect);
        // Nothing is sent unless varifyAll passes for the current mode.
        btnConnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!varifyAll()) {
                    return;
                }
                CPEWAN cpeWan = null;
                // Maps the 1-based mode to a request; only PPPoE and static carry field values,
                // and these are trimmed. A mode outside 1 to 5 leaves cpeWan null, and the LAN
                // branch below then sends nothing.
                if (1 == m_curWANMode) {
                    cpeWan = new CPEWAN(CPEWANManage.WANType.PPPoE);
                    cpeWan.setUserName(etUsername.getText().toString().trim());
                    cpeWan.setPasswrod(etPwd.getText().toString().trim());
                } else if (2 == m_curWANMode) {
                    cpeWan = new CPEWAN(CPEWANManage.WANType.DHCP);
                } else if (3 == m_curWANMode) {
                    cpeWan = new CPEWAN(CPEWANManage.WANType.Static);
                    cpeWan.setIPAddress(etIP.getText().toString().trim());
                    cpeWan.setGateway(etGateway.getText().toString().trim());
                    cpeWan.setSubnetMask(etMask.getText().toString().trim());
                    cpeWan.setDns1(etPreferredDomain.getText().toString().trim());
                    cpeWan.setDns2(etSpare.getText().toString().trim());
                } else if (4 == m_curWANMode) {
                    cpeWan = new CPEWAN(CPEWANManage.WANType.Bridge);
                } else if (5 == m_curWANMode) {
                    cpeWan = new CPEWAN(CPEWANManage.WANType.WifiRepeating);
                }

                Log.d(TAG, "WanSwitchModeFragment m_curWANMode:" + m_curWANMode);
                // Repeating mode makes two device calls: first the chosen band code, then the
                // enable flag, whose reply goes to setScanTriggerCallback.
                if (5 == m_curWANMode) {
                    // The band code is sent as its decimal string; for example, type 1 becomes
                    // "1".
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setScanFrequence(null, String.valueOf(type)), null, 10, false, true);
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.enableScanFrequence(null, "true"),
                            RouterWorkThread.getInstance().getMyHandler(setScanTriggerCallback) , 10, false, true);

                    // With the sync switch on, the AP selection screen opens at once with isSync
                    // true. Otherwise the fragment leaves the screen, and setScanTriggerCallback
                    // opens the selection screen once the trigger succeeds. Both paths need
                    // fragment arguments holding "content".
                    if (tbtnConfigSync.isChecked()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", getArguments().getString("content"));
                        bundle.putBoolean("isSync", true);
                        bundle.putString("title", BaseActivity.getAPPContext().getResources().getString(R.string.router_mode_ap));
                        BaseActivity.startActivity(getActivity(), RouterAPSelectFragment.class.getCanonicalName(),WanSwitchModeFragment.class.getCanonicalName(), bundle, true);
                    } else
                    {
                        getActivity().onBackPressed();
                    }
                } else {
                    // The other modes are sent only when a current device was found in
                    // onCreateView; with none, the click does nothing. A device outside the LAN
                    // gets only a toast.
                    if (m_curCpeDev != null) {
                        if (m_curCpeDev.IsInLAN() && (cpeWan != null)) {
                            // The loading dialog stays up until a failed set or onWANStatusQuery
                            // removes it.
                            loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_waiting));
                                // Bridge mode uses a direct device call instead of the WAN
                                // manager. It turns the reply itself into the same arg1 = 2
                                // message that SetWanConfigListener would send, with arg2 1 for
                                // success and 2 for any failure.
                                if (4 == m_curWANMode) {
                                 //桥接模式连接
                                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setBridgeJson(null, Integer.valueOf(1)),
                                    RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                                    @Override
                                    public void handleMessage(ZNetResult result) {
                                    Message msg = m_Wanhandler.obtainMessage();
                                    msg.arg1 = 2;
                                    if ((result != null) && ZNetResult.RESULT_TYPE.RESULT_OK ==
                                    result.resultTpe && (result.response != null)) {
                                    ZResponse zrsp = ZResponse.parseResponse(result.response);
                                    if (zrsp.getResult()) {
                                        msg.arg2 = 1;
                                    } else {
                                        msg.arg2 = 2;
                                    }
                                    } else {
                                    msg.arg2 = 2;
                                    }
                                    m_Wanhandler.sendMessage(msg);
                                    }
                                    }) , 10, true, false);
                                    } else {
                                        // The listener posts arg1 = 2 with arg2 set to 1 or 0 and
                                        // the error text, which UIHandler hands to
                                        // showUiBySetWanConfig.
                                        m_WANManage.trySetWANConfig(cpeWan, new SetWanConfigListener(m_Wanhandler));
                                    }
                            } else {
                                Toast.makeText(getActivity(),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_option_notify),
                                        Toast.LENGTH_LONG).show();
                            }
                    }
                }
            }
        });
        // Spinner positions are 0-based and modes are 1-based, so position 2 shows the static form
        // as mode 3.
        spNetMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "WanSwitchModeFragment spNetMode.setOnItemSelectedListener position+1:" + (position + 1));
                showWANItem(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The three band buttons act as one group: checking one stores its code in type and
        // unchecks the other two. The unchecking calls back with isChecked false and changes
        // nothing.
        imgChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = CHANNEL24AND5G;
                    imgChannel24.setChecked(false);
                    imgChannel5.setChecked(false);
                }
            }
        });

        imgChannel24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = CHANNEL24G;
                    imgChannel.setChecked(false);
                    imgChannel5.setChecked(false);
                }
            }
        });
        imgChannel5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = CHANNEL5G;
                    imgChannel24.setChecked(false);
                    imgChannel.setChecked(false);
                }
            }
        });
    }

    public static boolean isIPv4Address(String IPv4) {
        String check = "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(IPv4);
        return matcher.matches();
    }

    public static WanSwitchModeFragment newInstance() {
        return new WanSwitchModeFragment();
    }

    /**
     * Handles an arg1 = 2 message. On success the dialog text changes to the connecting message
     * and the first status poll runs 3 s later; on failure the dialog is removed and a failure
     * toast is shown.
     */
    private void showUiBySetWanConfig(Boolean result, String error) {

        if (result) {

            timehandler.postDelayed(runnable, 3000);
            loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_connect_internet));

        } else {
            BaseActivity.removeLoadingDialog(loadingDialog);
            Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_setwan_fault),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles each status poll reply (arg1 = 3). A null reply or any final state removes the
     * loading dialog, shows a toast and resets reTryGetResult; only a link still connecting or
     * authenticating with no error is polled again. Exceptions are printed and swallowed, and the
     * dialog and counter then stay as they were.
     */
    public void onWANStatusQuery(CPEWAN cpeWan) {
        try {
            {
                if (cpeWan != null) {
                    String[] strErr = {
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_connetting),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_isptimeout),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_userdisconnect),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_cablefail),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_nameorpwd),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_unknown)};
                    WANV4Status status = cpeWan.getWANV4Status();
                    WANErrorDesc errorDesc = cpeWan.getWANErrorDesc();
                    WANStatus curStatus = cpeWan.getWANStatus();
                    if (status == CPEWANManage.WANV4Status.CONNECTED) {
                        BaseActivity.removeLoadingDialog(loadingDialog);
                        Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_setwan_ok),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // 判断状态是否正在连接，尝试是否能拿正确的结果
                        if (reTryGetResult < 3 && errorDesc == WANErrorDesc.ERROR_NONE &&
                                (curStatus == WANStatus.IN_CONNECTING
                                        || curStatus == WANStatus.IN_AUTHENTICATION)) {
                            timehandler.postDelayed(runnable, 2000);
                            reTryGetResult++;
                            return;
                        } else {

                            BaseActivity.removeLoadingDialog(loadingDialog);
                            // The error's numeric value indexes the six messages above in order,
                            // so it must be 0 to 5; any other value throws into the catch below.
                            Toast.makeText(getActivity(), strErr[errorDesc.getWANErrorValue()],
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    BaseActivity.removeLoadingDialog(loadingDialog);
                    Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_dataobtain),
                            Toast.LENGTH_LONG).show();
                }
                reTryGetResult = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the 1-based mode and shows only that mode's panel: 1 PPPoE, 3 static, 5 repeating;
     * modes 2 and 4 show no fields. The button label is reset first, so leaving repeating mode
     * takes back its next-step label.
     */
    private void showWANItem(int val) {
        m_curWANMode = val;
        llPPPoEConfig.setVisibility(View.GONE);
        llStaticConfig.setVisibility(View.GONE);
        llWirelessRepeating.setVisibility(View.GONE);
        btnConnect.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_switchmode_connect));
        if (1 == val) {

            llPPPoEConfig.setVisibility(View.VISIBLE);
        } else if (3 == val) {

            llStaticConfig.setVisibility(View.VISIBLE);
        } else if (5 == val) {
            llWirelessRepeating.setVisibility(View.VISIBLE);
            btnConnect.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_next));
        }
    }

    /**
     * 判断输入的首选DNS是否是ipv4地址，为空时不校验
     */
    private boolean varifyDNS1() {
        String domain = etPreferredDomain.getText().toString().trim();
        if (!isRequired(domain)) {
            return true;
        }
        if (!isIPv4Address(domain)) {
            etPreferredDomain.requestFocus();
            tvErrPreferredDomain.setVisibility(View.VISIBLE);
            tvErrPreferredDomain.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_mdomian));
            return false;
        } else {
            tvErrPreferredDomain.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * 判断输入的备用DNS是否是ipv4地址，为空时不校验
     */
    private boolean varifyDNS2() {
        String domain = etSpare.getText().toString().trim();
        if (!isRequired(domain)) {
            return true;
        }
        if (!isIPv4Address(domain)) {
            etSpare.requestFocus();
            tvErrSpare.setVisibility(View.VISIBLE);
            tvErrSpare.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_spare));
            return false;
        } else {
            tvErrSpare.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * gateway
     * 查看输入的ip地址是否有效，返回的是boolean
     */
    private boolean varifyGateway() {
        // Gateway, IP and mask are required: an empty field fails the regex and shows its error. A
        // failing field takes focus, so in varifyAll the first failing field ends up focused.
        String ipAddress = this.etGateway.getText().toString().trim();
        if (!isIPv4Address(ipAddress)) {
            etGateway.requestFocus();
            tvErrGateway.setVisibility(View.VISIBLE);
            tvErrGateway.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_gateway));
            return false;
        } else {
            tvErrGateway.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * ip
     * 查看输入的ip地址是否有效，返回的是boolean
     */
    private boolean varifyIP() {

        String ipAddress = this.etIP.getText().toString().trim();
        if (!isIPv4Address(ipAddress)) {
            etIP.requestFocus();
            tvErrIP.setVisibility(View.VISIBLE);
            tvErrIP.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_ip));
            return false;
        } else {
            tvErrIP.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * mask
     * 查看输入的ip地址是否有效，返回的是boolean
     */
    private boolean varifyMask() {
        String ipAddress = this.etMask.getText().toString().trim();
        if (!isIPv4Address(ipAddress)) {
            etMask.requestFocus();
            tvErrMask.setVisibility(View.VISIBLE);
            tvErrMask.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_mask));
            return false;
        } else {
            tvErrMask.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * name
     */
    private boolean varifyPPPName() {
        String name = this.etUsername.getText().toString().trim();
        if (!isRequired(name)) {
            etUsername.requestFocus();
            tvErrUsername.setVisibility(View.VISIBLE);
            tvErrUsername.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_name_notnull));
            return false;
        } else if (!isASCII(name)) {
            etUsername.requestFocus();
            tvErrUsername.setVisibility(View.VISIBLE);
            tvErrUsername.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_name_ascii));
            return false;
        } else if (name.length() > 64) {
            // Too-long input is undone by putting back the text saved in beforeTextChanged and
            // moving the cursor to its end. That setText runs the watcher again, which validates
            // the restored text and may hide the label, so the label is shown again after it.
            etUsername.setText(m_beforechange);
            etUsername.setSelection(etUsername.getText().toString().length());
            tvErrUsername.setVisibility(View.VISIBLE);
            tvErrUsername.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
            return false;
        } else {
            tvErrUsername.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * password
     */
    private boolean varifyPPPPwd() {
        // Unlike the name, an empty password passes, because isASCII returns true for an empty
        // string; the same 64-character limit and restore apply.
        String pwd = this.etPwd.getText().toString().trim();
        if (!isASCII(pwd)) {
            etPwd.requestFocus();
            tvErrPwd.setVisibility(View.VISIBLE);
            tvErrPwd.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_swichmode_check_pwd_ascii));
            return false;
        } else if (pwd.length() > 64) {
            etPwd.setText(m_beforechange);
            etPwd.setSelection(etPwd.getText().toString().length());
            tvErrPwd.setVisibility(View.VISIBLE);
            tvErrPwd.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
            return false;
        } else {
            tvErrPwd.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * 判断是否只含有ascii码
     *
     * @param str
     * @return true只含有ASCII, false含有其他字符
     */
    public boolean isASCII(String str) {
        // Every char must lie in 0x20 to 0x7E, the printable ASCII range from space to '~'. Tab,
        // newline and any non-ASCII char fail, and the empty string passes.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 0x0020 || c > 0x007e) // 不在空格字符到~字符范围内
                return false;
        }
        return true;
    }

    /**
     * @param str
     * @return the judge result
     * @title: isRequired
     * @description: 判空
     */
    public boolean isRequired(String str) {
        // True for any non-empty string; a null argument also returns true, because
        // equalsIgnoreCase(null) returns false.
        return !"".equalsIgnoreCase(str);
    }

    /**
     * @param str
     * @param min
     * @param max
     * @return the Comparison Results
     * @title: lengthRange
     * @description: 比较长度
     */
    public boolean lengthRange(String str, int min, int max) {
        // Both bounds are inclusive: lengthRange("abc", 1, 3) is true and lengthRange("abc", 4,
        // 10) is false.
        int len = str.length();
        if (len > max || len < min) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the starting state from the activity's intent, not from fragment arguments; if the
        // "bundle" extra is absent, every field keeps its default.
        Bundle bundle = this.getActivity().getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            m_mode = bundle.getInt("wanmode");
            m_username = bundle.getString("username");
            m_password = bundle.getString("password");
            m_ip = bundle.getString("ip");
            m_mask = bundle.getString("mask");
            m_gateway = bundle.getString("gateway");
            m_dns1 = bundle.getString("dns1");
            m_dns2 = bundle.getString("dns2");
            m_repeater = bundle.getInt("repeater");
            m_bWanDualEnable = bundle.getBoolean("wandualenable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) (getActivity())).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_switchmode));

        View view = inflater.inflate(R.layout.hrouter_fragment_wan_switchmode, container, false);
        // The device and WAN manager are looked up once per view creation and used by the connect
        // handler and the poll runnable.
        m_curCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        m_Wanhandler = new UIHandler();

        initView(view);

        // m_mode is 1-based and the spinner is 0-based. For m_mode 3 the index is 2: the static
        // fields are filled, the spinner is set to position 2, and showWANItem(3) sets
        // m_curWANMode back to 3. The same index test picks PPPoE at 0.
        m_curWANMode = m_mode - 1;

        Log.d(TAG, "WanSwitchModeFragment m_curWANMode:" + m_curWANMode + ",m_mode:" + m_mode);

        if (m_curWANMode == 0) {

            // Filling the fields fires their watchers, so stored values that fail validation show
            // their error labels straight away.
            etUsername.setText(m_username);
            etPwd.setText(m_password);
        } else if (2 == m_curWANMode) {

            etIP.setText(m_ip);
            etMask.setText(m_mask);
            etGateway.setText(m_gateway);
            etPreferredDomain.setText(m_dns1);
            etSpare.setText(m_dns2);
        }

        spNetMode.setSelection(m_curWANMode);
        showWANItem(m_mode);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only PPPoE (1) and static (3) have fields to check, and the other modes pass. The && chains
     * stop at the first failure, so only that field's label is updated and that field keeps focus.
     */
    public boolean varifyAll() {
        if (1 == m_curWANMode) {

            if (!(varifyPPPName() && varifyPPPPwd())) {
                return false;
            }
        } else if (3 == m_curWANMode) {
            if (!(varifyIP() && varifyMask() && varifyGateway() && varifyDNS1() && varifyDNS2())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the looper of the thread that built it in onCreateView and dispatches on arg1; other
     * arg1 values are ignored.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 2: {
                    Boolean bSet = false;
                    // Success only when arg2 is 1; the bridge path's 2 and the listener's 0 both
                    // count as failure.
                    if (msg.arg2 == 1) {
                        bSet = true;
                    }

                    if (msg.obj != null) {
                        showUiBySetWanConfig(bSet, (String) msg.obj);
                    } else {
                        showUiBySetWanConfig(bSet, null);
                    }
                }
                break;
                case 3: {
                    CPEWAN cpeWan = (CPEWAN) msg.obj;
                    onWANStatusQuery(cpeWan);
                }
                break;
            }
        }
    }

    /**
     * Turns the WAN manager's set result into an arg1 = 2 message on the given handler, with arg2
     * 1 for success or 0 for failure and the error text in obj.
     */
    public class SetWanConfigListener implements CPEWANManage.SetWANConfigListener {
        public Handler setWanHandler;

        public SetWanConfigListener(Handler handler) {
            setWanHandler = handler;
        }

        @Override
        public void onSetWANConfigResult(boolean b, String error) {
            Message msg = setWanHandler.obtainMessage();
            msg.arg1 = 2;
            msg.arg2 = b ? 1 : 0;
            msg.obj = error;
            setWanHandler.sendMessage(msg);
        }
    }

    /**
     * Turns the WAN manager's status reply into an arg1 = 3 message that carries the CPEWAN, which
     * may be null, for onWANStatusQuery.
     */
    public class GetWanResultConfigListener implements CPEWANManage.GetWANConfigListener {
        public Handler getWanResultHandler;

        public GetWanResultConfigListener(Handler handler) {
            getWanResultHandler = handler;
        }

        @Override
        public void onGetWANConfig(CPEWANManage.CPEWAN cpeWan) {
            Message msg = getWanResultHandler.obtainMessage();
            msg.obj = cpeWan;
            msg.arg1 = 3;
            getWanResultHandler.sendMessage(msg);
        }
    }
}
