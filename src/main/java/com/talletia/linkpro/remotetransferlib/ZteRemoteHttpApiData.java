/*
 * Declares the remote calls for mobile data, WAN, APN and traffic settings. Each call takes the
 * account token and the router's unit id first and a handler last, and the handler receives the
 * typed result. All but the last two methods return the RequestHandle of the asynchronous request,
 * which the caller can use to cancel it.
 */
package com.talletia.linkpro.remotetransferlib;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.ppp.CableParameters;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;
import com.talletia.ztelink.reserved.ahal.bean.APNVersion;
import com.talletia.ztelink.reserved.ahal.bean.ApnExtraConfig;
import com.talletia.ztelink.reserved.ahal.bean.ApnItem;
import com.talletia.ztelink.reserved.ahal.bean.ApnSetting;
import com.talletia.ztelink.reserved.ahal.bean.CalibrateUnit;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_get;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_set;
import com.talletia.ztelink.reserved.ahal.bean.CpeOpMode;
import com.talletia.ztelink.reserved.ahal.bean.CpePppoeParams;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.DataRoamSwitch;
import com.talletia.ztelink.reserved.ahal.bean.DataSwitchState;
import com.talletia.ztelink.reserved.ahal.bean.MobileDataSwitch;
import com.talletia.ztelink.reserved.ahal.bean.PPPStatus;
import com.talletia.ztelink.reserved.ahal.bean.TrafficAlertInfo;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.httptransfer.StatusCheckHandler;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The router's mobile data functions as the remote platform reaches them (token and unit id
 * name the account and the router); ZteRemoteHttpApiDataWeb60 carries them out.
 */
public interface ZteRemoteHttpApiData {
    /**
     * These cover the CPE WAN set-up: getCpePppoeParams reads the PPPoE parameters, and the three
     * setters below switch to PPPoE, static or DHCP. The DHCP setter takes no parameters.
     */
    RequestHandle getCpePppoeParams(String token, String unitId, RespHandler<CpePppoeParams> respHandler);

    RequestHandle setCpePppoeModeParamters(String token, String unitId, CableParameters.CpePppoeParam cpePppoeParam, RespHandler<CommonResult> respHandler);

    RequestHandle setCpeStaticMode(String token, String unitId, CableParameters.CpeStaticParam cpeStaticParam, RespHandler<CommonResult> respHandler);

    RequestHandle setCpeDhcpMode(String token, String unitId, RespHandler<CommonResult> respHandler);

    RequestHandle getCalibrateUnit(String token, String unitId, RespHandler<CalibrateUnit> respHandler);

    RequestHandle getCpeOperationMode(String token, String unitId, RespHandler<CpeOpMode> respHandler);

    /**
     * The mode is written as HttpApiData.OPMS_WAN_MODE, but the reader above returns it as a
     * CpeOpMode.
     */
    RequestHandle setCpeOperationMode(String token, String unitId, HttpApiData.OPMS_WAN_MODE operationMode, RespHandler<CommonResult> respHandler);

    /**
     * The switch goes as an int, the limits as strings and the alert percent as a long.
     * DataPlanSettings narrows that percent to an int when it holds it.
     */
    RequestHandle setTrafficAlertInfo(String token, String unitId, int statsEnable, String monthlyLimit, String dataLimit, long alertPercent, int clearDay, boolean autoRenew, RespHandler<CommonResult> handler);

    /**
     * Takes the same arguments as setTrafficAlertInfo, plus a trailing int flag.
     */
    RequestHandle setTrafficAlertInfoFixed(String token, String unitId, int statsEnable, String monthlyLimit, String dataLimit, long alertPercent, int clearDay, boolean autoRenew, RespHandler<CommonResult> handler, int flag);

    /**
     * The date is a string, and nothing here fixes its format.
     */
    RequestHandle clearTrafficAlertInfo(String token, String unitId, String date, RespHandler<CommonResult> handler);

    /**
     * Takes a mode string, a year and the used flow as a long.
     */
    RequestHandle setUsedTrafficInfo(String token, String unitId, String mode, int year, long flow, RespHandler<CommonResult> handler);

    RequestHandle setWifiGuestTimeDelay(String token, String unitId, RespHandler<CommonResult> handler);

    RequestHandle getTrafficAlertInfo(String token, String unitId, RespHandler<TrafficAlertInfo> handler);

    RequestHandle getDataRoamSwitch(String token, String unitId, RespHandler<DataRoamSwitch> handler);

    RequestHandle setDataRoamSwitch(String token, String unitId, SwitchStatus switchStatus, RespHandler<CommonResult> handler);

    /**
     * Takes an int index, the same kind of index that deleteApn and setManualDefaultApn take.
     */
    RequestHandle getApnSettings(String token, String unitId, int currIndex, RespHandler<ApnSetting> respHandler);

    RequestHandle getApnExtraSettings(String token, String unitId, RespHandler<ApnExtraConfig> respHandler);

    /**
     * The OneShot setters take the same arguments as setAutoDefaultApn and setManualDefaultApn
     * below, and the interface does not tell the two pairs apart.
     */
    RequestHandle setAutoDefaultApnOneShot(String token, String unitId, RespHandler<CommonResult> handler);

    RequestHandle setManualDefaultApnOneShot(String token, String unitId, int index, PdpType pdpType, RespHandler<CommonResult> handler);

    /**
     * saveAndSetDefaultAPNOneShot and addOrEditAPN both take a whole ApnItem, while deleteApn
     * takes only its index.
     */
    RequestHandle saveAndSetDefaultAPNOneShot(String token, String unitId, ApnItem item, RespHandler<CommonResult> respHandler);

    RequestHandle deleteApn(String token, String unitId, int index, RespHandler<CommonResult> respHandler);

    RequestHandle addOrEditAPN(String token, String unitId, ApnItem item, RespHandler<CommonResult> respHandler);

    RequestHandle setAutoDefaultApn(String token, String unitId, RespHandler<CommonResult> handler);

    RequestHandle setManualDefaultApn(String token, String unitId, int index, PdpType pdpType, RespHandler<CommonResult> handler);

    RequestHandle getDailyFlowInformation(String token, String unitId, RespHandler<DailyFlowList> handler);

    RequestHandle getAPNVersion(String token, String unitId, RespHandler<APNVersion> handler);

    /**
     * The status comes back as a PPPStatus, the same type that the StatusCheckHandler overloads of
     * connect and disconnect report.
     */
    RequestHandle getPppConnectionStatus(String token, String unitId, RespHandler<PPPStatus> respHandler);

    /**
     * Reading the dial mode and setting it use two different types, ConnectionMode_get and
     * ConnectionMode_set.
     */
    RequestHandle getDialMode(String token, String unitId, RespHandler<ConnectionMode_get> respHandler);

    RequestHandle setDialMode(String token, String unitId, ConnectionMode_set mode_set, RespHandler<CommonResult> respHandler);

    /**
     * There are two switch pairs. The mobile data switch uses SwitchStatus, and the data switch
     * state uses a boxed Integer, so setDataSwitchState can be passed null.
     */
    RequestHandle getMobileDataSwitch(String token, String unitId, RespHandler<MobileDataSwitch> respHandler);

    RequestHandle setMobileDataSwitch(String token, String unitId, SwitchStatus switchStatus, RespHandler<CommonResult> respHandler);

    RequestHandle getDataSwitchState(String token, String unitId, RespHandler<DataSwitchState> respHandler);

    RequestHandle setDataSwitchState(String token, String unitId, Integer state, RespHandler<CommonResult> respHandler);

    RequestHandle readTrafficInformation(String token, String unitId, RespHandler<TrafficInfo> handler);

    /**
     * connect and disconnect are each overloaded. These two take a plain RespHandler of
     * CommonResult, and the next two take a StatusCheckHandler of PPPStatus.
     */
    RequestHandle connect(String token, String unitId, RespHandler<CommonResult> respHandler);

    RequestHandle disconnect(String token, String unitId, RespHandler<CommonResult> respHandler);

    RequestHandle connect(String token, String unitId, StatusCheckHandler<PPPStatus> respHandler);

    RequestHandle disconnect(String token, String unitId, StatusCheckHandler<PPPStatus> respHandler);

    /**
     * Both status checks return nothing, so the handler is the only way results come back.
     * startCheckConnStatus takes no executor, while checkConnState takes a
     * ScheduledExecutorService from the caller.
     */
    void startCheckConnStatus(final String token, final String unitId, final StatusCheckHandler<PPPStatus> handler);

    void checkConnState(final String token, final String unitId, final ScheduledExecutorService executor, final StatusCheckHandler<PPPStatus> handler);
}
