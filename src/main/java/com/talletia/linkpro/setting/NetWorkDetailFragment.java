/*
 * Shows the router's current WAN connection settings, lets the user pick another mode, checks the
 * entries as they are typed, and sends the change. onCreate gets the view model, and initViews
 * reads the isWan4 and wanMode intent extras, swaps in the matching mode list and wires listeners.
 * Whenever mLoadingDone turns true, updateViews copies the view model's data into the widgets and
 * records the device's mode in currentMode. Spinner picks and text watchers then call
 * updateCableConnectionTypeView and updateApplyButtonState. The button runs applySettings, which
 * sends a CableParameters through doSetCableConnectionTypeAndParameter, opens the bridge
 * confirmation dialog, or opens ApBridgeFragment.
 */
package com.talletia.linkpro.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.reserved.utils.StringUtils;

/**
 * Screen for choosing how the WAN side connects: DHCP, PPPoE, static address, wired bridge or
 * wireless (AP) bridge. Network-mode spinner positions 0 to 4 map to those modes in that order,
 * as the CABLE_CONNECTION_TYPE_*_INDEX constants name them.
 */
public class NetWorkDetailFragment extends BaseFragment {
    /**
     * Positions in the network-mode spinner.
     */
    public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX = 0;
    public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX = 1;
    public static final int CABLE_CONNECTION_TYPE_STATIC_INDEX = 2;
    public static final int CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX = 3;
    public static final int CABLE_CONNECTION_TYPE_WIRELESSBIRDGE_INDEX = 4;
    /**
     * Shown instead of an empty address in the bridge readout and in the first four static fields.
     */
    private static final String DEFAULT_ADDRESS = "0.0.0.0";
    /**
     * createDialog and applySettings both use the literal 101 rather than this constant, so the
     * two values must stay equal for the bridge dialog to be built.
     */
    private static final int DIALOG_BRIDGE = 101;
    /**
     * Dial-mode spinner positions; getPppoeDialModeIndex and getSettingPppoeDialModeFromIndex
     * convert between these and CableParameters.PPPOEDialMode.
     */
    private static final int PPPOE_DIAL_MODE_AUTO_INDEX = 0;
    private static final int PPPOE_DIAL_MODE_MANUAL_INDEX = 1;
    @BindView(R.id.tv_birdge_backup_dns)
    TextView birdgeBackupDnsText;
    @BindView(R.id.tv_birdge_default_gateway)
    TextView birdgeDefaultGatewayText;
    @BindView(R.id.tv_birdge_ip_mask)
    TextView birdgeIpMaskText;
    @BindView(R.id.tv_birdge_ip)
    TextView birdgeIpText;
    @BindView(R.id.tv_birdge_preferred_dns)
    TextView birdgePreferredDnsText;
    @BindView(R.id.bt_connect)
    Button btConnect;
    /**
     * Spinner position of the mode the device reported at the last updateViews, clamped to 0 when
     * out of adapter range. Comparing it with the current selection decides whether DHCP and
     * wired-bridge apply are enabled and whether bridge data is shown.
     */
    private int currentMode;
    @BindView(R.id.et_settings_client_name)
    EditText ecitUsername;
    @BindView(R.id.et_password)
    EditText editTextNewPwd;
    @BindView(R.id.et_cable_static_backup_dns)
    EditText etCableStaticBackupDns;
    @BindView(R.id.et_cable_static_default_gateway)
    EditText etCableStaticDefaultGateway;
    @BindView(R.id.et_cable_static_ip)
    EditText etCableStaticIp;
    @BindView(R.id.et_cable_static_ip_mask)
    EditText etCableStaticIpMask;
    @BindView(R.id.et_cable_static_preferred_dns)
    EditText etCableStaticPreferredDns;
    private int indexDialMode;
    @BindView(R.id.tv_psw_error)
    TextView mPwdError;
    /**
     * Written by applySettings just before doSetCableConnectionTypeAndParameter, which reads it as
     * the request body.
     */
    private CableParameters mSelectedCableParameters;
    private NetWorkDetailViewModel mViewModel;
    private String passWord;
    @BindView(R.id.password_strength_tv)
    TextView passwordStrengthTv;
    @BindView(R.id.rl_pppoe)
    RelativeLayout pppoeLayout;
    @BindView(R.id.ll_psw)
    LinearLayout pswLayout;
    @BindView(R.id.spinner_dial_mode)
    Spinner spinnerDialMode;
    @BindView(R.id.spinner_network_mode)
    Spinner spinnerNetworkMode;
    @BindView(R.id.ll_static)
    LinearLayout staticLayout;
    @BindView(R.id.tv_dial_mode)
    TextView textViewDialMode;
    @BindView(R.id.tv_pwd)
    TextView textViewPwdTitle;
    @BindView(R.id.tv_name)
    TextView textViewUsernameTitle;
    @BindView(R.id.tb_pwd)
    ToggleButton toggleButtonPwd;
    @BindView(R.id.tv_static_backup_dns_label)
    TextView tvCableStaticBackupDnsLabel;
    @BindView(R.id.tv_cable_static_default_gateway_label)
    TextView tvCableStaticDefaultGatewayLabel;
    @BindView(R.id.tv_cable_static_ip_label)
    TextView tvCableStaticIpLabel;
    @BindView(R.id.tv_cable_static_ip_mask_label)
    TextView tvCableStaticIpMaskLabel;
    @BindView(R.id.tv_cable_static_preferred_dns_label)
    TextView tvCableStaticPreferredDnsLabel;
    @BindView(R.id.tv_gateway_error)
    TextView tvGatewayError;
    @BindView(R.id.tv_ip_error)
    TextView tvIpError;
    @BindView(R.id.tv_ip_mask_error)
    TextView tvIpMaskError;
    @BindView(R.id.tv_network_tip)
    TextView tvNetworkTip;
    @BindView(R.id.tv_primary_dns_error)
    TextView tvPrimaryDnsError;
    @BindView(R.id.tv_secondary_dns_error)
    TextView tvSecondaryDnsError;
    private String usrName;
    /**
     * From the "wanMode" intent extra, default 0. With 0 the spinner uses cable_connection_types
     * and the mode comes from mCableParameters; any other value uses cable_dual_wlan_types and the
     * running-state link mode. The value is also passed to the view model with every apply.
     */
    private int wanMode;
    @BindView(R.id.wire_birdge_detail)
    LinearLayout wireBirdgeDetail;
    @BindView(R.id.rl_wire_birdge)
    RelativeLayout wireBirdgeLayout;
    @BindView(R.id.tv_wire_birdge_tip)
    TextView wireBirdgeTip;
    @BindView(R.id.rl_wireless_birdge)
    RelativeLayout wirelessBirdgeLayout;
    /**
     * From the "isWan4" intent extra, default true; used only when wanMode is not 0. True picks
     * mWanlan1LinkMode and mCpePppoeParamDualWlan1, false picks the second port's values.
     */
    private boolean isWan4 = true;
    /**
     * Attached to the username and password fields in initViews, so each edit re-runs the button
     * check and the password error check.
     */
    private TextWatcher mParameterWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updatePwdErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Attached to all five static fields only after applySettings rejects static input, so error
     * labels start tracking edits from the first failed attempt onward.
     */
    private TextWatcher mStaticParameterWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updateStaticIpErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * After each edit of the field it watches, refreshes the button and only the gateway error
     * label.
     */
    private TextWatcher mParameterWatcherGatway = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updateStaticIpGatwayErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * After each edit of the field it watches, refreshes the button and only the IP error label.
     */
    private TextWatcher mParameterIpWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updateIpErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * After each edit of the field it watches, refreshes the button and the backup DNS error,
     * which stays hidden while that field is empty.
     */
    private TextWatcher mSecondDnsParameterWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updateSecondaryDnsErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * After each edit of the field it watches, refreshes the button and only the mask error label.
     */
    private TextWatcher mIpMaskParameterWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updateIpMaskErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * After each edit of the field it watches, refreshes the button and only the preferred DNS
     * error label.
     */
    private TextWatcher mPrimaryDnsParameterWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            NetWorkDetailFragment.this.updateApplyButtonState();
            NetWorkDetailFragment.this.updatePrimaryErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Builds a CableParameters for the selected spinner position and branches on its mode. DHCP
     * sends only the mode, PPPoE adds credentials and an action, and static adds addresses after
     * validation. The bridge and AP bridge cases return without sending anything. Only the cases
     * that break out of the switch reach mSelectedCableParameters and the request.
     */
    private void applySettings() {
        CableParameters value = new CableParameters();
        value.mCableConnectionMode = getCableConnectionTypeFromIndex(this.spinnerNetworkMode.getSelectedItemPosition());
        switch (value.mCableConnectionMode) {
            case DHCP:
                showCustomLoadingDialog(getString(R.string.apply_waiting));
                break;
            case PPPOE:
                // DISCONNECT is used only when manual dial is selected and the cached state says
                // PPP is up; otherwise CONNECT is sent, for example auto dial while connected. The
                // loading text follows the chosen action.
                LinkAction action = LinkAction.CONNECT;
                if (this.spinnerDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX && isPPPConnected()) {
                    action = LinkAction.DISCONNECT;
                    showCustomLoadingDialog(getString(R.string.disconnecting_network));
                } else {
                    showCustomLoadingDialog(getString(R.string.connect_networking));
                }
                // Username and password are sent as typed, untrimmed; the trim in
                // updateApplyButtonState only decides whether the button is enabled.
                value.mCpePppoeParamDualWlanSetting = new CableParameters.CpePppoeParamDualWlanSetting(this.ecitUsername.getText().toString(), this.editTextNewPwd.getText().toString(), getSettingPppoeDialModeFromIndex(this.spinnerDialMode.getSelectedItemPosition()), 1, action);
                break;
            case STATIC:
                // Passes only when the first four fields are valid IPs, the backup DNS is empty or
                // valid, and staticChange is false. Example: resubmitting the exact stored values
                // makes staticChange true, so the else branch runs; its error labels stay hidden
                // because every field is valid, and nothing is sent.
                if (Utils.isValidIp(this.etCableStaticIp.getText().toString()) && Utils.isValidIp(this.etCableStaticIpMask.getText().toString()) && Utils.isValidIp(this.etCableStaticDefaultGateway.getText().toString()) && Utils.isValidIp(this.etCableStaticPreferredDns.getText().toString()) && (TextUtils.isEmpty(this.etCableStaticBackupDns.getText().toString()) || Utils.isValidIp(this.etCableStaticBackupDns.getText().toString())) && !staticChange()) {
                    ZLog.debug("TAG", "allow to set static ip:");
                    showCustomLoadingDialog(getString(R.string.apply_waiting));
                    value.mCableStaticParam = new CableParameters.CableStaticParam(this.etCableStaticIp.getText().toString(), this.etCableStaticIpMask.getText().toString(), this.etCableStaticDefaultGateway.getText().toString(), this.etCableStaticPreferredDns.getText().toString(), this.etCableStaticBackupDns.getText().toString());
                    break;
                } else {
                    // On rejection, shows every error label, hooks the watcher so the labels
                    // follow later edits, and returns before any loading dialog or request.
                    updateStaticIpErrors();
                    this.etCableStaticIp.addTextChangedListener(this.mStaticParameterWatcher);
                    this.etCableStaticIpMask.addTextChangedListener(this.mStaticParameterWatcher);
                    this.etCableStaticDefaultGateway.addTextChangedListener(this.mStaticParameterWatcher);
                    this.etCableStaticPreferredDns.addTextChangedListener(this.mStaticParameterWatcher);
                    this.etCableStaticBackupDns.addTextChangedListener(this.mStaticParameterWatcher);
                    return;
                }
            case BRIDGE:
                // A wired bridge change waits for confirmation in the dialog built by
                // createDialog. Its continue button calls setBridgeMode, and the initViews
                // observer of bridgeModeResult handles the outcome.
                popupDialog(101, false);
                return;
            case AP_BRIDGE:
                // AP bridge settings are made on ApBridgeFragment inside SubActivity; this screen
                // sends nothing for that mode.
                startActivity(SubActivity.getLaunchIntent(getContext(), ApBridgeFragment.class, getString(R.string.wifi_access)));
                return;
            default:
                break;
        }
        this.mSelectedCableParameters = value;
        doSetCableConnectionTypeAndParameter();
    }

    /**
     * A failed request dismisses the loading dialog and shows a retry toast. For PPPoE, success
     * only means the request was accepted, so the screen closes only once the router reports PPP
     * connected, or disconnected after a disconnect request. Other modes close immediately on
     * success.
     */
    private void doSetCableConnectionTypeAndParameter() {
        // Computed before the request, while the cached PPP state still shows the pre-change link.
        // Example: manual dial while connected gives true, so the later check expects
        // mPPPConnected to become false.
        final boolean disconnecting = getCableConnectionTypeFromIndex(this.spinnerNetworkMode.getSelectedItemPosition()) == CableParameters.CableConnectionMode.PPPOE && this.spinnerDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX && isPPPConnected();
        this.mViewModel.setCableConnectionTypeAndParameter(this.mSelectedCableParameters, this.wanMode, success -> {
            if (!success) {
                NetWorkDetailFragment.this.removeCustomLoadingDialog();
                Utils.showToastShort(NetWorkDetailFragment.this.getContext(), NetWorkDetailFragment.this.getString(R.string.error_ussd_retry));
            } else if (NetWorkDetailFragment.this.getCableConnectionTypeFromIndex(NetWorkDetailFragment.this.spinnerNetworkMode.getSelectedItemPosition()) == CableParameters.CableConnectionMode.PPPOE) {
                // Give the PPPoE link time to come up before checking its state
                NetWorkDetailFragment.this.spinnerNetworkMode.postDelayed(() -> {
                    // Runs 4000 ms after success, posted on the spinner's view, and fetches fresh
                    // running state instead of reading the cache.
                    NetWorkDetailFragment.this.mViewModel.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {

                        @Override
                        public void onFailure() {
                            // Without fresh data, falls back to the cached AppBackend state and
                            // closes only if that still says connected, whether or not a
                            // disconnect was requested.
                            NetWorkDetailFragment.this.removeCustomLoadingDialog();
                            if (NetWorkDetailFragment.this.isPPPConnected()) {
                                if (NetWorkDetailFragment.this.getActivity() != null) {
                                    NetWorkDetailFragment.this.getActivity().finish();
                                }
                            } else {
                                Utils.showToastShort(NetWorkDetailFragment.this.getContext(), NetWorkDetailFragment.this.getString(R.string.error_ussd_retry));
                            }
                        }

                        @Override
                        public void onSuccess(RouterRunningStateInfo data) {
                            NetWorkDetailFragment.this.removeCustomLoadingDialog();
                            // Closes when the PPP state differs from disconnecting. A connect
                            // request (false) closes once the router reports true, and a
                            // disconnect request (true) closes once it reports false; any other
                            // result keeps the screen open with a retry toast.
                            if (data.mPPPConnected != disconnecting) {
                                if (NetWorkDetailFragment.this.getActivity() != null) {
                                    NetWorkDetailFragment.this.getActivity().finish();
                                }
                            } else {
                                Utils.showToastShort(NetWorkDetailFragment.this.getContext(), NetWorkDetailFragment.this.getString(R.string.error_ussd_retry));
                            }
                        }
                    });
                }, 4000);
            } else {
                // Non-PPPoE modes close right after success. The null check covers a callback that
                // arrives after the fragment has left its activity.
                NetWorkDetailFragment.this.removeCustomLoadingDialog();
                if (NetWorkDetailFragment.this.getActivity() != null) {
                    NetWorkDetailFragment.this.getActivity().finish();
                }
            }
        });
    }

    /**
     * Converts a spinner position to a mode. Any position outside 0 to 4, including
     * AdapterView.INVALID_POSITION (-1) when nothing is selected, yields DHCP.
     */
    private CableParameters.CableConnectionMode getCableConnectionTypeFromIndex(int index) {
        CableParameters.CableConnectionMode connectionMode = CableParameters.CableConnectionMode.DHCP;
        if (index == CABLE_CONNECTION_TYPE_DHCP_INDEX) {
            return CableParameters.CableConnectionMode.DHCP;
        }
        if (index == CABLE_CONNECTION_TYPE_PPPOE_INDEX) {
            return CableParameters.CableConnectionMode.PPPOE;
        }
        if (index == CABLE_CONNECTION_TYPE_STATIC_INDEX) {
            return CableParameters.CableConnectionMode.STATIC;
        }
        if (index == CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX) {
            return CableParameters.CableConnectionMode.BRIDGE;
        }
        if (index != CABLE_CONNECTION_TYPE_WIRELESSBIRDGE_INDEX) {
            return connectionMode;
        }
        return CableParameters.CableConnectionMode.AP_BRIDGE;
    }

    /**
     * Reverse mapping from an enum name or a running-state link-mode string. "DHCP" and any
     * unknown text give position 0, and a null name throws NullPointerException because of the
     * String switch.
     */
    private int getCableConnectionTypeIndex(String modeName) {
        switch (modeName) {
            case "PPPOE":
                return CABLE_CONNECTION_TYPE_PPPOE_INDEX;
            case "STATIC":
                return CABLE_CONNECTION_TYPE_STATIC_INDEX;
            case "BRIDGE":
                return CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX;
            case "AP_BRIDGE":
                return CABLE_CONNECTION_TYPE_WIRELESSBIRDGE_INDEX;
            case "DHCP":
            default:
                return CABLE_CONNECTION_TYPE_DHCP_INDEX;
        }
    }

    /**
     * Only MANUAL_DIAL maps to the manual position; every other dial mode is shown as auto.
     */
    private int getPppoeDialModeIndex(CableParameters.PPPOEDialMode dialMode) {
        switch (dialMode) {
            case MANUAL_DIAL:
                return PPPOE_DIAL_MODE_MANUAL_INDEX;
            default:
                return PPPOE_DIAL_MODE_AUTO_INDEX;
        }
    }

    /**
     * Position 1 gives MANUAL_DIAL; any other position, including -1, gives AUTO_DIAL.
     */
    private CableParameters.PPPOEDialMode getSettingPppoeDialModeFromIndex(int index) {
        CableParameters.PPPOEDialMode dialMode = CableParameters.PPPOEDialMode.AUTO_DIAL;
        if (index != PPPOE_DIAL_MODE_AUTO_INDEX && index == PPPOE_DIAL_MODE_MANUAL_INDEX) {
            return CableParameters.PPPOEDialMode.MANUAL_DIAL;
        }
        return dialMode;
    }

    /**
     * Reads the running state cached in AppBackend's LiveData, so it reflects the last refresh
     * rather than a live query. It returns false once the fragment is detached.
     */
    private boolean isPPPConnected() {
        if (getActivity() == null) {
            return false;
        }
        return AppBackend.getInstance(getActivity().getApplicationContext()).mRouterRunningStateInfo.getValue().mPPPConnected;
    }

    @SuppressLint("SetTextI18n")
    private void setBridgeData() {
        CableParameters parameters = this.mViewModel.mCableParameters.getValue();
        if (parameters.bridgeParam == null || this.currentMode != CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX) {
            this.birdgeIpText.setText(getString(R.string.bridge_ip_label) + " : --");
            this.birdgeIpMaskText.setText(getString(R.string.bridge_ip_mask_label) + " : --");
            this.birdgeDefaultGatewayText.setText(getString(R.string.bridge_default_gateway_label) + " : --");
            this.birdgePreferredDnsText.setText(getString(R.string.bridge_preferred_dns_label) + " : --");
            this.birdgeBackupDnsText.setText(getString(R.string.bridge_backup_dns_label) + " : --");
            return;
        }
        this.birdgeIpText.setText(getString(R.string.bridge_ip_label) + " : " + (TextUtils.isEmpty(parameters.bridgeParam.getWan_ipaddr()) ? DEFAULT_ADDRESS : parameters.bridgeParam.getWan_ipaddr()));
        this.birdgeIpMaskText.setText(getString(R.string.bridge_ip_mask_label) + " : " + (TextUtils.isEmpty(parameters.bridgeParam.getWan_ipmask()) ? DEFAULT_ADDRESS : parameters.bridgeParam.getWan_ipmask()));
        this.birdgeDefaultGatewayText.setText(getString(R.string.bridge_default_gateway_label) + " : " + (TextUtils.isEmpty(parameters.bridgeParam.getWan_gateway()) ? DEFAULT_ADDRESS : parameters.bridgeParam.getWan_gateway()));
        this.birdgePreferredDnsText.setText(getString(R.string.bridge_preferred_dns_label) + " : " + (TextUtils.isEmpty(parameters.bridgeParam.getPrefer_dns_auto()) ? DEFAULT_ADDRESS : parameters.bridgeParam.getPrefer_dns_auto()));
        this.birdgeBackupDnsText.setText(getString(R.string.bridge_backup_dns_label) + " : " + (!TextUtils.isEmpty(parameters.bridgeParam.getStandby_dns_auto()) ? parameters.bridgeParam.getStandby_dns_auto() : DEFAULT_ADDRESS));
    }

    /**
     * isHide true masks the text and false shows it plainly. The selection is saved before the
     * switch and restored after it, so the caret and any highlighted range stay in place.
     */
    private void setHidePasswordState(EditText editText, boolean isHide) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (!isHide) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(start, end);
    }

    /**
     * Appends an asterisk to each of the five static-address labels; the builders hold plain text
     * with no spans.
     */
    private void setupStaticIpLabels() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.cable_connection_type_static_ip_label) + "*");
        this.tvCableStaticIpLabel.setText(builder);
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append(getString(R.string.cable_connection_type_static_ip_mask_label) + "*");
        this.tvCableStaticIpMaskLabel.setText(builder2);
        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        builder3.append(getString(R.string.cable_connection_type_static_default_gateway_label) + "*");
        this.tvCableStaticDefaultGatewayLabel.setText(builder3);
        SpannableStringBuilder builder4 = new SpannableStringBuilder();
        builder4.append(getString(R.string.cable_connection_type_static_preferred_dns_label) + "*");
        this.tvCableStaticPreferredDnsLabel.setText(builder4);
        SpannableStringBuilder builder5 = new SpannableStringBuilder();
        builder5.append(getString(R.string.cable_connection_type_static_backup_dns_label) + "*");
        this.tvCableStaticBackupDnsLabel.setText(builder5);
    }

    // Returns true when the entered static parameters equal the current device settings
    private boolean staticChange() {
        CableParameters cableParameters = this.mViewModel.mCableParameters.getValue();
        // Treats the backup DNS as equal when both the field and the stored value are empty;
        // TextUtils.isEmpty also accepts a null stored value. Without stored static parameters the
        // entered values always count as a change.
        if (cableParameters.mCableStaticParam == null) {
            return false;
        }
        boolean backupDnsEmpty = TextUtils.isEmpty(this.etCableStaticBackupDns.getText().toString()) && TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanSecondaryDns);
        // String.equals is called on the field text, so a null stored value never matches. The one
        // exception is the backup DNS: when the stored value is null and the field is empty,
        // backupDnsEmpty is true and the two count as equal.
        return this.etCableStaticIp.getText().toString().equals(cableParameters.mCableStaticParam.mStaticWanIpaddr)
                && this.etCableStaticIpMask.getText().toString().equals(cableParameters.mCableStaticParam.mStaticWanNetmask)
                && this.etCableStaticDefaultGateway.getText().toString().equals(cableParameters.mCableStaticParam.mStaticWanGateway)
                && this.etCableStaticPreferredDns.getText().toString().equals(cableParameters.mCableStaticParam.mStaticWanPrimaryDns)
                && (backupDnsEmpty || this.etCableStaticBackupDns.getText().toString().equals(cableParameters.mCableStaticParam.mStaticWanSecondaryDns));
    }

    /**
     * Sets the button label, opacity (0.4 dimmed, 1.0 full) and clickability for the selected
     * mode. DHCP and wired bridge enable it only when the selection differs from currentMode.
     * Example: the device is on DHCP (currentMode 0) and the spinner is at 0, so the button stays
     * dimmed and unclickable.
     */
    private void updateApplyButtonState() {
        int position = this.spinnerNetworkMode.getSelectedItemPosition();
        float alpha = 0.4f;
        if (position == CABLE_CONNECTION_TYPE_DHCP_INDEX) {
            this.btConnect.setText(R.string.apply);
            boolean modeChanged = this.currentMode != CABLE_CONNECTION_TYPE_DHCP_INDEX;
            this.btConnect.setAlpha(modeChanged ? 1.0f : 0.4f);
            this.btConnect.setClickable(modeChanged);
        } else if (position == CABLE_CONNECTION_TYPE_PPPOE_INDEX) {
            // With PPP up the button becomes a disconnect action and the credential fields are
            // locked, so the sent credentials match the running link.
            if (isPPPConnected()) {
                this.btConnect.setText(R.string.disconnectting_internet);
                this.ecitUsername.setEnabled(false);
                this.editTextNewPwd.setEnabled(false);
                // Clears the dial-mode listener, so dial-mode picks made after this point no
                // longer refresh the button.
                this.spinnerDialMode.setOnItemSelectedListener(null);
                this.btConnect.setClickable(true);
                this.btConnect.setAlpha(1.0f);
                return;
            }
            this.ecitUsername.setEnabled(true);
            this.editTextNewPwd.setEnabled(true);
            this.btConnect.setText(R.string.connect_network);
            // Trimmed check: a username or password made only of spaces counts as empty and keeps
            // the button disabled.
            if (TextUtils.isEmpty(this.ecitUsername.getText().toString().trim()) || TextUtils.isEmpty(this.editTextNewPwd.getText().toString().trim())) {
                this.btConnect.setClickable(false);
                this.btConnect.setAlpha(0.4f);
                return;
            }
            this.btConnect.setClickable(true);
            this.btConnect.setAlpha(1.0f);
        } else if (position == CABLE_CONNECTION_TYPE_STATIC_INDEX) {
            this.btConnect.setText(R.string.apply);
            // The backup DNS is optional. When it is empty it is left out of the validity check;
            // otherwise it must also be a valid IP.
            if (TextUtils.isEmpty(this.etCableStaticBackupDns.getText().toString())) {
                boolean valid = Utils.isValidIp(this.etCableStaticIp.getText().toString()) && Utils.isValidIp(this.etCableStaticIpMask.getText().toString()) && Utils.isValidIp(this.etCableStaticDefaultGateway.getText().toString()) && Utils.isValidIp(this.etCableStaticPreferredDns.getText().toString()) && !staticChange();
                this.btConnect.setClickable(valid);
                if (valid) {
                    alpha = 1.0f;
                }
                this.btConnect.setAlpha(alpha);
            } else {
                boolean valid = Utils.isValidIp(this.etCableStaticIp.getText().toString()) && Utils.isValidIp(this.etCableStaticIpMask.getText().toString()) && Utils.isValidIp(this.etCableStaticDefaultGateway.getText().toString()) && Utils.isValidIp(this.etCableStaticPreferredDns.getText().toString()) && Utils.isValidIp(this.etCableStaticBackupDns.getText().toString()) && !staticChange();
                this.btConnect.setClickable(valid);
                if (valid) {
                    alpha = 1.0f;
                }
                this.btConnect.setAlpha(alpha);
            }
            this.btConnect.setClickable(true);
            this.btConnect.setAlpha(1.0f);
        } else if (position == CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX) {
            this.btConnect.setText(R.string.apply);
            boolean modeChanged = this.currentMode != CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX;
            if (modeChanged) {
                alpha = 1.0f;
            }
            this.btConnect.setAlpha(alpha);
            this.btConnect.setClickable(modeChanged);
        } else if (position == CABLE_CONNECTION_TYPE_WIRELESSBIRDGE_INDEX) {
            // AP bridge always leaves the button enabled, labelled as a search, because pressing
            // it only opens the AP bridge screen.
            this.btConnect.setText(R.string.wired_less_birdge_search);
            this.btConnect.setClickable(true);
            this.btConnect.setAlpha(1.0f);
        }
    }

    /**
     * Only DHCP and PPPoE keep the tip line; each other mode shows just its own block.
     */
    private void updateCableConnectionTypeView() {
        // Made visible first so DHCP and PPPoE show it; the other branches hide it again.
        this.tvNetworkTip.setVisibility(View.VISIBLE);
        int index = this.spinnerNetworkMode.getSelectedItemPosition();
        if (index == CABLE_CONNECTION_TYPE_DHCP_INDEX) {
            this.pppoeLayout.setVisibility(View.GONE);
            this.staticLayout.setVisibility(View.GONE);
            this.tvNetworkTip.setText(R.string.dhcp_tip);
            this.wireBirdgeLayout.setVisibility(View.GONE);
            this.wirelessBirdgeLayout.setVisibility(View.GONE);
        } else if (index == CABLE_CONNECTION_TYPE_PPPOE_INDEX) {
            this.pppoeLayout.setVisibility(View.VISIBLE);
            this.staticLayout.setVisibility(View.GONE);
            this.tvNetworkTip.setText(R.string.pppoe_tip);
            this.wireBirdgeLayout.setVisibility(View.GONE);
            this.wirelessBirdgeLayout.setVisibility(View.GONE);
        } else if (index == CABLE_CONNECTION_TYPE_STATIC_INDEX) {
            this.pppoeLayout.setVisibility(View.GONE);
            this.tvNetworkTip.setVisibility(View.GONE);
            this.staticLayout.setVisibility(View.VISIBLE);
            this.wireBirdgeLayout.setVisibility(View.GONE);
            this.wirelessBirdgeLayout.setVisibility(View.GONE);
        } else if (index == CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX) {
            this.pppoeLayout.setVisibility(View.GONE);
            this.tvNetworkTip.setVisibility(View.GONE);
            this.staticLayout.setVisibility(View.GONE);
            this.wireBirdgeLayout.setVisibility(View.VISIBLE);
            this.wirelessBirdgeLayout.setVisibility(View.GONE);
            // Refreshes the bridge readout on each switch to this mode; setBridgeData itself
            // decides between "--" and real values using currentMode.
            setBridgeData();
            if (this.currentMode == CABLE_CONNECTION_TYPE_WIREBIRDGE_INDEX) {
                this.wireBirdgeDetail.setVisibility(View.VISIBLE);
                this.wireBirdgeTip.setVisibility(View.VISIBLE);
                setBridgeData();
                return;
            }
            this.wireBirdgeDetail.setVisibility(View.VISIBLE);
            this.wireBirdgeTip.setVisibility(View.VISIBLE);
        } else if (index == CABLE_CONNECTION_TYPE_WIRELESSBIRDGE_INDEX) {
            this.pppoeLayout.setVisibility(View.GONE);
            this.tvNetworkTip.setVisibility(View.GONE);
            this.staticLayout.setVisibility(View.GONE);
            this.wireBirdgeLayout.setVisibility(View.GONE);
            this.wirelessBirdgeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the toggle's current state: unchecked means masked.
     */
    private void updateHidePasswordState() {
        EditText[] editTexts = {this.editTextNewPwd};
        ToggleButton[] toggleButtons = {this.toggleButtonPwd};
        setHidePasswordState(editTexts[0], !toggleButtons[0].isChecked());
    }

    /**
     * Shows the IP error whenever Utils.isValidIp rejects the field's text.
     */
    private void updateIpErrors() {
        this.tvIpError.setVisibility(Utils.isValidIp(this.etCableStaticIp.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the mask error whenever Utils.isValidIp rejects the field's text.
     */
    private void updateIpMaskErrors() {
        this.tvIpMaskError.setVisibility(Utils.isValidIp(this.etCableStaticIpMask.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the preferred DNS error whenever Utils.isValidIp rejects the field's text.
     */
    private void updatePrimaryErrors() {
        this.tvPrimaryDnsError.setVisibility(Utils.isValidIp(this.etCableStaticPreferredDns.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the password error when StringUtils rejects the text, but an empty field always hides
     * it.
     */
    private void updatePswErrors() {
        this.mPwdError.setVisibility(StringUtils.isLoginAndWifiPasswordValid(this.editTextNewPwd.getText().toString()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(this.editTextNewPwd.getText().toString())) {
            this.mPwdError.setVisibility(View.GONE);
        }
    }

    /**
     * Called by mParameterWatcher. An invalid non-empty password shows the error, and clearing the
     * field hides it.
     */
    private void updatePwdErrors() {
        this.mPwdError.setVisibility(StringUtils.isLoginAndWifiPasswordValid(this.editTextNewPwd.getText().toString()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(this.editTextNewPwd.getText().toString())) {
            this.mPwdError.setVisibility(View.GONE);
        }
    }

    /**
     * An empty backup DNS is allowed, so the error appears only for non-empty text that is not a
     * valid IP.
     */
    private void updateSecondaryDnsErrors() {
        if (!TextUtils.isEmpty(this.etCableStaticBackupDns.getText().toString())) {
            this.tvSecondaryDnsError.setVisibility(Utils.isValidIp(this.etCableStaticBackupDns.getText().toString()) ? View.GONE : View.VISIBLE);
            return;
        }
        this.tvSecondaryDnsError.setVisibility(View.GONE);
    }

    /**
     * Refreshes all five static error labels at once, using the same rules as the single-field
     * helpers; the backup DNS is checked only when it is not empty.
     */
    private void updateStaticIpErrors() {
        this.tvIpError.setVisibility(Utils.isValidIp(this.etCableStaticIp.getText().toString()) ? View.GONE : View.VISIBLE);
        this.tvIpMaskError.setVisibility(Utils.isValidIp(this.etCableStaticIpMask.getText().toString()) ? View.GONE : View.VISIBLE);
        this.tvGatewayError.setVisibility(Utils.isValidIp(this.etCableStaticDefaultGateway.getText().toString()) ? View.GONE : View.VISIBLE);
        this.tvPrimaryDnsError.setVisibility(Utils.isValidIp(this.etCableStaticPreferredDns.getText().toString()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(this.etCableStaticBackupDns.getText().toString())) {
            this.tvSecondaryDnsError.setVisibility(Utils.isValidIp(this.etCableStaticBackupDns.getText().toString()) ? View.GONE : View.VISIBLE);
        } else {
            this.tvSecondaryDnsError.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gateway error whenever Utils.isValidIp rejects the field's text.
     */
    private void updateStaticIpGatwayErrors() {
        this.tvGatewayError.setVisibility(Utils.isValidIp(this.etCableStaticDefaultGateway.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies view model data into the widgets. It runs from initViews and whenever mLoadingDone
     * becomes true. currentMode and the selection are set before updateCableConnectionTypeView so
     * the right block appears. A mode position at or beyond the adapter's item count falls back to
     * 0; for example, position 4 in a list of four items selects DHCP.
     */
    private void updateViews() {
        int modeIndex;
        CableParameters parameter = this.mViewModel.mCableParameters.getValue();
        if (this.wanMode == 0) {
            Log.d("jdoe", "mode = " + parameter.mCableConnectionMode.toString());
            // Depends on the enum's toString returning the same names as the case labels in
            // getCableConnectionTypeIndex.
            int index = getCableConnectionTypeIndex(parameter.mCableConnectionMode.toString());
            int itemCount = this.spinnerNetworkMode.getAdapter().getCount();
            int selection = 0;
            if (index < itemCount) {
                selection = index;
            }
            this.currentMode = selection;
            this.spinnerNetworkMode.setSelection(selection);
            updateCableConnectionTypeView();
            // PPPoE fields are filled only when stored credentials exist. Each setText fires
            // mParameterWatcher, which reruns the button and password checks.
            if (parameter.mCablePppoeParam != null) {
                this.ecitUsername.setText(parameter.mCablePppoeParam.mUsername);
                this.editTextNewPwd.setText(parameter.mCablePppoeParam.mPassword);
                this.spinnerDialMode.setSelection(getPppoeDialModeIndex(parameter.mCablePppoeParam.mDialMode));
            }
            if (parameter.mCableStaticParam != null) {
                // Empty stored addresses appear as 0.0.0.0. The backup DNS is copied as stored, so
                // it can stay empty.
                this.etCableStaticIp.setText(!TextUtils.isEmpty(parameter.mCableStaticParam.mStaticWanIpaddr) ? parameter.mCableStaticParam.mStaticWanIpaddr : DEFAULT_ADDRESS);
                this.etCableStaticIpMask.setText(!TextUtils.isEmpty(parameter.mCableStaticParam.mStaticWanNetmask) ? parameter.mCableStaticParam.mStaticWanNetmask : DEFAULT_ADDRESS);
                this.etCableStaticDefaultGateway.setText(!TextUtils.isEmpty(parameter.mCableStaticParam.mStaticWanGateway) ? parameter.mCableStaticParam.mStaticWanGateway : DEFAULT_ADDRESS);
                this.etCableStaticPreferredDns.setText(!TextUtils.isEmpty(parameter.mCableStaticParam.mStaticWanPrimaryDns) ? parameter.mCableStaticParam.mStaticWanPrimaryDns : DEFAULT_ADDRESS);
                this.etCableStaticBackupDns.setText(parameter.mCableStaticParam.mStaticWanSecondaryDns);
            }
        } else {
            // The dual-WAN mode comes from the running state's link-mode string for the port
            // chosen by isWan4, not from mCableParameters.
            if (this.isWan4) {
                modeIndex = getCableConnectionTypeIndex(this.mViewModel.mRouterRunningStateInfo.getValue().mWanlan1LinkMode);
            } else {
                modeIndex = getCableConnectionTypeIndex(this.mViewModel.mRouterRunningStateInfo.getValue().mWanlan2LinkMode);
            }
            int itemCount = this.spinnerNetworkMode.getAdapter().getCount();
            int selection = 0;
            if (modeIndex < itemCount) {
                selection = modeIndex;
            }
            this.currentMode = selection;
            this.spinnerNetworkMode.setSelection(selection);
            updateCableConnectionTypeView();
            if (this.isWan4) {
                if (parameter.mCpePppoeParamDualWlan1 != null) {
                    this.ecitUsername.setText(parameter.mCpePppoeParamDualWlan1.mUsername);
                    this.editTextNewPwd.setText(parameter.mCpePppoeParamDualWlan1.mPassword);
                    this.spinnerDialMode.setSelection(getPppoeDialModeIndex(parameter.mCpePppoeParamDualWlan1.mDialMode));
                    this.usrName = this.ecitUsername.getText().toString();
                    this.passWord = this.editTextNewPwd.getText().toString();
                    this.indexDialMode = this.spinnerDialMode.getSelectedItemPosition();
                }
            } else if (parameter.mCpePppoeParamDualWlan2 != null) {
                this.ecitUsername.setText(parameter.mCpePppoeParamDualWlan2.mUsername);
                this.editTextNewPwd.setText(parameter.mCpePppoeParamDualWlan2.mPassword);
                this.spinnerDialMode.setSelection(getPppoeDialModeIndex(parameter.mCpePppoeParamDualWlan2.mDialMode));
                this.usrName = this.ecitUsername.getText().toString();
                this.passWord = this.editTextNewPwd.getText().toString();
                this.indexDialMode = this.spinnerDialMode.getSelectedItemPosition();
            }
        }
        // Final button refresh after all fields and selections have been set.
        updateApplyButtonState();
    }

    /**
     * Id 101 builds the bridge confirmation; every other id goes to BaseFragment. Continue shows a
     * loading dialog before calling setBridgeMode, and the bridgeModeResult observer removes it
     * later.
     */
    @Override
    public Dialog createDialog(int id) {
        if (id != 101) {
            return super.createDialog(id);
        }
        return new AlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention))).setMessage(R.string.change_network_tip).setPositiveButton(R.string.dialog_continue, (dialog, which) -> {
            NetWorkDetailFragment.this.showCustomLoadingDialog(NetWorkDetailFragment.this.getString(R.string.apply_waiting));
            NetWorkDetailFragment.this.mViewModel.setBridgeMode();
            dialog.dismiss();
        }).setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss()).create();
    }

    @Override
    public void initViews() {
        Utils.applyZTESimpleSpinnerStyle(this.spinnerDialMode);
        Utils.applyZTESimpleSpinnerStyle(this.spinnerNetworkMode);
        this.isWan4 = getActivity().getIntent().getBooleanExtra("isWan4", true);
        this.wanMode = getActivity().getIntent().getIntExtra("wanMode", 0);
        this.mViewModel.updateInfoCpe();
        ArrayAdapter arrayAdapter = (ArrayAdapter) this.spinnerNetworkMode.getAdapter();
        // The replacement adapter reuses the old adapter's context and renders items into
        // R.id.tv_item of simple_spinner_view.
        ArrayAdapter<CharSequence> dualAdapter = new ArrayAdapter<>(arrayAdapter.getContext(), R.layout.simple_spinner_view, R.id.tv_item, getResources().getStringArray(this.wanMode == 0 ? R.array.cable_connection_types : R.array.cable_dual_wlan_types));
        dualAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        this.spinnerNetworkMode.setAdapter(dualAdapter);
        this.mViewModel.mLoadingDone.observe(this, enable -> {
            if (!enable.booleanValue()) {
                showCancelEnableLoadingDialog();
                return;
            }
            removeCancelEnableLoadingDialog();
            NetWorkDetailFragment.this.updateViews();
        });
        // Outcome of setBridgeMode: always removes the loading dialog, then closes the screen on
        // success or shows a failure toast.
        this.mViewModel.bridgeModeResult.observe(this, success -> {
            NetWorkDetailFragment.this.removeCustomLoadingDialog();
            if (success.booleanValue()) {
                NetWorkDetailFragment.this.getActivity().finish();
            } else {
                Utils.showToastShort(NetWorkDetailFragment.this.getContext(), NetWorkDetailFragment.this.getString(R.string.change_network_failed));
            }
        });
        setupStaticIpLabels();
        // Starts unchecked so the password is masked until the user flips the toggle.
        this.toggleButtonPwd.setChecked(false);
        setHidePasswordState(this.editTextNewPwd, !this.toggleButtonPwd.isChecked());
        this.ecitUsername.addTextChangedListener(this.mParameterWatcher);
        this.editTextNewPwd.addTextChangedListener(this.mParameterWatcher);
        this.btConnect.setOnClickListener(view -> NetWorkDetailFragment.this.applySettings());
        // Every mode pick swaps the visible block first, then re-evaluates the button for that
        // mode.
        this.spinnerNetworkMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                NetWorkDetailFragment.this.updateCableConnectionTypeView();
                NetWorkDetailFragment.this.updateApplyButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinnerDialMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NetWorkDetailFragment.this.updateApplyButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.toggleButtonPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NetWorkDetailFragment.this.setHidePasswordState(NetWorkDetailFragment.this.editTextNewPwd, !isChecked);
            }
        });
        // Fills the views from whatever the view model holds now; the mLoadingDone observer calls
        // updateViews again once loading finishes.
        updateViews();
        updateHidePasswordState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment and created here so that it exists before initViews uses it.
        this.mViewModel = new ViewModelProvider(this).get(NetWorkDetailViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // a container.
        return View.inflate(getContext(), R.layout.network_detail_fragment, null);
    }
}
