/*
 * Shows how strong the stored router password is and lets the user open the change-password
 * screen. The fragment obtains its own WlanProtectViewModel in onCreate and observes three of its
 * LiveData streams. On any change it re-reads only the router password info, rates it with the
 * view model's checkStrength, and sets a label text and a background image from that rating.
 * onResume asks the view model to reload the info, so coming back from the change-password screen
 * refreshes the display.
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
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.router.RouterPasswordFragment;

public class WlanProtectRouterPassWord extends BaseFragment implements Observer<Object> {
    private static final String TAG = "WlanProtectRouterPassWord";

    /**
     * Filled by the WlanProtectRouterPassWord_ViewBinding constructor; mChangePsw is not annotated
     * and is looked up by hand in onCreateView instead.
     */
    @BindView(R.id.decelerate_textview)
    TextView mRouterPswLevelTips;
    @BindView(R.id.guide_imageview)
    ImageView mGuideImage;
    WlanProtectViewModel mWlanProtectViewModel;
    private Button mChangePsw;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wlan_protect_router_psw, container, false);
        mChangePsw = root.findViewById(R.id.change_password);
        // Opens RouterPasswordFragment inside SubActivity, titled with the change-password string;
        // a new password appears here through the reload in onResume.
        mChangePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SubActivity.getLaunchIntent(getContext(), RouterPasswordFragment.class,
                        getContext().getString(R.string.change_password)));
            }
        });
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and the initial load its constructor runs are
        // created once per fragment instance and survive configuration changes.
        mWlanProtectViewModel = new ViewModelProvider(this).get(WlanProtectViewModel.class);
        // All three streams route to onChanged, which redraws from mWifiRouterPswInfo alone, so a
        // change in the device lists only repaints the same password state.
        mWlanProtectViewModel.mWifiRouterPswInfo.observe(this, this);
        mWlanProtectViewModel.mClientOnlineDeviceList.observe(this, this);
        mWlanProtectViewModel.mClientDeviceConnectionInfoList.observe(this,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume refresh");

        // Rebuilds WifiRouterPsdInfo and publishes it; the observer registered in onCreate then
        // calls updateViews.
        mWlanProtectViewModel.getWlanProtectInfo();
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void initViews() {
        updateViews();
    }

    private void updateViews() {
        // The view model's constructor has already run getWlanProtectInfo, so a value is present;
        // its fields default to empty strings, so an unset password rates as NONE.
        WlanProtectViewModel.WifiRouterPsdInfo psdInfo = mWlanProtectViewModel.mWifiRouterPswInfo.getValue();
        mRouterPswLevelTips.setText(convertPswToLevel(psdInfo.routerPsw));
        mGuideImage.setBackgroundResource(convertPswToImage(psdInfo.routerPsw));
    }

    public int convertPswToImage(String password) {
        int imageId = R.drawable.img_add_wifi_high;
        // Example: "abc123" has two character classes, so MEDIUM selects the medium image; an
        // empty password gives the separate no-password image.
        switch (mWlanProtectViewModel.checkStrength(password)) {
            case STRONG:
                imageId = R.drawable.img_add_wifi_high;
                break;
            case MEDIUM:
                imageId = R.drawable.img_add_wifi_medium;
                break;
            case WEAK:
                imageId = R.drawable.img_add_wifi_low;
                break;
            case NONE:
                imageId = R.drawable.img_add_wifi;
                break;
        }
        return imageId;
    }

    public String convertPswToLevel(String password) {
        // Unlike the image, NONE shares the weak text, so an empty password is labelled weak.
        String resPsw = getString(R.string.router_password_level_weak);
        switch (mWlanProtectViewModel.checkStrength(password)) {
            case STRONG:
                resPsw = getString(R.string.router_password_level_strong);
                break;
            case MEDIUM:
                resPsw = getString(R.string.router_password_level_medium);
                break;
            case WEAK:
                resPsw = getString(R.string.router_password_level_weak);
                break;
            case NONE:
                resPsw = getString(R.string.router_password_level_weak);
                break;
        }
        return resPsw;
    }

}
