/*
 * Runs the Wi-Fi connection step of adding a router. It reads the router's SSID and password from
 * the fragment arguments, makes sure the fine location permission is held, asks the view model to
 * connect, and moves on to SearchRouterFragment on success. All progress goes through the view
 * model's connect-result LiveData. The observer registered in onViewCreated turns each value into
 * a UI state and a side effect. Every other path (retry, the permission callbacks, returning from
 * settings in onResume) only sets a new value. Two flags record which system settings page was
 * opened, so onResume reacts once when the user comes back.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.utils.Utils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.permission.PERMISSION_STATE;
import com.talletia.smarthome.addDevice.addHomecareRouter.permission.RxListener;
import com.talletia.smarthome.addDevice.addHomecareRouter.permission.RxPermissionUtil;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment;
import com.talletia.smarthome.databinding.ConnectWifiFragmentBinding;
import com.talletia.smarthome.ui.UiUtils;

public class ConnectWifiFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private ConnectWifiViewModel mViewModel;
    /**
     * Router credentials taken from the "routerParsedInfo" argument; they are used both for the
     * connect call and for the permission dialogs.
     */
    private RouterParsedInfo parsedInfo;

    private ProgressBar conntectpb;
    private TextView goGPSTv;
    private LinearLayout conntectstatusll;

    /**
     * Set when the user is sent to the Wi-Fi settings page, either by goWifiSetting or by the
     * PERMISSION_CHECKING callback; onResume clears it and advances to router search.
     */
    private boolean isSetByManual = false;
    /**
     * Set when the location-settings link is tapped; onResume clears it and re-checks location
     * before restarting the attempt.
     */
    private boolean isOpenGPSByManual = false;

    public static ConnectWifiFragment newInstance() {
        return new ConnectWifiFragment();
    }

    /**
     * The flag is set before the settings page is launched, so the onResume that runs on return
     * sees it and navigates on.
     */
    public void goWifiSetting() {
        isSetByManual = true;
        UiUtils.startSettingsWiFiActivity(getCurActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish the activity when the fragment is restored from a saved state
        if (savedInstanceState != null) {
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(ConnectWifiViewModel.class);
        // The argument has to be present, because parsedInfo is dereferenced without a null check
        // whenever the connecting state 0 is handled.
        parsedInfo = (RouterParsedInfo) getArguments().getParcelable("routerParsedInfo");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ConnectWifiFragmentBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.connect_wifi_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        goGPSTv = binding.openGps;
        conntectstatusll = binding.connectStatusLl;
        conntectpb = binding.connectStatusProgressBar;
        String openGPSDesc = getString(R.string.hr_add_controller_connect_wifi_no_gps_error_desc);
        String goSettingDesc = getString(R.string.hr_add_controller_connect_wifi_go_gps_setting);
        SpannableStringBuilder ssb = new SpannableStringBuilder(openGPSDesc);
        // The link covers the tail of the description, so the description must end with the
        // go-setting text. For example, a 40-character description with 10-character link text
        // colors and links indices 30 to 40. Link text longer than the description gives a
        // negative start, and setSpan throws.
        int start = openGPSDesc.length() - goSettingDesc.length();
        int end = openGPSDesc.length();
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                isOpenGPSByManual = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The flag is needed because the location settings page is launched as its own
                // task from this click handler.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        goGPSTv.setMovementMethod(LinkMovementMethod.getInstance());
        goGPSTv.setText(ssb);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // returned from the Wi-Fi settings page
        if (isSetByManual) {
            isSetByManual = false;
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
                    SearchRouterFragment.newInstance(),
                    getArguments(),
                    false);
        }

        // check GPS service
        if (isOpenGPSByManual) {
            isOpenGPSByManual = false;
            // If location is still off, nothing changes and the failure view stays. If it is on,
            // the attempt restarts as 0, or as 3 when the permission is missing.
            if (Utils.isLocationServiceOpen(getCurActivity())) {
                mViewModel.setConnectResult(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ? ConnectWifiViewModel.CONNECT_REQUEST_PERMISSION : 0);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // connect results: 0 connecting, 1 connected, 2 failed, 3 permission required
        mViewModel.getConnectResult().observe(getViewLifecycleOwner(), status -> {
            switch (status) {
                case 0:
                    conntectstatusll.setVisibility(View.VISIBLE);
                    conntectstatusll.setBackgroundResource(R.drawable.hrouter_image_lo);
                    conntectpb.setVisibility(View.VISIBLE);
                    mViewModel.setConnectingState(getString(R.string.hr_add_controller_connecting_wifi));
                    // Every time 0 is set, a new connection attempt is made with the router's
                    // credentials; setConnectResult and connectWifi are inherited from the base
                    // view model.
                    mViewModel.connectWifi(parsedInfo.getSsid(), parsedInfo.getPwd());
                    mViewModel.setErrorVisible(View.GONE);
                    break;
                case 1:
                    getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network),
                            SearchRouterFragment.newInstance(),
                            getArguments(),
                            false);
                    break;
                case 2:
                    conntectstatusll.setBackgroundResource(R.drawable.hrouter_image_failure);
                    conntectpb.setVisibility(View.GONE);
                    mViewModel.setConnectingState(getString(R.string.hr_add_controller_connect_error));
                    mViewModel.setErrorVisible(View.VISIBLE);
                    // The location link is shown only while location services are off, offering
                    // the user a way to recover from the failure.
                    goGPSTv.setVisibility(Utils.isLocationServiceOpen(getCurActivity()) ? View.GONE : View.VISIBLE);
                    break;
                case ConnectWifiViewModel.CONNECT_REQUEST_PERMISSION:
                    conntectstatusll.setVisibility(View.GONE);
                    mViewModel.setConnectingState("");
                    mViewModel.setErrorVisible(View.GONE);
                    // request permission
                    RxPermissionUtil.getPermission(getCurActivity(), parsedInfo.getSsid(), parsedInfo.getPwd(), new RxListener() {
                        @Override
                        public void onResult(PERMISSION_STATE state) {
                            // A granted permission and a request error are both answered by
                            // setting 0, which starts a connection attempt.
                            if (PERMISSION_STATE.PERMISSION_OK == state) {
                                mViewModel.setConnectResult(0);
                            } else if (PERMISSION_STATE.PERMISSION_ERROR == state) {
                                mViewModel.setConnectResult(0);
                            } else if (PERMISSION_STATE.PERMISSION_CHECKING == state) {
                                // The user chose to connect manually in Wi-Fi settings, and
                                // onResume advances to router search on return.
                                isSetByManual = true;
                            } else if (PERMISSION_STATE.PERMISSION_NEED_CHECK == state) {
                                // This arrives right after the app settings page opens, so the
                                // check runs before the user comes back. A permission that is
                                // still missing sets 3 again and reopens the request dialog.
                                mViewModel.setConnectResult(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED ? ConnectWifiViewModel.CONNECT_REQUEST_PERMISSION : 0);
                            }
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                default:
                    break;
            }
        });
        // start connecting, or ask for the location permission first
        mViewModel.setConnectResult(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ? 0 : ConnectWifiViewModel.CONNECT_REQUEST_PERMISSION);
    }

    /**
     * Setting 0 hides the error and makes a fresh connection attempt through the observer.
     */
    public void retry() {
        mViewModel.setConnectResult(0);
    }
}
