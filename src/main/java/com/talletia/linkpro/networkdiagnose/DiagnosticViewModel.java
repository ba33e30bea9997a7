/*
 * Builds the list of rows for a network diagnosis screen and passes device queries through to
 * DeviceManagerEntry. The constructor starts a chain: getWhiteMode reads the MAC filter mode, then
 * loadData runs, then initData builds the rows. In remote mode the filter info comes from
 * AppBackend's cached LiveData and the chain runs synchronously. In local mode the filter info and
 * the WAN mode are each fetched through a callback before the next step runs. initData and
 * reloadDianosticItem fill diagnosticBeanList and set isInit to true, which tells observers they
 * can read getDiagnosticBeanList. The remaining methods forward DeviceManagerEntry results to the
 * caller's callback or read AppBackend's AP and client lists.
 */
package com.talletia.linkpro.networkdiagnose;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.TopoDevice;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticViewModel extends BaseViewModel {

    public static final String TAG = "DiagnosticViewModel";

    /**
     * Row type ids are passed as the first DiagnosticBean argument. They are not in display order;
     * the order of the rows comes from the sequence of add calls in initData and
     * reloadDianosticItem.
     */
    private static final int DIA_NETWORK_TITLE = 0;

    private static final int DIA_NETWORK_WAN3 = 11;
    private static final int DIA_NETWORK_WAN4 = 12;
    private static final int DIA_NETWORK_ITEM = 1;
    private static final int DIA_WIFI_TITLE = 2;
    private static final int DIA_WIFI_BROADCAST = 3;
    private static final int DIA_WIFI_MESH = 4;
    private static final int DIA_WIFI_COVERAGE = 5;
    private static final int DIA_WIFI_SLEEP = 6;
    private static final int DIA_WIFI_OPTIMIZE = 7;
    private static final int DIA_WIFI_ONLINE = 8;
    private static final int DIA_WIFI_ENCRYP = 9;
    private static final int DIA_WIFI_BLACK = 10;

    private static final int DIA_WIFI_ENCRYP24G = 13;
    private static final int DIA_WIFI_ENCRYP5G = 14;
    private static final int DIA_WIFI_BROADCAST5G = 15;
    private static final int DIA_WIFI_BROADCAST24G = 16;

    private static final int DIA_WIFI_SUB_ONLINE = 17;
    private static final int DIA_WIFI_MAIN_ONLINE = 18;
    private static final int DIA_WIFI_SWITCH = 19;

    /**
     * The rows the screen shows, shared with callers through getDiagnosticBeanList. initData
     * appends to it without clearing, except in its hotspot-off branch; reloadDianosticItem clears
     * it first.
     */
    private List<DiagnosticBean> diagnosticBeanList = new ArrayList<>();

    /**
     * Both LiveData fields are references to AppBackend's shared objects, not copies, so they
     * reflect whatever the backend last posted.
     */
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * Set only by getWanMode on success. In remote mode loadData never fetches it, so it stays
     * null unless getWanMode is called from outside, and the MULTIWAN check against it fails.
     */
    public MutableLiveData<WanModeBean> mWanModeData = new MutableLiveData<>();
    /**
     * Set to true at the end of every row build and never set back to false here. Each setValue
     * notifies active observers even when the value is already true.
     */
    public MutableLiveData<Boolean> isInit = new MutableLiveData<>();
    List<MeshDevice> mHistoryMeshDevicesList;
    MutableLiveData<Boolean> mIsAutoOptimizeChannelEnable = new MutableLiveData<>();
    public ClientMACFilterInfo clientMACFilterInfo;
    /**
     * Defaults to true and is replaced only when filter info is available, with filterMode 1
     * meaning true. It controls which filter row initData adds.
     */
    public Boolean isWhiteMode = true;


    /**
     * The two LiveData references must be assigned before getWhiteMode runs, because in remote
     * mode getWhiteMode reaches initData synchronously and initData reads mRemoteRouterInfo.
     */
    public DiagnosticViewModel(@NonNull Application application) {
        super(application);
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;

        mIsAutoOptimizeChannelEnable.setValue(false);
        getWhiteMode();

    }

    /**
     * Appends rows in display order: a network header, the WAN rows, then the Wi-Fi section.
     * Example: a remote device in MULTIWAN mode with band steering on, CAP start mode and
     * blacklist filtering gives 13 rows: network title, WAN3, WAN4, Wi-Fi title, switch,
     * broadcast, encryption, mesh, coverage, sleep, optimize, online and black.
     */
    private void initData() {
        ZLog.d(TAG, "initData");

        diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_TITLE, getApplication().getString(R.string.net_diag_network), null, true));
        // Two WAN rows replace the single WAN row when MULTIWAN is reported. In remote mode either
        // of two router info fields can report it. Otherwise the wan mode fetched from the device
        // is checked, and any other value, or null, gives the single row.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && mRemoteRouterInfo.getValue() != null && ("MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanInfoWanMode()) || "MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanMode()))) {
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
        } else if(mWanModeData.getValue() != null && !TextUtils.isEmpty(mWanModeData.getValue().getOpms_wan_mode()) && "MULTIWAN".equals(mWanModeData.getValue().getOpms_wan_mode())) {
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
        } else{
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_ITEM, getApplication().getString(R.string.net_diag_network_wan), getApplication().getString(R.string.net_diag_wait_network), false));

        }

        // Remote only. The backend's Wi-Fi change flag is reset here, before the rows are chosen.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(false);
            // If the 2.4G host AP reports its hotspot switch off, the list is rebuilt as a short
            // form and the method returns early. A null host AP skips this branch and the full
            // list is built.
            if (getHostWifi24gAp() != null && !getHostWifi24gAp().mEnableHotSpotSwitch) {
                // Clearing also drops the network title row added above, so the short form starts
                // directly with the WAN rows. Example: single WAN gives four rows: WAN, Wi-Fi
                // title, switch and sleep.
                diagnosticBeanList.clear();
                if (mRemoteRouterInfo.getValue() != null && ("MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanInfoWanMode()) || "MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanMode()))) {
                    diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
                    diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
                } else if(mWanModeData.getValue() != null && !TextUtils.isEmpty(mWanModeData.getValue().getOpms_wan_mode()) && "MULTIWAN".equals(mWanModeData.getValue().getOpms_wan_mode())) {
                    diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
                    diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
                } else{
                    diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_ITEM, getApplication().getString(R.string.net_diag_network_wan), getApplication().getString(R.string.net_diag_wait_network), false));

                }

                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_TITLE, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), null, true));
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SWITCH, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), getApplication().getString(R.string.net_diag_wait_network), false));
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SLEEP, getApplication().getString(R.string.setting_sleep_ufi), getApplication().getString(R.string.net_diag_wait_network), false));
                // This early return skips the band, encryption, mesh, coverage, optimize, online
                // and filter rows.
                isInit.setValue(true);
                return;
            }
        }

        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_TITLE, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), null, true));
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SWITCH, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), getApplication().getString(R.string.net_diag_wait_network), false));

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            // In remote mode, band steering enabled gives one combined broadcast row and one
            // combined encryption row. Otherwise four rows are added: 2.4G and 5G broadcast, then
            // 2.4G and 5G encryption.
            if (mRemoteRouterInfo != null && mRemoteRouterInfo.getValue()!= null && mRemoteRouterInfo.getValue().getBandStreerEnable()) {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST, getApplication().getString(R.string.net_diag_wifi_broadcast), getApplication().getString(R.string.net_diag_wait_network), false));
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP, getApplication().getString(R.string.net_diag_wifi_encryp), getApplication().getString(R.string.net_diag_wait_network), false));
            } else {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST24G, getApplication().getString(R.string.net_diag_wifi_broadcast24g), getApplication().getString(R.string.net_diag_wait_network), false));

                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST5G, getApplication().getString(R.string.net_diag_wifi_broadcast5g), getApplication().getString(R.string.net_diag_wait_network), false));

                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP24G, getApplication().getString(R.string.net_diag_wifi_encryp24g), getApplication().getString(R.string.net_diag_wait_network), false));
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP5G, getApplication().getString(R.string.net_diag_wifi_encryp5g), getApplication().getString(R.string.net_diag_wait_network), false));
            }
        } else {
            // In local mode this dereferences the running state value directly, so AppBackend must
            // already hold one; a null value throws. Only the string "1" selects the combined
            // rows, and any other value or null gives the per-band rows.
            if ("1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST, getApplication().getString(R.string.net_diag_wifi_broadcast), getApplication().getString(R.string.net_diag_wait_network), false));
            } else {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST24G, getApplication().getString(R.string.net_diag_wifi_broadcast24g), getApplication().getString(R.string.net_diag_wait_network), false));

                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BROADCAST5G, getApplication().getString(R.string.net_diag_wifi_broadcast5g), getApplication().getString(R.string.net_diag_wait_network), false));
            }
            // The same flag is tested a second time so that both broadcast rows come before both
            // encryption rows.
            if ("1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP, getApplication().getString(R.string.net_diag_wifi_encryp), getApplication().getString(R.string.net_diag_wait_network), false));
            } else {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP24G, getApplication().getString(R.string.net_diag_wifi_encryp24g), getApplication().getString(R.string.net_diag_wait_network), false));
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ENCRYP5G, getApplication().getString(R.string.net_diag_wifi_encryp5g), getApplication().getString(R.string.net_diag_wait_network), false));
            }
        }

        if (AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) { //其他非CAP设备，这一项不再显示
            diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_MESH, getApplication().getString(R.string.net_diag_wifi_mesh), getApplication().getString(R.string.net_diag_wait_network), false));
        }
        // Coverage, sleep, optimize and online rows are added in both modes whenever the hotspot
        // branch did not return early.
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_COVERAGE, getApplication().getString(R.string.net_diag_wifi_coverage), getApplication().getString(R.string.net_diag_wait_network), false));

        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SLEEP, getApplication().getString(R.string.setting_sleep_ufi), getApplication().getString(R.string.net_diag_wait_network), false));

        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_OPTIMIZE, getApplication().getString(R.string.net_diag_wifi_optimize), getApplication().getString(R.string.net_diag_wait_network), false));
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_ONLINE, getApplication().getString(R.string.net_diag_wifi_online), getApplication().getString(R.string.net_diag_wait_network), false));
        // All filter rows use the type DIA_WIFI_BLACK. Remote mode adds one only when the device
        // is not in whitelist mode. Local mode always adds one, labelled white list or blacklist
        // according to isWhiteMode.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (!isWhiteMode) {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BLACK, getApplication().getString(R.string.net_diag_wifi_black), getApplication().getString(R.string.net_diag_wait_network), false));
            }
        } else {
            if (isWhiteMode){
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BLACK, getApplication().getString(R.string.white_list), getApplication().getString(R.string.net_diag_wait_network), false));
            } else {
                diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_BLACK, getApplication().getString(R.string.net_diag_wifi_black), getApplication().getString(R.string.net_diag_wait_network), false));
            }
        }

        ZLog.d(TAG, "initData diagnosticBeanList = "+diagnosticBeanList.size());
        isInit.setValue(true);
    }

    /**
     * Reads the filter mode, then always continues to loadData so the list gets built. In remote
     * mode a null cached value leaves isWhiteMode unchanged. In local mode a failure also leaves
     * it unchanged, which is true unless set earlier.
     */
    public void getWhiteMode() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            clientMACFilterInfo = AppBackend.getInstance(getApplication()).mClientMACFilterInfo.getValue();
            if (clientMACFilterInfo != null) {
                isWhiteMode = (1 == clientMACFilterInfo.filterMode);
            }
            loadData();
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                @Override
                public void onSuccess(ClientMACFilterInfo info) {
                    DiagnosticViewModel.this.clientMACFilterInfo = info;
                    // Dereferences the result directly, so the callback must deliver a non-null
                    // info.
                    isWhiteMode = (1 == clientMACFilterInfo.filterMode);
                    loadData();
                }

                @Override
                public void onFailure() {
                    loadData();
                }
            });
        }
    }

    /**
     * Updates clientMACFilterInfo and isWhiteMode the same way getWhiteMode does, but does not
     * rebuild the list or touch isInit. On local failure both fields keep their previous values.
     */
    public void refreshFilterInfo() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            clientMACFilterInfo = AppBackend.getInstance(getApplication()).mClientMACFilterInfo.getValue();
            if (clientMACFilterInfo != null) {
                isWhiteMode = (1 == clientMACFilterInfo.filterMode);
            }
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                @Override
                public void onSuccess(ClientMACFilterInfo info) {
                    clientMACFilterInfo = info;
                    isWhiteMode = (1 == clientMACFilterInfo.filterMode);
                }

                @Override
                public void onFailure() {
                }
            });
        }

    }

    /**
     * Clears the list and rebuilds the same short form as initData's hotspot-off branch: WAN rows,
     * Wi-Fi title, switch and sleep, with no network title. It then sets isInit so observers
     * redraw.
     */
    public void reloadDianosticItem() {
        diagnosticBeanList.clear();
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && mRemoteRouterInfo.getValue() != null && ("MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanInfoWanMode()) || "MULTIWAN".equals(mRemoteRouterInfo.getValue().getWanMode()))) {
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
        } else if(mWanModeData.getValue() != null && !TextUtils.isEmpty(mWanModeData.getValue().getOpms_wan_mode()) && "MULTIWAN".equals(mWanModeData.getValue().getOpms_wan_mode())) {
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN3, getApplication().getString(R.string.net_diag_network_wan3), getApplication().getString(R.string.net_diag_wait_network), false));
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_WAN4, getApplication().getString(R.string.net_diag_network_wan4), getApplication().getString(R.string.net_diag_wait_network), false));
        } else{
            diagnosticBeanList.add(new DiagnosticBean(DIA_NETWORK_ITEM, getApplication().getString(R.string.net_diag_network_wan), getApplication().getString(R.string.net_diag_wait_network), false));

        }
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_TITLE, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), null, true));
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SWITCH, getApplication().getString(R.string.faq_indicator_multi_light_wifi_title), getApplication().getString(R.string.net_diag_wait_network), false));
        diagnosticBeanList.add(new DiagnosticBean(DIA_WIFI_SLEEP, getApplication().getString(R.string.setting_sleep_ufi), getApplication().getString(R.string.net_diag_wait_network), false));
        isInit.setValue(true);
    }

    /**
     * Both branches end in initData; the local branch reaches it only after the asynchronous WAN
     * mode request returns.
     */
    private void loadData() {
        //远程管理 tr069 模式不需要获取mWanModeData
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            initData();
        } else {
            getWanMode();
        }
    }

    /**
     * Forwards success and failure unchanged to the caller's callback.
     */
    public void getRouterRunningStateInfo(DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Returns the backing list itself, so a later initData or reloadDianosticItem changes the list
     * the caller already holds.
     */
    public List<DiagnosticBean> getDiagnosticBeanList() {
        return diagnosticBeanList;
    }

    /**
     * Hands the caller's callback directly to the tr069 router detail request, so the caller
     * receives the whole RemoteRouterInfo.
     */
    public void getRemoteMeshSubMac(DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(callback);
    }

    /**
     * Either outcome calls initData, so the list is built even when the request fails. On failure
     * mWanModeData keeps its previous value, which is null on the first call, and the single WAN
     * row is used.
     */
    public void getWanMode() {
        DeviceManagerEntry.getInstance(getApplication()).getWanMode(new DeviceManagerEntry.Callback<WanModeBean>() {
            @Override
            public void onSuccess(WanModeBean info) {
                mWanModeData.setValue(info);
                initData();
            }

            @Override
            public void onFailure() {
                initData();
            }
        });
    }

    /**
     * Forwards the optimize result and any failure unchanged.
     */
    public void wifiManualOptimize(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).wifiManualOptimize(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                callback.onSuccess(success);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Forwards the topology list and any failure unchanged.
     */
    public void getTopoDataOfMeshedDevices(DeviceManagerEntry.Callback<List<TopoDevice>> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
            @Override
            public void onSuccess(List<TopoDevice> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Reports true only when more than one online mesh device is returned: a list of 1 gives false
     * and a list of 2 gives true. A failed request is also reported as onSuccess(false), so this
     * method never calls the caller's onFailure.
     */
    public void getDataOfMeshDevices(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getOnlineMeshDevice(new DeviceManagerEntry.Callback<List<OnlineDevice>>() {
            @Override
            public void onSuccess(List<OnlineDevice> forParseTopoList) {
                if (forParseTopoList.size() > 1) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailure() {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Forwards the coverage mode and any failure unchanged.
     */
    public void getWifiCoverageMode(DeviceManagerEntry.Callback<WifiCoverageMode> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getWifiCoverageMode(new DeviceManagerEntry.Callback<WifiCoverageMode>() {
            @Override
            public void onSuccess(WifiCoverageMode info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * 获得在线无线设备数量
     */
    public int getCurrentDevices() {
        // Counts entries whose access type is WIRELESS_DEVICE. A null list gives 0.
        List<ClientDeviceInfo> deviceInfoList = AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue();
        int wifiCount = 0;
        if (deviceInfoList != null) {
            for (ClientDeviceInfo device : AppBackend.getInstance(getApplication()).mClientOnlineDeviceList.getValue()) {
                if (device.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                    wifiCount++;
                }
            }
        }
        return wifiCount;
    }

    /**
     * Returns null when the AP list is missing or empty, or when no entry matches.
     */
    public BackendAccessPointInfo getHostWifi24gAp() {
        List<BackendAccessPointInfo> wifiApList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        if (wifiApList == null || wifiApList.isEmpty()) {
            ZLog.d(TAG, "getHostWifi24gAp wifiApList size return null");
            return null;
        }
        ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
        // In remote mode the first entry is taken if it is a host AP, whatever its chip index. If
        // it is not a host, the search falls through to the general loop below.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && wifiApList.size() > 0 && wifiApList.get(0) != null && wifiApList.get(0).mIsHost) {
            return wifiApList.get(0);
        }
        for (BackendAccessPointInfo apInfo : wifiApList) {
            ZLog.d(TAG, "getHostWifi24gAp ap. list = " + apInfo);
            // Otherwise the first host AP on chip index 0 in list order is returned.
            if (apInfo != null && apInfo.mIsHost && apInfo.mChipIndex == 0) {
                return apInfo;
            }
        }
        return null;
    }

    /**
     * 获取主AP
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        // Returns null for a missing or empty AP list. Otherwise it returns a new list of the host
        // APs in their original order, which can be empty.
        List<BackendAccessPointInfo> wifiApList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        if (wifiApList == null || wifiApList.isEmpty()) {
            return null;
        }
        List<BackendAccessPointInfo> hosList = new ArrayList<>();
        for (BackendAccessPointInfo ap : wifiApList) {
            if (ap.mIsHost) {
                hosList.add(ap);
            }
        }
        return hosList;
    }

    /*
    当前设备最大连接数量
     */
    public int getMaxConnectionNum() { //主wifi为主AP，2.4G为主Wifi
        List<BackendAccessPointInfo> wifiApList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        if (wifiApList == null || wifiApList.isEmpty()) {
            return 0;
        }
        // Returns the limit of the first host AP on chip index 0. A result of 0 comes both from a
        // missing list and from having no such AP.
        for (BackendAccessPointInfo apInfo : wifiApList) {
            if (apInfo.mIsHost && apInfo.mChipIndex == 0) {
                return apInfo.mMaxConnectedCount;
            }
        }
        return 0;
    }



    /*
    获取 wanlink 状态
     */
    public void getWanLanStatus(DeviceManagerEntry.Callback<WanLinkStatusBean> callback) {
        // Forwards the WAN link status and any failure unchanged.
        DeviceManagerEntry.getInstance(getApplication()).getWanLinkStatus(new DeviceManagerEntry.Callback<WanLinkStatusBean>() {
            @Override
            public void onSuccess(WanLinkStatusBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure() {
                callback.onFailure();

            }
        });
    }

    /**
     * 获取休眠信息
     */
    public void getTimeInfo(DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo> callback) {

        // Passes the caller's callback straight through, so both outcomes reach the caller
        // directly.
        DeviceManagerEntry.getInstance(getApplication()).getWakeupAndSleepTime(callback);
    }
}
