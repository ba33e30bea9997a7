/*
 * Shows a router's dashboard: its running state, WAN mode and speeds, the SSIDs of its 2.4 GHz and
 * 5 GHz host networks, and a list of tools. onCreate stores the router id from the intent and
 * hands it to DeviceInfoViewModel. It then builds the tool list, observes the view model's running
 * state and access point list, and asks the view model to fetch the running state and WAN mode.
 * Each observed update redraws only its own part of the screen.
 */
package com.talletia.linkpro.newdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.newdevice.bean.DeviceToolItemBean;
import com.talletia.linkpro.ui.wifi.WifiSignalOptimizeActivity;
import com.talletia.linkpro.ui.BaseActivity;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The router's dashboard: its network state and speeds, its Wi-Fi bands and its tools. The
 * backstage notifications open it.
 */
public class DeviceInfoActivity extends BaseActivity {
    RecyclerView mIconRecycler;
    TextView m24GHzTv;
    TextView m5GHzTv;
    TextView mNetworkStatusTv;
    TextView mWanModeTv;
    TextView mNetWorkErrorTv;
    TextView mUpdateSpeedTv;
    TextView mDownloadSpeedTv;
    RecyclerView mToolsRecycler;
    TextView mUpdateWan3Tv;
    TextView mUpdateWan4Tv;
    TextView mDownloadWan3Tv;
    TextView mDownloadWan4Tv;
    TextView mWifiHzTv;
    ConstraintLayout mSpeedConlayout;
    LinearLayout mErrorLayout;
    TextView mNetworkErrorContentTv;
    View mNetWorkStatusView;
    TextView mDeviceOfflineTv;
    ImageView mDeviceImg;
    ImageView mWlan3;
    ImageView mWlan4;
    ImageView mLightIcon;
    ImageView mMeshIcon;
    RelativeLayout mDeviceInfoLy;
    /**
     * Visible only when neither host band has an access point.
     */
    View mWifiOffIndicator;

    /**
     * Obtained from a ViewModelProvider bound to this activity, so it survives configuration
     * changes such as rotation.
     */
    private DeviceInfoViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LinkProApplication.isExit) { // a closed initial set-up exited linkpro: its backend starts again
            LinkProApplication.get(getApplication()).init();
        }
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);
        // the router opened from the device list (its oid) is the device that linkpro manages
        String oid = getIntent().getStringExtra("oid");
        // A missing oid leaves the stored id as it was, but setOid below still receives null.
        if (oid != null) {
            AppLocalStorage.getInstance(this).putString("key_moid_restore", oid);
        }
        mViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        mViewModel.setOid(oid);

        // The tool items are read once, here. The adapter gets this list, and this class never
        // rebuilds it.
        List<DeviceToolItemBean> tools = mViewModel.getDeviceToolItemBeans();
        mToolsRecycler.setLayoutManager(new LinearLayoutManager(this));
        mToolsRecycler.setAdapter(new DeviceToolsAdapter(this, tools, new DeviceToolsAdapter.DeviceToolsListener() {
            // Taps on an item's image are ignored.
            @Override
            public void itemImgClick(View view) {
            }

            // Tapping an item that has no intent does nothing.
            @Override
            public void itemOnclick(DeviceToolItemBean bean) {
                if (bean.getmIntent() != null) {
                    startActivity(bean.getmIntent());
                }
            }

            @Override
            public void optimizeClick() {
                // the Wi-Fi signal tool's button opens the signal optimising screen
                startActivity(new Intent(DeviceInfoActivity.this, WifiSignalOptimizeActivity.class));
            }
        }));

        // Both observers are registered, with this activity as owner, before the two fetch calls
        // below, so the results of those fetches are drawn.
        mViewModel.mRouterRunningStateInfo.observe(this, this::showRunningState);
        // The access point list passed in is ignored. showBands reads the host bands from the view
        // model again.
        mViewModel.mAPList.observe(this, list -> showBands());
        mViewModel.getRouterRunningStateInfo();
        mViewModel.getWanMode();
    }

    private void showRunningState(RouterRunningStateInfo info) {
        // A null state returns early and leaves the previous values on screen.
        if (info == null) {
            return;
        }
        // When isWanNetworkingConnect is false, the error layout and the disconnected text are
        // shown; when it is true, the layout is hidden again.
        boolean connected = info.isWanNetworkingConnect;
        mErrorLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        mNetworkStatusTv.setText(connected ? R.string.device_info_network_connected : R.string.device_info_network_disconnected);
        mWanModeTv.setText(info.mNetworkType);
        // The rates are shown as raw numbers, with no unit and no scaling.
        mUpdateSpeedTv.setText(String.valueOf(info.mUploadRate));
        mDownloadSpeedTv.setText(String.valueOf(info.mDownloadRate));
    }

    private void showBands() {
        BackendAccessPointInfo ap24 = mViewModel.getHostWifi24gAp();
        BackendAccessPointInfo ap5 = mViewModel.getHostWifi5gAp();
        // A missing band shows an empty name. With only a 2.4 GHz access point, its SSID appears,
        // the 5 GHz text is blank and the off indicator stays hidden.
        m24GHzTv.setText(ap24 == null ? "" : ap24.mSSID);
        m5GHzTv.setText(ap5 == null ? "" : ap5.mSSID);
        mWifiOffIndicator.setVisibility(ap24 == null && ap5 == null ? View.VISIBLE : View.GONE);
    }
}
