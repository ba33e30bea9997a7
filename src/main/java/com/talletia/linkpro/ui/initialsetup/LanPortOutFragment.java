/*
 * Setup step that titles the host activity, picks an illustration for the current device model,
 * and then waits. It moves to NetWorkInitialFragment when the router reports a port status
 * starting with "1", or at once when the user taps the text. The status arrives through the shared
 * router-state LiveData, which LanPortOutViewModel refreshes from the timer registered in
 * onCreate.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;

public class LanPortOutFragment extends BaseFragment {

    @BindView(R2.id.port_out_text)
    TextView mPortOutText;

    @BindView(R2.id.mode_img)
    ImageView mModeImage;

    private LanPortOutViewModel mLanPortOutViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lan_port_out_fragment, container, false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLanPortOutViewModel = new ViewModelProvider(this).get(LanPortOutViewModel.class);
        // Registers the fragment with the view model's refresh timer; each refreshDataOnTimer call
        // there requests a new router state.
        mLanPortOutViewModel.setRefreshDataOnTimer(this);
    }

    @Override
    public void initViews() {
        // The cast assumes the host is InitialSetupActivity; any other host throws
        // ClassCastException here.
        InitialSetupActivity initialSetupActivity = (InitialSetupActivity)getActivity();
        initialSetupActivity.setActionTitle(this.getString(R.string.initial_lanport_title));
        initialSetupActivity.setStep(1);
        initialSetupActivity.setStepLayoutGone(true);
        // The device model found for the "oid" extra is stored before the 5400 check below, which
        // reads it; when no matching device is found, the stored name is left unchanged.
        String oid = getActivity().getIntent().getStringExtra("oid");
        CompoundDeviceInfo compoundDeviceInfo = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(false, oid);
        if (compoundDeviceInfo != null) {
            ZteLinkDevice device = compoundDeviceInfo.ztelinlkDevice;
            if (device != null) {
                ConfigUtil.setCurrentDeviceName(device.getDevicemodel());
            }
        }
        if (ConfigUtil.is5400Device()) {
            mModeImage.setImageResource(R.drawable.img_network_tips_en_5400);
        }
        mLanPortOutViewModel.mRouterRunningStateInfo.observe(this,
                (RouterRunningStateInfo tmpRouterRunningState) -> {
                    // Example: a status of "10" commits the replace, while an empty status or "01"
                    // keeps this screen up until the next update.
                    if ((!TextUtils.isEmpty(tmpRouterRunningState.mPortStatus))
                            && (tmpRouterRunningState.mPortStatus.startsWith("1"))) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, new NetWorkInitialFragment(),
                                                "setUp");
                        fragmentTransaction.commit();
                    }
                });
        // Tapping the text moves on without waiting for the port status, using the same container
        // and the same "setUp" tag.
        mPortOutText.setOnClickListener((View view) -> {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new NetWorkInitialFragment(),
                                        "setUp");
            fragmentTransaction.commit();
        });
    }
}
