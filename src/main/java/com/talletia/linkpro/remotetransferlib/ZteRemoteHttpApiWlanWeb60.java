/*
 * Builds the requests through which the app reads and changes a router's Wi-Fi, guest access,
 * device list and schedule settings on the remote platform, one public method per function. Every
 * method returns the RequestHandle of the request it starts and passes on the given RespHandler,
 * so results arrive through the handler, not the return value. Getters pass doHttpQuery an empty
 * parameter set. Commands fill a RequestParams with a goformId and their arguments and post it
 * through sendRequest to the set path. Bean arguments become JSON text through one shared Gson;
 * all other arguments become text through String.valueOf.
 */
package com.talletia.linkpro.remotetransferlib;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.reserved.ahal.bean.AccessPointList;
import com.talletia.ztelink.reserved.ahal.bean.ChipAdvancedInfoList;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.ConnectedWirelessDeviceList;
import com.talletia.ztelink.reserved.ahal.bean.DeviceConnectedDurationRemote;
import com.talletia.ztelink.reserved.ahal.bean.GuestLimitation;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.HotSpotCoverage;
import com.talletia.ztelink.reserved.ahal.bean.MacFilterList;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

/**
 * Functions of the router's Wi-Fi (access points, chips, coverage, MAC filter) as the remote platform reaches them: token and unit id name the account and
 * the router. Reads go as goform_get_cmd_process queries of the answer bean's fields,
 * commands as goform_set_cmd_process with a goformId.
 */
public class ZteRemoteHttpApiWlanWeb60 extends AbstractZteRemoteHttpApiBase {
    /**
     * One Gson is shared by every instance and call; it turns each bean argument below into its
     * JSON text, and a null bean into the text null.
     */
    private static final Gson GSON = new Gson();

    /**
     * String.valueOf turns a null macAddress into the text null, so the command is still sent
     * rather than failing here; the MAC goes unchecked in whatever form the caller gives.
     */
    public RequestHandle deleteOfflineDevice(String token, String unitId, String macAddress, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "DELETE_OFFLINE_DEVICE");
        params.add("macAddress", String.valueOf(macAddress));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * All getters from here to getHotSpotCoverage have this same body and differ only in their
     * handler's type, so which answer comes back is not set by any parameter built here.
     */
    public RequestHandle getChipAdvancedInfoList(String token, String unitId, RespHandler<ChipAdvancedInfoList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getAccessPointList(String token, String unitId, RespHandler<AccessPointList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getConnectedDeviceDuration(String token, String unitId, RespHandler<DeviceConnectedDurationRemote> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getHostNameList(String token, String unitId, RespHandler<HostNameList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getCurrentlyAttachedDevicesInfo(String token, String unitId, RespHandler<ConnectedWirelessDeviceList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getMacFilterInfo(String token, String unitId, RespHandler<MacFilterList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getGuestAccessTime(String token, String unitId, RespHandler<GuestLimitation> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * A raw RespHandler, as also in the next two getters, so the compiler ties no answer bean to
     * this call and any handler type is accepted.
     */
    public RequestHandle getOfflineDevicesInfo(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getOnLineDeviceStatus(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * Its setter counterpart, setRestartAndRestartTimeInfo, sends a RetartAndRestartTime bean.
     */
    public RequestHandle getRestartAndRestartTimeInfo(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getWakeUpAndSleepTime(String token, String unitId, RespHandler<WakeupAndSleepTime> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getHotSpotCoverage(String token, String unitId, RespHandler<HotSpotCoverage> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * Both switches are always sent together as the text true or false; there is no way here to
     * change just one.
     */
    public RequestHandle openCommonWifiSetting(String token, String unitId, RespHandler<CommonResult> respHandler, boolean wifiSwitch, boolean wifiExtenderSwitch) {
        RequestParams params = new RequestParams();
        params.add("goformId", "OPEN_COMMON_WIFI_SETTING");
        params.add("wifiSwitch", String.valueOf(wifiSwitch));
        params.add("wifiExtenderSwitch", String.valueOf(wifiExtenderSwitch));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Carries only the goformId; closeHotspotModule differs from it only in that id.
     */
    public RequestHandle openHotspotModule(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "OPEN_HOTSPOT_MODULE");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    public RequestHandle closeHotspotModule(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "CLOSE_HOTSPOT_MODULE");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Sends one true or false per flag under frequencyOneOnOff and frequencyTwoOnOff, both always
     * present.
     */
    public RequestHandle openWifiSetting(String token, String unitId, RespHandler<CommonResult> respHandler, boolean frequencyOneOnOff, boolean frequencyTwoOnOff) {
        RequestParams params = new RequestParams();
        params.add("goformId", "OPEN_WIFI_SETTING");
        params.add("frequencyOneOnOff", String.valueOf(frequencyOneOnOff));
        params.add("frequencyTwoOnOff", String.valueOf(frequencyTwoOnOff));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The whole AccessPointInfo travels as one JSON string in the accessPointInfo field, not as
     * separate form fields; Gson by default leaves fields holding null out of that JSON.
     */
    public RequestHandle saveAccessPointData(String token, String unitId, AccessPointInfo accessPointInfo, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SAVE_ACCESS_POINT_DATA");
        params.add("accessPointInfo", GSON.toJson(accessPointInfo));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The two beans go under accessPointInfo and accessPointInfo2 in argument order, so swapping
     * the arguments swaps which bean lands in which field.
     */
    public RequestHandle saveAccessPointData5GAnd24G(String token, String unitId, AccessPointInfo accessPointInfo, AccessPointInfo accessPointInfo2, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SAVE_ACCESS_POINT_DATA5_GAND24_G");
        params.add("accessPointInfo", GSON.toJson(accessPointInfo));
        params.add("accessPointInfo2", GSON.toJson(accessPointInfo2));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Same two fields as saveAccessPointData5GAnd24G plus index as decimal text, e.g. index 2
     * becomes "2"; the value is not range-checked here.
     */
    public RequestHandle saveAccessPointData5GAnd24GFixed(String token, String unitId, AccessPointInfo accessPointInfo, AccessPointInfo accessPointInfo2, RespHandler<CommonResult> respHandler, int index) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SAVE_ACCESS_POINT_DATA5_GAND24_GFIXED");
        params.add("accessPointInfo", GSON.toJson(accessPointInfo));
        params.add("accessPointInfo2", GSON.toJson(accessPointInfo2));
        params.add("index", String.valueOf(index));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The MacFilterInfo bean goes as one JSON string under macFilterInfo.
     */
    public RequestHandle setMacFilterInfo(String token, String unitId, MacFilterInfo macFilterInfo, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_MAC_FILTER_INFO");
        params.add("macFilterInfo", GSON.toJson(macFilterInfo));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * A null mac or alias is sent as the text null, since String.valueOf never returns null.
     */
    public RequestHandle setCurrentlyConnectedDeviceAlias(String token, String unitId, String mac, String alias, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_CURRENTLY_CONNECTED_DEVICE_ALIAS");
        params.add("mac", String.valueOf(mac));
        params.add("alias", String.valueOf(alias));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * hours goes as decimal text without a range check, so 0 or a negative value such as -1 (sent
     * as "-1") reaches the request unchanged.
     */
    public RequestHandle saveGuestAccessPointData(String token, String unitId, AccessPointInfo accessPointInfo, int hours, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SAVE_GUEST_ACCESS_POINT_DATA");
        params.add("accessPointInfo", GSON.toJson(accessPointInfo));
        params.add("hours", String.valueOf(hours));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The form key is the literal text mGuestAccessExpireSpan, independent of the Java parameter's
     * name; the int goes unchecked, e.g. 24 becomes "24".
     */
    public RequestHandle setGuestAccessTime(String token, String unitId, int mGuestAccessExpireSpan, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_GUEST_ACCESS_TIME");
        params.add("mGuestAccessExpireSpan", String.valueOf(mGuestAccessExpireSpan));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Sends all three values every time, e.g. hostNum 8, guestNum 4 and bOpenTheHost true become
     * "8", "4" and "true".
     */
    public RequestHandle setMaxConnectionNum(String token, String unitId, int hostNum, int guestNum, boolean bOpenTheHost, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_MAX_CONNECTION_NUM");
        params.add("hostNum", String.valueOf(hostNum));
        params.add("guestNum", String.valueOf(guestNum));
        params.add("bOpenTheHost", String.valueOf(bOpenTheHost));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The RetartAndRestartTime bean is sent as JSON under the key timeInfo.
     */
    public RequestHandle setRestartAndRestartTimeInfo(String token, String unitId, RetartAndRestartTime timeInfo, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_RESTART_AND_RESTART_TIME_INFO");
        params.add("timeInfo", GSON.toJson(timeInfo));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Takes the same WakeupAndSleepTime bean type that getWakeUpAndSleepTime's handler is typed
     * with, and sends it as JSON under wakeupAndSleepTime.
     */
    public RequestHandle setWakeUpAndSleepTime(String token, String unitId, WakeupAndSleepTime wakeupAndSleepTime, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_WAKE_UP_AND_SLEEP_TIME");
        params.add("wakeupAndSleepTime", GSON.toJson(wakeupAndSleepTime));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * code is serialized by Gson while bandType goes through String.valueOf, so a null code and a
     * null bandType both arrive as the text null.
     */
    public RequestHandle setHotSpotCoverage(String token, String unitId, HotspotCoverageCode code, String bandType, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_HOT_SPOT_COVERAGE");
        params.add("code", GSON.toJson(code));
        params.add("bandType", String.valueOf(bandType));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }
}
