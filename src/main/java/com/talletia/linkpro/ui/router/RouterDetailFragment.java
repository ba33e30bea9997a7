/*
 * Shows the currently managed router's model, LAN IP, firmware and hardware versions, serial
 * number and WAN addresses, and refreshes those fields whenever either of two view-model LiveData
 * values changes. onCreate registers the fragment as the one observer of both the router info and
 * its querying flag, so onChanged is the single entry point. onChanged first drives a loading
 * dialog for remote devices and then calls updateViews. updateViews chooses a single- or multi-WAN
 * layout and fills each field through getInfo. getInfo maps a key constant to a RouterInfo getter
 * and falls back to "--".
 */
package com.talletia.linkpro.ui.router;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;

/**
 * Implementing Observer<Object> lets one onChanged receive both the RouterInfo value and the
 * Boolean querying flag; the argument is ignored and all state is read back from the view model
 * and backend.
 */
public class RouterDetailFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "RouterDetailFragment";
    /**
     * Placeholder for any null or empty value; setText and getInfo substitute it, and
     * setSingleWanIp compares against it to decide whether a row is shown.
     */
    private static final String EMPTY_STR = "--";
    private static final int UNKNOWN_AREA_CODE = -1;

    /**
     * Keys passed to getInfo. Only their distinctness matters, because the string switch matches
     * them by equality.
     */
    private static final String DEVICE_SN = "DEVICE_SN";
    private static final String IP_ADDRESS = "IP_ADDRESS";
    private static final String FIRMWARE_VERSION = "FIRMWARE_VERSION";
    private static final String HARDWARE_VERSION = "HARDWARE_VERSION";
    private static final String WAN_IP_ADDRESS = "WAN_IP_ADDRESS";
    private static final String WAN_IPV6_ADDRESS = "WAN_IPV6_ADDRESS";
    private static final String WAN2_IP_ADDRESS = "WAN2_IP_ADDRESS";
    private static final String WAN2_IPV6_ADDRESS = "WAN2_IPV6_ADDRESS";

    @BindView(R.id.textView_model_name_summary)
    TextView mTextViewModelName;

    @BindView(R.id.ip_address_summary)
    TextView mTextViewIpAddress;

    @BindView(R.id.country_name_summary)
    TextView mTextViewCountryName;

    @BindView(R.id.linearLayout_country)
    LinearLayout mLayoutCountryName;

    @BindView(R.id.textView_firmware_version_summary)
    TextView mTextViewFirmwareVersion;

    @BindView(R.id.textView_hardware_version_summary)
    TextView mTextViewHardwareVersion;

    @BindView(R.id.textView_wan_ip_address_summary)
    TextView mTextViewWanIpAddress;

    @BindView(R.id.textView_wan_ipv6_address_summary)
    TextView mTextViewWanIpV6Address;

    @BindView(R.id.layout_sn)
    LinearLayout mSNLayout;

    @BindView(R.id.sn_summary)
    TextView mSNTextView;

    /**
     * setSingleWanIp and setMultiWanIp each show their own container and hide this one's
     * counterpart, so only one WAN block is visible after either call.
     */
    @BindView(R.id.single_wan_layout)
    LinearLayout mSingleWanLayout;

    @BindView(R.id.multi_wan_layout)
    LinearLayout mMultiWanLayout;

    /**
     * These three IPv6 rows are shown or hidden together by ipv6SwitchEnable; the first is also
     * set again by setSingleWanIp.
     */
    @BindView(R.id.layout_wan_ipv6_address)
    LinearLayout mWanIpv6Address;

    @BindView(R.id.layout_wan4_ipv6_address)
    LinearLayout mWan4Ipv6Address;

    @BindView(R.id.layout_wan3_ipv6_address)
    LinearLayout mWan3Ipv6Address;

    @BindView(R.id.layout_wan4_ip_address)
    LinearLayout mWan4IpAddress;

    @BindView(R.id.layout_wan3_ip_address)
    LinearLayout mWan3IpAddress;

    @BindView(R.id.layout_wan_ip_address)
    LinearLayout mWanIpAddress;

    @BindView(R.id.textView_wan1_ip_address_summary)
    TextView mTextViewWan1IpAddress;

    @BindView(R.id.textView_wan1_ipv6_address_summary)
    TextView mTextViewWan1IpV6Address;

    @BindView(R.id.textView_wan2_ip_address_summary)
    TextView mTextViewWan2IpAddress;

    @BindView(R.id.textView_wan2_ipv6_address_summary)
    TextView mTextViewWan2IpV6Address;

    /**
     * Source of the router info, the querying flag and the WAN mode bean; it is assigned in
     * onCreate, which must run before onChanged or updateViews read it.
     */
    private RouterDetailViewModel mViewModel;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the same view model survives configuration
        // changes. Observing with the fragment as lifecycle owner delivers updates only while it
        // is started and drops the observers when it is destroyed.
        mViewModel = new ViewModelProvider(this).get(RouterDetailViewModel.class);
        mViewModel.mRouterInfo.observe(this, this);
        mViewModel.mRouterInfoQuerying.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.router_detail_fragment, container, false);
    }

    @Override
    public void onChanged(Object o) {
        // The querying flag drives the dialog only for remote devices. It is read on every change
        // of either LiveData, so the dialog follows the flag's current value whichever source
        // fired.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mViewModel.mRouterInfoQuerying.getValue()) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        }
        updateViews();
    }

    @Override
    public void initViews() {

    }

    // Hides the IPv6 rows when true is passed (IPv6 switch off or unset).
    private void ipv6SwitchEnable(boolean enable) {
        mWanIpv6Address.setVisibility(enable ? View.GONE : View.VISIBLE);
        mWan4Ipv6Address.setVisibility(enable ? View.GONE : View.VISIBLE);
        mWan3Ipv6Address.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private static final String WAN_MODE_MULTIWAN = "MULTIWAN";

    /**
     * Fills the WAN1 and WAN2 rows. Unlike setSingleWanIp, it leaves row visibility alone, so a
     * missing address shows as "--".
     */
    private void setMultiWanIp() {
        mSingleWanLayout.setVisibility(View.GONE);
        mMultiWanLayout.setVisibility(View.VISIBLE);

        String wan1Ipv4 = getInfo(WAN_IP_ADDRESS);
        setText(mTextViewWan1IpAddress, wan1Ipv4);

        String wan1Ipv6 = getInfo(WAN_IPV6_ADDRESS);
        setText(mTextViewWan1IpV6Address, wan1Ipv6);

        String wan2Ipv4 = getInfo(WAN2_IP_ADDRESS);
        setText(mTextViewWan2IpAddress, wan2Ipv4);

        String wan2Ipv6 = getInfo(WAN2_IPV6_ADDRESS);
        setText(mTextViewWan2IpV6Address, wan2Ipv6);
    }

    private void setSingleWanIp() {
        mSingleWanLayout.setVisibility(View.VISIBLE);
        mMultiWanLayout.setVisibility(View.GONE);

        String wanIp = getInfo(WAN_IP_ADDRESS);
        setText(mTextViewWanIpAddress, wanIp);

        String wanIpv6 = getInfo(WAN_IPV6_ADDRESS);
        setText(mTextViewWanIpV6Address, wanIpv6);

        int singleIpVisibility = EMPTY_STR.equals(wanIp) ? View.GONE : View.VISIBLE;
        mWanIpAddress.setVisibility(singleIpVisibility);

        int ipv6Visibility = EMPTY_STR.equals(wanIpv6) ? View.GONE : View.VISIBLE;
        mWanIpv6Address.setVisibility(ipv6Visibility);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one shows "--".
     */
    private void setText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? EMPTY_STR : text);
    }

    private void updateViews() {
        // When no managed device is selected, the method returns before touching any view, and the
        // previous contents stay on screen.
        LiveData<ManagedDevicesInfo> liveDataManagedDevicesInfo = AppBackend.getInstance(getContext())
                .mManagedDevicesInfo;
        if (liveDataManagedDevicesInfo.getValue().mCurrentManagedDevice == null) {
            return;
        }
        // Remote devices take the WAN mode from the backend's remote router info; while that value
        // is null, neither WAN layout is changed.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getActivity().getApplication())) {
            AppBackend mAppBackend = AppBackend.getInstance(getActivity().getApplication());
            if (mAppBackend.mRemoteRouterInfo.getValue() != null) {
                RemoteRouterInfo remoteRouterInfo = mAppBackend.mRemoteRouterInfo.getValue();

                // Only the exact, case-sensitive string "MULTIWAN" selects the multi-WAN layout.
                // Null, empty or "multiwan" all fall to single WAN.
                if (TextUtils.isEmpty(remoteRouterInfo.getWanMode())
                        || !WAN_MODE_MULTIWAN.equals(remoteRouterInfo.getWanMode())) {
                    setSingleWanIp();
                } else {
                    setMultiWanIp();
                }
            }
        } else {
            // For local devices, the IPv6 rows are hidden first when the running-state switch is
            // empty or "0", and shown otherwise.
            if (AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue() != null) {
                ipv6SwitchEnable(
                        TextUtils.isEmpty(AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue().mIpv6Switch)
                                || ("0").equals(AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue().mIpv6Switch));
            }
            // Order matters here. setSingleWanIp runs after ipv6SwitchEnable and resets
            // mWanIpv6Address by emptiness. With switch "1" but no IPv6 address the row ends up
            // GONE, and with switch "0" but an address present it ends up VISIBLE. A missing WAN
            // mode bean also gives single WAN.
            if (mViewModel.mWanModeBean != null) {
                if (TextUtils.isEmpty(mViewModel.mWanModeBean.getOpms_wan_mode()) ||
                        !WAN_MODE_MULTIWAN.equals(mViewModel.mWanModeBean.getOpms_wan_mode())) {
                    setSingleWanIp();
                } else {
                    setMultiWanIp();
                }
            } else {
                setSingleWanIp();
            }
        }
        // The device's own model name is preferred. When it is empty, the cast to ManagedDevice
        // reaches the model stored in its feature.
        String deviceModel = liveDataManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceModel;
        if (TextUtils.isEmpty(deviceModel)) {
            ManagedDevice managedDevice =
                    (ManagedDevice) liveDataManagedDevicesInfo.getValue().mCurrentManagedDevice;
            setText(mTextViewModelName, managedDevice.mFeature.mDeviceModel);
        } else {
            setText(mTextViewModelName, deviceModel);
        }
        String ipAddressInfo = getInfo(IP_ADDRESS);
        setText(mTextViewIpAddress, ipAddressInfo);

        String firmwareVersionInfo = getInfo(FIRMWARE_VERSION);
        setText(mTextViewFirmwareVersion, firmwareVersionInfo);

        String hardwareVersionInfo = getInfo(HARDWARE_VERSION);
        setText(mTextViewHardwareVersion, hardwareVersionInfo);

        String sn = getInfo(DEVICE_SN);
        setText(mSNTextView, sn);
    }

    /**
     * Every result is normalised, so callers get either a real value or "--", never null or "". An
     * unrecognised key also yields "--".
     */
    private String getInfo(String type) {
        String info = "";
        switch (type) {
            case IP_ADDRESS:
                info = getLiveDataValue().getIpAddr();
                break;
            case FIRMWARE_VERSION:
                // A non-empty CR version wins. For example, an empty CR version with firmware
                // "1.2" returns "1.2", and if both are empty the result becomes "--" below.
                if (!TextUtils.isEmpty(getLiveDataValue().getCrVersion())) {
                    info = getLiveDataValue().getCrVersion();
                } else {
                    info = getLiveDataValue().getFirmwareVersion();
                }
                break;
            case HARDWARE_VERSION:
                info = getLiveDataValue().getHardwareVersion();
                break;
            case DEVICE_SN:
                info = getLiveDataValue().getSerialNumber();
                break;
            case WAN_IP_ADDRESS:
                info = getLiveDataValue().getWanIpAddr();
                break;
            case WAN_IPV6_ADDRESS:
                info = getLiveDataValue().getWanIpV6Addr();
                break;
            case WAN2_IP_ADDRESS:
                info = getLiveDataValue().getWan2IpAddr();
                break;
            case WAN2_IPV6_ADDRESS:
                info = getLiveDataValue().getWan2IpV6Addr();
                break;
            default:
                info = "";
                break;
        }
        if (TextUtils.isEmpty(info)) {
            info = EMPTY_STR;
        }
        return info;
    }

    /**
     * Reads the LiveData afresh on each call, so every lookup inside one updateViews sees the
     * latest router info.
     */
    private RouterInfo getLiveDataValue() {
        return mViewModel.mRouterInfo.getValue();
    }

}
