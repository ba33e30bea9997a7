/*
 * Adapts a set of reserved SDK managers into the BasePublicManager interface for a gateway device
 * that is reached over the local network, with one shared instance per process. Device queries are
 * asynchronous and chained: getIduDeviceInfo fetches basic info, can optionally build a feature
 * set from web config keys, and then calls getIduRouterInfo for the serial, IMEI and MAC before it
 * reports one combined device. Each SDK callback is wrapped in a LocalTransferCallback that maps
 * the SDK bean to the caller's type and drops the SDK error code on failure. Wi-Fi connect and
 * disconnect events re-initialise or tear down the device manager on a single background thread.
 * The computed remote-support flag is remembered in the default SharedPreferences.
 */
package com.talletia.ztelink.devicemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.InitialSetupFlagBean;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.devicemanager.deviceinfo.BoundStatus;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.InternetWifiManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalPublicManager implements BasePublicManager {

    private static final String TAG = "LocalPublicManager";

    /**
     * Created lazily by getInstance; the context passed to the first call is the one that is kept.
     */
    private static LocalPublicManager sInstance;
    private Context mAppContext;

    private DeviceManager mWifiGatewayDeviceManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private ExtraManager mWifiGatewayDeviceExtraManager;
    private PppManager mWifiGatewayDevicePppManager;
    private NetworkManager mWifiGatewayDeviceNetworkManager;
    private UpdateManager mWifiGatewayUpdateManager;
    private InternetWifiManager mInternetWifiManager;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every onWiFiChange call; having only one worker thread is what stops an init and a
     * deinit from overlapping.
     */
    private final ExecutorService mWifiChangeExecutor = Executors.newSingleThreadExecutor();

    private PollingData mPollingData;

    /**
     * Preference key under which getManagedDeviceFeature stores the latest remote-support result.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    /**
     * Starts as false, so a first result of false does not count as a change; the null check on
     * the preferences below still forces the first write.
     */
    private boolean mSupportRemoteLast = false;
    /**
     * Stays null until the first getManagedDeviceFeature call and is fetched again only when the
     * remote flag changes.
     */
    private SharedPreferences mShareSupportRemoteState;

    private LocalPublicManager(Context context) {
        mAppContext = context.getApplicationContext();
        // HttpHelper is given the application context before any manager is obtained, so later
        // requests use that context rather than the caller's.
        HttpHelper.getInstance().init(mAppContext);

        mWifiGatewayDeviceManager = DeviceManager.getInstance();
        mWifiGatewayDeviceHotSpotManager = HotSpotManager.getInstance();
        mWifiGatewayDeviceExtraManager = ExtraManager.getInstance();
        mWifiGatewayDevicePppManager = PppManager.getInstance();
        mWifiGatewayDeviceNetworkManager = NetworkManager.getInstance();
        mWifiGatewayUpdateManager = UpdateManager.getInstance();
        mInternetWifiManager = InternetWifiManager.getInstance();
        // The device manager is initialised once here and again on every Wi-Fi connect in
        // onWiFiChange.
        mWifiGatewayDeviceManager.initManagerForCallback(null);
    }

    /**
     * Returns the single shared instance; the context argument matters only on the first call, and
     * later calls ignore it.
     */
    public static LocalPublicManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalPublicManager(context);
        }
        return sInstance;
    }

    /**
     * Builds feature flags from the device's web config, one key per flag. Keys whose value is
     * empty leave the flag at the value the new ManagedDeviceFeature already holds.
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other text gives
     * false.
     */
    private ManagedDeviceFeature getManagedDeviceFeature(String model) {
        ManagedDeviceFeature feature = new ManagedDeviceFeature();

        // Parsed without an emptiness check, so a missing or empty value sets the flag to false.
        boolean supportMobile = Boolean.parseBoolean(getWebConfigValue("INCLUDE_MOBILE"));
        feature.mSupportMobile = supportMobile;

        String userImprovement = getWebConfigValue("HAS_USER_IMPROVEMENT");
        Log.d(TAG, "getManagedDeviceFeature mSupportMobile:" + feature.mSupportMobile + "--hasUserImprovement:" + userImprovement);
        if (!TextUtils.isEmpty(userImprovement)) {
            feature.mSupportZTEUePlanConfirm = Boolean.parseBoolean(userImprovement);
        }

        String supportWifiMesh = getWebConfigValue("WIFI_MESH_SUPPORT");
        Log.d(TAG, "getManagedDeviceFeature mSupportMobile:" + feature.mSupportMobile + "--supportWifiMesh:" + supportWifiMesh);
        if (!TextUtils.isEmpty(supportWifiMesh)) {
            feature.mSupportWifiMesh = Boolean.parseBoolean(supportWifiMesh);
        }

        String supportSleeplgt = getWebConfigValue("TSW_SUPPORT");
        if (!TextUtils.isEmpty(supportSleeplgt) && supportSleeplgt.length() > 0) {
            feature.mSupportSleep = Boolean.parseBoolean(supportSleeplgt);
        }

        String supportParentControl = getWebConfigValue("PARENTAL_CONTROL_NEW_INTERFACE_SUPPORT");
        if (!TextUtils.isEmpty(supportParentControl) && supportParentControl.length() > 0) {
            feature.mSupportParentControl = Boolean.parseBoolean(supportParentControl);
        }

        String supportSleeplgtUFI = getWebConfigValue("WIFI_SLEEP_SUPPORT");
        if (!TextUtils.isEmpty(supportSleeplgtUFI) && supportSleeplgtUFI.length() > 0) {
            feature.mSupportSleepUFI = Boolean.parseBoolean(supportSleeplgtUFI);
        }

        String supportUFIPos = getWebConfigValue("SUGGESTED_POSITION_SUPPORT");
        if (!TextUtils.isEmpty(supportUFIPos) && supportUFIPos.length() > 0) {
            feature.mSupportPosition = Boolean.parseBoolean(supportUFIPos);
        }

        // An explicit IS_SUPPORT_REMOTE value takes priority. Only when it is empty does the model
        // decide: for example, an empty value with model "MC801A-X" gives true.
        String supportRemote = getWebConfigValue("IS_SUPPORT_REMOTE");
        if (!TextUtils.isEmpty(supportRemote) && supportRemote.length() > 0) {
            feature.mSupportRemote = Boolean.parseBoolean(supportRemote);
        } else if (!TextUtils.isEmpty(model) && model.contains("MC801A")) {
            feature.mSupportRemote = true;
        }

        // Runs after both the explicit value and the model fallback, so a positive ConfigUtil
        // check turns remote support off whatever they said.
        if (ConfigUtil.isApiVersionOneDevice("") || ConfigUtil.isOldDevice("")) {
            feature.mSupportRemote = false;
        }

        // Persist the remote support state when it changes or on first use
        boolean remoteStateChanged = mSupportRemoteLast != feature.mSupportRemote;
        mSupportRemoteLast = feature.mSupportRemote;
        if (remoteStateChanged || null == mShareSupportRemoteState) {
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            mShareSupportRemoteState.edit().putBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, mSupportRemoteLast).apply();
        }

        String supportLight = getWebConfigValue("LIGHT_SUPPORT");
        if (!TextUtils.isEmpty(supportLight) && supportLight.length() > 0) {
            feature.mSupportLight = Boolean.parseBoolean(supportLight);
        }

        feature.mDeviceModel = getWebConfigValue("DEVICE_MODEL");
        feature.mDeviceType = getWebConfigValue("PRODUCT_TYPE");

        // Like INCLUDE_MOBILE, there is no emptiness check, so an absent value means band steering
        // is off.
        feature.mSupportBandSteering = Boolean.parseBoolean(getWebConfigValue("BAND_STEERING_SWITCH"));

        // Both counts share one try block. If the 2.4G value cannot be parsed, neither count is
        // set; if only the 5G value fails, the 2.4G count is kept. Integer.parseInt also throws
        // NumberFormatException for null.
        try {
            int max24gNum = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER"));
            feature.mMax24GConnectionCount = max24gNum;
            int max5gNum = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER_5G"));
            feature.mMax5GConnectionCount = max5gNum;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return feature;
    }

    /**
     * Reports a device only after two calls succeed in turn: basic info first, then extended info
     * through getIduRouterInfo. A failure at either step calls onFailure with no partial device.
     * When includeFeature is true, the feature set is built from the web config inside the first
     * success callback.
     */
    public void getIduDeviceInfo(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback, final boolean includeFeature) {
        LocalTransferCallback<DeviceBasicInfo> transferCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo data) {
                final ManagedLocalDevice transferDevice = new ManagedLocalDevice();
                transferDevice.mDeviceName = data.getMarketName();
                transferDevice.mDeviceModel = data.getDeviceName();
                Log.d(TAG, "getIduDeviceInfo onSuccess: device name = " + transferDevice.mDeviceName + ", model = " + transferDevice.mDeviceModel);
                // Falls back to the model as the display name when no market name is reported.
                if (TextUtils.isEmpty(transferDevice.mDeviceName)) {
                    transferDevice.mDeviceName = transferDevice.mDeviceModel;
                }

                if (includeFeature) {
                    ManagedDeviceFeature feature = getManagedDeviceFeature(transferDevice.mDeviceModel);
                    transferDevice.mFeature = feature;
                }
                transferDevice.mDeviceManufacturer = data.getDeviceManufacturer();
                transferDevice.mProductType = data.getProductType();

                // The device counts as logged in only when the reported login info is exactly
                // "ok".
                boolean isDeviceLogined = data.getDevicelogininfo().equals("ok");
                transferDevice.mLocalDeviceLogined = isDeviceLogined;

                // Serial number, IMEI and MAC come from the extended-info request, so the caller's
                // callback waits for that second round trip.
                getIduRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
                    @Override
                    public void onFailure() {
                        callback.onFailure();
                        Log.d(TAG, "getIduRouterInfo onFailure");
                    }

                    @Override
                    public void onSuccess(RouterInfo data) {
                        Log.d(TAG, "ztelink_lib getIduDeviceInfo data.getSerialNumber() = " + data.getSerialNumber());
                        transferDevice.mSerialNumber = data.getSerialNumber();
                        transferDevice.mImei = data.getImeiId();

                        transferDevice.mMacaddress = data.getmMac();
                        // The caller is notified here, inside the inner callback, once every field
                        // from both responses has been filled.
                        callback.onSuccess(transferDevice);

                        Log.d(TAG, "getIduRouterInfo device.mMacaddress= " + transferDevice.mMacaddress);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
                Log.d(TAG, "getIduDeviceInfo onFailure:" + callback);
            }
        };
        mWifiGatewayDeviceManager.getIduDeviceBasicInfo(transferCallback);
    }

    /**
     * On success the caller receives null, so this conveys only whether the HTTP basic-info
     * request succeeded, not any device data.
     */
    public void getIduDeviceInfoHttp(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> transferCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getIduDeviceBasicInfoHttp(transferCallback);
    }

    /**
     * Same as the HTTP variant but uses the HTTPS request; success again passes null.
     */
    public void getIduDeviceInfoHttps(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> transferCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getIduDeviceBasicInfoHttps(transferCallback);
    }


    /**
     * Maps the SDK's extended info into a RouterInfo that holds versions, serial number, IMEI and
     * MAC.
     */
    public void getIduRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        LocalTransferCallback<DeviceExtendInfo> transferCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onSuccess(DeviceExtendInfo data) {
                RouterInfo info = new RouterInfo();
                info.setFirmwareVersion(data.getFirmwareVersion());
                info.setHardwareVersion(data.getHardwareVersion());
                info.setCrVersion(data.getCrVersion());
                info.setSerialNumber(data.getSerialNumber());
                info.setImeiId(data.getImei());
                // The MAC stored here is the hotspot MAC from the extended info, and
                // getIduDeviceInfo copies it into the device's MAC address.
                info.setmMac(data.getHotspotMacAddress());
                callback.onSuccess(info);
                Log.d(TAG, "getIduRouterInfo:" + data);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getIduDeviceExtendInfo(transferCallback);
    }

    @Override
    public void getInitialSetupFlag(final DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {
        mWifiGatewayDeviceManager.getInitialSetupFlag(new LocalTransferCallback<InitialSetupFlagBean>() {
            @Override
            public void onSuccess(InitialSetupFlagBean data) {
                InitialSetupFlagInfo info = new InitialSetupFlagInfo();
                info.setmWebWifiPasswordInitFlag(data.getWeb_wifi_password_init_flag());
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        });
    }

    @Override
    public String getWebConfigValue(String key) {
        return mWifiGatewayDeviceManager.getWebConfigValue(key);
    }

    @Override
    public void login(final DeviceManagerEntry.Callback callback, String password) {
        LocalTransferCallback<LoginResult> transferCallback = new LocalTransferCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.login(password, transferCallback);
    }

    /**
     * Init and deinit run on a single background thread in the order the events arrive, so this
     * method returns before they finish. On connect, the manager is
     * re-initialised before the gateway is refreshed.
     */
    public void onWiFiChange(final boolean connected) {
        Log.d(TAG, "onWiFiChange:" + connected);
        mWifiChangeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A disconnect only tears the manager down; nothing is re-initialised until a
                // later connect event.
                if (!connected) {
                    mWifiGatewayDeviceManager.deinitManager();
                } else {
                    mWifiGatewayDeviceManager.initManagerForCallback(null);
                    // Refreshes the gateway only after the manager has been re-initialised, in the
                    // same queued task.
                    HttpHelper.getInstance().refreshGateway(mAppContext);
                }
            }
        });
    }

    /**
     * Passes the flag straight to the device manager without storing it here.
     */
    public void setCurrentClient(boolean isCurrentClient) {
        mWifiGatewayDeviceManager.setCurrentClient(isCurrentClient);
    }

    @Override
    public void getLoginInfo(DeviceManagerEntry.Callback<LoginStatusInfo> callback) {

    }

    @Override
    public void getCurrentDeviceBoundStatus(String url, boolean isRefresh, DeviceManagerEntry.Callback<BoundStatus> callback) {

    }

    @Override
    public void getBondDevicesFromZTEAccount(DeviceManagerEntry.Callback<List<ZteLinkDevice>> callback) {

    }

    @Override
    public void bindDeviceToZTEAccount(String psBBindUrl, String loginToken, String gatewayMac, String deviceIdentity, boolean isUseQRCodeMode, boolean isTrackDevice, String customerId, DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {

    }

    @Override
    public void renameDevice(String url, String identity, boolean isUseQRCodeMode, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void unbindDevice(String url, boolean isTrackDevice, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    /**
     * Adds no members to SdkCallback; it exists as the callback type that the device manager
     * methods in this class receive.
     */
    public static abstract class LocalTransferCallback<T> extends SdkCallback<T> {

    }
}
