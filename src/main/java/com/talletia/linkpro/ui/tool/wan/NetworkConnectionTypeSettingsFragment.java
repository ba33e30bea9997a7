/*
 * Shows the router's WAN mode as a set of radio buttons and lets the user ask to switch it. The
 * fragment observes the running-state LiveData from NetworkConnectionTypeViewModel and redraws the
 * checks and option-row visibility on every change. A click records the chosen mode in
 * mUserSelection. If that mode differs from the current one, a confirmation dialog opens whose OK
 * button sends the selection to the view model; wireless with no SIM detected only shows a toast.
 * Every click redraws from router state, so the buttons keep showing the current mode until the
 * router reports a new one.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.ModemStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.WanMode;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.utils.ConfigUtil;

public class NetworkConnectionTypeSettingsFragment extends BaseFragment implements Observer<RouterRunningStateInfo> {
    /**
     * Id passed to popupDialog and matched in createDialog for the change confirmation.
     */
    private static final int DIALOG_TYPE_CHANGE_ALERT = 101;

    @BindView(R.id.radio_btn_network_connection_type_auto)     RadioButton mRbAuto;
    @BindView(R.id.radio_btn_network_connection_type_cable)    RadioButton mRbCable;
    @BindView(R.id.radio_btn_network_connection_type_wireless) RadioButton mRbWireless;
    @BindView(R.id.radio_btn_network_connection_type_bridge)   RadioButton mRbBridge;
    @BindView(R.id.radio_btn_network_connection_type_hybrid)   RadioButton mRbHybrid;

    /**
     * Row containers whose visibility depends on device capabilities; they are separate from the
     * radio buttons inside them.
     */
    @BindView(R.id.ll_network_connection_type_wireless) View mView_Wireless;
    @BindView(R.id.rl_network_connection_type_auto)     View mView_AutoTye;
    @BindView(R.id.ll_network_connection_type_bridge)   View mView_Brigde;
    @BindView(R.id.ll_network_connection_type_hybrid)   View mViewHybrid;

    private NetworkConnectionTypeViewModel mViewModel;
    /**
     * Mode from the last radio click; null until the first click. The dialog's OK button reads it
     * when pressed, not when the dialog opened.
     */
    private WanMode mUserSelection;

    /**
     * Builds only the change-confirmation dialog; any other id goes to the base class. Cancel has
     * no action, so dismissing leaves the router mode unchanged.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        Dialog ret = null;
        switch (dialogId) {
            case DIALOG_TYPE_CHANGE_ALERT:
                ret = new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                        .setMessage(R.string.network_connection_type_change_alert)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> doChangeNetworkConnectionType())
                        .create();
                break;

            default:
                ret = super.createDialog(dialogId);
                break;
        }

        return ret;
    }

    /**
     * Sends whatever mUserSelection holds when OK is pressed.
     */
    private void doChangeNetworkConnectionType() {
        mViewModel.setConnectionType(mUserSelection);
    }

    /**
     * Redraws purely from the current router state and requires the LiveData to hold a value. Both
     * AUTO and AUTOWIRELESS check the auto button; for example, AUTOWIRELESS checks auto and
     * clears the other four.
     */
    private void updateViews() {
        WanMode wanMode = mViewModel.mRouterRunningStateInfo.getValue().mWanMode;

        mRbAuto.setChecked(wanMode == WanMode.AUTO || wanMode == WanMode.AUTOWIRELESS);
        mRbCable.setChecked(wanMode == WanMode.CABLE);
        mRbWireless.setChecked(wanMode == WanMode.WIRELESS);
        mRbBridge.setChecked(wanMode == WanMode.BRIDGE);
        mRbHybrid.setChecked(wanMode == WanMode.MULTICABLE);

        // IDU devices hide the wireless and auto rows. Bridge is hidden for IDU devices or when
        // ConfigUtil.notSupportBridgeDevice returns true. The hybrid row shows only when the view
        // model reports hybrid support.
        mView_Wireless.setVisibility(mViewModel.isIduDevice()?View.GONE:View.VISIBLE);
        mView_AutoTye.setVisibility(mViewModel.isIduDevice()?View.GONE:View.VISIBLE);

        mViewHybrid.setVisibility(mViewModel.isSupportHybrid()?View.VISIBLE:View.GONE);
        mView_Brigde.setVisibility(
                (mViewModel.isIduDevice() || ConfigUtil.notSupportBridgeDevice(""))?
                        View.GONE:View.VISIBLE);
    }

    @Override
    public void initViews() {
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment. The fragment is both
        // lifecycle owner and observer, so onChanged runs only while it is at least started.
        mViewModel = new ViewModelProvider(this).get(NetworkConnectionTypeViewModel.class);
        mViewModel.mRouterRunningStateInfo.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.network_connection_type_settings, container, false);
    }

    @OnClick({
            R.id.radio_btn_network_connection_type_auto,
            R.id.radio_btn_network_connection_type_cable,
            R.id.radio_btn_network_connection_type_wireless,
            R.id.radio_btn_network_connection_type_bridge,
            R.id.radio_btn_network_connection_type_hybrid
    })
    public void onRadionClick(CompoundButton button) {
        int id = button.getId();

        if (id == R.id.radio_btn_network_connection_type_auto) {
            mUserSelection = WanMode.AUTO;
        } else if (id == R.id.radio_btn_network_connection_type_cable) {
            mUserSelection = WanMode.CABLE;
        } else if (id == R.id.radio_btn_network_connection_type_wireless) {
            mUserSelection = WanMode.WIRELESS;
        } else if (id == R.id.radio_btn_network_connection_type_bridge) {
            mUserSelection = WanMode.BRIDGE;
        } else if (id == R.id.radio_btn_network_connection_type_hybrid) {
            mUserSelection = WanMode.MULTICABLE;
        }

        // Guards the first click case: mUserSelection stays null only if the id matches none of
        // the five buttons.
        if (mUserSelection != null) {
            if (mUserSelection == mViewModel.mRouterRunningStateInfo.getValue().mWanMode) {
                // Do nothing
            } else if (mViewModel.mRouterRunningStateInfo.getValue().mModemStatus == ModemStatus.MODEM_SIM_UNDETECTED
                    && mUserSelection == WanMode.WIRELESS) {
                Utils.showToastShort(getActivity(), getString(R.string.network_connection_type_change_no_sim_alert));
            } else {
                popupDialog(DIALOG_TYPE_CHANGE_ALERT, true);
            }
        }

        // Resets the checks to the router's actual mode, undoing the check the radio button set on
        // itself until a confirmed change is reported back.
        updateViews();
    }

    @Override
    public void onChanged(RouterRunningStateInfo routerRunningStateInfo) {
        updateViews();
    }
}
