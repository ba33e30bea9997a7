/*
 * Fetches a router's mesh topology and the devices attached to one mesh node, turning the replies
 * into a Device tree and a list of display maps. getMeshData sends one request, and its reply is
 * parsed into a TopParamsMode whose Device goes to GetMeshDataListener. listMeshChild first lists
 * the access-device instance names under the given node. getMeshDeviceStatus then asks for their
 * parameters five instances per request, parsing each reply before sending the next page, until up
 * to 255 are covered, and then tells ListMeshChildListener. The paging counters, instance array
 * and result list are shared fields, so one listing at a time per instance keeps page bounds and
 * results consistent.
 */
package com.talletia.homerouter.base.business;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.entity.TopParamsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZError;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理Mesh组网拓扑及Mesh接入设备信息
 *
 */

public class CPEMeshManger extends CPEAccessDevice {

    private String logTag = CPEMeshManger.class.getSimpleName();

    private String timeoutMessage = ZTERouterSDK.getString("zsdk_router_server_timeout");
    private String businessErrorMessage = ZTERouterSDK.getString("zsdk_router_business_error");

    /**
     * Set in the constructor; every request in this class is sent through it.
     */
    private CPEDevice routerDevice = null;// 当前正在操作的路由器
    /*Mesh相关操作*/
    private Handler getMeshHandler = null;
    /**
     * Replaced on each getMeshData call and read only when the reply arrives, so only the most
     * recent listener hears about a reply.
     */
    private GetMeshDataListener getMeshDataListener = null;// 获取Mesh信息回调接口
    private ZCallback getMeshCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            boolean success = false;
            Device device = null;
            if(zResult != null && zResult.response != null){
                String result = zResult.response.toString();
                Log.d("ListParent",result);
                ZResponse zResponse = ZResponse.parseResponse(zResult.response);
                if(zResponse.getResult()){
                    Log.d("ListAccessDevices", "success");
                    try {
                        Gson gson = new Gson();
                        // The whole reply text, not just its result field, is mapped onto
                        // TopParamsMode; a Gson failure is caught below and leaves success false.
                        TopParamsMode topParamsMode = gson.fromJson(result, TopParamsMode.class);
                        if (topParamsMode != null){
                            success = true;
                            device = topParamsMode.getDevice();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Log.d("zResponse.getResult() ", "fail");
                    showResponseError(zResponse);
                }
            } else{
                Log.e(logTag, "m_OnGetMeshListCb zResult is null.");
            }
            // Called on every outcome, including a null or failed reply, in which case success is
            // false and device is null.
            if(getMeshDataListener != null) {
                getMeshDataListener.onGetMeshList(success, device);
            }
        }
    };

    /*Mesh列表相关操作*/
    private Handler listMeshDevicesHandler = null;
    private ListMeshChildListener listMeshChildListener = null;// 获取Mesh列表回调接口
    /**
     * Page size and cap used by getMeshDeviceStatus; with 12 instances, pages cover indexes 0-5,
     * 5-10 and 10-12.
     */
    private int pageSize = 5;
    private int maxMeshDevices = 255;
    /**
     * requestedCount counts instance names already put into requests and is where the next page
     * starts; startIndex and endIndex bound the page last sent and are read by parseMeshDeviceInfo
     * when that page's reply arrives.
     */
    private int requestedCount = 0;
    private int startIndex = 0;
    private int endIndex = 0;
    protected List<Map<String, Object>> meshDeviceDataList = new ArrayList<>();// 已解析的Mesh接入设备数据
    /**
     * Instance names from the list reply, in reply order; the page bounds index into this array.
     */
    protected JSONArray m_ListMeshDevs = null;
    private ZCallback listMeshDevicesCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            // Without a listener the reply is dropped and no status paging starts.
            if (listMeshChildListener == null) {
                return;
            }
            if (zResult != null && zResult.response != null) {
                Log.d("ListAccessDevices", zResult.response.toString());
                ZResponse zResponse = ZResponse.parseResponse(zResult.response);
                if (zResponse.getResult()) {
                    Log.d(logTag, "ListAccessDevices success");
                    try {
                        // 保存所有接入或管理设备id
                        m_ListMeshDevs = zResult.response.getJSONArray("result");
                        // With instances present, paging starts and this callback returns; the
                        // listener is then told by meshDeviceStatusCallback after the last page,
                        // and an empty result clears the old data before telling it here.
                        if (m_ListMeshDevs.length() > 0) {
                            // 分页接口获取设备状态信息
                            getMeshDeviceStatus(1);
                            return;
                        } else {
                            // clear data
                            meshDeviceDataList.clear();
                        }
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    Log.d(logTag, "ListAccessDevices fail");
                    showResponseError(zResponse);
                }
            } else {
                Log.e(logTag, "m_OnListMeshDevicesCb zResult is null");
            }

            // Failed or null replies reach here without touching meshDeviceDataList, so the
            // listener sees the previous results.
            if(listMeshChildListener != null){
                listMeshChildListener.onGetMeshList();
            }
        }
    };

    // 获取设备状态相关
    private Handler meshDeviceStatusHandler = null;
    public Map<String, Object> currentMeshDeviceData = null;
    protected Map<String, Long> oldMeshUpMap = new HashMap<>();
    protected Map<String, Long> oldMeshDownMap = new HashMap<>();
    public long lastMeshUpTime = -1;
    public long lastMeshDownTime = -1;
    private ZCallback meshDeviceStatusCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            // 解析设备状态信息
            handleDeviceStatusResult(zResult);
            // 继续获取设备状态信息列表
            if (requestedCount < maxMeshDevices && requestedCount < m_ListMeshDevs.length()) {
                // Continues while fewer than min(255, instance count) names were requested; with
                // 12 instances this runs after the replies for counts 5 and 10, and stops at 12.
                getMeshDeviceStatus(1);
            } else {
                if (listMeshChildListener != null) {
                    listMeshChildListener.onGetMeshList();
                    // Cleared so the listener is told once per listing and listMeshDevicesCallback
                    // ignores later replies until listMeshChild sets a new one.
                    listMeshChildListener = null;
                } else {
                    Log.d(logTag, "m_GetAccessDeviceListener = null");
                }
            }
        }
    };

    public CPEMeshManger(CPEDevice device){
        super(device);
        // Field initializers run after super() returns, so routerDevice is null here and is always
        // set to device.
        if(this.routerDevice == null){
            this.routerDevice = device;
        }
    }

    /**
     *
     * 获取Mesh列表数据
     *
     * @param getMeshDataListener callback
     * @return 是否执行成功
     *
     */
    public boolean getMeshData(GetMeshDataListener getMeshDataListener){
        JSONArray jsonArray = RouterGetJsonApi.getTopArray(null);
        if (routerDevice != null) {
            this.getMeshDataListener = getMeshDataListener;
            // Returns true as soon as the request is handed over; the outcome arrives later
            // through getMeshCallback.
            routerDevice.callGetMeshParmMethod(jsonArray, onGetMeshCbHandler(), 10, true, true);
            return true;
        }
        return false;
    }

    public Handler onGetMeshCbHandler() {
        // Created once and reused, so every reply for this instance reaches the same callback.
        if (getMeshHandler == null) {
            getMeshHandler = RouterWorkThread.getInstance().getMyHandler(getMeshCallback);
        }
        return getMeshHandler;
    }


    /**
     *
     * 获取Mesh列表
     *
     */
    public boolean listMeshChild(ListMeshChildListener listMeshChildListener, String instName) {
        // Resets paging so a new listing starts at index 0; meshDeviceDataList is not cleared here
        // but when the first page's reply is handled.
        requestedCount = 0;
        startIndex = 0;
        endIndex = 0;
        this.listMeshChildListener = listMeshChildListener;
        return routerDevice.callListInstMethod("Device.TopoAccessDev." + instName, onListMeshDevicesCbHandler(), 10, true, false);
    }

    /**
     *
     * 获取设备状态信息
     *
     */
    public void getMeshDeviceStatus(int type) {
        Map<String, List<String>> outerMap = new HashMap<>();
        // One list of parameter names is shared as the value for every instance in the page.
        List<String> innerList = new ArrayList<>();

        // 获取设备总数
        int deviceSize = m_ListMeshDevs.length();
        // Instances past index 254 are never requested.
        int maxDevs = maxMeshDevices;
        if (deviceSize > maxDevs) {
            deviceSize = maxDevs;
        }

        innerList.add("HostName");
        innerList.add("MacAddr");
        innerList.add("IpAddr");
        innerList.add("AssocTime");
        innerList.add("TxRateMbps");
        innerList.add("RxRateMbps");
        innerList.add("AccessType");
        innerList.add("Band");
        innerList.add("Rssi");
        innerList.add("BytesSend");
        innerList.add("BytesRecv");

        // Example with 12 instances: requestedCount 10 gives startIndex 10, and since 12 lies
        // within 10..15 this is the last page, so endIndex is 12.
        int tempIndex = requestedCount;
        if (tempIndex >= 0) {
            startIndex = tempIndex;
            if (deviceSize > tempIndex && deviceSize <= tempIndex + pageSize) {
                // 分页的最后一页时
                endIndex = deviceSize;
            } else if (deviceSize > tempIndex + pageSize) {
                // 正常分页时
                endIndex = tempIndex + pageSize;
            } else {
                // 获取所有设备数据已完成
                endIndex = tempIndex;
            }
        }


        // When nothing is left it returns without a request, so no reply follows and
        // meshDeviceStatusCallback does not run for it.
        if (tempIndex >= endIndex) {
            return;
        }

        for (int i = startIndex; i < endIndex; i++) {
            try {
                outerMap.put(m_ListMeshDevs.getString(i), innerList);
                // Counts only names that were read, so requestedCount moves past the page as names
                // are added.
                requestedCount++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(logTag, "getAccessDeviceStatus:" + outerMap.toString());
        // The reply goes to meshDeviceStatusCallback, which parses it and requests the next page.
        routerDevice.callGetParmMethod(outerMap, onGetMeshDeviceCbHandler(), 10, true, false);
    }

    public Handler onGetMeshDeviceCbHandler() {
        if (meshDeviceStatusHandler == null) {
            meshDeviceStatusHandler = RouterWorkThread.getInstance().getMyHandler(meshDeviceStatusCallback);
        }
        return meshDeviceStatusHandler;
    }

    /**
     * Lazily created like the other handlers, and reused for every listing.
     */
    public Handler onListMeshDevicesCbHandler() {
        if (listMeshDevicesHandler == null) {
            listMeshDevicesHandler = RouterWorkThread.getInstance().getMyHandler(listMeshDevicesCallback);
        }
        return listMeshDevicesHandler;
    }

    public interface GetMeshDataListener {
        void onGetMeshList(boolean success, Device device);
    }

    public interface ListMeshChildListener {
        void onGetMeshList();
    }

    /**
     * Shows the generic business error text, with the Business error id appended when one is
     * present, through ZNotify; nothing is shown when the response carries no error.
     */
    private void showResponseError(ZResponse zResponse) {
        ZError zError = zResponse.getError();
        if (zError != null) {
            String errMsg = businessErrorMessage;
            if (!TextUtils.isEmpty(zError.getErrorId("Business"))) {
                errMsg += zError.getErrorId("Business");
            }
            ZNotify.Notify(errMsg);
        }
    }
    /**
     * Depth-first search of the child tree under parentDevice. Only nodes with getIsDev() equal to
     * 1 are matched against their MAC or 5 GHz SSID MAC, but every child is searched into whatever
     * its flag. An empty mac or null parent gives false.
     */
    public static boolean isExist(String mac, Device parentDevice){
        if(!TextUtils.isEmpty(mac) && parentDevice != null){
            List<Device> list = parentDevice.getChildList();
            for(Device device:list){
                if(device.getIsDev() == 1){
                    if(mac.equals(device.getMac())||mac.equals(device.getSSIDMac5g())){
                        return true;
                    }
                }
                if(isExist(mac,device)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns one page's reply into display maps, walking the same startIndex..endIndex range that
     * getMeshDeviceStatus requested and appending to meshDeviceDataList; a failed reply shows its
     * error and adds nothing.
     */
    private void parseMeshDeviceInfo(JSONObject obj) {
        ZGetParmResponse zGetParmResponse = ZGetParmResponse.parseResponse(obj);
        if (zGetParmResponse != null) {
            if (zGetParmResponse.getResult()) {
                Map<String, Map<String, String>> instParamList = zGetParmResponse.getInstParmList();
                String zteAccessELE = null;
                for (int i = startIndex; i < endIndex; i++) {
                    try {
                        zteAccessELE = m_ListMeshDevs.getString(i);
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                    try {
                        Map<String, String> accessDeviceOne = instParamList.get(zteAccessELE);
                        if (accessDeviceOne != null) {
                            String deviceName = accessDeviceOne.get("HostName");
                            // Any missing or non-numeric AssocTime, AccessType, Band, BytesSend or
                            // BytesRecv throws, and the catch below skips just that device.
                            int onTime = Integer.parseInt(accessDeviceOne.get("AssocTime"));
                            String deviceMac = accessDeviceOne.get("MacAddr");
                            // An empty host name falls back to the MAC address.
                            if (TextUtils.isEmpty(deviceName)) {
                                deviceName = deviceMac;
                            }
                            String ifType = accessDeviceOne.get("Band");
                            int ifTypeCode;
                            int band;
                            // When Band is present it serves as both band and type code; otherwise
                            // AccessType gives the type code and band is -1.
                            if (ifType == null){
                                String temp = accessDeviceOne.get("AccessType");
                                ifTypeCode = Integer.parseInt(temp);
                                band = -1;
                            }else {
                                band = Integer.parseInt(ifType);
                                ifTypeCode = band;
                            }
                            String deviceIpAddr = accessDeviceOne.get("IpAddr");
                            long bytesSend = Long.parseLong(accessDeviceOne.get("BytesSend"));
                            long bytesRecv = Long.parseLong(accessDeviceOne.get("BytesRecv"));

                            String deviceUpSpeed = accessDeviceOne.get("TxRateMbps");
                            String deviceDownSpeed = accessDeviceOne.get("RxRateMbps");
                            if(!deviceIpAddr.equals("0.0.0.0")){
                                // 获取设备标识
                                int deviceLogo = convertLogo(deviceMac);
                                // 获取Mesh接入设备类型
                                int deviceType = convertIfType(ifTypeCode);
                                // 获取在线时长
                                String onlineTimeValue = convertWhenOnline(onTime);
                                // The raw AssocTime string is stored as the last-login value,
                                // while the formatted form of the same number is the online time.
                                String lastLoginTimeValue = accessDeviceOne.get("AssocTime");
                                // Total flow is bytes sent plus bytes received, formatted as a
                                // string.
                                String deviceTotal = getStringStream(bytesSend + bytesRecv);
                                // A new map per device; after the loop currentMeshDeviceData
                                // refers to the last device added.
                                currentMeshDeviceData = new HashMap<String, Object>();
                                currentMeshDeviceData.put("instName", zteAccessELE);
                                currentMeshDeviceData.put("accessDeviceName", deviceName);
                                currentMeshDeviceData.put("accessDeviceIP", deviceIpAddr);
                                currentMeshDeviceData.put("accessDeviceUpSpeed", deviceUpSpeed);
                                currentMeshDeviceData.put("accessDeviceDownSpeed", deviceDownSpeed);
                                currentMeshDeviceData.put("accessDeviceLogo", deviceLogo);
                                currentMeshDeviceData.put("accessDeviceType", deviceType);
                                currentMeshDeviceData.put("detailOnlineTimeValue", onlineTimeValue);
                                currentMeshDeviceData.put("detailLastLoginTimeValue", lastLoginTimeValue);
                                currentMeshDeviceData.put("detailMacAddrValue", deviceMac);
                                currentMeshDeviceData.put("detailTotalFlowValue", deviceTotal);
                                currentMeshDeviceData.put("isMenuShow", false);
                                currentMeshDeviceData.put("ifType", ifTypeCode);
                                currentMeshDeviceData.put("Band", band);
                                currentMeshDeviceData.put("onlineDuration", onTime);
                                meshDeviceDataList.add(currentMeshDeviceData);
                            }

                        }
                    } catch(Exception e){
                        Log.d(logTag, e.toString());
                    }
                }

                Log.d(logTag, "meshDeviceDataList:" + meshDeviceDataList.size());
            } else {
                showResponseError(zGetParmResponse);
            }
        }
    }


    private void handleDeviceStatusResult(ZNetResult zResult) {
        // Clears only while handling the first page: with 12 instances, the first reply arrives
        // with requestedCount 5 and clears, while the replies at 10 and 12 append.
        if (requestedCount <= pageSize) {
            meshDeviceDataList.clear();
        }
        if (zResult != null && zResult.response != null) {
            if (zResult.response != null) {
                String no = zResult.response.toString();
                Log.d(logTag, no);
                parseMeshDeviceInfo(zResult.response);
            }
        } else {
            Log.e(logTag, "CPEAccessDevice response null!");
        }
    }

    /**
     * Returns the live list, which later listings clear and refill.
     */
    public List<Map<String, Object>> getMeshDeviceData() {
        return meshDeviceDataList;
    }
}
