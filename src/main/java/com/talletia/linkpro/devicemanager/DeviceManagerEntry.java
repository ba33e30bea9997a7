/*
 * Gives UI code one entry point for reading router data and changing router settings, and hands
 * each request to either a local or a remote device manager. A lazily created singleton holds both
 * managers. Most methods pick a manager on every call through getCurrentDeviceManager, which reads
 * the currently managed device from AppBackend. Other methods are wired to one fixed manager
 * whatever device is selected. Results come back through the caller's Callback, passed along
 * unchanged, except for a few getters that return a String directly. Each routed call may also
 * rewrite the local manager's ODU flag, and routed requests follow the selected device as it
 * changes.
 */
package com.talletia.linkpro.devicemanager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.BoundStatus;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceExtendInfoRemote;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.RealTimeRxTx;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;

import java.util.List;

/**
 * Holds no request logic of its own. Every public method either forwards its arguments to one of
 * the two managers or has an empty body, so networking, parsing and failure reporting happen
 * inside LocalDeviceManager and RemoteDeviceManager.
 */
public class DeviceManagerEntry {

    private static final String TAG = "DeviceManagerEntry";
    /**
     * Shared instance, created by the first getInstance call and returned unchanged by every later
     * call.
     */
    private static DeviceManagerEntry sInstance;
    /**
     * Application context taken from the context passed on the first call, so the static singleton
     * holds the application context rather than the caller's own context object.
     */
    private Context mAppContext;
    /**
     * Serves the local-only methods and also carries the ODU flag, which getCurrentDeviceManager
     * and doGetWebConfigForDeviceChange write before requests go out.
     */
    private LocalDeviceManager mLocalDeviceManager;
    /**
     * Used when the selected device is not a ManagedLocalDevice. It also serves the account-level
     * calls wired to it directly, such as unbinding, bound-device lists and the TR069 detail
     * getters.
     */
    private RemoteDeviceManager mRemoteDeviceManager;

    /**
     * Each manager is fetched once through its own getInstance factory with the application
     * context. The same two references then serve every request made through this facade.
     */
    private DeviceManagerEntry(Context appContext) {
        mAppContext = appContext.getApplicationContext();
        mLocalDeviceManager = LocalDeviceManager.getInstance(mAppContext);
        mRemoteDeviceManager = RemoteDeviceManager.getInstance(mAppContext);
    }

    /**
     * The argument matters only while sInstance is still null. Later calls return the existing
     * instance and ignore their context, so the first caller decides mAppContext and both managers
     * for as long as the class stays loaded.
     */
    public static DeviceManagerEntry getInstance(Context appContext) {
        if (sInstance == null) {
            sInstance = new DeviceManagerEntry(appContext);
        }
        return sInstance;
    }

    // Local manager (with ODU status updated) for local or no device, remote manager otherwise
    private BaseDeviceManager getCurrentDeviceManager() {
        // The selected device is read fresh on every call, so a routed request reaches whichever
        // manager matches the selection at that moment. A get and a later set can therefore go to
        // different managers if the selection changed between them.
        ManagedDevice managedDevice =
                AppBackend.getInstance(mAppContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        // With no device selected, the ODU flag is cleared before the local manager is returned.
        // Requests then run without an ODU state left over from an earlier selection.
        if (managedDevice == null) {
            mLocalDeviceManager.setOduDeviceStatus(false);
            return mLocalDeviceManager;
        }

        // Example: a ManagedLocalDevice with mIsOdu true sets the flag to true, and one with
        // mIsOdu false sets it to false. The local manager is returned either way. The flag is
        // written on every routed call, reads included, before the request is made.
        if (managedDevice instanceof ManagedLocalDevice) {
            if (((ManagedLocalDevice) managedDevice).mIsOdu) {
                mLocalDeviceManager.setOduDeviceStatus(true);
            } else {
                mLocalDeviceManager.setOduDeviceStatus(false);
            }
            return mLocalDeviceManager;
        } else {
            // Any other ManagedDevice type goes to the remote manager. The local manager's ODU
            // flag is not touched here, so it keeps whatever value the last local or empty
            // selection wrote.
            return mRemoteDeviceManager;
        }
    }

    /**
     * Result contract for every callback-taking method in this class: success with a typed result,
     * or failure with no detail. Callbacks are passed along untouched, so a null callback reaches
     * the manager as null.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure();
    }

    /**
     * Variant whose failure reports an int error code, for callers that need to tell failure
     * causes apart.
     */
    public interface ErrorCodeCallback<T> {
        void onSuccess(T result);

        void onFailure(int errorCode);
    }

    /**
     * Always sent to the remote manager, even when a local device is selected, so online state
     * never comes from the local manager through this method.
     */
    public void getOnLineDeviceStatus(@Nullable Callback<DeviceOnLineState> callback) {
        mRemoteDeviceManager.getOnLineDeviceStatus(callback);
    }

    /**
     * Routed per call, so the mesh history comes from whichever manager serves the selected
     * device.
     */
    public void getHistoryMeshDevice(@Nullable Callback<List<MeshDevice>> callback) {
        getCurrentDeviceManager().getHistoryMeshDevice(callback);
    }

    /**
     * Only the manager serving the current selection is told to refresh; the other manager is left
     * as it is.
     */
    public void refreshData() {
        getCurrentDeviceManager().refreshData();
    }

    public void getOduDeviceInfo(@Nullable Callback callback) {

    }

    //mLocalDeviceManager
    public void getIduDeviceInfo(@Nullable Callback callback) {
        // This method and the HTTP and HTTPS variants below call the local manager directly and
        // skip getCurrentDeviceManager, so they neither read nor change the ODU flag. Their
        // callbacks are raw Callback types, so the result type is not checked at compile time
        // here.
        mLocalDeviceManager.getIduDeviceInfo(callback);
    }

    /**
     * Same request as getIduDeviceInfo, but using the local manager's HTTP variant; the method
     * below uses its HTTPS variant.
     */
    public void getIduDeviceInfoHttp(@Nullable Callback callback) {
        mLocalDeviceManager.getIduDeviceInfoHttp(callback);
    }

    public void getIduDeviceInfoHttps(@Nullable Callback callback) {
        mLocalDeviceManager.getIduDeviceInfoHttps(callback);
    }

    /**
     * Local-only and takes no callback, so the caller gets no completion or failure signal from
     * this call.
     */
    public void networkTransferReset() {
        mLocalDeviceManager.networkTransferReset();
    }

    /**
     * The status is passed on as a string without checks here, so the local manager decides which
     * values it accepts; setIpv6 below works the same way.
     */
    public void setWifi5(String status, @Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.setWifi5(status, callback);
    }

    public void setIpv6(String status, @Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.setIpv6(status, callback);
    }

    /**
     * Forwards to the local manager's setInitBridgeMode whatever device is selected.
     */
    public void setInitBirdgeMode(@Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.setInitBridgeMode(callback);
    }

    public void setWanMode(String json, String mainMeshHardwareVersion,
                           @Nullable Callback<Boolean> callback) {
        // The JSON string and the main mesh hardware version are passed on as they are, with no
        // parsing or null check in this layer.
        mLocalDeviceManager.setWanMode(json, mainMeshHardwareVersion, callback);
    }

    public void getLocalLoginInfo(@Nullable Callback callback) {
        // Maps onto the local manager's getLoginInfo with a raw callback, so callers must know the
        // result type the local manager delivers.
        mLocalDeviceManager.getLoginInfo(callback);
    }

    public void openApiVersionOneWifiSetting(BackendAccessPointInfo info,
                                             @Nullable Callback<Boolean> callback) {
        // Forwards to the local manager's switchAccessPoint with the given access point info; it
        // always targets the local manager, not the selected device.
        mLocalDeviceManager.switchAccessPoint(info, callback);
    }

    public void loginWithUserName(@Nullable Callback callback, String userId,
                                  String userName) {
        // The callback comes first and the user id and name follow, and that order is kept in the
        // forwarded call.
        mLocalDeviceManager.loginWithUserName(callback, userId, userName);
    }

    public void setPrivacy(String status, String pinCode,
                           @Nullable Callback<Boolean> callback) {
        // The status and PIN code are handed to the local manager as strings; no validation
        // happens here.
        mLocalDeviceManager.setPrivacy(status, pinCode, callback);
    }

    public void getLocalDeviceInfo(@Nullable Callback callback) {
        // Calls the local manager's getDeviceInfo even when a remote device is selected.
        // getRouterInfo further down is routed per selection instead.
        mLocalDeviceManager.getDeviceInfo(callback);
    }

    public void getHostNameList(@Nullable Callback<HostNameList> callback) {
        // Host names are always read from the local manager, whatever device is selected.
        mLocalDeviceManager.getHostNameList(callback);
    }

    public void getWiFiModuleSwitch(@Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.getWiFiModuleSwitch(callback);
    }

    public void setCurrentClient(boolean isCurrentClient) {
        // Stores a flag on the local manager and returns at once, with no callback to confirm it.
        mLocalDeviceManager.setCurrentClient(isCurrentClient);
    }

    public void setOduDeviceIpInsteadOfUrl(boolean useIp) {
        // Passes the use-IP choice to the local manager. This setting is separate from the ODU
        // flag that getCurrentDeviceManager rewrites on each routed call.
        mLocalDeviceManager.setOduDeviceIpInsteadOfUrl(useIp);
    }

    public void getWanMode(@Nullable Callback<WanModeBean> callback) {
        // From here on, most methods go through getCurrentDeviceManager, so the same call serves a
        // local or a remote device depending on the selection at call time.
        getCurrentDeviceManager().getWanMode(callback);
    }

    public void getWanLinkStatus(@Nullable Callback<WanLinkStatusBean> callback) {
        getCurrentDeviceManager().getWanLinkStatus(callback);
    }

    public void getWifiCoverageMode(@Nullable Callback<WifiCoverageMode> callback) {
        getCurrentDeviceManager().getWifiCoverageMode(callback);
    }

    public void setWifiCoverageMode(WifiCoverageMode coverageMode, String ssid,
                                    @Nullable Callback<Boolean> callback) {
        // The SSID travels with the coverage mode in one call to the selected manager.
        getCurrentDeviceManager().setWifiCoverageMode(coverageMode, ssid, callback);
    }

    public void unbindDevice(String deviceId, boolean needClearWanData,
                             @Nullable Callback<Boolean> callback) {
        // Always sent to the remote manager; needClearWanData is passed through so that manager
        // decides whether WAN data is cleared with the binding.
        mRemoteDeviceManager.unbindDevice(deviceId, needClearWanData, callback);
    }

    public void getRouterInfo(Callback<RouterInfo> callback) {
        // Routed per selection, unlike getLocalDeviceInfo, which always asks the local manager.
        getCurrentDeviceManager().getRouterInfo(callback);
    }

    public void getBondDevicesFromZTEAccount(@Nullable Callback<List<RemoteBondDevice>> callback) {
        // The bound-device list always comes from the remote manager, whatever device is selected.
        mRemoteDeviceManager.getBondDevicesFromZTEAccount(callback);
    }

    public void getDeviceExtendInfoRemote(
            @Nullable Callback<DeviceExtendInfoRemote> callback) {
        // This getter and the real-time traffic getter below are remote-only, so they keep
        // querying the remote manager even while a local device is selected.
        mRemoteDeviceManager.getDeviceExtendInfoRemote(callback);
    }

    public void getRealTimeRxTx(@Nullable Callback<RealTimeRxTx> callback) {
        mRemoteDeviceManager.getRealTimeRxTx(callback);
    }

    public void getRemoteWifiRelatedInfo(@Nullable Callback<RemoteRouterInfo> callback,
                                         boolean isPrimaryAp) {
        // isPrimaryAp comes after the callback and keeps that position in the forwarded call.
        mRemoteDeviceManager.getRemoteWifiRelatedInfo(callback, isPrimaryAp);
    }

    public void getWiFiInfoDetailTr069(@Nullable Callback<RemoteRouterInfo> callback) {
        // The TR069 detail getters from here to getRouterInfoDetailTr069Ext all go to the remote
        // manager without checking the selected device.
        mRemoteDeviceManager.getWiFiInfoDetailTr069(callback);
    }

    public void getRouterInfoDetailTr069(@Nullable Callback<RemoteRouterInfo> callback) {
        mRemoteDeviceManager.getRouterInfoDetailTr069(callback);
    }

    public void getRouterInfoDetailTr069Basic(@Nullable Callback<RemoteRouterInfo> callback, boolean isPrimaryAp) {
        // Basic variant that also takes isPrimaryAp; the Ext variant below takes only a callback.
        mRemoteDeviceManager.getRouterInfoDetailTr069Basic(callback, isPrimaryAp);
    }

    public void getRouterInfoDetailTr069Ext(@Nullable Callback<RemoteRouterInfo> callback) {
        mRemoteDeviceManager.getRouterInfoDetailTr069Ext(callback);
    }

    public void setAccessPointInfo5GAnd24GFixed(int accessPointInfoId,
                                                BackendAccessPointInfo accessPointInfo24G,
                                                BackendAccessPointInfo accessPointInfo5G,
                                                @Nullable Callback<Boolean> callback) {
        // Remote-only variant that takes an access point id. setAccessPointInfo5GAnd24G further
        // down is routed per device instead.
        mRemoteDeviceManager.setAccessPointInfo5GAnd24GFixed(accessPointInfoId, accessPointInfo24G,
                accessPointInfo5G, callback);
    }

    public void getCurrentDeviceBoundStatus(
            String deviceId,
            boolean needClearWanData,
            @Nullable Callback<BoundStatus> callback) {
    }

    public void modifyPin(String oldPin, String newPin,
                          @Nullable Callback<SimStatus> callback) {
        // Success delivers a SimStatus rather than a Boolean, as do setSimPinEnable, unlockPin and
        // unlockPuk further down.
        getCurrentDeviceManager().modifyPin(oldPin, newPin, callback);
    }

    public void getSimStatus(@Nullable Callback<SimStatus> callback) {
        getCurrentDeviceManager().getSimStatus(callback);
    }

    public void getApnProfileInfo(@Nullable Callback<ApnProfileInfo> callback) {
        getCurrentDeviceManager().getApnProfileInfo(callback);
    }

    public void setApnProfileInfo(int profileId, ApnModeType apnMode, PdpType pdpType,
                                  @Nullable Callback<Boolean> callback) {
        // The profile id, APN mode and PDP type are forwarded together as a single request to the
        // selected manager.
        getCurrentDeviceManager().setApnProfileInfo(profileId, apnMode, pdpType, callback);
    }

    public void getApnExtraSettings(@Nullable Callback<ApnConfigExtraParameterInfo> callback) {
        getCurrentDeviceManager().getApnExtraSettings(callback);
    }

    public void createApn(ApnConfigItemInfo apnConfigItemInfo,
                          @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().createApn(apnConfigItemInfo, callback);
    }

    public void deleteApn(int apnId, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().deleteApn(apnId, callback);
    }

    public void deleteSignalQualityRecord(int id, @Nullable Callback<Boolean> callback) {
        // Records are addressed by int id here and in addSignalQualityRecord below, and the
        // selected manager handles them.
        getCurrentDeviceManager().deleteSignalQualityRecord(id, callback);
    }

    public void addSignalQualityRecord(int id, long time, String info, int result,
                                       @Nullable Callback<Boolean> callback) {
        // id, time, info and result are passed unchanged; time is a long, and the selected manager
        // decides its unit.
        getCurrentDeviceManager().addSignalQualityRecord(id, time, info, result, callback);
    }

    public void getSignalQualityRecordInfo(@Nullable Callback<SignalRecord> callback) {
        getCurrentDeviceManager().getSignalQualityRecordInfo(callback);
    }

    public void startSignalQualityDetect(@Nullable Callback<Boolean> callback) {
        // Detection is driven by separate routed calls: start, cancel, and two Integer getters for
        // progress and current result. Each one picks the manager again, so a device switch during
        // a detection sends the later calls to the new manager.
        getCurrentDeviceManager().startSignalQualityDetect(callback);
    }

    public void cancelSignalQualityDetect(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().cancelSignalQualityDetect(callback);
    }

    public void getSignalQualityProcessInfo(@Nullable Callback<Integer> callback) {
        getCurrentDeviceManager().getSignalQualityProcessInfo(callback);
    }

    public void getCurrentSignalQualityDetectResultInfo(@Nullable Callback<Integer> callback) {
        getCurrentDeviceManager().getCurrentSignalQualityDetectResultInfo(callback);
    }

    public void setAccessPointInfo(BackendAccessPointInfo accessPointInfo,
                                   @Nullable Callback<Boolean> callback) {

        // Single access point update; the dual-band version below sends the 2.4G and 5G info
        // together in one call.
        getCurrentDeviceManager().setAccessPointInfo(accessPointInfo, callback);
    }

    public void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo24G,
                                           BackendAccessPointInfo accessPointInfo5G,
                                           @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setAccessPointInfo5GAnd24G(accessPointInfo24G, accessPointInfo5G, callback);
    }

    public void setFilterInfo(ClientMACFilterInfo clientMACFilterInfo,
                              @Nullable Callback<Boolean> callback) {
        // Forwards to setClientMACFilterInfo, the same manager method used by the
        // setClientMACFilterInfo facade method further down, so the two facade names behave the
        // same.
        getCurrentDeviceManager().setClientMACFilterInfo(clientMACFilterInfo, callback);
    }

    public void registerNetwork(String mccMnc, MobileNetworkData.MobileNetworkDataType dataType,
                                @Nullable Callback<Boolean> callback) {
        // The MCC/MNC string and data type pick the network to register on; scanNetwork below
        // supplies the list of candidates.
        getCurrentDeviceManager().registerNetwork(mccMnc, dataType, callback);
    }

    public void scanNetwork(@Nullable Callback<List<MobileNetworkData>> callback) {
        getCurrentDeviceManager().scanNetwork(callback);
    }

    public void meshFotaUpdateByMac(MeshDeviceUpdateParam param, FirmwareUpdateChoice updateChoice,
                                    @Nullable Callback<Boolean> callback) {
        // The mesh node parameters and the firmware update choice go together in one routed
        // request.
        getCurrentDeviceManager().meshFotaUpdateByMac(param, updateChoice, callback);
    }

    public void getLimitNetworkInfo(String mac, @Nullable Callback<LimitNetworkInfo> callback) {
        // This method and the add, update and delete methods below are keyed by client MAC, and
        // each one picks the manager again on its own call.
        getCurrentDeviceManager().getLimitNetworkInfo(mac, callback);
    }

    public void addLimitNetworkInfo(String mac, LimitNetworkInfo info,
                                    @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().addLimitNetworkInfo(mac, info, callback);
    }

    public void updateLimitNetworkInfo(String mac, LimitNetworkInfo info,
                                       @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().updateLimitNetworkInfo(mac, info, callback);
    }

    public void deleteLimitNetworkInfo(String mac, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().deleteLimitNetworkInfo(mac, callback);
    }

    public String getWebConfigValue(String paramName) {
        // Returns synchronously, without a callback, so the value is whatever the selected manager
        // already holds when it is asked.
        return getCurrentDeviceManager().getWebConfigValue(paramName);
    }

    public void getWifiMoveStatus(@Nullable Callback<WifiMoveStatusBean> callback) {
        // This method and the start and data methods below are local-only, so Wi-Fi move works
        // through the local manager even when a remote device is selected.
        mLocalDeviceManager.getWifiMoveStatus(callback);
    }

    public void startWifiMove(@Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.startWifiMove(callback);
    }

    public void getWifiMoveData(@Nullable Callback<WifiMoveData> callback) {
        mLocalDeviceManager.getWifiMoveData(callback);
    }

    public void getConnectionData(String paramName, @Nullable Callback<DeviceDataConnection> callback) {
        // The parameter name picks the connection entry for both this getter and setConnectionData
        // below.
        getCurrentDeviceManager().getConnectionData(paramName, callback);
    }

    public void setConnectionData(String paramName, String setData,
                                  @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setConnectionData(paramName, setData, callback);
    }

    public void connectWifi(WifiProfileBean wifiProfileBean, @Nullable Callback<Boolean> callback) {
        // Wi-Fi scan and connect calls from here to getScanWifiListState are each routed on their
        // own call, so a scan started on one manager is read back from whichever manager is
        // selected when the result is asked for.
        getCurrentDeviceManager().connectWifi(wifiProfileBean, callback);
    }

    public void startScanWifiList(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().startScanWifiList(callback);
    }

    public void readScanWifiListResult(@Nullable Callback<ReadWifiListBean> callback) {
        getCurrentDeviceManager().readScanWifiListResult(callback);
    }

    public void readConnectWifiState(@Nullable Callback<ScanWifiStateBean> callback) {
        getCurrentDeviceManager().readConnectWifiState(callback);
    }

    public void readWifiProfile(Callback<WifiProfileBean> callback) {
        getCurrentDeviceManager().readWifiProfile(callback);
    }

    public void getScanWifiListState(@Nullable Callback<ScanWifiStateBean> callback) {
        getCurrentDeviceManager().getScanWifiListState(callback);
    }

    public void wifiManualOptimize(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().wifiManualOptimize(callback);
    }

    public void getCableParameters(@Nullable Callback<CableParameters> callback) {
        // The cable getter and the mode setters below (connection mode, PPPoE, static, DHCP) all
        // go to the selected manager.
        getCurrentDeviceManager().getCableParameters(callback);
    }

    public void setCpeConnectionMode(RouterRunningStateInfo.WanMode cpeConnectionMode,
                                     @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setCpeConnectionMode(cpeConnectionMode, callback);
    }

    public void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam cableParams,
                                              @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setCablePppoeModeAndParameter(cableParams, callback);
    }

    public void setCableStaticModeAndParameter(CableParameters.CableStaticParam cableStaticParams,
                                               @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setCableStaticModeAndParameter(cableStaticParams, callback);
    }

    public void setCableDHCPMode(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setCableDHCPMode(callback);
    }

    public void setBlackUrlByMac(String mac, String url, @Nullable Callback<Boolean> callback) {
        // Blocked URLs are set and read per client MAC through the selected manager.
        getCurrentDeviceManager().setBlackUrlByMac(mac, url, callback);
    }

    public void getBlackUrlByMac(String mac, @Nullable Callback<BlackUrlBean> callback) {
        getCurrentDeviceManager().getBlackUrlByMac(mac, callback);
    }

    public void getChildGroupList(@Nullable Callback<ChildGroupListInfo> callback) {
        getCurrentDeviceManager().getChildGroupList(callback);
    }

    public void setDataPlanInfo(DataPlanSettings dataPlanSettings,
                                @Nullable Callback<Boolean> callback) {
        // Sends settings without an id; the Fixed variant below also passes the id of the data
        // plan to change.
        getCurrentDeviceManager().setDataPlanInfo(dataPlanSettings, callback);
    }

    public void setDataPlanInfoFixed(int dataPlanId, DataPlanSettings newDataPlanSettings,
                                     @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDataPlanInfoFixed(
                dataPlanId, newDataPlanSettings, callback);
    }

    public void getDataPlanInfo(@Nullable Callback<DataPlanInfo> callback) {
        getCurrentDeviceManager().getDataPlanInfo(callback);
    }

    public void connectNetwork(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().connectNetwork(callback);
    }

    public void disConnectNetwork(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().disConnectNetwork(callback);
    }

    public void clearDataUsageInfo(
            @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().clearDataUsageInfo(callback);
    }

    public void setWifiGuestTimeDelay(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setWifiGuestTimeDelay(callback);
    }

    public void getAccessPointInfoList(@Nullable Callback<List<BackendAccessPointInfo>> callback) {
        getCurrentDeviceManager().getAccessPointInfoList(callback);
    }

    public void getClientDeviceAccessedTimeSpan(
            @Nullable Callback<List<ClientDeviceConnectionInfo>> callback) {
        // Forwards to getClientDeviceConnectionInfo, so the connection info list is what this
        // method delivers.
        getCurrentDeviceManager().getClientDeviceConnectionInfo(callback);
    }

    public void openCommonWifiSetting(@Nullable Callback<Boolean> callback, boolean enable2Gwifi, boolean enable5Gwifi) {
        // Moves the callback from first to last place when forwarding. openWifiSetting below keeps
        // the callback first.
        getCurrentDeviceManager().openCommonWifiSetting(enable2Gwifi, enable5Gwifi, callback);
    }

    public void openWifiSetting(@Nullable Callback<Boolean> callback, boolean enable2Gwifi, boolean enable5Gwifi) {
        getCurrentDeviceManager().openWifiSetting(callback, enable2Gwifi, enable5Gwifi);
    }

    public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType dataUsageLimitType,
                                 float perMonthDataUsageLimit, float dataUsageLimitNotification,
                                 @Nullable Callback<Boolean> callback) {
        // The limit type and the two float amounts are passed on as they are, and the selected
        // manager decides their units.
        getCurrentDeviceManager().setDataUsageInfo(dataUsageLimitType, perMonthDataUsageLimit,
                dataUsageLimitNotification, callback);
    }

    public void getClientDeviceList(@Nullable Callback<List<ClientDeviceInfo>> callback) {
        // This general list and the wireless-only and wired-only variants below each call the
        // selected manager separately.
        getCurrentDeviceManager().getClientDeviceList(callback);
    }

    public void getClientDeviceListWirelessDevice(
            @Nullable Callback<List<ClientDeviceInfo>> callback) {
        getCurrentDeviceManager().getClientDeviceListWirelessDevice(callback);
    }

    public void getClientDeviceListWiredDevice(
            @Nullable Callback<List<ClientDeviceInfo>> callback) {
        getCurrentDeviceManager().getClientDeviceListWiredDevice(callback);
    }

    public void setSleepTime(int sleepTime, @Nullable Callback<Result> callback) {
        // Success delivers a Result object rather than a Boolean, unlike most setters here.
        getCurrentDeviceManager().setSleepTime(sleepTime, callback);
    }

    public void getSleepTime(@Nullable Callback<Integer> callback) {
        getCurrentDeviceManager().getSleepTime(callback);
    }

    public void getUpdatePackageInfo(@Nullable Callback<UpdatePackageInfo> callback) {
        getCurrentDeviceManager().getUpdatePackageInfo(callback);
    }

    public void restoreFactorySettings() {
        // This method and rebootDevice below take no callback, so the caller gets no success or
        // failure report. shutDown further down does take one.
        getCurrentDeviceManager().restoreFactorySettings();
    }

    public void rebootDevice() {
        getCurrentDeviceManager().rebootDevice();
    }

    public void setSimPinEnable(String pin, boolean enable,
                                @Nullable Callback<SimStatus> callback) {
        getCurrentDeviceManager().setSimPinEnable(pin, enable, callback);
    }

    public void unlockPin(String pin, @Nullable Callback<SimStatus> callback) {
        getCurrentDeviceManager().unlockPin(pin, callback);
    }

    public void unlockPuk(String puk, String newPin, @Nullable Callback<SimStatus> callback) {
        getCurrentDeviceManager().unlockPuk(puk, newPin, callback);
    }

    public void modifyLoginPassword(String oldPassword, String newPassword, boolean skipCheck,
                                    @Nullable Callback<Boolean> callback) {
        // skipCheck is forwarded alongside the old and new passwords, so the selected manager
        // decides whether the old password is checked.
        getCurrentDeviceManager().modifyLoginPassword(oldPassword, newPassword, skipCheck, callback);
    }

    public void setSipAlg(boolean enable, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setSipAlg(enable, callback);
    }

    public void getGuestApLimitationInfo(@Nullable Callback<GuestApLimitationInfo> callback) {
        getCurrentDeviceManager().getGuestApLimitationInfo(callback);
    }

    public void setGuestApLimitationInfo(GuestApLimitationInfo guestApLimitationInfo,
                                         @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setGuestApLimitationInfo(guestApLimitationInfo, callback);
    }

    public void setMaxConnectionNum(int maxConnectedClientNum,
                                    int maxConnectedClientNumPerAP,
                                    boolean saveToFlash, @Nullable Callback<Boolean> callback) {
        // The total and per-AP limits are sent together, and saveToFlash is passed through
        // unchanged.
        getCurrentDeviceManager().setMaxConnectionNum(maxConnectedClientNum,
                maxConnectedClientNumPerAP, saveToFlash, callback);
    }

    public void findMeshDevice(SearchMeshDeviceParam param,
                               @Nullable Callback<Boolean> callback) {
        // Forwards to the manager's searchMeshDevice under the name findMeshDevice.
        getCurrentDeviceManager().searchMeshDevice(param, callback);
    }

    public void getOnlineMeshDevice(@Nullable Callback<List<OnlineDevice>> callback) {
        getCurrentDeviceManager().getOnlineMeshDevice(callback);
    }

    public void removeMeshDevice(RemoveMeshDeviceParam removeMeshDeviceParam,
                                 @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().removeMeshDevice(removeMeshDeviceParam, callback);
    }

    public void selectMeshedUpdateOperation(FirmwareUpdateChoice
                                                    firmwareUpdateChoice,
                                            @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().selectMeshedUpdateOperation(firmwareUpdateChoice, callback);
    }

    public void setNfcOpenMode(boolean nfcOpenMode, int writeMode,
                               @Nullable Callback<Boolean> callback) {
        // The open mode and write mode are passed on as they are to the selected manager.
        getCurrentDeviceManager().setNfcOpenMode(nfcOpenMode, writeMode, callback);
    }

    public void getMeshFotaInfoBegin(
            @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getMeshFotaInfoBegin(callback);
    }

    public void scanWifiChannel(int band,
                                @Nullable Callback<List<ApChannelInfo>> callback) {
        // The band is an int passed unchanged; the selected manager returns one ApChannelInfo list
        // for that band.
        getCurrentDeviceManager().scanWifiChannel(band, callback);
    }

    public void getTopoDataOfMeshedDevices(@Nullable Callback<List<TopoDevice>> callback) {
        getCurrentDeviceManager().getTopoDataOfMeshedDevices(callback);
    }

    public void setAutoUpdate(AutoUpdateParams autoUpdateParams,
                              @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setAutoUpdate(autoUpdateParams, callback);
    }

    public void getAutoUpdateSetting(@Nullable Callback<AutoUpdateParams> callback) {
        getCurrentDeviceManager().getAutoUpdateSetting(callback);
    }

    public void setIndicateLightInfo(IndicateLightInfo indicateLightInfo,
                                     @Nullable Callback<Boolean> callback, boolean isFactory) {
        // isFactory comes after the callback and keeps that position in the forwarded call.
        getCurrentDeviceManager().setIndicateLightInfo(indicateLightInfo, callback, isFactory);
    }

    public void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReIndicateLightData, @Nullable Callback<Boolean> callback) {
        // Sets light state for one mesh node; getMeshReIndicateLightList below reads the per-node
        // list.
        getCurrentDeviceManager().setMeshReIndicateLightInfo(meshReIndicateLightData, callback);
    }


    public void getIndicateLightInfo(
            @Nullable Callback<IndicateLightInfo> callback) {
        getCurrentDeviceManager().getIndicateLightInfo(callback);
    }

    public void getMeshReIndicateLightList(@Nullable Callback<List<MeshReIndicateLightData>> callback) {
        getCurrentDeviceManager().getMeshReIndicateLightList(callback);
    }

    public void getDeviceTR069URL(@Nullable Callback<String> callback) {
        // The TR069 URL and flag are read and written as strings through the selected manager.
        getCurrentDeviceManager().getDeviceTR069URL(callback);
    }

    public void setDeviceTR069URL(String url, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDeviceTR069URL(url, callback);
    }

    public void getDeviceTR069Flag(@Nullable Callback<String> callback) {
        getCurrentDeviceManager().getDeviceTR069Flag(callback);
    }

    public void setDeviceTR069Flag(String flag, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDeviceTR069Flag(flag, callback);
    }

    public void getRDInfo(@Nullable Callback<RDInfo> callback) {
        getCurrentDeviceManager().getRDInfo(callback);
    }

    public void getMobileNetworkPreferredMode(@Nullable Callback<String> callback) {
        getCurrentDeviceManager().getMobileNetworkPreferredMode(callback);
    }

    public void setMobileNetworkPreferredMode(String string,
                                              @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setMobileNetworkPreferredMode(string, callback);
    }

    public void localLogin(@Nullable Callback callback, String password) {
        // Routed through getCurrentDeviceManager, so while a remote device is selected this login
        // goes to the remote manager despite the method's name. The callback is a raw Callback.
        getCurrentDeviceManager().login(callback, password);
    }

    public void startMeshWps(WpsParams wpsParams, @Nullable Callback<Boolean> callback) {
        // Always uses the local manager's startWps. startWps below is routed per device and calls
        // openWps instead.
        mLocalDeviceManager.startWps(wpsParams, callback);
    }

    public void startWps(WpsParams wpsParams, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().openWps(wpsParams, callback);
    }

    public void getDataRoamSwitch(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getDataRoamSwitch(callback);
    }

    public void setDataRoamSwitch(boolean enable, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDataRoamSwitch(enable, callback);
    }

    public void getDialMode(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getDialMode(callback);
    }

    public void setDialMode(boolean enable, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDialMode(enable, callback);
    }

    public void setMultiWanMode(MultiWanSetingBean multiWanSetingBean,
                                @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setMultiWanMode(multiWanSetingBean, callback);
    }

    public void openHotspotModuleLbd(@Nullable Callback<Boolean> callback, boolean enable) {
        getCurrentDeviceManager().openHotspotModuleLbd(callback, enable);
    }

    public void getAutoOptimizeWifiChannelStatus(
            @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getAutoOptimizeWifiChannelStatus(callback);
    }

    public void setAutoOptimizeWifiChannelStatus(boolean enable,
                                                 @Nullable Callback<Result> callback) {
        // Success delivers a Result object, as does optimizeWifiChannelAutomatically below.
        getCurrentDeviceManager().setAutoOptimizeWifiChannelStatus(enable, callback);
    }

    public void optimizeWifiChannelAutomatically(int channel, @Nullable Callback<Result> callback) {
        getCurrentDeviceManager().optimizeWifiChannelAutomatically(channel, callback);
    }

    public void getMobileDataSwitch(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getMobileDataSwitch(callback);
    }

    public void setMobileDataSwitch(boolean enable, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setMobileDataSwitch(enable, callback);
    }

    public void getWpsStatus(@Nullable Callback<WpsStatus> callback) {
        getCurrentDeviceManager().getWpsStatus(callback);
    }

    public void getRestartAndRestartTimeInfo(@Nullable Callback<RestartAndRestartTimeInfo> callback) {
        getCurrentDeviceManager().getRestartAndRestartTimeInfo(callback);

    }

    public void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo restartAndRestartTimeInfo,
                                             @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setRestartAndRestartTimeInfo(restartAndRestartTimeInfo, callback);
    }

    public void setWifiSpeed(boolean noLimitationEnable, String upLimitation, String downLimitation,
                             @Nullable Callback<Boolean> callback) {
        // The up and down limits are strings passed through without parsing; noLimitationEnable is
        // sent alongside them.
        getCurrentDeviceManager().setWifiSpeed(noLimitationEnable, upLimitation, downLimitation, callback);
    }

    public void getWifiSpeed(@Nullable Callback<WifiSpeedInfo> callback) {
        getCurrentDeviceManager().getWifiSpeed(callback);
    }

    public void getGuestWiFiLeftTime(@Nullable Callback<GuestWiFiLeftTimeInfo> callback) {
        getCurrentDeviceManager().getGuestWiFiLeftTime(callback);
    }

    public void setIndicateLightInfoCustom(IndicateLightInfoCustom indicateLightInfoCustom,
                                           @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setIndicateLightInfoCustom(indicateLightInfoCustom, callback);
    }

    public void getIndicateLightInfoCustom(
            @Nullable Callback<IndicateLightInfoCustom> callback) {
        getCurrentDeviceManager().getIndicateLightInfoCustom(callback);
    }

    public void getIndicateLightInfoOdu(
            @Nullable Callback<String> callback) {
        getCurrentDeviceManager().getIndicateLightInfoOdu(callback);
    }

    public void setIndicateLightInfoOdu(String state,
                                        @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setIndicateLightInfoOdu(state, callback);
    }

    public void savePmfSettings(int selectId, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().savePmfSettings(selectId, callback);
    }

    public void shutDown(@Nullable Callback<Boolean> callback) {
        // Unlike rebootDevice, this method takes a callback for the result.
        getCurrentDeviceManager().shutDown(callback);
    }

    public void getLedState(@Nullable Callback<LedInfo> callback) {
        getCurrentDeviceManager().getLedState(callback);
    }

    public void getMeshDeployed(@Nullable Callback<MeshDeployedBean> callback) {
        getCurrentDeviceManager().getMeshDeployed(callback);
    }

    public void setWakeupAndSleepTime(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo,
                                      @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setWakeupAndSleepTime(wakeupAndSleepTimeInfo, callback);
    }

    public void getWakeupAndSleepTime(@Nullable Callback<WakeupAndSleepTimeInfo> callback) {
        getCurrentDeviceManager().getWakeupAndSleepTime(callback);
    }

    public void getDeviceMCC(@Nullable Callback<String> callback) {
        getCurrentDeviceManager().getDeviceMCC(callback);
    }

    public void addToChildren(String mac, @Nullable Callback<Boolean> callback) {
        // Adding and removing a client from the children group are keyed by MAC and routed per
        // call.
        getCurrentDeviceManager().addToChildren(mac, callback);
    }

    public void removeChildren(String mac, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().removeChildren(mac, callback);
    }


    public void setUpdateOperation(FirmwareUpdateChoice operation,
                                   @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setUpdateOperation(operation, callback);
    }


    public void setChipAdvancedInfo(WifiExtendInfo wifiExtendInfo,
                                    @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setChipAdvancedInfo(wifiExtendInfo, callback);
    }

    public void setGuestAccessPointInfo(BackendAccessPointInfo accessPointInfo, int bandType,
                                        @Nullable Callback<Boolean> callback) {
        // bandType is an int passed unchanged to the selected manager.
        getCurrentDeviceManager().setGuestAccessPointInfo(accessPointInfo, bandType, callback);
    }

    public void getOfflineDeviceList(@Nullable Callback<List<ClientDeviceInfo>> callback) {
        getCurrentDeviceManager().getOfflineDeviceList(callback);
    }

    public void deleteOfflineDevice(String mac, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().deleteOfflineDevice(mac, callback);
    }

    public void setDeviceAlias(String mac, String alias, @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setDeviceAlias(mac, alias, callback);
    }

    public void switchHotspotChip(int disconnectStatus, boolean enableStatus,
                                  @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().switchHotspotChip(disconnectStatus, enableStatus, callback);
    }

    public void getPPPoEMoveStatus(@Nullable Callback<PPPoEMoveStatusBean> callback) {
        // This method and the start and data methods below are local-only, like the Wi-Fi move
        // methods.
        mLocalDeviceManager.getPPPoEMoveStatus(callback);
    }

    public void startPPPoEMove(@Nullable Callback<Boolean> callback) {
        mLocalDeviceManager.startPPPoEMove(callback);
    }

    public void getPPPoEMoveData(@Nullable Callback<PPPoEMoveData> callback) {
        mLocalDeviceManager.getPPPoEMoveData(callback);
    }

    public void getClientMACFilterInfo(@Nullable Callback<ClientMACFilterInfo> callback) {
        // Reads the filter info from the selected manager; it pairs with both
        // setClientMACFilterInfo and setFilterInfo, which write through the same manager method.
        getCurrentDeviceManager().getClientMACFilterInfo(callback);
    }

    public void setClientMACFilterInfo(ClientMACFilterInfo clientMACFilterInfo,
                                       @Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().setClientMACFilterInfo(clientMACFilterInfo, callback);
    }

    public void doGetWebConfigForDeviceChange(boolean isOduDevice) {
        // Takes the ODU flag from the argument instead of the selected device, and writes it
        // before the local manager starts fetching web config. The next routed call may overwrite
        // the flag from the selected device.
        mLocalDeviceManager.setOduDeviceStatus(isOduDevice);
        mLocalDeviceManager.doGetWebConfigForDeviceChange();
    }

    public String getWebApiVersion() {
        // Synchronous like getWebConfigValue: it returns the selected manager's value at once,
        // without a callback.
        return getCurrentDeviceManager().getWebApiVersion();
    }

    public void getInternetWifiSwitchState(@Nullable Callback<Boolean> callback) {
        getCurrentDeviceManager().getInternetWifiSwitchState(callback);
    }

    public void getRouterRunningStateInfo(@Nullable Callback<RouterRunningStateInfo> callback) {
        getCurrentDeviceManager().getRouterRunningStateInfo(callback);
    }

    public void getRouterRunningInfoAndDataInfo(
            @Nullable Callback<RouterRunningStateInfoWithDataInfo> callback) {

    }

    public void getRouterRunningStateInfoAndData(
            @Nullable Callback<RouterRunningStateInfoWithDataInfo> callback) {
        // Delivers running state together with data info as one RouterRunningStateInfoWithDataInfo
        // from the selected manager.
        getCurrentDeviceManager().getRouterRunningStateInfoAndData(callback);
    }

    public void setWifiAndWebPassword(
            InitialSetupWifiAndWebPasswordBean model,
            @Nullable Callback<Boolean> callback) {
        // The initial-setup Wi-Fi and web passwords travel in one bean; getInitialSetupFlag below
        // reads the setup flag through the same routing.
        getCurrentDeviceManager().setWifiAndWebPassword(model, callback);
    }

    public void getInitialSetupFlag(@Nullable Callback<InitialSetupFlagInfo> callback) {
        getCurrentDeviceManager().getInitialSetupFlag(callback);
    }

    public void getDeviceSerialNumber(@Nullable Callback<String> callback) {
        getCurrentDeviceManager().getDeviceSerialNumber(callback);
    }

    public void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting cableParams,
                                      @Nullable Callback<Boolean> callback) {
        // Routed per device, but getCableDualWlanParamters below always reads from the local
        // manager. With a remote device selected, the write and the read therefore reach different
        // managers.
        getCurrentDeviceManager().setCableDualWlanPppoe(cableParams, callback);
    }

    public void getCableDualWlanParamters(@Nullable Callback<CableDualWlanParamters> callback) {
        // Local-only read, whatever device is selected.
        mLocalDeviceManager.getCableDualWlanParamters(callback);
    }


}
