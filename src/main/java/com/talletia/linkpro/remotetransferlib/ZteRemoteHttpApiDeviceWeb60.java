/*
 * Turns each remote router action into form parameters and passes them to the base class's
 * doHttpQuery or sendRequest. Bean arguments become one JSON string field each through a shared
 * Gson, and scalar arguments become strings. No method checks its arguments or waits for the
 * reply: each returns the request handle at once, and the caller's handler receives the result.
 */
package com.talletia.linkpro.remotetransferlib;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.mesh.MeshCapBindReList;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightList;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.WifiMeshTopoGraphList;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceBindResult;
import com.talletia.ztelink.reserved.ahal.bean.NativeValueStatus;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

/**
 * Functions of the router itself (login state, device and client information, mesh, bindings) as the remote platform reaches them: token and unit id name the account and
 * the router. Reads go as goform_get_cmd_process queries of the answer bean's fields,
 * commands as goform_set_cmd_process with a goformId.
 */
public class ZteRemoteHttpApiDeviceWeb60 extends AbstractZteRemoteHttpApiBase {
    /**
     * A single Gson instance serves every method, and Gson is thread-safe, so concurrent calls can
     * share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Adds no keys of its own, so only the token, the unit id and the handler set it apart from
     * the other reads that send an empty parameter set.
     */
    public RequestHandle getNativeValueStatus(String token, String unitId, RespHandler<NativeValueStatus> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * permissionId is already a String, so String.valueOf only turns null into the text "null".
     * The same holds for the other string arguments wrapped this way.
     */
    public RequestHandle addLimitNetworkInfo(String token, String unitId, String permissionId, LimitNetworkInfoBean limitNetworkInfoBean, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "ADD_LIMIT_NETWORK_INFO");
        params.add("permissionId", String.valueOf(permissionId));
        // The whole rule bean goes as one JSON string field, and a null bean becomes the JSON text
        // null.
        params.add("limitNetworkInfoBean", GSON.toJson(limitNetworkInfoBean));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    public RequestHandle addToChildren(String token, String unitId, String macAddress, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "ADD_TO_CHILDREN");
        params.add("macAddress", String.valueOf(macAddress));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Booleans go as "true" or "false": with isAutoClean true and isRemoteCtrlOn false, the form
     * carries isAutoClean=true and isRemoteCtrlOn=false. deviceUnitId is a form field, separate
     * from the unitId that addresses the request.
     */
    public RequestHandle bindDeviceToZTEAccount(String token, String unitId, String manufactureDate, String remarkName, String deviceModel, boolean isAutoClean, boolean isRemoteCtrlOn, String deviceUnitId, RespHandler<DeviceBindResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "BIND_DEVICE_TO_ZTEACCOUNT");
        params.add("manufactureDate", String.valueOf(manufactureDate));
        params.add("remarkName", String.valueOf(remarkName));
        params.add("deviceModel", String.valueOf(deviceModel));
        params.add("isAutoClean", String.valueOf(isAutoClean));
        params.add("isRemoteCtrlOn", String.valueOf(isRemoteCtrlOn));
        params.add("deviceUnitId", String.valueOf(deviceUnitId));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The limit-network calls each key a rule differently: ruleId here, macAddr in
     * updateLimitNetworkInfo, permissionId in addLimitNetworkInfo and meshId in
     * getLimitNetworkInfo.
     */
    public RequestHandle deleteLimitNetworkInfo(String token, String unitId, String ruleId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "DELETE_LIMIT_NETWORK_INFO");
        params.add("ruleId", String.valueOf(ruleId));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    public RequestHandle getRealTimeStatus(String token, String unitId, RespHandler<RealTimeStatus> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * getMeshCapBindReList and getMeshReIndicateLightList are typed reads, so their handlers have
     * to parse the reply into those list beans.
     */
    public RequestHandle getMeshCapBindReList(String token, String unitId, RespHandler<MeshCapBindReList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * Several reads, this one included, take a raw RespHandler, so the compiler does not tie the
     * result type to the call, and the caller's handler decides what the reply is parsed into.
     */
    public RequestHandle getIndicateLightInfo(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * meshId is the only filter key, and a null meshId is sent as the text "null".
     */
    public RequestHandle getLimitNetworkInfo(String token, String unitId, String meshId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        params.add("meshId", String.valueOf(meshId));
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getMeshReIndicateLightList(String token, String unitId, RespHandler<MeshReIndicateLightList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getEditedHostNameList(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getWifiMeshDeviceList(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * The topology read is typed as WifiMeshTopoGraphList, while getWifiMeshDeviceList above takes
     * a raw handler.
     */
    public RequestHandle getWifiMeshTopoGraphList(String token, String unitId, RespHandler<WifiMeshTopoGraphList> respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * rebootDevice, restoreFactorySettings and stopDevice send only their goformId. Nothing here
     * asks for confirmation, so any confirmation has to happen in the caller.
     */
    public RequestHandle rebootDevice(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "REBOOT_DEVICE");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * removeChildren sends the address under the key mac, while addToChildren sends it under
     * macAddress.
     */
    public RequestHandle removeChildren(String token, String unitId, String mac, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "REMOVE_CHILDREN");
        params.add("mac", String.valueOf(mac));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The mesh removal parameters travel as one JSON field built by the shared Gson.
     */
    public RequestHandle removeMeshDevice(String token, String unitId, RemoveMeshDeviceParam removeMeshDeviceParam, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "REMOVE_MESH_DEVICE");
        params.add("removeMeshDeviceParam", GSON.toJson(removeMeshDeviceParam));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Only the MAC and the wireless flag are sent; this call passes no new name.
     */
    public RequestHandle renameDevice(String token, String unitId, String mac, boolean isWireless, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "RENAME_DEVICE");
        params.add("mac", String.valueOf(mac));
        params.add("isWireless", String.valueOf(isWireless));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    public RequestHandle restoreFactorySettings(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "RESTORE_FACTORY_SETTINGS");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * Unlike the other mesh changes, the search goes through doHttpQuery, with its parameters as
     * one JSON field, rather than as a goformId command.
     */
    public RequestHandle searchMeshDevice(String token, String unitId, SearchMeshDeviceParam searchMeshDeviceParam, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("searchMeshDeviceParam", GSON.toJson(searchMeshDeviceParam));
        return doHttpQuery(token, unitId, params, respHandler);
    }

    /**
     * arg4 is sent under the form key arg4, as "true" or "false".
     */
    public RequestHandle setIndicateLightInfo(String token, String unitId, IndicateLightBean indicateLightBean, RespHandler<CommonResult> respHandler, boolean arg4) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_INDICATE_LIGHT_INFO");
        params.add("indicateLightBean", GSON.toJson(indicateLightBean));
        params.add("arg4", String.valueOf(arg4));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The light data for mesh nodes travels as a JSON field named meshReLightData.
     */
    public RequestHandle setMeshReIndicateLightInfo(String token, String unitId, MeshReIndicateLightData meshReLightData, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "SET_MESH_RE_INDICATE_LIGHT_INFO");
        params.add("meshReLightData", GSON.toJson(meshReLightData));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    public RequestHandle stopDevice(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "STOP_DEVICE");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * With isFactoryReset true, the unbind command carries isFactoryReset=true; with false, it
     * carries false.
     */
    public RequestHandle unbindDevice(String token, String unitId, boolean isFactoryReset, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "UNBIND_DEVICE");
        params.add("isFactoryReset", String.valueOf(isFactoryReset));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * The rule's MAC goes as text and the rule bean goes as JSON, both in the same request.
     */
    public RequestHandle updateLimitNetworkInfo(String token, String unitId, String macAddr, LimitNetworkInfoBean limitNetworkInfoBean, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "UPDATE_LIMIT_NETWORK_INFO");
        params.add("macAddr", String.valueOf(macAddr));
        params.add("limitNetworkInfoBean", GSON.toJson(limitNetworkInfoBean));
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    /**
     * No router is named, because the unit id is the empty string. A reply that is a bare JSON
     * array reaches a handler based on AbstractTypedRemoteRespHandlerTr069 wrapped under the key
     * rawJsonArray, which is the name of RemoteBondDeviceList's field.
     */
    public RequestHandle getBondDevicesFromZTEAccount(String token, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, "", params, respHandler);
    }

    /**
     * getAllDevices goes as "true" or "false".
     */
    public RequestHandle getCurrentDeviceBoundStatus(String token, String unitId, boolean getAllDevices, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        params.add("getAllDevices", String.valueOf(getAllDevices));
        return doHttpQuery(token, unitId, params, respHandler);
    }

    public RequestHandle getOnLineDeviceStatus(String token, String unitId, RespHandler respHandler) {
        RequestParams params = new RequestParams();
        return doHttpQuery(token, unitId, params, respHandler);
    }
}
