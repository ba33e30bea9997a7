/*
 * Shows the details of one client device on the network: name, speed type, address type, MAC, IP,
 * used traffic, connection mode and online or offline times. onCreate gets the
 * DeviceItemViewModel, gives it the MAC from the launching intent and registers this fragment as
 * an observer of several of its LiveData values. Each change reaches onChanged, which calls
 * updateViews to rebuild the rows from the view model's current info. The intent extra
 * "online_status" decides which rows apply. A remote managed device, or an old local one, hides
 * further rows.
 */
package com.talletia.linkpro.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo.DeviceAccessType;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.detail.DeviceItemViewModel.ClientDeviceItemInfo;
import com.talletia.linkpro.ui.detail.DeviceItemViewModel.DeviceOnlineStatus;
import com.talletia.linkpro.utils.ConfigUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Observes plain Object so that one onChanged can serve LiveData of different value types; the
 * value is ignored and the screen is redrawn from the view model.
 */
public class DeviceItemDetailFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = DeviceItemDetailFragment.class.getSimpleName();
    /**
     * Placeholder shown for unknown values; the traffic strings also use it to mean unknown, so it
     * is checked before parsing.
     */
    private static final String UNKNOWN_INFO_STRING = "--";

    /**
     * These fields are assigned by DeviceItemDetailFragment_ViewBinding and set back to null by
     * its unbind, so they hold views only between those two calls.
     */
    @BindView(R2.id.layout_device_type)
    View mDeviceTypeLayout;
    @BindView(R2.id.layout_used_traffic)
    LinearLayout mUsedTrafficLayout;
    @BindView(R2.id.ll_connection_mode)
    LinearLayout mConnectionModeLayout;
    @BindView(R2.id.layout_online_time)
    LinearLayout mOlineTimeLayout;
    @BindView(R2.id.textView_online_time_summary)
    TextView mTvConnectionOnlineTime;
    @BindView(R2.id.ll_last_connected_time)
    LinearLayout mLatConnectedTimeLayout;
    @BindView(R2.id.layout_connection_time)
    LinearLayout mConnectionTimeLayout;
    @BindView(R2.id.textView_connection_time_summary)
    TextView mTvConnectionTime;
    @BindView(R2.id.ll_last_offline_time)
    LinearLayout mLatOfflineTimeLayout;

    @BindView(R2.id.device_name_summary)
    TextView mTvDeviceName;
    @BindView(R2.id.textView_device_type_summary)
    TextView mTvDeviceType;
    @BindView(R2.id.textView_used_traffic_summary)
    TextView mTvUsedTraffic;
    @BindView(R2.id.connection_mode_summary)
    TextView mTvConnectionMode;
    @BindView(R2.id.address_type_summary)
    TextView mTvAddrType;
    @BindView(R2.id.mac_address_summary)
    TextView mTvMacAddr;
    @BindView(R2.id.ll_ip_address)
    View mIpAddressLayout;
    @BindView(R2.id.ip_address_summary)
    TextView mTvIpAddr;
    @BindView(R2.id.last_connected_time_summary)
    TextView mTvLastConnectedTime;
    @BindView(R2.id.last_offline_time_summary)
    TextView mTvLastofflineTime;
    /**
     * Created in onCreate, so every method below needs onCreate to have run first.
     */
    private DeviceItemViewModel mViewModel;

    /**
     * Reads the access type of the current client info, so mClientDeviceItemInfo must already hold
     * a value.
     */
    private boolean isWirelessDevice() {
        return mViewModel.mClientDeviceItemInfo.getValue().mAccessType == DeviceAccessType.WIRELESS_DEVICE;
    }

    /**
     * Parses a "year-month-day hour:minute:second" string in the default time zone into epoch
     * milliseconds; text that doesn't match makes parse throw ParseException.
     */
    private long dateToStamp(String data) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data).getTime();
    }

    /**
     * While the fragment is attached, the launching intent's online_status extra must equal
     * "online" exactly, and a missing extra counts as not online; only when detached does the view
     * model's status decide.
     */
    private boolean isOnlineDevice() {
        if (getActivity() != null)
            return "online".equals(
                    getActivity().getIntent().getStringExtra("online_status"));
        else
            return mViewModel.mClientDeviceItemInfo.getValue().mOnlineStatus == DeviceOnlineStatus.ONLINE_DEVICE;
    }

    /**
     * Same rule as isOnlineDevice, matching the extra against "offline".
     */
    private boolean isOfflineDevice() {
        if (getActivity() != null)
            return "offline".equals(
                    getActivity().getIntent().getStringExtra("online_status"));
        else
            return mViewModel.mClientDeviceItemInfo.getValue().mOnlineStatus == DeviceOnlineStatus.OFF_LINE_DEVICE;
    }

    /**
     * Same rule as isOnlineDevice, matching the extra against "blacklist".
     */
    private boolean isBlockListDevice() {
        if (getActivity() != null)
            return "blacklist".equals(
                    getActivity().getIntent().getStringExtra("online_status"));
        else
            return mViewModel.mClientDeviceItemInfo.getValue().mOnlineStatus == DeviceOnlineStatus.BLACK_LIST_DEVICE;
    }

    /**
     * Redraws the screen from the view model; it runs on every observed change and when loading
     * ends, so the rows it shows or hides are worked out again each time.
     */
    private void updateViews() {
        ClientDeviceItemInfo info = mViewModel.mClientDeviceItemInfo.getValue();
        // On a remote managed device, the host name in AppBackend's temporary client info replaces
        // the view model's name, but only when that info has the same MAC and a non-empty name.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) &&
                info.mMAC.equals(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC) &&
                !TextUtils.isEmpty(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName))
            mTvDeviceName.setText(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
        else
            mTvDeviceName.setText(info.mHostName);
        mTvDeviceType.setText(
                mViewModel.isHighType() ? R.string.device_type_high_speed : R.string.device_type_auto);

        // Dynamic is the default and stays when info or its address type is null, or when the type
        // is neither static nor custom.
        String addressType = getString(R.string.address_type_dynamic);
        ZLog.d("TAG", "updateViews: info = " + info);
        if (null != info && null != info.mAddressType) {
            Log.d("TAG", "info.mAddressType:" + info.mAddressType);
            switch (info.mAddressType) {
                case STATIC_ACCESS:
                    addressType = getString(R.string.address_type_static);
                    break;
                case CUSTOM_ACCESS:
                    addressType = getString(R.string.address_type_custom);
                    break;
                default:
                    break;
            }
        }
        mTvAddrType.setText(addressType);
        mTvMacAddr.setText(mViewModel.getMacAddr());
        // The IP row is hidden when the IP is null or empty.
        if (TextUtils.isEmpty(info.mIP)) {
            mIpAddressLayout.setVisibility(View.GONE);
        } else {
            mIpAddressLayout.setVisibility(View.VISIBLE);
            mTvIpAddr.setText(info.mIP);
        }

        // These three rows start visible only for online devices; later steps may hide them again.
        if (isOnlineDevice()) {
            mConnectionModeLayout.setVisibility(View.VISIBLE);
            mOlineTimeLayout.setVisibility(View.VISIBLE);
            mConnectionTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mConnectionModeLayout.setVisibility(View.GONE);
            mOlineTimeLayout.setVisibility(View.GONE);
            mConnectionTimeLayout.setVisibility(View.GONE);
        }


        // Used traffic is shown only for online devices that are not wired, and only when the
        // managed device is not remote.
        if (isOnlineDevice() && info.mAccessType != DeviceAccessType.WIRED_DEVICE
                && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mUsedTrafficLayout.setVisibility(View.VISIBLE);

            // Each side is -1 when empty or "--"; any other text is parsed as a decimal count of
            // bytes.
            long bytes1 = !TextUtils.isEmpty(info.mRxTotal) && !UNKNOWN_INFO_STRING.equals(info.mRxTotal)
                    ? Long.parseLong(info.mRxTotal) : -1;
            long bytes2 = !TextUtils.isEmpty(info.mTxTotal) && !UNKNOWN_INFO_STRING.equals(info.mTxTotal)
                    ? Long.parseLong(info.mTxTotal) : -1;

            // For example, rx 1000 and tx 2000 show 3000 bytes formatted, one unknown side counts
            // as 0, and both unknown gives -1, which shows "--".
            long bytes = bytes1 < 0 && bytes2 < 0 ? -1 : Math.max(bytes1, 0) + Math.max(bytes2, 0);
            if (bytes < 0) {
                mTvUsedTraffic.setText(UNKNOWN_INFO_STRING);
            } else {
                // getBytesString returns a value and its unit, which are joined with a space.
                String[] usedTraffic = Utils.getBytesString(getActivity(), bytes);
                String str = usedTraffic[0] + " " + usedTraffic[1];
                mTvUsedTraffic.setText(str);
            }
        } else {
            mUsedTrafficLayout.setVisibility(View.GONE);
        }

        // For online devices, the online info replaces info for the rest of the method when it is
        // present, and that includes the offline and blacklist steps below.
        if (isOnlineDevice()) {
            if (mViewModel.mOnlineClientDeviceItemInfo.getValue() != null) {
                info = mViewModel.mOnlineClientDeviceItemInfo.getValue();
                ZLog.d(TAG, "mOnlineClientDeviceItemInfo");
            }
            if (isWirelessDevice()) {
                String ssidIndex;
                // The band picks the first label. A guest device overrides it, and on a remote
                // managed device the view model's interface type overrides both, falling back to
                // "unknown" when empty.
                if (mViewModel.getClientDeviceConnectionType(mViewModel.getMacAddr()) ==
                        BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    ssidIndex = getString(R.string.connection_type_2_4_ghz);
                } else {
                    ssidIndex = getString(R.string.connection_type_5_ghz);
                }
                if (mViewModel.isGuestDevice(mViewModel.getMacAddr())) {
                    ssidIndex = getString(R.string.tool_wifi_guest);
                }
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    ssidIndex = mViewModel.getInterfaceType(mViewModel.getMacAddr());
                    ZLog.d(TAG, "mSsidIndex = " + ssidIndex);
                    if (TextUtils.isEmpty(ssidIndex)) {
                        ssidIndex = getString(R.string.unknown);
                    }
                }
                mTvConnectionMode.setText(ssidIndex);
            } else {
                mTvConnectionMode.setText(getString(R.string.access_type_wired));
            }
            // The access type here comes from the possibly replaced info, while isWirelessDevice
            // above reads mClientDeviceItemInfo.
            if (info.mAccessType == DeviceAccessType.WIRED_DEVICE) {
                long wiredDuration = info.mLanConnectionTime;
                long durationFromLocal = 0;
                try {
                    // The local store keeps the duration under the MAC. A missing entry gives "0",
                    // and text that isn't a number is logged and left as 0.
                    durationFromLocal = Long.parseLong(AppLocalStorage.getInstance(getContext())
                            .getString(mViewModel.getMacAddr(), "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Durations are in seconds; prefer the locally stored one.
                if (durationFromLocal > 0) {
                    // The start time is now minus the duration: with 90 stored, it is now minus
                    // 90000 ms, shown as a date-time, and the duration itself is shown as elapsed
                    // time.
                    long connectionTime = System.currentTimeMillis() - durationFromLocal * 1000;
                    mTvConnectionOnlineTime.setText(Utils.getFormatedDateTime(connectionTime));
                    mTvConnectionTime.setText(Utils.getFormattedTime(getContext(), durationFromLocal));
                } else if (wiredDuration > 0) {
                    long connectionTime = System.currentTimeMillis() - wiredDuration * 1000;
                    mTvConnectionOnlineTime.setText(Utils.getFormatedDateTime(connectionTime));
                    mTvConnectionTime.setText(Utils.getFormattedTime(getContext(), wiredDuration));
                } else {
                    // With no positive duration from either source, both time rows are hidden.
                    mOlineTimeLayout.setVisibility(View.GONE);
                    mConnectionTimeLayout.setVisibility(View.GONE);
                }
                // On a remote managed device wired time rows are hidden, whatever the durations
                // were.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    mOlineTimeLayout.setVisibility(View.GONE);
                    mConnectionTimeLayout.setVisibility(View.GONE);
                }
            } else {
                // Mirrors the wired branch but uses mConnectionTime, and has no remote override.
                long duration = info.mConnectionTime;
                long durationFromLocal = 0;
                try {
                    durationFromLocal = Long.parseLong(AppLocalStorage.getInstance(getContext())
                            .getString(mViewModel.getMacAddr(), "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ZLog.d("DeviceItemDetailFragment", "info.mConnectionTime = " + info.mConnectionTime + ", timeFromLocal = " + durationFromLocal);

                if (durationFromLocal > 0) {
                    long connectionTime = System.currentTimeMillis() - durationFromLocal * 1000;
                    mTvConnectionOnlineTime.setText(Utils.getFormatedDateTime(connectionTime));
                    mTvConnectionTime.setText(Utils.getFormattedTime(getContext(), durationFromLocal));
                } else if (duration > 0) {
                    long connectionTime = System.currentTimeMillis() - duration * 1000;
                    mTvConnectionOnlineTime.setText(Utils.getFormatedDateTime(connectionTime));
                    mTvConnectionTime.setText(Utils.getFormattedTime(getContext(), duration));
                } else {
                    mOlineTimeLayout.setVisibility(View.GONE);
                    mConnectionTimeLayout.setVisibility(View.GONE);
                }
            }
        }

        if (isOfflineDevice()) {
            mLatConnectedTimeLayout.setVisibility(View.VISIBLE);
            // Last-connected and last-offline values are shown raw through String.valueOf, with no
            // formatting.
            mTvLastConnectedTime.setText(String.valueOf(info.mLastConnectedTime));
            mLatOfflineTimeLayout.setVisibility(View.VISIBLE);
            mTvLastofflineTime.setText(String.valueOf(info.mLastOfflineTime));

            String ssidIndex;
            if (isWirelessDevice()) {
                // Same band and guest choice as in the online branch, without the remote interface
                // override.
                if (mViewModel.getClientDeviceConnectionType(mViewModel.getMacAddr()) ==
                        BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                    ssidIndex = getString(R.string.connection_type_2_4_ghz);
                } else {
                    ssidIndex = getString(R.string.connection_type_5_ghz);
                }
                if (mViewModel.isGuestDevice(mViewModel.getMacAddr())) {
                    ssidIndex = getString(R.string.tool_wifi_guest);
                }
                mTvConnectionMode.setText(ssidIndex);
            } else {
                mTvConnectionMode.setText(getString(R.string.access_type_wired));
            }
        }

        // Blacklisted devices hide the mode, online time, connection time and last-connected rows.
        if (isBlockListDevice() || "blacklist".equals(
                getActivity().getIntent().getStringExtra("online_status"))) {
            mConnectionModeLayout.setVisibility(View.GONE);
            mOlineTimeLayout.setVisibility(View.GONE);
            mConnectionTimeLayout.setVisibility(View.GONE);
            mLatConnectedTimeLayout.setVisibility(View.GONE);
            mTvLastConnectedTime.setVisibility(View.GONE);
            // The name comes from the blacklist info, with the same remote override. Any
            // exception, such as no blacklist info yet, is logged and the earlier name stays.
            try {
                ClientDeviceItemInfo infoB = mViewModel.mBlacklineClientDeviceItemInfo.getValue();
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) &&
                        infoB.mMAC.equals(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC) &&
                        !TextUtils.isEmpty(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName))
                    mTvDeviceName.setText(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                else
                    mTvDeviceName.setText(infoB.mHostName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On an old local managed device, wireless clients lose the mode and time rows. This runs
        // last, so it overrides any earlier visibility choice.
        ManagedDevice managedDevice = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            if (ConfigUtil.isOldDevice(((ManagedLocalDevice) managedDevice).mDeviceName)) {
                if (isWirelessDevice()) {
                    mConnectionModeLayout.setVisibility(View.GONE);
                    mOlineTimeLayout.setVisibility(View.GONE);
                    mConnectionTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws the screen once from whatever the view model already holds.
     */
    @Override
    public void initViews() {
        updateViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.device_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model survives configuration changes and is cleared
        // with the fragment.
        mViewModel = new ViewModelProvider(this).get(DeviceItemViewModel.class);

        // The MAC comes from the launching intent's mac_addr extra.
        mViewModel.setMacAddr(getActivity().getIntent().getStringExtra("mac_addr"));

        mViewModel.observeToUpdateInfo(this);
        // The owner here is the fragment, not its view; each emission calls onChanged and so
        // updateViews.
        mViewModel.mClientDeviceItemInfo.observe(this, this);
        mViewModel.mSpeedTypeEnable.observe(this, this);
        mViewModel.mHighMac.observe(this, this);
        mViewModel.setRefreshDataOnTimer(this);

        // While loading, a cancelable loading dialog is shown; when loading ends the dialog is
        // removed and the screen redrawn.
        mViewModel.mTempLoading.observe(this, visible -> {
            if (visible) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
                updateViews();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells AppBackend on every resume that the remote function UI is showing.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        // The Wi-Fi speed is fetched only when the view model reports that speed control is
        // supported.
        if (mViewModel.isSupportSpeedControl()) {
            mViewModel.getWifiSpeed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }
}
