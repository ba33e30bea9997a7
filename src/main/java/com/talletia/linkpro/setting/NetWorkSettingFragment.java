/*
 * Renders the network settings page: the WAN access mode (single or dual), the connection mode of
 * each WAN port and the IP mode (IPv4 alone or IPv4 with IPv6). Two NetworkViewModel LiveData
 * values drive the screen; the WAN-mode observer sets selectWanMode and both observers call
 * refreshMode, which lays the port rows out according to that field. selectWanMode and
 * selectIpMode are shared by the observers, the dialogs and the click listeners. Choosing an
 * access mode in the radio dialog sets selectWanMode first, then a confirmation dialog sends
 * setWanMode and reloads the mode from the device. Choosing an IP mode calls setIpv6 at once and
 * reverts the choice if the device refuses. Tapping a port row opens MultiwanSettingFragment in
 * dual mode or NetWorkDetailFragment in single mode.
 */
package com.talletia.linkpro.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

public class NetWorkSettingFragment extends BaseFragment {

    /**
     * Dialog ids handed to popupDialog and turned into dialogs by createDialog; any other id goes
     * to the base class.
     */
    private static final int DIALOG_ACCESS = 101;
    private static final int DIALOG_IP = 102;
    private static final int DIALOG_ACCESS_TIP = 103;
    private static final int DIALOG_ACCESS_DUAL_TIP = 104;

    private NetworkViewModel mNetworkViewModel;

    //wan
    @BindView(R2.id.network_mode_3_layout)
    RelativeLayout networkMode3Layout;
    @BindView(R2.id.network_mode_3_tv)
    TextView networkMode3Tv;
    @BindView(R2.id.network_mode_4_layout)
    RelativeLayout networkMode4Layout;
    @BindView(R2.id.network_mode_4_tv)
    TextView networkMode4Tv;
    @BindView(5077)
    ImageView mWlan3Chevron;
    @BindView(R2.id.access_layout)
    RelativeLayout accessLayout;
    @BindView(R2.id.access_mode_tv)
    TextView accessModeTv;
    @BindView(R2.id.ip_layout)
    RelativeLayout ipLayout;
    @BindView(R2.id.ip_mode_tv)
    TextView ipModeTv;

    /**
     * 0 means single WAN and 1 means dual WAN (device mode "MULTIWAN"); refreshMode and the row
     * click listeners branch on it.
     */
    private int selectWanMode = 0;//default singlewan
    /**
     * 0 means IPv4 only and 1 means IPv4 plus IPv6; setIpv6 sends this value as its string form,
     * "0" or "1".
     */
    private int selectIpMode = 0;//ipv4
    /**
     * Kept in a field so the row listeners inside showAccessDialog can dismiss the dialog they
     * belong to.
     */
    private AlertDialog accessDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.network_setting_fragment, null);
    }

    /**
     * A null mode is treated as unknown. Unknown values show the DHCP
     * label. Each call first makes the IP row visible, so when both ports are rendered, the second
     * call decides whether the row stays hidden for a bridge mode.
     */
    private void netWorkMode(String mode, TextView tv) {
        ipLayout.setVisibility(View.VISIBLE);
        switch (mode == null ? "" : mode) {
            case "DHCP":
                tv.setText(R.string.dual_wlan_status_dhcp);
                break;
            case "PPPOE":
                tv.setText(R.string.dual_wlan_status_ppoe);
                break;
            case "STATIC":
                tv.setText(R.string.dual_wlan_status_ip);
                break;
            case "BRIDGE":
                ipLayout.setVisibility(View.GONE);
                tv.setText(R.string.wired_bridge);
                break;
            case "AP_BRIDGE":
                ipLayout.setVisibility(View.GONE);
                tv.setText(R.string.ap_bridege);
                break;
            default:
                tv.setText(R.string.dual_wlan_status_dhcp);
                break;
        }
    }

    /**
     * In dual mode the visible networkMode3 row shows the mWanlan2 fields and networkMode4 shows
     * the mWanlan1 fields; a port reported as "port_out_nosupport" is dimmed to 0.4 alpha and made
     * unclickable. Because port 2 is rendered after port 1, the IP row follows the mWanlan1 mode:
     * for example, wanlan2 BRIDGE with wanlan1 DHCP leaves the IP row visible.
     */
    private void refreshMode(RouterRunningStateInfo bean) {
        ZLog.d("TAG", "selectWanMode = " + selectWanMode);
        networkMode3Layout.setVisibility(selectWanMode == 1 ? View.VISIBLE : View.GONE);
        if (selectWanMode == 1) {
            String port1 = bean.mWanlan2LinkState;
            String port2 = bean.mWanlan1LinkState;
            String mode1 = bean.mWanlan2UserMode;
            String mode2 = bean.mWanlan1UserMode;
            if ("port_out_nosupport".equals(port1)) {
                networkMode3Tv.setText(R.string.dual_wlan_port_out);
                networkMode3Layout.setEnabled(false);
                networkMode3Layout.setAlpha(0.4f);
                networkMode3Layout.setClickable(false);
            } else {
                netWorkMode(mode1, networkMode3Tv);
                networkMode3Layout.setEnabled(true);
                networkMode3Layout.setAlpha(1f);
                networkMode3Layout.setClickable(true);
            }
            if ("port_out_nosupport".equals(port2)) {
                networkMode4Layout.setEnabled(false);
                networkMode4Layout.setAlpha(0.4f);
                networkMode4Layout.setClickable(false);
                networkMode4Tv.setText(R.string.dual_wlan_port_out);
            } else {
                netWorkMode(mode2, networkMode4Tv);
                networkMode4Layout.setEnabled(true);
                networkMode4Layout.setAlpha(1f);
                networkMode4Layout.setClickable(true);
            }
        } else {
            // Single mode keeps the port-4 row enabled and clickable even when it shows the
            // port-out label below.
            networkMode4Layout.setEnabled(true);
            networkMode4Layout.setClickable(true);
            String portStatusStr = bean.mPortStatus;
            // Only the first character of mPortStatus is checked: "1…" shows the WAN mode read
            // from mWanModeData; an empty value or any other first character falls to the branch
            // below.
            if (!TextUtils.isEmpty(portStatusStr) && portStatusStr.startsWith("1")) {
                if (mNetworkViewModel.mWanModeData != null && mNetworkViewModel.mWanModeData.getValue() != null) {
                    netWorkMode(mNetworkViewModel.mWanModeData.getValue().getOpms_wan_mode(), networkMode4Tv);
                }
                networkMode4Layout.setAlpha(1f);
            } else {
                // Without a live port status, AP_BRIDGE is still shown at full opacity; every
                // other mode shows the port-out label, dimmed.
                if (mNetworkViewModel.mWanModeData.getValue() != null &&
                        "AP_BRIDGE".equals(mNetworkViewModel.mWanModeData.getValue().getOpms_wan_mode())) {
                    netWorkMode(mNetworkViewModel.mWanModeData.getValue().getOpms_wan_mode(), networkMode4Tv);
                    networkMode4Layout.setAlpha(1f);
                } else {
                    networkMode4Tv.setText(R.string.dual_wlan_port_out);
                    networkMode4Layout.setAlpha(0.4f);
                }

            }
        }
    }

    @Override
    public void initViews() {
        // "MULTIWAN" selects dual mode; any other value, empty included, selects single mode and
        // labels the port-4 row with that mode.
        mNetworkViewModel.mWanModeData.observe(this, bean -> {
            if (!TextUtils.isEmpty(bean.getOpms_wan_mode()) && "MULTIWAN".equals(bean.getOpms_wan_mode())) {
                selectWanMode = 1;
                accessModeTv.setText(getString(R.string.double_wan_mode));
            } else {
                selectWanMode = 0;
                netWorkMode(bean.getOpms_wan_mode(), networkMode4Tv);
                accessModeTv.setText(getString(R.string.single_wan_mode));
            }
            // Re-renders the ports with the latest running state, since the row layout depends on
            // the selectWanMode value set just above.
            refreshMode(mNetworkViewModel.mRouterRunningStateInfo.getValue());

        });

        mNetworkViewModel.mRouterRunningStateInfo.observe(this, routerRunningStateInfo -> {
            refreshMode(routerRunningStateInfo);
            // An empty or "0" mIpv6Switch means IPv4 only; any other value, such as "1", means
            // IPv4 plus IPv6.
            if (TextUtils.isEmpty(mNetworkViewModel.mRouterRunningStateInfo.getValue().mIpv6Switch) || "0".equals(mNetworkViewModel.mRouterRunningStateInfo.getValue().mIpv6Switch)) {
                selectIpMode = 0;
                ipModeTv.setText(R.string.IPv4);
            } else {
                selectIpMode = 1;
                ipModeTv.setText(R.string.IPv4_IPv6);
            }
        });

        accessLayout.setOnClickListener(v -> {
            //access
            popupDialog(DIALOG_ACCESS, false);
        });
        ipLayout.setOnClickListener(v -> {
            //IP
            popupDialog(DIALOG_IP, false);
        });
        // Dual mode: this row belongs to wanlan1 and opens MultiwanSettingFragment with
        // isWan3=true; taps are ignored while the link state is empty or unsupported. Single mode
        // opens NetWorkDetailFragment with the current wanMode as an extra.
        networkMode4Layout.setOnClickListener(v -> {
            if (selectWanMode == 1) {
                //wan1
                String port1 = mNetworkViewModel.mRouterRunningStateInfo.getValue().mWanlan1LinkState;
                if (TextUtils.isEmpty(port1) || "port_out_nosupport".equals(port1)) {
                    return;
                }
                Intent intent = SubActivity.getLaunchIntent(getContext(),
                        MultiwanSettingFragment.class, getString(R.string.network_mode_4wan));
                intent.putExtra("isWan3", true);
                startActivity(intent);
            } else {
                //single
                String portStatusStr = mNetworkViewModel.mRouterRunningStateInfo.getValue().mPortStatus;
                if (!TextUtils.isEmpty(portStatusStr)) {
                    boolean isAPBridage = portStatusStr.startsWith("1");
                }
                Intent intent = SubActivity.getLaunchIntent(getContext(),
                        NetWorkDetailFragment.class, getString(R.string.network_mode_4wan));
                intent.putExtra("isWan3", true);
                intent.putExtra("wanMode", selectWanMode);
                startActivity(intent);
            }


        });
        // Mirror of the port-4 listener for wanlan2, sending isWan4=false instead.
        networkMode3Layout.setOnClickListener(v -> {
            //wan 2
            if (selectWanMode == 1) {
                String port2 = mNetworkViewModel.mRouterRunningStateInfo.getValue().mWanlan2LinkState;
                if (TextUtils.isEmpty(port2) || "port_out_nosupport".equals(port2)) {
                    return;
                }
                Intent intent = SubActivity.getLaunchIntent(getContext(),
                        MultiwanSettingFragment.class, getString(R.string.network_mode_3wan));
                intent.putExtra("isWan4", false);
                startActivity(intent);


            } else {
                String portStatusStr = mNetworkViewModel.mRouterRunningStateInfo.getValue().mPortStatus;
                if (!TextUtils.isEmpty(portStatusStr)) {
                    boolean isAPBridage = portStatusStr.startsWith("1");
                }
                Intent intent = SubActivity.getLaunchIntent(getContext(),
                        NetWorkDetailFragment.class, getString(R.string.network_mode_3wan));
                intent.putExtra("isWan4", false);
                intent.putExtra("wanMode", selectWanMode);
                startActivity(intent);
            }


        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; initViews reads mNetworkViewModel without a check, so it relies
        // on this assignment having run first.
        mNetworkViewModel = new ViewModelProvider(this).get(NetworkViewModel.class);
        mNetworkViewModel.setRefreshDataOnTimer(this);
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            // Both the access and the IP choice use one radio layout; the flag picks which texts
            // and which selection field it works with.
            case DIALOG_ACCESS:
                return showAccessDialog(true);
            case DIALOG_IP:
                return showAccessDialog(false);
            case DIALOG_ACCESS_TIP:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.change_access_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, id1) -> {
                                    //switch to single mode
                                    String lastsingleWan1;
                                    String actvieWanMode1;
                                    // When the device reports no last single-WAN mode, DHCP is
                                    // used for both arguments; otherwise the stored mode is sent
                                    // for both, so leaving dual mode restores the previous
                                    // single-WAN connection type.
                                    if (TextUtils.isEmpty(mNetworkViewModel.mRouterRunningStateInfo.getValue().mLastSingleWanMode)) {
                                        actvieWanMode1 = "DHCP";
                                        lastsingleWan1 = "DHCP";

                                    } else {
                                        actvieWanMode1 = mNetworkViewModel.mRouterRunningStateInfo.getValue().mLastSingleWanMode;
                                        lastsingleWan1 = mNetworkViewModel.mRouterRunningStateInfo.getValue().mLastSingleWanMode;
                                    }
                                    // The loading dialog stays up until either callback. A
                                    // completed request reloads the WAN mode, so the mode observer
                                    // resets selectWanMode from the device; a false result also
                                    // shows a retry toast.
                                    showLoadingDialog();
                                    mNetworkViewModel.setWanMode(actvieWanMode1, lastsingleWan1, new DeviceManagerEntry.Callback<Boolean>() {
                                        @Override
                                        public void onFailure() {
                                            removeLoadingDialog();
                                            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                                        }

                                        @Override
                                        public void onSuccess(Boolean success) {
                                            removeLoadingDialog();
                                            mNetworkViewModel.getWanMode();
                                            if (!success) {
                                                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, id1) -> {
                                    selectWanMode = 1;
                                    dialog.dismiss();
                                })
                        .create();

            // Confirms the switch to dual WAN, which selectWanMode already holds from the radio
            // dialog.
            case DIALOG_ACCESS_DUAL_TIP:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.change_access_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, id1) -> {
                                    //switch to dual mode
                                    String actvieWanMode2 = TextUtils.isEmpty(mNetworkViewModel.mRouterRunningStateInfo.getValue().mLastSingleWanMode)
                                            ? "DHCP"
                                            : mNetworkViewModel.mRouterRunningStateInfo.getValue().mLastSingleWanMode;
                                    showLoadingDialog();
                                    mNetworkViewModel.setWanMode("MULTIWAN", actvieWanMode2, new DeviceManagerEntry.Callback<Boolean>() {
                                        @Override
                                        public void onFailure() {
                                            removeLoadingDialog();
                                            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                                        }

                                        @Override
                                        public void onSuccess(Boolean success) {
                                            removeLoadingDialog();
                                            mNetworkViewModel.getWanMode();
                                            if (!success) {
                                                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, id12) -> {
                                    // Undoes the value of 1 that the dual-WAN row set before this
                                    // dialog opened.
                                    selectWanMode = 0;
                                    dialog.dismiss();
                                })
                        .create();
            default:
                break;
        }
        return super.createDialog(id);
    }

    /**
     * For access=true the first row means single WAN and the second dual WAN; for false they mean
     * IPv4 and IPv4 plus IPv6. The radios are preselected from the matching field, so a second
     * open shows the current state.
     */
    private Dialog showAccessDialog(boolean access) {
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getContext());
        View layout = View.inflate(getContext(), R.layout.network_access_dialog, null);
        builder.setView(layout);
        builder.setCustomTitle(customTitle(getString(R.string.ip_mode)));
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
        accessDialog = builder.create();

        RadioButton wan3Radio = layout.findViewById(R.id.radio_wan3);
        RadioButton wan4Radio = layout.findViewById(R.id.radio_wan4);

        LinearLayout wan3Layout = layout.findViewById(R.id.wan3_layout);
        LinearLayout wan4Layout = layout.findViewById(R.id.wan4_layout);

        TextView titleTv = layout.findViewById(R.id.title_tv);
        TextView secondTitleTv = layout.findViewById(R.id.second_title_tv);
        TextView tipTv = layout.findViewById(R.id.tip_tv);
        TextView secondTipTv = layout.findViewById(R.id.second_tip_tv);

        titleTv.setText(access ? R.string.single_wan_mode : R.string.IPv4);
        secondTitleTv.setText(access ? R.string.double_wan_mode : R.string.IPv4_IPv6);

        tipTv.setText(access ? R.string.wan3_tip : R.string.IPv4_tip);
        secondTipTv.setText(access ? R.string.wan4_tip : R.string.network_ipv6_tip);

        wan4Radio.setChecked(access ? selectWanMode != 0 : selectIpMode != 0);

        wan3Radio.setChecked(access ? selectWanMode == 0 : selectIpMode == 0);

        // Tapping the row that is already checked does nothing, so no request goes out for an
        // unchanged choice.
        wan3Layout.setOnClickListener(v -> {
            if (!wan3Radio.isChecked()) {
                if (access) {
                    // Set before the user confirms. Cancelling the tip dialog with its cancel
                    // button restores it.
                    selectWanMode = 0;
                    //single
                    accessDialog.dismiss();
                    popupDialog(DIALOG_ACCESS_TIP, false);
                } else {
                    selectIpMode = 0;
                    accessDialog.dismiss();
                    // The IP choice needs no confirmation: it is sent as soon as the row is
                    // tapped.
                    setIpv6();

                }
            }
        });
        wan4Layout.setOnClickListener(v -> {
            if (!wan4Radio.isChecked()) {
                if (access) {
                    selectWanMode = 1;
                    //dual
                    accessDialog.dismiss();
                    popupDialog(DIALOG_ACCESS_DUAL_TIP, false);
                } else {
                    selectIpMode = 1;
                    accessDialog.dismiss();
                    setIpv6();

                }
            }
        });

        return accessDialog;
    }

    /**
     * The new value is held in selectIpMode before the request; a failure or a false answer flips
     * it back. For example, choosing 1 and getting false resets it to 0, labels the row IPv4 and
     * shows a toast. A failure callback shows no toast.
     */
    private void setIpv6() {
        showLoadingDialog();
        mNetworkViewModel.setIpv6(String.valueOf(selectIpMode), new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                removeLoadingDialog();
                selectIpMode = selectIpMode == 0 ? 1 : 0;
                ipModeTv.setText(selectIpMode == 0 ? R.string.IPv4 : R.string.IPv4_IPv6);

            }

            @Override
            public void onSuccess(Boolean success) {
                removeLoadingDialog();
                if (!success) {
                    selectIpMode = selectIpMode == 0 ? 1 : 0;
                    Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                }
                // Reached on both outcomes, so the label always matches selectIpMode after any
                // flip above.
                ipModeTv.setText(selectIpMode == 0 ? R.string.IPv4 : R.string.IPv4_IPv6);
            }
        });
    }
}
