/*
 * Keeps one device's merged view: a BasicDeviceInfo summary plus whichever of three sources are
 * attached, a DevHost, a ZteLinkDevice or a zlink2 DeviceInfo. Setters store a source and copy its
 * fields into basicDeviceInfo. For DevHost and ZteLinkDevice they also register this object as the
 * update callback, so later refreshes come back through onDetailUpdate1/2 or onZteLinkDetail,
 * which rewrite the summary and post OnDeviceDetailUpdate on the EventBus. basicDeviceInfo.state
 * is a shared status code (0 offline, 3 online, 4 initialised, 5 uninitialised) that many methods
 * read and overwrite, so the order in which sources are set changes the outcome.
 */
package com.talletia.common.backend.entity;

import android.text.TextUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DeviceConnectCallback;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDataUpdateCallback;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.DataUpdateCallback;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import lib.zte.homecare.entity.DevData.Router.Router;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CompoundDeviceInfo implements DataUpdateCallback, ZteLinkDataUpdateCallback {

    public static final String TAG = "CompoundDeviceInfo";
    /**
     * Created in the constructor; setters and callbacks write merged fields here, and most queries
     * read its state and oid.
     */
    public BasicDeviceInfo basicDeviceInfo;
    public DevHost devHost;
    public ZteLinkDevice ztelinlkDevice;

    /**
     * A non-null value is what both isZlink2LocalOnline and isZteLink2Data report as true.
     */
    public DeviceInfo zlink2Device;

    /**
     * Stored through setRealIndex and printed by indexInfo; starts at 0.
     */
    public int realIndex = 0;

    public CompoundDeviceInfo() {
        basicDeviceInfo = new BasicDeviceInfo();
    }

    /**
     * Called from the connect callback once the result code is 200.
     */
    public static void onConnectedRequestSupportRemote(CompoundDeviceInfo compoundDeviceInfo) {
        //连接成功后调用GET_DEVICE_CAPABILITYSET接口
        compoundDeviceInfo.requestSupportRemote();
    }

    /**
     * Passes zlink2Device as is, so it must be set first, otherwise null is handed to
     * connectDevice. A result code of 200 triggers the capability request; disconnects are only
     * logged.
     */
    public final void connectZlink2Device() {
        ZLog.e(TAG, "connectDevice");
        IoTService.getInstance().connectDevice(zlink2Device, null, new DeviceConnectCallback() {
            @Override
            public void onConnectResult(DeviceInfo deviceInfo, int i) {
                ZLog.d(TAG, "onConnectResult deviceInfo:" + deviceInfo + "--i:" + i);
                if (i == 200) {  //连接成功
                    onConnectedRequestSupportRemote(CompoundDeviceInfo.this);
                }
            }

            @Override
            public void onConnectionDisconnect(DeviceInfo deviceInfo, int i) {
                ZLog.d(TAG, "onConnectionDisconnect:" + i + "--deviceInfo.deviceId:" + deviceInfo.deviceId);
            }
        });
    }

    /**
     * Sends GET_DEVICE_CAPABILITYSET over the IoTService connection for basicDeviceInfo.oid and
     * handles the reply in the callback. The disconnect at the end is issued as soon as sendCmd
     * returns, independent of when the callback runs.
     */
    public final void requestSupportRemote() {
        ZLog.e(TAG, "doGetSupportRemote");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("request", "GET_DEVICE_CAPABILITYSET");
            IoTService.getInstance().getConnection(basicDeviceInfo.oid)
                    .sendCmd(jsonObject.toString(), new ResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        ZLog.e(TAG, "getSupportRemote sendCmdFromLocal onSuccess:" + s);
                        if (s != null) {
                            try {
                                // The reply must be JSON holding data.supportRemote as a string; a
                                // missing key or another shape goes to the JSONException branch
                                // and leaves supportRemote untouched, and a null reply is ignored.
                                if ("0".equals(new JSONObject(s).getJSONObject("data").getString("supportRemote"))) {
                                    basicDeviceInfo.supportRemote = false;
                                }
                                //不论返回结果，supportRemote都置为false
                                basicDeviceInfo.supportRemote = false;
                            } catch (JSONException e) {
                                // A parse failure is logged inside the response callback, not in
                                // the caller of requestSupportRemote.
                                ZLog.e(TAG, "getSupportRemote parse error:" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int i) {
                        ZLog.e(TAG, "sendCmdFromLocal onFail:" + i);
                    }
                });
        } catch (JSONException e) {
            // A failure while building the request is rethrown unchecked, so the disconnect below
            // is then skipped.
            throw new RuntimeException(e);
        }
        IoTService.getInstance().disconnectDevice(basicDeviceInfo.oid);  //发送请求后断开连接
    }


    /**
     * No-op when only a ZteLink or zlink2 source is attached.
     */
    public void cancel() {
        if (devHost != null) {
            devHost.cancel();
        }
    }

    /**
     * Copies only between instances holding the same kind of source; mixed kinds do nothing, and
     * the DevHost branch wins when both hold both. The ZteLink branch saves this object's online
     * flag before copying and restores it afterwards, so the incoming data cannot change live
     * online status; setZtelinlkDevice then refreshes the summary and re-registers the callback.
     */
    public void copy(CompoundDeviceInfo compoundDeviceInfo) {
        if (this.isGuwangData() && compoundDeviceInfo.isGuwangData()) {
            this.devHost.copy(compoundDeviceInfo.devHost);
            this.basicDeviceInfo.copyDataFromDevHost(this.devHost);
        } else if (this.isZteLinkData() && compoundDeviceInfo.isZteLinkData()) {
            ZteLinkDevice oldZteLinkDevice = compoundDeviceInfo.ztelinlkDevice;
            boolean online = ztelinlkDevice.isOnline();
            ztelinlkDevice.copy(oldZteLinkDevice);
            ztelinlkDevice.setOnline(online);
            setZtelinlkDevice(this.ztelinlkDevice);
        }
    }

    public void copyZteLink(ZteLinkDevice zteLinkDevice) {
        if (this.isZteLinkData()) {
            this.ztelinlkDevice.copy(zteLinkDevice);
            this.basicDeviceInfo.copyDataFromZteLink(this.ztelinlkDevice);
        }
    }

    /**
     * Asks devHost first and ZteLink only when devHost is null; if the answer is empty or the text
     * "null", falls back to basicDeviceInfo.model. Example: getModule() returns "null", so
     * basicDeviceInfo.model is returned.
     */
    public String getModel() {
        String model = null;
        if (devHost != null) {
            model = devHost.getModule();
        } else if (ztelinlkDevice != null) {
            model = ztelinlkDevice.getDevicemodel();
        }
        if (isModelNull(model)) {
            model = basicDeviceInfo.model;
        }
        return model;
    }

    /**
     * Treats null, "" and the literal four-letter string "null" alike as missing.
     */
    public boolean isModelNull(String model) {
        return TextUtils.isEmpty(model) || "null".equals(model);
    }

    public int getRealIndex() {
        return realIndex;
    }

    public String indexInfo() {
        return "oid=" + basicDeviceInfo.oid + "--index:" + basicDeviceInfo.getIndex() + "--state:" + basicDeviceInfo.state + "--realIndex:" + getRealIndex();
    }

    /**
     * True while a DevHost has no reside user data yet, unless the summary's access protocol is
     * zlink2.
     */
    public boolean isDeviceHostNoDetail() {
        return devHost != null && devHost.getResideUserData() == null
                && !AccessProtocolTypes.isZLink2Device(this.basicDeviceInfo.getDeviceAccessProtocol());
    }

    public boolean isGuwangData() {
        return devHost != null;
    }

    /**
     * Each check needs both a source and a state other than 5; with no source attached the result
     * is false whatever the state.
     */
    public boolean isInited() {
        // state 5: 未初始化
        if (ztelinlkDevice != null && this.basicDeviceInfo.state != 5) {
            return true;
        }
        if (devHost != null && this.basicDeviceInfo.state != 5) {
            return true;
        }
        if (zlink2Device != null && this.basicDeviceInfo.state != 5) {
            return true;
        }
        return false;
    }

    /**
     * Local presence is either a zlink2 record or a router found by AppMainBackend under the same
     * oid.
     */
    public boolean isLocalOnline() {
        if (isZlink2LocalOnline() || AppMainBackend.getInstance().getFoundRouterByOid(basicDeviceInfo.oid) != null) {
            return true;
        }
        return false;
    }

    public boolean isNullDevice() {
        return devHost == null && ztelinlkDevice == null && zlink2Device == null;
    }

    /**
     * ZteLink takes precedence over DevHost; a device with neither, such as a zlink2-only one,
     * counts as remotely offline.
     */
    public boolean isRemoteOnline() {
        boolean isOnline = false;

        if (this.isZteLinkData()) {

            isOnline = this.ztelinlkDevice.isOnline();

        } else if (this.isGuwangData()) {

            isOnline = this.devHost.isRemoteOnline();

        }
        ZLog.d(TAG, "isRemoteOnline:" + isOnline);
        return isOnline;
    }

    /**
     * A camera DevHost reached through the zlink2 access protocol.
     */
    public boolean isZlink2CameraPlugin() {
        return isGuwangData() && this.devHost.isCameraDevice()
                && AccessProtocolTypes.isZLink2Device(this.basicDeviceInfo.getDeviceAccessProtocol());
    }

    public boolean isZlink2CloudTerminalPlugin() {
        return devHost != null && devHost.isCloudComputer();
    }

    public boolean isZlink2LocalOnline() {
        return zlink2Device != null;
    }

    public boolean isZteLink2Data() {
        return zlink2Device != null;
    }

    public boolean isZteLinkData() {
        return ztelinlkDevice != null;
    }

    @Override
    public void onDetailUpdate1(boolean success) {
        basicDeviceInfo.copyDetailFromDevHost(this.devHost);
        if (isLocalOnline()) {
            basicDeviceInfo.state = 3;
        }
        String model = basicDeviceInfo.model;
        if (!isModelNull(model)) {
            PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "oidToModel" + basicDeviceInfo.oid, model);
        }
        if (success) {
            DevicePendingStatus pendingStatus = DeviceInfoRepository.getInstance().getOrCreateDevicePendingStatus(basicDeviceInfo.oid);
            if (devHost.isCameraDevice()) {
                boolean supportShade = false;
                String cameraAbility = null;
                // Camera hosts of other types leave supportShade false and the stream ability
                // null.
                if (devHost instanceof CameraHost) {
                    supportShade = ((CameraHost) devHost).isSupportShade();
                    cameraAbility = ((CameraHost) devHost).zlink2StreamAbility;
                } else if (devHost instanceof ScpHost) {
                    supportShade = ((ScpHost) devHost).isSupportShade();
                    cameraAbility = ((ScpHost) devHost).zlink2StreamAbility;
                }
                pendingStatus.setSupportShade(supportShade);
                pendingStatus.setZlink2StreamAbility(cameraAbility);
            } else if (devHost.isRouterDevice() && !AccessProtocolTypes.isZLink2Device(devHost.getAccessType())) {
                // Only non-zlink2 routers store reside user data, cast to Router.
                pendingStatus.setRouterDev((Router) devHost.getResideUserData());
            }

            // Written after the capability fields so it carries the state possibly raised to 3
            // above.
            pendingStatus.setStatus(basicDeviceInfo.state);
            DeviceInfoRepository.getInstance().saveDevicePendingStatus();
        }
        EventBus.getDefault().post(new OnDeviceDetailUpdate(devHost.getOid(), success));
    }

    @Override
    public void onDetailUpdate2(boolean isSuccess) {
        // Posts the event without copying anything into the summary.
        EventBus.getDefault().post(new OnDeviceDetailUpdate(this.devHost.getOid(), isSuccess));
    }

    @Override
    public void onZteLinkDetail(boolean success) {
        this.basicDeviceInfo.copyDataFromZteLink(this.ztelinlkDevice);
        ZLog.d(TAG, "onZteLinkDetail basicDeviceInfo.oid:" + basicDeviceInfo.oid);
        EventBus.getDefault().post(new OnDeviceDetailUpdate(this.basicDeviceInfo.oid, success, false));
    }

    /**
     * The summary is always marked for refresh; the DevHost only when one is attached.
     */
    public void retState() {
        this.basicDeviceInfo.menuState = ResideMenuState.RESIDE_MENU_STATE_REFLASH;
        if (isGuwangData()) {
            this.devHost.setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_REFLASH);
        }
    }

    /**
     * The summary copy happens before callback registration; a null argument fails at
     * setDataUpdateCallback at the latest.
     */
    public void setDevHost(DevHost devHost) {
        this.devHost = devHost;
        this.basicDeviceInfo.copyDataFromDevHost(devHost);
        this.devHost.setDataUpdateCallback(this);
    }

    /**
     * 0 sets menu state FAILT and ZteLink offline, 3 sets OK and online; any other value is only
     * stored. Menu state changes need a DevHost (see setState), and exceptions are printed and
     * swallowed.
     */
    public void setDeviceState(int state) {
        ZLog.d(TAG, "setDeviceState:" + state + "--oid:" + basicDeviceInfo.oid);
        try {
            this.basicDeviceInfo.state = state;
            if (state == 0) {  //离线
                setState(ResideMenuState.RESIDE_MENU_STATE_FAILT);
                if (isZteLinkData())
                    this.ztelinlkDevice.setOnline(false);
            } else if (state == 3) {  //在线
                setState(ResideMenuState.RESIDE_MENU_STATE_OK);
                if (isZteLinkData())
                    this.ztelinlkDevice.setOnline(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInLan(boolean flag) {
        if (this.ztelinlkDevice != null) {
            this.ztelinlkDevice.setInLan(flag);
        }
    }

    /**
     * false maps to state 5 and true to 4; the flag is mirrored into a ZteLink device if present.
     */
    public void setInitFlag(boolean flag) {
        if (!flag) {
            this.basicDeviceInfo.state = 5;
        } else {
            this.basicDeviceInfo.state = 4;
        }
        if (this.ztelinlkDevice != null) {
            this.ztelinlkDevice.setInitFlag(flag);
        }
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }


    /**
     * Without a DevHost nothing changes, not even basicDeviceInfo.menuState, unlike retState.
     */
    public void setState(ResideMenuState resideMenuState) {
        if (isGuwangData()) {
            this.basicDeviceInfo.menuState = resideMenuState;
            this.devHost.setResideMenuState(resideMenuState);
        }
    }

    /**
     * Derives state in layers: a base state first, then profile isConfiged overrides it, and the
     * name step reads the result. Example: DevHost present, old state 0, isConfiged true and oid
     * bound gives 3 then 3; unbound gives 4, which triggers the local name handling. Passing null
     * clears the record and, for an online device (3) that is also remotely offline, sets state 0.
     */
    public void setZlink2Device(DeviceInfo zlink2Device) {
        // Captured before the field changes because both branches compare against the previous
        // state.
        int state = this.basicDeviceInfo.state;
        this.zlink2Device = zlink2Device;

        if (zlink2Device != null) {

            // Without a DevHost state becomes 4 whatever it was; with one, only 0 or -1 are raised
            // to 3 and other values kept.
            if (!(this.devHost != null)) {  //只有蓝牙设备 后就没有路由拉取
                this.basicDeviceInfo.state = 4;
            } else if (state == 0 || state == -1) {
                this.basicDeviceInfo.state = 3;
            }

            // A missing or empty profile skips all profile steps, but the record is still copied
            // at the end.
            if (zlink2Device.profile != null && zlink2Device.profile.size() > 0) {

                // false gives 5; true gives 3 for a bound oid and 4 otherwise; an absent key keeps
                // the base state.
                if (zlink2Device.profile.containsKey("isConfiged")) {
                    if (!zlink2Device.profile.getBoolean("isConfiged")) {
                        this.basicDeviceInfo.state = 5;
                    } else {
                        if (!(AppMainBackend.getInstance().isBondDevice(this.basicDeviceInfo.oid))) {
                            this.basicDeviceInfo.state = 4;
                        } else {
                            //邦了设备在局域网不区分初始化与否
                            this.basicDeviceInfo.state = 3;
                        }
                    }
                }

                if (zlink2Device.profile.containsKey("deviceManufacturer")) {
                    this.basicDeviceInfo.deviceManufacturer = zlink2Device.profile.getString("deviceManufacturer");
                    ZLog.d(TAG, "deviceManufacturer:" + this.basicDeviceInfo.deviceManufacturer);
                }

                if (zlink2Device.profile.containsKey("supportRemote")) {
                    try {
                        ZLog.d(TAG, "supportRemote:" + zlink2Device.profile.getString("supportRemote"));
                        // Only ever lowers supportRemote: "0" or "false" set it false, other
                        // values leave the prior value, and read errors are logged and ignored.
                        if (zlink2Device.profile.getString("supportRemote")
                                .equals("0") ||
                                zlink2Device.profile.getString("supportRemote").equals("false")) {
                            this.basicDeviceInfo.supportRemote = false;
                        }
                    } catch (Exception e) {
                        ZLog.d(TAG, "get supportRemote Exception:" + e.getMessage().toString());
                    }
                }

                if (zlink2Device.profile.containsKey("bindStatus")) {
                    ZLog.d(TAG, "bindStatus:" + zlink2Device.profile.getIntValue("bindStatus"));
                    // getIntValue is used for both logging and storing the value.
                    this.basicDeviceInfo.bindStatus = zlink2Device.profile.getIntValue("bindStatus");
                }

                if (zlink2Device.profile.containsKey("supportOdu")) {
                    try {
                        ZLog.d(TAG, "supportOdu:" + zlink2Device.profile.getString("supportOdu"));
                        // Only ever raises supportOdu: "1" or "true" set it true.
                        if (zlink2Device.profile.getString("supportOdu")
                                .equals("1") ||
                                zlink2Device.profile.getString("supportOdu").equals("true")) {
                            this.basicDeviceInfo.supportOdu = true;
                        }
                    } catch (Exception e) {
                        ZLog.d(TAG, "get supportOdu Exception:" + e.getMessage().toString());
                    }
                }

                if (zlink2Device.profile.containsKey("supportBindResultFromDevice")) {
                    ZLog.d(TAG, "supportBindResultFromDevice:" + zlink2Device.profile.getBoolean("supportBindResultFromDevice"));
                    this.basicDeviceInfo.supportBindResultFromDevice =
                            zlink2Device.profile.getBoolean("supportBindResultFromDevice");
                }

                if (zlink2Device.profile.containsKey("DeviceLoginMode")) {
                    ZLog.d(TAG, "DeviceLoginMode:" + zlink2Device.profile.getString("DeviceLoginMode"));
                    this.basicDeviceInfo.deviceLoginMode = zlink2Device.profile.getString("DeviceLoginMode");
                }

                //已初始化或未初始化时本地名字优先显示别名
                if (basicDeviceInfo.state == 4 || basicDeviceInfo.state == 5) {
                    String name;
                    if (zlink2Device.profile.containsKey("aliasName")
                            && !TextUtils.isEmpty(zlink2Device.profile.getString("aliasName"))) {
                        name = zlink2Device.profile.getString("aliasName");
                    } else {
                        //老设备型号使用对外名称
                        if (Utils.isOldDeviceModel(zlink2Device.deviceModel)) {
                            name = Utils.getOuterNameByModel(AppApplication.appContext, zlink2Device.deviceName);
                        } else {
                            name = zlink2Device.deviceName;
                        }
                    }
                    ZLog.d(TAG, "setZlink2Device: localName = " + name + "; sn = " + zlink2Device.deviceSN);
                    if (zlink2Device.deviceSN != null && name != null) {
                        AppMainBackend.getInstance().localRouterNameMap.put(zlink2Device.deviceSN, name);
                    }
                    this.basicDeviceInfo.name = name;
                }

                if (zlink2Device.profile.containsKey("style")) {
                    String style = zlink2Device.profile.getString("style");
                    ZLog.d(TAG, "setZlink2Device: style = " + style);
                    // An empty style keeps the previous one.
                    if (!TextUtils.isEmpty(style)) {
                        this.basicDeviceInfo.style = style;
                    }
                }
            }
            // Runs for every non-null record, after all profile handling.
            this.basicDeviceInfo.copyDataFromZlink2Device(zlink2Device);
        } else {
            if (state == 3 && !isRemoteOnline()) {
                //在线状态下本地设备置空且远程不在线时，认为设备离线
                this.basicDeviceInfo.state = 0;
                ZLog.d(TAG, "setZlink2Device OFFLINE");
            }
        }

    }

    /**
     * A null argument fails at setZteLinkDataUpdateCallback at the latest.
     */
    public void setZtelinlkDevice(ZteLinkDevice ztelinlkDevice) {
        this.ztelinlkDevice = ztelinlkDevice;
        this.basicDeviceInfo.copyDataFromZteLink(this.ztelinlkDevice);
        this.ztelinlkDevice.setZteLinkDataUpdateCallback(this);
    }

    /**
     * Devices without a ZteLink source are always treated as bindable.
     */
    public boolean supportBind() {
        if (isZteLinkData()) {
            return ztelinlkDevice.supportBind();
        }
        return true;
    }

    @Override
    public String toString() {
        String childListStr = "";
        String superStr = "CompoundDeviceInfo{" +
                "basicDeviceInfo=" + basicDeviceInfo.toString() +
                "}";
        // The child list is appended only when a DevHost has one.
        if (devHost != null && devHost.getChildlist() != null) {
            childListStr = "childlist=" + devHost.getChildlist();
            superStr = superStr + childListStr;
        }
        return superStr;
    }

    /**
     * Resets menu state, then re-registers the callback and cancels any pending DevHost request
     * before dataReflash, so results return through onDetailUpdate1/2. A ZteLink source is
     * refreshed too, answering via onZteLinkDetail; both run when both are attached.
     */
    public void updateDetailInfo() {
        retState();
        if (devHost != null) {
            devHost.setDataUpdateCallback(this);
            devHost.cancel();
            devHost.dataReflash();
        }
        if (ztelinlkDevice != null) {
            ztelinlkDevice.getDeviceDetailInfo(AppApplication.appContext);
        }
    }

    /**
     * The summary always takes the name; a ZteLink source gets it in preference to a DevHost, and
     * a zlink2-only device changes only the summary.
     */
    public void updateDeviceName(String name) {
        basicDeviceInfo.name = name;
        if (isZteLinkData()) {
            ZLog.e(TAG, "isZteLinkData");
            ztelinlkDevice.setDevicename(name);
        } else {
            isZteLink2Data();
            ZLog.e(TAG, "isdevHost");
            if (isGuwangData()) {
                devHost.setName(name);
            }
        }
    }


    public void updateZteLinkOnLine() {
        // Applies only to bound ZteLink devices; others keep their state.
        if (isZteLinkData() && basicDeviceInfo.isBondDevice()) {
            boolean openStatus = this.ztelinlkDevice.isOnline();
            //state与openStatus保持一致：在线为3，离线为0
            if (openStatus) {
                basicDeviceInfo.state = 3;
            } else {
                basicDeviceInfo.state = 0;
            }

            ZLog.d(TAG, "updateZteLinkOnLine state:" + basicDeviceInfo.state + "--oid:" + basicDeviceInfo.oid + "--online:" + openStatus);
        }
    }

    /**
     * Reuses an existing ZteLinkDevice or creates one, then setZtelinlkDevice copies it and
     * registers the callback. State is assigned afterwards, so 4 or 5 from the local init flag
     * wins over anything the copy wrote.
     */
    public void updateZteLinkSearchDevice(ManagedDevicesInfo managedDevicesInfo) {
        boolean inited = false;
        if (ztelinlkDevice == null) {
            ZteLinkDevice ztelinlkDevice = new ZteLinkDevice();
            ztelinlkDevice.setManagedDevicesInfo(managedDevicesInfo);
            setZtelinlkDevice(ztelinlkDevice);
        } else {
            this.ztelinlkDevice.setManagedDevicesInfo(managedDevicesInfo);
            setZtelinlkDevice(this.ztelinlkDevice);
        }
        inited = managedDevicesInfo.mLocalDevice.isInited;
        if (inited) {
            this.basicDeviceInfo.state = 4;
        } else {
            this.basicDeviceInfo.state = 5;

        }

        ZLog.d(TAG, "updateZteLinkSearchDevice isInited:" + inited);
    }

    /**
     * No-op when no DevHost is attached.
     */
    public void copy(DevHost devHost) {
        if (this.isGuwangData()) {
            this.devHost.copy(devHost);
            this.basicDeviceInfo.copyDataFromDevHost(this.devHost);
        }
    }

}
