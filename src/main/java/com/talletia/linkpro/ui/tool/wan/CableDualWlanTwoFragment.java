/*
 * Presents and applies the cable connection settings, where a spinner picks DHCP, PPPoE or static
 * and only the matching parameter panel is shown. A fragment-scoped view model supplies the stored
 * parameters and the router running state. While its loading flag is false a loading dialog is
 * shown; when it turns true the widgets are refilled from those values through updateViews. One
 * shared text watcher re-checks the apply button and the static address error labels after every
 * edit. Pressing apply builds a fresh parameter object from the widgets and hands it to the view
 * model, and the hosting activity is finished when the result callback arrives.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.ppp.data.LinkAction;

/**
 * Registered in onCreate as the observer of mCableParameters, but onChanged does nothing, so
 * widget refreshes come only from the loading flag and initViews.
 */
public class CableDualWlanTwoFragment extends BaseFragment implements Observer<CableParameters>{

    private static final int DIALOG_MODIFY_WARNING = 101;

    /**
     * Positions in the connection-type spinner. The adapter's item order must match these values,
     * because panel visibility, button state and the mode sent on apply all compare the selected
     * position against them.
     */
    public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX = 0;

    public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX = 1;

    public static final int CABLE_CONNECTION_TYPE_STATIC_INDEX = 2;

    private CableDualWlanViewModel mViewModel;

    @BindView(R.id.spinner_cable_connection_type)
    Spinner mSpinnerCableConnectionType;

    @BindView(R.id.ll_cable_pppoe_parameter)
    View mCablePppoeParameter;

    @BindView(R.id.et_cable_pppoe_username)
    EditText mEtPppoeUserName;

    @BindView(R.id.et_cable_pppoe_password)
    EditText mEtPppoePassword;

    @BindView(R.id.toggle_hide_cable_pppoe_password)
    ToggleButton mToggleHidePppoePassword;

    @BindView(R.id.spinner_cable_pppoe_dial_mode)
    Spinner mSpinnerPppoeDialMode;

    @BindView(R.id.ll_cable_static_parameter)
    View mCableStaticParameter;

    @BindView(R.id.tv_cable_static_ip_label)
    TextView mTvStaticIpLabel;

    @BindView(R.id.tv_cable_static_ip_mask_label)
    TextView mTvStaticIpMaskLabel;

    @BindView(R.id.tv_cable_static_default_gateway_label)
    TextView mTvStaticDefaultGatewayLabel;

    @BindView(R.id.tv_cable_static_preferred_dns_label)
    TextView mTvStaticPrimaryDnsLabel;

    @BindView(R.id.tv_cable_static_backup_dns_label)
    TextView mTvStaticSecondaryDnsLabel;

    @BindView(R.id.et_cable_static_ip)
    EditText mEtStaticIp;

    @BindView(R.id.et_cable_static_ip_mask)
    EditText mEtStaticIpMask;

    @BindView(R.id.et_cable_static_default_gateway)
    EditText mEtStaticDefaultGateWay;

    @BindView(R.id.et_cable_static_preferred_dns)
    EditText mEtStaticPreferredDns;

    @BindView(R.id.et_cable_static_backup_dns)
    EditText mEtStaticBackupDns;

    @BindView(R.id.bt_apply)
    Button mBtApply;

    /**
     * Built by applySettings just before doSetCableConnectionTypeAndParameter reads it, so it must
     * be assigned before that call.
     */
    private CableParameters mSelectedCableParameters;

    /**
     * Written into any static field whose stored value is null or empty, so that field never
     * starts blank.
     */
    private static final String DEFAULT_ADDRESS="0.0.0.0";

    /**
     * Positions in the PPPoE dial-mode spinner, converted to and from the dial-mode enum by
     * getPppoeDialModeFromIndex and getPppoeDialModeIndex.
     */
    private static final int PPPOE_DIAL_MODE_AUTO_INDEX = 0;

    private static final int PPPOE_DIAL_MODE_MANUAL_INDEX = 1;

    @BindView(R.id.tv_ip_error)
    TextView mTvIpError;

    @BindView(R.id.tv_ip_mask_error)
    TextView mTvIpMaskError;

    @BindView(R.id.tv_gateway_error)
    TextView mTvGatewayError;

    @BindView(R.id.tv_primary_dns_error)
    TextView mTvPrimaryDnsError;

    @BindView(R.id.tv_secondary_dns_error)
    TextView mTvSecondaryDnsError;

    /**
     * Attached to all seven PPPoE and static edit fields. Only afterTextChanged acts, and it
     * re-runs both checks on any edit, so typing a PPPoE username also refreshes the static error
     * labels.
     */
    private TextWatcher mParameterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateApplyButtonState();
            updateStaticIpErrors();
        }
    };

    /**
     * Maps the router's link-mode string to a spinner position. For example, "PPPOE" gives 1,
     * while "DHCP" or any other string gives 0.
     */
    public static int getCableConnectionTypeIndex(String linkMode) {
        switch (linkMode) {
            case "PPPOE":
                return CABLE_CONNECTION_TYPE_PPPOE_INDEX;
            case "DHCP":
            default:
                return CABLE_CONNECTION_TYPE_DHCP_INDEX;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cable_dual_wlan_type_settings, container, false);
    }

    /**
     * Observers use this fragment as lifecycle owner, so they stop delivering once it is
     * destroyed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(CableDualWlanViewModel.class);
        mViewModel.mCableParameters.observe(this, this);
        // false shows the loading dialog; true removes it and refills every widget from the values
        // the view model now holds.
        mViewModel.mLoadingDone.observe(this, isDone -> {
            if (!isDone) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
                updateViews();
            }
        });
    }

    /**
     * The toggle starts unchecked, and unchecked means hidden: setHidePasswordState is called with
     * true, so the PPPoE password begins masked.
     */
    @Override
    public void initViews() {
        Utils.applyZTESimpleSpinnerStyle(mSpinnerCableConnectionType);
        setupStaticIpLabels();
        mToggleHidePppoePassword.setChecked(false);
        setHidePasswordState(mEtPppoePassword, !mToggleHidePppoePassword.isChecked());

        // Changing the type updates panel visibility first, so the enable check and button text
        // then see the new selection.
        mSpinnerCableConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCableConnectionTypeView();
                updateApplyButtonState();
                updateApplyButtonText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dial mode affects only the button caption (connect, disconnect or apply), not
        // whether the button is enabled.
        mSpinnerPppoeDialMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateApplyButtonText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Watchers are attached before updateViews, so the setText calls there fire
        // afterTextChanged and the static error labels reflect the loaded values.
        mEtPppoeUserName.addTextChangedListener(mParameterWatcher);
        mEtPppoePassword.addTextChangedListener(mParameterWatcher);
        mEtStaticIp.addTextChangedListener(mParameterWatcher);
        mEtStaticIpMask.addTextChangedListener(mParameterWatcher);
        mEtStaticDefaultGateWay.addTextChangedListener(mParameterWatcher);
        mEtStaticPreferredDns.addTextChangedListener(mParameterWatcher);
        mEtStaticBackupDns.addTextChangedListener(mParameterWatcher);
        updateViews();
    }

    /**
     * Requires both mCableParameters and mRouterRunningStateInfo to hold values, because
     * getValue() is dereferenced directly. The spinner position comes from the router's link mode,
     * and the PPPoE and static fields come from the stored parameters.
     */
    private void updateViews() {
        CableParameters cableParameters = mViewModel.mCableParameters.getValue();
        mSpinnerCableConnectionType.setSelection(getCableConnectionTypeIndex(
                mViewModel.mRouterRunningStateInfo.getValue().mWanlan2LinkMode));
        // Called directly after setSelection instead of waiting for the spinner's selection
        // listener, so the correct panel shows immediately.
        updateCableConnectionTypeView();
        // PPPoE fields are left as they were when no PPPoE parameters were stored.
        if (cableParameters.mCpePppoeParamDualWlan2 != null) {
            mEtPppoeUserName.setText(cableParameters.mCpePppoeParamDualWlan2.mUsername);
            mEtPppoePassword.setText(cableParameters.mCpePppoeParamDualWlan2.mPassword);
            mSpinnerPppoeDialMode.setSelection(getPppoeDialModeIndex(
                    cableParameters.mCpePppoeParamDualWlan2.mDialMode));
        }
        // Each static field falls back to DEFAULT_ADDRESS when its stored value is null or empty;
        // for example, an empty gateway is shown as 0.0.0.0.
        if (cableParameters.mCableStaticParam != null) {
            mEtStaticIp.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanIpaddr) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanIpaddr);
            mEtStaticIpMask.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanNetmask)? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanNetmask);
            mEtStaticDefaultGateWay.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanGateway)? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanGateway);
            mEtStaticPreferredDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanPrimaryDns)? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanPrimaryDns);
            mEtStaticBackupDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanSecondaryDns)? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanSecondaryDns);
        }
        updateApplyButtonState();
        updateApplyButtonText();
    }

    /**
     * At most one panel is visible: PPPoE at position 1, static at position 2, and neither for
     * DHCP.
     */
    private void updateCableConnectionTypeView() {
        mCablePppoeParameter.setVisibility(mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_PPPOE_INDEX ? View.VISIBLE : View.GONE);
        mCableStaticParameter.setVisibility(mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_STATIC_INDEX ? View.VISIBLE : View.GONE);
    }

    /**
     * PPPoE enables the button only when both username and password are non-empty; for example,
     * username "a" with an empty password disables it. DHCP always enables it, and any other
     * position leaves the enabled state unchanged.
     */
    private void updateApplyButtonState() {
        switch (mSpinnerCableConnectionType.getSelectedItemPosition()){
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                boolean applyState = !TextUtils.isEmpty(mEtPppoeUserName.getText()) &&
                        !(TextUtils.isEmpty(mEtPppoePassword.getText()));
                mBtApply.setEnabled(applyState);
                break;
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                mBtApply.setEnabled(true);
                break;
            default:
                break;

        }
    }

    /**
     * Each error label is shown when Utils.isValidIp rejects its field's current text and hidden
     * otherwise. This runs on every watched edit, whatever connection type is selected.
     */
    private void updateStaticIpErrors() {
        mTvIpError.setVisibility(Utils.isValidIp(mEtStaticIp.getText().toString()) ? View.GONE : View.VISIBLE);
        mTvIpMaskError.setVisibility(Utils.isValidIp(mEtStaticIpMask.getText().toString()) ? View.GONE : View.VISIBLE);
        mTvGatewayError.setVisibility(Utils.isValidIp(mEtStaticDefaultGateWay.getText().toString()) ? View.GONE : View.VISIBLE);
        mTvPrimaryDnsError.setVisibility(Utils.isValidIp(mEtStaticPreferredDns.getText().toString()) ? View.GONE : View.VISIBLE);
        mTvSecondaryDnsError.setVisibility(Utils.isValidIp(mEtStaticBackupDns.getText().toString()) ? View.GONE : View.VISIBLE);

    }


    @Override
    public void onChanged(CableParameters cableParameters) {
        // no-op
    }

    /**
     * Each label gets a trailing asterisk coloured opaque red. The span runs from the label's
     * length to length + 1, so for a 10-character label it covers exactly index 10.
     */
    private void setupStaticIpLabels() {
        //ip
        SpannableStringBuilder ip_ssb = new SpannableStringBuilder();
        String ip = getString(R.string.cable_connection_type_static_ip_label);
        ip_ssb.append(ip + "*");
        ip_ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), ip.length(), ip.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStaticIpLabel.setText(ip_ssb);
        //ip mask
        SpannableStringBuilder ip_mask_ssb = new SpannableStringBuilder();
        String ip_mask = getString(R.string.cable_connection_type_static_ip_mask_label);
        ip_mask_ssb.append(ip_mask + "*");
        ip_mask_ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), ip_mask.length(), ip_mask.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStaticIpMaskLabel.setText(ip_mask_ssb);
        //default gateway
        SpannableStringBuilder gateway_ssb = new SpannableStringBuilder();
        String gateway = getString(R.string.cable_connection_type_static_default_gateway_label);
        gateway_ssb.append(gateway + "*");
        gateway_ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), gateway.length(), gateway.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStaticDefaultGatewayLabel.setText(gateway_ssb);
        //preferred dns
        SpannableStringBuilder pre_dns_ssb = new SpannableStringBuilder();
        String pre_dns = getString(R.string.cable_connection_type_static_preferred_dns_label);
        pre_dns_ssb.append(pre_dns + "*");
        pre_dns_ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), pre_dns.length(), pre_dns.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStaticPrimaryDnsLabel.setText(pre_dns_ssb);
        //sec dns
        SpannableStringBuilder sec_dns_ssb = new SpannableStringBuilder();
        String sec_dns = getString(R.string.cable_connection_type_static_backup_dns_label);
        sec_dns_ssb.append(sec_dns + "*");
        sec_dns_ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), sec_dns.length(), sec_dns.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStaticSecondaryDnsLabel.setText(sec_dns_ssb);
    }

    /**
     * checked means show, so the password is hidden when the toggle is off; the binding class
     * calls this on each toggle change.
     */
    @OnCheckedChanged(R.id.toggle_hide_cable_pppoe_password)
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        setHidePasswordState(mEtPppoePassword, !checked);
    }

    /**
     * Swapping the transformation method can move the cursor, so the selection is saved first and
     * restored afterwards. hidePassword false shows plain text; true masks the characters.
     */
    private void setHidePasswordState(EditText passwordEdit, boolean hidePassword) {
        int start = passwordEdit.getSelectionStart();
        int end = passwordEdit.getSelectionEnd();
        if (!hidePassword) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(start, end);
    }

    /**
     * Only the apply button is routed here by the binding, so the default case does nothing.
     */
    @OnClick(R.id.bt_apply)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_apply:
                applySettings();
                break;
            default:
                break;
        }
    }

    /**
     * Starts from a new CableParameters rather than the view model's copy, and fills only the mode
     * plus, for PPPoE, the PPPoE parameters. The PPPoE link action matches the button caption:
     * manual dial while PPP is connected sends DISCONNECT, and every other combination sends
     * CONNECT.
     */
    private void applySettings() {
        CableParameters cableParameters = new CableParameters();
        cableParameters.mCableConnectionMode = getCableConnectionTypeFromIndex(mSpinnerCableConnectionType.getSelectedItemPosition());
        switch (cableParameters.mCableConnectionMode) {
            case PPPOE:
                LinkAction linkAction = LinkAction.CONNECT;
                if (mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX && isPPPConnected()) {
                    linkAction = LinkAction.DISCONNECT;
                }
                cableParameters.mCablePppoeParam = new CableParameters.CablePppoeParam(mEtPppoeUserName.getText().toString(),
                        mEtPppoePassword.getText().toString(),
                        getPppoeDialModeFromIndex(mSpinnerPppoeDialMode.getSelectedItemPosition()),
                        linkAction);
                break;
            case DHCP:
            default:
                break;
        }
        mSelectedCableParameters = cableParameters;
        doSetCableConnectionTypeAndParameter();
    }

    /**
     * The result value is ignored; the activity is finished if the fragment is still attached when
     * the callback runs.
     */
    private void doSetCableConnectionTypeAndParameter() {
        mViewModel.setCableConnectionTypeAndParameter(mSelectedCableParameters, result -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Only the PPPoE position yields PPPOE. Every other position, including unknown ones, keeps
     * the DHCP default.
     */
    private CableParameters.CableConnectionMode getCableConnectionTypeFromIndex(int selectedItemPosition) {
        CableParameters.CableConnectionMode cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
        switch (selectedItemPosition) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
            case CABLE_CONNECTION_TYPE_STATIC_INDEX:
                break;
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
                break;
            default:
                break;
        }
        return cableConnectionMode;
    }

    /**
     * Position 1 gives MANUAL_DIAL; position 0 or any unknown position gives AUTO_DIAL.
     */
    private CableParameters.PPPOEDialMode getPppoeDialModeFromIndex(int selectedItemPosition) {
        CableParameters.PPPOEDialMode mode = CableParameters.PPPOEDialMode.AUTO_DIAL;
        switch (selectedItemPosition) {
            case PPPOE_DIAL_MODE_MANUAL_INDEX:
                mode = CableParameters.PPPOEDialMode.MANUAL_DIAL;
                break;
            case PPPOE_DIAL_MODE_AUTO_INDEX:
            default:
                break;
        }
        return mode;
    }

    /**
     * Inverse of getPppoeDialModeFromIndex, with AUTO_DIAL giving 0 and MANUAL_DIAL giving 1.
     */
    private int getPppoeDialModeIndex(CableParameters.PPPOEDialMode dialMode) {
        int index = PPPOE_DIAL_MODE_AUTO_INDEX;
        switch (dialMode) {
            case AUTO_DIAL:
                break;
            case MANUAL_DIAL:
                index = PPPOE_DIAL_MODE_MANUAL_INDEX;
                break;
        }
        return index;
    }

    /**
     * Reads the live PPP state from the application-wide backend rather than from the view model,
     * and reports false when the fragment is detached. It requires the backend's running-state
     * value to be present.
     */
    private boolean isPPPConnected() {
        if (getActivity() == null){
            return false;
        }
        return AppBackend.getInstance(getActivity().getApplicationContext()).mRouterRunningStateInfo.getValue().mPPPConnected;
    }

    /**
     * A connect or disconnect caption appears only when the router's WAN mode is CABLE, PPPoE is
     * selected and manual dial is chosen; any other combination shows the plain apply text. For
     * example, with manual PPPoE on a cable WAN and PPP up, the button reads disconnect.
     */
    private void updateApplyButtonText() {
        if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE &&
                mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_PPPOE_INDEX && mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX) {
            if (isPPPConnected()) {
                mBtApply.setText(R.string.disconnectting_internet);
            } else {
                mBtApply.setText(R.string.connect_network);
            }
        } else {
            mBtApply.setText(R.string.apply);
        }
    }

}
