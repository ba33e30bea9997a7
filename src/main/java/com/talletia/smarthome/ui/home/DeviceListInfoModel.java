/*
 * Backs the home device list: it shares the backend's LiveData, refreshes per-device state when
 * the device host list changes, sends on/off and shade commands, and runs device unbinding. Each
 * devHostList change runs updateDeviceInfo, which consumes the cloud list once, fetches camera
 * capabilities and properties, light details and AC or EF state, writes them onto each device
 * host, calls onDetailUpdate1, then registers event subscriptions. Control commands raise
 * inControl on the host, and their callbacks write the confirmed state back. Unbinding stores
 * toUnbindDevice in deleteDevice; server replies arrive through this object's onSuccess and
 * onError, which read that field, clean caches and refresh the lists.
 */
package com.talletia.smarthome.ui.home;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.android.util.MmkvUtils;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mmkv.MMKV;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.guwang.AppErrorListener;
import com.talletia.common.backend.scpLConnect.ScpLongConManager;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.entity.zlink2.ZLink2Result;
import com.talletia.smarthome.entity.zlink2.ZLinkService;
import com.talletia.smarthome.thirdcloud.OtherPlatformAuth;
import com.talletia.smarthome.utils.JsonDecode;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ScpHost;
import com.welvitor.homecare.entity.DevHost.ShareCameraHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the ResponseListener for every unbind request it sends, so onSuccess and
 * onError below are where those flows finish; capability requests use their own anonymous
 * listeners instead.
 */
public class DeviceListInfoModel extends BaseViewModel implements ResponseListener {

    public static final String LOG_TAG = "DeviceListInfoModel";
    /**
     * LightCommon mode value that makes getLightBrightness read brightness from the ReadingMode
     * service.
     */
    public static final String READING_MODE_VALUE = "1";
    /**
     * Lens index that targets the second shade property: controlZlink2CameraLens sends "shade1"
     * and applyShadeStateForLens writes zlink2Shade1 only for this value; 0, 2 or any other index
     * addresses the primary "shade".
     */
    public static final int LENS_1_INDEX = 1;
    /**
     * Set true just before an unbind request is sent and back to false by notifyUnbindSuccess or
     * notifyUnbindError, so observers can show progress while the request is in flight;
     * LiveData.setValue requires the main thread.
     */
    public MutableLiveData<Boolean> unbindStarted = new MutableLiveData<>();
    /**
     * True when the pending unbind is an unshare request, false for a plain unbind; every unbind
     * flow here sets it before setting unbindStarted true.
     */
    public MutableLiveData<Boolean> unbindShareType = new MutableLiveData<>();
    /**
     * Device passed to the most recent deleteDevice call; onSuccess, cleanupAfterUnbind and their
     * posted runnables read it when they run, so a second deleteDevice before the first reply
     * arrives replaces the device they act on.
     */
    private CompoundDeviceInfo toUnbindDevice;
    /**
     * This and the public LiveData fields below are the backend's own instances, assigned in the
     * constructor, so values set by AppMainBackend are seen here through the same references.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> deviceListAll;
    public MutableLiveData<Integer> devHostResult;
    public MutableLiveData<Integer> zteLinkResult;
    public MutableLiveData<List<CompoundDeviceInfo>> devHostList;
    public MutableLiveData<List<HomeEntity>> homeList;
    public MutableLiveData<Integer> homeResult;
    public MutableLiveData<List<CompoundDeviceInfo>> foundRouterList;
    /**
     * Kept in a field so onCleared removes the same observer instance that observeForever
     * registered; a fresh method reference would be a different object and would not match.
     */
    private final Observer<List<CompoundDeviceInfo>> devHostListObserver = this::onDevHostListChanged;

    public static final int SELECT_COUNT_LIMIT = 5;
    /**
     * propertyGet command for ZLink2 cameras: Network wlanMac and ethMac, CameraControl shade, and
     * Streaming streamAbility. fetchCameraState parses exactly these three service names from the
     * reply.
     */
    public final String getCamera2ModelNoPrivacyCmd = "{\"services\":[{\"type\":\"propertyGet\",\"serviceName\":\"Network\",\"params\":[\"wlanMac\",\"ethMac\"]},{\"type\":\"propertyGet\",\"serviceName\":\"CameraControl\",\"params\":[\"shade\"]},{\"type\":\"propertyGet\",\"serviceName\":\"Streaming\",\"params\":[\"streamAbility\"]}]}";
    /**
     * Same as the previous command plus privacyMode under CameraControl; chosen when
     * hasPrivacyMode finds that property in the capability JSON.
     */
    public final String getCamera2ModelHasPrivacyCmd = "{\"services\":[{\"type\":\"propertyGet\",\"serviceName\":\"Network\",\"params\":[\"wlanMac\",\"ethMac\"]},{\"type\":\"propertyGet\",\"serviceName\":\"CameraControl\",\"params\":[\"shade\",\"privacyMode\"]},{\"type\":\"propertyGet\",\"serviceName\":\"Streaming\",\"params\":[\"streamAbility\"]}]}";
    /**
     * Adds shade1 as well; only fetchCameraCapabilityByProductId selects it, for dual-lens hosts,
     * and only when privacy mode is also supported.
     */
    public final String getCamera2ModelDoubleScreenCmd = "{\"services\":[{\"type\":\"propertyGet\",\"serviceName\":\"Network\",\"params\":[\"wlanMac\",\"ethMac\"]},{\"type\":\"propertyGet\",\"serviceName\":\"CameraControl\",\"params\":[\"shade\",\"shade1\",\"privacyMode\"]},{\"type\":\"propertyGet\",\"serviceName\":\"Streaming\",\"params\":[\"streamAbility\"]}]}";
    /**
     * Light query over five services; fetchLightDetail matches each reply service by serviceName,
     * so a service added here needs a matching branch there and in getLightBrightness.
     */
    public final String getLightDeviceInfoCmd = "{ \"services\":[{\"serviceName\":\"LightCommon\",\"params\":[\"switch\",\"mode\"],\"type\":\"propertyGet\"},{\"serviceName\":\"ReadingMode\",\"params\":[\"current-mode\",\"brightness\",\"color-temperature\",\"mode-setting.string\"],\"type\":\"propertyGet\"},{\"serviceName\":\"AtmosphereMode\",\"params\":[\"current-mode\",\"brightness\",\"color\",\"mode-setting.string\"],\"type\":\"propertyGet\"},{\"serviceName\":\"SleepAid\",\"params\":[\"enable\",\"brightness\"],\"type\":\"propertyGet\"},{\"serviceName\":\"NightLight\",\"params\":[\"brightness\",\"switch\"],\"type\":\"propertyGet\"}]}";

    public DeviceListInfoModel(@NonNull Application application) {
        super(application);
        // Binds each field to the backend singleton's LiveData instead of creating new ones, so
        // the list and result codes are shared with every other reader of AppMainBackend.
        deviceListAll = AppMainBackend.getInstance().deviceListAll;
        devHostResult = AppMainBackend.getInstance().devHostResult;
        zteLinkResult = AppMainBackend.getInstance().zteLinkResult;
        devHostList = AppMainBackend.getInstance().devHostList;
        homeList = AppMainBackend.getInstance().homeList;
        homeResult = AppMainBackend.getInstance().homeResult;
        foundRouterList = AppMainBackend.getInstance().foundRouterList;

        setFilterSubRouter(true);
        // observeForever keeps this observer active without a lifecycle owner; onCleared must
        // remove it, otherwise the backend LiveData keeps calling into this ViewModel through the
        // method reference.
        devHostList.observeForever(devHostListObserver);
    }

    /**
     * The posted list is ignored: updateDeviceInfo reads AppMainBackend.devHostListFromCloud
     * instead and does nothing when that is null.
     */
    private void onDevHostListChanged(List<CompoundDeviceInfo> allDevs) {
        updateDeviceInfo();
    }

    @Override
    public void onCleared() {
        // Removed before super.onCleared so the shared backend LiveData stops delivering to a
        // cleared ViewModel.
        devHostList.removeObserver(devHostListObserver);
        super.onCleared();
    }

    /**
     * Completion step of every successful unbind. isShareType picks the toast text; isShare picks
     * which backend list is cleaned and refreshed. onSuccess always passes isShare true and the
     * device-manager callback passes false, so the flag follows the request channel. Example: an
     * unshare reply gives (true, true): suc_unshare toast, the device_info_guwang preference
     * cleared, then getGuWangData(800, null).
     */
    private void notifyUnbindSuccess(boolean isShare, boolean isShareType) {
        ZLog.d(LOG_TAG, "onUnbindSuccess:" + isShare);
        Toast.makeText(getApplication().getApplicationContext(), getApplication().getApplicationContext().getString(isShareType ? R.string.suc_unshare : R.string.suc_unbind), Toast.LENGTH_SHORT).show();
        unbindStarted.setValue(Boolean.FALSE);
        cleanupAfterUnbind(isShare);
        if (isShare) {
            // Reloads the list only after the cleanup call, passing 800 and no callback, as the
            // other branch does with getZteLinkData.
            AppMainBackend.getInstance().getGuWangData(800, null);
        } else {
            AppMainBackend.getInstance().getZteLinkData(800, null);
        }
    }

    /**
     * Failure path shared by the ResponseListener onError and the device-manager callback: stops
     * the progress flag and shows share_device_delete_fail only when isShare, otherwise
     * device_unbind_fail. No cached data is removed.
     */
    private void notifyUnbindError(boolean isShare) {
        ZLog.d(LOG_TAG, "onUnbindError");
        unbindStarted.setValue(Boolean.FALSE);
        Toast.makeText(getApplication().getApplicationContext(),
                isShare ? R.string.share_device_delete_fail : R.string.device_unbind_fail,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds two parallel arrays of equal length, one entry per oid, each paired with service id
     * 15512000, and registers them in one registerScpEvent call. Example: oids [a, b] give oids
     * [a, b] and serviceIds [15512000, 15512000]. A null or empty list sends nothing.
     */
    private void registerLightEvents(ArrayList<String> lightOids) {
        ZLog.d(LOG_TAG, "registerZlink2LightEvents: lightOids = " + lightOids);
        if (lightOids != null && !lightOids.isEmpty()) {
            String[] oids = new String[lightOids.size()];
            String[] serviceIds = new String[lightOids.size()];
            for (int i = 0; i < lightOids.size(); i++) {
                oids[i] = lightOids.get(i);
                serviceIds[i] = "15512000";
            }
            ScpLongConManager
                    .getsInstance()
                    .registerScpEvent(oids, serviceIds, null, true);
        }
    }

    /**
     * Each camera oid is registered twice, so both arrays are twice the list length and alternate
     * service ids 12211030 and 12211010. Example: oids [a, b] give oids [a, a, b, b] and
     * serviceIds [12211030, 12211010, 12211030, 12211010]. unregisterCameraEvents removes the same
     * two pairs per device.
     */
    private void registerCameraEvents(ArrayList<String> cameraOids) {
        ZLog.d(LOG_TAG, "registerZlink2CameraEvents: zlink2CameraOids = " + cameraOids);
        if (cameraOids != null && !cameraOids.isEmpty()) {
            String[] oids = new String[cameraOids.size() * 2];
            String[] serviceIds = new String[cameraOids.size() * 2];
            // index advances by two per camera, keeping the pair for camera i at positions 2i and
            // 2i+1.
            int index = 0;
            for (int i = 0; i < cameraOids.size(); i++) {
                oids[index] = cameraOids.get(i);
                serviceIds[index] = "12211030";
                oids[index + 1] = cameraOids.get(i);
                serviceIds[index + 1] = "12211010";
                index += 2;
            }
            ScpLongConManager
                    .getsInstance()
                    .registerScpEvent(oids, serviceIds, null, true);
        }
    }

    /**
     * Runs after a successful unbind: drops the device from the backend list, clears the cached
     * list preference for the channel, then schedules removal of per-device MMKV storage. When
     * isChina() is true, ZLink2 cameras lose the "camera-"+oid instance; odm 13321 loses a file
     * named from the user id and oid.
     */
    private void cleanupAfterUnbind(boolean isShare) {
        AppMainBackend.getInstance().removeUnbindDevice(isShare, toUnbindDevice.basicDeviceInfo.oid);
        if (isShare) {
            // The share channel also blanks the "oidToModel"+oid entry; the list cache is cleared
            // with null, while that entry is set to an empty string.
            PreferenceUtils.setStringPreferenceBg(getApplication(), "device_info_guwang", null);
            PreferenceUtils.setStringPreferenceBg(getApplication(), "oidToModel"+toUnbindDevice.basicDeviceInfo.oid, "");
        } else {
            PreferenceUtils.setStringPreferenceBg(getApplication(), "device_info_ztelink", null);
        }

        // The try covers only the condition checks and posting; the runnables execute later on the
        // looper of the calling thread, so exceptions thrown inside them are not caught here.
        try {
            if (AppMainBackend.getInstance().isChina() && toUnbindDevice!=null && OdmTypes.isCameraDevice(toUnbindDevice.basicDeviceInfo.odm) &&
                    AccessProtocolTypes.isZLink2Device(toUnbindDevice.basicDeviceInfo.getDeviceAccessProtocol())) {
                //delete camera privacy info
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                            ZLog.d(LOG_TAG,"delete camera privacy: " + toUnbindDevice.basicDeviceInfo.oid);
                            // Reads toUnbindDevice when the runnable executes, not when it was
                            // posted.
                            MMKV mmkv = MMKV.mmkvWithID("camera-" + toUnbindDevice.basicDeviceInfo.oid);
                            mmkv.clearAll();
                    }
                });
            } else if ("13321".equals(toUnbindDevice.basicDeviceInfo.odm)) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZLog.d(LOG_TAG,"delete mmkv: " + toUnbindDevice.basicDeviceInfo.oid);
                        // The file name is the hash string of the user id concatenated with the
                        // oid, computed by getHashString with the "SHA-256" algorithm name.
                        String fileName1 = AppUtils.INSTANCE.getHashString(AppMainBackend.getInstance().getUserId() + toUnbindDevice.basicDeviceInfo.oid, "SHA-256");
                        ZLog.d(LOG_TAG,"delete mmkv fileName1: " + fileName1);
                        MmkvUtils.INSTANCE.clearAll(fileName1);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e(LOG_TAG,"delete camera privacy Exception");
        }
    }

    /**
     * Removes the single 15512000 subscription that registerLightEvents added for this oid; a null
     * device is ignored.
     */
    private void unregisterLightEvents(CompoundDeviceInfo toUnbind) {
        ZLog.d(LOG_TAG, "unregisterLightEvents:" + toUnbind);
        if (toUnbind != null) {
            ScpLongConManager
                    .getsInstance()
                    .unregisterScpEvent(toUnbind.basicDeviceInfo.oid, "15512000", null);
        }
    }

    /**
     * Mirrors registerCameraEvents by removing both service ids, 12211030 and 12211010, for the
     * device oid; a null device is ignored.
     */
    private void unregisterCameraEvents(CompoundDeviceInfo toUnbind) {
        ZLog.d(LOG_TAG, "unregisterZlink2CameraEvents:" + toUnbind);
        if (toUnbind != null) {
            ScpLongConManager
                    .getsInstance()
                    .unregisterScpEvent(toUnbind.basicDeviceInfo.oid, "12211030", null);
            ScpLongConManager
                    .getsInstance()
                    .unregisterScpEvent(toUnbind.basicDeviceInfo.oid, "12211010", null);
        }
    }

    /**
     * Wraps vendor params in one GeneralOperation method call. subType is setProperties for vendor
     * "mideaiot" and singleDeviceControl otherwise; serviceCode is "device.thirdPartyCloud." plus
     * the vendor. Example for "hisiot": services [{type method, serviceName GeneralOperation,
     * subType singleDeviceControl, params}], serviceCode "device.thirdPartyCloud.hisiot". On a
     * JSONException the trace is printed and the callback is never invoked.
     */
    public void controlAC(String oid, JSONObject params, Zlink2Callback callback, String vendor) {
        JSONObject cmd = new JSONObject();
        try {
            JSONArray services = new JSONArray();
            JSONObject test = new JSONObject();
            test.put("type", "method");
            test.put("serviceName", "GeneralOperation");
            test.put("subType", "mideaiot".equals(vendor) ? "setProperties" : "singleDeviceControl");
            test.put("params", params);
            services.put(test);
            cmd.put("services", services);
            cmd.put("serviceCode","device.thirdPartyCloud."+vendor);
            ZLink2DeviceControl.getInstance().sendCmd(oid, cmd.toString(), null, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onoff carries the target shade state: true means switch off. inControl is raised before
     * dispatch and cleared by the vendor method's callbacks. Only the three access types below
     * send a command.
     */
    public void controlACSwitch(CompoundDeviceInfo acInfo, boolean onoff) {
        acInfo.devHost.inControl = true;
        if ("CLOUD-greeiot".equals(acInfo.devHost.getAccessType())) {
            controlGreeACPower(acInfo, onoff);
        } else if ("CLOUD-hisiot".equals(acInfo.devHost.getAccessType())) {
            controlHisACPower(acInfo, onoff);
        } else if ("CLOUD-mideaiot".equals(acInfo.devHost.getAccessType())) {
            controlMideaACPower(acInfo, onoff);
        }
    }

    /**
     * Builds the same envelope as controlAC; controlMideaEFPower sends through it.
     */
    public void controlEF(String oid, JSONObject params, Zlink2Callback callback, String vendor) {
        JSONObject cmd = new JSONObject();
        try {
            JSONArray services = new JSONArray();
            JSONObject test = new JSONObject();
            test.put("type", "method");
            test.put("serviceName", "GeneralOperation");
            test.put("subType", "mideaiot".equals(vendor) ? "setProperties" : "singleDeviceControl");
            test.put("params", params);
            services.put(test);
            cmd.put("services", services);
            cmd.put("serviceCode","device.thirdPartyCloud."+vendor);
            ZLink2DeviceControl.getInstance().sendCmd(oid, cmd.toString(), null, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "CLOUD-mideaiot" access type sends a command, although inControl is raised for any
     * device passed in.
     */
    public void controlEFSwitch(CompoundDeviceInfo efInfo, boolean onoff) {
        efInfo.devHost.inControl = true;
        if ("CLOUD-mideaiot".equals(efInfo.devHost.getAccessType())) {
            controlMideaEFPower(efInfo, onoff);
        }
    }

    /**
     * pow is "off" when onoff is true, matching getDeviceStateInfo, which reads pow "off" back as
     * zlink2Shade true.
     */
    public void controlGreeACPower(CompoundDeviceInfo acInfo, boolean onoff) {
        try {
            JSONObject acTmp = new JSONObject();
            acTmp.put("pow", onoff ? "off" : "on");
            JSONObject params = new JSONObject();
            params.put("ac", acTmp);
            controlAC(acInfo.basicDeviceInfo.oid, params, new Zlink2Callback() {
                @Override
                public void onResult(String json) {
                    dispatchControlResponse(json, acInfo, onoff);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Clears inControl and reports failure so the host keeps its previous shade
                    // value, the same effect as invokeControlFailure.
                    acInfo.devHost.inControl = false;
                    applyShadeStateFromCallback(acInfo, onoff, false);
                }
            }, "greeiot");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parameter is "0" when onoff is true and "1" otherwise; getDeviceStateInfo reads power "0"
     * back as shade true.
     */
    public void controlHisACPower(CompoundDeviceInfo acInfo, boolean onoff) {
        try {
            JSONObject params = new JSONObject();
            params.put("parameter", onoff ? "0" : "1");
            params.put("Command", "connector.device.command.Power");
            controlAC(acInfo.basicDeviceInfo.oid, params, new Zlink2Callback() {
                @Override
                public void onResult(String json) {
                    dispatchControlResponse(json, acInfo, onoff);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    invokeControlFailure(acInfo, onoff);
                }
            }, "hisiot");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onoff has the shade meaning here too: true sends switch false. fetchLightDetail stores
     * zlink2Shade as the inverse of switch, so a confirmed result and a later fetch agree.
     */
    public void controlLight(CompoundDeviceInfo lightInfo, boolean onoff) {
        //light command
        String data;
        if (onoff) {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"LightCommon\",\"params\":{\"switch\":false}}]}";
        } else {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"LightCommon\",\"params\":{\"switch\":true}}]}";
        }
        ZLog.e(LOG_TAG,"controlLight on : " + onoff);
        ZLog.e(LOG_TAG,"controlLight data CMD : " + data);
        ZLink2DeviceControl.getInstance().sendCmd(lightInfo.basicDeviceInfo.oid, data, "propertySet", new Zlink2Callback() {
            @Override
            public void onResult(String json) {
                ZLog.d(LOG_TAG, "controlLight onResult:" + json);
                try {
                    // The reply is read as result.status.errCode; 7015 is the one code treated as
                    // failure. The toast goes through a Handler on the main looper so it is shown
                    // there whichever thread delivers the callback.
                    JSONObject resultJson = new JSONObject(json);
                    JSONObject inResult = resultJson.getJSONObject("result");
                    JSONObject status = inResult.getJSONObject("status");
                    int errCode = status.getInt("errCode");
                    if (errCode == 7015) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Application application = DeviceListInfoModel.this.getApplication();
                                Toast.makeText(application.getApplicationContext(), R.string.device_camera_shade_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                        applyShadeStateFromCallback(lightInfo, onoff, false);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applyShadeStateFromCallback(lightInfo, onoff, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ZLog.d(LOG_TAG, "controlLight errorCode:" + errorCode);
                applyShadeStateFromCallback(lightInfo, onoff, false);
            }
        });
    }

    /**
     * power is the inverse of onoff, and getDeviceStateInfo reads it back as shade = !power.
     */
    public void controlMideaACPower(CompoundDeviceInfo acInfo, boolean onoff) {
        try {
            JSONObject params = new JSONObject();
            params.put("power", !onoff);
            controlAC(acInfo.basicDeviceInfo.oid, params, new Zlink2Callback() {
                @Override
                public void onResult(String json) {
                    dispatchControlResponse(json, acInfo, onoff);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    invokeControlFailure(acInfo, onoff);
                }
            }, "mideaiot");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same power mapping as controlMideaACPower, sent through controlEF.
     */
    public void controlMideaEFPower(CompoundDeviceInfo efInfo, boolean onoff) {
        try {
            JSONObject params = new JSONObject();
            params.put("power", !onoff);
            controlEF(efInfo.basicDeviceInfo.oid, params, new Zlink2Callback() {
                @Override
                public void onResult(String json) {
                    dispatchControlResponse(json, efInfo, onoff);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    invokeControlFailure(efInfo, onoff);
                }
            }, "mideaiot");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shade is sent unchanged as CameraControl.shade. Reply handling matches controlLight: errCode
     * 7015 fails with a toast, any other or unparsable reply counts as success, and onError fails.
     * Results land in zlink2Shade through applyShadeStateFromCallback.
     */
    public void controlZlink2Camera(CompoundDeviceInfo cameraInfo, boolean shade) {
        String data;
        if (shade) {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"CameraControl\",\"params\":{\"shade\":true}}]}";
        } else {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"CameraControl\",\"params\":{\"shade\":false}}]}";
        }
        ZLink2DeviceControl.getInstance().sendCmd(cameraInfo.basicDeviceInfo.oid, data, "propertySet", new Zlink2Callback() {
            @Override
            public void onResult(String json) {
                ZLog.d(LOG_TAG, "controlZlink2Camera onResult:" + json);
                try {
                    JSONObject resultJson = new JSONObject(json);
                    JSONObject inResult = resultJson.getJSONObject("result");
                    JSONObject status = inResult.getJSONObject("status");
                    int errCode = status.getInt("errCode");
                    if (errCode == 7015) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Application application = DeviceListInfoModel.this.getApplication();
                                Toast.makeText(application.getApplicationContext(), R.string.device_camera_shade_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                        applyShadeStateFromCallback(cameraInfo, shade, false);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applyShadeStateFromCallback(cameraInfo, shade, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ZLog.d(LOG_TAG, "controlZlink2Camera errorCode:" + errorCode);
                applyShadeStateFromCallback(cameraInfo, shade, false);
            }
        });
    }

    public void controlZlink2CameraLens(CompoundDeviceInfo cameraInfo, boolean shade, int lensIndex) {
        // Example: lensIndex 1 targets "shade1"; 0 or 2 target "shade". The same index goes to
        // applyShadeStateForLens so the matching host field is updated.
        final String propertyName = lensIndex == LENS_1_INDEX ? "shade1" : "shade";
        String data;
        if (shade) {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"CameraControl\",\"params\":{\"" + propertyName + "\":true}}]}";
        } else {
            data = "{\"services\":[{\"type\":\"propertySet\",\"serviceName\":\"CameraControl\",\"params\":{\"" + propertyName + "\":false}}]}";
        }
        ZLink2DeviceControl.getInstance().sendCmd(cameraInfo.basicDeviceInfo.oid, data, "propertySet", new Zlink2Callback() {
            @Override
            public void onResult(String json) {
                ZLog.d(LOG_TAG, "controlZlink2CameraLens onResult:" + json);
                try {
                    JSONObject resultJson = new JSONObject(json);
                    JSONObject inResult = resultJson.getJSONObject("result");
                    JSONObject status = inResult.getJSONObject("status");
                    int errCode = status.getInt("errCode");
                    if (errCode == 7015) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Application application = DeviceListInfoModel.this.getApplication();
                                Toast.makeText(application.getApplicationContext(), R.string.device_camera_shade_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                        applyShadeStateForLens(cameraInfo, shade, false, lensIndex);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applyShadeStateForLens(cameraInfo, shade, true, lensIndex);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ZLog.d(LOG_TAG, "controlZlink2CameraLens errorCode:" + errorCode);
                applyShadeStateForLens(cameraInfo, shade, false, lensIndex);
            }
        });
    }
    /**
     * Entry point for removing a device. toUnbindDevice is stored first, before any checks, so
     * later completion callbacks know the device. Without a data connection or login only a toast
     * is shown. A host with an oid takes the cloud path; otherwise a device-manager device is
     * unbound, and a device with neither is only logged.
     */
    public void deleteDevice(CompoundDeviceInfo deviceInfo) {
        ZLog.d(LOG_TAG, "deleteDevice:" + deviceInfo);
        toUnbindDevice = deviceInfo;
        if (BackendUtils.isDataConnectionOpen(getApplication().getApplicationContext())) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                if (deviceInfo.devHost == null || TextUtils.isEmpty(deviceInfo.devHost.getOid())) {
                    if (deviceInfo.ztelinlkDevice != null) {
                        ZLog.d(LOG_TAG, "deleteDevice: deleteZteLinkDevice");
                        deleteZteLinkDevice(deviceInfo);
                    } else {
                        ZLog.d(LOG_TAG, "deleteDevice device no oid");
                    }
                } else {
                    ZLog.d(LOG_TAG, "deleteDevice: deleteGuwangDevice");
                    deleteGuwangDevice(deviceInfo);
                }
            } else {
                Toast.makeText(getApplication().getApplicationContext(), R.string.login_alert, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplication().getApplicationContext(), R.string.zhc_device_net_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries the current power state of a third-party cloud device, stores it as zlink2Shade on
     * its ScpHost, then calls onDetailUpdate1. The serviceCode suffix comes from
     * OtherPlatformAuth.getIotKey for the access protocol. devHost must be an ScpHost; a failed
     * cast is caught by the outer handler and nothing is sent.
     */
    public void getDeviceStateInfo(CompoundDeviceInfo deviceInfo) {

        JSONObject cmd = new JSONObject();
        JSONObject servicesObj = null;
        try {
            JSONArray services = new JSONArray();
            servicesObj = new JSONObject();
            servicesObj.put("type", "method");
            servicesObj.put("serviceName", "GeneralOperation");
            servicesObj.put("subType", "query");
            // The array is attached before the service object is added; this still works because
            // cmd holds a reference to the same JSONArray and is serialized later by
            // cmd.toString().
            cmd.put("services", services);
            cmd.put("serviceCode", "device.thirdPartyCloud." + OtherPlatformAuth.getIotKey(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()));
            services.put(servicesObj);
            ScpHost scpHost = (ScpHost) deviceInfo.devHost;
            ZLink2DeviceControl.getInstance().sendCmd(deviceInfo.basicDeviceInfo.oid, cmd.toString(), null, new Zlink2Callback() {

                @Override
                public void onResult(String json) {

                    JSONObject statusJson = null;
                    try {
                        statusJson = new JSONObject(json);
                        String status = statusJson.getString("status");
                        // Status "-1" marks a failed query; the error message is logged and the
                        // host is left unchanged.
                        if ("-1".equals(status)) {
                            JSONObject error = statusJson.getJSONObject("error");
                            String errorMessage = error.getString("message");
                            ZLog.e(LOG_TAG, "get ac state error " + errorMessage + "," + String.valueOf(deviceInfo));
                            return;
                        }

                        // result is read as a string and parsed again with Gson into ZLink2Result;
                        // only the first GeneralOperation service is used, since the loop breaks
                        // after it.
                        String result = statusJson.getString("result");
                        //serviceName result
                        Gson gson = new Gson();
                        ZLink2Result zLink2Result = gson.fromJson(result, ZLink2Result.class);
                        List<ZLinkService> services = zLink2Result.getServices();
                        if (services == null) {
                            return;
                        }

                        for (ZLinkService service : services) {
                            if ("GeneralOperation".equals(service.getServiceName())) {
                                Object o = service.getParams().getState();
                                if (o instanceof Map) {
                                    Map state = (Map) o;
                                    // Mapping per access type, the inverse of the control
                                    // commands: for mideaiot, power true gives shade false.
                                    // Otherwise pow "off" or power "0" gives shade true and any
                                    // other value false; pow is checked before power, and a host
                                    // without either key keeps its shade.
                                    if ("CLOUD-mideaiot".equals(deviceInfo.devHost.getAccessType())) {
                                        //美的ac
                                        if (state.containsKey("power")) {
                                            String onoff = String.valueOf(state.get("power"));
                                            boolean shade = !Boolean.parseBoolean(onoff);
                                            scpHost.zlink2Shade = shade;
                                        }
                                    } else {
                                        //greeiot、hisiot ac
                                        if (state.containsKey("pow")) {
                                            Object onoff = state.get("pow");
                                            boolean shade = "off".equals(onoff);
                                            scpHost.zlink2Shade = shade;
                                        } else if (state.containsKey("power")) {
                                            Object onoff = state.get("power");
                                            boolean shade = "0".equals(onoff);
                                            scpHost.zlink2Shade = shade;
                                        }
                                    }
                                    // Called whenever the state is a Map, even if none of the
                                    // expected keys was present.
                                    deviceInfo.onDetailUpdate1(true);

                                }
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Errors are dropped; the host keeps its previous state and no update is sent.
                @Override
                public void onError(int errorCode, String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a devHostResult of -7 asks for a new login; null or any other value returns false.
     */
    public boolean needReLogin() {
        Integer homeState = devHostResult.getValue();
        boolean reLogin = homeState != null && homeState == -7;
        ZLog.d(LOG_TAG, "needReLogin:" + reLogin);
        return reLogin;
    }

    /**
     * Chooses the unbind request for a device with a cloud host. isShareDevice is true when the
     * host is both share and shared, or when home support is on and basic info is marked shared.
     * Example: host shared false, home support on, basic isShare true gives true. Cameras and
     * routers are checked first; other types unbind only with home support, else nothing is sent.
     */
    private void deleteGuwangDevice(CompoundDeviceInfo deviceInfo) {
        ZLog.d(LOG_TAG, "deleteGuwangDevice in");
        boolean isChinaSupportHome = AppMainBackend.getInstance().isSupportHome();
        boolean isSharedDevice = deviceInfo.devHost.isShare() && deviceInfo.devHost.isSharedDevice();
        boolean isShareDevice = isSharedDevice || (isChinaSupportHome && deviceInfo.basicDeviceInfo.isShare);
        ZLog.d(LOG_TAG, "isChinaSupportHome: " + isChinaSupportHome);
        ZLog.d(LOG_TAG, "isSharedDevice: " + isSharedDevice);
        ZLog.d(LOG_TAG, "isShareDevice: " + isShareDevice);
        if (deviceInfo.devHost.isCameraDevice()) {
            deleteCamera(deviceInfo, isChinaSupportHome, isShareDevice);
        } else if (deviceInfo.devHost.isRouterDevice()) {
            deleteRouterDevice(deviceInfo, isChinaSupportHome, isShareDevice);
        }else if(isChinaSupportHome){
            unbindGuwangDevice(deviceInfo, isShareDevice);
        } else {
            ZLog.d(LOG_TAG, "deleteGuwangDevice unsupport device type");
        }
    }

    private void deleteCamera(CompoundDeviceInfo deviceInfo, boolean isChinaSupportHome, boolean isShareDevice) {
        ZLog.d(LOG_TAG, "deleteGuwangDevice camera");
        // odm defaults to 1 when missing or not a number; for example "" or "abc" keep 1, while
        // "13321" parses to 13321.
        String odmString = deviceInfo != null && deviceInfo.basicDeviceInfo != null
            ? deviceInfo.basicDeviceInfo.odm
            : null;
        int odm = 1;
        if (!TextUtils.isEmpty(odmString)) {
            try {
                odm = Integer.parseInt(odmString);
            } catch (NumberFormatException e) {
                ZLog.d(LOG_TAG, "deleteCameraDevice: invalid odm, use default camera type");
            }
        }
        if (isShareDevice) {
            unbindShareCamera(deviceInfo, isChinaSupportHome, odm);
        } else {
            unbindCamera2(deviceInfo, isChinaSupportHome, odm);
        }
    }

    /**
     * Counts the analytics event, then hands the parsed odm to unbindChinaRouter, which picks the
     * endpoint.
     */
    private void deleteRouterDevice(CompoundDeviceInfo deviceInfo, boolean isChinaSupportHome, boolean isShareDevice) {
        Analytics.countEvent("unbindGuwangRouter");
        ZLog.d(LOG_TAG, "deleteRouterDevice ");
        int odm = Integer.parseInt(deviceInfo.basicDeviceInfo.odm);
        unbindChinaRouter(deviceInfo, isChinaSupportHome, isShareDevice, odm);
    }

    /**
     * Device-manager unbind. The serial number is the id when present; an empty or null serial
     * switches to the IMEI and passes true as useImeiMark. Example: sn "" and imei "X" unbind "X"
     * with true. Results go to notifyUnbindSuccess(false, false) or notifyUnbindError(false), so
     * cleanup touches the device_info_ztelink preference.
     */
    private void deleteZteLinkDevice(CompoundDeviceInfo deviceInfo) {
        unbindShareType.setValue(false);
        unbindStarted.setValue(true);
        String imei = deviceInfo.ztelinlkDevice.getImei();
        String sn = deviceInfo.ztelinlkDevice.getSn();
        boolean useImeiMark = TextUtils.isEmpty(sn);
        if (!useImeiMark) {
            ZLog.d(LOG_TAG, "deleteZteLinkDevice useImeiToMark false:" + sn);
        } else {
            ZLog.d(LOG_TAG, "deleteZteLinkDevice useImeiToMark true:" + sn);
        }
        ZLog.d(LOG_TAG, "deleteZteLinkDevice imei:" + imei + "--serialNumber:" + sn);
        String unbindId = useImeiMark ? imei : sn;
        ZLog.d(LOG_TAG, "deleteZteLinkDevice unbindId:" + unbindId + "--useImeiToMark:" + useImeiMark);
        DeviceManagerEntry.getInstance(getApplication()).unbindDevice(unbindId, useImeiMark,
                new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ZLog.d(LOG_TAG, "unbindDevice ztelink: " + result);
                        notifyUnbindSuccess(false, false);
                    }

                    @Override
                    public void onFailure() {
                        ZLog.d(LOG_TAG, "unbindDevice ztelink failure");
                        notifyUnbindError(false);
                    }
                });
    }

    /**
     * Three endpoints: with home support, unshare for shared routers or device-manage unbind
     * otherwise; without it, unbind-host. The api string given to ZResponse is what onSuccess and
     * onError compare to choose toast text and cleanup, so it must stay the matching path.
     */
    private void unbindChinaRouter(CompoundDeviceInfo deviceInfo, boolean isChinaSupportHome, boolean isShareDevice, int odm) {
        if (isChinaSupportHome) {
            ZLog.d(LOG_TAG, "handleChinaRouter isChinaSupportHome");
            if (isShareDevice) {
                ZLog.d(LOG_TAG, "handleChinaRouter isSharedDevice");
                unbindShareType.setValue(true);
                unbindStarted.setValue(true);
                HttpAdapterManger.getOssxRequest().unShareDevice(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/share-device/unshare", this));
            } else {
                ZLog.d(LOG_TAG, "handleChinaRouter ！isSharedDevice");
                unbindShareType.setValue(false);
                unbindStarted.setValue(true);
                HttpAdapterManger.getOssxRequest().unBindDevice(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/device-manage/unbind", this));
            }
        } else {
            ZLog.d(LOG_TAG, "handleChinaRouter ！isChinaSupportHome");
            unbindShareType.setValue(false);
            unbindStarted.setValue(true);
            HttpAdapterManger.getOssxRequest().unbindHosts(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/unbind-host", this));
        }
    }

    /**
     * Without home support the host must be a ShareCameraHost; share status "1" takes the
     * invite-camera unbind with an empty first argument, any other status deletes the share. These
     * api strings are neither unshare nor device-manage unbind, so onSuccess skips the isChina
     * cleanup and shows suc_unbind.
     */
    private void unbindShareCamera(CompoundDeviceInfo deviceInfo, boolean isChinaSupportHome, int odm) {
        if (isChinaSupportHome) {
            ZLog.d(LOG_TAG, "deleteGuwangDevice share device");
            unbindShareType.setValue(true);
            unbindStarted.setValue(true);
            HttpAdapterManger.getOssxRequest().unShareDevice(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/share-device/unshare", this));
        } else {
            unbindShareType.setValue(false);
            unbindStarted.setValue(true);
            ShareCameraHost shareCameraHost = (ShareCameraHost) deviceInfo.devHost;
            Analytics.countEvent("unbindSharedCamera");
            if ("1".equals(shareCameraHost.getShareStatus())) {
                HttpAdapterManger.getOssxRequest().unBindInviteCamera("",
                        AppMainBackend.getInstance().getGuwangUid(),
                        shareCameraHost.getOid(), new ZResponse("/api/unbind-invite-camera", this));
                ZLog.d(LOG_TAG, "deleteGuwangDevice unBindInviteCamera");
            } else {
                HttpAdapterManger.getOssxRequest().deleteShareCamera(shareCameraHost.getOid(),
                        AppMainBackend.getInstance().getGuwangUid(),
                        new ZResponse("/api/delete-invite-camera", this));
                ZLog.d(LOG_TAG, "deleteGuwangDevice deleteShareCamera");
            }
        }
    }

    /**
     * Unbind for other device types under home support. A non-numeric odm returns before any flag
     * or request. Third-party cloud protocols are passed as the iot argument; other protocols send
     * an empty string. In this flow unbindStarted is set after the request is issued, not before.
     */
    private void unbindGuwangDevice(CompoundDeviceInfo deviceInfo, boolean isShareDevice) {
        int odm;
        try {
            odm = Integer.parseInt(deviceInfo.basicDeviceInfo.odm);
            ZLog.d(LOG_TAG, "deleteGuwangDevice: odm = " + odm);
        } catch (NumberFormatException e) {
            ZLog.d(LOG_TAG, "deleteGuwangDevice unsupport device type");
            return;
        }
        if (isShareDevice) {
            unbindShareType.setValue(true);
            HttpAdapterManger.getOssxRequest().unShareDevice(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/share-device/unshare", this));
        } else {
            unbindShareType.setValue(false);
            String iot = AccessProtocolTypes.isThirdCloudDevice(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()) ? deviceInfo.basicDeviceInfo.getDeviceAccessProtocol() : "";
            HttpAdapterManger.getOssxRequest().unBindDevice(deviceInfo.devHost.getOid(), odm, iot, new ZResponse("/api/device-manage/unbind", this));
        }
        unbindStarted.setValue(true);
    }

    /**
     * Failure for any request that used this object as listener; only the unshare api picks the
     * share failure toast.
     */
    @Override
    public void onError(String api, int errorCode, String message) {
        ZLog.d(LOG_TAG, "onError:" + errorCode);
        notifyUnbindError("/api/share-device/unshare".equals(api));
    }

    /**
     * Success for any request that used this object as listener. When isChina() is true and the
     * api is unshare or device-manage unbind, event subscriptions, the capability cache and plugin
     * storage tied to toUnbindDevice are released before notifyUnbindSuccess.
     */
    @Override
    public void onSuccess(String api, Object object) {
        ZLog.d(LOG_TAG, "onSuccess toUnBindDeviceInfo:" + toUnbindDevice);
        if (AppMainBackend.getInstance().isChina() && ("/api/share-device/unshare".equals(api) || "/api/device-manage/unbind".equals(api))) {

            if (AppMainBackend.getInstance().isZlink2CameraDevice(toUnbindDevice)) {
                unregisterCameraEvents(toUnbindDevice);
            }

            if ("15510".equals(toUnbindDevice.basicDeviceInfo.odm)) {
                unregisterLightEvents(toUnbindDevice);
            }

            // The per-product capability entry is dropped only when no other listed device has the
            // same product id, so remaining cameras of that product keep using the cached value.
            if (AppMainBackend.getInstance().isZlink2CameraDevice(toUnbindDevice) && !AppMainBackend.getInstance().hasSameProductId(toUnbindDevice)) {
                ProductIdCapabilityManager.removeProductIdValue(toUnbindDevice.devHost.getProductId());
            }
            if (AppMainBackend.getInstance().isZlink2CameraDevice(toUnbindDevice) || "13321".equals(toUnbindDevice.basicDeviceInfo.odm)) {
                // Storage cleanup runs on a new thread and reads toUnbindDevice when it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RnPluginUtils.clearDeviceStorageFilePath(toUnbindDevice.basicDeviceInfo.odm, toUnbindDevice.basicDeviceInfo.oid);
                    }
                }).start();
            }
        }

        notifyUnbindSuccess(true, "/api/share-device/unshare".equals(api));
    }

    /**
     * 开始获取摄像机属性
     */
    private void fetchCameraCapability(String oid, CompoundDeviceInfo deviceInfo) throws Exception {

        // Capability path for hosts without a product id: the capability JSON is cached on the
        // ScpHost itself, so a repeated call skips the request. Either way fetchCameraState runs
        // once, with the privacy or no-privacy command; the dual-lens command is never chosen
        // here. devHost must be an ScpHost.
        DevHost host = deviceInfo.devHost;
        ScpHost device = (ScpHost) host;
        String productId = host.getProductId();
        if (device.getCameraCapAbility() == null) {
            ZLog.d(LOG_TAG, "have no cameraCapAbility");
            HttpAdapterManger.getOssxRequest().getDeviceCapabilityInfo(oid, productId, new ZResponse("/api/scpv2/appnorth/get-device-product-model-info", false, new ResponseListener() {
                @Override
                public void onSuccess(String api, Object object) {
                    ZLog.d(LOG_TAG, "doGetDeviceCapabilityInfo onSuccess object : " + object.toString());
                    String cameraModelCmd = getCamera2ModelNoPrivacyCmd;
                    try {
                        // Any failure reading result or checking privacy keeps the no-privacy
                        // command, and the finally block still fetches state.
                        JSONObject result = ((JSONObject) object).getJSONObject("result");
                        //cameraControl support privacy
                        device.setCameraCapAbility(result);
                        if (hasPrivacyMode(result)) {
                            ZLog.d(LOG_TAG, "support PrivacyMode");
                            cameraModelCmd = getCamera2ModelHasPrivacyCmd;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ZLog.e(LOG_TAG, e.getMessage());
                    } finally {
                        fetchCameraState(cameraModelCmd, deviceInfo);
                    }
                }

                @Override
                public void onError(String api, int errorcode, String errorMessage) {
                    ZLog.d(LOG_TAG, "doGetDeviceCapabilityInfo errorcode : " + errorcode + " errorMessage: " + errorMessage);
                    // Account errors go to the backend handler and no state is fetched; other
                    // errors fall back to the no-privacy command.
                    if (AppErrorListener.isAccountError(errorcode)) {
                        AppMainBackend.getInstance().onAccountError(errorcode, errorMessage);
                    } else {
                        fetchCameraState(getCamera2ModelNoPrivacyCmd, deviceInfo);
                    }
                }
            }));
        } else {
            //have original cameraCapAbility info
            ZLog.d(LOG_TAG, "have cameraCapAbility");
            JSONObject cameraCapAbility = device.getCameraCapAbility();
            String cameraModelCmd = getCamera2ModelNoPrivacyCmd;
            try {
                if (hasPrivacyMode(cameraCapAbility)) {
                    ZLog.d(LOG_TAG, "support PrivacyMode");
                    cameraModelCmd = getCamera2ModelHasPrivacyCmd;
                }
            } catch (Exception e) {
                ZLog.e(LOG_TAG, e.getMessage());
            } finally {
                fetchCameraState(cameraModelCmd, deviceInfo);
            }
        }
    }

    /**
     * Capability path keyed by product id and shared across devices through
     * ProductIdCapabilityManager. No cached value and no request running starts a request; a
     * cached value is parsed directly; a running request queues this device. Example: two cameras
     * of product P arrive together; the first requests, the second waits in the queue and receives
     * the command chosen from the first reply.
     */
    private void fetchCameraCapabilityByProductId(CompoundDeviceInfo deviceInfo) {
        ZLog.d(LOG_TAG, "doGetDeviceCapabilityInfoNew");
        String productId = deviceInfo.devHost.getProductId();
        ScpHost device = (ScpHost) deviceInfo.devHost;
        ZLog.d(LOG_TAG, "ProductIdCapabilityManager.hasKey " + productId + "  " + ProductIdCapabilityManager.hasKey(productId));
        //not have ProductId or have ProductId but no Value, need fetch online
        if (!ProductIdCapabilityManager.hasKey(productId) && !ProductIdCapabilityManager.isGetingCapability(productId)) {
            ZLog.d(LOG_TAG, "have no cameraCapAbility");
            // Marked before the request, so a device processed while it is outstanding takes the
            // queue branch instead of sending another request for the same product.
            ProductIdCapabilityManager.setIsGetingCapability(productId);
            HttpAdapterManger.getOssxRequest().getDeviceCapabilityInfo(deviceInfo.basicDeviceInfo.oid, productId, new ZResponse("/api/scpv2/appnorth/get-device-product-model-info", false, new ResponseListener() {
                @Override
                public void onSuccess(String api, Object object) {
                    ZLog.d(LOG_TAG, "doGetDeviceCapabilityInfo onSuccess object : " + object.toString());
                    String cameraModelCmd = getCamera2ModelNoPrivacyCmd;
                    try {
                        JSONObject result = ((JSONObject) object).getJSONObject("result");
                        //cameraControl support privacy
                        device.setCameraCapAbility(result);
                        // Cached as a string under the product id; the hasKey branch parses it
                        // back with new JSONObject.
                        ProductIdCapabilityManager.setProductIdValue(productId, result.toString());
                        if (hasPrivacyMode(result)) {
                            ZLog.d(LOG_TAG, "support PrivacyMode");
                            cameraModelCmd = getCamera2ModelHasPrivacyCmd;
                            if (deviceInfo.devHost.isDualLensCameraDevice()) {
                                cameraModelCmd = getCamera2ModelDoubleScreenCmd;
                            }
                        }
                        // Queued devices of this product get the command chosen for deviceInfo,
                        // including its dual-lens choice. Removal goes through the iterator so
                        // this product's entries leave the shared queue while it is walked.
                        List<CompoundDeviceInfo> DevicesCapabilityList = ProductIdCapabilityManager.getWaitingFetchProductIdsCapabilityDevices();
                        for (Iterator<CompoundDeviceInfo> iterator = DevicesCapabilityList.iterator(); iterator.hasNext(); ) {
                            CompoundDeviceInfo compoundDeviceInfo = iterator.next();
                            if (!productId.equals(compoundDeviceInfo.devHost.getProductId())) {
                                continue;
                            }
                            fetchCameraState(cameraModelCmd, compoundDeviceInfo);
                            iterator.remove();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ZLog.e(LOG_TAG, e.getMessage());
                    } finally {
                        // The fetching mark is cleared whether or not parsing succeeded, then this
                        // device's state is fetched with whatever command was chosen.
                        ProductIdCapabilityManager.removeIsGetingCapability(productId);
                        fetchCameraState(cameraModelCmd, deviceInfo);
                    }
                }

                @Override
                public void onError(String api, int errorcode, String errorMessage) {
                    ZLog.d(LOG_TAG, "doGetDeviceCapabilityInfo errorcode : " + errorcode + " errorMessage: " + errorMessage);
                    // Cleared before branching, so the account-error case also ends the fetching
                    // mark. Otherwise this device and every queued device of the product fall back
                    // to the no-privacy command and leave the queue.
                    ProductIdCapabilityManager.removeIsGetingCapability(productId);
                    if (AppErrorListener.isAccountError(errorcode)) {
                        AppMainBackend.getInstance().onAccountError(errorcode, errorMessage);
                    } else {
                        fetchCameraState(getCamera2ModelNoPrivacyCmd, deviceInfo);
                        for (Iterator<CompoundDeviceInfo> iterator = ProductIdCapabilityManager.getWaitingFetchProductIdsCapabilityDevices().iterator(); iterator.hasNext(); ) {
                            CompoundDeviceInfo waitingDevice = iterator.next();
                            if (productId.equals(waitingDevice.devHost.getProductId())) {
                                fetchCameraState(getCamera2ModelNoPrivacyCmd, waitingDevice);
                                iterator.remove();
                            }
                        }
                    }
                }
            }));
        } else if (ProductIdCapabilityManager.hasKey(productId)) {
            //have original cameraCapAbility info
            ZLog.d(LOG_TAG, "have cameraCapAbility");
            // Cached value path: a value that fails to parse leaves the no-privacy command, and
            // the finally block still fetches state.
            String productIdValue = ProductIdCapabilityManager.getProductIdValue(productId);
            JSONObject cameraCapAbility = null;
            String cameraModelCmd = getCamera2ModelNoPrivacyCmd;
            try {
                cameraCapAbility = new JSONObject(productIdValue);
                if (hasPrivacyMode(cameraCapAbility)) {
                    ZLog.d(LOG_TAG, "support PrivacyMode");
                    cameraModelCmd = getCamera2ModelHasPrivacyCmd;
                    if (deviceInfo.devHost.isDualLensCameraDevice()) {
                        cameraModelCmd = getCamera2ModelDoubleScreenCmd;
                    }
                }
            } catch (Exception e) {
                ZLog.e(LOG_TAG, e.getMessage());
            } finally {
                fetchCameraState(cameraModelCmd, deviceInfo);
            }
        } else if (ProductIdCapabilityManager.isGetingCapability(productId)) {
            //it is doing getCapability, should wait
            ProductIdCapabilityManager.addWaitingFetchProductIdsCapabilityDevices(deviceInfo);
        }
    }

    /**
     * Expects capability JSON shaped like
     * {"service":[{"serviceName":"CameraControl","properties":[{"propertyName":"privacyMode"}]}]}
     * and returns true at the first privacyMode property under a CameraControl service. A missing
     * key throws JSONException, which every caller catches and treats as no privacy.
     */
    private boolean hasPrivacyMode(JSONObject cameraCapAbilityJSONObject) throws JSONException {
        JSONArray services = cameraCapAbilityJSONObject.getJSONArray("service");
        for (int i = 0; i < services.length(); i++) {
            String serviceName = services.getJSONObject(i).getString("serviceName");
            if (serviceName.equals("CameraControl")) {
                JSONArray properties = services.getJSONObject(i).getJSONArray("properties");
                for (int j = 0; j < properties.length(); j++) {
                    String propertyName = properties.getJSONObject(j).getString("propertyName");
                    if (propertyName.equals("privacyMode")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Queries network, camera control and streaming properties and stores them on the device host
    private void fetchCameraState(String cmd, CompoundDeviceInfo compoundDeviceInfo) {
        // Status "error" with an account error code goes to the backend and stops; any other error
        // status falls through to reading result, where a missing result throws and is caught.
        // onDetailUpdate1 runs after every path except the account error and a null services list.
        DevHost devHost = compoundDeviceInfo.devHost;

        ZLink2DeviceControl
                .getInstance().sendCmdFromRemote(compoundDeviceInfo.basicDeviceInfo.oid,
                        cmd,
                        "propertyGet",
                        new Zlink2Callback() {
                            @Override
                            public void onResult(String json) {
                                ZLog.d(LOG_TAG, "OnDeviceDetailUpdate sendCmdFromRemote onResult: json = " + json);
                                //serviceName result
                                Gson gson = new Gson();

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String status = jsonObject.getString("status");
                                    if ("error".equals(status)) {
                                        JSONObject err = jsonObject.getJSONObject("error");
                                        int code = err.getInt("code");
                                        String message = err.getString("message");
                                        if (AppErrorListener.isAccountError(code)) {
                                            AppMainBackend.getInstance().onAccountError(code, message);
                                            return;
                                        }
                                    }
                                    JSONObject result = jsonObject.getJSONObject("result");

                                    ZLink2Result zLink2Result = new Gson().fromJson(result.toString(), ZLink2Result.class);
                                    List<ZLinkService> services = zLink2Result.getServices();
                                    if (services == null) {
                                        ZLog.d(LOG_TAG, "updateCameraInfo services null");
                                        return;
                                    }
                                    // Keeps the last service seen for each of the three names;
                                    // other services are ignored.
                                    ZLinkService sNetwork = null, sCameraControl = null, sStreaming = null;
                                    for (ZLinkService service : services) {
                                        if ("Network".equals(service.getServiceName())) {
                                            sNetwork = service;
                                        } else if ("CameraControl".equals(service.getServiceName())) {
                                            sCameraControl = service;
                                        } else if ("Streaming".equals(service.getServiceName())) {
                                            sStreaming = service;
                                        }
                                    }

                                    // CameraHost is tested first and stores only zlink2Shade from
                                    // CameraControl; the else branch casts to ScpHost and also
                                    // stores shade1 and privacyMode.
                                    if (devHost instanceof CameraHost) {
                                        CameraHost camera2Host = (CameraHost) devHost;

                                        if (sNetwork != null) {
                                            // Reuses the host's existing Camera so fields not set
                                            // here survive; a new Camera or one without state gets
                                            // a fresh CameraState. Shade values and
                                            // hasGetCapAbility are written only when Network is
                                            // present as well.
                                            Camera camera = camera2Host.getResideUserData() == null ? new Camera() : (Camera) camera2Host.getResideUserData();
                                            camera.setOid(compoundDeviceInfo.basicDeviceInfo.oid);
                                            if (camera.getCameraState() == null) {
                                                camera.setCameraState(new CameraState());
                                            }
                                            camera.getCameraState().setWlanmac(sNetwork.getParams().getWlanMac());
                                            camera2Host.zlink2EthMac = sNetwork.getParams().getEthMac();
                                            ZLog.d(LOG_TAG, "todo5353 setResideUserData: " + sNetwork.getParams().getWlanMac());
                                            if (sCameraControl != null) {
                                                camera2Host.zlink2Shade = sCameraControl.getParams().isShade();
                                                camera2Host.hasGetCapAbility = true;
                                            }
                                            camera2Host.setResideUserData(camera);
                                        }
                                        // Streaming fields are stored independently of Network;
                                        // the RTSP capability is kept as a Gson JSON string.
                                        if (sStreaming != null) {
                                            ZLog.d(LOG_TAG, "sStreaming: " + sStreaming);
                                            camera2Host.zlink2StreamServiceType = sStreaming.getParams().getStreamServiceType();
                                            camera2Host.zlink2StreamParam = sStreaming.getParams().getStreamParam();
                                            ZLog.d(LOG_TAG, "RtspCapability: " + gson.toJson(sStreaming.getParams().getRtspCapability()));
                                            camera2Host.zlink2RtspCapability = gson.toJson(sStreaming.getParams().getRtspCapability());
                                            camera2Host.zlink2StreamAbility = sStreaming.getParams().getStreamAbility();
                                        }
                                    } else {
                                        ScpHost scpHost = (ScpHost) devHost;
                                        if (sNetwork != null) {
                                            Camera camera = scpHost.getResideUserData() == null ? new Camera() : (Camera) scpHost.getResideUserData();
                                            camera.setOid(compoundDeviceInfo.basicDeviceInfo.oid);
                                            if (camera.getCameraState() == null) {
                                                camera.setCameraState(new CameraState());
                                            }
                                            camera.getCameraState().setWlanmac(sNetwork.getParams().getWlanMac());
                                            scpHost.zlink2EthMac = sNetwork.getParams().getEthMac();
                                            ZLog.d(LOG_TAG, "todo5353 setResideUserData: " + sNetwork.getParams().getWlanMac());
                                            if (sCameraControl != null) {
                                                scpHost.zlink2Shade = sCameraControl.getParams().isShade();
                                                scpHost.zlink2Shade1 = sCameraControl.getParams().isShade1();
                                                scpHost.privacyMode = sCameraControl.getParams().isPrivacyMode();
                                                scpHost.hasGetCapAbility = true;
                                            }
                                            scpHost.setResideUserData(camera);
                                        }
                                        if (sStreaming != null) {
                                            ZLog.d(LOG_TAG, "sStreaming: " + sStreaming);
                                            scpHost.zlink2StreamServiceType = sStreaming.getParams().getStreamServiceType();
                                            scpHost.zlink2StreamParam = sStreaming.getParams().getStreamParam();
                                            ZLog.d(LOG_TAG, "RtspCapability: " + gson.toJson(sStreaming.getParams().getRtspCapability()));
                                            scpHost.zlink2RtspCapability = gson.toJson(sStreaming.getParams().getRtspCapability());
                                            scpHost.zlink2StreamAbility = sStreaming.getParams().getStreamAbility();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (compoundDeviceInfo != null) {
                                    compoundDeviceInfo.onDetailUpdate1(true);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                ZLog.d(LOG_TAG, "sendCmdFromRemote onError: errorCode = " + errorCode + "; errorMsg = " + errorMsg);
                            }
                        });
    }

    /**
     * Opens the device page through the outer-interface entry with the application context and
     * false as the last argument.
     */
    public void startViewDevice(CompoundDeviceInfo device) {
        OuterInterfaceEntry.getInstance().startViewDevice(getApplication().getApplicationContext(), device, false);
    }

    /**
     * Index 2 is not LENS_1_INDEX, so ScpHost results go to zlink2Shade.
     */
    private void applyShadeStateFromCallback(CompoundDeviceInfo deviceInfo, boolean shade, boolean success) {
        applyShadeStateForLens(deviceInfo, shade, success, 2); // 2 means no lens specified
    }

    /**
     * Shared result handler for third-party cloud control replies; inControl is cleared first.
     * Status "-1" shows the error message as a toast on the main looper and keeps the old state;
     * any other status, or a reply that is not JSON with a status, counts as success and stores
     * targetShade.
     */
    private void dispatchControlResponse(String json, CompoundDeviceInfo deviceInfo, boolean targetShade) {
        deviceInfo.devHost.inControl = false;

        try {
            JSONObject resultJson = new JSONObject(json);
            String status = resultJson.getString("status");
            if ("-1".equals(status)) {
                JSONObject err = resultJson.getJSONObject("error");
                String message = err.getString("message");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

                applyShadeStateFromCallback(deviceInfo, targetShade, false);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        applyShadeStateFromCallback(deviceInfo, targetShade, true);
    }

    /**
     * Error callback path for vendor control: clears inControl and keeps the previous shade state.
     */
    private void invokeControlFailure(CompoundDeviceInfo deviceInfo, boolean shade) {
        deviceInfo.devHost.inControl = false;
        applyShadeStateFromCallback(deviceInfo, shade, false);
    }

    /**
     * Priority: SleepAid when enabled, then NightLight when switched on, then the LightCommon
     * mode. Mode "1" uses ReadingMode; there current-mode "0" returns its own brightness and any
     * other mode is looked up in mode-setting. Mode "2" uses AtmosphereMode. Anything else gives
     * 0. Without sReadingMode, reading mode also gives 0.
     */
    private int getLightBrightness(ZLinkService sLightCommon, ZLinkService sNightLight, ZLinkService sSleepAidService, ZLinkService sReadingMode, ZLinkService sAtmosphereMode) {
        // The SleepAid and NightLight cases fall through to the final return, while the mode cases
        // return directly. Example: SleepAid disabled and NightLight switched on at 30 returns 30
        // whatever the LightCommon mode is.
        int brightness = 0;

        if (sSleepAidService != null && sSleepAidService.getParams().isEnable()) {
            ZLog.d(LOG_TAG, "getBrightness 11");
            brightness = sSleepAidService.getParams().getBrightness();
        } else if (sNightLight != null && sNightLight.getParams().isSwitchStatus()) {
            ZLog.d(LOG_TAG, "getBrightness 11");
            brightness = sNightLight.getParams().getBrightness();
        } else if (sLightCommon != null) {
            ZLog.d(LOG_TAG, "getBrightness 33");
            String lightModel = sLightCommon.getParams().getMode();
            ZLog.e(LOG_TAG, "sReadingMode.getParams()" + (sReadingMode == null ? null : sReadingMode.getParams()));
            if (lightModel.equals(READING_MODE_VALUE) && sReadingMode != null) {
                ZLog.e(LOG_TAG, "sReadingMode.getParams()" + sReadingMode.getParams().toString());
                ZLog.e(LOG_TAG, "sReadingMode getBrightness" + getBrightness(sReadingMode.getParams().getModeSetting(), sReadingMode.getParams().getCurrentMode()));
                if ("0".equals(sReadingMode.getParams().getCurrentMode())) {
                    return sReadingMode.getParams().getBrightness();
                } else {
                    return getBrightness(sReadingMode.getParams().getModeSetting(), sReadingMode.getParams().getCurrentMode());
                }
            } else if (lightModel.equals("2")) {
                if (sAtmosphereMode != null) {
                    ZLog.e(LOG_TAG, "sAtmosphereMode.getParams()" + sAtmosphereMode.getParams().toString());
                    return sAtmosphereMode.getParams().getBrightness();
                }
            }
        }
        return brightness;
    }

    /**
     * Returns the "brightness" of the first decoded object whose "mode" equals mode. Objects
     * missing either key are skipped; no match or an empty list returns 0. Example: {mode "0",
     * brightness 20} and {mode "2", brightness 60} with mode "2" return 60. mode must not be null,
     * since mode.equals is called.
     */
    public static int getBrightness(String jsonString, String mode) {
        int brightness = 0;
        List<JSONObject> brightnesses = JsonDecode.decode(jsonString);
        if (brightnesses.size() < 1) return brightness;
        JSONObject modeSetting;
        for (JSONObject item : brightnesses) {
            try {
                modeSetting = item;
                if (mode.equals(modeSetting.getString("mode"))) {
                    ZLog.d(LOG_TAG, "brightness: " + modeSetting.getInt("brightness"));
                    return modeSetting.getInt("brightness");
                }
            } catch (JSONException e) {
            }
        }
        return brightness;
    }

    /**
     * Two unbindHosts overloads chosen by protocol: isFMRouter1 devices use the plain call tagged
     * /api/unbind-host; others also pass token and account id and are tagged
     * /api/device-manage/unbind, which makes onSuccess run the isChina cleanup.
     */
    private void unbindRouterHosts(CompoundDeviceInfo deviceInfo, int odm) {
        if (AccessProtocolTypes.isFMRouter1(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
            HttpAdapterManger.getOssxRequest().unbindHosts(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/unbind-host", this));
        } else {
            HttpAdapterManger.getOssxRequest().unbindHosts(deviceInfo.devHost.getOid(), odm, AppMainBackend.getInstance().getToken(), AppMainBackend.getInstance().getAccountId(), new ZResponse("/api/device-manage/unbind", this));
        }
    }

    /**
     * Writes a control result onto the host and refreshes its view. On failure only inControl is
     * cleared, so the previous shade stays. CameraHost always uses zlink2Shade; ScpHost uses
     * zlink2Shade1 for lens 1 and zlink2Shade otherwise. Example: ScpHost, lens 1, success, true
     * sets zlink2Shade1 true. A null device or host returns with no update.
     */
    private void applyShadeStateForLens(CompoundDeviceInfo deviceInfo, boolean targetShade, boolean success, int lensIndex) {
        if (deviceInfo == null || deviceInfo.devHost == null) {
            return;
        }
        try {
            if (deviceInfo.devHost instanceof CameraHost) {
                CameraHost camera2 = (CameraHost) deviceInfo.devHost;
                if (success) {
                    camera2.zlink2Shade = targetShade;
                }
                camera2.inControl = false;
            } else if (deviceInfo.devHost instanceof ScpHost) {
                ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                if (success) {
                    if (lensIndex == LENS_1_INDEX) {
                        scpHost.zlink2Shade1 = targetShade;
                    } else {
                        scpHost.zlink2Shade = targetShade;
                    }
                }
                scpHost.inControl = false;
            }
            deviceInfo.onDetailUpdate1(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for both a null value and an empty list.
     */
    public boolean isListDataEmpty() {
        List<CompoundDeviceInfo> allList = deviceListAll.getValue();
        return allList == null || allList.isEmpty();
    }

    public boolean isListDataLoading() {
        return DeviceInfoRepository.getInstance().isGuwangLoading();
    }

    /**
     * Only devHostResult decides: true exactly when it holds -1. zteLinkResult is read only for
     * the log line; both getValue results are unboxed to int.
     */
    public boolean isNetworkWrong() {
        int state1 = devHostResult.getValue();
        int state2 = zteLinkResult.getValue();
        ZLog.d(LOG_TAG, "isNetworkWrong state1:" + state1 + "--state2:" + state2);
        return state1 == -1;
    }

    /**
     * Runs on every devHostList change. devHostListFromCloud is taken and set to null, so each
     * cloud list is processed once; the skip flag is consumed afterwards, so a skipped list is
     * still discarded. Cameras fetch capabilities and state, odm 15510 fetches light details, AC
     * and EF odm values query power state; subscriptions are registered once per call.
     */
    public void updateDeviceInfo() {
        if (AppMainBackend.getInstance().devHostListFromCloud == null) {
            return;
        }
        List<CompoundDeviceInfo> allValue = AppMainBackend.getInstance().devHostListFromCloud;
        AppMainBackend.getInstance().devHostListFromCloud = null;
        ZLog.d(LOG_TAG, "skipUpdateCameraInfoForOnResumeFromOtherPage : " + AppMainBackend.getInstance().getSkipUpdateCameraInfoForOnResumeFromOtherPage());
        if (AppMainBackend.getInstance().consumeSkipUpdateCameraInfoForOnResumeFromOtherPage()) {
            return;
        }
        ZLog.d(LOG_TAG, "updateCameraInfo: allValue = " + allValue);
        //相机
        ArrayList<String> zlink2CameraOids = new ArrayList<>();
        //灯
        ArrayList<String> zlink2LightOids = new ArrayList<>();
        for (CompoundDeviceInfo deviceInfo : allValue) {
            DevHost model = deviceInfo.devHost;
            // A camera counts only with access type "SCP-ZLink2.0"; its oid is collected for
            // registerCameraEvents even if the capability fetch below throws.
            if (model.isCameraDevice() && "SCP-ZLink2.0".equals(model.getAccessType())) {//相机
                zlink2CameraOids.add(deviceInfo.basicDeviceInfo.oid);
                ZLog.d(LOG_TAG, "updateCameraInfo: " + deviceInfo.basicDeviceInfo.oid);
                try {
                    if (TextUtils.isEmpty(deviceInfo.devHost.getProductId())) { //没有productId，按原来的获取能力集方法
                        fetchCameraCapability(deviceInfo.basicDeviceInfo.oid, deviceInfo);
                    } else { //有productId，按新的获取和保存能力集方法
                        fetchCameraCapabilityByProductId(deviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLog.e(LOG_TAG, "doGetDeviceCapabilityInfo exception: " + e.getMessage());
                }
            }
            // Each device is tested against every category independently, so one device can
            // trigger more than one fetch.
            if ("15510".equals(deviceInfo.basicDeviceInfo.odm)) {
                zlink2LightOids.add(deviceInfo.basicDeviceInfo.oid);
                fetchLightDetail(deviceInfo);
            }
            if (ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)) {
                getDeviceStateInfo(deviceInfo);
            }

            if (ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)) {
                getDeviceStateInfo(deviceInfo);
            }
        }
        registerCameraEvents(zlink2CameraOids);
        registerLightEvents(zlink2LightOids);
    }

    /**
     * Stores switch, style, mode and brightness on the ScpHost; zlink2Shade is the inverse of the
     * LightCommon switch. Brightness is computed even when LightCommon is missing, since SleepAid
     * and NightLight are checked first. devHost must be an ScpHost.
     */
    private void fetchLightDetail(CompoundDeviceInfo deviceInfo) {
        ZLog.d(LOG_TAG, "doGetLightDetailInfo ");
        String cmd = getLightDeviceInfoCmd;
        ZLog.d(LOG_TAG, "doGetLightDetailInfo cmd: " + cmd);
        ScpHost devHost = (ScpHost) deviceInfo.devHost;
        ZLink2DeviceControl
                .getInstance().sendCmdFromRemote(deviceInfo.basicDeviceInfo.oid,
                cmd,
                "propertyGet",
                new Zlink2Callback() {
                    @Override
                    public void onResult(String json) {
                        ZLog.d(LOG_TAG, "doGetLightDetailInfo OnDeviceDetailUpdate sendCmdFromRemote onResult: json = " + json);
                        //serviceName result
                        Gson gson = new Gson();

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.getString("status");
                            // Same status handling as fetchCameraState: only account errors stop
                            // here; other errors fall through to reading result.
                            if ("error".equals(status)) {
                                JSONObject err = jsonObject.getJSONObject("error");
                                int code = err.getInt("code");
                                String message = err.getString("message");
                                if (AppErrorListener.isAccountError(code)) {
                                    AppMainBackend.getInstance().onAccountError(code, message);
                                    return;
                                }
                            }
                            JSONObject result = jsonObject.getJSONObject("result");

                            ZLink2Result zLink2Result = new Gson().fromJson(result.toString(), ZLink2Result.class);
                            List<ZLinkService> services = zLink2Result.getServices();
                            if (services == null) {
                                ZLog.d(LOG_TAG, "doGetLightDetailInfo services null");
                                return;
                            }
                            ZLinkService sLightCommon = null, sReadingMode = null, sAtmosphereMode = null, sSleepAidService = null, sNightLightService = null;
                            for (ZLinkService service : services) {
                                if ("LightCommon".equals(service.getServiceName())) {
                                    ZLog.d(LOG_TAG, "LightCommon 11");
                                    sLightCommon = service;
                                } else if ("NightLight".equals(service.getServiceName())) {
                                    ZLog.d(LOG_TAG, "NightLight 11");
                                    sNightLightService = service;
                                } else if ("SleepAid".equals(service.getServiceName())) {
                                    ZLog.d(LOG_TAG, "SleepAid 11");
                                    sSleepAidService = service;
                                } else if ("ReadingMode".equals(service.getServiceName())) {
                                    ZLog.d(LOG_TAG, "ReadingMode 11");
                                    sReadingMode = service;
                                } else if ("AtmosphereMode".equals(service.getServiceName())) {
                                    ZLog.d(LOG_TAG, "AtmosphereMode 11");
                                    sAtmosphereMode = service;
                                }
                            }

                            if (sLightCommon != null) {
                                ZLog.d(LOG_TAG, "sLightCommon  !=null");
                                devHost.zlink2Shade = !sLightCommon.getParams().isSwitchStatus();
                                devHost.lightStyle = sLightCommon.getParams().getLightStyle();
                                devHost.lightModel = sLightCommon.getParams().getMode();
                            }
                            ZLog.e(LOG_TAG, "scpHost.zlink2Shade" + devHost.zlink2Shade);
                            int brightness = getLightBrightness(sLightCommon, sNightLightService, sSleepAidService, sReadingMode, sAtmosphereMode);
                            devHost.brightness = brightness;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (deviceInfo != null) {
                            deviceInfo.onDetailUpdate1(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ZLog.d(LOG_TAG, "doGetLightDetailInfo sendCmdFromRemote onError: errorCode = " + errorCode + "; errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * Owned-camera unbind. With home support it uses device-manage unbind, which onSuccess follows
     * with the isChina cleanup; otherwise unbindCamera tagged /api/unbind-host. Both flags are set
     * before the request.
     */
    private void unbindCamera2(CompoundDeviceInfo deviceInfo, boolean isChinaSupportHome, int odm) {
        Analytics.countEvent("unbindCamera");
        unbindShareType.setValue(false);
        unbindStarted.setValue(true);
        if (isChinaSupportHome) {
            HttpAdapterManger.getOssxRequest().unBindDevice(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/device-manage/unbind", this));
        } else {
            HttpAdapterManger.getOssxRequest().unbindCamera(deviceInfo.devHost.getOid(), odm, new ZResponse("/api/unbind-host", this));
        }
        ZLog.d(LOG_TAG, "deleteGuwangDevice unbindCamera");
    }
}
