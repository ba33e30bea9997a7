/*
 * Shows the last setup screen. It records that initial setup is done, shows the Wi-Fi names that
 * were just applied, and counts down 20 seconds before the connect button works. The settings bean
 * comes in through the constructor or the setter, and it is kept across recreation as JSON in the
 * saved state. initViews reads the bean, so the bean must be set by then, and initViews casts the
 * host to InitialSetupActivity. Once the countdown ends, the connect button opens the system Wi-Fi
 * settings and closes the setup activity.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;

import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;

public class InitialFinishFragment extends BaseFragment {

    /**
     * Bundle key for the bean's JSON. It is the same string InitialOtherFragment uses, but each
     * fragment writes to its own bundle.
     */
    private static final String KEY_INFO = "wifi_and_web_password_info";

    /**
     * Settings applied in the previous step. This must be non-null before initViews runs, because
     * initViews reads the NFC switch and the SSIDs from it without a null check.
     */
    private InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo;
    /**
     * Chooses between the NFC and the plain variants of the wait and done tips.
     */
    private boolean nfcOpen = false;

    @BindView(R.id.wifi_restart_tv)
    TextView mWifiRestartTv;
    @BindView(R.id.wifi_name_24g)
    TextView mWifiName24g;
    @BindView(R.id.wifi_name_5g)
    TextView mWifiName5g;
    @BindView(R.id.connect_btn)
    Button mConnectBtn;
    @BindView(R.id.back_btn)
    Button mBackBtn;

    private AppLocalStorage mAppLocalStorage;

    private CountDownTimer countDownTimer;

    /**
     * Used when the fragment is recreated; the bean is then restored in onCreate from the saved
     * state.
     */
    public InitialFinishFragment() {
    }

    public InitialFinishFragment(InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo) {
        this.mInitialSetupWifiAndWebPasswordInfo = mInitialSetupWifiAndWebPasswordInfo;
    }

    @Override
    public void initViews() {
        InitialSetupActivity activity = (InitialSetupActivity) getActivity();
        activity.setActionTitle(getString(R.string.initial_finish_title));
        // Step 4 in the activity's step display; the up arrow is hidden on this screen.
        activity.setStep(4);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mAppLocalStorage = AppLocalStorage.getInstance(getContext());
        // Marks setup as completed as soon as this screen is shown, before the countdown ends.
        mAppLocalStorage.putBoolean("isInit", true);
        // Only the exact string "1" turns on the NFC tips; null or any other value counts as off.
        if ("1".equals(mInitialSetupWifiAndWebPasswordInfo.getWeb_wifi_nfc_switch())) {
            nfcOpen = true;
        } else {
            nfcOpen = false;
        }
        // Dimmed while the button has no click listener; it is only given one in onFinish.
        mConnectBtn.setAlpha(0.5f);
        // Starts the text at 20 to match the 20000 ms timer below, before the first tick replaces
        // it.
        mWifiRestartTv.setText(nfcOpen ? getString(R.string.initial_restart_nfc_wait_tip, 20) : getString(R.string.initial_restart_wait_tip, 20));
        // Runs for 20000 ms and ticks every 1000 ms, so the tip counts down once per second.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onFinish() {
                // The listener is attached only here, so taps during the wait do nothing. A tap
                // opens the system Wi-Fi settings and finishes the setup activity.
                mConnectBtn.setOnClickListener(view -> {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    getActivity().finish();
                });
                mConnectBtn.setAlpha(1f);
                mWifiRestartTv.setText(nfcOpen ? getString(R.string.initial_restart_nfc_tip) : getString(R.string.initial_restart_tip));
            }

            @Override
            public void onTick(long l) {
                // Integer division truncates, so l = 14999 shows 14.
                mWifiRestartTv.setText(nfcOpen ? getString(R.string.initial_restart_nfc_wait_tip, l / 1000) : getString(R.string.initial_restart_wait_tip, l / 1000));
            }
        };
        // When this value is "1", a single line shows the SSID and the 5 GHz line is hidden;
        // otherwise the 2.4 GHz and 5 GHz names are shown on separate lines.
        if ("1".equals(mInitialSetupWifiAndWebPasswordInfo.getWifi_lbd_enable())) {
            mWifiName24g.setText(getString(R.string.initial_wifi_name_tip) + mInitialSetupWifiAndWebPasswordInfo.getSSID());
            mWifiName5g.setVisibility(View.GONE);
        } else {
            mWifiName5g.setVisibility(View.VISIBLE);
            mWifiName24g.setText(getString(R.string.initial_wifi_24g_tip) + mInitialSetupWifiAndWebPasswordInfo.getSSID());
            mWifiName5g.setText(getString(R.string.initial_wifi_5g_tip) + mInitialSetupWifiAndWebPasswordInfo.getSSID_5G());
        }
        // Started after the name lines are filled, so the first ticks update a fully set-up
        // screen.
        countDownTimer.start();

        // Closes the whole setup activity instead of popping the fragment back stack.
        mBackBtn.setOnClickListener(view -> getActivity().finish());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt after recreation gets the applied settings back from its saved state.
        if (savedInstanceState != null && mInitialSetupWifiAndWebPasswordInfo == null) {
            mInitialSetupWifiAndWebPasswordInfo = new Gson().fromJson(
                    savedInstanceState.getString(KEY_INFO), InitialSetupWifiAndWebPasswordBean.class);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as JSON so onCreate can rebuild the bean if the fragment is recreated.
        outState.putString(KEY_INFO, new Gson().toJson(mInitialSetupWifiAndWebPasswordInfo));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.initial_finish_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from touching the views after the fragment
        // is destroyed.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Alternative to the constructor argument; it must be called before initViews.
     */
    public void setmInitialSetupWifiAndWebPasswordInfo(InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo) {
        this.mInitialSetupWifiAndWebPasswordInfo = mInitialSetupWifiAndWebPasswordInfo;
    }
}
