package com.talletia.dsp.iot;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.coap.CoapMgr;
import com.talletia.distbus.coap.callback.MulticastCallback;
import com.talletia.distbus.coap.callback.ReceiveCallback;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.RequestMsg;
import com.talletia.distbus.coap.model.ServiceInfo;
import com.talletia.distbus.coap.util.BusConfig;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.callback.DeviceConnectCallback;
import com.talletia.dsp.iot.callback.DiscoverCallback;
import com.talletia.dsp.iot.callback.ReceiveMsgCB;
import com.talletia.dsp.iot.conn.ConnectionState;
import com.talletia.dsp.iot.conn.DeviceConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 链接服务管理类。
 */
public class IoTService {

    /**
     * Created eagerly, so getInstance() never returns null. State lives for the whole process,
     * across deInit and re-init.
     */
    private static IoTService instance = new IoTService();
    private Context mContext;
    private final Map<String,DeviceConnection> mConnectionMap = new HashMap<>();
    private DiscoverCallback mDiscoverCallback;
    private List<DeviceInfo> coapDeviceList;
    private ReceiveMsgCB mReceiveMsgCallback;

    private IoTService() {
    }

    /**
     * get Distribute Service single instance.
     * @return instance
     */
    public static IoTService getInstance() {
        return instance;
    }

    /**
     * @return the application context set in init.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * init with default parameter and sn as deviceId
     * @param context context
     * @param serviceType service type of you service
     * @param serviceName service name of you service
     * @param sn sn
     * @return ErrorCode
     */
    public int init(Context context, int serviceType, String serviceName, String sn){
        // Both short overloads use Build.MODEL as the device model.
        return init(context, serviceType, serviceName, sn, Build.MODEL,BusConfig.getDefault());
    }
    /**
     * init with default parameter and sn as deviceId
     * @param context context
     * @param serviceType service type of you service
     * @param serviceName service name of you service
     * @param sn sn
     * @param config the configuration related to connection
     * @return ErrorCode
     */
    public int init(Context context, int serviceType, String serviceName, String sn, BusConfig config) {
        return init(context, serviceType, serviceName, sn, Build.MODEL,config);
    }
    private ServiceInfo createPingServiceInfo() {
        //test service
        String pingServiceUUid = "187f8000-0000-1000-8000-cee435981800";
        // deInit builds an instance with the same fields to unpublish this service.
        ServiceInfo pingServiceInfo = new ServiceInfo();
        pingServiceInfo.serviceName = "PingService";
        pingServiceInfo.serviceUUid = pingServiceUUid;
        pingServiceInfo.version = 1;
        pingServiceInfo.authType = 2;
        pingServiceInfo.custData = "This is PingService.";
        return pingServiceInfo;
    }

    /**
     * Initialization. Publishes the ping service afterwards.
     *
     * @param context Android->Context.
     * @param serviceType Service category.
     * @param serviceName Service name. It is the name of your service.
     * @param deviceId  Device Id.
     * @param devModel Device model.
     * @param config configuration related to connection
     * @return Error code.
     */
    public int init(final Context context, final int serviceType, final String serviceName, final String deviceId, final String devModel, BusConfig config) {
        // Keeps only the application context, so the Context passed in is not retained.
        this.mContext = context.getApplicationContext();
        LogUtil.i("IoTService", "init devType:" + serviceType + ", devName:" + serviceName  + ", deviceId:" + deviceId + ", devModel:" + devModel);
        int result = CoapMgr.getInstance().init(mContext, serviceName, serviceType, deviceId, devModel, config, new ReceiveCallback() {
            @Override
            public JSONObject onReceive(RequestMsg msg) {
                LogUtil.d("IoTService", "onReceive: " + msg);

                String rspString = null;
                String dest = msg.getDest();
                // Only messages addressed to the IoT service UUID are handed to the app, and only
                // after publishService has set a callback. All others get RESPONSE_OK.
                if ("187f8000-0000-1000-8000-cee435981600".equals(dest) && mReceiveMsgCallback !=null){
                    rspString = mReceiveMsgCallback.onReceive(msg.getData().toString());
                    LogUtil.d("IoTService", "response:" + rspString);
                }
                //如果rspString为空，返回OK给客户端。
                JSONObject rspJson;
                // Both a null and an empty app response fall back to RESPONSE_OK, so the peer
                // always gets a JSON reply.
                if (!TextUtils.isEmpty(rspString)) {
                    rspJson = JSON.parseObject(rspString);
                } else {
                    rspJson = JSON.parseObject(ReceiveMsgCB.RESPONSE_OK);
                }
                return rspJson;
            }
        });
        // The ping service is published whatever result CoapMgr.init returned.
        ServiceInfo pingServiceInfo = createPingServiceInfo();
        publishServiceInfo(pingServiceInfo);
        LogUtil.d("IoTService", "init res = " + result);
        return result;
    }


    /**
     * Set the profile list information of the extension device.
     * @param profile device profile
     */
    public void setDeviceProfile(String profile){
        LogUtil.d("IoTService", "setDeviceProfilesetDeviceProfile" + JSON.toJSONString(profile));
        CoapMgr.getInstance().setDeviceProfile(profile);
    }

    /**
     * 为当前APK设置扩展设备的Ip地址信息。
     * @param ip 为扩展设备设置的当前分配的IP信息
     */
    public void setExtraDeviceIp(String ip,int duType){
        LogUtil.d("IoTService", "setExtraDeviceIp for odu :" + ip);
        CoapMgr.getInstance().setExtraDeviceIp(ip, duType);
    }


    /**
     * start the discover.
     * @param discoverCallback receives the discovered IoT devices
     */
    public void discoveryService(final DiscoverCallback discoverCallback) {
        LogUtil.i("IoTService", "discoveryService sendMultiCast");
        // Replaces any earlier callback; only the latest caller receives results, including later
        // network-loss updates.
        mDiscoverCallback = discoverCallback;
        CoapMgr.getInstance().sendMultiCast(new MulticastCallback() {
            @Override
            public void onMulticastResult(List<DeviceInfo> allDeviceList) {
                // Keeps only devices that advertise the IoT service. The result replaces the
                // previous list rather than merging with it.
                List validDeviceList = filterIoTDevice(allDeviceList);
                coapDeviceList = validDeviceList;
                LogUtil.d("IoTService", "onMulticastResult valid size: " + coapDeviceList.size());
                dispatchDiscoverResult();
            }

            @Override
            public void onNetworkDisconnected() {
                LogUtil.d("IoTService", "onNetworkDisconnected clear connMap size: " + mConnectionMap.size());
                // Cached connections are dropped and an empty list is reported, so connectDevice
                // cannot match a device until the next multicast result.
                mConnectionMap.clear();
                coapDeviceList = new ArrayList<>();
                dispatchDiscoverResult();
            }
        });
    }

    private void dispatchDiscoverResult() {
        if (mDiscoverCallback == null) {
            LogUtil.d("IoTService", "onDiscoverDeviceResult mDiscoverCallback null");
            return;
        }
        // The callback gets a fresh copy, so changes it makes do not alter coapDeviceList. Before
        // any discovery it gets an empty list.
        List list = new ArrayList();
        if (coapDeviceList != null) {
            LogUtil.d("IoTService", "onDiscoverDeviceResult coapDeviceList: " + coapDeviceList.size());
            list.addAll(coapDeviceList);
        }

        LogUtil.d("IoTService", "onDiscoverDeviceResult list: " + list.size());
        mDiscoverCallback.onDiscoverResult(list);
    }

    /**
     * publish the service
     * @param info ServiceInfo to be published.
     */
    private void publishServiceInfo(ServiceInfo info) {
        LogUtil.d("IoTService", "publish:" + info);
        CoapMgr.getInstance().publishService(info);
    }

    /**
     * unPublish the iot service.
     * @param info ServiceInfo need to be unPublished.
     */
    private void unpublishServiceInfo(ServiceInfo info) {
        LogUtil.d("IoTService", "unPublish:" + info);
        CoapMgr.getInstance().unPublishService(info);
    }

    /**
     * publish the iot service so that other devices can find it.
     *
     * @param receiveMsgCB used to receive message from other devices.
     */
    public void publishService(ReceiveMsgCB receiveMsgCB) {
        LogUtil.d("IoTService", "publishService");
        ServiceInfo iotServiceInfo = createIoTServiceInfo();
        publishServiceInfo(iotServiceInfo);
        // The callback is assigned after publishing; messages arriving in between are answered
        // with RESPONSE_OK.
        mReceiveMsgCallback = receiveMsgCB;
    }

    private ServiceInfo createIoTServiceInfo() {
        //Set IotService
        String iotServiceUUid = "187f8000-0000-1000-8000-cee435981600";
        // Built fresh on each call; unPublishService relies on getting the same field values that
        // publishService used.
        ServiceInfo iotServiceInfo = new ServiceInfo();
        iotServiceInfo.serviceName = "iotService";
        iotServiceInfo.serviceUUid = iotServiceUUid;
        iotServiceInfo.version = 1;
        iotServiceInfo.authType = 2;
        iotServiceInfo.custData = "IoTService";
        return iotServiceInfo;
    }
    /**
     * unPublish the service.
     */
    public void unPublishService() {
        LogUtil.d("IoTService", "unPublishService");
        ServiceInfo iotServiceInfo = createIoTServiceInfo();
        unpublishServiceInfo(iotServiceInfo);
        // After this, incoming IoT-service messages are answered with RESPONSE_OK.
        mReceiveMsgCallback = null;
    }


    /**
     * connect with remote device
     * @param info DeviceInfo
     * @param authInfo auth info
     * @param callback callback
     * @return connect instance
     */
    public DeviceConnection connectDevice(DeviceInfo info, AuthInfo authInfo, DeviceConnectCallback callback) {
        LogUtil.d("IoTService", "connectDevice " + info + ", authInfo:" + authInfo);
        // A null device returns null without calling the callback.
        if (info == null)
            return null;
        String deviceId = info.deviceId;
        // lookup from cache
        DeviceConnection connection = mConnectionMap.get(deviceId);

        // Reuses a connected cached connection and reports result 1 at once, with no new CoAP
        // connect.
        if (connection != null && connection.getState() == ConnectionState.CONNECTED) {
            LogUtil.d("IoTService", "use exits connection");
            callback.onConnectResult(info, 1);
            return connection;
        }

        // Only devices from the last discovery result are connected. Otherwise the result is any
        // cached, not-connected connection or null, and the callback is not called.
        if (containsDevice(coapDeviceList, deviceId)) {
            LogUtil.d("IoTService", "connectDevice by COAP");
            connection = new DeviceConnection(info, callback);
            // The new connection replaces any stale cache entry before the connect starts, so
            // getConnection finds it while connecting.
            mConnectionMap.put(deviceId, connection);
            CoapMgr.getInstance().connectDevice("test.pkg", deviceId, connection);
        }

        return connection;
    }

    private boolean containsDevice(List<DeviceInfo> lsit, String specDeviceId) {
        // A null list, meaning no discovery yet, counts as not found.
        if (lsit != null) {
            for (DeviceInfo deviceInfo : lsit) {
                if (specDeviceId.equals(deviceInfo.deviceId)) {
                    return true;
                }
            }
        }

        return false;
    }

    private List<DeviceInfo> filterIoTDevice(List<DeviceInfo> fullList) {
        List<DeviceInfo> filteredList = new ArrayList<>();
        for (DeviceInfo deviceInfo : fullList) {
            LogUtil.d("IoTService", "filterIoTDevice:" + deviceInfo);
            ServiceInfo[] serviceList = deviceInfo.serviceList;
            if (serviceList != null && serviceList.length > 0) {
                for (ServiceInfo service : serviceList) {
                    // The break adds each device at most once, even if it lists the IoT service
                    // UUID more than once.
                    if ("187f8000-0000-1000-8000-cee435981600".equals(service.serviceUUid)) {
                        filteredList.add(deviceInfo);
                        break;
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * remove connection instance and free resource.
     * @param deviceId remote deviceId
     */
    public void removeCachedConnection(String deviceId) {
        LogUtil.d("IoTService", "removeCachedConnection:" + deviceId);
        DeviceConnection connection = mConnectionMap.get(deviceId);
        if(connection != null ){
            // Only the map entry is removed; the connection object itself is not touched here.
            mConnectionMap.remove(deviceId);
        }
    }

    /**
     * close the cached connection of the device, if any.
     * @param deviceId remote deviceId
     */
    public void disconnectDevice(String deviceId) {
        DeviceConnection connection = mConnectionMap.get(deviceId);
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Get the cached connection of the device.
     *
     * @param deviceId device id.
     * @return DeviceConnection instance or null.
     */
    public DeviceConnection getConnection(String deviceId) {
        DeviceConnection connection = mConnectionMap.get(deviceId);
        if (connection == null) {
            LogUtil.d("IoTService", "getConnection null, deviceId:" + deviceId);
        }
        return connection;
    }

    /**
     * 设置请求的响应超时时间
     * @param timeout 超时时间
     */
    public void setResponseMessageTimeout(int timeout){
        LogUtil.d("IoTService", "setTimeout:" + timeout);
        CoapMgr.getInstance().setTimeOut(timeout);
    }


    /**
     * release resource
     */
    public void deInit() {
        LogUtil.i("IoTService", "deInit");
        // The ping service is unpublished after CoapMgr.deInit. mDiscoverCallback and
        // coapDeviceList are kept, so a later connectDevice can still match the last discovery.
        CoapMgr.getInstance().deInit();
        ServiceInfo pingServiceInfo = createPingServiceInfo();
        unpublishServiceInfo(pingServiceInfo);
        mConnectionMap.clear();
        mReceiveMsgCallback =null;
    }

    /**
     * 绑定当前设备的Wifi并初始化
     */
    public void bindWifiAndInit() {
        CoapMgr.getInstance().bindWifiAndInit();
    }
}
