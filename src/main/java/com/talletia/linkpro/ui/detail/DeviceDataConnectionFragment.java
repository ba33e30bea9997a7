/*
 * Shows and changes a device's connection mode (auto or one of two WAN buttons) and shows a
 * summary of its URL blacklist, with a row that opens the blacklist screen. initViews reads the
 * device MAC from the activity intent, observes three LiveData fields of
 * DeviceDataConnectionViewModel and requests the current mode. The radio listener is attached only
 * after the mode arrives, and each radio change shows a loading dialog and sends the new mode. A
 * failed write reloads the mode to restore the shown choice, and the blacklist summary is
 * refreshed on every onResume.
 */
package com.talletia.linkpro.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;

public class DeviceDataConnectionFragment extends BaseFragment implements Observer<Object> {
    /**
     * These are the values sent to the device. wan3_button sends "wanlan2" and wan4_button sends
     * "wanlan1", matching the view model, which maps "wanlan1" back to the WAN4 label.
     */
    private static final String AUTO_CONNECTION_MODE = "auto";
    private static final String WAN3_CONNECTION_MODE = "wanlan2";
    private static final String WAN4_CONNECTION_MODE = "wanlan1";
    @BindView(R.id.auto_button)
    RadioButton mAutoButton;
    @BindView(R.id.wan3_button)
    RadioButton mWan3Button;
    @BindView(R.id.wan4_button)
    RadioButton mWan4Button;
    @BindView(R.id.url_black_layout)
    ConstraintLayout mUrlBlackLayout;
    @BindView(R.id.url_black_detail_summary)
    TextView mUrlBlackTv;
    @BindView(R.id.btn_group)
    RadioGroup mBtnGroup;

    private String mac;
    private DeviceDataConnectionViewModel mDeviceDataConnectionViewModel;

    @Override
    public void initViews() {
        // The host activity's intent must carry "mac_addr"; without it mac is null and every
        // request below is made with null.
        mac = getActivity().getIntent().getStringExtra("mac_addr");
        mDeviceDataConnectionViewModel = new ViewModelProvider(this).get(DeviceDataConnectionViewModel.class);
        mDeviceDataConnectionViewModel.mConnectionData.observe(this, wanData -> {
            // The view model publishes a localized label, so the mode is recovered by comparing it
            // with the same string resources. Any label other than auto and WAN4 checks WAN3.
            if(wanData.equals(this.getString(R.string.network_connection_type_auto))) {
                mAutoButton.setChecked(true);
            } else {
                if(wanData.equals(this.getString(R.string.data_connection_wan4))) {
                    mWan4Button.setChecked(true);
                }else {
                    mWan3Button.setChecked(true);
                }
            }
            // Attaching the listener only after the buttons are checked keeps the setChecked calls
            // above from writing the mode straight back to the device.
            setListener();
        });

        mDeviceDataConnectionViewModel.result.observe(this, aBoolean -> {
            removeLoadingDialog();
            // On success nothing changes, because the checked button already matches. On failure
            // the listener is removed before reloading, so restoring the device's actual mode does
            // not trigger another write, and the mode observer attaches the listener again.
            if(!aBoolean) {
                mBtnGroup.setOnCheckedChangeListener(null);
                mDeviceDataConnectionViewModel.getConnectionData(mac);
                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
            }
        });

        mDeviceDataConnectionViewModel.blackUrl.observe(this, dataBlackUrl -> mUrlBlackTv.setText(dataBlackUrl));
        mDeviceDataConnectionViewModel.getConnectionData(mac);
        // The blacklist screen receives the same MAC under the same "mac_addr" key that this
        // fragment reads.
        mUrlBlackLayout.setOnClickListener(view -> {
            String title = getString(R.string.website_blacklist);
            Intent intent = SubActivity.getLaunchIntent(getContext(), BlackUrlFragment.class, title);
            intent.putExtra("mac_addr", mac);
            startActivity(intent);
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_connection_data_layout, container, false);
    }

    @Override
    public void onChanged(Object obj) {

    }

    private void setListener() {
        // i is the id of the newly checked button. Any id other than auto_button and wan3_button
        // is sent as the WAN4 mode.
        mBtnGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            showLoadingDialog();
            if(i == R.id.auto_button) {
                mDeviceDataConnectionViewModel.setConnectiondata(mac, AUTO_CONNECTION_MODE);
            } else
                if(i == R.id.wan3_button) {
                    mDeviceDataConnectionViewModel.setConnectiondata(mac, WAN3_CONNECTION_MODE);
                } else {
                    mDeviceDataConnectionViewModel.setConnectiondata(mac, WAN4_CONNECTION_MODE);
                }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here updates the count after returning from the blacklist screen opened by
        // the row above.
        mDeviceDataConnectionViewModel.getBlackList(mac);
    }
}
