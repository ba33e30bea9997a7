/*
 * Maps each router operation to one BaseManager call. Reads pass queryKey(name) and the bean class
 * the answer is parsed into. Commands pass goformId(name), the answer class and trailing
 * name/value pairs. Both hand the parsed answer to the caller's CallbackInterface. List reads pass
 * the element class and repeat the key as the third argument, and the callback receives a List.
 * SIM PIN/PUK commands go through simCommand, which reads the SIM status after the command. The
 * single instance also caches the router's web configuration, refreshed by
 * doGetWebConfigForDeviceChange and read by getWebConfigValue, and records whether init or deinit
 * was called last.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.ChildGroupListBean;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.GuestWiFiLeftTimeBean;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.InitialSetupFlagBean;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.LedBean;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.RDInfoBean;
import com.talletia.ztelink.bean.device.SignalRecordInfo;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.device.WiFiModuleSwitchBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.device.WifiSpeedStatus;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.IndicatorCustom;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import java.util.List;

/**
 * The SDK's manager of the router itself: login, its device and client information, parental control, signal records, mesh. Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class DeviceManager extends BaseManager {
    /**
     * Lazily created single instance; the web-config cache and the init flag further down live on
     * it, so every caller of getInstance shares them.
     */
    private static DeviceManager sInstance;

    /**
     * Synchronized, so two threads making the first call together still create only one instance;
     * every later call returns that same object.
     */
    public static synchronized DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    /**
     * Every command call in this class passes null as the third argument, the slot that list reads
     * fill with their key; logout sends no parameters, so nothing follows the callback.
     */
    public void logout(CallbackInterface<Result> callback) {
        command(goformId("logout"), Result.class, null, callback);
    }

    /**
     * A plain read: the answer is parsed as a Boolean and no name/value pairs follow the callback.
     */
    public void getBatteryEnableState(CallbackInterface<Boolean> callback) {
        query(queryKey("getBatteryEnableState"), Boolean.class, null, callback);
    }

    /**
     * The trailing arguments alternate name then value, so enable=true goes out as the single pair
     * ("enable", true).
     */
    public void setBatteryEnableState(boolean enable, CallbackInterface<Result> callback) {
        command(goformId("setBatteryEnableState"), Result.class, null, callback, "enable", enable);
    }

    /**
     * Same shape as the battery pair above: a Boolean read, and a setter that sends one "enable"
     * pair.
     */
    public void getBodyLightSetting(CallbackInterface<Boolean> callback) {
        query(queryKey("getBodyLightSetting"), Boolean.class, null, callback);
    }

    public void setBodyLightSetting(boolean enable, CallbackInterface<Result> callback) {
        command(goformId("setBodyLightSetting"), Result.class, null, callback, "enable", enable);
    }

    /**
     * Two pairs are sent: the client's MAC under "mac" and the whole LimitNetworkInfoBean as one
     * value; updateLimitNetworkInfo sends the same bean but names the address "deviceMac".
     */
    public void addLimitNetworkInfo(String mac, LimitNetworkInfoBean limitNetworkInfoBean, CallbackInterface<Result> callback) {
        command(goformId("addLimitNetworkInfo"), Result.class, null, callback, "mac", mac, "limitNetworkInfoBean", limitNetworkInfoBean);
    }

    /**
     * Four pairs in a fixed order: failCount, useTime (a long), localAccessType and band, each
     * under its own argument name.
     */
    public void addSignalQualityRecord(int failCount, long useTime, String localAccessType, int band, CallbackInterface<Result> callback) {
        command(goformId("addSignalQualityRecord"), Result.class, null, callback, "failCount", failCount, "useTime", useTime, "localAccessType", localAccessType, "band", band);
    }

    /**
     * The address goes under "macAddress" here, while removeChildren names its argument "macStr",
     * so the two keys are not interchangeable.
     */
    public void addToChildren(String macAddress, CallbackInterface<Result> callback) {
        command(goformId("addToChildren"), Result.class, null, callback, "macAddress", macAddress);
    }

    /**
     * The record is chosen by the int sent under "index".
     */
    public void deleteSignalQualityRecord(int index, CallbackInterface<Result> callback) {
        command(goformId("deleteSignalQualityRecord"), Result.class, null, callback, "index", index);
    }

    public void cancelSignalQualityDetect(CallbackInterface<Result> callback) {
        command(goformId("cancelSignalQualityDetect"), Result.class, null, callback);
    }

    public void deleteLimitNetworkInfo(String mac, CallbackInterface<Result> callback) {
        command(goformId("deleteLimitNetworkInfo"), Result.class, null, callback, "mac", mac);
    }

    /**
     * Unlike most commands here, the answer is parsed as a Boolean rather than a Result, so the
     * callback gets a plain flag.
     */
    public void deleteOfflineDevice(String mac, CallbackInterface<Boolean> callback) {
        command(goformId("deleteOfflineDevice"), Boolean.class, null, callback, "mac", mac);
    }

    /**
     * A read that still carries a parameter: the "mac" pair selects which client's entry is
     * returned as a BlackUrlBean.
     */
    public void getBlackUrlByMac(String mac, CallbackInterface<BlackUrlBean> callback) {
        query(queryKey("getBlackUrlByMac"), BlackUrlBean.class, null, callback, "mac", mac);
    }

    public void getChildGroupList(CallbackInterface<ChildGroupListBean> callback) {
        query(queryKey("getChildGroupList"), ChildGroupListBean.class, null, callback);
    }

    public void getHostNameList(CallbackInterface<HostNameList> callback) {
        query(queryKey("getHostNameList"), HostNameList.class, null, callback);
    }

    /**
     * The caller's path is sent unchanged as the "path" pair of the read.
     */
    public void getConnectionData(String path, CallbackInterface<DeviceDataConnection> callback) {
        query(queryKey("getConnectionData"), DeviceDataConnection.class, null, callback, "path", path);
    }

    /**
     * Parsed into SignalResult, the same bean class that getSignalQualityProcessInfo uses; only
     * the key differs.
     */
    public void getCurrentSignalQualityDetectResultInfo(CallbackInterface<SignalResult> callback) {
        query(queryKey("getCurrentSignalQualityDetectResultInfo"), SignalResult.class, null, callback);
    }

    /**
     * String reads like this one pass the raw answer to the callback as a String, with no bean
     * parsing.
     */
    public void getDeviceCountryCode(CallbackInterface<String> callback) {
        query(queryKey("getDeviceCountryCode"), String.class, null, callback);
    }

    public void getIduDeviceExtendInfo(CallbackInterface<DeviceExtendInfo> callback) {
        query(queryKey("getIduDeviceExtendInfo"), DeviceExtendInfo.class, null, callback);
    }

    public void getOduDeviceExtendInfo(CallbackInterface<DeviceExtendInfo> callback) {
        query(queryKey("getOduDeviceExtendInfo"), DeviceExtendInfo.class, null, callback);
    }

    public void getIduDeviceBasicInfo(CallbackInterface<DeviceBasicInfo> callback) {
        query(queryKey("getIduDeviceBasicInfo"), DeviceBasicInfo.class, null, callback);
    }

    /**
     * The Http and Https variants and the plain getIduDeviceBasicInfo all parse into
     * DeviceBasicInfo and differ only in the key they pass.
     */
    public void getIduDeviceBasicInfoHttp(CallbackInterface<DeviceBasicInfo> callback) {
        query(queryKey("getIduDeviceBasicInfoHttp"), DeviceBasicInfo.class, null, callback);
    }

    public void getIduDeviceBasicInfoHttps(CallbackInterface<DeviceBasicInfo> callback) {
        query(queryKey("getIduDeviceBasicInfoHttps"), DeviceBasicInfo.class, null, callback);
    }

    public void getOduDeviceBasicInfo(CallbackInterface<DeviceBasicInfo> callback) {
        query(queryKey("getOduDeviceBasicInfo"), DeviceBasicInfo.class, null, callback);
    }

    public void getDeviceBasicInfo(CallbackInterface<DeviceBasicInfo> callback) {
        query(queryKey("getDeviceBasicInfo"), DeviceBasicInfo.class, null, callback);
    }

    public void getDeviceMCC(CallbackInterface<String> callback) {
        query(queryKey("getDeviceMCC"), String.class, null, callback);
    }

    public void getDeviceSerialNumber(CallbackInterface<String> callback) {
        query(queryKey("getDeviceSerialNumber"), String.class, null, callback);
    }

    public void getDeviceTR069Flag(CallbackInterface<String> callback) {
        query(queryKey("getDeviceTR069Flag"), String.class, null, callback);
    }

    public void getDeviceTR069URL(CallbackInterface<String> callback) {
        query(queryKey("getDeviceTR069URL"), String.class, null, callback);
    }

    public void getGuestWiFiLeftTime(CallbackInterface<GuestWiFiLeftTimeBean> callback) {
        query(queryKey("getGuestWiFiLeftTime"), GuestWiFiLeftTimeBean.class, null, callback);
    }

    /**
     * A list read: MeshDevice is the element class, the same key is repeated as the third
     * argument, and the callback receives List<MeshDevice>. The other list reads in this class
     * have the same shape.
     */
    public void getHistoryMeshDevice(CallbackInterface<List<MeshDevice>> callback) {
        query(queryKey("getHistoryMeshDevice"), MeshDevice.class, queryKey("getHistoryMeshDevice"), callback);
    }

    public void getIndicateLightInfo(CallbackInterface<IndicateLightBean> callback) {
        query(queryKey("getIndicateLightInfo"), IndicateLightBean.class, null, callback);
    }

    public void getIndicateLightInfoCustom(CallbackInterface<IndicatorCustom> callback) {
        query(queryKey("getIndicateLightInfoCustom"), IndicatorCustom.class, null, callback);
    }

    public void getIndicateLightInfoOdu(CallbackInterface<String> callback) {
        query(queryKey("getIndicateLightInfoOdu"), String.class, null, callback);
    }

    public void getInitialSetupFlag(CallbackInterface<InitialSetupFlagBean> callback) {
        query(queryKey("getInitialSetupFlag"), InitialSetupFlagBean.class, null, callback);
    }

    public void getLedState(CallbackInterface<LedBean> callback) {
        query(queryKey("getLedState"), LedBean.class, null, callback);
    }

    /**
     * Uses the same "mac" key as addLimitNetworkInfo and deleteLimitNetworkInfo, so one client
     * address selects the entry to read, add or remove.
     */
    public void getLimitNetworkInfo(String mac, CallbackInterface<LimitNetworkInfoBean> callback) {
        query(queryKey("getLimitNetworkInfo"), LimitNetworkInfoBean.class, null, callback, "mac", mac);
    }

    public void getLoginStatus(CallbackInterface<LoginStatusInfo> callback) {
        query(queryKey("getLoginStatus"), LoginStatusInfo.class, null, callback);
    }

    public void getMeshDeployed(CallbackInterface<MeshDeployedBean> callback) {
        query(queryKey("getMeshDeployed"), MeshDeployedBean.class, null, callback);
    }

    public void getMeshReIndicateLightList(CallbackInterface<List<MeshReIndicateLightData>> callback) {
        // Same list shape as getHistoryMeshDevice; each element is a MeshReIndicateLightData, the
        // type setMeshReIndicateLightInfo sends back one at a time.
        query(queryKey("getMeshReIndicateLightList"), MeshReIndicateLightData.class, queryKey("getMeshReIndicateLightList"), callback);
    }

    public void getOfflineDevicesInfo(CallbackInterface<List<ConnectedDeviceInfo>> callback) {
        query(queryKey("getOfflineDevicesInfo"), ConnectedDeviceInfo.class, queryKey("getOfflineDevicesInfo"), callback);
    }

    public void getOnlineMeshDevice(CallbackInterface<List<OnlineDevice>> callback) {
        query(queryKey("getOnlineMeshDevice"), OnlineDevice.class, queryKey("getOnlineMeshDevice"), callback);
    }

    public void getPPPoEMoveData(CallbackInterface<PPPoEMoveData> callback) {
        query(queryKey("getPPPoEMoveData"), PPPoEMoveData.class, null, callback);
    }

    public void getPPPoEMoveStatus(CallbackInterface<PPPoEMoveStatusBean> callback) {
        query(queryKey("getPPPoEMoveStatus"), PPPoEMoveStatusBean.class, null, callback);
    }

    public void getRDInfo(CallbackInterface<RDInfoBean> callback) {
        query(queryKey("getRDInfo"), RDInfoBean.class, null, callback);
    }

    public void getDeviceExtendInfo(CallbackInterface<DeviceExtendInfo> callback) {
        query(queryKey("getDeviceExtendInfo"), DeviceExtendInfo.class, null, callback);
    }

    public void getSignalQualityProcessInfo(CallbackInterface<SignalResult> callback) {
        query(queryKey("getSignalQualityProcessInfo"), SignalResult.class, null, callback);
    }

    public void getSignalQualityRecordInfo(CallbackInterface<SignalRecordInfo> callback) {
        query(queryKey("getSignalQualityRecordInfo"), SignalRecordInfo.class, null, callback);
    }

    public void getSimCardStatus(CallbackInterface<SimCardStatus> callback) {
        query(queryKey("getSimCardStatus"), SimCardStatus.class, null, callback);
    }

    public void getTR069UserImproveFlag(CallbackInterface<String> callback) {
        query(queryKey("getTR069UserImproveFlag"), String.class, null, callback);
    }

    public void getTopoDataOfMeshedDevices(CallbackInterface<List<TopoDevice>> callback) {
        query(queryKey("getTopoDataOfMeshedDevices"), TopoDevice.class, queryKey("getTopoDataOfMeshedDevices"), callback);
    }

    public void getWiFiModuleSwitch(CallbackInterface<WiFiModuleSwitchBean> callback) {
        query(queryKey("getWiFiModuleSwitch"), WiFiModuleSwitchBean.class, null, callback);
    }

    public void getWifiMoveData(CallbackInterface<WifiMoveData> callback) {
        query(queryKey("getWifiMoveData"), WifiMoveData.class, null, callback);
    }

    public void getWifiMoveStatus(CallbackInterface<WifiMoveStatusBean> callback) {
        query(queryKey("getWifiMoveStatus"), WifiMoveStatusBean.class, null, callback);
    }

    public void getWifiSpeed(CallbackInterface<WifiSpeedStatus> callback) {
        query(queryKey("getWifiSpeed"), WifiSpeedStatus.class, null, callback);
    }

    /**
     * The password is not transformed here; it is sent as the "passWord" value, and the answer is
     * parsed into LoginResult.
     */
    public void login(String passWord, CallbackInterface<LoginResult> callback) {
        command(goformId("login"), LoginResult.class, null, callback, "passWord", passWord);
    }

    /**
     * Same as login, with a "userName" pair sent ahead of the password.
     */
    public void loginWithUserName(String userName, String passWord, CallbackInterface<LoginResult> callback) {
        command(goformId("loginWithUserName"), LoginResult.class, null, callback, "userName", userName, "passWord", passWord);
    }

    /**
     * The immediately flag travels as a third pair after the old and new passwords.
     */
    public void modifyLoginPassword(String oldPassword, String newPassword, boolean immediately, CallbackInterface<Result> callback) {
        command(goformId("modifyLoginPassword"), Result.class, null, callback, "oldPassword", oldPassword, "newPassword", newPassword, "immediately", immediately);
    }

    /**
     * Goes through simCommand, so the callback gets a SimCardStatus read after the change rather
     * than the command's own Result.
     */
    public void modifyPin(String oldPin, String newPin, CallbackInterface<SimCardStatus> callback) {
        simCommand(goformId("modifyPin"), callback, "oldPin", oldPin, "newPin", newPin);
    }

    public void openCommonWifiSetting(boolean ssidMulticastEnable, boolean enable, CallbackInterface<Result> callback) {
        command(goformId("openCommonWifiSetting"), Result.class, null, callback, "ssidMulticastEnable", ssidMulticastEnable, "enable", enable);
    }

    /**
     * The key is "macStr" here, not "macAddress" as in addToChildren.
     */
    public void removeChildren(String macStr, CallbackInterface<Result> callback) {
        command(goformId("removeChildren"), Result.class, null, callback, "macStr", macStr);
    }

    public void removeMeshDevice(RemoveMeshDeviceParam removeMeshDeviceParam, CallbackInterface<Result> callback) {
        command(goformId("removeMeshDevice"), Result.class, null, callback, "removeMeshDeviceParam", removeMeshDeviceParam);
    }

    /**
     * Sent with query rather than command: the parameter bean is the "searchMeshDeviceParam" pair
     * and the answer is parsed as a Result.
     */
    public void searchMeshDevice(SearchMeshDeviceParam searchMeshDeviceParam, CallbackInterface<Result> callback) {
        query(queryKey("searchMeshDevice"), Result.class, null, callback, "searchMeshDeviceParam", searchMeshDeviceParam);
    }

    /**
     * Two string pairs, mac then hostName; the answer is a Boolean flag.
     */
    public void setBlackUrlByMac(String mac, String hostName, CallbackInterface<Boolean> callback) {
        command(goformId("setBlackUrlByMac"), Boolean.class, null, callback, "mac", mac, "hostName", hostName);
    }

    public void setConnectionData(String userName, String password, CallbackInterface<Boolean> callback) {
        command(goformId("setConnectionData"), Boolean.class, null, callback, "userName", userName, "password", password);
    }

    /**
     * The argument is sent under "oldIpv6" exactly as passed; setWifi5 below does the same with
     * "oldWifi5".
     */
    public void setIpv6(String oldIpv6, CallbackInterface<Boolean> callback) {
        command(goformId("setIpv6"), Boolean.class, null, callback, "oldIpv6", oldIpv6);
    }

    public void setWifi5(String oldWifi5, CallbackInterface<Boolean> callback) {
        command(goformId("setWifi5"), Boolean.class, null, callback, "oldWifi5", oldWifi5);
    }

    public void setIndicateLightInfoOdu(String indicateLightInfoOdu, CallbackInterface<Result> callback) {
        command(goformId("setIndicateLightInfoOdu"), Result.class, null, callback, "indicateLightInfoOdu", indicateLightInfoOdu);
    }

    public void setDeviceCountryCode(String oldCountryCode, CallbackInterface<Result> callback) {
        command(goformId("setDeviceCountryCode"), Result.class, null, callback, "oldCountryCode", oldCountryCode);
    }

    /**
     * The callback sits before the boolean in this signature; the flag is still sent as a pair
     * under the key "arg2", after the bean.
     */
    public void setIndicateLightInfo(IndicateLightBean indicateLightBean, CallbackInterface<Result> callback, boolean arg2) {
        command(goformId("setIndicateLightInfo"), Result.class, null, callback, "indicateLightBean", indicateLightBean, "arg2", arg2);
    }

    public void setUserImprovement(boolean enable, boolean setDialog, CallbackInterface<Result> callback) {
        command(goformId("setUserImprovement"), Result.class, null, callback, "enable", enable, "setDialog", setDialog);
    }

    public void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReIndicateLightData, CallbackInterface<Result> callback) {
        command(goformId("setMeshReIndicateLightInfo"), Result.class, null, callback, "meshReIndicateLightData", meshReIndicateLightData);
    }

    public void shutDown(CallbackInterface<Result> callback) {
        command(goformId("shutDown"), Result.class, null, callback);
    }

    public void setSipAlg(boolean oldEnable, CallbackInterface<Result> callback) {
        command(goformId("setSipAlg"), Result.class, null, callback, "oldEnable", oldEnable);
    }

    public void startPPPoEMove(CallbackInterface<Boolean> callback) {
        command(goformId("startPPPoEMove"), Boolean.class, null, callback);
    }

    public void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean initialSetupWifiAndWebPasswordBean, CallbackInterface<Result> callback) {
        command(goformId("setWifiAndWebPassword"), Result.class, null, callback, "initialSetupWifiAndWebPasswordBean", initialSetupWifiAndWebPasswordBean);
    }

    public void setWifiGuestTimeDelay(CallbackInterface<Result> callback) {
        command(goformId("setWifiGuestTimeDelay"), Result.class, null, callback);
    }

    /**
     * Two string pairs, wanMode then wanType; the answer is parsed as a Boolean.
     */
    public void setWanMode(String wanMode, String wanType, CallbackInterface<Boolean> callback) {
        command(goformId("setWanMode"), Boolean.class, null, callback, "wanMode", wanMode, "wanType", wanType);
    }

    public void setDeviceTR069Flag(String tr069Flag, CallbackInterface<Result> callback) {
        command(goformId("setDeviceTR069Flag"), Result.class, null, callback, "tr069Flag", tr069Flag);
    }

    public void setDeviceTR069URL(String tr069Url, CallbackInterface<Result> callback) {
        command(goformId("setDeviceTR069URL"), Result.class, null, callback, "tr069Url", tr069Url);
    }

    /**
     * Goes through simCommand: the PIN and the flag are sent under "simPin" and "true_false".
     */
    public void enablePin(String simPin, boolean true_false, CallbackInterface<SimCardStatus> callback) {
        simCommand(goformId("enablePin"), callback, "simPin", simPin, "true_false", true_false);
    }

    /**
     * networkLimitSwitch is a boolean while the rx and tx values are strings, and each is sent
     * under its own name.
     */
    public void setWifiSpeed(boolean networkLimitSwitch, String rxLimitSwitch, String txLimitSwitch, CallbackInterface<Result> callback) {
        command(goformId("setWifiSpeed"), Result.class, null, callback, "networkLimitSwitch", networkLimitSwitch, "rxLimitSwitch", rxLimitSwitch, "txLimitSwitch", txLimitSwitch);
    }

    /** The privacy terms accepted ("1") or not, and the sales notices allowed: the poll's deviceInfo reads them back. */
    public void setPrivacy(String privacyReadFlag, String salesRegisterEnable, CallbackInterface<Boolean> callback) {
        // The pair keys here differ from the argument names: privacyReadFlag goes out as
        // "privacy_read_flag" and salesRegisterEnable under its own snake_case key.
        command(goformId("setPrivacy"), Boolean.class, null, callback, "privacy_read_flag", privacyReadFlag,
                "zte_sales_register_enable", salesRegisterEnable);
    }

    public void startSignalQualityDetect(CallbackInterface<Result> callback) {
        command(goformId("startSignalQualityDetect"), Result.class, null, callback);
    }

    public void startWifiMove(CallbackInterface<Boolean> callback) {
        command(goformId("startWifiMove"), Boolean.class, null, callback);
    }

    /**
     * Three pairs: the access point bean, the WPS mode value and the getPin string; the answer is
     * a Boolean.
     */
    public void startWps(AccessPointInfo accessPointInfo, WpsModeCode wpsModeCode, String getPin, CallbackInterface<Boolean> callback) {
        command(goformId("startWps"), Boolean.class, null, callback, "accessPointInfo", accessPointInfo, "wpsModeCode", wpsModeCode, "getPin", getPin);
    }

    public void unlockPin(String pin, CallbackInterface<SimCardStatus> callback) {
        simCommand(goformId("unlockPin"), callback, "pin", pin);
    }

    /**
     * The PUK is sent first, then the new PIN; like unlockPin, the result arrives through
     * simCommand as a SimCardStatus.
     */
    public void unlockPuk(String puk, String pin, CallbackInterface<SimCardStatus> callback) {
        simCommand(goformId("unlockPuk"), callback, "puk", puk, "pin", pin);
    }

    public void updateLimitNetworkInfo(String deviceMac, LimitNetworkInfoBean limitNetworkInfoBean, CallbackInterface<Result> callback) {
        command(goformId("updateLimitNetworkInfo"), Result.class, null, callback, "deviceMac", deviceMac, "limitNetworkInfoBean", limitNetworkInfoBean);
    }

    /**
     * Both values are strings, sent under keys that keep the argument names "getBodySwitchOpened"
     * and "getmBodyStyle".
     */
    public void setIndicateLightInfoCustom(String getBodySwitchOpened, String getmBodyStyle, CallbackInterface<Result> callback) {
        command(goformId("setIndicateLightInfoCustom"), Result.class, null, callback, "getBodySwitchOpened", getBodySwitchOpened, "getmBodyStyle", getmBodyStyle);
    }

    /**
     * A SIM command: the router answers its result ({"result":...}), and the SIM's status is read
     * after it, with operateSuccess telling whether the router took the command.
     */
    private void simCommand(String goformId, CallbackInterface<SimCardStatus> callback, Object... keyValues) {
        // The caller's callback is not handed to command. An inner callback waits for the
        // command's Result first, so the status read below starts only after the router has
        // answered.
        command(goformId, Result.class, null, new CallbackInterface<Result>() {
            @Override
            public void operateSuccess(Result result) {
                // Reached whenever the command call succeeded, even if the router's Result reports
                // failure. The SIM status is then read, so the caller always receives the status
                // as it stands after the command.
                getSimCardStatus(new CallbackInterface<SimCardStatus>() {
                    @Override
                    public void operateSuccess(SimCardStatus status) {
                        // Folds the command's outcome into the status. A null Result, or one whose
                        // isSuccess() is false, gives false, so a rejected PIN still arrives
                        // through operateSuccess with the flag false; only an accepted command
                        // gives true.
                        status.setOperateSuccess(result != null && result.isSuccess());
                        callback.operateSuccess(status);
                    }

                    @Override
                    public void operateFailure(int errorCode) {
                        // If the status read fails, its error code is passed on and the command's
                        // own Result is not reported.
                        callback.operateFailure(errorCode);
                    }
                });
            }

            @Override
            public void operateFailure(int errorCode) {
                // A failed command skips the status read entirely.
                callback.operateFailure(errorCode);
            }
        }, keyValues);
    }

    /**
     * Cache of the router's web configuration, name to value. A ConcurrentHashMap lets
     * getWebConfigValue read from any thread while the refresh callback writes to it.
     */
    private final java.util.Map<String, String> mWebConfig = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Changed only by the two overrides below, so it shows which of init or deinit was called
     * last.
     */
    private boolean mInited;

    @Override
    public void initManagerForCallback(CallbackInterface<Boolean> callback) {
        // Set before delegating, so isInited reads true from the start of initialisation, whatever
        // the callback later reports.
        mInited = true;
        super.initManagerForCallback(callback);
    }

    @Override
    public void deinitManager() {
        // Cleared before delegating; the web-config cache is left as it is.
        mInited = false;
        super.deinitManager();
    }

    public boolean isInited() {
        return mInited;
    }

    /** Reads the router's web configuration (name -> value) again, for getWebConfigValue. */
    public void doGetWebConfigForDeviceChange() {
        // Uses the literal key "web_config" instead of queryKey(...) and takes the answer as a raw
        // String that must hold a JSON object.
        query("web_config", String.class, null, new CallbackInterface<String>() {
            @Override
            public void operateSuccess(String data) {
                try {
                    org.json.JSONObject config = new org.json.JSONObject(data);
                    java.util.Map<String, String> fresh = new java.util.HashMap<>();
                    // Each top-level key becomes one entry, with its value read through optString.
                    for (java.util.Iterator<String> it = config.keys(); it.hasNext(); ) {
                        String name = it.next();
                        fresh.put(name, config.optString(name));
                    }
                    // Merging then pruning, rather than clearing then filling, means readers never
                    // see an empty map mid-refresh. For example, old {A=1,B=2} and new {A=3,C=4}:
                    // putAll gives {A=3,B=2,C=4}, and retainAll leaves {A=3,C=4}.
                    mWebConfig.putAll(fresh);
                    mWebConfig.keySet().retainAll(fresh.keySet());
                } catch (org.json.JSONException e) {
                    // An answer that does not parse as a JSON object empties the cache, so every
                    // lookup then yields "".
                    mWebConfig.clear();
                }
            }

            // A failed read leaves the previous cache unchanged.
            @Override
            public void operateFailure(int errorCode) {
            }
        });
    }

    /** A value of the web configuration last read, or "" when it holds none. */
    public String getWebConfigValue(String name) {
        // Null from the map means the name was absent or no read has filled the cache yet; both
        // cases return "".
        String value = mWebConfig.get(name);
        return value == null ? "" : value;
    }

    public String getWebApiVersion() {
        // Returns "" until a successful doGetWebConfigForDeviceChange has stored WEB_API_VERSION.
        return getWebConfigValue("WEB_API_VERSION");
    }

    public void rebootDevice() {
        // No callback is passed, so the caller gets no result of this command;
        // restoreFactorySettings below works the same way.
        command(goformId("rebootDevice"), Result.class, null, null);
    }

    public void restoreFactorySettings() {
        command(goformId("restoreFactorySettings"), Result.class, null, null);
    }

    public void setCurrentClient(boolean usesHttp) {
        // Only forwards to the HttpHelper instance; this manager keeps none of these settings, and
        // the two methods below do the same.
        HttpHelper.getInstance().setCurrentClient(usesHttp);
    }

    public void setOduDeviceStatus(boolean isOdu) {
        HttpHelper.getInstance().setOduDeviceStatus(isOdu);
    }

    public void setOduDeviceIpInsteadOfUrl(boolean isIp) {
        HttpHelper.getInstance().setOduDeviceIpInsteadOfUrl(isIp);
    }
}
