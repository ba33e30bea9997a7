/*
 * Wraps the router's mobile data, cable WAN, Wi-Fi-as-WAN and APN operations; each method is a
 * single BaseManager call, and the class keeps no state beyond its instance. Reads pass
 * queryKey(name) and the bean class the answer is parsed into. Commands pass goformId(name), the
 * answer class and the parameters as alternating name/value pairs. Every call puts null in the
 * third slot. Most commands answer with a Result, and connectWifi, setMultiWanMode and
 * startScanWifiList answer with a Boolean.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.ApnConfigExtraParameter;
import com.talletia.ztelink.bean.ppp.ApnProfile;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.CableParameters;
import com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParam;
import com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParamWlan;
import com.talletia.ztelink.bean.ppp.CableParameters.CpeStaticParam;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.bean.ppp.CpeConnectionMode;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataRoamSwitchStatus;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;

/**
 * The SDK's manager of the mobile data connection: dialling, APN profiles, traffic statistics and limits. Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class PppManager extends BaseManager {
    /**
     * Single lazily created instance, returned by getInstance to every caller.
     */
    private static PppManager sInstance;

    /**
     * Synchronized, so two threads making the first call together cannot create two managers.
     */
    public static synchronized PppManager getInstance() {
        if (sInstance == null) {
            sInstance = new PppManager();
        }
        return sInstance;
    }

    public void getPppStatus(CallbackInterface<PppStatus> callback) {
        // The status is parsed straight into PppStatus; the manager keeps no copy of it.
        query(queryKey("getPppStatus"), PppStatus.class, null, callback);
    }

    public void getCpeConnectionMode(CallbackInterface<CpeConnectionMode> callback) {
        query(queryKey("getCpeConnectionMode"), CpeConnectionMode.class, null, callback);
    }

    public void connectWifi(WifiProfileBean wifiProfileBean, CallbackInterface<Boolean> callback) {
        // The whole WifiProfileBean goes as one value under "wifiProfileBean"; the answer is a
        // plain Boolean.
        command(goformId("connectWifi"), Boolean.class, null, callback, "wifiProfileBean", wifiProfileBean);
    }

    public void connect(CallbackInterface<Result> callback) {
        // Sends no parameters; the command name alone selects the action, and disconnect below
        // works the same way.
        command(goformId("connect"), Result.class, null, callback);
    }

    public void disconnect(CallbackInterface<Result> callback) {
        command(goformId("disconnect"), Result.class, null, callback);
    }

    public void getCableDualWlanParamters(CallbackInterface<CableDualWlanParamters> callback) {
        query(queryKey("getCableDualWlanParamters"), CableDualWlanParamters.class, null, callback);
    }

    public void clearTrafficStatisticInfo(CallbackInterface<Result> callback) {
        // No parameters: the command name alone selects the reset, and the answer is a Result.
        command(goformId("clearTrafficStatisticInfo"), Result.class, null, callback);
    }

    public void createApn(APNConfigItem aPNConfigItem, CallbackInterface<Result> callback) {
        // The whole APNConfigItem is one pair value, while deleteApn below names its profile only
        // by an int index.
        command(goformId("createApn"), Result.class, null, callback, "aPNConfigItem", aPNConfigItem);
    }

    public void deleteApn(int deleteApnIndex, CallbackInterface<Result> callback) {
        command(goformId("deleteApn"), Result.class, null, callback, "deleteApnIndex", deleteApnIndex);
    }

    public void getApnProfileInfo(CallbackInterface<ApnProfile> callback) {
        query(queryKey("getApnProfileInfo"), ApnProfile.class, null, callback);
    }

    public void getApnExtraSettings(CallbackInterface<ApnConfigExtraParameter> callback) {
        query(queryKey("getApnExtraSettings"), ApnConfigExtraParameter.class, null, callback);
    }

    public void getCpeCableParameter(CallbackInterface<CableParameters> callback) {
        // Parsed into CableParameters; its nested CpePppoeParam, CpePppoeParamWlan and
        // CpeStaticParam types are what the setCable... and setCpe... commands below take.
        query(queryKey("getCpeCableParameter"), CableParameters.class, null, callback);
    }

    public void getDailyFlowList(CallbackInterface<DailyFlowTrafficInfo> callback) {
        query(queryKey("getDailyFlowList"), DailyFlowTrafficInfo.class, null, callback);
    }

    public void getDataTrafficInfo(CallbackInterface<DataTrafficInfo> callback) {
        query(queryKey("getDataTrafficInfo"), DataTrafficInfo.class, null, callback);
    }

    public void getDataRoamSwitch(CallbackInterface<DataRoamSwitchStatus> callback) {
        query(queryKey("getDataRoamSwitch"), DataRoamSwitchStatus.class, null, callback);
    }

    public void getDialMode(CallbackInterface<ConnectionMode> callback) {
        query(queryKey("getDialMode"), ConnectionMode.class, null, callback);
    }

    public void getMobileDataSwitch(CallbackInterface<SwitchStatus> callback) {
        query(queryKey("getMobileDataSwitch"), SwitchStatus.class, null, callback);
    }

    public void getScanWifiListState(CallbackInterface<ScanWifiStateBean> callback) {
        // This read and readConnectWifiState both parse into ScanWifiStateBean and differ only in
        // their key.
        query(queryKey("getScanWifiListState"), ScanWifiStateBean.class, null, callback);
    }

    public void readConnectWifiState(CallbackInterface<ScanWifiStateBean> callback) {
        query(queryKey("readConnectWifiState"), ScanWifiStateBean.class, null, callback);
    }

    public void readScanWifiListResult(CallbackInterface<ReadWifiListBean> callback) {
        query(queryKey("readScanWifiListResult"), ReadWifiListBean.class, null, callback);
    }

    public void readWifiProfile(CallbackInterface<WifiProfileBean> callback) {
        query(queryKey("readWifiProfile"), WifiProfileBean.class, null, callback);
    }

    public void setManualDefaultApn(int profileId, PdpType pdpType, CallbackInterface<Result> callback) {
        // Two pairs: the int profile id and the PdpType value.
        command(goformId("setManualDefaultApn"), Result.class, null, callback, "profileId", profileId, "pdpType", pdpType);
    }

    public void setAutoDefaultApn(CallbackInterface<Result> callback) {
        // Sends no profile at all, only the command name, unlike setManualDefaultApn above.
        command(goformId("setAutoDefaultApn"), Result.class, null, callback);
    }

    public void setCpeDhcpMode(CallbackInterface<Result> callback) {
        // No parameters, while the PPPoE and static variants below each carry their settings as a
        // single bean.
        command(goformId("setCpeDhcpMode"), Result.class, null, callback);
    }

    public void setCableDualWlanPppoe(CableParameters.CpePppoeParamWlan cpePppoeParamWlan, CallbackInterface<Result> callback) {
        command(goformId("setCableDualWlanPppoe"), Result.class, null, callback, "cpePppoeParamWlan", cpePppoeParamWlan);
    }

    public void setCpePppoeModeAndParameter(CableParameters.CpePppoeParam cpePppoeParam, CallbackInterface<Result> callback) {
        command(goformId("setCpePppoeModeAndParameter"), Result.class, null, callback, "cpePppoeParam", cpePppoeParam);
    }

    public void setCpeStaticModeAndParameter(CableParameters.CpeStaticParam cpeStaticParam, CallbackInterface<Result> callback) {
        command(goformId("setCpeStaticModeAndParameter"), Result.class, null, callback, "cpeStaticParam", cpeStaticParam);
    }

    public void setCpeConnectionMode(CpeMode cpeMode, CallbackInterface<Result> callback) {
        // The CpeMode value is sent as one pair under "cpeMode"; the answer is a Result.
        command(goformId("setCpeConnectionMode"), Result.class, null, callback, "cpeMode", cpeMode);
    }

    public void setTrafficAlertInfo(TrafficAlertInformation trafficAlertInformation, CallbackInterface<Result> callback) {
        command(goformId("setTrafficAlertInfo"), Result.class, null, callback, "trafficAlertInformation", trafficAlertInformation);
    }

    public void setDataUsageInfo(TrafficLimitType trafficLimitType, float trafficLimitSize, float trafficAlertPercent, CallbackInterface<Result> callback) {
        // The two floats are sent as given, with no range check here. For example, size 10 and
        // percent 80 go out as ("trafficLimitSize", 10.0) and ("trafficAlertPercent", 80.0) after
        // the limit type.
        command(goformId("setDataUsageInfo"), Result.class, null, callback, "trafficLimitType", trafficLimitType, "trafficLimitSize", trafficLimitSize, "trafficAlertPercent", trafficAlertPercent);
    }

    public void setDialMode(ConnectionMode connectionMode, CallbackInterface<Result> callback) {
        command(goformId("setDialMode"), Result.class, null, callback, "connectionMode", connectionMode);
    }

    public void setInitBridgeMode(CallbackInterface<Result> callback) {
        command(goformId("setInitBridgeMode"), Result.class, null, callback);
    }

    public void setMultiWanMode(MultiWanSetingBean multiWanSetingBean, CallbackInterface<Boolean> callback) {
        // The answer is parsed as a Boolean rather than a Result.
        command(goformId("setMultiWanMode"), Boolean.class, null, callback, "multiWanSetingBean", multiWanSetingBean);
    }

    public void startScanWifiList(CallbackInterface<Boolean> callback) {
        // Sends no parameters and answers only with a Boolean.
        command(goformId("startScanWifiList"), Boolean.class, null, callback);
    }

    public void setMobileDataSwitch(SwitchStatus status, CallbackInterface<Result> callback) {
        // Both switch setters send a SwitchStatus under the same key "status", so only the command
        // name tells mobile data from roaming.
        command(goformId("setMobileDataSwitch"), Result.class, null, callback, "status", status);
    }

    public void setDataRoamSwitch(SwitchStatus status, CallbackInterface<Result> callback) {
        command(goformId("setDataRoamSwitch"), Result.class, null, callback, "status", status);
    }
}
