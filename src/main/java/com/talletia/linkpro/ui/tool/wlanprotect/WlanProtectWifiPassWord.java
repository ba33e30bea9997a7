/*
 * Shows how strong the router's Wi-Fi password is and links to the screen where it can be changed.
 * The fragment observes three LiveData fields of its own WlanProtectViewModel. Any emission
 * re-renders the view, but the view reads only the password info. The password goes through
 * checkStrength once for the label text and once for the guide image. Each onResume asks the view
 * model to reload the protection info, and the result comes back through the observed LiveData.
 * The change button opens WifiSettingsFragment when the point index is 0 and
 * GuestWifiSettingsFragment otherwise.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wifi.GuestWifiSettingsFragment;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;

/**
 * Implementing Observer<Object> lets one onChanged serve LiveData fields of different value types.
 */
public class WlanProtectWifiPassWord extends BaseFragment implements Observer<Object> {
    private static final String TAG = "WlanProtectWifiPassWord";
    /**
     * Created in onCreate and read by the click handler, updateViews and both converters.
     */
    WlanProtectViewModel mWlanProtectViewModel;

    private Button mChangePsw;
    /**
     * Assigned by the generated WlanProtectWifiPassWord_ViewBinding from the inflated layout.
     */
    @BindView(R2.id.decelerate_textview)
    TextView mWifiPswLevelTips;
    @BindView(R2.id.guide_imageview)
    ImageView mGuideImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wlan_protect_wifi_psw, container, false);
        mChangePsw = view.findViewById(R.id.change_password);
        mChangePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, index 0 opens the main Wi-Fi settings, while index 1 or any other
                // value opens the guest Wi-Fi settings, titled with the same string.
                startActivity(SubActivity.getLaunchIntent(getContext(), mWlanProtectViewModel.getWifiPointIndex() == 0 ?
                        WifiSettingsFragment.class : GuestWifiSettingsFragment.class,
                        getContext().getString(R.string.initial_setup_wifi_settings)));
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the fragment as owner scopes the view model to this fragment rather than to its
        // activity.
        mWlanProtectViewModel = new ViewModelProvider(this).get(WlanProtectViewModel.class);
        // The fragment is both lifecycle owner and observer, so all three subscriptions end with
        // its lifecycle. A change to either device list also triggers a full redraw.
        mWlanProtectViewModel.mWifiRouterPswInfo.observe(this, this);
        mWlanProtectViewModel.mClientOnlineDeviceList.observe(this, this);
        mWlanProtectViewModel.mClientDeviceConnectionInfoList.observe(this, this);
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void initViews() {
        // Renders whatever value is already held, without waiting for the next emission.
        updateViews();
    }

    private void updateViews() {

        // The label and the image both come from this single value, so they always reflect the
        // same password.
        WlanProtectViewModel.WifiRouterPsdInfo info = mWlanProtectViewModel.mWifiRouterPswInfo.getValue();
        ZLog.d(TAG, "updateViews = " + (info.wifiPsw));
        mWifiPswLevelTips.setText(convertPswToLevel(info.wifiPsw));
        mGuideImage.setBackgroundResource(convertPswToImage(info.wifiPsw));
    }

    /*
     * 在Wlan安全界面，返回到本页面时需要重新刷新保护状态信息
     * */
    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume refresh");
        // The reply arrives asynchronously through mWifiRouterPswInfo, which then calls onChanged.
        mWlanProtectViewModel.getWlanProtectInfo();
    }

    /**
     * NONE maps to the open-network label, and any level not listed falls back to the weak label.
     */
    public String convertPswToLevel(String password) {
        switch (mWlanProtectViewModel.checkStrength(password)) {
            case NONE:
                return getString(R.string.wifi_password_level_open);
            case WEAK:
                return getString(R.string.wifi_password_level_weak);
            case MEDIUM:
                return getString(R.string.wifi_password_level_medium);
            case STRONG:
                return getString(R.string.wifi_password_level_strong);
            default:
                return getString(R.string.wifi_password_level_weak);
        }
    }

    /**
     * Mirrors convertPswToLevel with drawables, but any unlisted level falls back to the
     * high-strength image.
     */
    public int convertPswToImage(String password) {
        switch (mWlanProtectViewModel.checkStrength(password)) {
            case NONE:
                return R.drawable.img_add_wifi;
            case WEAK:
                return R.drawable.img_add_wifi_low;
            case MEDIUM:
                return R.drawable.img_add_wifi_medium;
            case STRONG:
                return R.drawable.img_add_wifi_high;
            default:
                return R.drawable.img_add_wifi_high;
        }
    }
}
