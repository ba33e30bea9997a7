/*
 * Builds a screen that lists router tools in four sections: Wi-Fi advanced settings, network
 * settings, router settings and other settings. Which rows appear depends on the device type, on
 * whether the device is managed locally or remotely, on the WAN mode and on config checks.
 * onCreate connects the MoreToolsViewModel LiveData to updateItem, which recomputes one row's
 * summary by its key and redraws only that adapter position. The list model is a flat run of
 * category headers, each followed by its items, and every traversal skips categories that have no
 * items. A row either launches a SubActivity intent, runs a click callback, or shows a switch;
 * risky actions first pass through confirmation dialogs built in createDialog.
 */
package com.talletia.linkpro.ui.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.BaseActivity;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.router.DualWlanSettingFragment;
import com.talletia.linkpro.ui.router.OthersSettingFragment;
import com.talletia.linkpro.ui.router.RouterDetailFragment;
import com.talletia.linkpro.ui.router.RouterPasswordFragment;
import com.talletia.linkpro.ui.tool.apn.ApnSettingsFragment;
import com.talletia.linkpro.ui.tool.mobile.MobileNetworkSettingsFragment;
import com.talletia.linkpro.ui.tool.sim.SimPinSettingsFragment;
import com.talletia.linkpro.ui.tool.sim.SimUnlockPinFragment;
import com.talletia.linkpro.ui.tool.wan.CableNetworkConnectionModeSettingsFragment;
import com.talletia.linkpro.ui.tool.wan.NetworkConnectionTypeSettingsFragment;
import com.talletia.linkpro.ui.tool.wifi.ChannelBandwidthFragment;
import com.talletia.linkpro.ui.tool.wifi.ChannelFrequencyFragment;
import com.talletia.linkpro.ui.tool.wifi.CoverageModeFragment;
import com.talletia.linkpro.ui.tool.wifi.NetworkModeFragment;
import com.talletia.linkpro.ui.tool.wifi.NfcSettingFragment;
import com.talletia.linkpro.ui.tool.wifi.WifiMaxConnectionFragment;
import com.talletia.linkpro.ui.tool.wifi.WpsCountDownTimerManager;
import com.talletia.linkpro.ui.tool.wifi.WpsSettingsFragment;
import com.talletia.linkpro.ui.update.FirmwareUpdateFragment;
import com.talletia.linkpro.ui.update.MeshFirmwareUpdateFragment;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;
import com.talletia.linkpro.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs are requested by id through popupDialog and built in the createDialog override below.
 * The rows, their adapter and the row models are nested here so they can read the view model and
 * the activity's fields directly.
 */
public class MoreToolsActivity extends BaseActivity {
    private static final String TAG = "MoreToolsActivity";
    /**
     * Dialog ids that createDialog switches on, so each value must stay distinct from the others
     * in this group.
     */
    private static final int DIALOG_REBOOT = 1001;
    private static final int DIALOG_RESET = 1002;
    private static final int DIALOG_SHUTDOWN = 1003;
    private static final int DIALOG_AUTO_LOGIN_CLOSE = 1004;
    private static final int DIALOG_MAX_CONNECTION_SET = 1005;
    private static final int DIALOG_CONNECTION_OFF_LINE = 1006;
    private static final int DIALOG_CONNECTION_ROAMING = 1007;
    /**
     * Row keys stored in MoreToolsItem.mKey. findItemPositionByKey and getItemByKey return the
     * first row whose key matches, and updateItem switches on these keys to decide which summary
     * to recompute.
     */
    private static final String KEY_WAN_MODE = "wan_mode";
    private static final String KEY_WAN_NETWORK_MODE = "wan_network_mode";
    private static final String KEY_APN = "apn";
    private static final String KEY_MOBILE_DATA = "mobile_data";
    private static final String KEY_ROAMING = "roaming";
    private static final String KEY_WIFI_COVER_MODE = "wifi_cover_mode";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_WPS = "wps";
    private static final String KEY_NFC = "nfc";
    private static final String KEY_WIFI_MAX_CONNECTIONS = "wifi_max_connections";
    private static final String KEY_REBOOT = "reboot";
    private static final String KEY_SHUTDOWN = "shutdown";
    private static final String KEY_FIRMWARE_UPDATE = "firmware_update";
    private static final String KEY_CLIENT_ONLINE_NOTIFICATION = "client_online_notification";
    private static final String KEY_SIM_PIN = "sim_pin";
    private static final String KEY_RESET = "reset";
    private static final String KEY_ADMIN_PASSWORD = "admin_password";
    private static final String KEY_ROUTER_INFO = "router_info";
    private static final String KEY_ZTE_ROUTER_PRIVACY_POLICY = "zte_router_privacy_policy";
    private static final String KEY_ZTE_UE_PLAN = "zte_ue_plan";
    private static final String KEY_MOBILE_NETWORK_PROVIDER = "mobile_network_provider";
    private static final String KEY_FREQUENCY_SETTING = "frequency_setting";
    private static final String KEY_BAND_SETTING = "band_setting";
    private static final String KEY_MIMO_SETTING = "mimo_setting";
    private static final String KEY_NETWORK_MODE = "network_mode";
    /**
     * Activity-scoped view model that supplies all router state, the device-type checks and the
     * commands for reboot, reset, roaming and similar actions.
     */
    private MoreToolsViewModel mViewModel;
    /**
     * Created lazily in updateViews; until then updateItem returns without doing anything.
     */
    private MoreToolsAdapter mAdapter;
    private static final String AUTO_MODE_SETTINGS = "autosettingsmode";
    private static final String COMMUNICATION_MODE = "communicationmode";
    /**
     * Shared list model. updateToolList fills it once, and the adapter keeps the same reference,
     * so summaries edited in place show after the next bind or notifyItemChanged.
     */
    private List<MoreToolsCategory> mMoreToolsCategorys = new ArrayList<>();
    /**
     * Last coverage mode fetched in onResume. While it is null, the coverage summary is left
     * unchanged.
     */
    MutableLiveData<WifiCoverageMode> mCoverageCode = new MutableLiveData<>();
    @BindView(R.id.recycler_view_main_list)
    RecyclerView mRecyclerViewMainList;
    /**
     * Last mobile-data value that caused a row refresh, so an identical value arriving after modem
     * init does not redraw the row again.
     */
    private boolean mTempDataSwitchStatus;
    /**
     * Cached once in onCreate, before the list is built, and read by most of the isSupport checks.
     */
    private boolean mIsTypeOfCurrentManagedDeviceRemote;
    /**
     * Upper bound of the max-connection picker, recomputed each time that dialog is built.
     */
    private int maxValue;
    /**
     * Picker result and target chip, held between the picker dialog and the second confirmation
     * dialog that passes them to setMaxConnectionNum.
     */
    private int mNumRestore, mChipIndex;
    private boolean mHostWifi;
    /**
     * True while a max-connection save is in flight. Its observer shows or hides a loading dialog,
     * but only for remotely managed devices.
     */
    public MutableLiveData<Boolean> mWifiSetting = new MutableLiveData<>();
    /**
     * True when the local device's name matches the per-band Wi-Fi config. It stays false for
     * remote devices, because only ManagedLocalDevice is checked.
     */
    boolean mIs24G5GDiffSettting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_tools_activity);
        // ViewModelProvider keeps one MoreToolsViewModel per activity, so the same instance
        // outlives configuration changes.
        mViewModel = new ViewModelProvider(this).get(MoreToolsViewModel.class);
        // getValue() is unboxed into a boolean here, so mMobileDataStatus must already hold a
        // value when the activity is created.
        mTempDataSwitchStatus = mViewModel.mMobileDataStatus.getValue();
        // Before the modem is ready, every emission refreshes the row, so a switch that the
        // listener forced to false is redrawn unchecked. After init, only real changes refresh it.
        mViewModel.mMobileDataStatus.observe(this, newValue -> {
            if (!mViewModel.isModemInitialized()) {
                // only refresh the mobile data item to reset the switch state
                updateItem(KEY_MOBILE_DATA);
            } else if (mTempDataSwitchStatus != newValue) {
                // refresh the mobile data item only when its status changed
                updateItem(KEY_MOBILE_DATA);
                // Stored only after the refresh, so the next identical value is skipped.
                mTempDataSwitchStatus = newValue;
            }
        });
        // show a loading dialog on remote devices while wifi settings are being saved
        mWifiSetting.observe(this, newValue -> {
            // Queried again for each emission rather than read from the cached field, since this
            // observer is registered before that field is set.
            if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                return;
            } else if (newValue) {

                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        });
        // The roaming switch's getter reads both the actual and the pending-on flag, so a change
        // to either redraws the row.
        mViewModel.mDataRoamStatus.observe(this, newValue -> updateItem(KEY_ROAMING));
        mViewModel.mTempDataRoamOnStatus.observe(this, newValue -> updateItem(KEY_ROAMING));
        // The cable parameters feed the WAN network mode summary, and the running state feeds the
        // WAN mode summary.
        mViewModel.mCableParameters.observe(this, newValue -> updateItem(KEY_WAN_NETWORK_MODE));
        mViewModel.mRouterRunningStateInfo.observe(this, newValue -> updateItem(KEY_WAN_MODE));
        mViewModel.setRefreshDataOnTimer(this);
        // Must be set before updateViews, because the isSupport checks that run inside
        // updateToolList read this field.
        mIsTypeOfCurrentManagedDeviceRemote = Utils.isTypeOfCurrentManagedDeviceRemote(this);
        updateViews();
        // mManagedDevicesInfo must hold a value. Only a local device carries the device name this
        // config lookup needs.
        ManagedDevice cManagedDevice = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (cManagedDevice instanceof ManagedLocalDevice) {
            String devicename = ((ManagedLocalDevice) cManagedDevice).mDeviceName;
            mIs24G5GDiffSettting = ConfigUtil.isWifi24G5GDiffsetting(devicename);
        }
    }

    @Override
    public void onResume() {
        // The coverage mode arrives asynchronously and updates its row in the callback, while
        // updateSummary runs straight away with the values already cached.
        super.onResume();
        getWifiCoverageMode();

        mViewModel.updateInfos();
        updateSummary();
    }

    /**
     * Also called from the auto-login cancel button. It is safe to repeat, because updateToolList
     * only builds rows while the list is empty, and setAdapter forces every row to rebind.
     */
    private void updateViews() {
        if (mAdapter == null) {
            mAdapter = new MoreToolsAdapter();
        }

        // Rows must exist before updateSummary, and both must run before setAdapter, so the first
        // bind already shows the summaries.
        updateToolList();
        updateSummary();
        mAdapter.setMoreToolsCategories(mMoreToolsCategorys);
        if (mRecyclerViewMainList.getLayoutManager() == null) {
            mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(this));
        }

        ((SimpleItemAnimator) mRecyclerViewMainList.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerViewMainList.setAdapter(mAdapter);
    }

    /**
     * Matches rows by their title text rather than by key, so a row is reached here only if its
     * title equals the resource string being compared. The edits happen in place; only the NFC row
     * is explicitly redrawn, and the others wait for the next bind.
     */
    private void updateSummary() {
        for (MoreToolsCategory moreToolsCategory : mMoreToolsCategorys) {
            List<MoreToolsItem> moreToolsList = moreToolsCategory.getItemList();
            if (moreToolsList != null && moreToolsList.size() > 0) {
                for (MoreToolsItem moreToolsItem : moreToolsList) {
                    if ((getString(R.string.more_tool_wan_network_mode).equals(moreToolsItem.mTitle))) {
                        // Reads mCableParameters, which must hold a value for the cable row to be
                        // summarised.
                        moreToolsItem.mSummary = getWanNetworkModeSummary();
                    }
                    if ((getString(R.string.coverage_mode_setting).equals(moreToolsItem.mTitle))) {
                        if (mCoverageCode.getValue() != null) {
                            moreToolsItem.mSummary = getWifiCoverMode(mCoverageCode.getValue());
                        }
                    }
                    if ((getString(R.string.more_tool_nfc).equals(moreToolsItem.mTitle))) {
                        moreToolsItem.mSummary = getNfcStatus();
                        updateItem(KEY_NFC);
                    }

                    if (getString(R.string.wifi_max_connection_limit).equals(moreToolsItem.mTitle)) {
                        // A count of 0 means no host access point on chip 0 is known, so the old
                        // summary stays. When per-band settings apply, this summary is never set.
                        if (!mIs24G5GDiffSettting && getMaxConnectionNum() != 0) {
                            moreToolsItem.mSummary = String.valueOf(getMaxConnectionNum());
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps "0" to the closed label and "1" to the open label; any other value gives an empty
     * string, which the adapter hides. mWifiNfcSwitch must be non-null, because a switch on a null
     * String throws.
     */
    private String getNfcStatus() {
        String nfcStatus = mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcSwitch;
        String nfcTitle = "";
        switch (nfcStatus) {
            case "0":
                nfcTitle = getString(R.string.nfc_setting_status_close);
                break;
            case "1":
                nfcTitle = getString(R.string.nfc_setting_status_open);
                break;
            default:
                break;
        }
        return nfcTitle;
    }

    /**
     * On failure the previous mCoverageCode is kept, so the row keeps its old summary.
     */
    private void getWifiCoverageMode() {
        DeviceManagerEntry.getInstance(getApplication()).getWifiCoverageMode(
                new DeviceManagerEntry.Callback<WifiCoverageMode>() {
                    @Override
                    public void onSuccess(WifiCoverageMode result) {
                        mCoverageCode.setValue(result);
                        updateItem(KEY_WIFI_COVER_MODE);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * AUTOWIRELESS and AUTO share the auto label. Any other mode gives an empty string, which
     * hides the summary. The running state and its mode must be non-null for the enum switch.
     */
    private String getWanModeSummary() {
        switch (mViewModel.mRouterRunningStateInfo.getValue().mWanMode) {
            case CABLE:
                return getString(R.string.network_connection_type_cable);
            case WIRELESS:
                return getString(R.string.network_connection_type_wireless);
            case AUTOWIRELESS:
            case AUTO:
                return getString(R.string.network_connection_type_auto);
            case BRIDGE:
                return getString(R.string.network_connection_type_bridge);
            default:
                break;
        }
        return "";
    }

    /**
     * The three known coverage modes map to labels; any other mode gives an empty, hidden summary.
     */
    private String getWifiCoverMode(WifiCoverageMode wifiCoverMode) {
        switch (wifiCoverMode) {
            case MODE_NEAR:
                return getString(R.string.coverage_mode_near);
            case MODE_STANDARD:
                return getString(R.string.coverage_mode_standard);
            case MODE_PENETRATE:
                return getString(R.string.coverage_mode_penetrate);
            default:
                break;
        }
        return "";
    }

    /**
     * Indexes the cable_connection_types array with the fragment's mapping. The array order and
     * getCableConnectionTypeIndex must agree, or the lookup goes out of bounds.
     */
    private String getWanNetworkModeSummary() {
        CableParameters cableParameters = mViewModel.mCableParameters.getValue();
        String[] cableModes = getResources().getStringArray(R.array.cable_connection_types);
        return cableModes[CableNetworkConnectionModeSettingsFragment.getCableConnectionTypeIndex(
                cableParameters.mCableConnectionMode)];
    }

    /**
     * The online-notification row is hidden only on ODU devices.
     */
    private boolean isSupportOnlineNotification() {
        return !mViewModel.isOduDevice();
    }

    /**
     * The network mode, bandwidth and frequency rows share one rule: the device is managed locally
     * and the phase-two config check passes.
     */
    private boolean isSupportNetworkModeSetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote && ConfigUtil.deviceForPhaseTwo("");
    }

    private boolean isSupportFrequencySetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote && ConfigUtil.deviceForPhaseTwo("");
    }

    private boolean isSupportBandSetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote && ConfigUtil.deviceForPhaseTwo("");
    }

    /**
     * Additionally requires MULTICABLE WAN mode. It decides whether the WAN network mode row opens
     * the dual-WLAN screen or the cable mode screen.
     */
    private boolean isSupportDualWlanSetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote && ConfigUtil.deviceForPhaseTwo("") && showConbineMode();
    }

    public boolean showConbineMode() {

        return (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.MULTICABLE);
    }

    private boolean isSupportMimoSetting() {
        if (!mViewModel.isOduDevice()) {
            if (!AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) {
                return false;
            }
        }
        return false;
    }

    /**
     * CABLE mode always hides the row. In AUTO or AUTOWIRELESS mode, any WAN link that is not idle
     * shows it: for example, a PPPoE status of "ppp_disconnected", a static status of "0" and a
     * DHCP status of "1" return true. Only when all three are idle does the device-type rule at
     * the end decide.
     */
    private boolean isSupportNetWorkSetting() {
        if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE) {
            return false;
        } else if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTOWIRELESS || mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTO) {
            if (!"ppp_disconnected".equals(mViewModel.mRouterRunningStateInfo.getValue().mPppoeStatus)
                    || !"0".equals(mViewModel.mRouterRunningStateInfo.getValue().mStaticWanStatus)
                    || !"0".equals(mViewModel.mRouterRunningStateInfo.getValue().mDhcpWanStatus)) {
                return true;
            }
        }
        return !mViewModel.isIduDevice() && !mIsTypeOfCurrentManagedDeviceRemote && !mViewModel.isUfiDevice()
                && !mViewModel.isOduDevice();
    }

    /**
     * The PIN row is hidden on IDU devices and on remotely managed devices.
     */
    private boolean isSupportPinSetting() {
        return !mViewModel.isIduDevice() && !mIsTypeOfCurrentManagedDeviceRemote;
    }

    /**
     * The password, reset and auto-login rows, and the firmware row, are offered only for locally
     * managed devices.
     */
    private boolean isSupportPassWordSetting() {
        return !mIsTypeOfCurrentManagedDeviceRemote;
    }

    private boolean isSupportFireWareUpdate() {
        return !mIsTypeOfCurrentManagedDeviceRemote;
    }

    /**
     * Shown only for a non-ODU device that is managed locally, and then only if the phase-two
     * config check passes.
     */
    private boolean isSupporNfcSetting() {
        if (!mViewModel.isOduDevice() && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return ConfigUtil.deviceForPhaseTwo("");
        }
        return false;
    }

    /**
     * The config veto wins first. After that, a local CPE device, or any device reporting a
     * battery (remote included), gets the shutdown row. The running state must be non-null.
     */
    private boolean isSupportShutDown() {
        if (ConfigUtil.noSupportShutDown("")) {
            return false;
        }
        final RouterRunningStateInfo routerState = mViewModel.mRouterRunningStateInfo.getValue();
        if ((!mIsTypeOfCurrentManagedDeviceRemote && mViewModel.isCpeDevice()) || routerState.mBatteryExist) {
            return true;
        }
        return false;
    }

    private boolean isAccountLoggedIn() {
        return false;
    }

    /**
     * Order matters: UFI devices are excluded before the config check, and the config check or an
     * IDU device returns true before the WAN mode is read. Otherwise the row appears only for a
     * local device in CABLE or AUTO mode.
     */
    private boolean isCableModeSetting() {
        if (mViewModel.isUfiDevice()) {
            return false;
        } else if (ConfigUtil.deviceForPhaseTwo("")) {
            return true;
        } else if (mViewModel.isIduDevice()) {
            return true;
        }
        if (!mIsTypeOfCurrentManagedDeviceRemote && !mViewModel.isUfiDevice()) {
            if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE ||
                    mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current device's feature flag. It is false when no device or no feature set is
     * known, and mManagedDevicesInfo itself must hold a value.
     */
    private boolean isKddi() {
        ManagedDevice cManagedDevice = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (cManagedDevice == null || cManagedDevice.mFeature == null) {
            return false;
        }
        return cManagedDevice.mFeature.mSupportKddi;
    }

    /**
     * When that feature flag is set, the roaming row is omitted; the privacy-policy row further
     * down uses the same flag.
     */
    private boolean isSupportRoamSetting() {
        return !isKddi();
    }

    /**
     * IDU devices are excluded first. Otherwise the row appears only for a local device that is
     * neither UFI nor ODU.
     */
    private boolean isInternetTypeSetting() {
        if (mViewModel.isIduDevice()) {
            return false;
        } else if (!mIsTypeOfCurrentManagedDeviceRemote && !mViewModel.isUfiDevice() && !mViewModel.isOduDevice()) {
            return true;
        }
        return false;
    }

    /**
     * The WPS row needs a non-ODU device that is managed locally.
     */
    private boolean isSupportWpsSetting() {
        return !mViewModel.isOduDevice() && !mIsTypeOfCurrentManagedDeviceRemote;
    }

    private boolean isSupportMobileDataSetting() {
        if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE) {
            return false;
        } else if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTOWIRELESS || mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTO) {
            if (!"ppp_disconnected".equals(mViewModel.mRouterRunningStateInfo.getValue().mPppoeStatus)
                    || !"0".equals(mViewModel.mRouterRunningStateInfo.getValue().mStaticWanStatus)
                    || !"0".equals(mViewModel.mRouterRunningStateInfo.getValue().mDhcpWanStatus)) {
                return true;
            }
        }
        return !mViewModel.isIduDevice() && !mIsTypeOfCurrentManagedDeviceRemote;
    }

    /**
     * The coverage and max-connection rows are hidden only on ODU devices.
     */
    private boolean isSupportWifiCoverageSetting() {
        return !mViewModel.isOduDevice();
    }

    private boolean isSupportWifiMaxConntionSetting() {
        return !mViewModel.isOduDevice();
    }

    /**
     * Requires a local, non-ODU device, and then shows the row exactly when deviceNotSupportAlg
     * reports true.
     */
    private boolean isSupportOthersSetting() {
        if (mViewModel.isOduDevice()) {
            return false;
        }
        if (mIsTypeOfCurrentManagedDeviceRemote) {
            return false;
        }
        if (ConfigUtil.deviceNotSupportAlg("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the rows only while the list is empty, so later calls keep the first set. Categories
     * are always added, in a fixed display order. A category whose item list is null or empty gets
     * no header, because every traversal skips it.
     */
    private void updateToolList() {
        // mIs24G5GDiffSettting is refreshed here, before the max-connection row is chosen.
        ManagedDevice cManagedDevice = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (cManagedDevice instanceof ManagedLocalDevice) {
            String devicename = ((ManagedLocalDevice) cManagedDevice).mDeviceName;
            mIs24G5GDiffSettting = ConfigUtil.isWifi24G5GDiffsetting(devicename);
        }
        if (mMoreToolsCategorys == null) {
            mMoreToolsCategorys = new ArrayList<>();
        }
        if (mMoreToolsCategorys.isEmpty()) {
            mMoreToolsCategorys.clear();
            // The four categories, in the order they are added below, become the section order on
            // screen.
            MoreToolsCategory wifiProfileCategory =
                    new MoreToolsCategory(
                            getApplication()
                                    .getString(
                                            R.string
                                                    .more_tool_category_wifi_advanced_settings));
            MoreToolsCategory networkSettingsCategory =
                    new MoreToolsCategory(
                            getApplication()
                                    .getString(
                                            R.string
                                                    .more_tool_category_network_settings));
            MoreToolsCategory routerCategory =
                    new MoreToolsCategory(
                            getApplication()
                                    .getString(
                                            R.string
                                                    .more_tool_category_router_settings));
            MoreToolsCategory otherSettingsCategory =
                    new MoreToolsCategory(
                            getApplication()
                                    .getString(
                                            R.string
                                                    .more_tool_category_other_settings));
            mMoreToolsCategorys.add(wifiProfileCategory);
            mMoreToolsCategorys.add(networkSettingsCategory);
            mMoreToolsCategorys.add(routerCategory);
            mMoreToolsCategorys.add(otherSettingsCategory);

            // The Wi-Fi rows appear in this order, each gated by its own support check.
            List<MoreToolsItem> wifiList = new ArrayList<>();
            if (isSupportWifiCoverageSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_coverage_mode),
                        getApplication().getString(R.string.more_tool_cover_mode_title), null,
                        null, SubActivity.getLaunchIntent(this, CoverageModeFragment.class,
                        getString(R.string.coverage_mode_setting)), null, KEY_WIFI_COVER_MODE));
            }

            if (isSupportWpsSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_wps),
                        getApplication().getString(R.string.more_tool_wps_title), null, null,
                        SubActivity.getLaunchIntent(this, WpsSettingsFragment.class,
                                getString(R.string.more_tool_wps_title)), null, KEY_WPS));
            }

            if (isSupporNfcSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_perm_device_info),
                        getApplication().getString(R.string.more_tool_nfc), null, null,
                        SubActivity.getLaunchIntent(this, NfcSettingFragment.class,
                                getString(R.string.more_tool_nfc)), null, KEY_NFC));
            }
            if (isSupportNetworkModeSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_network_mode),
                        getApplication().getString(R.string.more_tool_network_mode), null, null,
                        SubActivity.getLaunchIntent(this, NetworkModeFragment.class,
                                getString(R.string.more_tool_network_mode)), null, KEY_NETWORK_MODE));
            }
            if (isSupportBandSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_broadband),
                        getApplication().getString(R.string.more_tool_channel_bandwidth), null, null,
                        SubActivity.getLaunchIntent(this, ChannelBandwidthFragment.class,
                                getString(R.string.more_tool_channel_bandwidth)), null, KEY_BAND_SETTING));
            }
            if (isSupportFrequencySetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_channel),
                        getApplication().getString(R.string.more_tool_channel_frequency), null, null,
                        SubActivity.getLaunchIntent(this, ChannelFrequencyFragment.class,
                                getString(R.string.more_tool_channel_frequency)), null, KEY_FREQUENCY_SETTING));
            }
            // For remote devices, per-band settings or the main/guest bind config, the row opens
            // the full settings screen. Otherwise a click opens the picker dialog inline.
            if (isSupportWifiMaxConntionSetting()) {
                boolean isWifiMainGuestBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind("");
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) || mIs24G5GDiffSettting
                        || isWifiMainGuestBind) {
                    wifiList.add(new MoreToolsItem(getApplication().getDrawable(R.drawable.ic_access_sum),
                            getApplication().getString(R.string.wifi_max_connection_limit), null, null,
                            SubActivity.getLaunchIntent(this, WifiMaxConnectionFragment.class,
                                    getString(R.string.wifi_settings_max_connection_label)), null,
                            KEY_WIFI_MAX_CONNECTIONS));
                } else {
                    wifiList.add(new MoreToolsItem(getApplication().getDrawable(R.drawable.ic_access_sum),
                            getApplication().getString(R.string.wifi_max_connection_limit), null, null, null, () -> {
                        // Editing is blocked while a WPS countdown is running.
                        if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                            Utils.showToastShort(this, getString(R.string.cannot_operate_wifi_during_wps));
                            return;
                        }
                        // The picker opens only outside CAP mode and when the bands are not
                        // 5G-optimized; in any other case the click has no visible effect.
                        if (!AppBackend.getInstance(getApplication()).isWifiStartModeCAP() && !is5GOptimized()) {
                            popupDialog(DIALOG_MAX_CONNECTION_SET, false);
                        }
                    }, KEY_WIFI_MAX_CONNECTIONS));
                }

            }
            if (isSupportMimoSetting()) {
                wifiList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_roam_enable),
                        getApplication().getString(R.string.more_tool_mimo_setting),
                        new DataRoamSwitchCheckedChangeListener(),
                        () -> mViewModel.isModemInitialized()
                                && mViewModel.mDataRoamStatus.getValue(),
                        null, null, KEY_MIMO_SETTING));
            }
            // The list is left null when empty, so the Wi-Fi header is skipped.
            if (wifiList.size() > 0) {
                wifiProfileCategory.setItemList(wifiList);
            }

            List<MoreToolsItem> networkList = new ArrayList<>();
            // The APN row and, when allowed, the roaming row are added only together with mobile
            // data, and directly after it.
            if (isSupportMobileDataSetting()) {
                networkList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_data),
                        getApplication().getString(R.string.more_tool_cover_mobile_data),
                        new MobileDataSwitchCheckedChangeListener(),
                        () -> mViewModel.isModemInitialized()
                                && mViewModel.mMobileDataStatus.getValue(),
                        null, null, KEY_MOBILE_DATA));
                if (isSupportRoamSetting()) {
                    networkList.add(new MoreToolsItem(
                            getApplication().getDrawable(R.drawable.ic_roam_enable),
                            getApplication().getString(R.string.more_tool_roaming),
                            new DataRoamSwitchCheckedChangeListener(),
                            () -> mViewModel.isModemInitialized()
                                    && (mViewModel.mDataRoamStatus.getValue()
                                    || mViewModel.mTempDataRoamOnStatus.getValue())
                                    && !mViewModel.mTempDataRoamOffStatus.getValue(),
                            null, null, KEY_ROAMING));
                }
                networkList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_apn_settings),
                        getApplication().getString(R.string.more_tool_apn), null, null, null, () -> {
                    // SIM validity is checked at click time, so the row stays visible without a
                    // SIM and only shows a toast.
                    if (mViewModel.noValidSim()) {
                        Utils.showToastShort(getApplicationContext(),
                                getString(R.string.sim_card_invalid_or_absent));
                    } else {
                        SubActivity.launch(
                                this, ApnSettingsFragment.class,
                                getApplication().getString(R.string.more_tool_apn));
                    }
                }, KEY_APN));
            }
            if (isSupportPinSetting()) {
                networkList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_pin),
                        getApplication().getString(R.string.more_tool_pin), null, null, null,
                        () -> {
                            if (mViewModel.noValidSim()) {
                                Utils.showToastShort(getApplicationContext(),
                                        getString(R.string.sim_card_invalid_or_absent));
                            } else {
                                // A modem waiting for a PIN or a PUK opens the unlock screen; any
                                // other state opens the PIN settings screen.
                                switch (mViewModel.mRouterRunningStateInfo
                                        .getValue().mModemStatus) {
                                    case MODEM_WAITPIN:
                                    case MODEM_WAITPUK:
                                        SubActivity
                                                .launch(
                                                        this, SimUnlockPinFragment.class,
                                                        getApplication()
                                                                .getString(R.string.more_tool_pin));
                                        break;
                                    default:
                                        SubActivity
                                                .launch(
                                                        this, SimPinSettingsFragment.class,
                                                        getApplication()
                                                                .getString(R.string.more_tool_pin));
                                        break;
                                }
                            }
                        }, KEY_SIM_PIN));
            }
            if (isSupportNetWorkSetting()) {
                networkList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_network_operator),
                        getApplication().getString(R.string.more_tool_network_provider), null, null,
                        null, () -> {
                    if (mViewModel.noValidSim()) {
                        Utils.showToastShort(getApplicationContext(),
                                getString(R.string.sim_card_invalid_or_absent));
                    } else {
                        SubActivity.launch(this, MobileNetworkSettingsFragment.class,
                                getApplication().getString(R.string.more_tool_network_provider));
                    }
                }, KEY_MOBILE_NETWORK_PROVIDER));
            }
            if (isInternetTypeSetting()) {
                networkList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_access_mode),
                        getApplication().getString(R.string.more_tool_wan_mode), null, null,
                        SubActivity.getLaunchIntent(this,
                                NetworkConnectionTypeSettingsFragment.class,
                                getApplication().getString(R.string.more_tool_wan_mode)),
                        null, KEY_WAN_MODE));
            }
            // Which screen the row opens is fixed when the list is built, from the WAN mode at
            // that moment.
            if (isCableModeSetting()) {
                MoreToolsItem wanModeItem = new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_internet_access),
                        getApplication().getString(R.string.more_tool_wan_network_mode),
                        null, null, isSupportDualWlanSetting()
                        ? SubActivity.getLaunchIntent(this, DualWlanSettingFragment.class,
                        getString(R.string.more_tool_wan_network_mode))
                        : SubActivity
                        .getLaunchIntent(this, CableNetworkConnectionModeSettingsFragment.class,
                                getApplication()
                                        .getString(R.string.more_tool_wan_network_mode)),
                        null, KEY_WAN_NETWORK_MODE);
                networkList.add(wanModeItem);
            }

            // Set even when the list is empty; the adapter then shows no network header.
            networkSettingsCategory.setItemList(networkList);

            List<MoreToolsItem> routerSettingsList = new ArrayList<>();
            // Router info and reboot are the only router rows added without a support check.
            final MoreToolsItem routerInfoItem =
                    new MoreToolsItem(getApplication().getDrawable(R.drawable.ic_perm_device_info),
                            getApplication().getString(R.string.more_tool_router_info), null, null,
                            SubActivity.getLaunchIntent(this, RouterDetailFragment.class,
                                    getString(R.string.device_detail_title)), null,
                            KEY_ROUTER_INFO);

            routerSettingsList.add(routerInfoItem);
            if (isSupportPassWordSetting()) {
                routerSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_password_management),
                        getApplication().getString(R.string.more_tool_password), null, null,
                        SubActivity.getLaunchIntent(this, RouterPasswordFragment.class,
                                getString(R.string.router_pwd_title)), null, KEY_ADMIN_PASSWORD));

                routerSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_replay),
                        getApplication().getString(R.string.more_tool_reset), null, null,
                        null, () -> popupDialog(DIALOG_RESET, false), KEY_RESET));

                routerSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.auto_login),
                        getApplication().getString(R.string.more_tool_auto_login),
                        (enable) -> {
                            if (!enable) {
                                popupDialog(DIALOG_AUTO_LOGIN_CLOSE, false);
                            } else {
                                mViewModel.setAutoLoginEnable(enable);
                            }
                        }, () -> mViewModel.getAutoLoginEnable(), null, null, KEY_AUTO_LOGIN));
            }

            routerSettingsList.add(new MoreToolsItem(
                    getApplication().getDrawable(R.drawable.ic_settings_backup_restore),
                    getApplication().getString(R.string.more_tool_reboot), null, null, null,
                    () -> popupDialog(DIALOG_REBOOT, false), KEY_REBOOT));

            if (isSupportShutDown()) {
                routerSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_power),
                        getApplication().getString(R.string.more_tool_shutdown), null, null, null,
                        () -> popupDialog(DIALOG_SHUTDOWN, false), KEY_SHUTDOWN));
            }

            if (isSupportFireWareUpdate()) {
                // The firmware screen, mesh or standard, is chosen from the CAP mode when the list
                // is built.
                MoreToolsItem firmwareUpdateItem = new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_backup_data),
                        getApplication().getString(R.string.more_tool_firmware),
                        null, null, AppBackend.getInstance(getApplication()).isWifiStartModeCAP()
                        ? SubActivity.getLaunchIntent(this, MeshFirmwareUpdateFragment.class,
                        getString(R.string.more_tool_firmware))
                        : SubActivity.getLaunchIntent(this, FirmwareUpdateFragment.class,
                        getString(R.string.more_tool_firmware)), null, KEY_FIRMWARE_UPDATE);
                routerSettingsList.add(firmwareUpdateItem);
            }
            if (isSupportOthersSetting()) {
                routerSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_more_horiz),
                        getApplication().getString(R.string.more_tool_others_setting), null, null,
                        SubActivity.getLaunchIntent(this, OthersSettingFragment.class,
                                getString(R.string.more_tool_others_setting)), null, KEY_ADMIN_PASSWORD));
            }
            routerCategory.setItemList(routerSettingsList);
            List<MoreToolsItem> otherSettingsList = new ArrayList<>();
            if (isSupportOnlineNotification()) {
                // The switch reads mNewClientDeviceNotificationEnable, which must hold a value
                // because it is unboxed.
                otherSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_notifications),
                        getApplication().getString(R.string.more_tool_client_online_notification),
                        (enable) -> mViewModel
                                .setNewClientDeviceNotificationEnable(enable),
                        () -> mViewModel.mNewClientDeviceNotificationEnable.getValue(), null,
                        null, KEY_CLIENT_ONLINE_NOTIFICATION));
            }

            if (!isKddi()) {
                otherSettingsList.add(new MoreToolsItem(
                        getApplication().getDrawable(R.drawable.ic_privacy_statement),
                        getApplication().getString(R.string.ztelink_privacy_policy_title), null,
                        null, null, () -> {
                    // Opens the privacy-policy link from resources in whichever app handles
                    // ACTION_VIEW.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.zte_router_privacy_policy_url)));
                    startActivity(intent);
                }, KEY_ZTE_ROUTER_PRIVACY_POLICY));
            }

            otherSettingsCategory.setItemList(otherSettingsList);
        }
    }

    /** The adapter position of the row with this key (headers counted as the adapter counts them), or -1. */
    private int findItemPositionByKey(String itemKey) {
        int position = 0;
        for (MoreToolsCategory moreToolsCategory : mMoreToolsCategorys) {
            List<MoreToolsItem> itemList = moreToolsCategory.getItemList();
            if (itemList == null || itemList.isEmpty()) {
                continue;
            }
            // Each non-empty category takes one position for its header before its items. With
            // categories of 2, 0 and 3 items, the headers sit at 0 and 3, and the second item of
            // the last category returns 5.
            position++;
            for (MoreToolsItem item : itemList) {
                if (itemKey.equals(item.mKey)) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    /**
     * Same traversal order as findItemPositionByKey but without counting positions, so both find
     * the same first match.
     */
    private MoreToolsItem getItemByKey(String itemKey) {
        for (MoreToolsCategory moreToolsCategory : mMoreToolsCategorys) {
            if (moreToolsCategory.getItemList() != null) {
                for (MoreToolsItem item : moreToolsCategory.getItemList()) {
                    if (itemKey.equals(item.mKey)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns early when the row is not in the list or the adapter does not exist yet. Keys
     * without a summary, such as APN, mobile data and roaming, still reach notifyItemChanged, so
     * their switch rebinds from its getter.
     */
    private void updateItem(String itemKey) {
        int position = findItemPositionByKey(itemKey);
        if (position < 0 || mAdapter == null) {
            return;
        }

        MoreToolsItem item = getItemByKey(itemKey);
        if (item != null) {
            switch (itemKey) {
                case KEY_NFC:
                    item.mSummary = getNfcStatus();
                    break;
                case KEY_WIFI_MAX_CONNECTIONS:
                    int count = getMaxConnectionNum();
                    // The count is shown only for a local device without per-band settings. Remote
                    // devices get an empty, hidden summary, and in every other case the summary is
                    // left as it was.
                    if (count != 0  && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && !mIs24G5GDiffSettting) {
                        item.mSummary = String.valueOf(count);
                    }else if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
                        item.mSummary = "";
                    }
                    break;
                case KEY_WAN_NETWORK_MODE:
                    item.mSummary = getWanNetworkModeSummary();
                    break;
                case KEY_WAN_MODE:
                    item.mSummary = getWanModeSummary();
                    break;
                case KEY_WIFI_COVER_MODE:
                    // The coverage summary is not filled for remote devices.
                    if (mCoverageCode.getValue() != null && !Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                        item.mSummary = getWifiCoverMode(mCoverageCode.getValue());
                    }
                    break;
                case KEY_MIMO_SETTING:
                    item.mSummary = getString(R.string.more_tool_mimo_setting_summary);
                default:
                case KEY_APN:
                case KEY_MOBILE_DATA:
                case KEY_ROAMING:
                    break;
            }

        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public Dialog createDialog(int id) {
        // Ids not handled here are passed to the base activity.
        switch (id) {
            // reset
            case DIALOG_RESET:
                return createResetDialog(this);
            // reboot
            case DIALOG_REBOOT:
                return createRebootDialog(this);
            // shutdown
            case DIALOG_SHUTDOWN:
                return createShutdownDialog(this);
            // auto login close dialog
            case DIALOG_AUTO_LOGIN_CLOSE:
                return createAutoLoginCloseDialog(this);
            // wifi max connection alert dialog
            case DIALOG_MAX_CONNECTION_SET:
                return createMaxConnectionSet(this);
            case DIALOG_CONNECTION_OFF_LINE:
                return createMaxConnectionSetReset(this);
            case DIALOG_CONNECTION_ROAMING:
                return createRoamingPromptionDialog(this);
            default:
                return super.createDialog(id);
        }
    }

    /**
     * OK commits roaming on. Cancel clears pending-on and sets pending-off; the pending-on
     * observer then redraws the row, and the getter now reports unchecked.
     */
    private Dialog createRoamingPromptionDialog(Context context) {
        return new AlertDialog.Builder(context).setCustomTitle(
                customTitle(getString(R.string.attention)))
                .setMessage(R.string.roam_switch_promption).setPositiveButton(R.string.btn_ok,
                        (dialog, which) -> {
                            mViewModel.setDataRoamSwitch(true);
                        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    mViewModel.mTempDataRoamOnStatus.setValue(false);
                    mViewModel.mTempDataRoamOffStatus.setValue(true);
                    dialog.dismiss();
                }).create();
    }

    /**
     * The picker ranges from the number of online wireless clients (at least 1) up to the larger
     * of the overall limit and the current host 2.4G limit. For example, 3 clients, a limit of 32
     * and a current value of 10 give a range of 3 to 32 starting at 10.
     */
    private Dialog createMaxConnectionSet(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wifi_connection_plan, null, false);

        ZTENumberPicker startNumPicker = view.findViewById(R.id.picker_start_num);
        int minValue = getAllClientOnlineDeviceCount();

        startNumPicker.setMinValue(minValue > 0 ? minValue : 1);
        maxValue = mViewModel.getMaxWifiConnection();
        // Raising the maximum to the current host value keeps the initial value inside the range.
        maxValue = Math.max(maxValue, mViewModel.getHost24gApMaxConnectionNum());
        startNumPicker.setMaxValue(maxValue);
        startNumPicker.setValue(mViewModel.getHost24gApMaxConnectionNum());
        startNumPicker.setWrapSelectorWheel(false);

        AlertDialog dlg = new AlertDialog.Builder(this).setCustomTitle(
                customDataPalnTitle(R.string.wifi_max_connection_limit))
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    // OK only stores the choice, for chip 0 on the host network, and opens a
                    // second confirmation that performs the save.
                    mNumRestore = startNumPicker.getValue();
                    mChipIndex = 0;
                    mHostWifi = true;
                    popupDialog(DIALOG_CONNECTION_OFF_LINE, true);

                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        return dlg;
    }

    /**
     * Continue raises mWifiSetting, saves the limit, then refetches the access point list into
     * AppBackend and redraws the row. An empty or failed refetch only lowers the flag. A failed
     * save removes the loading dialog and closes the screen, and Discard closes the screen without
     * saving.
     */
    private Dialog createMaxConnectionSetReset(Context context) {
        return new AlertDialog.Builder(this)
                .setMessage(R.string.wifi_settings_save_alert_tips)
                .setPositiveButton(R.string.dialog_continue, (dialog, which) -> {
                    mWifiSetting.setValue(true);
                    mViewModel.setMaxConnectionNum(mNumRestore, mChipIndex, mHostWifi,
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    ZLog.d(TAG, "setMaxConnectionNum success");
                                    DeviceManagerEntry.getInstance(
                                            getApplication()).getAccessPointInfoList(
                                            new DeviceManagerEntry
                                                    .Callback<List<BackendAccessPointInfo>>() {
                                                @Override
                                                public void onSuccess(
                                                        List<BackendAccessPointInfo>
                                                                result) {

                                                    if (result != null && !result.isEmpty()) {
                                                        AppBackend
                                                                .getInstance(
                                                                        getApplicationContext())
                                                                .mAPList.setValue(result);
                                                        // The list must be stored first, because
                                                        // getMaxConnectionNum reads the new limit from
                                                        // mAPList.
                                                        updateItem(KEY_WIFI_MAX_CONNECTIONS);
                                                        mWifiSetting.setValue(false);
                                                    } else {
                                                        mWifiSetting.setValue(false);
                                                    }

                                                }

                                                @Override
                                                public void onFailure() {
                                                    mWifiSetting.setValue(false);
                                                }
                                            });
                                }

                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "setMaxConnectionNum failure");
                                    removeCustomLoadingDialog();
                                    finish();
                                }
                            });
                })
                .setNegativeButton(R.string.discard, (dialog, which) -> {
                    finish();
                }).create();

    }

    /**
     * Builds a centered black title of 20 scaled pixels with 30 pixels of top padding.
     */
    private TextView customDataPalnTitle(int titleRes) {
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setPadding(0, 30, 0, 0);
        title.setTextColor(Color.BLACK);
        title.setText(titleRes);
        return title;
    }

    /**
     * Continue turns auto-login off. Cancel rebuilds the adapter binding so the switch, which the
     * user already flipped off, is redrawn from getAutoLoginEnable.
     */
    private Dialog createAutoLoginCloseDialog(Context context) {
        return new AlertDialog.Builder(context).setCustomTitle(
                customTitle(getString(R.string.more_tool_auto_login)))
                .setMessage(R.string.auto_login_attention).setPositiveButton(R.string.dialog_continue,
                        (dialog, which) -> {
                            mViewModel.setAutoLoginEnable(false);
                        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    updateViews();
                    dialog.dismiss();
                }).create();
    }

    /**
     * The message is chosen in priority order: the mesh text in CAP mode, otherwise the account
     * text or the no-account text depending on isAccountLoggedIn.
     */
    private Dialog createResetDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCustomTitle(
                customTitle(getString(R.string.reset_device_dlg_title)));
        int msgId = R.string.reset_device_with_account_dlg_msg;
        if (AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) {
            msgId = R.string.reset_device_mesh_dlg_msg;
        } else if (!isAccountLoggedIn()) {
            msgId = R.string.reset_device_no_account_dlg_msg;
        }
        return builder.setMessage(msgId).setPositiveButton(R.string.reset_device_dlg_ok,
                        (dialog, which) -> {
                            mViewModel.restoreFactorySettings();
                        })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * CAP mode switches the message to the mesh variant; confirming calls rebootDevice.
     */
    private Dialog createRebootDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCustomTitle(
                customTitle(getString(R.string.reboot_device_dlg_title)));
        int msgId = R.string.reboot_device_dlg_msg;
        if (AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) {
            msgId = R.string.reboot_device_mesh_dlg_msg;
        }
        return builder.setMessage(msgId)
                .setPositiveButton(R.string.reboot_device_dlg_ok,
                        (dialog, which) -> mViewModel.rebootDevice())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * Confirming calls shutDown on the view model; cancelling only dismisses the dialog.
     */
    private Dialog createShutdownDialog(Context context) {
        return new AlertDialog.Builder(context).setCustomTitle(
                customTitle(getString(R.string.shutdown_device_dlg_title)))
                .setMessage(R.string.shutdown_device_dlg_msg).setPositiveButton(R.string.dialog_continue,
                        (dialog, which) -> {
                            mViewModel.shutDown();
                        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * Returns the limit of the first host access point on chip 0. It returns 0 when the list is
     * empty or none matches, and callers treat 0 as unknown.
     */
    public int getMaxConnectionNum() {
        List<BackendAccessPointInfo> hotSpotList =
                AppBackend.getInstance(getApplicationContext()).mAPList.getValue();
        if (hotSpotList == null || hotSpotList.isEmpty()) {
            return 0;
        }
        for (BackendAccessPointInfo hotSpotInfo : hotSpotList) {
            if (hotSpotInfo.mIsHost && hotSpotInfo.mChipIndex == 0) {
                return hotSpotInfo.mMaxConnectedCount;
            }
        }
        return 0;
    }

    /**
     * Returns the first host access point on the 5 GHz band, or null; guest entries are skipped.
     */
    private BackendAccessPointInfo getAccessPointInfo5G() {
        List<BackendAccessPointInfo> hotSpotList =
                AppBackend.getInstance(getApplicationContext()).mAPList.getValue();
        if (hotSpotList == null || hotSpotList.isEmpty()) {
            return null;
        }

        for (BackendAccessPointInfo hotSpotInfo : hotSpotList) {
            if (!hotSpotInfo.mIsHost) {
                continue;
            }

            if (hotSpotInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                return hotSpotInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first host access point on the 2.4 GHz band, or null; guest entries are skipped.
     */
    private BackendAccessPointInfo getAccessPointInfo24G() {
        List<BackendAccessPointInfo> hotSpotList =
                AppBackend.getInstance(getApplicationContext()).mAPList.getValue();
        if (hotSpotList == null || hotSpotList.isEmpty()) {
            return null;
        }

        for (BackendAccessPointInfo hotSpotInfo : hotSpotList) {
            if (!hotSpotInfo.mIsHost) {
                continue;
            }

            if (hotSpotInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                return hotSpotInfo;
            }
        }
        return null;
    }

    /**
     * For a remote device with router info, returns its band-steering flag. For a remote device
     * without it, returns true when both host bands are on and match in auth mode, hidden state,
     * no-forwarding and SSID. All other cases fall through to whether wifi_lbd_enable equals "1".
     */
    public boolean is5GOptimized() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (AppBackend.getInstance(getApplicationContext()).mRemoteRouterInfo.getValue() != null) {
                Log.d(TAG, "is5GOptimized: " + AppBackend.getInstance(getApplicationContext()).mRemoteRouterInfo.getValue().getBandStreerEnable());
                return AppBackend.getInstance(getApplicationContext()).mRemoteRouterInfo.getValue().getBandStreerEnable();
            } else {
                BackendAccessPointInfo info5G = getAccessPointInfo5G();
                BackendAccessPointInfo info24G = getAccessPointInfo24G();
                // both bands enabled with identical settings count as optimized
                if (info5G != null && info24G != null && info5G.mEnableHotSpotSwitch && info24G.mEnableHotSpotSwitch
                        && info5G.mAuthMode == info24G.mAuthMode && info5G.mHideHotSpot == info24G.mHideHotSpot
                        && info5G.mNoForwarding == info24G.mNoForwarding && info24G.mSSID.equals(info5G.mSSID)) {
                    return true;
                }
            }
        }
        return "1".equals(mViewModel.mRouterRunningStateInfo.getValue().wifi_lbd_enable);
    }


    /**
     * Before the modem is ready, it forces the status to false and shows a toast; the mobile-data
     * observer then redraws the switch unchecked.
     */
    public class MobileDataSwitchCheckedChangeListener
            implements MoreToolsItem.OnCheckedChangeListener {
        private MobileDataSwitchCheckedChangeListener() {
        }

        @Override
        public void onCheckedChange(boolean isChecked) {
            if (mViewModel.isModemInitialized()) {
                mViewModel.setMobileDataSwitch(isChecked);
            } else {
                mViewModel.mMobileDataStatus.setValue(false);
                Utils.showToastShort(getApplicationContext(),
                        getString(R.string.sim_card_invalid_or_absent));
            }
        }
    }

    /**
     * Switching on only marks it pending and asks for confirmation, while switching off is applied
     * at once with pending-off set. If the modem is not ready, the actual status is forced to
     * false so the observer redraws the switch.
     */
    public class DataRoamSwitchCheckedChangeListener
            implements MoreToolsItem.OnCheckedChangeListener {
        private DataRoamSwitchCheckedChangeListener() {
        }

        @Override
        public void onCheckedChange(boolean isChecked) {
            if (mViewModel.isModemInitialized()) {
                if (isChecked) {
                    mViewModel.mTempDataRoamOnStatus.setValue(true);
                    mViewModel.mTempDataRoamOffStatus.setValue(false);
                    popupDialog(DIALOG_CONNECTION_ROAMING, true);
                } else {
                    mViewModel.mTempDataRoamOnStatus.setValue(false);
                    mViewModel.mTempDataRoamOffStatus.setValue(true);
                    mViewModel.setDataRoamSwitch(false);
                }
            } else {
                mViewModel.mDataRoamStatus.setValue(false);
                Utils.showToastShort(getApplicationContext(),
                        getString(R.string.sim_card_invalid_or_absent));
            }
        }
    }

    /**
     * One holder type serves both layouts. Views missing from a layout stay null, and headers use
     * only mTitle.
     */
    public static class MoreToolsAdapterVH extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle, mSummary;
        public int mViewType = R.layout.more_tool_item;
        public ImageView mIconChevron;
        public Switch mSwitch;

        public MoreToolsAdapterVH(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mSummary = itemView.findViewById(R.id.summary);
            mIconChevron = itemView.findViewById(R.id.icon_chevron);
            mSwitch = itemView.findViewById(R.id.bt_switch);
        }
    }

    /**
     * Maps flat adapter positions onto headers and items using the same walk as
     * findItemPositionByKey, so their positions agree.
     */
    public class MoreToolsAdapter extends RecyclerView.Adapter<MoreToolsAdapterVH> {
        private List<MoreToolsCategory> mMoreToolsCategories;

        /**
         * Stores the reference without copying it and without notifying; updateViews calls
         * setAdapter afterwards.
         */
        public void setMoreToolsCategories(List<MoreToolsCategory> moreToolsCategory) {
            mMoreToolsCategories = moreToolsCategory;
        }

        @NonNull
        @Override
        public MoreToolsAdapterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is the layout id returned by getItemViewType, inflated directly.
            View moreToolCategoryItemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            final MoreToolsAdapterVH vh = new MoreToolsAdapterVH(moreToolCategoryItemView);
            vh.mViewType = viewType;
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull MoreToolsAdapterVH holder, int position) {
            // Each non-empty category spans its size plus one. With sizes 3, 0 and 2, position 5
            // first passes the first category's span of 4, so countIndex becomes 4; it is not the
            // header, so it binds item 0 of the last category.
            int countIndex = 0;
            Object object = null;
            for (MoreToolsCategory moreToolsCategory : mMoreToolsCategories) {
                if (moreToolsCategory.getItemList() == null
                        || moreToolsCategory.getItemList().isEmpty()) {
                    continue;
                }
                if (position >= countIndex + moreToolsCategory.getItemList().size()
                        + 1) {
                    countIndex += moreToolsCategory.getItemList().size() + 1;
                    continue;
                }

                if (position == countIndex) {
                    object = moreToolsCategory;
                } else {
                    object = moreToolsCategory.getItemList()
                            .get(position - countIndex - 1);
                }
                break;
            }

            if (object instanceof MoreToolsCategory) {
                MoreToolsCategory moreToolsCategory = (MoreToolsCategory) object;
                holder.mTitle.setText(moreToolsCategory.mName);
            } else if (object instanceof MoreToolsItem) {
                MoreToolsItem item = (MoreToolsItem) object;
                holder.mIcon.setImageDrawable(item.mIcon);
                holder.mTitle.setText(item.mTitle);
                // An empty or null summary hides the summary view, and this is how rows without a
                // summary look.
                if (TextUtils.isEmpty(item.mSummary)) {
                    holder.mSummary.setVisibility(View.GONE);
                } else {
                    holder.mSummary.setVisibility(View.VISIBLE);
                    holder.mSummary.setText(item.mSummary);
                }
                boolean isWifiMainGuestBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind("");
                // The max-connection summary is always hidden for remote devices and under the
                // bind config, whatever its text.
                if ((Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext()) || isWifiMainGuestBind) && item.mTitle.equals(getString(R.string.wifi_max_connection_limit))) {
                    holder.mSummary.setVisibility(View.GONE);
                }
                holder.itemView.setEnabled(item.getEnabled());
                // A switch appears only when both the listener and the getter are set.
                if (item.getOnCheckedChangeListener() != null && item.getCheckStateGetter() != null) {

                    holder.mSwitch.setVisibility(View.VISIBLE);
                    holder.mSwitch.setEnabled(item.getEnabled());
                    // Detaching the old listener first stops a recycled holder from firing
                    // onCheckedChange while the stored state is restored.
                    holder.mSwitch.setOnCheckedChangeListener(null);
                    holder.mSwitch.setChecked(item.getCheckStateGetter() == null
                            || item.getCheckStateGetter().getChecked());
                    holder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (item.getOnCheckedChangeListener() != null) {
                            item.getOnCheckedChangeListener().onCheckedChange(isChecked);
                        }
                    });
                } else {
                    holder.mSwitch.setVisibility(View.GONE);
                }
                // If a row has both an intent and a click callback, both run, intent first.
                holder.itemView.setOnClickListener(v -> {
                    if (item.mLaunchIntent != null) {
                        startActivity(item.mLaunchIntent);
                    }
                    if (item.getOnClickListener() != null) {
                        item.getOnClickListener().onClick();
                    }
                });

                // The chevron marks rows that navigate or act on click and have no switch.
                if ((item.mLaunchIntent != null || item.getOnClickListener() != null)
                        && holder.mSwitch.getVisibility() == View.GONE) {
                    holder.mIconChevron.setVisibility(View.VISIBLE);
                } else {
                    holder.mIconChevron.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same walk as onBindViewHolder; a position past the end falls back to the
            // item layout.
            int countIndex = 0;
            for (MoreToolsCategory moreToolsCategory : mMoreToolsCategories) {
                if (moreToolsCategory.getItemList() == null
                        || moreToolsCategory.getItemList().isEmpty()) {
                    continue;
                }
                if (position >= countIndex + moreToolsCategory.getItemList().size()
                        + 1) {
                    countIndex += moreToolsCategory.getItemList().size() + 1;
                    continue;
                }

                if (position == countIndex) {
                    return R.layout.more_tool_category;
                } else {
                    return R.layout.more_tool_item;
                }
            }
            return R.layout.more_tool_item;
        }

        @Override
        public int getItemCount() {
            // Must total exactly the positions the walk produces: size plus one for each non-empty
            // category.
            int count = 0;
            if (mMoreToolsCategories == null || mMoreToolsCategories.isEmpty()) {
                return count;
            }
            for (MoreToolsCategory moreToolsCategory : mMoreToolsCategories) {
                if (moreToolsCategory.getItemList() != null) {
                    if (!moreToolsCategory.getItemList().isEmpty()) {
                        count += (moreToolsCategory.getItemList().size()
                                + 1);
                    }
                }
            }
            return count;
        }
    }

    /**
     * Counts only wireless clients. mClientOnlineDeviceList must hold a value, or size() is called
     * on null.
     */
    private int getAllClientOnlineDeviceCount() {
        List<ClientDeviceInfo> onLineDevices = new ArrayList<>();
        for (int i = 0; i < AppBackend.getInstance(getApplicationContext()).mClientOnlineDeviceList.getValue().size(); i++) {
            if (AppBackend.getInstance(getApplicationContext()).mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                onLineDevices.add(AppBackend.getInstance(getApplicationContext()).mClientOnlineDeviceList.getValue().get(i));
            }
        }

        return onLineDevices.size();
    }

    /**
     * A null item list means the category is hidden.
     */
    public static class MoreToolsCategory {
        public String mName;
        private List<MoreToolsItem> mItemList;

        public MoreToolsCategory(String name) {
            mName = name;
        }

        public List<MoreToolsItem> getItemList() {
            return mItemList;
        }

        public void setItemList(List<MoreToolsItem> itemList) {
            mItemList = itemList;
        }
    }

    /**
     * The row kind follows from which members are set: a switch needs the listener and the getter,
     * while navigation uses the intent or the click callback. mEnabled defaults to true and is
     * applied to both the row and its switch.
     */
    public static class MoreToolsItem {
        public String mKey;
        public Drawable mIcon;
        public String mTitle, mSummary;
        private OnCheckedChangeListener mOnCheckedChangeListener;
        private CheckStateGetter mCheckStateGetter;
        public Intent mLaunchIntent;
        private OnClickListener mOnClickListener;
        private boolean mEnabled = true;

        /**
         * Parameters come in the order icon, title, checked listener, state getter, intent, click
         * callback, key; mSummary starts null.
         */
        public MoreToolsItem(Drawable icon, String title,
                             OnCheckedChangeListener onCheckedChangeListener,
                             CheckStateGetter checkStateGetter, Intent launchIntent,
                             OnClickListener onClickListener, String key) {
            mKey = key;
            mIcon = icon;
            mTitle = title;
            mOnCheckedChangeListener = onCheckedChangeListener;
            mCheckStateGetter = checkStateGetter;
            mLaunchIntent = launchIntent;
            mOnClickListener = onClickListener;
        }

        public OnCheckedChangeListener getOnCheckedChangeListener() {
            return mOnCheckedChangeListener;
        }

        public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
            mOnCheckedChangeListener = onCheckedChangeListener;
        }

        public CheckStateGetter getCheckStateGetter() {
            return mCheckStateGetter;
        }

        public void setCheckStateGetter(CheckStateGetter checkStateGetter) {
            mCheckStateGetter = checkStateGetter;
        }

        public OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public boolean getEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        /**
         * Receives the switch's new state, passed on by the adapter from the CompoundButton
         * callback.
         */
        public interface OnCheckedChangeListener {
            void onCheckedChange(boolean isChecked);
        }

        /**
         * Called on every bind to read the switch's current state.
         */
        public interface CheckStateGetter {
            boolean getChecked();
        }

        public interface OnClickListener {
            void onClick();
        }
    }
}
