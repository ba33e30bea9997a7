/*
 * Process-wide store for bus state: discovered devices, services published by this device, the
 * local device's identity and profile, the ODU address and the last bus address. CoapMgr and
 * LifecyclerChecker read and write it through getInstance. Adding or removing a published service
 * bumps a 16-bit tag, so a change in the published set can be seen. Listeners are called
 * synchronously from setCurrentDevice and newDeviceArrived.
 */
package com.talletia.distbus.coap;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.DeviceType;
import com.talletia.distbus.coap.model.LocalDevice;
import com.talletia.distbus.coap.model.OduProperty;
import com.talletia.distbus.coap.model.ServiceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InfoManager {

    private static InfoManager instance;

    /**
     * Keyed by device id; the map itself is handed out by getScannedDevices, so callers modify
     * this same instance.
     */
    private final HashMap<String, DeviceInfo> scannedDevices = new HashMap<>();

     private final HashMap<String, ServiceInfo> publishServices = new HashMap<>();

    private final LocalDevice localDevice = new LocalDevice();

    private final OduProperty oduProperty = new OduProperty();

    private ConnectDeviceListener connectDeviceListener;

    private DeviceInfo currentDevice;

    /**
     * Counts changes to the published services and wraps back to 0 after 0xffff.
     */
    private int serviceTag;

    /**
     * The address the bus was last started with, possibly empty; LifecyclerChecker compares it
     * with the current one.
     */
    private String tempIp;

    /**
     * Creation and return happen under the class lock, so concurrent first calls still get a
     * single instance.
     */
    public static InfoManager getInstance() {
        synchronized (InfoManager.class) {
            if (instance == null) {
                instance = new InfoManager();
            }
            return instance;
        }
    }

    public void setTempIp(String tempIp) {
        this.tempIp = tempIp;
    }

    public String getTempIp() {
        return tempIp;
    }

    public HashMap<String, DeviceInfo> getScannedDevices() {
        return scannedDevices;
    }

    private Map<String, ServiceInfo> pendingServices = new HashMap<>();
    private Map<String, ServiceInfo> discoveredServices = new HashMap<>();
    private Map<String, ServiceInfo> remoteServices = new HashMap<>();

    private DeviceArrivedListener deviceArrivedListener;

    public void clearScannedDevices() {
        scannedDevices.clear();
    }

    public boolean isOduIpExist() {
        return oduProperty.isOduIpExist();
    }

    /**
     * False when either address is missing, for example before setExtraDeviceIp has stored an ODU
     * address.
     */
    public boolean isOduIp(String srcIp) {
        String oduIp = this.getOduIpv4();
        if (srcIp == null || oduIp == null) {
            return false;
        }
        return srcIp.equals(oduIp);
    }

    /**
     * The listener, if set, is told after the field changes, so it can read the new device through
     * getCurrentDevice.
     */
    public void setCurrentDevice(DeviceInfo deviceInfo) {
        this.currentDevice = deviceInfo;
        if (connectDeviceListener != null) {
            connectDeviceListener.onCurrentDeviceChanged();
        }
    }

    public DeviceInfo getCurrentDevice() {
        return currentDevice;
    }

    public String getOduIpv4() {
        return oduProperty.getIpv4();
    }

    public void clearOduIp() {
        oduProperty.clear();
    }

    public void setOduIpv4(String oduIpv4) {
        this.oduProperty.setIpv4(oduIpv4);
    }

    public LocalDevice getLocalDevice() {
        return localDevice;
    }

    public void initLocalDevice(String localName, DeviceType type, String deviceId, String deviceModel) {
        localDevice.setDeviceName(localName);
        localDevice.setDevType(type);
        localDevice.setUUID(deviceId);
        final String vendor = Build.BRAND;
        localDevice.setVendor(vendor);
        LogUtil.d("InfoManager", "initLocalDevice: vendor = " + vendor);
        localDevice.setDeviceModel(deviceModel);
        LogUtil.d("InfoManager", "initLocalDevice: deviceModel = " + deviceModel);
    }

    /**
     * Parses the text with fastjson into a JSONObject and stores it as the local profile.
     */
    public void setLocalProfile(String jsonString) {
        JSONObject jsonObject = JSON.parseObject(jsonString);
        localDevice.setProfile(jsonObject);
    }

    public void setCallback(DeviceArrivedListener deviceArrivedListener) {
        this.deviceArrivedListener = deviceArrivedListener;
    }

    //callback after device arrived
    public void newDeviceArrived(DeviceInfo d) {
        if (deviceArrivedListener != null)
            deviceArrivedListener.onDeviceArrived(d);
    }

    public void setConnectDeviceCallback(ConnectDeviceListener connectDeviceListener) {
        this.connectDeviceListener = connectDeviceListener;
    }

    public interface ConnectDeviceListener {
        void onCurrentDeviceChanged();
    }

    public interface DeviceArrivedListener {
        void onDeviceArrived(DeviceInfo d);
    }

    /**
     * A service with an existing uuid replaces the old entry, yet the tag still advances.
     */
    public void addPublishServices(ServiceInfo serviceInfo) {
        publishServices.put(serviceInfo.getServiceUUid(), serviceInfo);
        incrementServiceTag();
    }

    /**
     * The tag advances even when no service with that uuid was published.
     */
    public void removePublishServices(ServiceInfo serviceInfo) {
        publishServices.remove(serviceInfo.getServiceUUid());
        incrementServiceTag();
    }

    /**
     * Returns a new array each time, so callers can change it without touching the map.
     */
    public ServiceInfo[] getPublishServices(){
        return publishServices.values().toArray(new ServiceInfo[0]);
    }

    private void incrementServiceTag(){
        int tmp = serviceTag;
        // Example: a tag of 0xffff becomes 0x10000 after the increment, which is greater than
        // 0xffff, so the tag wraps to 0.
        serviceTag = ++tmp > 0xffff ? 0 : tmp;
    }

    public int getServiceTag() {
        return serviceTag;
    }
}
