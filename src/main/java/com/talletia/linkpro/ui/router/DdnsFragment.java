/*
 * Shows the DDNS settings page and shows or hides its setting rows according to the on/off switch.
 * onCreateView inflates the layout, the Butter Knife binding injects the views, and initViews
 * attaches the switch listener and applies the starting visibility. The fragment also observes the
 * backend router state through DdnsViewModel. Every such change, whatever its content, and every
 * switch change go through updateViews, which re-reads the switch. mHandler posts delayed work to
 * the main thread for the loading-dialog helper.
 */
package com.talletia.linkpro.ui.router;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

/**
 * The "DDNS Setting" page.
 */
public class DdnsFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "AutoModeFragment";
    private static final int DIALOG_TOTAL_AMOUNT_OF_DATA = 101;
    private static final int DIALOG_AUTO_MODE_OPEN_WARNING = 102;
    private static final int INDEX_SPINNER_GB = 1;
    private static final String KEY_PLUS_A_MODE = "plus_a_mode";
    private static final String KEY_ST_MODE = "st_mode";
    /**
     * Four seconds in milliseconds, the time the loading dialog stays up in updateModeAndLoading.
     */
    private static final long DELAY_SETTING_MODE = 4 * 1000;

    @BindView(R.id.ddns_set_layout)
    View mParameterDdnssetting;

    @BindView(R.id.ddns_status_layout)
    View mDdnsStatusLayout;

    @BindView(R.id.ddns_setting_switch)
    Switch mSwitchDdnsSetting;

    @BindView(R.id.ddns_mode_select)
    TextView mDdnsModeSelect;

    @BindView(R.id.line_2)
    View mDividerLine2;

    @BindView(R.id.spinner_ddns_mode_select)
    View mParameterDdnsMode;

    @BindView(R.id.dns_service_select)
    TextView mDdnsServiceSelect;

    @BindView(R.id.spinner_dns_service_container)
    View mPasswordDdnsService;

    @BindView(R.id.ll_ddns_parameter)
    View mDdnsParameter;

    @BindView(R.id.tv_cable_static_ip_label)
    TextView mTvIpLabel ;

    @BindView(R.id.ddns_static_ip)
    EditText mDdnsIp;

    @BindView(R.id.password_dns_label)
    TextView mTvPasswordLabel;

    @BindView(R.id.et_password_dns)
    EditText mDnsPassword;

    @BindView(R.id.toggle_hide_password_dns)
    ToggleButton mToggleHidePassword;

    @BindView(R.id.tv_cable_dns_label)
    TextView mTvDnsLabel;

    @BindView(R.id.et_cable_static_dns)
    EditText mDnsEditText;

    @BindView(R.id.tv_hash_code_label)
    TextView mTvHashcodeLabel;

    @BindView(R.id.et_hash_code)
    EditText mDnsHashcode;

    @BindView(R.id.spinner_ddns_mode)
    Spinner mSpinnerDdnsMode;

    @BindView(R.id.spinner_dns_service)
    Spinner mSpinnerDdnsService;
    /**
     * Bound to the main looper, so delayed tasks posted here run on the UI thread and may touch
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DdnsViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ddns_fragment, container, false);
    }

    /**
     * The DDNS setting item is shown / hidden depending on the switch on/off.
     * @param isShow：true - show;false - hide.
     */
    public void setParametersVisible(boolean isShow) {
        // Sets nine views together. GONE is used rather than INVISIBLE, so hidden rows take no
        // space. The edit fields, spinners and password toggle are not set here.
        mDdnsStatusLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDdnsModeSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDividerLine2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mParameterDdnsMode.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mDdnsServiceSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPasswordDdnsService.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mDdnsParameter.setVisibility(isShow ? View.VISIBLE : View.GONE) ;
        mTvIpLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mTvPasswordLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model survives configuration changes and is cleared
        // when the fragment is finally destroyed.
        mViewModel = new ViewModelProvider(this).get(DdnsViewModel.class);
        // Observes with the fragment's lifecycle, so delivery stops once the fragment is
        // destroyed. onChanged below receives each update.
        mViewModel.mRouterRunningStateInfo.observe(this, this);
        // Passes the fragment to the base view model's timer setup.
        mViewModel.setRefreshDataOnTimer(this);
    }

    @Override
    public void initViews() {
        // The listener runs on every change of the switch state, whether tapped, slid or set in
        // code, so isChecked() here already holds the new state.
        mSwitchDdnsSetting.setOnCheckedChangeListener((buttonView, isChecked) -> updateViews());
        // Applies the switch's starting state, because the listener only reacts to later changes.
        setParametersVisible(mSwitchDdnsSetting.isChecked());
    }

    /**
     * Builds a centred black title. setTextSize(float) takes scaled pixels while setPadding takes
     * raw pixels, so the 30 pixel top gap looks different across screen densities.
     */
    private TextView customDataPlanTitle(Context context, int strId) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setPadding(0, 30, 0, 0);
        textView.setTextColor(Color.BLACK);
        textView.setText(strId);
        return textView;
    }

    private String getNumberByGB(int value) {
        // Appends the localized unit string with no space; for example, 5 becomes "5" followed by
        // the byte_unit_gb text.
        return value + getString(R.string.byte_unit_gb);
    }

    private String getNumberPercent(int value) {
        // For example, 80 gives "80%".
        return value + "%";
    }

    private String getOnOffString(boolean isOn) {
        // Chooses one of two string resources by the flag.
        return getString(isOn ? R.string.indicate_light_odu_always_open : R.string.indicate_light_odu_close);
    }

    private void updateModeAndLoading() {
        // Only the timer removes the dialog, four seconds later; no completion signal does.
        showLoadingDialog();
        mHandler.postDelayed(this::removeLoadingDialog, DELAY_SETTING_MODE);
    }

    @Override
    public void onChanged(Object obj) {
        // The new value is ignored. Visibility depends only on the switch, so a backend update
        // just re-applies it.
        updateViews();
    }

    private void updateViews() {
        setParametersVisible(mSwitchDdnsSetting.isChecked());
    }
}
