/*
 * Third setup step, where the user picks NFC, Wi-Fi 5 compatibility and IPv6 mode. On connect,
 * these choices are written as "1"/"0" strings into the shared settings bean, and the bean is sent
 * to the device through InitialOtherModel. After a fixed 2.5 s delay the screen is replaced by
 * InitialFinishFragment, which receives the same bean whether or not the request succeeded.
 * onCreate restores the bean and creates the model and the handler that the click handler uses.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.gson.Gson;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;

@SuppressLint("UseSwitchCompatOrMaterialCode")
public class InitialOtherFragment extends BaseFragment {

    /**
     * Bundle key for this fragment's saved bean JSON.
     */
    private static final String KEY_INFO = "wifi_and_web_password_info";

    private InitialOtherModel mInitialOtherModel;

    /**
     * Carries the settings from earlier steps. The click handler changes it in place and hands
     * that same object to the finish screen.
     */
    private InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo;

    @BindView(R.id.switch_nfc)
    Switch swithNfc;

    @BindView(R.id.switch_wifi5)
    Switch swithWifi5;

    @BindView(R.id.spinner_ip_mode)
    Spinner spinnerIpMode;

    @BindView(R.id.bt_connect)
    Button mBtn;

    @BindView(R.id.ip_mode_layout)
    LinearLayout ipModeLayout;

    /**
     * Finish screen created when the delay ends.
     */
    private InitialFinishFragment initialOtherFragment;

    /**
     * Posts the delayed navigation; it is cleared in onDestroy.
     */
    private Handler mHandler;

    public InitialOtherFragment() {
    }

    /**
     * Used when moving forward from an earlier step; the recreation path uses the empty
     * constructor.
     */
    public InitialOtherFragment(InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo) {
        this.mInitialSetupWifiAndWebPasswordInfo = mInitialSetupWifiAndWebPasswordInfo;
    }

    @Override
    public void initViews() {
        InitialSetupActivity activity = (InitialSetupActivity) getActivity();
        activity.setActionTitle(getString(R.string.initial_other_set));
        // Step 3 in the activity's step display.
        activity.setStep(3);
        // The result is observed but not acted on here
        mInitialOtherModel.isSuccess.observe(this, isSuccess -> {
        });
        Utils.applyZTESimpleSpinnerStyle(spinnerIpMode);

        mBtn.setOnClickListener(view -> {
            // The loading dialog stays up until the delayed task below removes it.
            showCancelEnableLoadingDialog();
            activity.setSetWifi(true);
            mInitialSetupWifiAndWebPasswordInfo.setWeb_wifi_nfc_switch(swithNfc.isChecked() ? "1" : "0");
            // The NFC flag is set to a fixed "1", while the switches give "1" when checked and "0"
            // otherwise.
            mInitialSetupWifiAndWebPasswordInfo.setWeb_wifi_nfc_flag("1");
            mInitialSetupWifiAndWebPasswordInfo.setWeb_wifi5_compatible_switch(swithWifi5.isChecked() ? "1" : "0");
            // Spinner position 1 gives "1"; every other position, including -1 when nothing is
            // selected, gives "0".
            mInitialSetupWifiAndWebPasswordInfo.setIpv6_switch_enable(spinnerIpMode.getSelectedItemPosition() == 1 ? "1" : "0");
            mInitialOtherModel.setWifiAndWebPassword(mInitialSetupWifiAndWebPasswordInfo);
            // After 2500 ms the finish screen replaces this one. The request result is not
            // awaited, so this happens even if the request is still pending.
            mHandler.postDelayed(() -> {
                removeCancelEnableLoadingDialog();
                initialOtherFragment = new InitialFinishFragment(mInitialSetupWifiAndWebPasswordInfo);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, initialOtherFragment, "setUpFinish");
                // Back-stacked, so system back from the finish screen returns here.
                transaction.addToBackStack(null);
                // Allows the commit even if the activity saved its state during the 2.5 s wait, a
                // case where commit would throw.
                transaction.commitAllowingStateLoss();
            }, 2500);
        });

        // In bridge mode the IP mode row is hidden, but the click handler still reads the spinner,
        // so its current position is still sent.
        if (AppBackend.getInstance(getContext()).isBridgeMode) {
            ipModeLayout.setVisibility(View.GONE);
        } else {
            ipModeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt after recreation gets the settings of the earlier steps back from its
        // saved state.
        if (savedInstanceState != null && mInitialSetupWifiAndWebPasswordInfo == null) {
            mInitialSetupWifiAndWebPasswordInfo = new Gson().fromJson(
                    savedInstanceState.getString(KEY_INFO), InitialSetupWifiAndWebPasswordBean.class);
        }
        // Scoped to this fragment, so the model lives until the fragment is finally destroyed.
        mInitialOtherModel = new ViewModelProvider(this).get(InitialOtherModel.class);
        // Bound to the looper of the thread running onCreate, so the delayed task runs there.
        mHandler = new Handler();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_INFO, new Gson().toJson(mInitialSetupWifiAndWebPasswordInfo));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.initial_other_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation so it never runs against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Alternative to the constructor argument; it must be called before the connect button is
     * tapped.
     */
    public void setmInitialSetupWifiAndWebPasswordInfo(InitialSetupWifiAndWebPasswordBean mInitialSetupWifiAndWebPasswordInfo) {
        this.mInitialSetupWifiAndWebPasswordInfo = mInitialSetupWifiAndWebPasswordInfo;
    }
}
