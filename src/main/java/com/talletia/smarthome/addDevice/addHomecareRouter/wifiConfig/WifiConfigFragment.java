/*
 * Gathers Wi‑Fi and management‑password settings from a data‑bound form and passes them to
 * WifiConfigResultFragment. WifiConfigViewModel holds the form state as LiveData. onCreate copies
 * the oid and Zlink2 flag from the arguments into the view model and works out the auto‑upgrade
 * ability. onCreateView attaches the view model's TextWatchers and checkbox listeners.
 * onViewCreated adds observers, hides every password, then asks the view model for the current
 * Wi‑Fi info and timer‑upgrade state. The layout can reach this fragment through
 * binding.setFragment(this). next packs the form into a RouterWifiInfo in the same argument bundle
 * and switches fragment.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.databinding.WifiConfigFragmentBinding;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

/**
 * description :设置wifi
 */
public class WifiConfigFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private WifiConfigViewModel mViewModel;
    private boolean isZlink2;
    private RouterAbility zlink2Ability;
    /**
     * The timer‑upgrade ability. It comes from the current CPE device, and a parsed Zlink2 ability
     * replaces it when present. A value of 1 shows the auto‑upgrade option.
     */
    private int autoUpgradeStatus;
    private String oid;
    /**
     * These EditText references are set in onCreateView, so onClick and the visibility observers
     * work only once the view exists.
     */
    private EditText webPwdEt;
    private EditText wifiPwdEt;
    private EditText wifi2GPwdEt;
    private EditText wifi5GPwdEt;
    private EditText webPwdEt5G;

    public static WifiConfigFragment newInstance() {
        return new WifiConfigFragment();
    }

    /**
     * viewId 0 to 4 each flip one password‑visibility flag, and other ids do nothing. The flip
     * unboxes getValue(), so onViewCreated has to seed each flag with false first.
     */
    public void onClick(int viewId) {
        int selectStart;
        int selectEnd;
        switch (viewId) {
            case 0:
                // The selection is saved before the flip and put back after it, so the cursor
                // stays in place when the field switches between masked and plain text. Cases 1, 2
                // and 4 flip the flag without this step.
                selectStart = wifiPwdEt.getSelectionStart();
                selectEnd = wifiPwdEt.getSelectionEnd();
                mViewModel.setCommonWifiPwdVisibleStatus(!mViewModel.getCommonWifiPwdVisibleStatus().getValue());
                wifiPwdEt.setSelection(selectStart,selectEnd);
                break;
            case 1:
                mViewModel.setWifi2GPwdVisibleStatus(!mViewModel.getWifi2GPwdVisibleStatus().getValue());
                break;
            case 2:
                mViewModel.setWifi5GPwdVisibleStatus(!mViewModel.getWifi5GPwdVisibleStatus().getValue());
                break;
            case 3:
                selectStart = webPwdEt.getSelectionStart();
                selectEnd = webPwdEt.getSelectionEnd();
                mViewModel.setWebPwdVisibleStatus(!mViewModel.getWebPwdVisibleStatus().getValue());
                webPwdEt.setSelection(selectStart,selectEnd);
                break;
            case 4:
                mViewModel.setWebPwd5GVisibleStatus(!mViewModel.getWebPwd5GVisibleStatus().getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Stores the selected position. next hands it to RouterWifiInfo.setPowerStatus, which turns 0,
     * 1 or any other value into txPower and powerUpEnable.
     */
    public void RSSIStatus(int position){
        mViewModel.setRSSIStatus(position);
    }

    public void next() {
        RouterWifiInfo routerWifiInfo = new RouterWifiInfo();
        // In dual‑frequency mode the single SSID and password are used for both bands. Otherwise
        // the 5G fields come from their own inputs.
        boolean isDualFrequency = mViewModel.getDualFrequencyEnable().getValue();
        routerWifiInfo.setDualFrequency(isDualFrequency);
        routerWifiInfo.setWifi2GSSID(mViewModel.getWifiSSIDName().getValue());
        routerWifiInfo.setWifi2GPwd(mViewModel.getWifiPwd().getValue());
        routerWifiInfo.setWifi5GSSID(isDualFrequency ? mViewModel.getWifiSSIDName().getValue() : mViewModel.getWifi5GSSIDName().getValue());
        routerWifiInfo.setWifi5GPwd(isDualFrequency ? mViewModel.getWifiPwd().getValue() : mViewModel.getWifi5GPwd().getValue());
        // When the web password is tied to the Wi‑Fi password, the management password becomes the
        // 2.4G password, and the separate web password is ignored.
        routerWifiInfo.setWebPwd(mViewModel.getIsRelateWifiPwd().getValue() ? mViewModel.getWifiPwd().getValue() : mViewModel.getWebPwd().getValue());
        routerWifiInfo.setPowerStatus(mViewModel.getRSSIStatus().getValue());
        routerWifiInfo.setWifi2GInst(mViewModel.wifi2G);
        routerWifiInfo.setWifi5GInst(mViewModel.wifi5G);

        // These entries are written into the fragment's own argument bundle, which is then passed
        // on. The next fragment therefore also receives the original keys, such as "oid" and
        // "isZlink2".
        getArguments().putSerializable("routerWifiInfo", routerWifiInfo);
        getArguments().putBoolean("isAutoUpgradeIdleTime", mViewModel.getIsAutoUpgradeIdleTime().getValue());
        getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), WifiConfigResultFragment.newInstance(), getArguments(), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non‑null saved state means the fragment is being recreated. The host activity is
        // finished, though the rest of onCreate still runs.
        if (null != savedInstanceState) {
            getCurActivity().finish();
        }

        mViewModel = new ViewModelProvider(this).get(WifiConfigViewModel.class);
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != cpeDevice && null != cpeDevice.getRouterAbility()) {
            autoUpgradeStatus = cpeDevice.getRouterAbility().getTimerUpgrade();
        }

        // The oid and Zlink2 flag go to the view model, which uses them later when loading and
        // validating.
        oid = getArguments().getString("oid");
        isZlink2 = getArguments().getBoolean("isZlink2");
        mViewModel.setIsZlink2Device(isZlink2);
        mViewModel.setOid(oid);
        if (isZlink2) {
            String ability = getArguments().getString("Zlink2Ability");
            // The Zlink2 ability arrives as JSON in the arguments. If it parses to no object, the
            // value from the current CPE device is kept.
            zlink2Ability = new Gson().fromJson(ability, RouterAbility.class);
            if (null != zlink2Ability) {
                autoUpgradeStatus = zlink2Ability.getTimerUpgrade();
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        WifiConfigFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.wifi_config_fragment, container, false);
        // A lifecycle owner lets the layout's LiveData bindings refresh while the view is alive.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        // Both SSID fields share wifiSSIDNameWatcher, and both 2.4G password fields share
        // wifiPwdWatcher. The common and 2.4G inputs therefore feed the same values that next
        // reads for 2.4G.
        binding.wifiNameEt.addTextChangedListener(mViewModel.wifiSSIDNameWatcher);
        wifiPwdEt = binding.wifiPwdEt;
        wifiPwdEt.addTextChangedListener(mViewModel.wifiPwdWatcher);
        binding.wifi2GNameEt.addTextChangedListener(mViewModel.wifiSSIDNameWatcher);
        wifi2GPwdEt = binding.wifi2GPwdEt;
        wifi2GPwdEt.addTextChangedListener(mViewModel.wifiPwdWatcher);
        // The 5G name and password have their own watchers, and next reads them only when dual
        // frequency is off.
        binding.wifi5GNameEt.addTextChangedListener(mViewModel.wifi5GSSIDNameWatcher);
        wifi5GPwdEt = binding.wifi5GPwdEt;
        wifi5GPwdEt.addTextChangedListener(mViewModel.wifi5GPwdWatcher);
        webPwdEt = binding.webPwdEt;
        webPwdEt.addTextChangedListener(mViewModel.webPwdWatcher);
        webPwdEt5G = binding.webPwdEt5G;
        // Both web‑password fields write through the same webPwdWatcher.
        webPwdEt5G.addTextChangedListener(mViewModel.webPwdWatcher);

        binding.dualFrequency.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setDualFrequencyEnable(isChecked);
            // The next‑button state is worked out again after each mode change so it matches the
            // new mode.
            mViewModel.setNextClickable(mViewModel.nextClickable());
            mViewModel.dualFrequencyOnClick();
        });

        binding.relativeWebPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setIsRelateWifiPwd(isChecked);
            mViewModel.setNextClickable(mViewModel.nextClickable());
        });

        // Both "relate web password" checkboxes write the same flag, as do the two auto‑upgrade
        // checkboxes below.
        binding.relativeWebPwd5G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setIsRelateWifiPwd(isChecked);
            mViewModel.setNextClickable(mViewModel.nextClickable());
        });

        binding.cbAutoupgradeIdletime.setOnCheckedChangeListener((buttonView, isChecked) -> mViewModel.setIsAutoUpgradeIdleTime(isChecked));
        binding.cbAutoupgradeIdletime5G.setOnCheckedChangeListener((buttonView, isChecked) -> mViewModel.setIsAutoUpgradeIdleTime(isChecked));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows exactly one of the dual‑frequency‑on and dual‑frequency‑off layouts.
        mViewModel.getDualFrequencyEnable().observe(getViewLifecycleOwner(), isEnable -> {
            mViewModel.setDualFrequencyOn(isEnable?View.VISIBLE:View.GONE);
            mViewModel.setDualFrequencyOff(isEnable?View.GONE:View.VISIBLE);
        });

        mViewModel.getIsRelateWifiPwd().observe(getViewLifecycleOwner(), value -> {
            // Hides the web‑password input while it is tied to the Wi‑Fi password.
            mViewModel.setWebPwdLayoutVisible(value?View.GONE:View.VISIBLE);
        });

        mViewModel.getNextClickable().observe(getViewLifecycleOwner(), clickable -> {
            // The next button is drawn at full opacity when clickable and at half opacity
            // otherwise.
            mViewModel.setNextAlpha(clickable?1.0f:0.5f);
        });
        // wifi密码显隐密码
        mViewModel.getCommonWifiPwdVisibleStatus().observe(getViewLifecycleOwner(), status -> {
            wifiPwdEt.setTransformationMethod(status?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            mViewModel.setCommonWifiPwdVisibleImg(mViewModel.getDrawable(status?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        // This is set after the observer is added, so the field starts masked with the closed‑eye
        // icon. It also gives onClick a non‑null value to negate.
        mViewModel.setCommonWifiPwdVisibleStatus(false);

        mViewModel.getWifi2GPwdVisibleStatus().observe(getViewLifecycleOwner(), status -> {
            wifi2GPwdEt.setTransformationMethod(status?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            mViewModel.setWifi2GPwdVisibleImg(mViewModel.getDrawable(status?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        mViewModel.setWifi2GPwdVisibleStatus(false);

        mViewModel.getWifi5GPwdVisibleStatus().observe(getViewLifecycleOwner(), status -> {
            wifi5GPwdEt.setTransformationMethod(status?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            mViewModel.setWifi5GPwdVisibleImg(mViewModel.getDrawable(status?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        mViewModel.setWifi5GPwdVisibleStatus(false);

        mViewModel.getWebPwdVisibleStatus().observe(getViewLifecycleOwner(), status -> {
            webPwdEt.setTransformationMethod(status?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            mViewModel.setWebPwdVisibleImg(mViewModel.getDrawable(status?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        mViewModel.setWebPwdVisibleStatus(false);

        mViewModel.getWebPwd5GVisibleStatus().observe(getViewLifecycleOwner(), status -> {
            webPwdEt5G.setTransformationMethod(status?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            mViewModel.setWebPwd5GVisibleImg(mViewModel.getDrawable(status?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        // A status of 1 shows the auto‑upgrade option. Any other value hides it, including the
        // default 0 when no ability was found.
        mViewModel.setAutoUpgradeVisible(1==autoUpgradeStatus?View.VISIBLE:View.GONE);
        mViewModel.setWebPwd5GVisibleStatus(false);
        // Loading starts only after every observer is in place, so the first results reach the
        // view.
        mViewModel.getWifiInfo();
        mViewModel.getTimerUpgrade();
    }
}
