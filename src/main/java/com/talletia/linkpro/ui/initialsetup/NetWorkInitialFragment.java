/*
 * Runs the network-connection step of initial setup. The user picks a mode in a spinner whose
 * positions 0 to 3 map to DHCP, PPPoE, static and bridge, and the screen shows only that mode's
 * fields. One shared text watcher re-checks the connect button and the error labels on every edit.
 * Connect validates the input, builds a CableParameters, shows a loading dialog and hands it to
 * the view model; on success, WifiSetUpFragment replaces this step. PPPoE credentials can also be
 * imported from WifiMoveFragment, launched for a result that fills the fields in onActivityResult.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.reserved.utils.StringUtils;

public class NetWorkInitialFragment extends BaseFragment {
    /**
     * Positions in spinnerNetworkMode. The visibility switch, updateApplyButtonState and
     * getCableConnectionTypeFromIndex all compare the selected position to these values, so the
     * spinner's entries must keep this order.
     */
    public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX = 0;
    public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX = 1;
    public static final int CABLE_CONNECTION_TYPE_STATIC_INDEX = 2;
    public static final int CABLE_CONNECTION_TYPE_BRIDGE_INDEX = 3;

    /**
     * Created in onCreate and used only when connect sends the settings.
     */
    private NetWorkInitialViewModel mViewModel;
    /**
     * Created on the first successful answer and reused afterwards, so coming back to this step
     * and connecting again puts the same instance into the container.
     */
    private WifiSetUpFragment wifiSetUpFragment;

    /**
     * ButterKnife fills these fields from the inflated layout; they are null until binding has
     * happened, so initViews and every listener below depend on it.
     */
    @BindView(R2.id.spinner_network_mode)
    Spinner spinnerNetworkMode;
    @BindView(R2.id.text_view_username_title)
    TextView textViewUsernameTitle;
    @BindView(R2.id.et_cit_username)
    EditText ecitUsername;
    @BindView(R2.id.text_view_pwd_title)
    TextView textViewPwdTitle;
    @BindView(R2.id.edit_text_new_pwd)
    EditText editTextNewPwd;
    @BindView(R2.id.toggle_button_pwd)
    ToggleButton toggleButtonPwd;
    @BindView(R2.id.bt_connect)
    Button btConnect;
    @BindView(R2.id.mPwdError)
    TextView mPwdError;
    @BindView(R2.id.passwordStrengthTv)
    TextView passwordStrengthTv;

    @BindView(R2.id.pswLayout)
    LinearLayout pswLayout;
    @BindView(R2.id.staticLayout)
    LinearLayout staticLayout;
    @BindView(R2.id.et_cable_static_ip)
    EditText etCableStaticIp;
    @BindView(R2.id.tv_cable_static_ip_label)
    TextView tvCableStaticIpLabel;
    @BindView(R2.id.tv_cable_static_ip_mask_label)
    TextView tvCableStaticIpMaskLabel;
    @BindView(R2.id.tv_cable_static_default_gateway_label)
    TextView tvCableStaticDefaultGatewayLabel;
    @BindView(R2.id.tv_cable_static_preferred_dns_label)
    TextView tvCableStaticPreferredDnsLabel;
    @BindView(R2.id.tv_cable_static_backup_dns_label)
    TextView tvCableStaticBackupDnsLabel;
    @BindView(R2.id.et_cable_static_ip_mask)
    EditText etCableStaticIpMask;
    @BindView(R2.id.et_cable_static_default_gateway)
    EditText etCableStaticDefaultGateway;
    @BindView(R2.id.et_cable_static_preferred_dns)
    EditText etCableStaticPreferredDns;
    @BindView(R2.id.et_cable_static_backup_dns)
    EditText etCableStaticBackupDns;
    @BindView(R2.id.tvIpError)
    TextView tvIpError;
    @BindView(R2.id.tvIpMaskError)
    TextView tvIpMaskError;
    @BindView(R2.id.tvGatewayError)
    TextView tvGatewayError;
    @BindView(R2.id.tvPrimaryDnsError)
    TextView tvPrimaryDnsError;
    @BindView(R2.id.tvSecondaryDnsError)
    TextView tvSecondaryDnsError;
    /**
     * The DHCP and bridge modes hide this with INVISIBLE, which keeps its space in the layout,
     * while static uses GONE, which removes it.
     */
    @BindView(R2.id.pppoeLayout)
    RelativeLayout pppoeLayout;
    @BindView(R2.id.mMoveTv)
    TextView mMoveText;
    @BindView(R2.id.from_cable)
    TextView wiredBridgeTv;
    @BindView(R2.id.tv_networkTip)
    TextView tvNetworkTip;

    /**
     * Written in applySettings just before sending, and read by
     * doSetCableConnectionTypeAndParameter.
     */
    private CableParameters mSelectedCableParameters;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root takes no layout parameters from the
        // container.
        return View.inflate(getContext(), R.layout.network_initial_fragment, null);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned while the fragment lives.
        mViewModel = new ViewModelProvider(this).get(NetWorkInitialViewModel.class);
    }

    /**
     * Rounds to the nearest pixel: for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initViews() {
        // Starts in the DHCP layout, which matches the spinner selection set further down.
        staticLayout.setVisibility(View.GONE);
        pppoeLayout.setVisibility(View.INVISIBLE);
        mMoveText.setVisibility(View.INVISIBLE);
        // The host must be InitialSetupActivity, or the cast throws; this screen marks itself as
        // step 1 of the progress bar.
        InitialSetupActivity activity = (InitialSetupActivity) getActivity();
        activity.setActionTitle(getString(R.string.initial_network_set));
        activity.setStep(1);
        activity.setStepLayoutGone(false);

        mMoveText.setOnClickListener(v -> {
            // The listener stays attached in every mode; this check keeps the move screen closed
            // unless PPPoE has made the link visible.
            if (mMoveText.getVisibility() == View.INVISIBLE){
                return;
            }
            Intent intent = SubActivity.getLaunchIntent(getActivity(), WifiMoveFragment.class, getString(R.string.inistal_lan_move_title));
            intent.putExtra("isLanMove", true);
            // onActivityResult does not check the request code; it reads only the result code and
            // the "ppPoEMoveData" extra.
            startActivityForResult(intent, 101);
        });

        Utils.applyZTESimpleSpinnerStyle(spinnerNetworkMode);
        spinnerNetworkMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btConnect.getLayoutParams();
                wiredBridgeTv.setVisibility(View.GONE);

                // The mode decides which group is visible: DHCP shows nothing extra, PPPoE shows
                // the credentials and the move link, static shows the five IP fields, and bridge
                // shows only the wired-bridge note.
                switch (position) {
                    case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                        staticLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.INVISIBLE);
                        mMoveText.setVisibility(View.INVISIBLE);
                        break;
                    case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                        staticLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.VISIBLE);
                        mMoveText.setVisibility(View.VISIBLE);
                        break;
                    case CABLE_CONNECTION_TYPE_STATIC_INDEX:
                        staticLayout.setVisibility(View.VISIBLE);
                        pppoeLayout.setVisibility(View.GONE);
                        mMoveText.setVisibility(View.GONE);
                        break;
                    case CABLE_CONNECTION_TYPE_BRIDGE_INDEX:
                        staticLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.INVISIBLE);
                        mMoveText.setVisibility(View.INVISIBLE);
                        wiredBridgeTv.setVisibility(View.VISIBLE);
                        break;
                }
                btConnect.setLayoutParams(layoutParams);
                // A mode change alters which fields count, so the button state is worked out again
                // without waiting for a text edit.
                updateApplyButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Forces DHCP as the starting mode, whatever position the spinner would otherwise restore.
        spinnerNetworkMode.setSelection(0);

        setupStaticIpLabels();
        toggleButtonPwd.setChecked(false);
        // The toggle starts unchecked, so the password starts masked; checked means shown.
        setHidePasswordState(editTextNewPwd, !toggleButtonPwd.isChecked());

        // The PPPoE and static fields are watched from the start, so the connect button follows
        // what the user types.
        ecitUsername.addTextChangedListener(mParameterWatcher);
        editTextNewPwd.addTextChangedListener(mParameterWatcher);
        etCableStaticIp.addTextChangedListener(mParameterWatcher);
        etCableStaticIpMask.addTextChangedListener(mParameterWatcher);
        etCableStaticDefaultGateway.addTextChangedListener(mParameterWatcher);
        etCableStaticPreferredDns.addTextChangedListener(mParameterWatcher);
        etCableStaticBackupDns.addTextChangedListener(mParameterWatcher);

        // Only PPPoE is checked here, for a non-empty username and password, with a toast naming
        // the missing field. DHCP and bridge go straight on, and static is validated inside
        // applySettings.
        btConnect.setOnClickListener(v -> {
            CableParameters.CableConnectionMode cableConnectionType = getCableConnectionTypeFromIndex(spinnerNetworkMode.getSelectedItemPosition());
            switch (cableConnectionType){
                case PPPOE:
                    if (TextUtils.isEmpty(ecitUsername.getText().toString())){
                        Utils.showToastShort(getContext(), getString(R.string.network_username_tip));
                        return;
                    }
                    if (TextUtils.isEmpty(editTextNewPwd.getText().toString())){
                        Utils.showToastShort(getContext(), getString(R.string.input_password));
                        return;
                    }
                    break;

            }
            applySettings();
        });

        // Each toggle change re-masks the field through setHidePasswordState, so the cursor
        // position survives.
        toggleButtonPwd.setOnCheckedChangeListener((buttonView, isChecked) -> setHidePasswordState(editTextNewPwd, !isChecked));
    }
    /**
     * All seven PPPoE and static fields share this watcher, so an edit in any of them refreshes
     * both the button state and every error label, whichever mode is selected.
     */
    private final TextWatcher mParameterWatcher = new TextWatcher() {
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
     * Only the static mode can make the connect button unclickable. The backup DNS is optional:
     * when it is empty, only the other four fields must pass Utils.isValidIp. Once anything is
     * typed into it, it must pass too. For example, four valid fields and an empty backup give a
     * clickable button, and one character in the backup that fails the check makes it unclickable
     * again.
     */
    private void updateApplyButtonState() {

        switch (spinnerNetworkMode.getSelectedItemPosition()) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                btConnect.setClickable(true);
                break;

            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                btConnect.setClickable(true);
                break;

            case CABLE_CONNECTION_TYPE_STATIC_INDEX:

                if (TextUtils.isEmpty(etCableStaticBackupDns.getText().toString())) {
                    btConnect.setClickable(Utils.isValidIp(etCableStaticIp.getText().toString()) && Utils.isValidIp(etCableStaticIpMask.getText().toString()) && Utils.isValidIp(etCableStaticDefaultGateway.getText().toString()) && Utils.isValidIp(etCableStaticPreferredDns.getText().toString()));
                } else {
                    btConnect.setClickable(Utils.isValidIp(etCableStaticIp.getText().toString()) && Utils.isValidIp(etCableStaticIpMask.getText().toString()) && Utils.isValidIp(etCableStaticDefaultGateway.getText().toString()) && Utils.isValidIp(etCableStaticPreferredDns.getText().toString()) && Utils.isValidIp(etCableStaticBackupDns.getText().toString()));
                }
                break;

            case CABLE_CONNECTION_TYPE_BRIDGE_INDEX:
                btConnect.setClickable(true);
                break;

            default:

                break;
        }
    }
    /**
     * Besides the static labels, this also drives the password error. Each static label appears
     * whenever its field fails Utils.isValidIp, including when the field is still empty, so the
     * first edit in any watched field can reveal errors under fields the user has not touched yet.
     */
    private void updateStaticIpErrors(){
        mPwdError.setVisibility(StringUtils.isLoginAndWifiPasswordValid(editTextNewPwd.getText().toString()) ? View.GONE : View.VISIBLE);
        // Runs after the validity check and overrides it, so an empty password never shows an
        // error; only text that fails StringUtils.isLoginAndWifiPasswordValid does.
        if(TextUtils.isEmpty(editTextNewPwd.getText().toString())){
            mPwdError.setVisibility(View.GONE);
        }
        tvIpError.setVisibility(Utils.isValidIp(etCableStaticIp.getText().toString()) ? View.GONE : View.VISIBLE);
        tvIpMaskError.setVisibility(Utils.isValidIp(etCableStaticIpMask.getText().toString()) ? View.GONE : View.VISIBLE);
        tvGatewayError.setVisibility(Utils.isValidIp(etCableStaticDefaultGateway.getText().toString()) ? View.GONE : View.VISIBLE);
        tvPrimaryDnsError.setVisibility(Utils.isValidIp(etCableStaticPreferredDns.getText().toString()) ? View.GONE : View.VISIBLE);
        // An empty backup DNS is allowed, so its label is hidden rather than flagged.
        if(!TextUtils.isEmpty(etCableStaticBackupDns.getText().toString())) {
            tvSecondaryDnsError.setVisibility(Utils.isValidIp(etCableStaticBackupDns.getText().toString()) ? View.GONE : View.VISIBLE);
        }else {
            tvSecondaryDnsError.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from the selected mode. PPPoE adds the username and password, static adds
     * the five addresses, and DHCP and bridge send the mode alone.
     */
    private void applySettings() {
        CableParameters cableParameters = new CableParameters();
        CableParameters.CableConnectionMode cableConnectionType = getCableConnectionTypeFromIndex(spinnerNetworkMode.getSelectedItemPosition());
        cableParameters.mCableConnectionMode = cableConnectionType;
        switch (cableConnectionType) {
            case PPPOE:
                // Credentials are sent as typed, with automatic dialing and a connect action; the
                // click handler has already rejected empty values.
                cableParameters.mCpePppoeParamDualWlanSetting = new CableParameters.CpePppoeParamDualWlanSetting(
                        ecitUsername.getText().toString(),
                        editTextNewPwd.getText().toString(),
                        CableParameters.PPPOEDialMode.AUTO_DIAL,
                        1,
                        LinkAction.CONNECT);
                break;

            case STATIC:
                // Same rule as the static case of updateApplyButtonState. On failure the errors
                // are shown, and the static fields refresh them while the user types. It returns
                // before the loading dialog, so nothing is sent.
                if(!Utils.isValidIp(etCableStaticIp.getText().toString())||
                        !Utils.isValidIp(etCableStaticIpMask.getText().toString()) ||
                        !Utils.isValidIp(etCableStaticDefaultGateway.getText().toString())||
                        !Utils.isValidIp(etCableStaticPreferredDns.getText().toString())||
                        (!TextUtils.isEmpty(etCableStaticBackupDns.getText().toString())&&!Utils.isValidIp(etCableStaticBackupDns.getText().toString()))){
                    updateStaticIpErrors();
                    return;
                }
                ZLog.debug("TAG", "allow to set static ip:");
                cableParameters.mCableStaticParam = new CableParameters.CableStaticParam(
                        etCableStaticIp.getText().toString(),
                        etCableStaticIpMask.getText().toString(),
                        etCableStaticDefaultGateway.getText().toString(),
                        etCableStaticPreferredDns.getText().toString(),
                        etCableStaticBackupDns.getText().toString());
                break;

            default:
                break;
        }

        // The dialog stays up until the view model's callback removes it.
        showLoadingDialog();
        // Kept in a field rather than passed as an argument, because
        // doSetCableConnectionTypeAndParameter reads it from there.
        mSelectedCableParameters = cableParameters;
        doSetCableConnectionTypeAndParameter();
    }

    private void doSetCableConnectionTypeAndParameter() {
        // The callback receives a boolean: true moves on to Wi-Fi setup, and false stays on this
        // step.
        mViewModel.setCableConnectionTypeAndParameter(mSelectedCableParameters, 0,
                v -> {
                    // A step that was left meanwhile has no screen to go on from.
                    if (getActivity() == null) {
                        return;
                    }
                    // Removed on both outcomes, before either the toast or the fragment switch.
                    removeLoadingDialog();
                    if (!v) {
                        // The fields keep their contents, so the user can press connect again
                        // without retyping.
                        Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                    } else {
                        if(wifiSetUpFragment == null)wifiSetUpFragment = new WifiSetUpFragment();
                        // Bridge mode is recorded on the shared AppBackend from the spinner
                        // position at the moment the answer arrives, for later steps to read.
                        AppBackend.getInstance(getContext()).isBridgeMode = spinnerNetworkMode.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_BRIDGE_INDEX;
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, wifiSetUpFragment, "setUpWifi");
                        // Added to the back stack so Back returns to this step. The answer may
                        // come while the app is in the background, after the screen saved its state.
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                });
    }

    /**
     * Any position outside 0 to 3, such as -1 (AdapterView.INVALID_POSITION when nothing is
     * selected), falls back to DHCP.
     */
    private CableParameters.CableConnectionMode getCableConnectionTypeFromIndex(int cableConnectionTypeIndex) {
        switch (cableConnectionTypeIndex) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                return CableParameters.CableConnectionMode.DHCP;
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                return CableParameters.CableConnectionMode.PPPOE;
            case CABLE_CONNECTION_TYPE_STATIC_INDEX:
                return CableParameters.CableConnectionMode.STATIC;
            case CABLE_CONNECTION_TYPE_BRIDGE_INDEX:
                return CableParameters.CableConnectionMode.BRIDGE;
            default:
                return CableParameters.CableConnectionMode.DHCP;
        }
    }

    /**
     * isHide true masks the text and false shows it. The current selection is saved first, because
     * changing the transformation method can move the cursor, and it is restored afterwards.
     */
    private void setHidePasswordState(EditText editText, boolean isHide) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        if (!isHide) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        editText.setSelection(selectionStart, selectionEnd);
    }

    private void setupStaticIpLabels() {
        TextView[] tvLabels = {tvCableStaticIpLabel,
                tvCableStaticIpMaskLabel,
                tvCableStaticDefaultGatewayLabel,
                tvCableStaticPreferredDnsLabel,
                tvCableStaticBackupDnsLabel
        };

        // Every label, including the optional backup DNS, gets a trailing asterisk.
        String[] labelStrings = {getString(R.string.cable_connection_type_static_ip_label) + "*",
                getString(R.string.cable_connection_type_static_ip_mask_label) + "*",
                getString(R.string.cable_connection_type_static_default_gateway_label) + "*",
                getString(R.string.cable_connection_type_static_preferred_dns_label) + "*",
                getString(R.string.cable_connection_type_static_backup_dns_label) + "*"
        };

        for (int i = 0; i < tvLabels.length; i++) {
            // The builder holds the plain label text with no spans before it is set on the view.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(labelStrings[i]);

            tvLabels[i].setText(ssb);
        }
    }
    /**
     * Pairs each password field with the toggle at the same index and applies the toggle's state;
     * there is currently one pair.
     */
    private void updateHidePasswordState() {
        EditText[] ets = {editTextNewPwd};
        ToggleButton[] tbs = {toggleButtonPwd};

        for (int i = 0; i < ets.length; i++) {
            setHidePasswordState(ets[i], !tbs[i].isChecked());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result with a non-null "ppPoEMoveData" extra changes anything; a
        // cancel or a missing extra leaves the fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            if(data == null)return;
            PPPoEMoveData pppoe = data.getParcelableExtra("ppPoEMoveData");
            if(pppoe != null){
                // setText fires the shared watcher, so the button state and error labels refresh
                // for the imported values.
                ecitUsername.setText(pppoe.getPppoe_obtain_username());
                editTextNewPwd.setText(pppoe.getPppoe_obtain_password());
                // Applies the toggle's current state to the imported password, so it is masked or
                // shown to match.
                updateHidePasswordState();
            }
        }
    }
}
