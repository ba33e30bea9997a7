/*
 * Shows a router's WAN connection details and lets the user open the WAN mode-switch screen.
 * onCreateView asks the WAN manager for the WAN configuration and, when the device reports
 * dual-WAN support, separately asks for the dual-WAN enable flag. Both answers come back through
 * callbacks that post Messages, tagged in arg1, to UIHandler, which updates the views on the
 * thread that created it. The last rendered CPEWAN and its type value stay in fields so the
 * switch-mode click can pass them on as activity arguments. onWANStatusQuery can delay and
 * re-issue the query up to three times while the link is still connecting or authenticating.
 */
package com.talletia.homerouter.wan;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.utils.RouterUtils;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.homerouter.wifi.WifiFragment;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WanFragment extends Fragment {
    /**
     * Message codes carried in Message.arg1 and switched on in UIHandler; code 3 is handled there
     * as a bare literal and routes the CPEWAN to onWANStatusQuery.
     */
    private static final int GET_WAN_STATUS = 1;
    private static final int GET_WAN_AP = 2;
    private static final int GET_WAN_WANDUAL = 4;
    private static final String TAG = "WanFragment";
    private ScrollView svWANStatus;
    private TextView tvCurConnect, tvIP, tvMask, tvGateway, tvSwitchMode, tvDNS, tvCurrentMode, tvConnectType, tvUptime, tvMACAddress, tvWifiTitle;
    private TextView tvIPv6CurConnection, tvIPv6Address, tvIPv6Gateway, tvIPv6IAPDPre, tvIPv6RAPre, tvIPv6DNS;

    private LinearLayout llSwitchMode, llIP, llMask, llGateway, llDNS, llCurrentMode, llConnectType, llUpTime, llMACAddress, loadingLayout;
    private LinearLayout llIPv6;
    private AnimationDrawable loadingDrawable;
    private ImageView loadingIV;
    private TextView loadingTV;
    private Handler m_Wanhandler;
    private CPEWANManage m_WANManage;
    /**
     * Last CPEWAN received in a GET_WAN_STATUS message; the switch-mode click reads credentials or
     * static settings from it.
     */
    private CPEWANManage.CPEWAN m_cpeWAN;
    private RouterAbility routerAbility;
    /**
     * WAN type value of the last rendered CPEWAN; it stays 0 until a status with a non-null WAN
     * type has been shown.
     */
    private int m_iWANMode;
    private LoadingDialog loadingDialog;
    /**
     * Shown for any IPv4 field whose getter returns null; the DNS merge also treats it as "no
     * value".
     */
    private static String IPV4DEFAULT = "---.---.---.---";
    /**
     * All-zero IPv4 address; DNS entries equal to it are left out of the merged DNS text.
     */
    private static String IPV4ZERO = "0.0.0.0";
    /**
     * Empty IPv6 text; getIPV6ADDRESS substitutes it for null inputs and drops it when joining,
     * and the IPv6 gateway falls back to it.
     */
    private static String IPV6ADDRESS = "::";
    private static String IPV6PRE = "::/0";
    /**
     * Set at the end of onCreateView; the switch-mode click uses it to check whether the phone is
     * on the router's LAN.
     */
    private CPEDevice m_curCpeDev = null;
    /**
     * Stays false unless the router has WanDual ability 1 and answers with an Enable value equal
     * to "true" in any case.
     */
    private Boolean m_bWanDualEnable = false;

    /**
     * IPv6 capability read from the router ability in initView; only the value 1 lets the IPv6
     * section appear.
     */
    private int m_IPV6Ability = 0;

    public static WanFragment newInstance() {
        return new WanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hrouter_fragment_wan, container, false);
        ((BaseActivity) getActivity()).initHeadView(rootView, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_maininterface_netsetting_title), -1);
        // routerAbility stays null when there is no current device; the switch-mode click checks
        // it before reading the repeater value.
        CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
        if (dev != null) {
            routerAbility = dev.getRouterAbility();
        }
        // initView runs first so every view field is bound before any message can reach UIHandler.
        initView(rootView);
        // The handler must exist before the two requests below, because both callbacks post to
        // m_Wanhandler; the no-argument constructor binds it to the calling thread's Looper, so
        // handleMessage runs on the UI thread.
        m_Wanhandler = new UIHandler();
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        // Asynchronous query; GetWanConfigListener posts the resulting CPEWAN as GET_WAN_STATUS,
        // and until it arrives the loading layout and its animation stay visible.
        m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(m_Wanhandler));
        getWanDualEnable();
        m_curCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
        return rootView;
    }


    /**
     * Removes at most one trailing newline so lists built as "item\n" per entry have no blank last
     * line; e.g. "a\nb\n" becomes "a\nb", and an empty buffer yields "".
     */
    private String deleteLineBreak(StringBuffer sb) {
        String strResult = new String(sb);
        // Comparing a one-character substring with "\n" is a plain equality test; case does not
        // matter for a newline.
        if (sb.length() > 0 && sb.substring(sb.length() - 1).compareToIgnoreCase("\n") == 0) {
            strResult = sb.substring(0, sb.length() - 1);
        }

        return strResult;
    }

    /**
     * Merges up to three IPv6 values, used for the global addresses and for the IPv6 DNS servers,
     * into newline-separated text. Null inputs count as "::" and every "::" entry is skipped,
     * keeping the order. Example: ("2001:db8::1", null, "::") gives "2001:db8::1", while ("a",
     * "b", null) gives "a\nb".
     */
    private String getIPV6ADDRESS(String strAddr, String strAddr2, String strAddr3) {
        String strGUA = strAddr;
        if (null == strGUA) {
            strGUA = IPV6ADDRESS;
        }

        String strGUA2 = strAddr2;
        if (null == strGUA2) {
            strGUA2 = IPV6ADDRESS;
        }

        String strGUA3 = strAddr3;
        if (null == strGUA3) {
            strGUA3 = IPV6ADDRESS;
        }

        // When no input carries an address the result is "::" rather than an empty string.
        if ((strGUA.compareToIgnoreCase(IPV6ADDRESS) == 0) &&
                (strGUA2.compareToIgnoreCase(IPV6ADDRESS) == 0) &&
                (strGUA3.compareToIgnoreCase(IPV6ADDRESS) == 0)) {
            return "::";
        }

        StringBuffer sb = new StringBuffer();

        if (strGUA.compareToIgnoreCase(IPV6ADDRESS) != 0) {
            sb.append(strGUA);
            sb.append("\n");
        }

        if (strGUA2.compareToIgnoreCase(IPV6ADDRESS) != 0) {
            sb.append(strGUA2);
            sb.append("\n");
        }

        if (strGUA3.compareToIgnoreCase(IPV6ADDRESS) != 0) {
            sb.append(strGUA3);
            sb.append("\n");
        }
        return deleteLineBreak(sb);
    }

    /**
     * Formats an uptime given in whole seconds as number-plus-unit pairs using the year, day,
     * hour, minute and second strings, starting at the largest nonzero unit. Once a larger unit
     * has been printed, every smaller unit follows even when zero; seconds are always printed. A
     * year is taken as 365 days. Negative, null or non-numeric input returns "", because parse
     * failures are caught below.
     */
    private String getUpTime(String strUptime) {
        try {
            long a, b, c, d, e, f, g;
            a = Long.parseLong(strUptime);
            if (a < 0) {
                return "";
            }
            // The seven locals are reused: after the divisions, f holds years, a days, b hours, c
            // minutes and d seconds.
            b = 86400 * 365;
            c = 86400;
            d = 3600;
            e = 60;

            // Trace for 90061: f=0, g=90061, a=1, g=3661, b=1, g=61, c=1, d=1, giving 1 day 1 hour
            // 1 minute 1 second. For 3700: a=0, b=1, c=1, d=40, so the text starts at hours.
            f = a / b;
            g = a % b;
            a = g / c;
            g = g % c;
            b = g / d;
            g = g % d;
            c = g / e;
            d = g % e;
            StringBuffer sb = new StringBuffer();
            if (0 != f) {
                sb.append(f);
                sb.append(getString(R.string.hrouter_string_year));
            }
            // Each condition reduces to "this unit or any larger unit is nonzero"; exactly
            // 31536000 seconds therefore prints 1 year 0 day 0 hour 0 minute 0 second.
            if ((0 != a) || ((0 != f) && (0 == a))) {
                sb.append(a);
                sb.append(getString(R.string.hrouter_string_day));
            }
            if ((0 != b) || (((0 != f) || (0 != a)) && (0 == b))) {
                sb.append(b);
                sb.append(getString(R.string.hrouter_string_hour));
            }
            if ((0 != c) || (((0 != f) || (0 != a) || (0 != b)) && (0 == c))) {
                sb.append(c);
                sb.append(getString(R.string.hrouter_string_minite));
            }

            sb.append(d);
            sb.append(getString(R.string.hrouter_string_second));
            return new String(sb);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return "";
    }

    //获取是否支持双WAN
    private final ZCallback getWanDualEnableback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult resultStatus) throws ZException {
            if (resultStatus == null) {
                return;
            }
            if (ZNetResult.RESULT_TYPE.RESULT_OK == resultStatus.resultTpe) {
                JSONObject management = resultStatus.response;
                if (management != null) {
                    ZResponse zResponse = ZResponse.parseResponse(management);
                    boolean result = zResponse.getResult();
                    if (result) {
                        try {
                            JSONArray json = resultStatus.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                            String enbale = RouterUtils.getValue(json, "Enable");
                            Message message = m_Wanhandler.obtainMessage();
                            message.obj = enbale;
                            message.arg1 = GET_WAN_WANDUAL;
                            m_Wanhandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };


    /**
     * The request is sent only when the current device and its ability exist and the ability's
     * WanDual value is 1; in every other case m_bWanDualEnable keeps its default false.
     */
    private void getWanDualEnable() {
        CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != dev) {
            if (null != dev.getRouterAbility()) {
                int iDual  = dev.getRouterAbility().getWanDual();
                if (1 == iDual) {
                    JSONArray wanDualobj = RouterGetJsonApi.getWanDual(null);
                    // RouterWorkThread supplies the handler through which the device delivers the
                    // result to getWanDualEnableback.
                    dev.callGetParmMethod(wanDualobj,
                            RouterWorkThread.getInstance().getMyHandler(getWanDualEnableback));
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every view, wires the click and long-click listeners, sets the initial IPv6 visibility
     * and starts the loading animation.
     */
    private void initView(View rootView) {
        tvWifiTitle = rootView.findViewById(R.id.tv_wifi_title);
        tvWifiTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving for the Wi-Fi screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                BaseActivity.startActivity(getActivity(), WifiFragment.class.getCanonicalName(), WanFragment.class.getCanonicalName(), null, true);
            }
        });
        svWANStatus = rootView.findViewById(R.id.sv_wan_status);
        tvCurConnect = rootView.findViewById(R.id.tv_cur_connect);
        tvIP = rootView.findViewById(R.id.tv_ip);
        tvMask = rootView.findViewById(R.id.tv_mask);
        tvGateway = rootView.findViewById(R.id.tv_gateway);
        tvSwitchMode = rootView.findViewById(R.id.tv_switch_mode);
        tvDNS = rootView.findViewById(R.id.tv_ipv4dns);
        llSwitchMode = rootView.findViewById(R.id.ll_switch_mode);
        llIP = rootView.findViewById(R.id.ll_ip);
        llMask = rootView.findViewById(R.id.ll_mask);
        llGateway = rootView.findViewById(R.id.ll_gateway);
        llDNS = rootView.findViewById(R.id.ll_ipv4_dns);
        tvCurrentMode = rootView.findViewById(R.id.tv_current_mode);
        tvConnectType = rootView.findViewById(R.id.tv_connecttype);
        tvUptime = rootView.findViewById(R.id.tv_uptime);
        tvMACAddress = rootView.findViewById(R.id.tv_mac_address);
        llCurrentMode = rootView.findViewById(R.id.ll_current_mode);
        llConnectType = rootView.findViewById(R.id.ll_connecttype);
        llUpTime = rootView.findViewById(R.id.ll_uptime);
        llMACAddress = rootView.findViewById(R.id.ll_mac_address);
        loadingLayout = rootView.findViewById(R.id.wan_loading_layout);
        loadingIV = rootView.findViewById(R.id.wifi_loading_view);
        loadingTV = rootView.findViewById(R.id.wifi_loading_text);

        //IPV6选项
        llIPv6 = rootView.findViewById(R.id.ll_ipv6);
        tvIPv6CurConnection = rootView.findViewById(R.id.tv_ipv6_curconnection);
        tvIPv6Address = rootView.findViewById(R.id.tv_ipv6_address);
        tvIPv6Gateway = rootView.findViewById(R.id.tv_ipv6_gateway);
        tvIPv6IAPDPre = rootView.findViewById(R.id.tv_ipv6_iapdpre);
        tvIPv6RAPre = rootView.findViewById(R.id.tv_ipv6_rapre);
        tvIPv6DNS = rootView.findViewById(R.id.tv_ipv6_dns);

        // Each long click copies the field's current text through Utils.copyTextClip; returning
        // false leaves the long click unconsumed.
        rootView.findViewById(R.id.tv_ip).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(tvIP.getText().toString());
                return false;
            }
        });

        rootView.findViewById(R.id.tv_gateway).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(tvGateway.getText().toString());
                return false;
            }
        });

        rootView.findViewById(R.id.tv_ipv6_address).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(tvIPv6Address.getText().toString());
                return false;
            }
        });

        rootView.findViewById(R.id.tv_ipv6_gateway).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(tvIPv6Gateway.getText().toString());
                return false;
            }
        });

        // Read here from the current device, independently of routerAbility in onCreateView; with
        // no device or ability the capability stays 0 and IPv6 stays hidden.
        CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != dev) {
            if (null != dev.getRouterAbility()) {
                m_IPV6Ability = dev.getRouterAbility().getV6Info();
            }
        }

        // Only the initial visibility; each GET_WAN_STATUS decides again using the router's IPv6
        // enable flag and the WAN mode.
        if (1 == m_IPV6Ability) {
            llIPv6.setVisibility(View.VISIBLE);
        } else {
            llIPv6.setVisibility(View.GONE);
        }

        // The cast requires loadingIV's drawable to be an AnimationDrawable; the animation plays
        // inside loadingLayout, which is hidden once status arrives.
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();
        llSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch screen opens only when the current device reports the phone is in its
                // LAN; with no device it counts as not in LAN and the toast below is shown
                // instead.
                boolean fromLAN = null != m_curCpeDev && m_curCpeDev.IsInLAN();
                if (fromLAN) {
                    Bundle args = new Bundle();
                    args.putString("title", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_switchmode));
                    // Carries the last rendered WAN type, the repeater ability when known, and the
                    // dual-WAN flag to WanSwitchModeFragment.
                    args.putInt("wanmode", m_iWANMode);
                    if (routerAbility != null) {
                        args.putInt("repeater", routerAbility.getRepeater());
                    }
                    args.putBoolean("wandualenable", m_bWanDualEnable);
                    // Type 1 is the index labelled with the PPPoE mode string and 3 the static
                    // mode string in arrSwitchMode, so the stored credentials or static addressing
                    // are handed over for prefilling.
                    if (1 == m_iWANMode) {
                        args.putString("username", m_cpeWAN.getUserName());
                        args.putString("password", m_cpeWAN.getPassword());
                    } else if (3 == m_iWANMode) {
                        args.putString("ip", m_cpeWAN.getIPAddress());
                        args.putString("mask", m_cpeWAN.getSubnetMask());
                        args.putString("gateway", m_cpeWAN.getGateway());
                        args.putString("dns1", m_cpeWAN.getDns1());
                        args.putString("dns2", m_cpeWAN.getDns2());
                    }
                    BaseActivity.startActivity(getActivity(), WanSwitchModeFragment.class.getCanonicalName(), args, true);
                } else {
                    Toast.makeText(BaseActivity.getAPPContext(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_lan_notify), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Runs on the thread whose Looper it was created with and dispatches on arg1; unknown codes
     * are ignored.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case GET_WAN_STATUS:

                    try {
                        // The status panel replaces the loading layout as soon as any status
                        // message arrives, even one carrying a null CPEWAN.
                        svWANStatus.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        m_cpeWAN = (CPEWANManage.CPEWAN) msg.obj;
                        // Indexed by the WAN type value, so its order must match the type values 0
                        // to 5; any other value throws and is caught at the end of this case.
                        String[] arrSwitchMode = {
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_unknownmode),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_pppoemode),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_dhcpmode),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_staticmode),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_bridgemode),
                            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_repeatmode)
                        };
                        // With a null CPEWAN none of the fields are touched and the loading dialog
                        // is not removed.
                        if (m_cpeWAN != null) {
                            if (m_cpeWAN.getWANType() != null) {
                                m_iWANMode = m_cpeWAN.getWANType().getWANTypeValue();
                                tvSwitchMode.setText(arrSwitchMode[m_iWANMode]);
                            } else {
                                tvSwitchMode.setText(arrSwitchMode[0]);
                            }

                            //当前连接方式
                            int indexOfWanStatus = m_cpeWAN.getWANV4Status().getStatusValue();
                            int indexOfWanError = m_cpeWAN.getWANErrorDesc().getWANErrorValue();
                            String[] arrConnectError = {
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_connetting),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_isptimeout),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_userdisconnect),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_cablefail),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_nameorpwd),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_unknown)
                            };
                            if (1 == indexOfWanStatus) {
                                tvCurConnect.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_normal));
                                tvCurConnect.setTextColor(BaseActivity.getAPPContext().getResources().getColor(R.color.hrouter_color_blue_7));
                            } else {
                                // The abnormal state is built as HTML so the label shows red and
                                // the error reason grey in parentheses.
                                String strAbnormalSize = "<font color=\"#E51400\">"+ BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_abnormal) + "</font>";
                                String strError2 = "<font color=\"#7C7C7C\">(" + arrConnectError[indexOfWanError] + ")</font>";
                                tvCurConnect.setText(Html.fromHtml(strAbnormalSize + strError2));
                            }

                            //连接方式
                            String[] arrConnectType = {
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_time_1),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_pppoe_type),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dhcp_type),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_static_type),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wired_bridging_type),
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wireless_bridging_type)
                            };
                            tvConnectType.setText(m_cpeWAN.getWANType() != null ? arrConnectType[m_cpeWAN.getWANType().getWANTypeValue()] : "");

                            //当前路由/AP模式  桥接模式 和off的时候都隐藏显示项
                            if (m_cpeWAN.getWANType() == null || m_cpeWAN.getWANType().getWANTypeValue() == 0) {
                                tvCurrentMode.setText(R.string.hrouter_string_access_device_main_online_time_1);
                            } else if ((4 == m_cpeWAN.getWANType().getWANTypeValue()) || (5 == m_cpeWAN.getWANType().getWANTypeValue())) {
                                tvCurrentMode.setText(R.string.hrouter_string_bridge_mode);
                            } else {
                                tvCurrentMode.setText(R.string.hrouter_string_router_mode);
                            }
                            //uptime
                            String strWanUpTime = "";
                            if (m_cpeWAN.getUpTime() != null) {
                                strWanUpTime = m_cpeWAN.getUpTime();
                            }
                            // Address rows are shown only when the displayed mode text differs
                            // from both the bridge text and the type-0 text, i.e. in router mode;
                            // the choice rests on comparing displayed strings, so those resource
                            // strings must stay distinct from the router-mode string.
                            if ((tvCurrentMode.getText().toString().compareToIgnoreCase(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_bridge_mode)) != 0) &&
                                (tvCurrentMode.getText().toString().compareToIgnoreCase(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_time_1)) != 0)) {
                                llIP.setVisibility(View.VISIBLE);
                                llMask.setVisibility(View.VISIBLE);
                                llGateway.setVisibility(View.VISIBLE);
                                llDNS.setVisibility(View.VISIBLE);
                                tvIP.setText((m_cpeWAN.getIPAddress() != null) ? m_cpeWAN.getIPAddress() : IPV4DEFAULT);
                                tvMask.setText((m_cpeWAN.getSubnetMask() != null) ? m_cpeWAN.getSubnetMask() : IPV4DEFAULT);
                                tvGateway.setText((m_cpeWAN.getGateway() != null) ? m_cpeWAN.getGateway() : IPV4DEFAULT);
                                String strDns1 = (m_cpeWAN.getDns1() != null) ? m_cpeWAN.getDns1() : IPV4DEFAULT;
                                String strDns2 = (m_cpeWAN.getDns2() != null) ? m_cpeWAN.getDns2() : IPV4DEFAULT;
                                if ((strDns1.compareToIgnoreCase(IPV4DEFAULT) == 0) &&
                                    (strDns2.compareToIgnoreCase(IPV4DEFAULT) == 0)) {
                                    tvDNS.setText(IPV4DEFAULT);
                                } else if ((strDns1.compareToIgnoreCase(IPV4ZERO) == 0) &&
                                    (strDns2.compareToIgnoreCase(IPV4ZERO) == 0)) {
                                    tvDNS.setText(IPV4ZERO);
                                } else {
                                    StringBuffer sb = new StringBuffer();
                                    if ((strDns1.compareToIgnoreCase(IPV4DEFAULT) != 0) && (strDns1.compareToIgnoreCase(IPV4ZERO) != 0)) {
                                        sb.append(strDns1);
                                        sb.append("\n");
                                    }
                                    if ((strDns2.compareToIgnoreCase(IPV4DEFAULT) != 0) && (strDns2.compareToIgnoreCase(IPV4ZERO) != 0)) {
                                        sb.append(strDns2);
                                        sb.append("\n");
                                    }

                                    tvDNS.setText(WanFragment.this.deleteLineBreak(sb));
                                }
                                // A null MAC hides its row, while an empty MAC is shown as the
                                // all-zero MAC.
                                if (null == m_cpeWAN.getMacAddr()) {
                                    llMACAddress.setVisibility(View.GONE);
                                } else {
                                    llMACAddress.setVisibility(View.VISIBLE);
                                    String strMacAddr = (m_cpeWAN.getMacAddr().length() > 0) ? m_cpeWAN.getMacAddr() : "00:00:00:00:00:00";
                                    tvMACAddress.setText(strMacAddr);
                                }

                                // strWanUpTime was read above; a null uptime hides the row instead
                                // of showing an empty value.
                                if (null == m_cpeWAN.getUpTime()) {
                                    llUpTime.setVisibility(View.GONE);
                                } else {
                                    llUpTime.setVisibility(View.VISIBLE);
                                    tvUptime.setText(getUpTime(strWanUpTime));
                                }
                                //IPV6选项
                                if ((1 == m_IPV6Ability) && (null != m_cpeWAN.getMV6Enable()) && (1 == m_cpeWAN.getMV6Enable().getV6Enable())) {
                                    llIPv6.setVisibility(View.VISIBLE);
                                    // Missing IPv6 status or error objects count as 0, so a null
                                    // status shows as abnormal with entry 0 as the reason.
                                    int iIPv6Status = 0;
                                    if (null != m_cpeWAN.getWANV6Status()) {
                                        iIPv6Status = m_cpeWAN.getWANV6Status().getV6StatusValue();
                                    }
                                    int iIPv6Error = 0;
                                    if (null != m_cpeWAN.getWANV6Error()) {
                                        iIPv6Error = m_cpeWAN.getWANV6Error().getWANV6ErrorValue();
                                    }


                                    // Indexed by the IPv6 error value, which must lie between 0
                                    // and 15 for the 16 entries here.
                                    String[] arrIPv6WanStatus = {
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_normal),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_isptimeout),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_userdisconnect),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_cablefail),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_nameorpwd),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_unknown),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_switch_close),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_router_getfailed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_raprefix_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_gua_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_lla_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_dns_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_gateway_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_pd_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_default_failed),
                                        BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_default_empty)
                                    };
                                    if (1 == iIPv6Status) {
                                        tvIPv6CurConnection.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_normal));
                                        tvIPv6CurConnection.setTextColor(BaseActivity.getAPPContext().getResources().getColor(R.color.hrouter_color_blue_7));
                                    } else {
                                        String strAbnormalSize2 = "<font color=\"#E51400\">"+ BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_abnormal) + "</font>";
                                        String strError22 = "<font color=\"#7C7C7C\">(" + arrIPv6WanStatus[iIPv6Error] + ")</font>";
                                        tvIPv6CurConnection.setText(Html.fromHtml(strAbnormalSize2 + strError22));
                                    }

                                    tvIPv6Address.setText(getIPV6ADDRESS(m_cpeWAN.getGUA1(), m_cpeWAN.getGUA2(), m_cpeWAN.getGUA3()));

                                    tvIPv6Gateway.setText((m_cpeWAN.getGatewayV6() != null) ?
                                            m_cpeWAN.getGatewayV6() : IPV6ADDRESS);

                                    // Prefix lengths are strings; a null or "0" length means no
                                    // delegated prefix and shows "::", otherwise the text is
                                    // prefix, "/" and length, e.g. a length "56" appends "/56".
                                    String strIAPDPreLen = "0";
                                    if (null != m_cpeWAN.getIAPDPrefixLen()) {
                                        strIAPDPreLen = m_cpeWAN.getIAPDPrefixLen();
                                    }
                                    if (strIAPDPreLen.compareToIgnoreCase("0") == 0) {
                                        tvIPv6IAPDPre.setText(IPV6ADDRESS);
                                    } else {
                                        tvIPv6IAPDPre.setText(m_cpeWAN.getIAPDPrefix() + "/" + strIAPDPreLen);
                                    }

                                    // Each RA prefix is listed only when its length is not "0",
                                    // one per line; if all three lengths are "0" or null the field
                                    // shows "::".
                                    String strRAPre1Len = "0";
                                    if (null != m_cpeWAN.getRAPrefix1Len()) {
                                        strRAPre1Len = m_cpeWAN.getRAPrefix1Len();
                                    }

                                    String strRAPre2Len = "0";
                                    if (null != m_cpeWAN.getRAPrefix2Len()) {
                                        strRAPre2Len = m_cpeWAN.getRAPrefix2Len();
                                    }

                                    String strRAPre3Len = "0";
                                    if (null != m_cpeWAN.getRAPrefix3Len()) {
                                        strRAPre3Len = m_cpeWAN.getRAPrefix3Len();
                                    }

                                    if ((strRAPre1Len.compareToIgnoreCase("0") == 0) &&
                                        (strRAPre2Len.compareToIgnoreCase("0") == 0) &&
                                        (strRAPre3Len.compareToIgnoreCase("0") == 0)) {
                                        tvIPv6RAPre.setText("::");
                                    } else {
                                        StringBuffer sb = new StringBuffer();
                                        if (strRAPre1Len.compareToIgnoreCase("0") != 0) {
                                            sb.append(m_cpeWAN.getRAPrefix1() + "/" + strRAPre1Len);
                                            sb.append("\n");
                                        }
                                        if (strRAPre2Len.compareToIgnoreCase("0") != 0) {
                                            sb.append(m_cpeWAN.getRAPrefix2() + "/" + strRAPre2Len);
                                            sb.append("\n");
                                        }
                                        if (strRAPre3Len.compareToIgnoreCase("0") != 0) {
                                            sb.append(m_cpeWAN.getRAPrefix3() + "/" + strRAPre3Len);
                                            sb.append("\n");
                                        }
                                        tvIPv6RAPre.setText(deleteLineBreak(sb));
                                    }

                                    tvIPv6DNS.setText(getIPV6ADDRESS(m_cpeWAN.getDns1v6(), m_cpeWAN.getDns2v6(), m_cpeWAN.getDns3v6()));
                                } else {
                                    llIPv6.setVisibility(View.GONE);
                                }

                            } else {
                                // Bridge and type-0 modes hide every address row, the MAC and
                                // IPv6, but still show uptime when the router supplies it.
                                llIP.setVisibility(View.GONE);
                                llMask.setVisibility(View.GONE);
                                llGateway.setVisibility(View.GONE);
                                llDNS.setVisibility(View.GONE);
                                llMACAddress.setVisibility(View.GONE);
                                llIPv6.setVisibility(View.GONE);

                                if (null == m_cpeWAN.getUpTime()) {
                                    llUpTime.setVisibility(View.GONE);
                                } else {
                                    llUpTime.setVisibility(View.VISIBLE);
                                    tvUptime.setText(getUpTime(strWanUpTime));
                                }
                            }
                            // The loading dialog is removed only after a non-null CPEWAN has been
                            // rendered without an exception.
                            BaseActivity.removeLoadingDialog(loadingDialog);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("\"id", "ex:" + ex.toString());
                    }

                    break;
                case GET_WAN_AP:
                    // Reads the connected ESSID and ConnectBssid from the first result entry's
                    // ParamList, then removes the loading dialog; a JSON error leaves jsonResult
                    // null before the lookups.
                    ZNetResult obj = (ZNetResult) msg.obj;
                    JSONArray jsonResult = null;
                    try {
                        JSONArray methodMessageList = obj.response.getJSONArray("result");
                        jsonResult = methodMessageList.getJSONObject(0).getJSONArray("ParamList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String wlan_ssid = RouterUtils.getValue(jsonResult, "ESSID");//目前连接的ssid
                    String wlan_bssid = RouterUtils.getValue(jsonResult, "ConnectBssid");//目前连接的bssid
                    BaseActivity.removeLoadingDialog(loadingDialog);
                    break;
                case 3:
                    CPEWANManage.CPEWAN cWan = (CPEWANManage.CPEWAN) msg.obj;
                    // Routes a CPEWAN through the retry check instead of rendering it directly.
                    onWANStatusQuery(cWan);
                    break;
                case GET_WAN_WANDUAL:
                    String wanDual = (String) msg.obj;
                    // Only "true", in any case, enables dual WAN; every other string sets the flag
                    // false.
                    m_bWanDualEnable = (wanDual.compareToIgnoreCase("true") == 0) ? true : false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Schedules delayed re-queries; created as a field, it binds to the Looper of the thread that
     * constructs the fragment.
     */
    private final Handler timehandler = new Handler();
    /**
     * Number of delayed re-queries made since the last rendered or failed result; onWANStatusQuery
     * resets it.
     */
    private int reTryGetResult = 0;

    /**
     * Re-queries after two seconds while IPv4 is not CONNECTED, the error is ERROR_NONE and the
     * WAN status is IN_CONNECTING or IN_AUTHENTICATION, at most three times. Example: a connecting
     * status with count 0 schedules a re-query and returns with count 1. Any other status, or a
     * fourth attempt, is posted as GET_WAN_STATUS and the count returns to 0. A null CPEWAN
     * removes the loading dialog and shows a data-error toast.
     */
    public void onWANStatusQuery(CPEWANManage.CPEWAN cWan) {
        if (cWan != null) {
            CPEWANManage.WANV4Status wanStatus = cWan.getWANV4Status();
            CPEWANManage.WANErrorDesc wanError = cWan.getWANErrorDesc();
            CPEWANManage.WANStatus wanStatusDesc = cWan.getWANStatus();

            if ((wanStatus != CPEWANManage.WANV4Status.CONNECTED) &&
                (reTryGetResult < 3) &&
                (wanError == CPEWANManage.WANErrorDesc.ERROR_NONE) &&
                ((wanStatusDesc == CPEWANManage.WANStatus.IN_CONNECTING) ||
                (wanStatusDesc == CPEWANManage.WANStatus.IN_AUTHENTICATION))) {
                //未连接， 错误代码为空，且正在连接或认证，则2S后重新获取WAN口参数，最多3次
                timehandler.postDelayed(runnable, 2000);
                reTryGetResult++;
                return;
            } else {
                Message msg = m_Wanhandler.obtainMessage();
                msg.obj = cWan;
                msg.arg1 = GET_WAN_STATUS;
                m_Wanhandler.sendMessage(msg);
            }
        } else {
            BaseActivity.removeLoadingDialog(loadingDialog);
            Toast.makeText(BaseActivity.getAPPContext(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_err_dataobtain), Toast.LENGTH_LONG).show();
        }
        reTryGetResult = 0;
    }

    /**
     * The re-issued query uses GetWanConfigListener, whose answer is posted as GET_WAN_STATUS and
     * rendered directly rather than returning to onWANStatusQuery; exceptions are printed.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(m_Wanhandler));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Posts the whole ZNetResult to UIHandler as GET_WAN_AP, but only for an OK result whose
     * ZResponse reports success; any other result is ignored.
     */
    private final ZCallback getApResultCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult resultStatus) {
            if (resultStatus == null) {
                return;
            }

            if (ZNetResult.RESULT_TYPE.RESULT_OK == resultStatus.resultTpe) {
                JSONObject management = resultStatus.response;
                if (management != null) {
                    ZResponse zResponse = ZResponse.parseResponse(management);
                    boolean result = zResponse.getResult();
                    if (result) {
                        Message msg = m_Wanhandler.obtainMessage();
                        msg.obj = resultStatus;
                        msg.arg1 = GET_WAN_AP;
                        m_Wanhandler.sendMessage(msg);
                    }
                }
            }
        }
    };


    /**
     * Forwards every CPEWAN it receives, null included, to the given handler as GET_WAN_STATUS, so
     * it is rendered without the retry check in onWANStatusQuery.
     */
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {
        public Handler handler;

        public GetWanConfigListener(Handler h) {
            this.handler = h;
        }

        @Override
        public void onGetWANConfig(CPEWANManage.CPEWAN cWan) {
            Message msg = handler.obtainMessage();
            msg.obj = cWan;
            msg.arg1 = GET_WAN_STATUS;
            handler.sendMessage(msg);
        }
    }
}
