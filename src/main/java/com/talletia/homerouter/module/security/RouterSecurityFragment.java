/*
 * Shows the router's security settings as four toggles (internet protection, port scan, admin
 * password, Wi-Fi password) plus a strength verdict for the admin and Wi-Fi passwords. Each
 * onResume starts a chain: WLAN info is fetched first, its listener records which bands have an
 * SSID and posts GET_WIFI or ERROR, and GET_WIFI then fetches the security info, whose listener
 * posts GET or NOT_SUPPORT. All listener results go through RefreshHandler, which is the only
 * place the views change after a fetch. Toggling a switch sends one setting and shows a blocking
 * dialog until the SET result, which on failure flips that switch back. The isFirst flag, shared
 * by every toggle listener, keeps toggles set from code from sending settings.
 */
package com.talletia.homerouter.module.security;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.safe.AdminPasswordFragment;
import com.talletia.homerouter.wifi.WifiFragment;
import com.talletia.slui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

/**
 * Fragment hosted by a BaseActivity, since onCreateView casts its activity to that type.
 */
public class RouterSecurityFragment extends Fragment {
    private final String TAG = RouterSecurityFragment.class.getSimpleName();

    /**
     * Message codes for RefreshHandler. ERROR shares the failure case with NOT_SUPPORT there.
     */
    private final int GET = 0;
    private final int SET = 1;
    private final int NOT_SUPPORT = 2;
    /**
     * GET_WIFI is posted once WLAN info shows at least one band with an SSID, and it triggers the
     * security-info request; ERROR is posted when neither band has one.
     */
    private final int GET_WIFI = 3;
    private final int ERROR = 4;

    private LinearLayout loadingLayout;
    private ImageView loadingIV;
    private TextView loadingTV;
    private ScrollView scrollView;
    private AnimationDrawable loadingDrawable;

    private ToggleButton buttonInternet;
    private ToggleButton buttonPort;
    private ToggleButton buttonAdmin;
    private ToggleButton buttonWifi;
    /**
     * Toggle whose change is waiting for its SET result; RefreshHandler flips this one back if the
     * router rejects the setting.
     */
    private ToggleButton isCheckedButton;
    private TextView tipInternet;
    private TextView tipPort;
    private TextView tipAdmin;
    private TextView tipWifi;
    private LinearLayout lyInternet;
    private LinearLayout lyPort;
    private LinearLayout lyAdmin;
    private LinearLayout lyWifi;

    private TextView detailTextAdmin;
    private TextView detailTextWifi;
    private TextView protectAdmin;
    private TextView protectWifi;
    private LinearLayout modifyAdmin;
    private LinearLayout modifyWifi;

    private RouterSecurityManage routerSecurityManage;
    private CPEWLANManage cpewlanManage;
    private Handler refreshHandler;
    /**
     * While true, the toggle listeners ignore changes, so setChecked calls made by code send
     * nothing to the router; it starts true so nothing is sent before the first data load.
     */
    private boolean isFirst = true;
    private LoadingDialog loadingDialog;

    /**
     * Set from the WLAN callback by whether each band's SSID is non-null, and read later by
     * toJudgeWifiPassword to pick which passwords to judge.
     */
    private boolean bHas2G, bHas5G;

    /**
     * With no security manager no request is sent, so the page stays on its loading animation.
     */
    private void getAllSecurityData() {
        if (routerSecurityManage != null) {
            routerSecurityManage.getRouterSecurityMainInfo(new MyGetRouterSecurityMainInfoListener());
        }
    }

    /**
     * Ignores responseCodes and decides only from the two SSIDs; results go through the handler so
     * the views are touched on the handler's thread.
     */
    public class WlanInfoListener implements CPEWLANManage.GetWLANInfoListener {
        @Override
        public void onGetWLANInfo(CPEWLANManage cpewlanManage, int responseCodes) {
            if (cpewlanManage.m_2GSSID != null) {
                bHas2G = true;
            }
            if (cpewlanManage.m_5GSSID != null) {
                bHas5G = true;
            }
            Message message = refreshHandler.obtainMessage();
            if (!bHas2G && !bHas5G) {
                message.what = ERROR;
            } else {
                message.what = GET_WIFI;
            }
            // The WLAN manager rides along in obj, though the GET_WIFI case in the handler does
            // not read it.
            message.obj = cpewlanManage;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * Must run after onCreateView has found the views, since every field used here is dereferenced
     * directly.
     */
    private void initView() {
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();
        // Keeps the toggles inert until onGetAllData has loaded the real values.
        isFirst = true;

        buttonInternet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Skips changes made by code while isFirst is true; the same guard is repeated in
                // the other three listeners.
                if (!isFirst) {
                    Map<String, String> options = new HashMap<>();
                    // The tip and detail rows are switched before the router answers; on failure
                    // the handler reverts the toggle and refreshToggleView puts them back.
                    if (isChecked) {
                        options.put("EnableSecurity", "true");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipInternet.setVisibility(View.GONE);
                        lyInternet.setVisibility(View.VISIBLE);
                    } else {
                        options.put("EnableSecurity", "false");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipInternet.setVisibility(View.VISIBLE);
                        lyInternet.setVisibility(View.GONE);
                    }
                    // Records this toggle so a failed SET result knows which switch to revert.
                    isCheckedButton = buttonInternet;
                    // Non-cancelable, so the user cannot change another toggle before this result
                    // dismisses the dialog.
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                }
            }
        });
        buttonPort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isFirst) {
                    Map<String, String> options = new HashMap<>();
                    if (isChecked) {
                        options.put("EnablePortScan", "true");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipPort.setVisibility(View.GONE);
                        lyPort.setVisibility(View.VISIBLE);
                    } else {
                        options.put("EnablePortScan", "false");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipPort.setVisibility(View.VISIBLE);
                        lyPort.setVisibility(View.GONE);
                    }
                    isCheckedButton = buttonPort;
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                }
            }
        });
        buttonAdmin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isFirst) {
                    Map<String, String> options = new HashMap<>();
                    if (isChecked) {
                        options.put("EnableAdminPassword", "true");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipAdmin.setVisibility(View.GONE);
                        lyAdmin.setVisibility(View.VISIBLE);
                    } else {
                        options.put("EnableAdminPassword", "false");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipAdmin.setVisibility(View.VISIBLE);
                        lyAdmin.setVisibility(View.GONE);
                    }
                    isCheckedButton = buttonAdmin;
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                }
            }
        });
        buttonWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isFirst) {
                    Map<String, String> options = new HashMap<>();
                    if (isChecked) {
                        options.put("EnableWiFiPassword", "true");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipWifi.setVisibility(View.GONE);
                        lyWifi.setVisibility(View.VISIBLE);
                    } else {
                        options.put("EnableWiFiPassword", "false");
                        routerSecurityManage.setRouterSecurityMainInfo(options, new SetSecurityInfoListener());
                        tipWifi.setVisibility(View.VISIBLE);
                        lyWifi.setVisibility(View.GONE);
                    }
                    isCheckedButton = buttonWifi;
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                }
            }
        });
        modifyAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the admin-password screen through BaseActivity; the same pattern below
                // opens the Wi-Fi screen.
                BaseActivity.startActivity(getActivity(), AdminPasswordFragment.class.getCanonicalName(), null, true);
            }
        });
        modifyWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.startActivity(getActivity(), WifiFragment.class.getCanonicalName(), null, true);
            }
        });
    }

    /**
     * Fills the toggles and both strength verdicts from one security-info result.
     * Boolean.parseBoolean gives true only for "true" in any case; null or any other text gives
     * false.
     */
    private void onGetAllData(RouterSecurityManage.T_RouterSecurityMainInfo info) {
        String wifi2GPwd = info.WiFi2GPassword;
        String wifi5GPwd = info.WiFi5GPassword;
        String adminPwd = info.UserNamePassword;

        boolean enableSecurity = Boolean.parseBoolean(info.EnableSecurity);
        boolean enablePortScan = Boolean.parseBoolean(info.EnablePortScan);
        boolean enableAdminPwd = Boolean.parseBoolean(info.EnableAdminPassword);
        boolean enableWifiPwd = Boolean.parseBoolean(info.EnableWiFiPassword);

        // Raising isFirst around the four setChecked calls stops each listener from sending the
        // value back to the router; it is then lowered so later user taps are sent.
        isFirst = true;
        buttonInternet.setChecked(enableSecurity);
        buttonPort.setChecked(enablePortScan);
        buttonAdmin.setChecked(enableAdminPwd);
        buttonWifi.setChecked(enableWifiPwd);

        isFirst = false;
        // Needed because the listeners were muted, so they did not update the tip and detail rows
        // for these loaded values.
        refreshToggleView();
        toJudgeAdminPassword(adminPwd);
        // Arguments go in 5G-then-2G order, the reverse of the fields read above.
        toJudgeWifiPassword(wifi5GPwd, wifi2GPwd);
    }

    /**
     * Sets each toggle's tip and detail rows from its checked state: checked hides the tip and
     * shows the detail, unchecked does the opposite.
     */
    private void refreshToggleView() {
        if (buttonInternet.isChecked()) {
            tipInternet.setVisibility(View.GONE);
            lyInternet.setVisibility(View.VISIBLE);
        } else {
            tipInternet.setVisibility(View.VISIBLE);
            lyInternet.setVisibility(View.GONE);
        }
        if (buttonPort.isChecked()) {
            tipPort.setVisibility(View.GONE);
            lyPort.setVisibility(View.VISIBLE);
        } else {
            tipPort.setVisibility(View.VISIBLE);
            lyPort.setVisibility(View.GONE);
        }
        if (buttonAdmin.isChecked()) {
            tipAdmin.setVisibility(View.GONE);
            lyAdmin.setVisibility(View.VISIBLE);
        } else {
            tipAdmin.setVisibility(View.VISIBLE);
            lyAdmin.setVisibility(View.GONE);
        }
        if (buttonWifi.isChecked()) {
            tipWifi.setVisibility(View.GONE);
            lyWifi.setVisibility(View.VISIBLE);
        } else {
            tipWifi.setVisibility(View.VISIBLE);
            lyWifi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the handler is bound to the looper of the thread running
        // onCreate, which is where its messages are handled.
        refreshHandler = new RefreshHandler();
        routerSecurityManage = CPEBusinessAdapterAdapter.getSecurityManage();
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_security_title));

        View view = inflater.inflate(R.layout.hrouter_fragment_security_router, container, false);
        loadingLayout = view.findViewById(R.id.security_loading_layout);
        loadingIV = view.findViewById(R.id.security_loading_view);
        loadingTV = view.findViewById(R.id.security_loading_text);
        scrollView = view.findViewById(R.id.security_scrollView);

        buttonInternet = view.findViewById(R.id.security_button_internet);
        buttonPort = view.findViewById(R.id.security_button_port);
        buttonAdmin = view.findViewById(R.id.security_button_admin);
        buttonWifi = view.findViewById(R.id.security_button_wifi);
        tipInternet = view.findViewById(R.id.security_tip_internet);
        tipPort = view.findViewById(R.id.security_tip_port);
        tipAdmin = view.findViewById(R.id.security_tip_admin);
        tipWifi = view.findViewById(R.id.security_tip_wifi);
        lyInternet = view.findViewById(R.id.security_detail_internet);
        lyPort = view.findViewById(R.id.security_detail_port);
        lyAdmin = view.findViewById(R.id.security_detail_admin);
        lyWifi = view.findViewById(R.id.security_detail_wifi);

        detailTextAdmin = view.findViewById(R.id.security_detail_text_admin);
        detailTextWifi = view.findViewById(R.id.security_detail_text_wifi);
        protectAdmin = view.findViewById(R.id.security_protect_admin);
        protectWifi = view.findViewById(R.id.security_protect_wifi);
        modifyAdmin = view.findViewById(R.id.security_modify_admin);
        modifyWifi = view.findViewById(R.id.security_modify_wifi);

        // Runs after every findViewById above, because initView uses these fields.
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the whole fetch chain, so the page is reloaded after returning from
        // the password screens.
        cpewlanManage.tryGetWLANInfo(new WlanInfoListener());
    }

    /**
     * Only RouterToolStatus.SUPPORT counts as success; any other code sends NOT_SUPPORT without
     * the info object.
     */
    public class MyGetRouterSecurityMainInfoListener implements RouterSecurityManage.GetRouterSecurityMainInfoListener {
        @Override
        public void onGetRouterSecurityMainInfo(RouterSecurityManage.T_RouterSecurityMainInfo info, int responseCodes) {
            Message message = refreshHandler.obtainMessage();
            if (responseCodes == RouterToolStatus.SUPPORT) {
                message.what = GET;
                message.obj = info;
            } else {
                message.what = NOT_SUPPORT;
            }
            refreshHandler.sendMessage(message);
        }
    }

    public class SetSecurityInfoListener implements RouterSecurityManage.SetRouterSecurityMainInfoListener {
        private SetSecurityInfoListener() {}

        @Override
        public void onSetRouterSecurityMainInfo(boolean suc) {
            Message message = refreshHandler.obtainMessage();
            message.what = SET;
            // Autoboxed to Boolean here and unboxed in the handler's SET case.
            message.obj = suc;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * Despite the name, this shows the failure state: content hidden, loading layout shown with
     * the fetch-failed text, and the animation stopped.
     */
    private void stopLoadingDrawable() {
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingDrawable.stop();
        loadingTV.setText(R.string.hrouter_string_data_get_fail);
    }

    /**
     * Strength levels 2 and 1 show the grey best or better text with the protected label. Any
     * other value, such as 0, shows the weak text in red with the modify link instead.
     */
    private void toJudgeAdminPassword(String adminPwd) {
        int pwdLevel = ZUtil.getPasswordStrength(adminPwd, 6);
        if (pwdLevel == 2) {
            detailTextAdmin.setText(String.format(getString(R.string.hrouter_string_security_item_admin_function), getString(R.string.hrouter_string_security_password_best)));
            detailTextAdmin.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            protectAdmin.setVisibility(View.VISIBLE);
            modifyAdmin.setVisibility(View.GONE);
        } else if (pwdLevel == 1) {
            detailTextAdmin.setText(String.format(getString(R.string.hrouter_string_security_item_admin_function), getString(R.string.hrouter_string_security_password_better)));
            detailTextAdmin.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            protectAdmin.setVisibility(View.VISIBLE);
            modifyAdmin.setVisibility(View.GONE);
        } else {
            detailTextAdmin.setText(String.format(getString(R.string.hrouter_string_security_item_admin_function), getString(R.string.hrouter_string_security_password_week)));
            detailTextAdmin.setTextColor(getResources().getColor(R.color.hrouter_color_red_1));
            protectAdmin.setVisibility(View.GONE);
            modifyAdmin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Computes one combined Wi-Fi level from 0 to 2, then renders it the same way
     * toJudgeAdminPassword renders the admin level.
     */
    private void toJudgeWifiPassword(String wifi5GPwd, String wifi2GPwd) {
        int ret;
        // With no 5G band only the 2G password is judged; the inner chain keeps 2 and 1 and turns
        // any other result into 0.
        if (!bHas5G) {
            ret = ZUtil.getPasswordStrength(wifi2GPwd, 8);
            if (ret == 2) {
                ret = 2;
            } else if (ret == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (!bHas2G){
            ret = ZUtil.getPasswordStrength(wifi5GPwd, 8);
            if (ret == 2) {
                ret = 2;
            } else if (ret == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            // Both bands: the level is 2 only if both are 2, 0 if either is 0, else 1. For
            // example, 2G=2 and 5G=1 gives 1, while 2G=2 and 5G=0 gives 0.
            int wifi2GLevel = ZUtil.getPasswordStrength(wifi2GPwd, 8);
            int wifi5GLevel = ZUtil.getPasswordStrength(wifi5GPwd, 8);
            if (wifi2GLevel == 2 && wifi5GLevel == 2) {
                ret = 2;
            } else if (wifi2GLevel == 0 || wifi5GLevel == 0) {
                ret = 0;
            } else {
                ret = 1;
            }
        }

        if (ret == 2) {
            detailTextWifi.setText(String.format(getString(R.string.hrouter_string_security_item_wifi_function), getString(R.string.hrouter_string_security_password_best)));
            detailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            protectWifi.setVisibility(View.VISIBLE);
            modifyWifi.setVisibility(View.GONE);
        } else if (ret == 1) {
            detailTextWifi.setText(String.format(getString(R.string.hrouter_string_security_item_wifi_function), getString(R.string.hrouter_string_security_password_better)));
            detailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            protectWifi.setVisibility(View.VISIBLE);
            modifyWifi.setVisibility(View.GONE);
        } else {
            detailTextWifi.setText(String.format(getString(R.string.hrouter_string_security_item_wifi_function), getString(R.string.hrouter_string_security_password_week)));
            detailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_red_1));
            protectWifi.setVisibility(View.GONE);
            modifyWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the dialog lazily and reuses it while it exists; cancelability is applied after
     * show.
     */
    private void showLoadingDialog(String text, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(text);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancelable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a new dialog.
        loadingDialog = null;
    }

    /**
     * Handles results on the main thread. A set result ends the current loading dialog.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the activity check so it still closes when the
            // activity is finishing.
            if (msg.what == SET) {
                removeLoadingDialog();
            }
            // Results that arrive after the fragment is detached or its activity is finishing are
            // dropped without touching the views.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case GET:
                    RouterSecurityManage.T_RouterSecurityMainInfo info = (RouterSecurityManage.T_RouterSecurityMainInfo) msg.obj;
                    onGetAllData(info);
                    // The content replaces the loading layout only after onGetAllData has filled
                    // it.
                    loadingLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                case GET_WIFI:
                    // Security info is requested only after WLAN info, so bHas2G and bHas5G are
                    // set before toJudgeWifiPassword reads them.
                    getAllSecurityData();
                    break;
                case NOT_SUPPORT:
                case ERROR:
                    // Both an unsupported security response and a WLAN result with no bands end in
                    // the same fetch-failed screen.
                    stopLoadingDrawable();
                    break;
                case SET:
                    boolean isSet = (boolean) msg.obj;
                    if (isSet) {
                        ZNotify.Notify(getActivity(), getString(R.string.setting_success));
                    } else {
                        // revert the toggle the user just changed
                        isFirst = true;
                        // isFirst is raised around the flip so the toggle listener does not send
                        // the reverted value as a new setting; refreshToggleView then restores the
                        // rows that the listener had switched.
                        isCheckedButton.setChecked(!isCheckedButton.isChecked());
                        isFirst = false;
                        refreshToggleView();
                        ZNotify.Notify(getActivity(), getString(R.string.setting_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
