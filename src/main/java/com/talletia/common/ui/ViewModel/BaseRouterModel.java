/*
 * Runs local discovery of devices on the current network and merges the results for the UI.
 * Several scans run side by side: a Guwang search task whose JSON results arrive on
 * FoundRouterHandler, a SCAN_ZTELINK device-info query that can be followed by an
 * initial-setup-flag query, a Zlink2 discovery, and camera net-config results reported from
 * outside. Each scan has an is...Finished flag that is false while it runs. Timeouts are messages
 * on mainHandler that end a scan with no results when no callback comes. Every finish path goes
 * through onScanFinish, which writes found devices to AppMainBackend, recomputes isScanFinished
 * once isRealScanFinish holds, and may queue a plugin update check. Scan entry points go through
 * initScanParams before realScan, so the module, oid and forAdd filters are set before any results
 * are read. startLoginRouter logs in to a found device, maps each outcome to a shared result code
 * and records stored passwords and failure counts.
 */
package com.talletia.common.ui.ViewModel;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DiscoverCallback;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.ztelink.bean.device.data.ProductType;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;
import com.welvitor.homecare.entity.DevHost.UnbindRouterHost;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevData.Router.RouterConnector;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mainHandler is built with the no-argument Handler constructor, so it runs on the looper of the
 * thread that creates this ViewModel. Several handler callbacks call LiveData.setValue and show
 * Toasts, and Android allows both only on the main thread.
 */
public class BaseRouterModel extends AndroidViewModel {

    public static final String TAG = "BaseRouterModel";
    /**
     * Used by startScanTimeout. Each SCAN_ZTELINK step (device info, then initial-setup flag) gets
     * its own 3000 ms before the timeout message finishes the scan empty.
     */
    public static final int SCAN_TIMEOUT_MILLIS = 3 * 1000;
    /**
     * Only half of this value (1000 ms) is used, as the delay before the scans that run after
     * Wi-Fi connects.
     */
    public static final int SCAN_DELAY_MILLIS = 2 * 1000;

    public MutableLiveData<Integer> bindResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    /**
     * Posted by onScanFinish when a bind-triggered SCAN_ZTELINK scan returns no device.
     */
    public MutableLiveData<String> showBindFailMessage = new MutableLiveData<>();
    /**
     * Non-null while a Guwang search is in flight. scanGuwangRouter will not start a second task
     * while it is set, and clearRouterTask cancels it and sets it back to null.
     */
    public RouterSearchTask searchTask;
    /**
     * Created lazily by scanGuwangRouter and then reused for every later search task.
     */
    public FoundRouterHandler foundRouterHandler;
    /**
     * true means idle or done. A scan sets its flag to false when it starts and back to true on
     * result or timeout. All four start true, so a new model reads as finished until a scan
     * begins.
     */
    public boolean isGuwangScanFinished = true;
    public boolean isZteLinkScanFinished = true;
    public boolean isNetConfigScanFinished = true;
    public boolean isZlink2DeviceScanFinished = true;
    public boolean filterSubRouter = false;
    public DeviceManagerEntry deviceManagerEntry;
    /**
     * These values are used both as scanMode and as the scanType passed to onScanFinish.
     * isRealScanFinish only handles the first three as modes, so any other scanMode leaves it
     * false.
     */
    public static final int SCAN_ALL = 0;
    public static final int SCAN_GUWANG = 1;
    public static final int SCAN_ZTELINK = 2;
    public static final int SCAN_WIFI_LIST = 3;
    public static final int SCAN_ZLINK2 = 4;
    /**
     * Set by getIduDeviceInfo. onScanFinish reads it and clears it on the next SCAN_ZTELINK
     * finish, so a bind request is acted on once.
     */
    public boolean toBindZteLink = false;
    /**
     * scanDevice(String, boolean, boolean) uses this to choose SCAN_GUWANG over SCAN_ALL. In this
     * class it is otherwise only stored.
     */
    public boolean forceScan = false;
    /**
     * Changes several decisions: whether a serial number is required in getIduDeviceInfo, whether
     * the process is bound to Wi-Fi during a Guwang scan in China, and how isFirstConfig is
     * filtered in FoundRouterHandler.
     */
    public boolean forAdd = false;
    /**
     * null accepts any model. Otherwise isModuleMatch keeps only models that contain this text.
     */
    public String curModule;
    /**
     * null accepts any oid. Otherwise isOidMatch keeps only this exact oid.
     */
    public String scanOid;
    /**
     * SCAN_ALL,
     * SCAN_GUWANG,
     * SCAN_ZTELINK,
     */
    public int scanMode = SCAN_ALL;
    public static final int ZTELINK_SCAN_RESULT = 2;
    /**
     * what codes for the two scan timeouts that mainHandler handles.
     */
    public static final int MSG_CHECK_SCAN_ZTELINK_TIMEOUT = 5;
    public static final int MSG_CHECK_SCAN_ZLINK2_TIMEOUT = 6;
    public Handler mainHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            ZLog.d(TAG, "MSG_CHECK_SCAN_ZTELINK_TIMEOUT:" + what);
            if (what == MSG_CHECK_SCAN_ZTELINK_TIMEOUT) {
                // A timeout is treated as a scan that found nothing. This sets
                // isZteLinkScanFinished to true so the overall finished state can still be
                // reached.
                onScanFinish(SCAN_ZTELINK, null);
                ZLog.d(TAG, "MSG_CHECK_SCAN_ZTELINK_TIMEOUT isZteLinkScanFinished");
            } else if (what == MSG_CHECK_SCAN_ZLINK2_TIMEOUT) {
                // An empty list clears the Zlink2 devices found by any earlier scan.
                onZlink2ScanFinish(new ArrayList<>(0));
            }
        }
    };

    /**
     * true during the delay before a Wi-Fi-connect scan starts. It keeps isRealScanFinish false
     * and isScaning true, so a status check during that gap does not report that the scan has
     * finished.
     */
    public boolean waitingForScanning = false;
    /**
     * These two LiveData objects are the backend's shared instances, not copies, so observers here
     * see the same connectivity values as the rest of the app.
     */
    public MutableLiveData<Boolean> isWiFiConnected = AppMainBackend.getInstance().isWiFiConnected;
    public MutableLiveData<Boolean> isDataConnected = AppMainBackend.getInstance().isDataConnected;
    /**
     * Set only once isRealScanFinish holds. true means at least one router, net-config device or
     * DSP device was found, and false means nothing was found.
     */
    public MutableLiveData<Boolean> isScanFinished = new MutableLiveData<>();
    public MutableLiveData<Boolean> isZLink2ScanFinished = new MutableLiveData<>();


    /**
     * Emits the oid of a found device whose initial setup is not done. It comes from
     * checkInitialSetupFlag or from FoundRouterHandler.
     */
    public MutableLiveData<String> routerUnInited = new MutableLiveData<>();
    /**
     * Takes the codes listed above onLoginResult. It uses postValue, so login callbacks can
     * deliver it from any thread.
     */
    public MutableLiveData<Integer> localLoginResult = new MutableLiveData<>();

    /**
     * Model substrings from a string-array resource. isZteLinkModuleMatch compares against them in
     * both directions.
     */
    public String[] zteLinkModules;

    public BaseRouterModel(@NonNull Application application) {
        super(application);
        deviceManagerEntry = DeviceManagerEntry.getInstance(application.getApplicationContext());
        zteLinkModules = application.getResources().getStringArray(R.array.ztelink_router_modules);
    }

    /**
     * Does nothing in this class. onScanFinish calls it with the first found device's local info
     * after a scan that getIduDeviceInfo started with toBind true.
     */
    public void bindLocalDeviceToZTEAccount(boolean z, ManagedLocalDevice device) {

    }

    /**
     * Asks ConnectivityManager for the TYPE_WIFI network. A null NetworkInfo gives false, and any
     * exception from the query gives true.
     */
    private boolean isWifiNetworkConnected() {
        boolean isWifiConncected = false;
        ConnectivityManager conMan = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null)
                isWifiConncected = networkInfo.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
            isWifiConncected = true;
        }
        return isWifiConncected;
    }

    /**
     * True when the current name is empty or null, or equals the model. For example, "" with "X1"
     * gives true, "X1" with "X1" gives true, and "Home" with "X1" gives false.
     */
    public final boolean shouldChangeName(String originName, String model) {

        ZLog.d(TAG, "shouldChangeName originName:" + originName + "--model:" + model);
        return TextUtils.isEmpty(originName) || (originName != null && originName.equals(model));
    }

    /**
     * Sends HTTP and HTTPS info probes at the same time. The first probe to succeed sets the
     * client type, with true for HTTP and false for HTTPS. Each probe that succeeds then runs
     * getIduDeviceInfo with the caller's callback. If both succeed, the callback is called twice,
     * and if both fail it is never called.
     */
    public void checkDeviceConnectType(DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        ZLog.d(TAG, "checkDeviceConnectType");
        // Held in a one-element array because the two anonymous callbacks must share a mutable
        // flag, and Java lambdas and inner classes can only capture effectively final locals.
        final boolean[] connected = {false};
        deviceManagerEntry.getIduDeviceInfoHttp(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice data) {
                if (!connected[0]) {
                    deviceManagerEntry.setCurrentClient(true);
                    connected[0] = true;
                }
                ZLog.d(TAG, "setCurrentClient http");
                deviceManagerEntry.getIduDeviceInfo(callback, true);
            }

            @Override
            public void onFailure() {

            }
        });

        deviceManagerEntry.getIduDeviceInfoHttps(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice data) {
                if (!connected[0]) {
                    deviceManagerEntry.setCurrentClient(false);
                    connected[0] = true;
                }
                ZLog.d(TAG, "setCurrentClient https");
                deviceManagerEntry.getIduDeviceInfo(callback, true);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Drops every pending message and Runnable, including scan timeouts and delayed Wi-Fi scans.
     * Any scan flag that is already false stays false until that scan's own callback arrives.
     */
    public void clearMessage() {
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        waitingForScanning = false;
    }

    /**
     * Queries the connected device, classifies it, applies the module and serial-number filters,
     * and then either passes a match to checkInitialSetupFlag or finishes SCAN_ZTELINK directly.
     * When compoundDeviceInfo already has managed info, that object is updated in place instead of
     * creating a new one.
     */
    public void getIduDeviceInfo(CompoundDeviceInfo compoundDeviceInfo, boolean toBind) {
        ZLog.d(TAG, "getIduDeviceInfo");
        // Arms the 3000 ms timeout. If neither callback arrives, mainHandler finishes SCAN_ZTELINK
        // with null.
        startScanTimeout();
        this.toBindZteLink = toBind;
        deviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice mLocalDevice) {
                // Cancels the timeout so the scan is not finished a second time after this result.
                mainHandler.removeMessages(MSG_CHECK_SCAN_ZTELINK_TIMEOUT);

                List<CompoundDeviceInfo> toAdd = null;
                boolean success = false;
                if (mLocalDevice == null) {
                    onScanFinish(SCAN_ZTELINK, null);
                    ZLog.d(TAG, "getIduDeviceInfo data == null");
                    return;
                } else {

                    ZLog.d(TAG, "getIduDeviceInfo data:" + mLocalDevice);

                    boolean updateOld = false;
                    ManagedDevicesInfo infos;

                    // Reusing the caller's ManagedDevicesInfo and calling copy on its mLocalDevice
                    // keeps any existing references to that object valid.
                    if (compoundDeviceInfo != null && compoundDeviceInfo.ztelinlkDevice != null && compoundDeviceInfo.ztelinlkDevice.getManagedDevicesInfo() != null) {
                        updateOld = true;
                        infos = compoundDeviceInfo.ztelinlkDevice.getManagedDevicesInfo();

                    } else {
                        infos = new ManagedDevicesInfo();
                    }
                    if (updateOld) {
                        infos.mLocalDevice.copy(mLocalDevice);
                    } else {
                        infos.mLocalDevice = mLocalDevice;
                    }

                    // When the device reports no MAC address, the MAC of the Wi-Fi access point is
                    // used in its place.
                    if (TextUtils.isEmpty(infos.mLocalDevice.mMacaddress)) {
                        infos.mLocalDevice.mMacaddress = AppMainBackend.getInstance().getWifiApMac();
                        ZLog.d(TAG, "getIduDeviceInfo getWifiApMac:" + infos.mLocalDevice.mMacaddress);
                    }
                    // The device is treated as UFI when its product type is one of the three UFI
                    // types, or when its feature reports the device type "UFI". A UFI device is
                    // neither IDU nor CPE.
                    if (mLocalDevice.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0
                            || mLocalDevice.mProductType.compareTo(ProductType.DRIVER_UFI) == 0 || mLocalDevice.mProductType.compareTo(ProductType.UFI) == 0
                            || (((ManagedDevice) infos.mLocalDevice).mFeature != null && ((ManagedDevice) infos.mLocalDevice).mFeature.mDeviceType.equals("UFI"))) {
                        infos.mLocalDevice.mIsIdu = false;
                        infos.mLocalDevice.mIsCpe = false;
                        infos.mLocalDevice.mIsUfi = true;
                    } else {
                        try {
                            // An IMEI that parses to zero marks the device as IDU, and any other
                            // number marks it as CPE. A null or non-numeric IMEI throws
                            // NumberFormatException, which is caught, so both flags keep their
                            // previous values.
                            if (Long.valueOf(mLocalDevice.mImei).intValue() == 0) {
                                infos.mLocalDevice.mIsIdu = true;
                                infos.mLocalDevice.mIsCpe = false;
                            } else {
                                infos.mLocalDevice.mIsIdu = false;
                                infos.mLocalDevice.mIsCpe = true;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // When the name is empty, it falls back first to the feature's model and then
                    // to the device model. A non-empty mRename always overrides the result.
                    if (TextUtils.isEmpty(infos.mLocalDevice.mDeviceName)) {
                        if (((ManagedDevice) infos.mLocalDevice).mFeature != null && !TextUtils.isEmpty(((ManagedDevice) infos.mLocalDevice).mFeature.mDeviceModel)) {
                            infos.mLocalDevice.mDeviceName = infos.mLocalDevice.mFeature.mDeviceModel;
                        } else if (!TextUtils.isEmpty(infos.mLocalDevice.mDeviceModel)) {
                            infos.mLocalDevice.mDeviceName = infos.mLocalDevice.mDeviceModel;
                        }
                    }
                    if (!TextUtils.isEmpty(infos.mLocalDevice.mRename)) {
                        infos.mLocalDevice.mDeviceName = infos.mLocalDevice.mRename;
                    }

                    String supportMobileUi = DeviceManagerImplement.getWebConfigValue("IS_APP_DISPLAY_MOBILEUI");
                    // The mobile-UI switch is on only when the web config value is exactly "1".
                    boolean supportMobileUiBool = "1".equals(supportMobileUi);

                    boolean requireSn = false;
                    // When forAdd is false, a serial number is always accepted. When forAdd is
                    // true, the device needs a non-empty serial number or the mobile-UI switch.
                    // For example, forAdd true with an empty serial and a value of "0" fails.
                    boolean forAddAndNeedSn = forAdd && !TextUtils.isEmpty(infos.mLocalDevice.mSerialNumber);
                    boolean forSHAndDisplayMobileUI = !forAdd || supportMobileUiBool;

                    if (forAddAndNeedSn || forSHAndDisplayMobileUI) {
                        requireSn = true;
                    }

                    // A match needs three things: the model passes the curModule filter, the model
                    // is on the resource list (or mobile UI is on), and the serial-number rule
                    // above holds.
                    success = isModuleMatch(infos.mLocalDevice.mDeviceModel)
                            && (isZteLinkModuleMatch(infos.mLocalDevice.mDeviceModel) || supportMobileUiBool) && requireSn;

                    // After the checks, a name that is still empty or equal to the model is
                    // replaced by the display name looked up for that model, if one exists.
                    if (shouldChangeName(infos.mLocalDevice.mDeviceName, infos.mLocalDevice.mDeviceModel)) {
                        String outerName = Utils.getOuterNameByModel(AppApplication.appContext, infos.mLocalDevice.mDeviceModel);
                        if (!TextUtils.isEmpty(outerName)) {
                            infos.mLocalDevice.mDeviceName = (outerName);
                        }
                    }

                    ZLog.d(TAG, "isModuleMatch:" + isModuleMatch(infos.mLocalDevice.mDeviceModel));
                    ZLog.d(TAG, "requireSn:" + requireSn);
                    ZLog.d(TAG, "supportMobileUi:" + supportMobileUiBool);
                    ZLog.d(TAG, "success:" + success);
                    ZLog.d(TAG, "getIduDeviceInfo infos.mLocalDevice.mDeviceName:" + infos.mLocalDevice.mDeviceName);


                    if (success) {
                        toAdd = new ArrayList<>(1);
                        ZLog.d(TAG, "getIduDeviceInfo updateOld:" + updateOld);
                        // With updateOld true the caller's CompoundDeviceInfo is updated and
                        // returned. Otherwise a new CompoundDeviceInfo wraps the info.
                        CompoundDeviceInfo deviceInfo = updateOld ? compoundDeviceInfo : new CompoundDeviceInfo();
                        deviceInfo.updateZteLinkSearchDevice(infos);
                        if (supportMobileUiBool) {
                            // Devices that report mobile UI get this fixed plugin descriptor
                            // attached, so later plugin checks can use its id.
                            ProductInfoResult.PluginInfo plugin = new ProductInfoResult.PluginInfo();
                            plugin.setPluginId("A00045");
                            plugin.setPluginIdTest("A00296");
                            plugin.setPackageName("com.talletia.smarthome.ztelink");
                            plugin.setSubCategory("MBB_Router");
                            deviceInfo.basicDeviceInfo.pluginInfo = plugin;
                            deviceInfo.basicDeviceInfo.supportMobileUi = supportMobileUiBool;
                        }
                        ZLog.d(TAG, "getIduDeviceInfo add deviceInfo:" + deviceInfo);
                        toAdd.add(deviceInfo);
                    }
                }
                // A match found during a plain scan still needs the initial-setup flag, and
                // checkInitialSetupFlag finishes the scan later. A bind request, or no match,
                // finishes the scan now, with toAdd null when nothing matched.
                if (success && !toBindZteLink) {
                    ZLog.d(TAG, "getInitialSetupFlag");
                    List<CompoundDeviceInfo> finalToAdd = toAdd;
                    checkInitialSetupFlag(finalToAdd);
                } else {
                    onScanFinish(SCAN_ZTELINK, toAdd);
                }

            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "getIduDeviceInfo onFailure");
                // Failure cancels the timeout and finishes with no devices, the same as a timeout.
                mainHandler.removeMessages(MSG_CHECK_SCAN_ZTELINK_TIMEOUT);
                onScanFinish(SCAN_ZTELINK, null);
            }
        }, true);
    }

    public boolean getNetConfigScanStatus() {
        return isNetConfigScanFinished;
    }

    /**
     * Combines the flag for the current mode with three conditions that hold in every mode: no
     * delayed scan is pending, net-config is done, and Zlink2 is done. For example, SCAN_ALL with
     * Guwang done but SCAN_ZTELINK still running returns false.
     */
    public boolean isRealScanFinish() {
        ZLog.d(TAG,
                "isRealScanFinish mode:" + scanMode + " --isGuwangScanFinished:" + isGuwangScanFinished
                        + "--isZteLinkScanFinished:" + isZteLinkScanFinished + "--waitingForScaning:" + waitingForScanning
                        + "--isNetConfigScanFinished:" + isNetConfigScanFinished + "--isZlink2DeviceScanFinished:"
                        + isZlink2DeviceScanFinished);
        boolean isRouterScanFinish = false;

        switch (scanMode) {
            case SCAN_ALL:
                if (isGuwangScanFinished && isZteLinkScanFinished) {
                    isRouterScanFinish = true;
                }
                break;
            case SCAN_GUWANG:
                isRouterScanFinish = isGuwangScanFinished;
                break;
            case SCAN_ZTELINK:
                isRouterScanFinish = isZteLinkScanFinished;
                break;
        }
        return isRouterScanFinish && !waitingForScanning && isNetConfigScanFinished && isZlink2DeviceScanFinished;
    }

    /**
     * Unlike isRealScanFinish, this ignores scanMode and does not read the Zlink2 flag.
     */
    public boolean isScaning() {
        boolean isScaning = !isGuwangScanFinished || !isZteLinkScanFinished || waitingForScanning || !isNetConfigScanFinished;
        ZLog.d(TAG, "isScaning isGuwangScanFinished:" + isGuwangScanFinished + "--isZteLinkScanFinished:" + isZteLinkScanFinished + "--waitingForScaning:" + waitingForScanning + "--isNetConfigScanFinished:" + isNetConfigScanFinished);
        ZLog.d(TAG, "isScaning:" + isScaning);
        return isScaning;
    }

    /**
     * Does nothing in China when the user is not logged in, or while any scan is still running.
     * Otherwise it collects the plugin ids of found routers and of known devices that match
     * discovered Zlink2 devices, and queues one background check for all of them.
     */
    public final void checkLocalFoundPluginUpdate() {
        if (AppMainBackend.getInstance().isChina() && !AppMainBackend.getInstance().isAppLogin()) {
            return;
        }
        if (!isRealScanFinish()) return;
        List<CompoundDeviceInfo> toCheck = new ArrayList<>();

        List<CompoundDeviceInfo> localList = AppMainBackend.getInstance().foundRouterList.getValue();
        if (localList != null && localList.size() > 0) {
            toCheck.addAll(localList);
        }

        List<CompoundDeviceInfo> deviceListAll = AppMainBackend.getInstance().deviceListAll.getValue();
        List<DeviceInfo> foundZlinlk2 = AppMainBackend.getInstance().foundDspDeviceList.getValue();

        // A Zlink2 device is matched by deviceId against the full device list. Devices that have
        // no entry there are skipped.
        if (foundZlinlk2 != null && deviceListAll != null) {
            for (DeviceInfo info : foundZlinlk2) {
                CompoundDeviceInfo item = AppMainBackend.getInstance().getDeviceInList(deviceListAll, info.deviceId);
                if (item != null) {
                    toCheck.add(item);
                }
            }
        }
        ZLog.d(TAG, "checkLocalFoundPluginUpdate: toAdd = " + toCheck);
        if (!toCheck.isEmpty()) {
            ArrayList<String> pluginList = new ArrayList<>();
            for (CompoundDeviceInfo item : toCheck) {
                ProductInfoResult.PluginInfo pluginInfo = item.basicDeviceInfo.pluginInfo;
                ZLog.d(TAG, "checkLocalFoundPluginUpdate: " + item.basicDeviceInfo.name + "; pluginInfo = " + pluginInfo);
                // Devices without a plugin descriptor add nothing. Duplicate ids are not removed.
                if (pluginInfo != null) {
                    pluginList.add(pluginInfo.getPluginId());
                }
            }
            ZLog.d(TAG, "checkLocalFoundPluginUpdate: pluginList = " + pluginList);
            if (!pluginList.isEmpty()) {
                // The work runs only when a network connection is available.
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                Data.Builder inputData = new Data.Builder();
                inputData.putString("action", "com.talletia.smarthome.plugin.action.check.update");
                inputData.putStringArray("data", pluginList.toArray(new String[pluginList.size()]));
                inputData.putBoolean("local", true);
                try {
                    // The worker class is loaded by name through reflection. If it is missing, the
                    // ClassNotFoundException is rethrown as an unchecked RuntimeException.
                    Class<? extends ListenableWorker> workClass = (Class<? extends ListenableWorker>) Class.forName("com.talletia.smarthome.plugin.PluginDownloadWorker");
                    OneTimeWorkRequest requestOneTime =
                            new OneTimeWorkRequest.Builder(
                                    workClass)
                                    .setConstraints(constraints)
                                    .setInputData(inputData.build())
                                    .build();
                    ZLog.d(TAG, "checkLocalFoundPluginUpdate: id = " + requestOneTime.getId());

                    // The timestamp makes each unique-work name different, so
                    // ExistingWorkPolicy.KEEP only collapses two calls made in the same
                    // millisecond.
                    WorkManager.getInstance(AppApplication.appContext)
                            .enqueueUniqueWork("com.talletia.smarthome.plugin.action.check.update" + "---" + System.currentTimeMillis(), ExistingWorkPolicy.KEEP, requestOneTime);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Acts only after every scan has finished. It releases the Wi-Fi process binding that
     * scanGuwangRouter sets in China during an add flow, and then publishes whether anything was
     * found.
     */
    public final void updateScanFinishedState() {
        if (isRealScanFinish()) {
            if (AppMainBackend.getInstance().isChina() && forAdd) {
                NetworkUtils.unBindNetwork(getApplication().getApplicationContext());
            }
            if (AppMainBackend.getInstance().hasFoundRouters() || AppMainBackend.getInstance().hasFoundNetConfig() || AppMainBackend.getInstance().hasFoundDspDevice()) {
                isScanFinished.setValue(true);
                ZLog.d(TAG, "isScanFinished true");
            } else {
                isScanFinished.setValue(false);
                ZLog.d(TAG, "isScanFinished false");
            }
        }

    }

    /**
     * Clears found routers and replaces the Zlink2 list with an empty one, so the device list no
     * longer shows earlier local results.
     */
    public final void clearFoundDevices() {
        AppMainBackend.getInstance().clearFoundRouters();
        AppMainBackend.getInstance().updateFoundZlink2DeviceToDeviceList(new ArrayList<>(0));
    }

    /**
     * Marks SCAN_ZTELINK and Zlink2 as finished even if their callbacks are still on the way. A
     * later callback still runs its own finish path.
     */
    public final void clearRouterTask() {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
            // 如果没有转过wifi，需要设置结束状态
            isGuwangScanFinished = true;
        }
        isZteLinkScanFinished = true;
        isZlink2DeviceScanFinished = true;
        ZLog.d(TAG, "clearRouterTask isZlink2DeviceScanFinished:" + isZlink2DeviceScanFinished);
    }

    // loginResult: 0 ok, 1 password error, 2 other error, 3 locked, 4 unknown code
    public void onLoginResult(boolean savePwd, int loginResult, String account, String password, String token) {
        // Code 0 saves the credentials and resets the failure count only when savePwd is false.
        // Code 1 adds a failure when savePwd is false, and otherwise drops the stored password.
        // Every other code is only posted. For example, savePwd true with code 1 clears the stored
        // password.
        if (loginResult == 0 && !savePwd) {
            LocalPasswordManager.getInstance().saveLocalPassword(account, password, token);
            LocalPasswordManager.getInstance().clearFailCount(account);
        } else if (loginResult == 1) {
            if (!savePwd) {
                LocalPasswordManager.getInstance().addFailCount(account);
            } else {
                LocalPasswordManager.getInstance().clearLocalPassword(account);
            }
        }
        localLoginResult.postValue(loginResult);
    }

    /**
     * When Wi-Fi drops, running scans are ended and earlier local results are discarded.
     */
    public void onWiFiDisconnect() {
        clearRouterTask();
        clearFoundDevices();
    }

    /**
     * Only the first device in the list is checked. A null or empty list finishes SCAN_ZTELINK
     * empty at once. Otherwise the timeout is armed again, giving this second step its own 3000
     * ms.
     */
    public final void checkInitialSetupFlag(final List<CompoundDeviceInfo> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            onScanFinish(SCAN_ZTELINK, null);
            return;
        }
        startScanTimeout();
        // The mobile-UI switch of the first device decides whether the web password flag is needed
        // at all.
        final boolean supportMobileUi = deviceList.get(0).basicDeviceInfo.supportMobileUi;
        DeviceManagerEntry
                .getInstance(getApplication())
                .getInitialSetupFlag(new DeviceManagerEntry.Callback<InitialSetupFlagInfo>() {
                    @Override
                    public void onSuccess(InitialSetupFlagInfo data) {
                        mainHandler.removeMessages(MSG_CHECK_SCAN_ZTELINK_TIMEOUT);
                        ZLog.d(TAG, "getInitialSetupFlag data:" + data);
                        // Without mobile UI, a missing flag means the device is dropped and the
                        // scan finishes empty.
                        if (!supportMobileUi && (data == null || data.getmWebWifiPasswordInitFlag() == null)) {
                            onScanFinish(SCAN_ZTELINK, null);
                        } else {
                            if (!supportMobileUi) {
                                ZLog.d(TAG, "getInitialSetupFlag data.getmWebWifiPasswordInitFlag:"
                                        + data.getmWebWifiPasswordInitFlag());
                            }
                            CompoundDeviceInfo firstDevice = deviceList.get(0);
                            boolean flag = true;
                            if (!supportMobileUi) {
                                // A flag of "0" means the initial setup is not done. Devices with
                                // mobile UI are always treated as set up.
                                flag = !(data.getmWebWifiPasswordInitFlag().equals("0"));
                            }
                            firstDevice.setInitFlag(flag);
                            // The device list is published before routerUnInited emits, so an
                            // observer of that event can already find the device among the found
                            // routers.
                            onScanFinish(SCAN_ZTELINK, deviceList);
                            if (!flag) {
                                routerUnInited.setValue(firstDevice.basicDeviceInfo.oid);
                            }

                        }
                    }

                    @Override
                    public void onFailure() {
                        mainHandler.removeMessages(MSG_CHECK_SCAN_ZTELINK_TIMEOUT);
                        ZLog.d(TAG, "getInitialSetupFlag onFailure");
                        onScanFinish(SCAN_ZTELINK, null);
                    }
                });
    }

    /**
     * Called at the start of every scan entry point, so filters and modes from an earlier scan are
     * replaced, not merged.
     */
    public final void initScanParams(int scanMode, String module, String oid, boolean forceScan, boolean forAdd) {
        this.scanMode = scanMode;
        curModule = module;
        this.scanOid = oid;
        this.forceScan = forceScan;
        this.forAdd = forAdd;
        ZLog.d(TAG, "initScanParams module:" + module);
    }

    /**
     * Substring test. For example, curModule "R1" matches the model "R10". When curModule is set,
     * a null model never matches, and when curModule is null, every model matches.
     */
    public final boolean isModuleMatch(String module) {
        boolean match = true;
        if (curModule != null && (module == null || !module.contains(curModule))) {
            match = false;
            ZLog.d(TAG, "FoundRouterHandler continue curModule:" + curModule + "--module:" + module);
        }
        return match;
    }

    /**
     * An exact equals test, and null scanOid accepts everything. With scanOid set, a null oid does
     * not match.
     */
    public final boolean isOidMatch(String oid) {
        boolean match = true;
        if (scanOid != null && !scanOid.equals(oid)) {
            match = false;
            ZLog.d(TAG, "isOidMatch oid no match:" + oid);
        }
        return match;
    }

    /**
     * Gives false outside China, for an empty model, or for an empty list. Otherwise either string
     * can contain the other. For example, the model "AB" matches the entry "ABC", and the model
     * "ABC" matches the entry "AB".
     */
    public final boolean isZteLinkModuleMatch(String module) {
        boolean match = false;
        if (!TextUtils.isEmpty(module) && AppMainBackend.getInstance().isChina()
                && module != null && zteLinkModules != null && zteLinkModules.length > 0) {
            for (int i = 0; i < zteLinkModules.length; i++) {
                if (module.contains(zteLinkModules[i]) || zteLinkModules[i].contains(module)) {
                    match = true;
                    ZLog.d(TAG, "isZteLinkModuleMatch match zteLinkModules[i]:" + zteLinkModules[i] + "--module:" + module);
                    break;
                }
            }
        }
        ZLog.d(TAG, "isZteLinkModuleMatch:" + match + "--module:" + module);
        return match;
    }


    /**
     * Runs on mainHandler's thread. Each item is named by the display name for its model, or by
     * the raw model when no display name exists, and the list replaces the found net-config
     * devices. isNetConfigScanFinished is not changed here; in this class only
     * setNetConfigScanFinished changes it.
     */
    public void scanCameraNetConfigResult(List<CompoundDeviceInfo> result) {
        mainHandler.post(() -> {
            ZLog.d(TAG, "scanCameraNetConfigResult: " + result);
            final List<CompoundDeviceInfo> toAdd = new ArrayList<>();
            if (result != null && !result.isEmpty()) {
                ZLog.d(TAG, "scanCameraNetConfigResult: deviceListAll = " + AppMainBackend.getInstance().deviceListAll.getValue());

                for (CompoundDeviceInfo item : result) {
                    ZLog.d(TAG, "scanCameraNetConfigResult: oid: " + item.basicDeviceInfo.oid);
                    String outerName = Utils.getOuterNameByModel(AppApplication.appContext, item.basicDeviceInfo.model);
                    item.basicDeviceInfo.name = TextUtils.isEmpty(outerName) ? item.basicDeviceInfo.model : outerName;
                    toAdd.add(item);
                }
            }

            AppMainBackend.getInstance().updateFoundNetConfig(toAdd);
            onScanFinish(SCAN_WIFI_LIST, null);
        });
    }

    /**
     * Single exit point for every scan. It updates the backend for that scan type, recomputes the
     * overall finished state, handles a pending bind request and starts the plugin check.
     */
    public final void onScanFinish(int scanType, List<CompoundDeviceInfo> toAdd) {
        ZLog.d(TAG, "onScanFinish guwang:" + scanType + "--toAdd:" + toAdd);

        if (scanType == SCAN_GUWANG) {
            // clearRouterTask also sets the SCAN_ZTELINK and Zlink2 flags to true, so a Guwang
            // finish marks those scans finished as well.
            clearRouterTask();
        } else if (scanType == SCAN_ZTELINK) {
            isZteLinkScanFinished = true;
            AppMainBackend.getInstance().updateZteLinkSearchCache(toAdd);
        }

        if (scanType == SCAN_ZTELINK || scanType == SCAN_GUWANG) {
            ZLog.d(TAG, "onScanFinish updateFoundRouters");
            // The boolean tells the backend which source the list came from. A null toAdd is
            // passed through as it is.
            AppMainBackend.getInstance().updateFoundRouters(scanType == SCAN_GUWANG, toAdd);
        }

        updateScanFinishedState();

        // Only a SCAN_ZTELINK finish handles a bind request. It clears the request first, then
        // binds the first device or reports the failure.
        if (scanType == SCAN_ZTELINK && toBindZteLink) {
            toBindZteLink = false;
            if (toAdd != null && !toAdd.isEmpty()) {
                CompoundDeviceInfo device = toAdd.get(0);
                ZLog.d(TAG, "onScanFinish toBindZteLink sn:" + device.ztelinlkDevice.getSn());
                bindLocalDeviceToZTEAccount(false, device.ztelinlkDevice.getManagedDevicesInfo().mLocalDevice);
            } else {
                showBindFailMessage.postValue(AppApplication.appContext.getResources().getString(R.string.bind_router_err_local_connect));
                // A Toast must be shown from a looper thread, and this is normally mainHandler's
                // thread.
                Toast.makeText(getApplication(), R.string.error_get_deviceinfo, Toast.LENGTH_SHORT).show();
            }
            ZLog.d(TAG, "onScanFinish toBindZteLink");
        }
        // Runs after every finish. The check itself returns early until isRealScanFinish holds.
        checkLocalFoundPluginUpdate();
    }

    public boolean wifiConnect() {
        boolean isWifiConnected = isWifiNetworkConnected();
        ZLog.d(TAG, "wifiConnect:" + isWifiConnected);
        return isWifiConnected;
    }

    /**
     * Both the 1600 ms timeout and the discovery callback can reach this method, and each call
     * replaces the stored Zlink2 list. The flag is set before the list is stored, and the finish
     * runs later.
     */
    public final void onZlink2ScanFinish(List<DeviceInfo> result) {

        ZLog.d(TAG, "onZlink2ScanFinish");
        isZlink2DeviceScanFinished = true;
        ZLog.d(TAG, "onZlink2ScanFinish isZlink2DeviceScanFinished:" + isZlink2DeviceScanFinished);
        mainHandler.removeMessages(MSG_CHECK_SCAN_ZLINK2_TIMEOUT);
        AppMainBackend.getInstance().updateFoundZlink2DeviceToDeviceList(result);
        // The finish and setValue run on mainHandler's thread 5 ms later, which moves them off
        // whatever thread delivered the discovery result.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onScanFinish(SCAN_ZLINK2, null);
                isZLink2ScanFinished.setValue(true);
            }
        }, 5);
    }

    /**
     * A Guwang search is started only when none is running and the mode includes it. The
     * SCAN_ZTELINK query is started again on every call in SCAN_ALL or SCAN_ZTELINK mode.
     */
    public final void realScan() {

        ZLog.d(TAG,
                "realScan isZteLinkScanFinished:" + isZteLinkScanFinished + "--isGuwangScanFinished:"
                        + isGuwangScanFinished + "--scan mode:" + scanMode + "--isNetConfigScanFinished:"
                        + isNetConfigScanFinished);

        boolean isWifiOpen = isWiFiConnected.getValue();
        if (isGuwangScanFinished && (scanMode == SCAN_ALL || scanMode == SCAN_GUWANG)) {
            isGuwangScanFinished = false;
            scanGuwangRouter();
        }
        if (scanMode == SCAN_ALL || scanMode == SCAN_ZTELINK) {
            isZteLinkScanFinished = false;
            getIduDeviceInfo(null, false);
        }
    }

    /**
     * Removing the old message before sending a new one keeps at most one timeout pending, and
     * each call restarts the 3000 ms.
     */
    public final void startScanTimeout() {
        mainHandler.removeMessages(MSG_CHECK_SCAN_ZTELINK_TIMEOUT);
        mainHandler.sendEmptyMessageDelayed(MSG_CHECK_SCAN_ZTELINK_TIMEOUT, SCAN_TIMEOUT_MILLIS);
    }

    /**
     * Guwang-only scan for one model and oid, run in add mode.
     */
    public void scanDevice(String module, String oid) {
        ZLog.d(TAG, "scanDevice");
        scanDevice(SCAN_GUWANG, module, oid, false, true);
    }

    /**
     * forceScan true limits the scan to Guwang, and false scans both router types. No oid filter
     * is used.
     */
    public void scanDevice(String module, boolean forceScan, boolean forAdd) {
        ZLog.d(TAG, "scanDevice forAdd=" + forAdd + "--mode:" + (forceScan ? 1 : 0));
        ZLog.d(TAG, "scanDevice mode:" + (forceScan ? 1 : 0));
        scanDevice(forceScan ? SCAN_GUWANG : SCAN_ALL, module, null, forceScan, forAdd);
    }

    /**
     * Drops all pending handler work, including scan timeouts, then starts a full scan with no
     * module filter after 1000 ms. waitingForScanning covers the wait, so the state does not read
     * as finished during it.
     */
    public void scanDeviceOnWiFiConnect(boolean forAdd) {

        if (forAdd) {
            this.scanMode = SCAN_GUWANG;
        } else {
            this.scanMode = SCAN_ALL;
        }
        waitingForScanning = true;
        mainHandler.removeCallbacksAndMessages(null);
        ZLog.d(TAG,
                "scanDeviceOnWiFiConnect isGuwangScanFinished:" + isGuwangScanFinished + "--isZteLinkScanFinished:"
                        + isZteLinkScanFinished + "--forAdd:" + forAdd);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanDevice(null, false, forAdd);
                waitingForScanning = false;
            }
        }, SCAN_DELAY_MILLIS / 2);
    }

    /**
     * In China during an add flow, the process is bound to the Wi-Fi network before the search
     * starts. updateScanFinishedState releases that binding. Results arrive as message 1 on
     * foundRouterHandler.
     */
    public void scanGuwangRouter() {
        if (AppMainBackend.getInstance().isChina() && forAdd) {
            NetworkUtils.bindToWifiNetwork(getApplication().getApplicationContext());
        }

        if (searchTask == null) {
            if (foundRouterHandler == null) {
                foundRouterHandler = new FoundRouterHandler();
            }
            ZLog.d(TAG, "scanGuwangRouter start");
            MessageData data = new MessageData();
            data.setHandler(foundRouterHandler);
            data.setTryTimes(2);
            data.setType(1);
            searchTask = new RouterSearchTask();
            searchTask.execute(data);
        } else {
            ZLog.d(TAG, "scanGuwangRouter guwangRouterSearcher already exist");
        }
    }

    /**
     * Starts a single-mode scan 1000 ms after Wi-Fi connects. Unlike scanDeviceOnWiFiConnect, it
     * leaves other pending messages in place.
     */
    public void scanSingleDeviceOnWiFiConnect(boolean guwangMode) {
        ZLog.d(TAG, "scanSingleDeviceOnWiFiConnect:" + guwangMode);
        waitingForScanning = true;
        if (guwangMode) {
            initScanParams(SCAN_GUWANG, null, null, false, false);
        } else {
            initScanParams(SCAN_ZTELINK, null, null, false, false);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                realScan();
                waitingForScanning = false;
            }
        }, SCAN_DELAY_MILLIS / 2);
    }

    /**
     * Sets the parameters first, because realScan and the result filters read them.
     */
    public void scanDevice(int scanMode, String module, String oid, boolean forceScan, boolean forAdd) {
        initScanParams(scanMode, module, oid, forceScan, forAdd);
        realScan();
    }

    /**
     * Arms a 1600 ms timeout that finishes with an empty list. From the result, it keeps devType 3
     * everywhere and also devType 5 in China.
     */
    public void scanZlink2Device() {
        ZLog.d(TAG, "scanZlink2Device start:" + isZlink2DeviceScanFinished);
        isZlink2DeviceScanFinished = false;
        ZLog.d(TAG, "scanZlink2Device :" + isZlink2DeviceScanFinished);
        mainHandler.removeMessages(MSG_CHECK_SCAN_ZLINK2_TIMEOUT);
        mainHandler.sendEmptyMessageDelayed(MSG_CHECK_SCAN_ZLINK2_TIMEOUT, 1600);
        IoTService.getInstance().discoveryService(new DiscoverCallback() {
            @Override
            public void onDiscoverResult(List<DeviceInfo> list) {
                ZLog.d(TAG, "scanZlink2Device result:" + list);
                List<DeviceInfo> deviceInfos = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (DeviceInfo device : list) {
                        if (device.devType == 3 || (AppMainBackend.getInstance().isChina() && device.devType == 5)) {
                            deviceInfos.add(device);
                            ZLog.d(TAG, "scanZlink2Device devType: " + device);
                        }
                    }
                }
                onZlink2ScanFinish(deviceInfos);
            }
        });
    }

    /**
     * Handles message 1, whose obj is the JSONArray of found routers. For each entry it filters,
     * builds or reuses a host, a router and a CPEDevice, and records them in shared backend maps.
     * It then finishes SCAN_GUWANG with the resulting list.
     */
    public class FoundRouterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            ZLog.d(TAG, "FoundRouterHandler:" + msg.what);
            if (msg.what == 1) {
                // The shared search map is cleared before it is refilled, so routers missing from
                // this search no longer appear in it.
                AppMainBackend.getInstance().searchRouterList.clear();
                List<CompoundDeviceInfo> list = new ArrayList<>();
                JSONArray array = (JSONArray) msg.obj;
                String firstFoundOid = null;
                ZLog.debug(TAG, "FoundRouterHandler array:" + array.toString() + ",array.length():" + array.length());
                for (int i = 0; i < array.length(); i++) {
                    try {

                        JSONObject json = array.getJSONObject(i);
                        String oid = json.optString("Oid");
                        int deviceType = json.optInt("DeviceType", -1);
                        // Entries with DeviceType 4 are skipped before any other processing.
                        if (deviceType == 4) {
                            ZLog.d(TAG, "FoundRouterHandler continue deviceType 4");
                            continue;
                        }
                        int devRole = json.optInt("DevRole", -1);
                        String module = json.optString("ModelName");
                        if (!isModuleMatch(module)) {
                            ZLog.d(TAG, "FoundRouterHandler continue curModule:" + curModule + "--module:" + module);
                            continue;
                        }
                        if (!isOidMatch(oid)) {
                            ZLog.d(TAG, "FoundRouterHandler continue scanOid:" + scanOid + "--oid:" + oid);
                            continue;
                        }
                        // Reusing an existing unbound host keeps its Router and connector,
                        // including a previously stored access key.
                        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getCureUnbindRouterHost(true, oid);
                        UnbindRouterHost host = null;
                        Router router = null;
                        if (compoundDeviceInfo != null) {
                            host = (UnbindRouterHost) compoundDeviceInfo.devHost;
                        }

                        RouterConnector connector;
                        if (host != null) {
                            router = (Router) host.getResideUserData();
                            connector = router.getConnector();
                        } else {
                            connector = new RouterConnector();
                            host = new UnbindRouterHost();
                            router = new Router();
                        }

                        host.setOid(oid);
                        host.setOdm("5");
                        // The name is chosen in order: Hostname, then the display name for the
                        // model, then the model, then the oid.
                        String hostname = json.optString("Hostname");
                        String model = json.optString("ModelName");
                        String outerName = Utils.getOuterNameByModel(AppApplication.appContext, model);
                        //update name
                        if (!TextUtils.isEmpty(hostname)) {
                            host.setName(hostname);
                        } else {
                            if (!TextUtils.isEmpty(outerName)) {
                                host.setName(outerName);
                            } else if (!TextUtils.isEmpty(model)) {
                                host.setName(model);
                            } else {
                                host.setName(oid);
                            }
                        }

                        // org.json's optString returns an empty string, not null, for a missing
                        // key, so each oid gets an entry here, possibly with an empty hostname.
                        if (oid != null && hostname != null) {
                            AppMainBackend.getInstance().localRouterNameMap.put(oid, hostname);
                        }

                        host.setUrl(json.optString("ipAddress"));

                        int newSmartRouter = json.optInt("NewSmartRouter", 0);
                        router.setOid(oid);
                        router.setNewRouter(newSmartRouter != 0);
                        router.setType(model);
                        router.setFwversion(json.optString("SoftwareVersion"));
                        router.setHostname(hostname);
                        router.setOdm("5");

                        // The access key is replaced only when a Cookie field is present.
                        // Otherwise a reused connector keeps its old key.
                        if (json.has("Cookie")) {
                            connector.setAcckey(json.optString("Cookie"));
                        }
                        router.setConnector(connector);
                        host.setResideUserData(router);

                        CPEDevice cpeDevice = new CPEDevice(json.optString("Oid"),
                                json.optString("Hostname"),
                                json.optString("ModelName"),
                                json.optString("ipAddress"),
                                json.optString("Cookie"),
                                json.optString("SoftwareVersion"),
                                json.optString("Encryption"),
                                json.optString("Status"));
                        cpeDevice.setInLAN(true);
                        cpeDevice.setOnline(true);
                        cpeDevice.setDevRole(json.optInt("DevRole", -1));
                        cpeDevice.setNewSmartRouter(newSmartRouter);
                        cpeDevice.setBindStatusFromSearch(json.optInt("BindStatus"));
                        // isFirstConfig 1 means the router has not been set up yet. Outside China,
                        // and when not adding, it is forced to 0, so such routers show as set up
                        // and are not reported as uninitialised.
                        int firstConfig = json.optInt("isFirstConfig");

                        if (!AppMainBackend.getInstance().isChina() && !forAdd) {
                            ZLog.d(TAG, "overSea add forAdd = false, firstConfig set 0");
                            firstConfig = 0;
                        }

                        ZLog.d(TAG, "firstConfig:" + firstConfig);
                        // Only routers whose DevRole is not 1 count. If several qualify, the last
                        // one in the array is reported after the finish.
                        if (devRole != 1 && firstConfig == 1) {
                            firstFoundOid = oid;
                        }
                        cpeDevice.setIsFirstConfig(firstConfig);

                        // Stores the model under a key built from the oid, so the model can be
                        // looked up by oid later.
                        PreferenceUtils.setStringPreference(AppApplication.appContext, "oidToModel" + oid, model);
                        AppMainBackend.getInstance().searchRouterList.put(oid, cpeDevice);
                        CompoundDeviceInfo info = new CompoundDeviceInfo();
                        host.setRouterType(devRole);
                        info.setDevHost(host);
                        // A router that still needs first configuration is marked as not
                        // initialised.
                        info.setInitFlag(firstConfig != 1);
                        info.basicDeviceInfo.deviceLoginMode = json.optString("DeviceLoginMode", null);

                        // In a China add flow with both Wi-Fi and mobile data up, only routers
                        // that still need first configuration are listed. In every other case all
                        // entries that passed the filters are listed.
                        if (AppMainBackend.getInstance().isChina() && forAdd
                                && NetworkUtils.isWifiOpened(getApplication().getApplicationContext())
                                && NetworkUtils.isMobileConnected(getApplication().getApplicationContext())) {

                            if (firstConfig == 1) {
                                list.add(info);
                            } else {
                                ZLog.e(TAG, "not first config filter");
                            }
                        } else {
                            list.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The current CPE device's LAN status, address and encryption are refreshed from
                // this search, and it is marked not in the LAN when it was not found.
                CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (currentDevice != null) {
                    if (AppMainBackend.getInstance().searchRouterList.containsKey(currentDevice.getOid())) {
                        currentDevice.setInLAN(true);
                        currentDevice.setCPEAddress(AppMainBackend.getInstance().searchRouterList.get(currentDevice.getOid()).getCPEAddress());
                        currentDevice.setEncryption(AppMainBackend.getInstance().searchRouterList.get(currentDevice.getOid()).getEncryption());
                    } else {
                        currentDevice.setInLAN(false);
                    }
                }
                // This clears the search task and sets the scan flags to true before
                // routerUnInited emits.
                onScanFinish(SCAN_GUWANG, list);

                if (!TextUtils.isEmpty(firstFoundOid)) {
                    routerUnInited.setValue(firstFoundOid);
                }
            }
        }
    }

    /**
     * Returns false only when local login is blocked, showing the retry wait from canLocalLogin.
     * Otherwise it returns true at once and delivers the result later through onLoginResult and
     * localLoginResult. For Guwang routers, account is the oid key into searchRouterList.
     */
    public boolean startLoginRouter(boolean savePwd, boolean guwangRouter, String account, String password, String token) {

        Pair<Boolean, ?> canLocalLogin = LocalPasswordManager.getInstance().canLocalLogin(account);
        if (!canLocalLogin.first) {
            Toast.makeText(getApplication(), getApplication().getString(R.string.retry_after, String.valueOf(canLocalLogin.second)), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (guwangRouter) {
            CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(account);
            if (cpeDevice != null) {
                ZTERouterSDK.setWebName(cpeDevice.getOid(), password);
                ZTERouterSDK.setWebPwd(cpeDevice.getOid(), token);
                ZLog.d(TAG,
                        "onClick ok cpeDevice login cpeDevice getOid"
                                + cpeDevice.getOid() + ",IsInLAN:" + cpeDevice.IsInLAN());
                // The shared router work thread is started only once, and later logins reuse it.
                if (!RouterWorkThread.getInstance().isAlive()) {
                    RouterWorkThread.getInstance().start();
                }
                CPEManage.getInstance().setLANCPEDevice(cpeDevice);
                CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
                cpeDevice.inLogin(new CPEManage.LanLoginListener() {
                    @Override
                    public void onLanLoginListener(int longinResult) {
                        ZLog.d(TAG, "onLanLoginListener longinResult:" + longinResult);
                        // A LAN result of 1 becomes code 0, and any other value becomes code 1
                        // (password error).
                        int localLoginResult = (1 == longinResult ? 0 : 1);
                        onLoginResult(savePwd, localLoginResult, account, password, token);
                    }
                });
            } else {
                // A router no longer in the search map reports code 2.
                onLoginResult(savePwd, 2, account, password, token);
                ZLog.d(TAG, "startLogin cpeDevice null");
            }
        } else {
            DeviceManagerEntry.getInstance(getApplication()).localLogin(new DeviceManagerEntry.Callback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult data) {
                    int code = data.getResult();
                    ZLog.d(TAG, "ztelink onlogin code:" + code);
                    // Device codes are mapped as 0 to 0, 3 to 1 and 5 to 3. Any other device code
                    // falls through as 4.
                    int result = 4;
                    switch (code) {
                        case 0:
                            result = 0;
                            break;
                        case 3:
                            result = 1;
                            break;
                        case 5:
                            result = 3;
                            break;
                    }
                    onLoginResult(savePwd, result, account, password, token);
                }

                @Override
                public void onFailure() {
                    ZLog.d(TAG, "ztelink onlogin fail");
                    onLoginResult(savePwd, 2, account, password, token);
                }
            }, token);
        }
        return true;
    }


    public void setFilterSubRouter(boolean filterSubRouter) {
        this.filterSubRouter = filterSubRouter;
    }

    public void setNetConfigScanFinished(boolean netConfigScanFinished) {
        ZLog.d(TAG, "setNetConfigScanFinished: " + netConfigScanFinished + "; model: " + this);
        // The only place in this class that changes this flag. isRealScanFinish and isScaning both
        // read it.
        isNetConfigScanFinished = netConfigScanFinished;
    }
}
