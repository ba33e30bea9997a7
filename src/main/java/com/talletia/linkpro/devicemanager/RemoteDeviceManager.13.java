package com.talletia.linkpro.devicemanager;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;
import java.util.List;

/**
 * Package-private implementation of BaseDeviceManager in which every method returns at once. No
 * argument is read, no request leaves this class, and no DeviceManagerEntry.Callback passed in is
 * ever invoked. A caller that waits for a callback from this class gets neither a result nor an
 * error, so any timeout or fallback has to live on the caller's side.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    /**
     * The password and callback are never dereferenced, so null for either causes no exception
     * here. The same holds for every nullable argument of every method in this class.
     */
    @Override
    public void login(final DeviceManagerEntry.Callback callback, String password) {
    }


    @Override
    public void getDeviceInfo(DeviceManagerEntry.Callback callback) {

    }

    @Override
    public void getRDInfo(DeviceManagerEntry.Callback<RDInfo> callback) {
    }

    @Override
    public void getSimStatus(DeviceManagerEntry.Callback<SimStatus> callback) {
    }

    /**
     * The single argument is not checked or forwarded, so an empty or malformed code produces no
     * failure and no SimStatus callback.
     */
    @Override
    public void unlockPin(String puk, DeviceManagerEntry.Callback<SimStatus> callback) {
    }

    @Override
    public void unlockPuk(String puk, String pin, DeviceManagerEntry.Callback<SimStatus> callback) {
    }

    @Override
    public void modifyLoginPassword(String oldPwd, String newPwd, boolean clearVerifyTimes, DeviceManagerEntry.Callback<Boolean> callback) {
    }



    @Override
    public void modifyPin(String oldPin, String newPin, DeviceManagerEntry.Callback<SimStatus> callback) {
    }

    @Override
    public void setSimPinEnable(String pin, boolean enabled, DeviceManagerEntry.Callback<SimStatus> callback) {
    }

    @Override
    public void setDataRoamSwitch(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setMobileDataSwitch(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void startScanWifiList(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getScanWifiListState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
    }

    /**
     * Takes no callback and returns immediately. It changes no state that a later getter could
     * observe, so calling it before or after any other method makes no difference.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void registerNetwork(String operatorName, MobileNetworkData.MobileNetworkDataType dataType, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void scanNetwork(DeviceManagerEntry.Callback<List<MobileNetworkData>> callback) {
    }

    @Override
    public void getLedState(DeviceManagerEntry.Callback<LedInfo> callback) {
    }

    @Override
    public void getInternetWifiSwitchState(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void switchHotspotChip(int operIndex, boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void readWifiProfile(DeviceManagerEntry.Callback<WifiProfileBean> callback) {
    }

    @Override
    public void openWps(WpsParams wpsParams, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getWpsStatus(DeviceManagerEntry.Callback<WpsStatus> callback) {
    }

    @Override
    public void getWanLinkStatus(DeviceManagerEntry.Callback<WanLinkStatusBean> callback) {
    }

    @Override
    public void getLoginInfo(DeviceManagerEntry.Callback<LoginStatusInfo> Callback) {
    }


    @Override
    public void readConnectWifiState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
    }

    @Override
    public void readScanWifiListResult(DeviceManagerEntry.Callback<ReadWifiListBean> callback) {
    }

    @Override
    public void getTR069UserImproveFlag(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void setUserImprovement(boolean on, boolean popEnable, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getWiFiModuleSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    /**
     * Neither string is parsed, so an unknown wanType or apnMode value is neither rejected nor
     * applied.
     */
    @Override
    public void setWanMode(String wanType, String apnMode, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setNfcOpenMode(boolean isMobileNfc, int simId, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getInitialSetupFlag(DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {

    }


    @Override
    public void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean wifiAndWebPassword, DeviceManagerEntry.Callback<Boolean> callback) {
    }


    @Override
    public void getSignalQualityProcessInfo(DeviceManagerEntry.Callback<Integer> callback) {

    }

    @Override
    public void startSignalQualityDetect(final DeviceManagerEntry.Callback<Boolean> callback) {
    }


    @Override
    public void getCurrentSignalQualityDetectResultInfo(DeviceManagerEntry.Callback<Integer> callback) {

    }


    @Override
    public void getSignalQualityRecordInfo(DeviceManagerEntry.Callback<SignalRecord> callback) {

    }

    @Override
    public void setWifi5(String on, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void getDeviceMCC(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void getDeviceSerialNumber(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void getUpdatePackageInfo(DeviceManagerEntry.Callback<UpdatePackageInfo> callback) {
    }

    /**
     * Marking the callback final has no effect on behaviour, because no inner class or lambda here
     * captures it. The same applies to the final parameters of setUpdateOperation, setAutoUpdate,
     * startSignalQualityDetect and meshFotaUpdateByMac.
     */
    @Override
    public void selectMeshedUpdateOperation(FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setUpdateOperation(FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setAutoUpdate(AutoUpdateParams autoUpdateParams, final DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void getSleepTime(DeviceManagerEntry.Callback<Integer> callback) {
    }

    /**
     * Any int is accepted, including zero and negative values, because the value is neither
     * checked nor stored. A later getSleepTime call therefore never reports it back.
     */
    @Override
    public void setSleepTime(int sleepTime, DeviceManagerEntry.Callback<Result> callback) {
    }

    @Override
    public void setAutoOptimizeWifiChannelStatus(boolean status, DeviceManagerEntry.Callback<Result> callback) {
    }

    @Override
    public void optimizeWifiChannelAutomatically(int wifiBand, DeviceManagerEntry.Callback<Result> callback) {
    }

    @Override
    public void setIpv6(String ipv6, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void scanWifiChannel(int wifiBand, DeviceManagerEntry.Callback<List<ApChannelInfo>> callback) {
    }

    @Override
    public void getDeviceCountryCode(DeviceManagerEntry.Callback<String> callback) {
    }

    /**
     * Declares no members of its own, so a concrete subclass must implement whatever SdkCallback
     * leaves abstract. Because it is a static nested class, an instance holds no reference to an
     * enclosing RemoteDeviceManager and can outlive it.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

    /**
     * The choice argument is not compared with anything and may be null. The same holds for param.
     */
    @Override
    public void meshFotaUpdateByMac(MeshDeviceUpdateParam param, final FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setBlackUrlByMac(String mac, String urlList, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void getDeviceTR069URL(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void getDeviceTR069Flag(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void setDeviceTR069URL(String tr069State, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setDeviceTR069Flag(String tr069State, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setDeviceCountryCode(String countrycode, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getMeshFotaInfoBegin(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void startPPPoEMove(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getPPPoEMoveStatus(DeviceManagerEntry.Callback<PPPoEMoveStatusBean> callback) {

    }

    @Override
    public void getPPPoEMoveData(DeviceManagerEntry.Callback<PPPoEMoveData> callback) {
    }


    @Override
    public void startWifiMove(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getWifiMoveStatus(DeviceManagerEntry.Callback<WifiMoveStatusBean> callback) {
    }

    @Override
    public void getWifiMoveData(DeviceManagerEntry.Callback<WifiMoveData> callback) {
    }

    @Override
    public void getMobileNetworkPreferredMode(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void setMobileNetworkPreferredMode(String preferredMode, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setConnectionData(String connectionName, String connectionData, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getConnectionData(String connectionName, DeviceManagerEntry.Callback<DeviceDataConnection> callback) {
    }

    @Override
    public void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting parameter, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam parameter, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setCableStaticModeAndParameter(CableParameters.CableStaticParam parameter, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setCableDHCPMode(DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void getMeshDeployed(DeviceManagerEntry.Callback<MeshDeployedBean> callback) {
    }

    @Override
    public void getIndicateLightInfoOdu(DeviceManagerEntry.Callback<String> callback) {
    }

    @Override
    public void getIndicateLightInfoCustom(DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback) {
    }

    @Override
    public void setIndicateLightInfoOdu(String on, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setIndicateLightInfoCustom(IndicateLightInfoCustom setParam, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setSipAlg(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setInitBridgeMode(DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void savePmfSettings(int timeout, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getWanMode(DeviceManagerEntry.Callback<WanModeBean> callback) {
    }

    @Override
    public void setMultiWanMode(MultiWanSetingBean multiWanSeting, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setChipAdvancedInfo(WifiExtendInfo set, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setWifiSpeed(boolean isEnable, String speedUpType, String speedDownType, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void getWifiSpeed(DeviceManagerEntry.Callback<WifiSpeedInfo> callback) {
    }

    /**
     * The xml string is not parsed, so malformed content produces no error.
     */
    @Override
    public void setPrivacy(String status, String xml, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setDialMode(boolean isConnectNow, DeviceManagerEntry.Callback<Boolean> callback) {
    }

    @Override
    public void setCpeConnectionMode(RouterRunningStateInfo.WanMode wanMode, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setApnProfileInfo(int profileId, ApnModeType apn, PdpType pdpType, DeviceManagerEntry.Callback<Boolean> callback) {
    }

}
