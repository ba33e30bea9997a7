/*
 * Collects the router's initial Wi-Fi settings (2.4G and 5G names and passwords plus an admin
 * password), checks them, and hands them to the next setup step. initViews wires every input: text
 * watchers mirror values between linked fields and, once the connect button has been tapped,
 * re-run the same checks that the tap runs. The shared flag isClickBtn and the two sync checkboxes
 * decide which fields copy each other and which error labels show. A tap that passes every check
 * fills an InitialSetupWifiAndWebPasswordBean, encoding the Wi-Fi passwords and hashing the admin
 * password, then replaces this screen with InitialOtherFragment. Values taken over from an old
 * router come back through onActivityResult and are merged into the same bean.
 */
package com.talletia.linkpro.ui.initialsetup;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.reserved.utils.SHAUtil;
import com.talletia.ztelink.reserved.utils.StringUtils;

public class WifiSetUpFragment extends BaseFragment {

    private static final String TAG = "WifiSetUpFragment";

    private WifiSetUpViewModel mViewModel;

    /**
     * Wi-Fi passwords must have 8 to 32 characters, both ends included; for example, 7 characters
     * fails and 32 passes. The count is in chars, not bytes.
     */
    private static final int MIN_PAS_LEN = 8;

    /**
     * The lower length bound used only for the admin password, so it accepts 5 to MAX_PAS_LEN
     * characters, where Wi-Fi passwords need 8.
     */
    private static final int MIN_PAS_WIFI_LEN = 5;

    private static final int MAX_PAS_LEN = 32;

    @BindView(R2.id.et_ssid_2_4g)
    EditText etSsid24g;

    @BindView(R2.id.et_ssid_5g)
    EditText etSsid5g;

    @BindView(R2.id.tv_ssid_5g_label)
    TextView tvSsid5gLabel;

    @BindView(R2.id.tv_category_2_4g)
    TextView tvCategory24G;

    @BindView(R2.id.tv_category_5g)
    TextView tvCategory5g;

    @BindView(R2.id.et_password_2_4g)
    EditText etPassword24g;

    @BindView(R2.id.tv_password_2_4g_label)
    TextView tvPassword24gLabel;

    @BindView(R2.id.tv_password_2_4g_error)
    TextView tvPassword24gError;

    @BindView(R2.id.password_2_4g_layout)
    LinearLayout password24gLayout;

    @BindView(R2.id.password_5g_layout)
    LinearLayout password5gLayout;

    @BindView(R2.id.toggle_hide_password_2_4g)
    ToggleButton toggleHidePassword24g;

    @BindView(R2.id.tv_admin_login_password_label)
    TextView tvPassword5gLabel;

    @BindView(R2.id.et_password_5g)
    EditText etPassword5g;

    @BindView(R2.id.msg_check_result_5g)
    TextView pswCheckResult5g;

    @BindView(R2.id.toggle_hide_password_5g)
    ToggleButton toggleHidePassword5g;

    @BindView(R2.id.btn_connect)
    Button btConnect;

    @BindView(R2.id.check_box_password_sync_to_psw)
    CheckBox checkBoxPasswordSyncToPsw;

    @BindView(R2.id.check_box_password_sync_to_5g)
    CheckBox checkBoxPasswordSyncTo5g;

    @BindView(R2.id.strength_tv_24g)
    TextView password24gStrengthTv;

    @BindView(R2.id.strength_tv_5g)
    TextView password5gStrengthTv;

    @BindView(R2.id.strength_tv_admin)
    TextView adminPswStrengthTv;

    @BindView(R2.id.administrator_label)
    LinearLayout adminLayout;

    @BindView(R2.id.administrator_pwd_container)
    RelativeLayout adminPswContainer;

    @BindView(R2.id.et_psw_admin)
    EditText adminPswEt;

    @BindView(R2.id.tv_admin_pwd_error)
    TextView adminPswErrorTv;

    @BindView(R2.id.toggle_hide_password_admin)
    ToggleButton adminToggleBtn;

    @BindView(R2.id.wifi_5g_parameter_container)
    LinearLayout parameterContainer5g;

    @BindView(R2.id.wifi_2_4g_parameter_container)
    LinearLayout parameterContainer24g;

    @BindView(R2.id.toggle_btn_container_2_4g)
    LinearLayout passwordToggleContainer24g;

    @BindView(R2.id.toggle_btn_container_5g)
    LinearLayout passwordToggleContainer5g;

    @BindView(R2.id.password_container_2_4g)
    RelativeLayout passwordContainer24g;

    @BindView(R2.id.password_container_5g)
    RelativeLayout passwordContainer5g;

    @BindView(R2.id.switch_5g_optimize)
    Switch switch5gOptimize;

    @BindView(R2.id.wifi_5g_optimization_container)
    LinearLayout wifi5gOptimizeContainer;

    @BindView(R2.id.tv_5g_optimize_title)
    TextView tv5gOptimizeTitle;

    @BindView(R2.id.div_2_4g_5g)
    View divider24gSeparate;

    @BindView(R2.id.tv_name_ssid_2_4g_not_valid)
    TextView nameInvalid24g;

    @BindView(R2.id.tv_name_ssid_5g_not_valid)
    TextView nameInvalid5g;

    @BindView(R2.id.move_config_text)
    TextView moveText;

    /**
     * Built on the first valid tap and then reused by later taps, so fields not set on a later
     * pass keep their earlier values.
     */
    private InitialSetupWifiAndWebPasswordBean info;

    /**
     * Created once and then only updated with the bean, so going back and tapping again reuses the
     * same instance.
     */
    private InitialOtherFragment initialOtherFragment;

    /**
     * Settings taken over from an old router, set in onActivityResult; while null, the bean's auth
     * and encryption fields are left untouched.
     */
    private WifiMoveData mWifiMoveData;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.initial_wifi_setup, container, false);
    }

    private String getWifiName() {
        // Reads the SSID of the network the phone is on now, to prefill the name fields.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? "" : wifiInfo.getSSID();
        // When the Wi-Fi service returns the placeholder "<unknown ssid>", the name is read from
        // the active network's extra info instead.
        if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            ssid = activeNetwork == null ? "" : activeNetwork.getExtraInfo();
        }

        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        // Android reports the SSID wrapped in double quotes, so they are stripped; for example,
        // "\"Home\"" becomes Home.
        String wifiName = ssid.replace("\"", "");
        ZLog.d(TAG, "ssid = " + wifiName);
        return wifiName;

    }

    @Override
    public void initViews() {
        // Assumes the host is InitialSetupActivity; any other host fails this cast.
        InitialSetupActivity activity = (InitialSetupActivity) getActivity();
        activity.setActionTitle(getString(R.string.initial_router_set));
        activity.setStep(2);

        // Runs every check at once: first the inline error labels are refreshed for all fields,
        // then the first failing rule picks a single toast. Only if nothing fails is the next
        // screen opened.
        btConnect.setOnClickListener(view -> {
            // From here on, the text watchers keep the error labels current while the user types.
            isClickBtn = true;
            nameInvalid24g.setText(getString(R.string.init_wifi_name_tip));
            if (TextUtils.isEmpty(etSsid24g.getText().toString())) {
                nameInvalid24g.setVisibility(StringUtils.isSsidValid(etSsid24g.getText().toString()) ? GONE : VISIBLE);
            } else {
                // SSIDs are limited to 32 bytes, not characters; getBytes uses UTF-8 on Android,
                // so a name of 11 three-byte characters (33 bytes) is rejected even though it is
                // short.
                if (etSsid24g.getText().toString().getBytes().length > 32) {
                    nameInvalid24g.setText(getString(R.string.number_maximum_limit_tip));
                    nameInvalid24g.setVisibility(VISIBLE);
                } else {
                    nameInvalid24g.setVisibility(StringUtils.isSsidValid(etSsid24g.getText().toString()) ? GONE : VISIBLE);
                }

            }

            nameInvalid5g.setText(getString(R.string.init_wifi_name_tip));
            if (TextUtils.isEmpty(etSsid5g.getText().toString())) {
                nameInvalid5g.setVisibility(StringUtils.isSsidValid(etSsid5g.getText().toString()) ? GONE : VISIBLE);
            } else {
                if (etSsid5g.getText().toString().getBytes().length > 32) {
                    nameInvalid5g.setText(getString(R.string.number_maximum_limit_tip));
                    nameInvalid5g.setVisibility(VISIBLE);
                } else {
                    nameInvalid5g.setVisibility(StringUtils.isSsidValid(etSsid5g.getText().toString()) ? GONE : VISIBLE);
                }

            }
            // The admin error label stays hidden while the admin password is synced from the 2.4G
            // password, because the admin fields are then hidden too.
            if (adminPswEt.getText().toString().length() >= MIN_PAS_WIFI_LEN
                    && adminPswEt.getText().toString().length() <= MAX_PAS_LEN) {
                if (!StringUtils.isLoginAndWifiPasswordValid(adminPswEt.getText().toString())) {
                    adminPswErrorTv.setText(getString(R.string.password_invalid));
                    adminPswErrorTv.setVisibility(checkBoxPasswordSyncToPsw.isChecked() ? GONE : VISIBLE);
                } else {
                    adminPswErrorTv.setVisibility(GONE);
                }
            } else {
                adminPswErrorTv.setText(getString(R.string.wifi_and_admin_password_length_error));
                adminPswErrorTv.setVisibility(checkBoxPasswordSyncToPsw.isChecked() ? GONE : VISIBLE);
            }

            if (etPassword24g.getText().toString().length() >= MIN_PAS_LEN
                    && etPassword24g.getText().toString().length() <= MAX_PAS_LEN) {
                if (!StringUtils.isLoginAndWifiPasswordValid(etPassword24g.getText().toString())) {
                    tvPassword24gError.setText(getString(R.string.init_wifi_pwd_tip));
                    tvPassword24gError.setVisibility(VISIBLE);
                } else {
                    tvPassword24gError.setVisibility(GONE);
                }
            } else {
                tvPassword24gError.setText(getString(R.string.wifi_password_length_error));
                tvPassword24gError.setVisibility(VISIBLE);
            }
            if (etPassword5g.getText().toString().length() >= MIN_PAS_LEN
                    && etPassword5g.getText().toString().length() <= MAX_PAS_LEN) {
                if (!StringUtils.isLoginAndWifiPasswordValid(etPassword5g.getText().toString())) {
                    pswCheckResult5g.setText(getString(R.string.init_wifi_pwd_tip));
                    pswCheckResult5g.setVisibility(VISIBLE);
                } else {
                    pswCheckResult5g.setVisibility(GONE);
                }
            } else {
                pswCheckResult5g.setText(getString(R.string.wifi_password_length_error));
                pswCheckResult5g.setVisibility(VISIBLE);
            }
            // The 5G name and password rules apply only while the 5G optimization switch is off.
            // Some failing branches below show no toast and rely on the inline labels set just
            // above.
            if (TextUtils.isEmpty(etSsid24g.getText().toString().trim()) ||
                    !StringUtils.isSsidValid(etSsid24g.getText().toString()) ||
                    etSsid24g.getText().toString().getBytes().length > 32) {
                Utils.showToastShort(getContext(), getString(R.string.inistal_wifi_name_tip));
            } else if (TextUtils.isEmpty(etPassword24g.getText().toString())) {
                Utils.showToastShort(getContext(), getString(R.string.inistal_wifi_pwd_tip));
            } else if (TextUtils.isEmpty(adminPswEt.getText().toString().trim())) {
                Utils.showToastShort(getContext(), getString(R.string.inistal_admin_pwd_tip));
            } else if ((adminPswEt.getText().toString().length() < MIN_PAS_WIFI_LEN
                    || adminPswEt.getText().toString().length() > MAX_PAS_LEN)) {
                Utils.showToastShort(getContext(), getString(R.string.wifi_and_admin_password_length_error));
            } else if (!StringUtils.isLoginAndWifiPasswordValid(adminPswEt.getText().toString())) {
                Utils.showToastShort(getContext(), getString(R.string.password_invalid));
            } else if (!switch5gOptimize.isChecked() &&
                    ((TextUtils.isEmpty(etSsid5g.getText().toString().trim()) ||
                            !StringUtils.isSsidValid(etSsid5g.getText().toString()) ||
                            etSsid5g.getText().toString().getBytes().length > 32))) {
                Utils.showToastShort(getContext(), getString(R.string.inistal_wifi_name_tip));
            } else if (!switch5gOptimize.isChecked() && TextUtils.isEmpty(etPassword5g.getText().toString())) {
                Utils.showToastShort(getContext(), getString(R.string.inistal_wifi_pwd_tip));
            } else if (!switch5gOptimize.isChecked() && (etPassword5g.getText().toString().length() < MIN_PAS_LEN
                    || etPassword5g.getText().toString().length() > MAX_PAS_LEN)) {
            } else if ((etPassword24g.getText().toString().length() < MIN_PAS_LEN
                    || etPassword24g.getText().toString().length() > MAX_PAS_LEN)) {
            } else if (!StringUtils.isLoginAndWifiPasswordValid(etPassword24g.getText().toString())) {
            } else if (!switch5gOptimize.isChecked()
                    && !StringUtils.isLoginAndWifiPasswordValid(etPassword5g.getText().toString())) {
            } else {
                if (info == null) {
                    info = new InitialSetupWifiAndWebPasswordBean();
                }
                info.setSSID(etSsid24g.getText().toString());
                // The admin password is stored as an uppercased SHA-256 digest, never as plain
                // text.
                info.setWeb_password(SHAUtil.sha256Encrypt(adminPswEt.getText().toString()).toUpperCase());
                // Wi-Fi passwords are Base64-encoded without line breaks from the platform's
                // default byte encoding.
                info.setWifi_password(Base64.encodeToString(etPassword24g.getText().toString().getBytes(), Base64.NO_WRAP));
                info.setSSID_5G(etSsid5g.getText().toString());
                info.setWifi_password_5G(Base64.encodeToString(etPassword5g.getText().toString().getBytes(), Base64.NO_WRAP));

                // Auth and encryption modes from a router takeover go to the 2.4G band, and to 5G
                // only while 5G mirrors 2.4G.
                if (mWifiMoveData != null) {
                    info.setAutoMode(mWifiMoveData.getWifi_moving_auth_mode());
                    info.setEncrypType(mWifiMoveData.getWifi_moving_encryp_type());
                    if (checkBoxPasswordSyncTo5g.isChecked()) {
                        info.setAuthMode_5G(mWifiMoveData.getWifi_moving_auth_mode());
                        info.setEncrypType_5G(mWifiMoveData.getWifi_moving_encryp_type());
                    }
                }


                // Both flags are sent as the strings "1" or "0".
                info.setWifi_syncparas_flag(checkBoxPasswordSyncTo5g.isChecked() ? "1" : "0");
                info.setWifi_lbd_enable(switch5gOptimize.isChecked() ? "1" : "0");
                if (initialOtherFragment == null) {
                    initialOtherFragment = new InitialOtherFragment(info);
                } else {
                    initialOtherFragment.setmInitialSetupWifiAndWebPasswordInfo(info);
                }
                // Adding the transaction to the back stack lets Back return to this screen with
                // its fields intact.
                FragmentTransaction transaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, initialOtherFragment, "setUpOther");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Keeps the 5G name as the 2.4G name plus "_5G" while sync is checked; typing Home gives
        // Home_5G. That setText also fires the 5G watcher below.
        etSsid24g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (checkBoxPasswordSyncTo5g.isChecked()) {
                    etSsid5g.setText(etSsid24g.getText().toString() + "_5G");

                }
                // Inline name errors update while typing only after the first tap of connect, so a
                // fresh form shows no errors.
                if (isClickBtn) {
                    nameInvalid24g.setText(getString(R.string.init_wifi_name_tip));
                    if (TextUtils.isEmpty(etSsid24g.getText().toString())) {
                        nameInvalid24g.setVisibility(StringUtils.isSsidValid(etSsid24g.getText().toString()) ? GONE : VISIBLE);
                    } else {
                        if (etSsid24g.getText().toString().getBytes().length > 32) {
                            nameInvalid24g.setText(getString(R.string.number_maximum_limit_tip));
                            nameInvalid24g.setVisibility(VISIBLE);
                        } else {
                            nameInvalid24g.setVisibility(StringUtils.isSsidValid(etSsid24g.getText().toString()) ? GONE : VISIBLE);
                        }

                    }
                }

                // Every watcher ends here, and it enables the connect button whatever the input
                // is, so rules are enforced only when the button is tapped.
                updateBtnStatus();
            }
        });
        etSsid5g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same name check as on the tap, applied to the 5G field.
                if (isClickBtn) {
                    nameInvalid5g.setText(getString(R.string.init_wifi_name_tip));
                    if (TextUtils.isEmpty(etSsid5g.getText().toString())) {
                        nameInvalid5g.setVisibility(StringUtils.isSsidValid(etSsid5g.getText().toString()) ? GONE : VISIBLE);
                    } else {
                        if (etSsid5g.getText().toString().getBytes().length > 32) {
                            nameInvalid5g.setText(getString(R.string.number_maximum_limit_tip));
                            nameInvalid5g.setVisibility(VISIBLE);
                        } else {
                            nameInvalid5g.setVisibility(StringUtils.isSsidValid(etSsid5g.getText().toString()) ? GONE : VISIBLE);
                        }

                    }
                }
                updateBtnStatus();
            }
        });

        adminPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The strength label is updated on every edit, before the button has been tapped
                // as well.
                Utils.checkStrength(adminPswStrengthTv, adminPswEt.getText().toString(), getContext());
                if (isClickBtn) {
                    if (adminPswEt.getText().toString().length() >= MIN_PAS_WIFI_LEN
                            && adminPswEt.getText().toString().length() <= MAX_PAS_LEN) {
                        if (!StringUtils.isLoginAndWifiPasswordValid(adminPswEt.getText().toString())) {
                            adminPswErrorTv.setText(getString(R.string.password_invalid));
                            adminPswErrorTv.setVisibility(checkBoxPasswordSyncToPsw.isChecked() ? GONE : VISIBLE);
                        } else {
                            adminPswErrorTv.setVisibility(GONE);
                        }
                    } else {
                        adminPswErrorTv.setText(getString(R.string.wifi_and_admin_password_length_error));
                        adminPswErrorTv.setVisibility(checkBoxPasswordSyncToPsw.isChecked() ? GONE : VISIBLE);
                    }
                }
                updateBtnStatus();
            }
        });

        // Checking this box hides the admin fields and copies the 2.4G password into them; later
        // 2.4G edits are copied by that field's watcher. Unchecking empties the admin password.
        checkBoxPasswordSyncToPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                adminLayout.setVisibility(b ? GONE : VISIBLE);
                adminPswContainer.setVisibility(b ? GONE : VISIBLE);
                adminPswErrorTv.setVisibility(b ? GONE : VISIBLE);
                if (b) {
                    adminPswEt.setText(etPassword24g.getText().toString());
                } else {
                    adminPswEt.setText("");
                }
            }
        });

        // Checking this box hides the 5G inputs and fills them from 2.4G (name plus "_5G", same
        // password). Unchecking shows them again but keeps the copied values.
        checkBoxPasswordSyncTo5g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    parameterContainer5g.setVisibility(GONE);
                    tvCategory24G.setVisibility(GONE);
                    etSsid5g.setText(etSsid24g.getText().toString() + "_5G");
                    etPassword5g.setText(etPassword24g.getText().toString());
                } else {
                    parameterContainer5g.setVisibility(VISIBLE);
                    tvCategory24G.setVisibility(VISIBLE);
                }
            }
        });

        // With optimization on, the 5G section and its sync checkbox are hidden, and the tap skips
        // the 5G checks. Turning it off brings the 5G section back unless sync hides it, and it
        // empties the 2.4G password.
        switch5gOptimize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    parameterContainer5g.setVisibility(GONE);
                    tvCategory24G.setVisibility(GONE);
                    checkBoxPasswordSyncTo5g.setVisibility(GONE);
                } else {
                    parameterContainer5g.setVisibility(checkBoxPasswordSyncTo5g.isChecked() ? GONE : VISIBLE);
                    tvCategory24G.setVisibility(checkBoxPasswordSyncTo5g.isChecked() ? GONE : VISIBLE);
                    checkBoxPasswordSyncTo5g.setVisibility(VISIBLE);
                    etPassword24g.setText("");
                }
                updateBtnStatus();
            }
        });

        // The listener is registered first, so if the switch was off this call runs its on branch
        // and the form starts with the 5G section hidden. The 2.4G password watcher is not
        // attached yet at this point.
        switch5gOptimize.setChecked(true);

        // Besides the checks, this watcher pushes each 2.4G password edit into the 5G field and
        // the admin field while their sync boxes are checked, and those fields' own watchers then
        // run.
        etPassword24g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.checkStrength(password24gStrengthTv, etPassword24g.getText().toString(), getContext());
                if (isClickBtn) {
                    if (etPassword24g.getText().toString().length() >= MIN_PAS_LEN
                            && etPassword24g.getText().toString().length() <= MAX_PAS_LEN) {
                        if (!StringUtils.isLoginAndWifiPasswordValid(etPassword24g.getText().toString())) {
                            tvPassword24gError.setText(getString(R.string.init_wifi_pwd_tip));
                            tvPassword24gError.setVisibility(VISIBLE);
                        } else {
                            tvPassword24gError.setVisibility(GONE);
                        }
                    } else {
                        tvPassword24gError.setText(getString(R.string.wifi_password_length_error));
                        tvPassword24gError.setVisibility(VISIBLE);
                    }
                }
                if (checkBoxPasswordSyncTo5g.isChecked()) {
                    etPassword5g.setText(etPassword24g.getText().toString());
                }
                if (checkBoxPasswordSyncToPsw.isChecked()) {
                    adminPswEt.setText(etPassword24g.getText().toString());
                }

                updateBtnStatus();
            }
        });

        etPassword5g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.checkStrength(password5gStrengthTv, etPassword5g.getText().toString(), getContext());
                // Same length and character checks as on the tap, applied to the 5G password.
                if (isClickBtn) {
                    if (etPassword5g.getText().toString().length() >= MIN_PAS_LEN
                            && etPassword5g.getText().toString().length() <= MAX_PAS_LEN) {
                        if (!StringUtils.isLoginAndWifiPasswordValid(etPassword5g.getText().toString())) {
                            pswCheckResult5g.setText(getString(R.string.init_wifi_pwd_tip));
                            pswCheckResult5g.setVisibility(VISIBLE);
                        } else {
                            pswCheckResult5g.setVisibility(View.GONE);
                        }
                    } else {
                        pswCheckResult5g.setText(getString(R.string.wifi_password_length_error));
                        pswCheckResult5g.setVisibility(VISIBLE);
                    }
                }
                updateBtnStatus();
            }
        });

        // Each password field starts masked with its toggle unchecked; checking a toggle passes
        // false to setHidePasswordState, which reveals the text.
        toggleHidePassword24g.setChecked(false);
        etPassword24g.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleHidePassword24g.setOnCheckedChangeListener((compoundButton, b) ->
                setHidePasswordState(etPassword24g, !b));

        toggleHidePassword5g.setChecked(false);
        etPassword5g.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleHidePassword5g.setOnCheckedChangeListener((compoundButton, b) ->
                setHidePasswordState(etPassword5g, !b));

        adminToggleBtn.setChecked(false);
        adminPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        adminToggleBtn.setOnCheckedChangeListener((compoundButton, b) ->
                setHidePasswordState(adminPswEt, !b));

        // The name fields are prefilled from the current network. If none is found, the 2.4G field
        // is empty and the 5G field is just "_5G".
        etSsid24g.setText(getWifiName());
        etSsid5g.setText(getWifiName() + "_5G");

        // Opens the takeover screen for the old router with request code 101; its result comes
        // back in onActivityResult.
        moveText.setOnClickListener(view -> {
            Intent intent = SubActivity.getLaunchIntent(getActivity(), WifiMoveFragment.class,
                    getString(R.string.inistal_wifi_move_title));
            intent.putExtra("isLanMove", false);
            startActivityForResult(intent, 101);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result code is checked, and any OK result that carries data is read for the
        // "wifiMoveData" extra.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            mWifiMoveData = data.getParcelableExtra("wifiMoveData");
            if (mWifiMoveData != null) {
                // Setting the name fires the 2.4G watcher, so the 5G name follows while sync is
                // checked.
                etSsid24g.setText(mWifiMoveData.getWifi_moving_ssid());
                // With no password taken over, the current 2.4G password is kept.
                if (TextUtils.isEmpty(mWifiMoveData.getWifi_moving_password())) {
                    return;
                }
                // The password arrives Base64-encoded and is decoded into the 2.4G field, whose
                // watcher then mirrors it to the 5G and admin fields if they are synced.
                etPassword24g.setText(new String(Base64.decode(mWifiMoveData.getWifi_moving_password(), Base64.NO_WRAP)));
            }
        }
    }

    /**
     * Becomes true on the first connect tap and never resets, switching the watchers from silent
     * to live validation.
     */
    private boolean isClickBtn = false;

    /**
     * fg true masks the text and false reveals it. With empty text nothing changes, not even the
     * mask state.
     */
    private void setHidePasswordState(EditText editText, boolean fg) {
        String str;
        //去掉换行
        if (!TextUtils.isEmpty(editText.getText())) {
            String passWord = editText.getText().toString();
            // Carriage returns and line feeds are removed and the text is trimmed before the mask
            // changes, so "ab\ncd " becomes "abcd".
            if (passWord.indexOf("\r") >= 0 || passWord.indexOf("\n") >= 0) {
                str = passWord.replace("\r", "").replace("\n", "").trim();
                editText.setText(str);
            }

            // The selection is saved and restored around the mask change so the caret or
            // highlighted range stays in place.
            int initialSelect = editText.getSelectionStart();
            int lastSelect = editText.getSelectionEnd();
            if (!fg) {
                // 密码可见
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 密码不可见
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.setSelection(initialSelect, lastSelect);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it lives as long as the fragment instance
        // does.
        mViewModel = new ViewModelProvider(this).get(WifiSetUpViewModel.class);

    }

    /**
     * Called by every watcher and by the optimization switch; it always enables the connect
     * button.
     */
    private void updateBtnStatus() {

        btConnect.setEnabled(true);

    }

    @Override
    public boolean canHandleBackPressed() {
        // Returns false for every back press.
        return false;
    }
}
