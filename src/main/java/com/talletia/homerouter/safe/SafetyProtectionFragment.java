/*
 * Shows and edits a router's security settings: switches for the internet-security and port-scan
 * features, two anti-cracking switches, a Wi-Fi password strength line, and entries that open the
 * blacklist, admin-password and Wi-Fi screens. Each resume starts two loads: a WLAN query whose
 * reply triggers the main security fetch, and the anti-cracking get. requestCount hides the
 * loading layout only after both have been applied. Every manager callback posts a Message to
 * mRefreshHandler, and handleMessage makes all view changes. The flags mIsFirst and mIsRubNetFirst
 * silence the switch listeners while the code sets switches itself, so only user taps send set
 * requests.
 */
package com.talletia.homerouter.safe;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.module.blackList.fragment.BlackListMainFragment;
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
 * Description (安全防护)
 */
public class SafetyProtectionFragment extends Fragment {

    private final String TAG = SafetyProtectionFragment.class.getSimpleName();

    /**
     * Message codes for mRefreshHandler; each listener posts one of these as what, and
     * handleMessage switches on it. ERROR shares the default branch, so an unknown code also shows
     * the failure screen.
     */
    private final int GET = 0;
    private final int SET = 1;
    private final int NOT_SUPPORT = 2;
    private final int GET_WIFI = 3;
    private final int ERROR = 4;
    private final int RUB_NET_GET = 5;
    private final int RUB_NET_SET = 6;

    private ToggleButton mButtonInternet;
    private ToggleButton mButtonPort;
    private TextView mTipInternet;
    private TextView mTipPort;
    private LinearLayout mLyInternet;
    private LinearLayout mLyPort;
    private LinearLayout mLoadingLayout;
    private RelativeLayout mBlackListLayout;
    private RelativeLayout mWifiSafeLayout;
    private RelativeLayout mAdminSafeLayout;
    /**
     * The switch changed by the latest set request; a failed SET or RUB_NET_SET reply flips this
     * switch back.
     */
    private ToggleButton mIsCheckedButton;
    private RouterSecurityManage mRouterSecurityManage;
    private CPEWLANManage mCpewlanManage;
    private ScrollView mScrollView;

    private AnimationDrawable mLoadingDrawable;
    private ImageView mLoadingIV;
    private TextView mLoadingTV;

    /**
     * While true, the internet and port-scan listeners ignore changes. It stays true from initView
     * until onGetAllData applies the router's values, so these switches cannot send set requests
     * before real data is shown.
     */
    private boolean mIsFirst = true;
    /**
     * Same guard for the two anti-cracking switches. onGetStealData clears it even when that get
     * failed.
     */
    private boolean mIsRubNetFirst = true;
    private LoadingDialog mLoadingDialog;

    private TextView mDetailTextWifi;
    private TextView mTvModifyWifi;
    /**
     * Loads still outstanding before the content is shown. onResume sets it to 2 when the security
     * manager exists, otherwise 1. onGetAllData and onGetStealData each decrement it, and the one
     * that reaches 0 swaps the loading layout for the scroll view.
     */
    private int requestCount; // 请求接口次数计数
    private ToggleButton mButtonPwdError;
    private ToggleButton mButtonDestroyPwd;
    /**
     * Set true by WlanInfoListener when the router reports a 2G or 5G SSID; they decide which
     * passwords toJudgeWifiPassword rates.
     */
    private boolean mBHas2G;
    private boolean mBHas5G;

    private Handler mRefreshHandler;

    /**
     * Second step of the load chain, run from the GET_WIFI message, so the band flags are already
     * set when the passwords come back. With no security manager it does nothing and the loading
     * layout stays up.
     */
    private void getAllSecurityData() {
        if (mRouterSecurityManage != null) {
            mRouterSecurityManage.getRouterSecurityMainInfo(new MyGetRouterSecurityMainInfoListener());
        }
    }

    private void initView() {
        // The loading image's drawable must be an AnimationDrawable or this cast throws; the
        // animation runs until stopLoadingDrawable stops it.
        mLoadingDrawable = (AnimationDrawable) mLoadingIV.getDrawable();
        mLoadingDrawable.start();
        // The view is rebuilt here, so both guards are raised again until fresh data has been
        // applied.
        mIsFirst = true;
        mIsRubNetFirst = true;
        mButtonInternet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (!mIsFirst) {
                    // Sends only the changed key, EnableSecurity, as the text true or false. The
                    // tip and detail views update at once without waiting for the reply; a failed
                    // reply restores them through refreshToggleView.
                    Map<String, String> map = new HashMap<String, String>();
                    if (bChecked) {
                        map.put("EnableSecurity", "true");
                        mRouterSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityMainInfoListener());
                        mTipInternet.setVisibility(View.GONE);
                        mLyInternet.setVisibility(View.VISIBLE);
                    } else {
                        map.put("EnableSecurity", "false");
                        mRouterSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityMainInfoListener());
                        mTipInternet.setVisibility(View.VISIBLE);
                        mLyInternet.setVisibility(View.GONE);
                    }
                    // Assigning after the request is still in time: the reply reaches
                    // handleMessage through the same thread's message queue, which runs only after
                    // this listener returns.
                    mIsCheckedButton = mButtonInternet;
                    // Shown non-cancelable (false) and dismissed when the SET or RUB_NET_SET reply
                    // arrives.
                    showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_tips), false);
                }
            }
        });
        mButtonPort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (!mIsFirst) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (bChecked) {
                        map.put("EnablePortScan", "true");
                        mRouterSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityMainInfoListener());
                        mTipPort.setVisibility(View.GONE);
                        mLyPort.setVisibility(View.VISIBLE);
                    } else {
                        map.put("EnablePortScan", "false");
                        mRouterSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityMainInfoListener());
                        mTipPort.setVisibility(View.VISIBLE);
                        mLyPort.setVisibility(View.GONE);
                    }
                    mIsCheckedButton = mButtonPort;
                    showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_tips), false);
                }
            }
        });
        mBlackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the blacklist screen by class name through BaseActivity.startActivity; the
                // admin-password and Wi-Fi entries below follow the same pattern.
                BaseActivity.startActivity(SafetyProtectionFragment.this.getActivity(),
                        BlackListMainFragment.class.getCanonicalName(), null, true);
            }
        });

        mAdminSafeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.startActivity(SafetyProtectionFragment.this.getActivity(),
                        AdminPasswordFragment.class.getCanonicalName(), null, true);
            }
        });

        mWifiSafeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.startActivity(SafetyProtectionFragment.this.getActivity(),
                        WifiFragment.class.getCanonicalName(), null, true);
            }
        });

        mButtonDestroyPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (!mIsRubNetFirst) {
                    // Unlike the two switches above, no views change here. The state is sent as
                    // EnableAntiRouterCracker, and a failed RUB_NET_SET reply flips the switch
                    // back.
                    Map<String, String> map = new HashMap<String, String>();
                    if (bChecked) {
                        map.put("EnableAntiRouterCracker", "true");
                    } else {
                        map.put("EnableAntiRouterCracker", "false");
                    }
                    mRouterSecurityManage.setRouterAntiRubNetwork(map, new SetAntiRubNetworkListener());
                    mIsCheckedButton = mButtonDestroyPwd;
                    showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_tips), false);
                }
            }
        });

        // This switch is bound to crack_wifi_password in onCreateView and sends the
        // EnableAntiWIFICracker key.
        mButtonPwdError.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (!mIsRubNetFirst) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (bChecked) {
                        map.put("EnableAntiWIFICracker", "true");
                    } else {
                        map.put("EnableAntiWIFICracker", "false");
                    }
                    mRouterSecurityManage.setRouterAntiRubNetwork(map, new SetAntiRubNetworkListener());
                    mIsCheckedButton = mButtonPwdError;
                    showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_tips), false);

                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default constructor ties the handler to the looper of the thread running onCreate,
        // the main thread. As a result, every listener reply updates views on the UI thread.
        mRefreshHandler = new SafetyProtectionFragment.RefreshHandler();
        // Fetched once per fragment instance and shared by every get and set this screen sends.
        mRouterSecurityManage = CPEBusinessAdapterAdapter.getSecurityManage();
        mCpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_title));
        // The title update above casts the host to BaseActivity, so this fragment needs a
        // BaseActivity host.
        View rootView = inflater.inflate(R.layout.hrouter_fragment_safety_protection, container, false);
        mLoadingLayout = rootView.findViewById(R.id.safety_loading_layout);
        mBlackListLayout = rootView.findViewById(R.id.rl_safety_blacklist);
        mWifiSafeLayout = rootView.findViewById(R.id.rl_safety_wifi);
        mAdminSafeLayout = rootView.findViewById(R.id.rl_safety_admin);
        mLoadingIV = rootView.findViewById(R.id.safety_loading_view);
        mLoadingTV = rootView.findViewById(R.id.safety_loading_text);
        mScrollView = rootView.findViewById(R.id.safety_scrollView);
        mButtonInternet = rootView.findViewById(R.id.safety_button_internet);
        mButtonPort = rootView.findViewById(R.id.safety_button_port);
        mTipInternet = rootView.findViewById(R.id.safety_tip_internet);
        mTipPort = rootView.findViewById(R.id.safety_tip_port);
        mLyInternet = rootView.findViewById(R.id.safety_detail_internet);
        mLyPort = rootView.findViewById(R.id.safety_detail_port);
        mDetailTextWifi = rootView.findViewById(R.id.safety_detail_text_wifi);
        mTvModifyWifi = rootView.findViewById(R.id.tv_safety_modify_wifi);
        mButtonPwdError = rootView.findViewById(R.id.crack_wifi_password);
        mButtonDestroyPwd = rootView.findViewById(R.id.wrong_password_notice);
        // Must run after every findViewById above, because initView reads mLoadingIV and attaches
        // listeners to the switches and entry rows.
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads everything. The WLAN query starts the chain WlanInfoListener,
        // GET_WIFI, getAllSecurityData and GET, which counts as one load.
        mCpewlanManage.tryGetWLANInfo(new WlanInfoListener());
        // One for that chain; the anti-cracking get below adds a second. Example: with both
        // running, requestCount goes 2, 1, 0 and the content appears after whichever reply comes
        // last.
        requestCount = 1;
        if (mRouterSecurityManage != null){
            ++requestCount;
            mRouterSecurityManage.getRouterAntiRubNetwork(new AntiRubNetworkGetListener());
        }
    }

    /**
     * Nulling the field makes the next showLoadingDialog build a new dialog.
     */
    private void removeLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Reuses an existing dialog, so a second set before the reply replaces its message rather than
     * stacking dialogs.
     */
    private void showLoadingDialog(String str, boolean bCancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setLoadingMsg(str);
        mLoadingDialog.show();
        mLoadingDialog.setCancelable(bCancelable);
    }

    /**
     * Despite the name, this shows the failure screen: it hides the content, shows the loading
     * layout with the fail text and stops the animation. Both NOT_SUPPORT and ERROR use it.
     */
    private void stopLoadingDrawable() {
        mScrollView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingDrawable.stop();
        mLoadingTV.setText(R.string.hrouter_string_data_get_fail);
    }


    /**
     * The only place where manager replies touch the UI; it relies on running on the thread that
     * owns the views.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A set result dismisses the set dialog, before the activity check so no dialog is left
            // showing when the screen is closing.
            if (msg.what == SET || msg.what == RUB_NET_SET) {
                removeLoadingDialog();
            }
            // Past the dialog step, nothing touches views when the fragment is detached or its
            // activity is finishing.
            if (getActivity() == null || getActivity().isFinishing()) return;

            switch (msg.what) {
                case GET: {
                    RouterSecurityManage.T_RouterSecurityMainInfo tRouterSecurityMainInfo = (RouterSecurityManage.T_RouterSecurityMainInfo) msg.obj;
                    onGetAllData(tRouterSecurityMainInfo);
                    break;
                }
                case RUB_NET_GET: {
                    RouterSecurityManage.T_RouterAntiRubNetworkInfo stealInfo = (RouterSecurityManage.T_RouterAntiRubNetworkInfo) msg.obj;
                    onGetStealData(stealInfo);
                    break;
                }
                case SET: {
                    // msg.obj holds the Boolean boxed by SetSecurityMainInfoListener.
                    boolean bSetSuccess = (boolean) msg.obj;
                    if (bSetSuccess) {
                        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.setting_success));
                    } else {
                        // mIsFirst is raised around the rollback so the flipped switch does not
                        // send another set. refreshToggleView then matches the tip and detail
                        // views again. Example: the user turns port scan on, the set fails, the
                        // switch returns to off and the port tip reappears.
                        mIsFirst = true;
                        mIsCheckedButton.setChecked(!mIsCheckedButton.isChecked());
                        mIsFirst = false;
                        refreshToggleView();
                        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.setting_fail));
                    }
                    break;
                }
                case RUB_NET_SET: {
                    boolean bSetSuccess = (boolean) msg.obj;
                    if (bSetSuccess) {
                        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.setting_success));
                    } else {
                        // Same rollback under the anti-cracking guard. No view refresh is needed,
                        // because these switches drive no tip or detail views.
                        mIsRubNetFirst = true;
                        mIsCheckedButton.setChecked(!mIsCheckedButton.isChecked());
                        mIsRubNetFirst = false;
                        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.setting_fail));
                    }
                    break;
                }
                // The main info is not supported, so the failure screen replaces the content even
                // if the anti-cracking data loaded.
                case NOT_SUPPORT: {
                    stopLoadingDrawable();
                    break;
                }
                // WLAN info reported at least one band, so the main security data can now be
                // fetched.
                case GET_WIFI: {
                    getAllSecurityData();
                    break;
                }
                case ERROR:
                default: {
                    stopLoadingDrawable();
                }
            }
        }
    }

    /**
     * Rates the Wi-Fi passwords with ZUtil.getPasswordStrength, using 8 as second argument, and
     * reads its result as 2, 1 or 0. The level then picks the wording of the Wi-Fi detail line.
     * The 5G password comes first in the arguments.
     */
    @SuppressLint("SetTextI18n")
    private void toJudgeWifiPassword(String passinfo5G, String passinfo2G) {
        int result1 = 0;
        int result2, result3;
        int level = 0;
        // 5G only: rate the 5G password. No 5G, including a 2G-only router: rate the 2G password.
        // Any strength other than 2 or 1 leaves level at 0.
        if (mBHas5G && !mBHas2G) {
            result1 = ZUtil.getPasswordStrength(passinfo5G, 8);
            if (result1 == 2) {
                level = 2;
            } else if (result1 == 1) {
                level = 1;
            } else if (result1 == 0) {
                level = 0;
            }
        } else if (!mBHas5G) {
            result1 = ZUtil.getPasswordStrength(passinfo2G, 8);
            if (result1 == 2) {
                level = 2;
            } else if (result1 == 1) {
                level = 1;
            } else if (result1 == 0) {
                level = 0;
            }
        } else {
            // Both bands: the level is 2 only if both passwords rate 2, 0 if either rates 0, and 1
            // otherwise. Example: 2G rated 2 and 5G rated 1 gives level 1.
            result2 = ZUtil.getPasswordStrength(passinfo2G, 8);
            result3 = ZUtil.getPasswordStrength(passinfo5G, 8);
            if (result2 == 2 && result3 == 2) {
                level = 2;
            } else if (result2 == 0 || result3 == 0) {
                level = 0;
            } else {
                level = 1;
            }
        }
        // Levels 2 and 1 differ only in the word put into the format string; both hide the modify
        // link.
        if (level == 2) {
            mDetailTextWifi.setText(String.format(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_item_wifi_function),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_password_best)));
            mDetailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            mTvModifyWifi.setVisibility(View.GONE);
        } else if (level == 1) {
            mDetailTextWifi.setText(String.format(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_item_wifi_function),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_password_better)));
            mDetailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            mTvModifyWifi.setVisibility(View.GONE);
        } else {
            // Weak: a full-width comma is appended so the sentence leads into the modify link,
            // shown in red beside it.
            mDetailTextWifi.setText(String.format(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_item_wifi_function),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_security_password_week)) + "，");
            mDetailTextWifi.setTextColor(getResources().getColor(R.color.hrouter_color_gray_text));
            mTvModifyWifi.setVisibility(View.VISIBLE);
            mTvModifyWifi.setTextColor(getResources().getColor(R.color.hrouter_color_red_1));
        }
    }

    private void onGetAllData(RouterSecurityManage.T_RouterSecurityMainInfo info) {
        String wifiPassword2G = info.WiFi2GPassword;
        String wifiPassword5G = info.WiFi5GPassword;

        // parseBoolean returns true only for the text true, ignoring case, so null or any other
        // value leaves the switch off.
        boolean enableSecurity = Boolean.parseBoolean(info.EnableSecurity);
        boolean enablePortScan = Boolean.parseBoolean(info.EnablePortScan);
        // Setting the switches under mIsFirst keeps their listeners from sending these values back
        // to the router. Clearing it afterwards turns on user edits.
        mIsFirst = true;
        mButtonInternet.setChecked(enableSecurity);
        mButtonPort.setChecked(enablePortScan);
        mIsFirst = false;
        refreshToggleView();

        toJudgeWifiPassword(wifiPassword5G, wifiPassword2G);
        // Counts this load as done; the load finishing last reveals the content.
        if(--requestCount <= 0) {
            mLoadingLayout.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    private void onGetStealData(RouterSecurityManage.T_RouterAntiRubNetworkInfo info) {
        try {
            // info is null when the anti-cracking get failed, and the switches then keep their
            // state. The guard is still cleared and the load still counted, so the screen can
            // appear.
            if (info != null){
                boolean enableAntiRubNet = Boolean.parseBoolean(info.EnableAntiRouterCracker);
                boolean enableAntiWifi = Boolean.parseBoolean(info.EnableAntiWIFICracker);
                mIsRubNetFirst = true;
                mButtonDestroyPwd.setChecked(enableAntiRubNet);
                mButtonPwdError.setChecked(enableAntiWifi);
            }
            mIsRubNetFirst = false;
            if(--requestCount <= 0) {
                mLoadingLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // An exception here is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tip and detail visibility from the switches' current state: the tip shows when
     * a switch is off, the detail when it is on.
     */
    private void refreshToggleView() {
        if (mButtonInternet.isChecked()) {
            mTipInternet.setVisibility(View.GONE);
            mLyInternet.setVisibility(View.VISIBLE);
        } else {
            mTipInternet.setVisibility(View.VISIBLE);
            mLyInternet.setVisibility(View.GONE);
        }
        if (mButtonPort.isChecked()) {
            mTipPort.setVisibility(View.GONE);
            mLyPort.setVisibility(View.VISIBLE);
        } else {
            mTipPort.setVisibility(View.VISIBLE);
            mLyPort.setVisibility(View.GONE);
        }
    }

    /**
     * Reply to getAllSecurityData. Any result other than RouterToolStatus.SUPPORT becomes
     * NOT_SUPPORT and drops info.
     */
    public class MyGetRouterSecurityMainInfoListener implements RouterSecurityManage.GetRouterSecurityMainInfoListener {

        @Override
        public void onGetRouterSecurityMainInfo(RouterSecurityManage.T_RouterSecurityMainInfo info, int result) {
            Message msg = mRefreshHandler.obtainMessage();
            if (result == RouterToolStatus.SUPPORT) {
                msg.what = GET;
                msg.obj = info;
            } else {
                msg.what = NOT_SUPPORT;
            }

            mRefreshHandler.sendMessage(msg);
        }
    }

    public class WlanInfoListener implements CPEWLANManage.GetWLANInfoListener {
        @Override
        public void onGetWLANInfo(CPEWLANManage object, int nStatus) {
            // A band counts as present when its SSID is non-null. With neither, ERROR shows the
            // failure screen and the main fetch is skipped on this resume. The band flags are only
            // ever set true here.
            CPEWLANManage cpewlanManage = object;
            if (cpewlanManage.m_2GSSID != null) {
                mBHas2G = true;
            }
            if (cpewlanManage.m_5GSSID != null) {
                mBHas5G = true;
            }
            Message msg = mRefreshHandler.obtainMessage();
            if (!mBHas2G && !mBHas5G) {
                msg.what = ERROR;
            } else {
                msg.what = GET_WIFI;
            }
            msg.obj = cpewlanManage;
            mRefreshHandler.sendMessage(msg);
        }
    }

    public class SetSecurityMainInfoListener implements RouterSecurityManage.SetRouterSecurityMainInfoListener {
        private SetSecurityMainInfoListener() {}

        @Override
        public void onSetRouterSecurityMainInfo(boolean result) {
            // Posts the set outcome as SET, with the result boxed in obj for handleMessage.
            Message msg = mRefreshHandler.obtainMessage();
            msg.what = SET;
            msg.obj = result;
            mRefreshHandler.sendMessage(msg);
        }
    }

    public class SetAntiRubNetworkListener implements RouterSecurityManage.SetRouterAntiRubNetworkListener{
        private SetAntiRubNetworkListener() {}

        @Override
        public void onRouterAntiRubNetwork(boolean b) {
            // Posts the anti-cracking set outcome as RUB_NET_SET, with the result boxed in obj.
            Message msg = mRefreshHandler.obtainMessage();
            msg.what = RUB_NET_SET;
            msg.obj = b;
            mRefreshHandler.sendMessage(msg);
        }
    }

    /**
     * Result handler for the anti-rub-network get. The reply is always sent as RUB_NET_GET, and it
     * carries the data only when the get succeeded.
     */
    public class AntiRubNetworkGetListener implements RouterSecurityManage.GetRouterAntiRubNetworkListener {
        private AntiRubNetworkGetListener() {}

        @Override
        public void onRouterAntiRubNetwork(RouterSecurityManage.T_RouterAntiRubNetworkInfo info, boolean bGetSuccess) {
            // obtainMessage returns a cleared message, so obj stays null when the get failed;
            // onGetStealData checks for that.
            Message msg = mRefreshHandler.obtainMessage();
            msg.what = RUB_NET_GET;
            if (bGetSuccess) {
                msg.obj = info;
            }
            mRefreshHandler.sendMessage(msg);
        }
    }
}
