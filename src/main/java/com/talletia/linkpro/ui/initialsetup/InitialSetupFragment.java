/*
 * Drives the first screen of initial setup: it watches the router's running state and its online
 * client list, and decides from the WAN mode, the modem's SIM status and whether any wired client
 * is present. It then either shows one of three warning panels or moves on to WifiSetUpFragment.
 * Both LiveData sources share one observer, the fragment itself, so a change to either reruns the
 * same decision in updateViews. A flag keeps the automatic move from being committed more than
 * once, and the jump button clears it to force the move.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;

import java.util.List;

public class InitialSetupFragment extends BaseFragment implements Observer<Object>, View.OnClickListener {

    private static final String TAG = "InitialSetupFragment";
    private InitialSetupViewModel mViewModel;
    @BindView(R2.id.ll_no_sim)
    LinearLayout mLinearLayoutNoSim;
    @BindView(R2.id.ll_no_wan)
    LinearLayout mLinearLayoutNoWan;
    @BindView(R2.id.ll_no_wan_sim)
    LinearLayout mLinearLayoutNoWanSim;
    @BindView(R2.id.bt_jump)
    Button mButtonJump;
    /**
     * Set once the replace to WifiSetUpFragment has been committed; while it is true, later state
     * updates that would navigate again are ignored.
     */
    boolean isLaunchInitialWifiSetup = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.initial_setup_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sources are registered against the fragment's own lifecycle with the fragment as
        // the single observer, so updateViews runs whenever either value changes while the owner
        // is active.
        mViewModel = new ViewModelProvider(this).get(InitialSetupViewModel.class);
        mViewModel.mRouterRunningStateInfo.observe(this, this);
        mViewModel.mClientOnlineDeviceList.observe(this, this);
    }

    /**
     * True when at least one online client is wired, which is taken as the cable being plugged in;
     * a null or empty list gives false.
     */
    private boolean isInsertCable(List<ClientDeviceInfo> clientDeviceList) {
        ZLog.d(TAG, "isInsertCable = " + clientDeviceList);
        if (clientDeviceList == null) {
            return false;
        }
        for (int i = 0; i < clientDeviceList.size(); i++) {
            if (clientDeviceList.get(i).mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first call after the flag is cleared commits the replace into
     * R.id.fragment_container; the flag is set before the transaction so repeated observer
     * callbacks cannot stack copies.
     */
    private void startToInitialWifiSetup() {
        if (!isLaunchInitialWifiSetup) {
            isLaunchInitialWifiSetup = true;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new WifiSetUpFragment()).commit();
        }
    }

    private void updateViews() {

        // Both values are read here because the observer callback ignores its argument; with no
        // router state yet, no branch runs and the panels stay as they are.
        RouterRunningStateInfo routerRunningStateInfo = mViewModel.mRouterRunningStateInfo.getValue();
        List<ClientDeviceInfo> clientDeviceList = mViewModel.mClientOnlineDeviceList.getValue();

        // Wireless WAN needs only a detected SIM, so any other modem status counts as ready; cable
        // WAN below counts as connected when any online client is wired, and modes other than the
        // four tested do nothing.
        if (null != routerRunningStateInfo && routerRunningStateInfo.mWanMode == RouterRunningStateInfo.WanMode.WIRELESS) {
            if (routerRunningStateInfo.mModemStatus == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED) {
                mLinearLayoutNoSim.setVisibility(View.VISIBLE);
                mLinearLayoutNoWan.setVisibility(View.GONE);
                mLinearLayoutNoWanSim.setVisibility(View.GONE);
            } else {
                startToInitialWifiSetup();
            }
        }

        if (null != routerRunningStateInfo && routerRunningStateInfo.mWanMode == RouterRunningStateInfo.WanMode.CABLE) {
            if (!isInsertCable(clientDeviceList)) {
                mLinearLayoutNoSim.setVisibility(View.GONE);
                mLinearLayoutNoWan.setVisibility(View.VISIBLE);
                mLinearLayoutNoWanSim.setVisibility(View.GONE);
            } else {
                startToInitialWifiSetup();
            }
        }
        // Auto modes accept either uplink, so only a missing SIM together with no wired client
        // shows the combined panel. Example: with the SIM undetected but a wired client online,
        // the first test is false and the second is true, so the no-SIM panel shows; with the SIM
        // present and no wired client, the no-WAN panel shows.
        if (null != routerRunningStateInfo && (routerRunningStateInfo.mWanMode == RouterRunningStateInfo.WanMode.AUTO
                                            || routerRunningStateInfo.mWanMode == RouterRunningStateInfo.WanMode.AUTOWIRELESS)) {
            if (!isInsertCable(clientDeviceList) && routerRunningStateInfo.mModemStatus == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED) {
                mLinearLayoutNoSim.setVisibility(View.GONE);
                mLinearLayoutNoWan.setVisibility(View.GONE);
                mLinearLayoutNoWanSim.setVisibility(View.VISIBLE);
            } else if (routerRunningStateInfo.mModemStatus == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED) {
                mLinearLayoutNoSim.setVisibility(View.VISIBLE);
                mLinearLayoutNoWan.setVisibility(View.GONE);
                mLinearLayoutNoWanSim.setVisibility(View.GONE);
            } else if (!isInsertCable(clientDeviceList)) {
                mLinearLayoutNoSim.setVisibility(View.GONE);
                mLinearLayoutNoWan.setVisibility(View.VISIBLE);
                mLinearLayoutNoWanSim.setVisibility(View.GONE);
            } else {
                startToInitialWifiSetup();
            }
        }
    }

    @Override
    public void initViews() {
        mButtonJump.setOnClickListener(this);
    }

    @Override
    public void onChanged(Object object) {
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_jump) {
            // Clearing the flag first lets the button navigate even after an automatic move has
            // already set it.
            isLaunchInitialWifiSetup = false;
            startToInitialWifiSetup();
        }
    }
}
