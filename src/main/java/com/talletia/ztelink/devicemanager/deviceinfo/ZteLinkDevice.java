/*
 * Models one device's identity (IMEI, serial, MAC, model, name, type) plus two online flags, one
 * from a remote status query and one from LAN state. The device counts as online when either flag
 * is true. Identity comes from a ManagedDevicesInfo local record, from another instance, or from
 * the setters. getDeviceDetailInfo asks DeviceManagerEntry for status by serial, and feedBackState
 * stores the answer and notifies the registered callback.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;

public class ZteLinkDevice {
    private static final String     TAG          = "ZteLinkDevice";
    /**
     * String fields start as empty strings rather than null, so TextUtils.isEmpty and toString see
     * "" until a setter runs.
     */
    String                          imei         = "";
    String                          sn           = "";
    String                          macaddress   = "";
    String                          devicemodel  = "";
    String                          devicename   = "";
    String                          devicetype   = "";
    boolean                         online       = false;
    //lan状态得到的在线属性
    boolean                         inLan        = false;
    /**
     * Source for copyDataFromLocal and target of setInitFlag. It stays null until
     * setManagedDevicesInfo is called.
     */
    ManagedDevicesInfo managedDevicesInfo;
    ZteLinkDataUpdateCallback       zteLinkDataUpdateCallback;
    boolean                         lastTotalOnline = false;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public ManagedDevicesInfo getManagedDevicesInfo() {
        return managedDevicesInfo;
    }

    public void setManagedDevicesInfo(ManagedDevicesInfo managedDevicesInfo) {
        this.managedDevicesInfo = managedDevicesInfo;
        // Copies identity right away, so the argument and its mLocalDevice must be non-null.
        // devicetype is not copied and keeps its old value.
        copyDataFromLocal();
    }

    public void copyDataFromLocal() {
        setImei(managedDevicesInfo.mLocalDevice.mImei);
        setSn(managedDevicesInfo.mLocalDevice.mSerialNumber);
        Log.d(TAG, "copyDataFromLocal sn:" + managedDevicesInfo.mLocalDevice.mSerialNumber);
        setMacaddress(managedDevicesInfo.mLocalDevice.mMacaddress);
        setDevicemodel(managedDevicesInfo.mLocalDevice.mDeviceModel);
        setDevicename(managedDevicesInfo.mLocalDevice.mDeviceName);
    }

    /**
     * Copies only the six identity strings. The online flags, managed record and callback stay as
     * they are.
     */
    public void copy(ZteLinkDevice device) {
        setImei(device.imei);
        setSn(device.sn);
        setMacaddress(device.macaddress);
        setDevicemodel(device.devicemodel);
        setDevicename(device.devicename);
        setDevicetype(device.devicetype);
    }

    public void setInLan(boolean inLan) {
        this.inLan = inLan;
    }

    /**
     * Binding needs a non-empty serial or IMEI, and null counts as empty.
     */
    public boolean supportBind() {
        return !TextUtils.isEmpty(sn) || !TextUtils.isEmpty(imei);
    }

    public boolean isOnline() {
        boolean bOnline = false;
        // Either source is enough. With online false and inLan true, the result is true.
        if (online || inLan) bOnline = true;
        Log.d(TAG, "isOnline online:" + online + "--inLan:" + inLan + "--res:" + bOnline);
        return bOnline;
    }

    /**
     * Unlike setOnline, this notifies the callback. It passes true whatever isonline is, so
     * listeners read isOnline for the actual state.
     */
    public void feedBackState(boolean isonline) {
        online = isonline;
        Log.d(TAG, "feedBackState:" + online);
        if (zteLinkDataUpdateCallback != null) {
            zteLinkDataUpdateCallback.onZteLinkDetail(true);
        }
    }

    public void getDeviceDetailInfo(Context context) {
        // With no serial there is nothing to query, so offline is reported at once on the calling
        // thread. Otherwise the answer arrives later through the callback below.
        if (TextUtils.isEmpty(getSn())) {
            feedBackState(false);
        } else {
            DeviceManagerEntry.getInstance(context).getOnLineDeviceStatus(getSn(), new DeviceManagerEntry.Callback<DeviceOnLineState>() {
                @Override
                public void onFailure() {
                    Log.d(TAG, "getDeviceDetailInfo onFailure");
                    feedBackState(false);
                }

                @Override
                public void onSuccess(DeviceOnLineState deviceOnLineState) {
                    Log.d(TAG, "getDeviceDetailInfo onSuccess data:" + deviceOnLineState);
                    if (deviceOnLineState != null) {
                        // Only an exact, case-sensitive "online" counts. Any other value, a null
                        // state or onFailure all report offline.
                        feedBackState("online".equals(deviceOnLineState.getResult()));
                    } else {
                        feedBackState(false);
                    }
                }
            });
        }
    }

    public void setInitFlag(boolean isInit) {
        Log.d(TAG, "setInitFlag init:" + isInit + "--mac:" + macaddress);
        // Does nothing when no managed record is attached. Otherwise it writes straight into the
        // local device record.
        if (managedDevicesInfo != null) {
            managedDevicesInfo.mLocalDevice.isInited = isInit;
        }
    }

    /**
     * Stores the remote flag without notifying zteLinkDataUpdateCallback.
     */
    public void setOnline(boolean online) {
        this.online = online;
        Log.d(TAG, "setOnline:" + online);
    }

    public void setZteLinkDataUpdateCallback(ZteLinkDataUpdateCallback zteLinkDataUpdateCallback) {
        this.zteLinkDataUpdateCallback = zteLinkDataUpdateCallback;
    }

    @Override
    public String toString() {
        return "ZteLinkDevice{" + "imei='" + imei + '\'' + ", sn='" + sn + '\'' + ", macaddress='" + macaddress + '\'' + ", devicemodel='" + devicemodel
                + '\'' + ", devicename='" + devicename + '\'' + ", devicetype='" + devicetype + '\'' + ", online=" + online + ", inLan=" + inLan
                + ", managedDevicesInfo=" + managedDevicesInfo + ", zteLinkDataUpdateCallback=" + zteLinkDataUpdateCallback + '}';
    }
}
