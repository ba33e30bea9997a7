/*
 * Holds the mutable backend record for one device: its identity (model, oid, name, odm), a numeric
 * state taken from the constants below, its access protocol, plugin info and local-connection
 * flags. A record is filled from one of three sources: a DevHost through copyDataFromDevHost
 * (which calls copyDetailFromDevHost), a ZLink 2.0 DeviceInfo, or a ZteLinkDevice. Each path sets
 * model and odm first and then calls resolvePluginInfo, which reads them. updateState later
 * refreshes only state from a DevHost, using the same rules as copyDetailFromDevHost. equals and
 * hashCode cover state and the connection flags, so any status change makes two records unequal.
 */
package com.talletia.common.backend.entity;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.SubcategoryType;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;
import com.welvitor.homecare.entity.dsp.DspDevType;

import java.util.Objects;

public class BasicDeviceInfo {
    public static final String TAG = "BasicDeviceInfo";

    /**
     * Codes stored in state. isOnline accepts only ONLINE, and isBondDevice treats only UNBIND and
     * UNINITED as not bound.
     */
    public static final int OFFLINE = 0;
    public static final int CAMERA_SLEEP = 1;//设备休眠
    public static final int CAMERA_UPGRADE = 2;//设备升级
    public static final int ONLINE = 3;
    public static final int UNBIND = 4;
    public static final int UNINITED = 5;
    public static final int CAMERA_COVERED = 6;//设备盖住摄像头
    /**
     * Set by copyDetailFromDevHost and updateState when the new home system is active and the
     * host's online status key is "false".
     */
    public static final int UNKNOWN = -1;
    // 非绑定
    public static final int DEVICE_BIND_NO = 1;
    // 已绑定
    public static final int DEVICE_BIND_YES = 2;
    // 绑定状态未知
    public static final int DEVICE_BIND_UNKNOWN = 0;
    public String model;
    /**
     * Starts empty rather than null; copyDataFromZteLink leaves it unchanged when both the serial
     * number and the MAC address are empty.
     */
    public String oid = "";
    public String name;
    public String odm = "";
    public int state;

    public String authKey;

    public boolean isBindInDevice;

    public String style; //设备类型

    public boolean isShare=false;

    /**
     * 可控制分享设备
     *
     * true 可控制
     * false 不可控制
     */
    public boolean isShareCanControl = false;

    public ResideMenuState menuState;

    public ProductInfoResult.PluginInfo pluginInfo;

    public NetConfigAbility netConfigAbility;

    public String deviceLoginMode;

    public boolean isSupportNetConfig;

    /**
     * Stays -1 until setIndex is called. It is left out of equals and hashCode, so reordering
     * never changes equality.
     */
    public transient int index = -1;

    /**
     * volatile, so direct field reads see the latest write as well as the synchronized accessors
     * below. It is part of equals, so toggling it makes a record unequal to an earlier copy.
     */
    public volatile boolean localConnected = false;

    public volatile boolean localConnecting = false;

    public String deviceManufacturer;

    public int plugin_progress;

    // 设备接入协议，默认FM_SHCP
    public String deviceAccessProtocol = "FM_SHCP";

    public boolean supportMobileUi;

    public boolean rnDownloading;

    public boolean supportRemote = true;

    //是否支持由设备返回绑定结果
    public boolean supportBindResultFromDevice = false;

    public boolean supportOdu = false;

    //绑定状态
    public int bindStatus = DEVICE_BIND_UNKNOWN;

    /**
     * Defers entirely to OdmTypes, so a null or unknown odm gets whatever answer that class gives.
     */
    public static boolean isCamera(String odm) {
        return OdmTypes.isCameraDevice(odm);
    }

    /**
     * odm "5" counts as a router here, so every record built by copyDataFromZteLink, which sets
     * odm to "5", qualifies.
     */
    public static boolean isRouter(String odm) {
        return "5".equals(odm) || OdmTypes.isMbbDevice(odm);
    }

    /**
     * Looks up plugin info once and keeps it: a non-null pluginInfo skips the lookup, so later
     * changes to model or odm are not picked up. The lookup keys on the subcategory derived from
     * odm, model and deviceManufacturer. If the lookup gives null, the plugin fields of devHost
     * are used instead.
     */
    public final void resolvePluginInfo(DevHost devHost, String id) {
        if (pluginInfo == null) {
            // deviceAccessProtocol must already be set, because it picks the lookup variant; the
            // ZLink 2.0 path passes an extra true flag.
            if (AccessProtocolTypes.isZLink2Device(deviceAccessProtocol)) {
                pluginInfo = Utils.getPluginInfo(SubcategoryType.getSubCategoryTypeFrom(odm, model, deviceManufacturer), model,true);
            } else {
                if (devHost != null && devHost.isRouterDevice()) {
                    pluginInfo = Utils.getPluginInfo(SubcategoryType.getSubCategoryTypeFrom(odm, model, deviceManufacturer), model);
                } else {
                    pluginInfo = Utils.getPluginInfo(SubcategoryType.getSubCategoryTypeFrom(odm, model, deviceManufacturer), model);
                }
            }
            ZLog.d(TAG,"resolvePluginInfo:"+pluginInfo+"--model:"+model+"--odm:"+odm);
        }
        // This fallback needs a devHost whose plugin id, test id and package name are all
        // non-empty. The ZLink 2.0 and ZteLink paths pass null, so for them pluginInfo stays null
        // when the lookup fails.
        if (pluginInfo == null) {
            if (devHost != null) {
                if (!TextUtils.isEmpty(devHost.getPluginId())
                        && !TextUtils.isEmpty(devHost.getPluginIdTest())
                        && !TextUtils.isEmpty(devHost.getPackageName())) {
                    Log.d(TAG, "resolvePluginInfo: " + devHost.getPluginId() + ":" + devHost.getPluginIdTest() + ":" + devHost.getPackageName());
                    Log.d(TAG,"resolvePluginInfo:before"+pluginInfo+"--model:"+model+"--odm:"+odm);

                    // This local shadows the field, so the built object is stored through
                    // this.pluginInfo below.
                    ProductInfoResult.PluginInfo pluginInfo = new ProductInfoResult.PluginInfo();
                    pluginInfo.setPackageName(devHost.getPackageName());
                    pluginInfo.setPluginId(devHost.getPluginId());
                    pluginInfo.setPluginIdTest(devHost.getPluginIdTest());
                    this.pluginInfo = pluginInfo;
                    Log.d(TAG,"resolvePluginInfo:after"+this.pluginInfo+"--model:"+model+"--odm:"+odm);

                }
            }
        }
    }

    /**
     * devHost must be non-null. Identity fields are copied first because copyDetailFromDevHost
     * ends in resolvePluginInfo, which reads odm. The default name is chosen last, once model is
     * known, and only when name is empty.
     */
    public void copyDataFromDevHost(DevHost devHost) {
        this.style = devHost.getStyle();
        this.model = devHost.getModule();
        this.oid = devHost.getOid();
        this.name = devHost.getName();
        this.odm = devHost.getOdm();
        this.isShare=devHost.isSharedDevice();
        this.isShareCanControl= devHost.isShareCanControlDevice();

        this.authKey = devHost.getAuthKey();

        ZLog.d(TAG, "copyDataFromDevHost authKey present:" + !TextUtils.isEmpty(authKey));


        //解析设备信息
        copyDetailFromDevHost(devHost);

        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(model)) {
            name = Utils.getDefaultDeviceName(AppApplication.appContext, model, odm);
            ZLog.d(TAG, "copyDataFromDevHost set default name:" + name);
        }
    }

    /**
     * Copies the data of a ZTELink 2.0 device to this device info.
     *
     * @param device
     */
    public void copyDataFromZlink2Device(DeviceInfo device) {
        // For models that Utils.isOldDeviceModel flags, model comes from device.getName() instead
        // of deviceModel.
        if (Utils.isOldDeviceModel(device.deviceModel)) {
            this.model = device.getName();
        } else {
            this.model = device.deviceModel;
        }
        this.oid = device.deviceSN;

        // A name that is already set is kept. Otherwise the name looked up from the model is used,
        // and if that is empty, the model itself: a null name and an empty lookup give name equal
        // to model.
        if (this.name == null || "".equals(this.name)) {
            this.name = Utils.getOuterNameByModel(AppApplication.appContext, model);
            if (TextUtils.isEmpty(this.name)) {
                this.name = this.model;
            }
        }

        this.odm = DspDevType.getOdmFromType(device.devType, device.profile);

        // Set before resolvePluginInfo, which reads deviceAccessProtocol to choose its lookup.
        this.setDeviceAccessProtocol("SCP-ZLink2.0");

        resolvePluginInfo(null, null);

    }

    /**
     * Prefers the serial number as oid, then the MAC address. state starts as OFFLINE and becomes
     * ONLINE only when the device reports being online.
     */
    public void copyDataFromZteLink(ZteLinkDevice device) {
        String model = device.getDevicemodel();
        device.getImei();
        String sn = device.getSn();
        String name = device.getDevicename();
        String odm = "5";
        String macaddress = device.getMacaddress();
        this.model = model;
        if (!TextUtils.isEmpty(sn)) {
            this.oid = sn;
        } else if (!TextUtils.isEmpty(macaddress)) {
            oid = macaddress;
        }
        this.name = name;
        this.odm = odm;
        this.state = OFFLINE;

        if(device.isOnline()) {
            this.state = ONLINE;
        }

        ZLog.d(TAG, "copyDataFromZteLink:" + oid + "--state:" + state);
        // menuState is forced to OK for these devices rather than taken from the source device.
        this.menuState = ResideMenuState.RESIDE_MENU_STATE_OK;

        this.setDeviceAccessProtocol("MBB_ZTELINK");

        resolvePluginInfo(null, null);
    }

    /**
     * devHost must be non-null. An empty access type is replaced by FM_SHCP before it is stored
     * and tested. For a camera without getCap ability, or a router without reside user data,
     * neither on ZLink 2.0, state is left as it was instead of being read from the host.
     */
    public void copyDetailFromDevHost(DevHost devHost) {
        //设备当前运行情况
        this.menuState = devHost.getResideMenuState();

        this.model = devHost.getModule();
        String auth = devHost.getAccessType();

        android.util.Log.d(TAG, "copyDetailFromDevHost model:" + model + "--state:" + state);

        if (TextUtils.isEmpty(auth)) {
            //设置默认的接入方式
            auth = "FM_SHCP";

        }
        this.setDeviceAccessProtocol(auth);

        if (devHost.isCameraDevice() && !AccessProtocolTypes.isZLink2Device(auth) && !devHost.hasGetCapAbility) {
            ZLog.d(TAG, "copyDetailFromDevHost: camera no getDevState");
            //摄像机没有getDevState值
        } else if (devHost.isRouterDevice() && !AccessProtocolTypes.isZLink2Device(auth) && devHost.getResideUserData() == null) {
            ZLog.d(TAG, "copyDetailFromDevHost: 1.0 fm router no getDevState");
            //1.0的路由器不取DevState
        } else {
            this.state = devHost.getDevState();
        }

        // Runs after the branch above, so it overrides any state just read from the host.
        // onlineStatusKey must not return null, since equals is called on it.
        if (AppMainBackend.getInstance().isNewUserHomeSystem() && devHost.onlineStatusKey().equals("false")) {
            this.state = UNKNOWN;
        }

        ZLog.d(TAG, "copyDetailFromDevHost model:" + model + "--state:" + state);

        resolvePluginInfo(devHost, null);
    }

    /**
     * True for every other code, including OFFLINE, UNKNOWN and states not listed above.
     */
    public boolean isBondDevice() {
        return !(state == UNBIND || state == UNINITED);
    }

    /**
     * Compares thirteen fields; isShare, isShareCanControl, menuState, index, bindStatus and the
     * support flags are left out, so records that differ only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BasicDeviceInfo that = (BasicDeviceInfo) o;
        return state == that.state            //设备状态
                && localConnected == that.localConnected  //是否本地连接
                && localConnecting == that.localConnecting //是否本地正在连接
                && isBindInDevice == that.isBindInDevice
                && Objects.equals(model, that.model) //模块
                && Objects.equals(oid, that.oid) //唯一标识
                && Objects.equals(name, that.name) //设备名字
                && Objects.equals(odm, that.odm)  //模块类型
                && Objects.equals(deviceAccessProtocol, that.deviceAccessProtocol) //设备接入协议类型
                && Objects.equals(authKey, that.authKey)
                && Objects.equals(netConfigAbility, that.netConfigAbility) //配网能力
                && Objects.equals(pluginInfo, that.pluginInfo) //插件信息
                && Objects.equals(style, that.style); //设备类型
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, which keeps the hash contract. Because these
        // fields are mutable, a record placed in a hashed collection will not be found there after
        // any of them changes.
        return Objects.hash(model, oid, name, odm, state, localConnected, localConnecting, deviceAccessProtocol, authKey, netConfigAbility, pluginInfo, isBindInDevice, style);
    }

    @Override
    public String toString() {
        // authKey, pluginInfo and the connection flags are not printed.
        return "BasicDeviceInfo{" +
                "model='" + model + '\'' +
                ", oid='" + oid + '\'' +
                ", name='" + name + '\'' +
                ", odm='" + odm + '\'' +
                ", state=" + state +
                ", deviceAccessProtocol='" + deviceAccessProtocol + '\'' +
                ", style='" + style + '\'' +
                ", isShare=" + isShare +
                ", isShareCanControl=" + isShareCanControl +
                ", menuState=" + menuState +
                ",index=" + index +
                ",supportMobileUi=" + supportMobileUi +
                '}';
    }

    /**
     * The accessors synchronize on this record; the setters below also log the new value with oid.
     */
    public synchronized boolean isLocalConnected() {
        return localConnected;
    }

    public synchronized void setLocalConnected(boolean localConnected) {
        this.localConnected = localConnected;

        ZLog.d(TAG, "setLocalConnected localConnected:" + localConnected + "--id:" + this.oid);
    }

    public synchronized boolean isLocalConnecting() {
        return localConnecting;
    }

    public synchronized void setLocalConnecting(boolean localConnecting) {
        this.localConnecting = localConnecting;

        ZLog.d(TAG, "setLocalConnecting localConnecting:" + localConnecting + "--id:" + this.oid);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDeviceAccessProtocol() {
        return deviceAccessProtocol;
    }

    public void setDeviceAccessProtocol(String deviceAccessProtocol) {
        this.deviceAccessProtocol = deviceAccessProtocol;
    }


    public boolean isOnline() {
        return state == ONLINE;
    }

    /**
     * Exact, case-sensitive match on "MBB"; a null deviceManufacturer gives false.
     */
    public boolean isMBBDevice(){
        return "MBB".equals(deviceManufacturer);
    }


    /**
     * Changes only state, using the same rules as copyDetailFromDevHost. The difference is that an
     * empty access type is not replaced by FM_SHCP before the ZLink 2.0 checks.
     */
    public void updateState(DevHost devHost) {
        String auth = devHost.getAccessType();
        if (devHost.isCameraDevice() && !AccessProtocolTypes.isZLink2Device(auth) && !devHost.hasGetCapAbility) {
            ZLog.d(TAG, "copyDetailFromDevHost: camera no getDevState");
            //摄像机没有getDevState值
        } else if (devHost.isRouterDevice() && !AccessProtocolTypes.isZLink2Device(auth) && devHost.getResideUserData() == null) {
            ZLog.d(TAG, "copyDetailFromDevHost: 1.0 fm router no getDevState");
            //1.0的路由器不取DevState
        } else {
            this.state = devHost.getDevState();
        }

        if (AppMainBackend.getInstance().isNewUserHomeSystem() && devHost.onlineStatusKey().equals("false")) {
            this.state = UNKNOWN;
        }
    }
}
