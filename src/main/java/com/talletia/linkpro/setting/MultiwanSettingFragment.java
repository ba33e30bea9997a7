/*
 * Lets the user choose DHCP or PPPoE for one of two WAN ports, wanlan1 or wanlan2 depending on the
 * "isWan4" intent extra, and sends that choice to the router. onCreate gets the view model.
 * initViews then reads the intent, starts loading with updateInfoCpe and watches mLoadingDone to
 * show a loading dialog or fill the form through updateViews. updateViews stores the loaded mode
 * and credentials in currentMode, usrName and passWord. Later text, spinner and toggle events
 * compare the form against that baseline to enable or dim the apply button. applySettings builds a
 * MultiWanSetingBean with the chosen port's new mode and the other port's current mode, then
 * finishes the activity or shows a toast, depending on the view model's callback.
 */
package com.talletia.linkpro.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.reserved.utils.StringUtils;

public class MultiwanSettingFragment extends BaseFragment {

    /**
     * Positions in spinnerNetworkMode: every switch in this class treats position 0 as DHCP and
     * position 1 as PPPoE.
     */
    public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX = 0;
    public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX = 1;

    private static final int DIALOG_BRIDGE = 101;

    /**
     * Indices turned into PPPOEDialMode values by getSettingPppoeDialModeFromIndex: 1 is manual
     * and anything else is auto.
     */
    private static final int PPPOE_DIAL_MODE_AUTO_INDEX = 0;
    private static final int PPPOE_DIAL_MODE_MANUAL_INDEX = 1;
    private static final String DEFAULT_ADDRESS = "0.0.0.0";
    /**
     * passWord and usrName hold the PPPoE credentials exactly as updateViews put them into the
     * fields; updateApplyButtonState compares the live text with them to detect edits.
     */
    private String passWord;
    private String usrName;
    @BindView(R.id.spinner_network_mode)
    Spinner spinnerNetworkMode;
    @BindView(R.id.tv_network_tip)
    TextView tvNetworkTip;
    @BindView(R.id.textView_username_title)
    TextView textViewUsernameTitle;
    @BindView(R.id.ecit_username)
    EditText ecitUsername;
    @BindView(R.id.textView_pwd_title)
    TextView textViewPwdTitle;
    @BindView(R.id.password_strength_tv)
    TextView passwordStrengthTv;
    @BindView(R.id.editText_new_pwd)
    EditText editTextNewPwd;
    @BindView(R.id.toggleButton_pwd)
    ToggleButton toggleButtonPwd;
    @BindView(R.id.psw_layout)
    LinearLayout pswLayout;
    @BindView(R.id.pppoe_layout)
    RelativeLayout pppoeLayout;
    @BindView(R.id.bt_connect)
    Button btConnect;
    @BindView(R.id.pwd_error)
    TextView mPwdError;
    /**
     * Scoped to this fragment through ViewModelProvider(this) in onCreate, so it exists before
     * initViews runs.
     */
    private MultiWanViewModel mViewModel;
    private CableParameters mSelectedCableParameters;
    private int indexDialMode;
    /**
     * True selects the wanlan1 values and flag, false selects wanlan2; initViews overwrites it
     * from the intent and keeps true when the extra is absent.
     */
    private boolean isWan4 = true;
    /**
     * Spinner position that matches the mode loaded from the router; it is the baseline for
     * deciding whether a mode change is pending.
     */
    private int currentMode;
    private int wanMode;

    /**
     * Shared by the username and password fields, so after any edit in either one the apply button
     * and the password error are both recomputed.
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
            updatePwdErrors();
        }
    };


    /**
     * Only the exact string "PPPOE" gives position 1; "DHCP" and any other string give 0. A null
     * mode throws NullPointerException, because a String switch calls hashCode.
     */
    private int getCableConnectionTypeIndex(String mode) {
        switch (mode) {
            case "PPPOE":
                return CABLE_CONNECTION_TYPE_PPPOE_INDEX;
            case "DHCP":
            default:
                return CABLE_CONNECTION_TYPE_DHCP_INDEX;
        }
    }

    /**
     * For example, index 1 gives MANUAL_DIAL, while 0 and out-of-range values such as 5 or -1 fall
     * to the default and give AUTO_DIAL.
     */
    private CableParameters.PPPOEDialMode getSettingPppoeDialModeFromIndex(int index) {
        CableParameters.PPPOEDialMode settingPppoeDialMode;
        switch (index) {
            case PPPOE_DIAL_MODE_AUTO_INDEX:
            default:
                settingPppoeDialMode = CableParameters.PPPOEDialMode.AUTO_DIAL;
                break;
            case PPPOE_DIAL_MODE_MANUAL_INDEX:
                settingPppoeDialMode = CableParameters.PPPOEDialMode.MANUAL_DIAL;
                break;
        }
        return settingPppoeDialMode;
    }

    private void updateViews() {
        CableParameters cableParameters = mViewModel.mCableParameters.getValue();

        // Reads the mode of whichever port isWan4 selects; this needs mRouterRunningStateInfo to
        // already hold a value, because getValue() is dereferenced directly.
        int sel = getCableConnectionTypeIndex(isWan4 ? mViewModel.mRouterRunningStateInfo.getValue().mWanlan1UserMode :
                mViewModel.mRouterRunningStateInfo.getValue().mWanlan2UserMode);
        // Clamps to the adapter size: "PPPOE" maps to 1, and if the adapter held only one entry, 1
        // >= 1 would fall back to DHCP instead of selecting a missing row.
        if (sel >= spinnerNetworkMode.getAdapter().getCount()) {
            sel = CABLE_CONNECTION_TYPE_DHCP_INDEX;
        }
        // Set before the selection and text changes below, so every button update they trigger
        // compares against the newly loaded mode.
        currentMode = sel;
        spinnerNetworkMode.setSelection(sel);
        updateCableConnectionTypeView();

        // setText fires mParameterWatcher while usrName and passWord still hold the old baseline,
        // so the button state computed during these calls is redone at the end.
        if (isWan4) {
            ecitUsername.setText(mViewModel.mRouterRunningStateInfo.getValue().mWanlan1UserName);
            editTextNewPwd.setText(mViewModel.mRouterRunningStateInfo.getValue().mWanlan1UserPassword);
            // The baseline is read back from the field rather than taken from the router value, so
            // it is exactly the string getText returns and the first comparison finds no change.
            usrName = ecitUsername.getText().toString();
            passWord = editTextNewPwd.getText().toString();
        } else {
            ecitUsername.setText(mViewModel.mRouterRunningStateInfo.getValue().mWanlan2UserName);
            editTextNewPwd.setText(mViewModel.mRouterRunningStateInfo.getValue().mWanlan2UserPassword);
            usrName = ecitUsername.getText().toString();
            passWord = editTextNewPwd.getText().toString();
        }

        // Recomputes the button now that currentMode, usrName and passWord all describe the loaded
        // state, so an unedited form starts dimmed.
        updateApplyButtonState();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.multiwan_seting_fragment, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initViews runs, because initViews starts loading and observes the
        // view model right away.
        mViewModel = new ViewModelProvider(this).get(MultiWanViewModel.class);
    }

    @Override
    public void initViews() {
        Utils.applyZTESimpleSpinnerStyle(spinnerNetworkMode);
        // Both extras are read before the first updateViews call, since that call depends on
        // isWan4.
        isWan4 = getActivity().getIntent().getBooleanExtra("isWan4", true);
        wanMode = getActivity().getIntent().getIntExtra("wanMode", 0);
        // Starts a refresh of router state; its progress arrives through mLoadingDone below.
        mViewModel.updateInfoCpe();
        // Observed with this fragment as lifecycle owner. False shows a cancelable loading dialog;
        // true removes it and refills the form from the freshly loaded state.
        mViewModel.mLoadingDone.observe(this, loadingDone -> {
            if (!loadingDone) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
                updateViews();
            }
        });

        // Unchecked means masked, so the password starts hidden.
        toggleButtonPwd.setChecked(false);
        setHidePasswordState(editTextNewPwd, !toggleButtonPwd.isChecked());

        ecitUsername.addTextChangedListener(mParameterWatcher);
        editTextNewPwd.addTextChangedListener(mParameterWatcher);

        // setOnClickListener also makes the button clickable, so the updateApplyButtonState calls
        // that run later, starting from updateViews below, decide whether it stays enabled.
        btConnect.setOnClickListener(v -> applySettings());
        spinnerNetworkMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the mode swaps between the DHCP and PPPoE layouts and re-enables the
                // button if the choice now differs from currentMode.
                updateCableConnectionTypeView();
                updateApplyButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toggleButtonPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked toggle shows the password in plain text.
                setHidePasswordState(editTextNewPwd, !b);
            }
        });

        // Fills the form straight away from whatever the view model already holds; the
        // mLoadingDone observer fills it again once loading finishes.
        updateViews();
        updateHidePasswordState();
    }

    private void updateCableConnectionTypeView() {
        // The tip is always made visible, but a position other than 0 or 1 leaves its text and the
        // PPPoE layout unchanged.
        tvNetworkTip.setVisibility(View.VISIBLE);
        switch (spinnerNetworkMode.getSelectedItemPosition()) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                pppoeLayout.setVisibility(View.GONE);
                tvNetworkTip.setText(R.string.dhcp_tip);
                break;
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                pppoeLayout.setVisibility(View.VISIBLE);
                tvNetworkTip.setText(R.string.pppoe_tip);
                break;
        }
    }


    /**
     * Set Hiding or Showing Password
     */
    private void setHidePasswordState(EditText editTexts, boolean hidePassword) {
        // The selection is saved first and restored afterwards, so the cursor stays where the user
        // left it after the transformation changes. hidePassword true masks the text; false shows
        // it as typed.
        int startSelection = editTexts.getSelectionStart();
        int endSelection = editTexts.getSelectionEnd();
        if (!hidePassword) {
            editTexts.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editTexts.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editTexts.setSelection(startSelection, endSelection);
    }

    /**
     * Makes the password field's masking match the toggle's current checked state.
     */
    private void updateHidePasswordState() {
        EditText[] editTextsPwd = {editTextNewPwd};
        ToggleButton[] toggleButtons = {toggleButtonPwd};

        setHidePasswordState(editTextsPwd[0], !toggleButtons[0].isChecked());
    }

    private void applySettings() {
        // The dialog stays up until the view model callback removes it.
        showLoadingDialog();
        MultiWanSetingBean multiWanSetingBean = new MultiWanSetingBean();

        // The flag names the port being configured; the other port's mode is still sent below.
        multiWanSetingBean.setMwan_flag(isWan4 ? "wanlan1" : "wanlan2");

        // Positions other than 0 and 1 hit the default branch and send a bean with only the flag
        // set.
        int position = spinnerNetworkMode.getSelectedItemPosition();
        switch (position) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                if (isWan4) {
                    // The chosen port gets the new mode, and the other port's current mode from
                    // router state is copied in so the request keeps it unchanged.
                    multiWanSetingBean.setMwan_wanlan1_user_mode("DHCP");
                    multiWanSetingBean.setMwan_wanlan2_user_mode(mViewModel.mRouterRunningStateInfo.getValue().mWanlan2UserMode);
                } else {
                    multiWanSetingBean.setMwan_wanlan2_user_mode("DHCP");
                    multiWanSetingBean.setMwan_wanlan1_user_mode(mViewModel.mRouterRunningStateInfo.getValue().mWanlan1UserMode);
                }
                break;
            // For example, with isWan4 false this sends wanlan2 mode "PPPOE" with the typed
            // username and password, plus wanlan1's mode exactly as the router reported it.
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                if (isWan4) {
                    multiWanSetingBean.setMwan_wanlan1_user_mode("PPPOE");
                    multiWanSetingBean.setMwan_wanlan1_pppoe_username(ecitUsername.getText().toString());
                    multiWanSetingBean.setMwan_wanlan1_pppoe_password(editTextNewPwd.getText().toString());
                    multiWanSetingBean.setMwan_wanlan2_user_mode(mViewModel.mRouterRunningStateInfo.getValue().mWanlan2UserMode);
                } else {
                    multiWanSetingBean.setMwan_wanlan2_user_mode("PPPOE");
                    multiWanSetingBean.setMwan_wanlan2_pppoe_username(ecitUsername.getText().toString());
                    multiWanSetingBean.setMwan_wanlan2_pppoe_password(editTextNewPwd.getText().toString());
                    multiWanSetingBean.setMwan_wanlan1_user_mode(mViewModel.mRouterRunningStateInfo.getValue().mWanlan1UserMode);
                }
                break;
            default:
                break;
        }
        // On success the host activity closes. On failure a retry toast is shown and the form
        // stays open with the user's input.
        mViewModel.setMultiWanMode(new MultiWanViewModel.ResultCallback() {
            @Override
            public void onResult(boolean ok) {
                removeLoadingDialog();
                if (ok) {
                    getActivity().finish();
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                }
            }
        }, multiWanSetingBean);
    }

    /**
     * The button is clickable at full opacity only when the spinner differs from currentMode, or
     * when PPPoE is chosen and the user name or password differs from the loaded one.
     * Otherwise it is dimmed to 0.4 alpha. Positions other than 0 and 1 leave the button as it was.
     */
    private void updateApplyButtonState() {
        // Trace: the router reports "PPPOE" with user "a", so currentMode is 1. Typing "ab" makes
        // the username differ, so the button becomes clickable at alpha 1; deleting back to "a"
        // dims it again. Switching the spinner to DHCP while currentMode is 1 enables it.
        switch (spinnerNetworkMode.getSelectedItemPosition()) {
            case CABLE_CONNECTION_TYPE_DHCP_INDEX:
                btConnect.setText(R.string.apply);
                btConnect.setClickable(this.currentMode != MultiwanSettingFragment.CABLE_CONNECTION_TYPE_DHCP_INDEX);
                btConnect.setAlpha(this.currentMode == MultiwanSettingFragment.CABLE_CONNECTION_TYPE_DHCP_INDEX ? 0.4f : 1f);
                break;
            case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
                btConnect.setText(R.string.apply);
                boolean pppoeChanged = this.currentMode != MultiwanSettingFragment.CABLE_CONNECTION_TYPE_PPPOE_INDEX
                        || !TextUtils.equals(ecitUsername.getText().toString(), usrName)
                        || !TextUtils.equals(editTextNewPwd.getText().toString(), passWord);
                btConnect.setClickable(pppoeChanged);
                btConnect.setAlpha(pppoeChanged ? 1f : 0.4f);
                break;
        }
    }

    private void updatePwdErrors() {
        // The field is flagged when StringUtils.isLoginAndWifiPasswordValid rejects the text.
        mPwdError.setVisibility(StringUtils.isLoginAndWifiPasswordValid(editTextNewPwd.getText().toString()) ? View.GONE : View.VISIBLE);
        // This runs after the validity check and overrides it, so an empty password never shows
        // the error.
        if (TextUtils.isEmpty(editTextNewPwd.getText().toString())) {
            mPwdError.setVisibility(View.GONE);
        }
    }

}
