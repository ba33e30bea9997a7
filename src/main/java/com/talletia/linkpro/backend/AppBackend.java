/*
 * Keeps one process-wide store of router and client-device state for the UI. It fills that store
 * by polling one of two targets through DeviceManagerEntry: the router reached over the current
 * Wi-Fi (local), or a device bound to the user's account (remote). Every result is published as
 * LiveData. Control runs through EventHandler on the main looper: message codes start refreshes,
 * and each callback writes LiveData, sets bits in a loading mask and often queues the next
 * message. mManagedDevicesInfo is the shared hub, and checkCurrentManagedDevice picks its current
 * device using the stored key_moid_restore value. getInstance must run before any other call, and
 * exitData drops the instance and every pending message.
 */
package com.talletia.linkpro.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.ui.detail.DeviceItemViewModel;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.text.TextUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RealTimeRxTx;
import org.greenrobot.eventbus.EventBus;
import com.talletia.ztelink.bean.device.data.ProductType;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import android.app.ActivityManager;
import android.os.Message;
import com.talletia.linkpro.newdevice.event.SwitchToLocalEvent;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;
import android.util.Log;
import android.preference.PreferenceManager;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;
import androidx.annotation.NonNull;
import com.talletia.linkpro.utils.SPUtils;

/**
 * <p>
 * Description:App backend data operation and interface export
 */

public class AppBackend {
    /**
     * Bit flags that are OR-ed into mBackendDataLoadingStatus as each local query finishes. The
     * literal ints passed to updateLoadingStatus elsewhere (1, 2, 4, 8, 16, 32, 64, or 1 << n) are
     * these same values. Adding a new query therefore means adding a bit here and a matching
     * updateLoadingStatus call in both its success and failure callbacks.
     */
    public static final int LOCAL_DEVICE_INFO_LOADING_DONE = 0x00000001;
    public static final int LOCAL_LOGIN_INFO_LOADING_DONE = 0x00000002;
    public static final int ROUTER_RUNNING_STATUS_INFO_LOADING_DONE = 0x00000004;
    public static final int DATA_PLAN_INFO_LOADING_DONE = 0x00000008;
    public static final int AP_INFO_LOADING_DONE = 0x00000010;
    public static final int CLIENT_DEVICE_INFO_LOADING_DONE = 0x00000020;
    public static final int CLIENT_MAC_FILTER_INFO_LOADING_DONE = 0x00000040;
    /**
     * All seven bits together equal 0x7F, which is 127. Both mask updaters stop changing a mask
     * once it holds this value. Several remote failure handlers compare the remote mask with 127
     * to decide whether to show the server-failure toast.
     */
    public static final int ALL_INFO_LOADING_DONE =
            (LOCAL_DEVICE_INFO_LOADING_DONE | LOCAL_LOGIN_INFO_LOADING_DONE
            | ROUTER_RUNNING_STATUS_INFO_LOADING_DONE | DATA_PLAN_INFO_LOADING_DONE
            | AP_INFO_LOADING_DONE | CLIENT_DEVICE_INFO_LOADING_DONE
            | CLIENT_MAC_FILTER_INFO_LOADING_DONE);

    /**
     * Value the loading masks start from, and return to whenever a device switch or a fresh local
     * load resets them.
     */
    public static final int NO_INFO_LOADING_DONE = 0x00000000;

    /**
     * Flags for mHttpTypeSettingStatus. This class writes 0 to that LiveData on construction, on
     * Wi-Fi connect and on every device reset. handleRefreshData removes the local device on an
     * info failure only while the status still holds 0.
     */
    public final static int HTTP_SETTING_DONE = 0x0001;
    public final static int HTTPS_SETTING_DONE = 0x0002;
    ////key
    private static final String KEY_APP_GUIDE_DONE = "app_guide_done";
    /**
     * Shared-preference keys. Most of these strings are also written inline where they are used,
     * so renaming a key means changing both this constant and each literal copy.
     */
    private static final String KEY_APP_PSW_CHANGE_DONE = "app_psw_change_done";
    private static final String KEY_PRIVACY_POLICY_READ = "privacy_policy_read";
    private static final String KEY_PRIVACY_POLICY_SKIP = "privacy_policy_skip";
    private static final String KEY_LASTEST_DEVICE_MANAGE = "lastest_device";

    private static final String KEY_DATA_WARNING_ENABLE = "data_warning_enable";

    private static final String KEY_NEW_CLIENT_DEVICE_NOTIFICATION_ENABLE =
            "new_client_device_notification_enable";
    private static final String KEY_RENAME_DIALOG_IN_BIND_GUIDE_SHOWN =
            "rename_dialog_in_bind_guide_shown";

    private static final String KEY_LAST_DATA_USAGE_INFO_RESET_DATE =
            "last_data_usage_info_reset_date";

    /**
     * Read from the default SharedPreferences in isSupportRemote, and only when there is no
     * current managed device to ask instead.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    private static final String TAG = "AppBackend";
    /**
     * Lazily created singleton. exitData clears it, so the next getInstance builds a new instance
     * with new LiveData objects. Observers attached to the old fields then stop receiving updates.
     */
    private static AppBackend sInstance;
    public final static boolean IS_SEND_SMS = true;
    /**
     * Same text as the inline "offline" literals. getOnlineStatus writes that text to
     * mRemoteDeviceStatus and mPreOnlineState, and the failure handlers test for it to suppress
     * their toasts.
     */
    private final static String ON_LINE_STATUE_OFFLINE = "offline";
    /**
     * The current device as of the previous setManagedDevicesInfo call. When it was null or remote
     * and the new current device is local, a SwitchToLocalEvent is posted.
     */
    ManagedDevice mPreCurrentManagedDevice;
    //device manager
    DeviceManagerEntry mDeviceManagerEntry;
    /////app local saved data
    public AppLocalStorage mAppLocalStorage;
    /**
     * 关闭setting  wifi 变化 ,需要重置
     */
    public MutableLiveData<Boolean> mWifiSetingChange = new MutableLiveData<>();
    /**
     * 控制 远端功能刷新
     */
    public MutableLiveData<Boolean> mRemoteFunctionUIShowing = new MutableLiveData<>();
    /**
     * 控制 远端wifi展示UI
     */
    private MutableLiveData<Boolean> mRemoteWifiUIshowing=new MutableLiveData<>();;

    /**
     * 控制 远端列表时间刷新
     */
    public MutableLiveData<Boolean> mRemoteSpeedRefreshDelay = new MutableLiveData<>();


    /**
     * Works together with mWifiSetingChange and mRemoteFunctionUIShowing. A true value in any of
     * them makes getDeviceListInfo skip its fetch, and makes updateRemoteDeviceData and
     * getRmoteRxTxAndLocalRouterInfo try again two seconds later. The constructor sets all of them
     * to false because those methods unbox getValue() directly.
     */
    public MutableLiveData<Boolean> mTimePlanSetingChange = new MutableLiveData<>();
    ///导航栏的wifi是否连接上了
    public MutableLiveData<Boolean> mWifiConnected = new MutableLiveData<>();
    public MutableLiveData<LocaleManager.LocaleInfo> mCurrentLocale = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNfcWifiAndScanWifiConflict = new MutableLiveData<>();
    /**
     * The privacy, guide and password flags, plus the data-warning, reset-date,
     * new-client-notification and rename-dialog values, are loaded from AppLocalStorage in
     * initAppLocalData. Observers registered there write each later change back, so a plain
     * setValue is enough to persist them.
     */
    public MutableLiveData<Boolean> mPrivacyPolicyRead = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPrivacyPolicySkip = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppGuideDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPasswordSetDone = new MutableLiveData<>();
    /**
     * Reset to false on every construction and never stored, unlike mPasswordSetDone, which is
     * saved under KEY_APP_PSW_CHANGE_DONE.
     */
    public MutableLiveData<Boolean> mAppPswChangeDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppLocationCheckDone = new MutableLiveData<>();
    public MutableLiveData<String> mGuestWifiStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> mDataWarningEnable = new MutableLiveData<>();
    public MutableLiveData<Long> mLastDataUsageInfoResetDate = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNewClientDeviceNotificationEnable = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRenameDialogInBindGuideShown = new MutableLiveData<>();
    /**
     * Current reboot, indicator-light and sleep schedules. newRouterInfo rebuilds all three from
     * each remote router report. The constructor seeds empty objects so getValue() is not null
     * before the first report.
     */
    public MutableLiveData<RestartAndRestartTimeInfo> mRestartAndRestartTimeInfo =
            new MutableLiveData<>();
    public MutableLiveData<IndicateLightInfo> mIndicateLightInfo = new MutableLiveData<>();
    public MutableLiveData<WakeupAndSleepTimeInfo> mWakeupAndSleepTimeInfo
            = new MutableLiveData<>();
    public MutableLiveData<RestartAndRestartTimeInfo> mTempRestartAndRestartTimeInfo =
            new MutableLiveData<>();
    public MutableLiveData<WakeupAndSleepTimeInfo> mTempWakeupAndSleepTimeInfo
            = new MutableLiveData<>();
    public MutableLiveData<IndicateLightInfo> mTempIndicateLightInfo = new MutableLiveData<>();
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    /**
     * Central record of the local device, the local ODU, the remote bound list and the current
     * device. Most methods mutate the object returned by getValue() in place and then call
     * setManagedDevicesInfo to republish it, so observers receive the same instance every time.
     */
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    private AppWifiManager mAppWifiManager;
    /**
     * Access points of the current device. Local fetches replace the list only with a non-empty
     * result and clear it on failure. Remote reports rebuild it in newRouterInfo and
     * refreshRemoteWifiinfo. The guest/host classifiers read it to confirm an AP exists.
     */
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList =
            new MutableLiveData<>();
    /**
     * Online clients. Every write except the reset on device switch goes through
     * setClientDevicesInfo, which can quietly reject the list. Failure handlers call clear() on
     * the held list, so a value must always be present.
     */
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<ClientDeviceInfo> mClientDeviceTempInfo = new MutableLiveData<>();
    public MutableLiveData<DeviceItemViewModel.ClientDeviceItemInfo> mClientDeviceItemInfo =
            new MutableLiveData<>();
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    /**
     * Router status of the local device. mUpdateStatusCode is set again from this value's field
     * after each change, so observers of the code see updates without observing the whole info.
     */
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();
    /**
     * Offline clients. Most remote paths drop entries that have neither a MAC nor a host name.
     * isInOfflinList searches this list by exact MAC.
     */
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<DataPlanInfo> mDataPlanInfo = new MutableLiveData<>();

    /**
     * Views of the online list split by guest/host and by band. setGuestClientOnlineDeviceCount
     * rebuilds them from mClientDeviceConnectionInfoList and mAPList.
     */
    public MutableLiveData<List<ClientDeviceInfo>> mGuestClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mHost24gClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mHost5gClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mGuest24gClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mGuest5gClientOnlineDeviceList =
            new MutableLiveData<>();
    /**
     * Local loading mask built from the flags above (see updateLoadingStatus); 127 means every
     * part has arrived.
     */
    public MutableLiveData<Integer> mBackendDataLoadingStatus = new MutableLiveData<>();
    /**
     * Remote counterpart of the loading mask. Only updateLoadingStatusOffLine raises it, and that
     * method also copies its result into the local mask. It is reset to 0 when a remote load or a
     * local replacement starts.
     */
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mOpimizatonTime;
    public MutableLiveData<LimitNetworkInfo> mLimitNetworkInfo = new MutableLiveData<>();
    public HashMap<String, Boolean> limitMap;
    public MutableLiveData<List<ApChannelInfo>> mApChannelInfo24G = new MutableLiveData<>();
    public MutableLiveData<List<ApChannelInfo>> mApChannelInfo5G = new MutableLiveData<>();
    /**
     * Set false when the device reports its web Wi-Fi password init flag as "0", and true for any
     * other non-null flag. It is left unchanged when the flag is absent.
     */
    public MutableLiveData<Boolean> mIsSetupFlag = new MutableLiveData<>();
    public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList =
            new MutableLiveData<>();
    /**
     * Station switch state, read every 20 s by refreshInternetWifiState for a local device and
     * reset to false on each device switch.
     */
    public MutableLiveData<Boolean> mDeviceStaStateOn = new MutableLiveData<>();
    public MutableLiveData<LedInfo> mLedInfo = new MutableLiveData<>();
    /**
     * Private toggle between 0 and 1. Each change, including the delivery that happens on
     * registration, queues MSG_REFRESH_DATA. Screens can follow it through observeDataRefreshTick.
     */
    private MutableLiveData<Integer> mDataRefreshTick = new MutableLiveData<>();
    private Context mAppContext;
    /**
     * Main-looper handler. Message handling runs on the main thread, which LiveData.setValue
     * requires, and delayed retries and polls are queued on it.
     */
    private Handler mHandler;
    /**
     * Alternation switch for MSG_REFRESH_IDU_ODU_DATA. True means the next such message reads the
     * IDU; false means it reads the ODU.
     */
    private boolean mIsIduTime = true;
    /**
     * Failure counter shared by getOnlineStatus and the remote list callbacks. The online check
     * declares the device offline once this passes 10, the list handlers clear their lists once it
     * passes 2, and several successes reset it to 0.
     */
    private long mGetOnlineStatueFailTime = 0;
    private LocaleManager mLocaleManager;

    /**
     * Start time of the last handleRefreshData launched by MSG_REFRESH_DATA. Another launch within
     * 3000 ms is ignored. 0 means none has run yet.
     */
    private long mPreFreshCpeTime = 0;

    /**
     * Throttle for pollRemoteManagedDevices: a call within 500 ms of the previous start returns at
     * once. The value 0 lets the first call through.
     */
    private long mPreRmoteListRefreshTime = 0;
    public static boolean mRemoteRouterInfoLoadDone;
    /**
     * Counts getLocalDeviceInfo failures. Retries every 500 ms stop once the count reaches 10, and
     * it goes back to 0 only on a success whose serial matches the stored key.
     */
    private int mGetLocalFailTime = 0;
    /**
     * Start times of the latest ODU and IDU info requests. getOduDeviceInfo, getIduDeviceInfo and
     * the handler use them to space out repeats.
     */
    private long mPreFreshOduTime = 0;
    private long mPreFreshIduTime = 0;
    /**
     * Consecutive local login-info failures. Once the count is above 2, i.e. from the fourth
     * failure, the account is marked logged out.
     */
    private int mGetLoginInfoFailTime = 0;
    /**
     * Counts IDU replies with an empty device name. The first three are ignored and the fourth is
     * accepted; request failures in getIduDeviceInfo also add to it.
     */
    private int mGetIduModeNameFailTime = 0;
    private int mGetOduModeNameFailTime = 0;
    /**
     * Consecutive router-state failures; the local router info is reset once the count passes 4.
     * The remote paths reuse it as a general failure counter and set it to 0 on any successful
     * remote read.
     */
    private int mGetRouterInfoFailTime = 0;
    /**
     * Failures of the bound-device list; after more than 2 the remote device list is emptied.
     */
    private int mGetRemoteInfoFailTime = 0;
    /**
     * True while a remote load cycle runs, and loadRemoteDeviceData returns at once while it is
     * set. It is cleared by a device reset, by updateRemoteDeviceData when the device is local, or
     * when the local mask reaches 127.
     */
    private boolean mRemoteLoading = false;
    /**
     * Passed to setOduDeviceIpInsteadOfUrl on each ODU failure and then flipped, so successive
     * retries alternate between the two addressing modes.
     */
    private boolean mOduDeviceUseIp = true;
    /**
     * Holds "offline" once getOnlineStatus has declared the device offline. The next success then
     * triggers a full refresh, and further failures skip the goHome and list clearing.
     */
    private String mPreOnlineState = "";
    private boolean mQueryAccessDone = false;
    private SharedPreferences mShareSupportRemoteState;
    private boolean isBindDevice = false;

    /**
     * These busy and done flags start false and return to false on every device switch.
     */
    public MutableLiveData<Boolean> mWifiSetDoing = new MutableLiveData<>();

    public MutableLiveData<Boolean> mRenameSetDoing = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAutoLoginDone = new MutableLiveData<>();

    /**
     * Coverage level decoded from the remote router's coverage value in newRouterInfo; it starts
     * at MODE_NEAR.
     */
    public MutableLiveData<WifiCoverageMode> mCoverageCode;
    public MutableLiveData<WifiCoverageMode> mTempCoverageCode;
    public boolean isUpdateInstalling=false;
    public String mNewVersionCode="";
    public String mNewVersionDesc ="";

    /**
     * Last client count reported by the remote router, kept as a string. A change in it, or a
     * mismatch with the online list size, triggers getDeviceOnline.
     */
    public MutableLiveData<String> mNumOfDevice;

    /**
     * Busy flag for getDeviceOnline, so only one online-client request runs at a time. Both
     * callbacks clear it.
     */
    public MutableLiveData<Boolean> mRemoteDeviceRreshing;
    ///重新读取远端设备状态
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceIndex;
    /**
     * Passwords the user has just set for SSIDs 1 to 4. While non-empty, they override what the
     * router reports; once a report carries the same value, the field is reset to null. Example:
     * with mWiFiPsw1 set to "abc" and the router still reporting "old", "abc" is shown; when the
     * next report says "abc", the field is cleared.
     */
    public MutableLiveData<String>mWiFiPsw1 ;
    public MutableLiveData<String>mWiFiPsw2 ;
    public MutableLiveData<String>mWiFiPsw3 ;
    public MutableLiveData<String>mWiFiPsw4 ;
    public MutableLiveData<List<TopoDevice>>mRemoteMeshTopDevice;
    public List<TopoDeviceTransferData>meshTopoDevices=new ArrayList<>();
    public List<TopoDevice>topoDevices=new ArrayList<>();
    public boolean isBridgeMode=false;

    ////remote info for speed
    public MutableLiveData<RemoteRouterInfo>mRemoteRouterInfo;
    /**
     * Receives the remote router info whenever throughput figures change.
     * getRmoteRxTxAndLocalRouterInfo edits the object held by mRemoteRouterInfo and republishes
     * that same object here.
     */
    public MutableLiveData<RemoteRouterInfo>mRemoteUpDownRate;
    /**
     * Builds every LiveData, seeds defaults and then starts the first refresh. The order matters
     * because later steps read values set by earlier ones: for example, setMacFilterInfo reads
     * mManagedDevicesInfo, which is seeded just before it.
     */
    private AppBackend(Context context) {
        mOpimizatonTime=new MutableLiveData<>();
        mRemoteMeshTopDevice = new MutableLiveData<>();
        mWiFiPsw1 = new MutableLiveData<>();
        mWiFiPsw2 = new MutableLiveData<>();
        mWiFiPsw3 = new MutableLiveData<>();
        mWiFiPsw4 = new MutableLiveData<>();
        mRemoteDeviceIndex = new MutableLiveData<>();
        mNumOfDevice = new MutableLiveData<>();
        mRemoteDeviceRreshing = new MutableLiveData<>();
        mCoverageCode = new MutableLiveData<>();
        mTempCoverageCode = new MutableLiveData<>();
        mRemoteRouterInfo = new MutableLiveData<>();
        mRemoteUpDownRate = new MutableLiveData<>();
        // Keeps only the application context, so the long-lived singleton does not hold on to an
        // activity.
        mAppContext = context.getApplicationContext();
        mHandler = new EventHandler(Looper.getMainLooper());
        mWifiSetDoing.setValue(false);
        mRenameSetDoing.setValue(false);
        mAutoLoginDone.setValue(false);
        mWifiSetingChange.setValue(false);
        // The remote UI flags must hold a value before any message runs, because the polling
        // methods unbox getValue() without null checks.
        setRemoteFunctionUIShowing(false);
        setRemoteSpeedRefresh(false);
        mTimePlanSetingChange.setValue(false);
        mRemoteDeviceRreshing.setValue(false);
        mRemoteFunctionUIShowing.setValue(false);
        mRemoteWifiUIshowing.setValue(false);


        mDeviceManagerEntry = DeviceManagerEntry.getInstance(mAppContext);
        // Storage must exist before initAppLocalData reads the saved flags, and before the
        // firmware-tip flag is written below.
        mAppLocalStorage = AppLocalStorage.getInstance(mAppContext);
        // Registers the Wi-Fi observer; the connection messages it sends are handled later by the
        // handler, not inside this constructor.
        initWifiManager();
        mQueryAccessDone=false;
        mLocaleManager = LocaleManager.getInstance(mAppContext, mCurrentLocale);


        // Seed non-null values, because many callbacks call getValue() and use fields without a
        // null check.
        mRestartAndRestartTimeInfo.setValue(new RestartAndRestartTimeInfo());
        mIndicateLightInfo.setValue(new IndicateLightInfo());
        mWakeupAndSleepTimeInfo.setValue(new WakeupAndSleepTimeInfo());
        initAppLocalData();
        mClientDeviceItemInfo.setValue(new DeviceItemViewModel.ClientDeviceItemInfo());


        mAccountInfo.setValue(new AccountInfo());
        mManagedDevicesInfo.setValue(new ManagedDevicesInfo());
        mAPList.setValue(new ArrayList<BackendAccessPointInfo>());
        mClientOnlineDeviceList.setValue(new ArrayList<ClientDeviceInfo>());
        mClientDeviceTempInfo.setValue(new ClientDeviceInfo());
        // No current device exists yet, so setMacFilterInfo returns without storing anything and
        // mClientMACFilterInfo starts with no value.
        setMacFilterInfo(new ClientMACFilterInfo());
        mClientOfflineDeviceList.setValue(new ArrayList<ClientDeviceInfo>());
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        mUpdateStatusCode .setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
        mClientDeviceConnectionInfoList.setValue(new ArrayList<ClientDeviceConnectionInfo>());
        mDataPlanInfo.setValue(new DataPlanInfo());
        mDeviceStaStateOn.setValue(false);
        mRemoteDeviceStatus.setValue("");
        mRemoteDeviceIndex.setValue("");
        mCoverageCode.setValue(WifiCoverageMode.MODE_NEAR);


        // Both loading masks start empty. updateLoadingStatus unboxes getValue(), so these must be
        // set before any callback runs.
        mBackendDataLoadingStatus.setValue(0);
        mRemoteBackendDataLoadingStatus.setValue(0);
        mHttpTypeSettingStatus.setValue(0);

        mGuestWifiStatus.setValue("unknown");


        // Clears the firmware-tip shown flag in storage on every construction.
        mAppLocalStorage.putBoolean("key_firmware_tip_dialog_shown", false);
        // Queues the first refresh. It runs after the constructor returns, once sInstance has been
        // assigned.
        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);
        // Registering the tick observer delivers the current value 0 right away, which queues one
        // more MSG_REFRESH_DATA; the handler's 3000 ms spacing then applies to it.
        initDataRefreshTick();

        // Hands this instance to BackendObserver; exitData calls BackendObserver.reset when it
        // drops the singleton.
        BackendObserver.getInstance(mAppContext, this);
        limitMap = new HashMap<>();
        isUpdateInstalling = false;
        mNewVersionDesc="";
        mNewVersionCode="";

        ZLog.d(TAG, "AppBackend: INIT");
    }

    /**
     * Returns true when any compared field differs between the two AP infos. For a remote device
     * the password and PMF switch are left out of the comparison; for a local device they are
     * included. A null argument returns false, and any exception, such as from a null SSID or PMF
     * field, is treated as a change.
     */
    private boolean checkApInfoChanged(BackendAccessPointInfo r, BackendAccessPointInfo p) {
        try {
            if (r == null || p == null) {
                return false;
            }
            boolean isRouter = Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext);
            if (isRouter) {
                return !(p.mSSID.equals(r.mSSID)
                        && p.mHideHotSpot == r.mHideHotSpot
                        && p.mAuthMode == r.mAuthMode
                        && p.mMaxConnectedCount == r.mMaxConnectedCount
                        && p.mGuestAccessTime == r.mGuestAccessTime
                        && p.mCurrentStationNumber == r.mCurrentStationNumber);
            }
            return !(p.mSSID.equals(r.mSSID)
                    && p.mPassword.equals(r.mPassword)
                    && p.mHideHotSpot == r.mHideHotSpot
                    && p.mAuthMode == r.mAuthMode
                    && p.mMaxConnectedCount == r.mMaxConnectedCount
                    && p.mGuestAccessTime == r.mGuestAccessTime
                    && p.mCurrentStationNumber == r.mCurrentStationNumber
                    && p.mPmfSwitch.equals(r.mPmfSwitch));
        } catch (Exception ee) {
            return true;
        }
    }
    
    /**
     * Asks whether the current remote device is online. A success publishes the result and, if the
     * device had been declared offline, reruns handleRefreshData. Failures schedule
     * MSG_REFRESH_ONLINE_STATE to call this method again.
     */
    private void getOnlineStatus() {
        ZLog.d("AppBackend", "getOnlineStatus: isExit" + LinkProApplication.isExit);
        // Skipped while the application is exiting, so no new retries are queued during shutdown.
        if (LinkProApplication.isExit) {
            return;
        }
        mDeviceManagerEntry.getOnLineDeviceStatus(new DeviceManagerEntry.Callback<DeviceOnLineState>() {
            
            @Override
public void onSuccess(DeviceOnLineState data) {
    ZLog.d("AppBackend", "getOnlineStatus: " + data);
    if (data != null) {
        mRemoteDeviceStatus.setValue(data.getResult());
        // Recovery from the offline state triggers one full refresh before the marker is cleared.
        if ("offline".equals(mPreOnlineState)) {
            handleRefreshData();
        }
        mPreOnlineState = "";
        mGetOnlineStatueFailTime = 0;
    }
}

            @Override
public void onFailure() {
    ZLog.d("AppBackend", "getOnlineStatus: onFailure");
    // Until offline has been declared, each failure on a remote device sends the UI home and
    // empties the online client list.
    if (!"offline".equals(mPreOnlineState)) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            goHome();
            cleanClientOnlineDeviceList();
        }
    }
    ZLog.d("AppBackend", "onFailure: mGetOnlineStatueFailTime" + mGetOnlineStatueFailTime);
    // Trace: the counter starts at 0 and is tested before it is incremented. Failures 1 to 11
    // retry after 1 s; the 12th (counter 11) marks the device offline and slows retries to 8 s.
    if (mGetOnlineStatueFailTime > 10) {
        mPreOnlineState = "offline";
        mRemoteDeviceStatus.setValue("offline");
        mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_ONLINE_STATE, 8000);
    } else {
        mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_ONLINE_STATE, 1000);
    }
    ZLog.d("AppBackend", "onFailure: mRemoteDeviceStatus" + mRemoteDeviceStatus.getValue());
    mGetOnlineStatueFailTime++;
    // Each failure also refreshes the bound-device list, subject to that method's 500 ms spacing.
    pollRemoteManagedDevices();
}
        });
    }
    
    /**
     * Chooses newDevicesInfo.mCurrentManagedDevice in place and records the choice under
     * "lastest_device". The stored key_moid_restore value decides between local and remote
     * entries: a local device is adopted when its serial number equals the key, while a remote
     * entry is picked by unit ID or IMEI. The method does not publish, except in the branches that
     * reset a mask and run handleRefreshData; callers usually follow with setManagedDevicesInfo.
     */
    private void checkCurrentManagedDevice(ManagedDevicesInfo newDevicesInfo) {
        ZLog.d("AppBackend", "checkCurrentManagedDevice: " + newDevicesInfo.mCurrentManagedDevice);
        if (newDevicesInfo.mCurrentManagedDevice == null) {
            // With no current device, the choice goes in this order: the local device if its
            // serial equals the stored key; else a local ODU; else the first remote entry whose
            // unit ID, or failing that IMEI, equals the key. If nothing matches, the current
            // device stays null.
            if (newDevicesInfo.mLocalDevice != null && mAppLocalStorage.getString("key_moid_restore", "aa").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                String imei;
                // An IDU is remembered by serial number, other local devices by IMEI.
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei = newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", imei);
            } else if (newDevicesInfo.mLocalOduDevice != null) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
            } else if (!newDevicesInfo.mRemoteDeviceList.isEmpty()) {
                for (int i = 0; i < newDevicesInfo.mRemoteDeviceList.size(); i++) {
                    ZLog.d("AppBackend", "mCurrentManagedDevice.mImei = " + newDevicesInfo.mRemoteDeviceList.get(i).mImei + ",KEY_LASTEST_DEVICE_MANAGE = " + mAppLocalStorage.getString("lastest_device", "") + ", key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore", "") + ", mCurrentManagedDevice.mUnitId = " + newDevicesInfo.mRemoteDeviceList.get(i).mUnitId);
                    if (newDevicesInfo.mRemoteDeviceList.get(i).mUnitId.equals(mAppLocalStorage.getString("key_moid_restore", ""))) {
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                        ZLog.d("AppBackend", "newDevicesInfo mUnitId mCurrentManagedDevice = " + newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                        mAppLocalStorage.putString("lastest_device", "");
                        break;
                    } else if (newDevicesInfo.mRemoteDeviceList.get(i).mImei.equals(mAppLocalStorage.getString("key_moid_restore", ""))) {
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                        ZLog.d("AppBackend", "newDevicesInfo.mCurrentManagedDevice = " + newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                        mAppLocalStorage.putString("lastest_device", "");
                        break;
                    }
                }
            }
        } else {
            // A current remote device gives way to the local device when its IMEI equals the local
            // device ID, or when the stored key equals the local serial. The remote mask is then
            // reset and a local refresh starts.
            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
                if (newDevicesInfo.mLocalDevice != null) {
                    String deviceID = null;
                    try {
                        // The local device ID is the IMEI, unless that IMEI is empty or parses to
                        // 0, in which case the serial is used. An IMEI that is not a number also
                        // falls back to the serial. Example: IMEI "0" gives the serial, and so
                        // does IMEI "ab12", through the caught exception.
                        if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mImei) || Long.valueOf(newDevicesInfo.mLocalDevice.mImei) == 0) {
                            deviceID = newDevicesInfo.mLocalDevice.mSerialNumber;
                        } else {
                            deviceID = newDevicesInfo.mLocalDevice.mImei;
                        }
                    } catch (Exception e) {
                        deviceID = newDevicesInfo.mLocalDevice.mSerialNumber;
                    }
                    ZLog.d("AppBackend", "mCurrentManagedDevice.mImei = " + newDevicesInfo.mCurrentManagedDevice.mImei + ",deviceID = " + deviceID);
                    ZLog.d("AppBackend", "mCurrentManagedDevice key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore", ""));
                    ZLog.d("AppBackend", "mCurrentManagedDevice mSerialNumber = " + newDevicesInfo.mLocalDevice.mSerialNumber);
                    if (newDevicesInfo.mCurrentManagedDevice.mImei.equals(deviceID) || mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                        ZLog.d("AppBackend", "REPLACE LOCALDEVICE");
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                        mRemoteBackendDataLoadingStatus.setValue(0);
                        handleRefreshData();
                        mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalDevice.mSerialNumber);
                        return;
                    }
                }
                // A remote entry whose IMEI equals the local ODU's IMEI is likewise replaced by
                // the ODU, and the local mask is reset for a new load.
                if (newDevicesInfo.mLocalOduDevice != null && newDevicesInfo.mCurrentManagedDevice.mImei.equals(newDevicesInfo.mLocalOduDevice.mImei)) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                    mBackendDataLoadingStatus.setValue(0);
                    handleRefreshData();
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mCurrentManagedDevice.mImei);
                    return;
                }
            }
            // A current ODU is swapped for the latest ODU object whenever one is known, so later
            // reads see fresh fields.
            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice && (((ManagedLocalDevice) newDevicesInfo.mCurrentManagedDevice).mIsOdu == true)) {
                if (newDevicesInfo.mLocalOduDevice != null) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                    return;
                }
            }
            // For a current local device: if the stored key names a different serial, a remote
            // entry whose unit ID matches the key takes over and the transfer layer is reset.
            // Otherwise the current device becomes the fresh local object, and its serial is
            // stored.
            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice && newDevicesInfo.mLocalDevice != null) {
                ZLog.d("AppBackend", "CHECKOUT key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore", ""));
                ZLog.d("AppBackend", "CHECKOUT mSerialNumber = " + newDevicesInfo.mLocalDevice.mSerialNumber);
                if (!mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                    for (int i = 0; i < newDevicesInfo.mRemoteDeviceList.size(); i++) {
                        ZLog.d("AppBackend", "CHECKOUT key_moid_restore mRemoteDeviceList:  " + newDevicesInfo.mRemoteDeviceList.get(i).mUnitId);
                        if (mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mRemoteDeviceList.get(i).mUnitId)) {
                            ZLog.d("AppBackend", "newDevicesInfo.mCurrentManagedDevice:");
                            newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                            mDeviceManagerEntry.networkTransferReset();
                            return;
                        }
                    }
                }
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                String imei;
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei = newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalDevice.mSerialNumber);
                return;
            }
            // A current local device with no local IDU/CPE info falls back to the ODU when one
            // exists.
            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice) {
                if (newDevicesInfo.mLocalOduDevice != null) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                    return;
                }
            }
            // A remote current device is kept if the list still holds an equal entry and is
            // swapped for the list's copy. indexOf uses the entry class's equals for this match.
            int index = newDevicesInfo.mRemoteDeviceList.indexOf(newDevicesInfo.mCurrentManagedDevice);
            if (index >= 0) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(index);
                mAppLocalStorage.putString("lastest_device", "");
                return;
            }
            // Otherwise the choice falls back to the local device, then the first remote entry,
            // then null; the transfer layer is reset for the new choice.
            if (newDevicesInfo.mLocalDevice != null) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                String imei;
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei = newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", imei);
            } else if (!newDevicesInfo.mRemoteDeviceList.isEmpty()) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(0);
                mAppLocalStorage.putString("lastest_device", "");
            } else {
                newDevicesInfo.mCurrentManagedDevice = null;
                mAppLocalStorage.putString("lastest_device", "");
            }
            mDeviceManagerEntry.networkTransferReset();
        }
    }
    
    /**
     * Empties the held online list in place and republishes it through setClientDevicesInfo. The
     * list object is cleared even if that call refuses the write.
     */
    private void cleanClientOnlineDeviceList() {
        List<ClientDeviceInfo> oldInfoList = mClientOnlineDeviceList.getValue();
        oldInfoList.clear();
        setClientDevicesInfo(oldInfoList, false);
    }
    
    /**
     * Remote client refresh. While no settings or remote-function screen is active, it fetches
     * online clients and offline clients, and five seconds later the MAC filter. While any of
     * those flags is set, it only logs and does nothing else.
     */
    private void getDeviceListInfo() {
        if (!mWifiSetingChange.getValue() && !mTimePlanSetingChange.getValue() && !mRemoteFunctionUIShowing.getValue()) {
            if (mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getMeshStatus())) {
                ZLog.d("AppBackend", "MESH TO GET DEVICE");
                mDeviceManagerEntry.getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                    
                    @Override
public void onSuccess(List<TopoDevice> topoDevices) {
}

                    @Override
public void onFailure() {
}
                });
            }
            ZLog.d("AppBackend", "getClientDeviceList data");
            mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    ZLog.d("AppBackend", "getClientDeviceList data = " + data);
    // A non-empty reply replaces the online list and prunes the offline list of any entry that is
    // now online or has neither MAC nor host name. An empty or null reply empties the online list
    // instead.
    if (data != null && !data.isEmpty()) {
        setClientDevicesInfo(data, false);
        if (mClientOfflineDeviceList.getValue() != null) {
            List<ClientDeviceInfo> list = new ArrayList<>();
            for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
                if (!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC) && (!TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mMAC) || !TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mHostName))) {
                    list.add(mClientOfflineDeviceList.getValue().get(i));
                }
            }
            mClientOfflineDeviceList.setValue(list);
            mGetOnlineStatueFailTime = 0;
        }
        mGetRouterInfoFailTime = 0;
    } else {
        setClientDevicesInfo(new ArrayList<>(), false);
    }
}

                @Override
public void onFailure() {
    // The shared counter is raised first, so the online list is cleared once it passes 2. The
    // do/while(false) is an early-exit block: break skips the toast when the current device is
    // local.
    mGetOnlineStatueFailTime++;
    do {
        if (mGetOnlineStatueFailTime > 2) {
            List<ClientDeviceInfo> oldInfoList = mClientOnlineDeviceList.getValue();
            oldInfoList.clear();
            setClientDevicesInfo(oldInfoList, false);
        }
        ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue() + ", mGetOnlineStatueFailTime = " + mGetOnlineStatueFailTime);
        if (mGetRouterInfoFailTime % 1 == 0)
            if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue())) {
                if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                    break;
                }
                // The toast appears only when the remote load had fully completed (mask 127). That
                // branch returns before mGetRouterInfoFailTime is increased.
                if (mRemoteBackendDataLoadingStatus.getValue() == 127) {
                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                    return;
                }
            }
    } while (false);
    mGetRouterInfoFailTime++;
}
            });
            // Non-empty offline replies are stored without entries that have neither MAC nor host
            // name. Afterwards, any online entry whose MAC is now in the offline list is removed,
            // and getDeviceOnline is asked to refetch.
            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    if (data != null && !data.isEmpty()) {
        List<ClientDeviceInfo> dataNew = new ArrayList<>();
        for (ClientDeviceInfo clientDeviceInfo : data) {
            if (TextUtils.isEmpty(clientDeviceInfo.mMAC) && TextUtils.isEmpty(clientDeviceInfo.mHostName)) {
                continue;
            }
            dataNew.add(clientDeviceInfo);
        }
        mClientOfflineDeviceList.setValue(dataNew);
    } else {
        mClientOfflineDeviceList.setValue(new ArrayList<>());
    }
    if (mClientOnlineDeviceList.getValue() != null) {
        List<ClientDeviceInfo> clientListData = new ArrayList<>();
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            if (!isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                clientListData.add(mClientOnlineDeviceList.getValue().get(i));
            } else {
                // Called once for each overlapping entry, but the mRemoteDeviceRreshing flag lets
                // only the first call start a request.
                getDeviceOnline();
            }
        }
        setClientDevicesInfo(clientListData, false);
    }
    mGetOnlineStatueFailTime = 0;
    ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + data);
}

                @Override
public void onFailure() {
    do {
        // Unlike the online failure path, this one does not raise the shared counter. It clears
        // the offline list only after other paths have pushed the counter past 2.
        if (mGetOnlineStatueFailTime > 2) {
            List<ClientDeviceInfo> oldInfoList = mClientOfflineDeviceList.getValue();
            oldInfoList.clear();
            mClientOfflineDeviceList.setValue(oldInfoList);
        }
        if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue())) {
            if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                break;
            }
            Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
        }
    } while (false);
}
            });
            // The MAC filter is read five seconds later. Its callbacks mark bit 64, which
            // updateLoadingStatus ignores while Utils reports the device as remote.
            mHandler.postDelayed(new Runnable() {
                
                @Override
public void run() {
    ZLog.d("AppBackend", "getClientMACFilterInfo postDelayed");
    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
        
        @Override
public void onSuccess(ClientMACFilterInfo data) {
    ZLog.d("AppBackend", "BLOCK lIST = " + data);
    updateLoadingStatus(64);
    if (data == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
        return;
    }
    setMacFilterInfo(data);
    mGetOnlineStatueFailTime = 0;
}

        @Override
public void onFailure() {
    updateLoadingStatus(64);
    // A failure keeps the existing filter unless the shared failure counter is above 2.
    if (mGetOnlineStatueFailTime > 2) {
        setMacFilterInfo(new ClientMACFilterInfo());
        return;
    }
}
    });
}
            }, 5 * 1000);
        } else {
            ZLog.d("AppBackend", "DELAY TO getDeviceListInfo");
        }
    }
    
    /**
     * Returns the shared instance, creating it on first use; a null argument falls back to
     * AppApplication.appContext. Creating the instance starts the first refresh by itself.
     */
    public static AppBackend getInstance(Context applicationContext) {
        if (sInstance == null) {
            Context appContext = applicationContext;
            if (appContext == null) {
                appContext = AppApplication.appContext;
            }
            sInstance = new AppBackend(appContext);
        }
        return sInstance;
    }
    
    /**
     * Handles MSG_GET_REMOTE_INFO_EXCLUDE_ROUTER_AND_DATA. It fetches the online clients and,
     * separately, a chain of connection time spans, then the offline list, then the MAC filter.
     * The filter is requested whether the offline step succeeds or fails, but a time-span failure
     * ends the chain, so bit 1 << 6 is then not set on this path.
     */
    private void getRemoteDeviceInfoExculdeRouterAndData() {
        mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            
            @Override
public void onFailure() {
    // 1 << 5 is CLIENT_DEVICE_INFO_LOADING_DONE. It is marked on failure too, so the loading mask
    // can still complete.
    updateLoadingStatus(1 << 5);
    List<ClientDeviceInfo> clientDeviceInfoList = mClientOnlineDeviceList.getValue();
    clientDeviceInfoList.clear();
    setClientDevicesInfo(clientDeviceInfoList, false);
}

            @Override
public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {
    updateLoadingStatus(1 << 5);
    if (clientDeviceInfoList == null || clientDeviceInfoList.isEmpty()) {
        setClientDevicesInfo(new ArrayList<>(), false);
    } else {
        setClientDevicesInfo(clientDeviceInfoList, false);
    }
}
        });
        mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
            
            @Override
public void onSuccess(List<ClientDeviceConnectionInfo> deviceList) {
    if (deviceList != null) {
        mClientDeviceConnectionInfoList.setValue(deviceList);
        // The guest/host split lists need both the online list and the connection info, so they
        // are recomputed whenever new connection info arrives.
        setGuestClientOnlineDeviceCount();
    } else {
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
    }
    mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
        
        @Override
public void onFailure() {
    List<ClientDeviceInfo> clientDeviceInfoList = mClientOfflineDeviceList.getValue();
    clientDeviceInfoList.clear();
    mClientOfflineDeviceList.setValue(clientDeviceInfoList);
    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
        
        @Override
public void onFailure() {
    updateLoadingStatus(1 << 6);
    setMacFilterInfo(new ClientMACFilterInfo());
}

        @Override
public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
    updateLoadingStatus(1 << 6);
    if (clientMACFilterInfo == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
    } else {
        setMacFilterInfo(clientMACFilterInfo);
    }
}
    });
}

        @Override
public void onSuccess(List<ClientDeviceInfo> deviceList) {
    if (deviceList == null) {
        mClientOfflineDeviceList.setValue(new ArrayList<>());
    } else {
        mClientOfflineDeviceList.setValue(deviceList);
    }
    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
        
        @Override
public void onFailure() {
    updateLoadingStatus(1 << 6);
    setMacFilterInfo(new ClientMACFilterInfo());
}

        @Override
public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
    updateLoadingStatus(1 << 6);
    if (clientMACFilterInfo == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
    } else {
        setMacFilterInfo(clientMACFilterInfo);
    }
}
    });
}
    });
}

            @Override
public void onFailure() {
}
        });
    }
    
    /**
     * Throughput poll for a remote device. While any settings or remote UI flag is true, it
     * reschedules itself 2 s later. Otherwise it fetches real-time rates and schedules the next
     * poll 8 s later. For a local device it only cancels pending polls; removeMessages before each
     * send keeps at most one poll queued.
     */
    private void getRmoteRxTxAndLocalRouterInfo() {
        ZLog.d("AppBackend", "getRmoteRxTxAndLocalRouterInfo = " + mWifiSetingChange.getValue() + ",mTimePlanSetingChange.getValue() = " + mTimePlanSetingChange.getValue() + ",mRemoteFunctionUIShowing.getValue() = " + mRemoteFunctionUIShowing.getValue() + ",mRemoteUIshowing = " + mRemoteWifiUIshowing.getValue() + ",mRemoteSpeedRefreshDelay = " + mRemoteSpeedRefreshDelay.getValue());
        if (mWifiSetingChange.getValue() || mTimePlanSetingChange.getValue() || mRemoteWifiUIshowing.getValue() || mRemoteFunctionUIShowing.getValue() || mRemoteSpeedRefreshDelay.getValue()) {
            mHandler.removeMessages(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO);
            mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO, 2000L);
            return;
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            ZLog.d("AppBackend", "mRouterRunningStateInfo.getValue().mWanMode = " + isIduDevice());
            mDeviceManagerEntry.getRealTimeRxTx(new DeviceManagerEntry.Callback<RealTimeRxTx>() {
                
                @Override
public void onFailure() {
    ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue());
    // The toast and online re-check happen only when the app is in the foreground and not exiting,
    // the device is remote and not marked offline, and the remote load had completed (0x7F). Any
    // other failure only raises the counter.
    if (mGetRouterInfoFailTime % 1 == 0 && isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue()) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteBackendDataLoadingStatus.getValue() == 0x7F) {
        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
        getOnlineStatus();
    } else {
        mGetRouterInfoFailTime++;
    }
}

                @Override
public void onSuccess(RealTimeRxTx data) {
    if (data != null) {
        ZLog.d("AppBackend", "data.getDeviceNum() " + data.getDeviceNum() + ",mNumOfDevice = " + mNumOfDevice.getValue() + ", mClientOnlineDeviceList size() = " + mClientOnlineDeviceList.getValue().size());
        // Example: stored count "4" and reported "5" triggers a refetch. Reported "5" with stored
        // "5" but only 3 listed clients also triggers one. No comparison is made until both
        // strings are non-empty, so the first report only stores the count.
        if (!TextUtils.isEmpty(data.getDeviceNum()) && !TextUtils.isEmpty(mNumOfDevice.getValue())) {
            if (!data.getDeviceNum().equals(mNumOfDevice.getValue()) || (Integer.valueOf(data.getDeviceNum()) != mClientOnlineDeviceList.getValue().size())) {
                getDeviceOnline();
            }
        }
        mNumOfDevice.setValue(data.getDeviceNum());
        try {
            new RemoteRouterInfo();
            // Edits the RemoteRouterInfo already held by mRemoteRouterInfo and republishes it
            // through mRemoteUpDownRate. If no info is held yet, the resulting exception is caught
            // and only its stack trace is printed.
            RemoteRouterInfo remoteInfo = mRemoteRouterInfo.getValue();
            remoteInfo.setWanUplinkCurrentSpeed(data.getWire_realtime_tx_thrpt());
            remoteInfo.setWanUplink2CurrentSpeed(data.getWire1_realtime_tx_thrpt());
            remoteInfo.setWanDownlinkCurrentSpeed(data.getWire_realtime_rx_thrpt());
            remoteInfo.setWanDownlink2CurrentSpeed(data.getWire1_realtime_rx_thrpt());
            mRemoteUpDownRate.setValue(remoteInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any successful read clears the offline marker shown to the UI.
        mRemoteDeviceStatus.setValue("");
        mGetRouterInfoFailTime = 0;
    }
}
            });
            mHandler.removeMessages(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO);
            mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO, 8000L);
        } else if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mHandler.removeMessages(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO);
        }
    }
    
    /**
     * Posts DeviceDisConnectEvent on the default EventBus; subscribers elsewhere act on it.
     */
    private void goHome() {
        EventBus.getDefault().post(new DeviceDisConnectEvent());
    }
    
    /**
     * Full local refresh used on the IDU/ODU path and after login. It covers login state, access
     * points, wireless and wired clients, router state followed by data plan, time spans, the MAC
     * filter and the offline list. Each part marks its loading bit whether it succeeds or fails.
     * It runs only for a local current device whose device info is known.
     */
    private void handlRefreshIduOduInfo() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
                
                @Override
public void onFailure() {
    updateLoadingStatus(1 << 1);
    AccountInfo accountInfo = mAccountInfo.getValue();
    // Login is treated as lost only from the fourth consecutive failure, and that also sends the
    // UI home.
    if (mGetLoginInfoFailTime > 2) {
        accountInfo.mLocalAccountInfo.mLocalLogined = false;
        accountInfo.mLocalAccountInfo.mPreLocalLogined = false;
        goHome();
    }
    mGetLoginInfoFailTime++;
    mAccountInfo.setValue(accountInfo);
}

                @Override
public void onSuccess(LoginStatusInfo data) {
    updateLoadingStatus(1 << 1);
    if (data == null)
        return;
    AccountInfo accountInfo = mAccountInfo.getValue();
    // Only the exact string "ok" counts as logged in.
    accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(data.getLoginfo());
    accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(data.getLoginfo());
    accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = data.getLeftLoginTimes();
    accountInfo.mLocalAccountInfo.mLocalLoginLockTime = data.getLeftLockedTime();
    mGetLoginInfoFailTime = 0;
    mAccountInfo.setValue(accountInfo);
}
            });
            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                
                @Override
public void onFailure() {
    updateLoadingStatus(1 << 4);
    List<BackendAccessPointInfo> backendAccessPointInfoList = mAPList.getValue();
    backendAccessPointInfoList.clear();
    mAPList.setValue(backendAccessPointInfoList);
}

                @Override
public void onSuccess(List<BackendAccessPointInfo> apList) {
    updateLoadingStatus(1 << 4);
    // An empty reply keeps the previous AP list instead of clearing it.
    if (apList == null || apList.isEmpty()) {
        return;
    }
    mAPList.setValue(apList);
}
            });
            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onFailure() {
    updateLoadingStatus(1 << 5);
}

                @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    updateLoadingStatus(1 << 5);
    if (data == null || data.isEmpty()) {
        return;
    }
    // The wireless reply is merged with the wired and other entries already held. This lets the
    // wireless and wired callbacks arrive in either order without dropping each other's entries.
    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();
    clientDeviceinfoList.addAll(data);
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
            clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    setClientDevicesInfo(clientDeviceinfoList, true);
}
            });
            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                
                @Override
public void onFailure() {
    updateLoadingStatus(1 << 2);
    if (mGetRouterInfoFailTime > 4) {
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime++;
    // An IDU has no data plan, so its data-plan bit is set directly instead of sending a query.
    if (!isIduDevice()) {
        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
            
            @Override
public void onFailure() {
    updateLoadingStatus(1 << 3);
    mDataPlanInfo.setValue(new DataPlanInfo());
    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
}

            @Override
public void onSuccess(DataPlanInfo dataPlanInfo) {
    updateLoadingStatus(1 << 3);
    if (dataPlanInfo == null) {
        mDataPlanInfo.setValue(new DataPlanInfo());
        return;
    }
    mDataPlanInfo.setValue(dataPlanInfo);
}
        });
    } else {
        updateLoadingStatus(1 << 3);
    }
}

                @Override
public void onSuccess(RouterRunningStateInfo data) {
    updateLoadingStatus(1 << 2);
    // A reply is accepted when it says it is logged in, when the app is not logged in, or when the
    // current local device is not logged in. Otherwise a reply fetched without a session is not
    // allowed to overwrite data while the app believes it is logged in.
    if (data != null && (data.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
        mRouterRunningStateInfo.setValue(data);
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime = 0;
    if (!isIduDevice()) {
        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
            
            @Override
public void onFailure() {
    updateLoadingStatus(1 << 3);
    mDataPlanInfo.setValue(new DataPlanInfo());
}

            @Override
public void onSuccess(DataPlanInfo data) {
    updateLoadingStatus(1 << 3);
    if (data == null) {
        return;
    }
    if (data.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined)) {
        mDataPlanInfo.setValue(data);
    }
}
        });
    }
    // Runs before the data-plan reply returns, so the bit is set early whenever an earlier plan
    // already shows non-zero monthly use.
    if (mDataPlanInfo.getValue().mMonthlyUsedData != 0) {
        updateLoadingStatus(1 << 3);
    }
}
            });
            mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onFailure() {
    // On wired failure the wired entries are removed and the others kept. When the current device
    // is an ODU, every entry is dropped instead.
    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
            if (!isOduDevice()) {
                clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
            }
        }
    }
    updateLoadingStatus(1 << 5);
    setClientDevicesInfo(clientDeviceinfoList, true);
}

                @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    updateLoadingStatus(1 << 5);
    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
            if (!isOduDevice()) {
                clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
            }
        }
    }
    clientDeviceinfoList.addAll(data);
    setClientDevicesInfo(clientDeviceinfoList, true);
}
            });
            // Time spans have no loading bit. An empty reply clears the connection list without
            // recomputing the split lists.
            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                
                @Override
public void onFailure() {
}

                @Override
public void onSuccess(List<ClientDeviceConnectionInfo> data) {
    if (data == null || data.isEmpty()) {
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
        return;
    }
    mClientDeviceConnectionInfoList.setValue(data);
    setGuestClientOnlineDeviceCount();
}
            });
            mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                
                @Override
public void onFailure() {
    updateLoadingStatus(1 << 6);
    setMacFilterInfo(new ClientMACFilterInfo());
}

                @Override
public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
    updateLoadingStatus(1 << 6);
    if (clientMACFilterInfo == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
    } else {
        setMacFilterInfo(clientMACFilterInfo);
    }
}
            });
            // A failure clears the held offline list in place instead of replacing it.
            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onFailure() {
    List<ClientDeviceInfo> offlineDeviceList = mClientOfflineDeviceList.getValue();
    offlineDeviceList.clear();
    mClientOfflineDeviceList.setValue(offlineDeviceList);
}

                @Override
public void onSuccess(List<ClientDeviceInfo> deviceList) {
    if (deviceList == null || deviceList.isEmpty()) {
        mClientOfflineDeviceList.setValue(new ArrayList<>());
    } else {
        mClientOfflineDeviceList.setValue(deviceList);
    }
}
            });
        }
    }
    
    /**
     * Starts a refresh cycle. When an ODU is known or the local device is an IDU, it hands off to
     * MSG_REFRESH_IDU_ODU_DATA and refreshes the bound list. Otherwise it reads local device info
     * and, when the device is local with known info, sends every local data query at once. For a
     * remote device it schedules MSG_REFRESH_REMOTE_LIST after 100 ms.
     */
    private void handleRefreshData() {
        mDeviceManagerEntry.refreshData();
        if (mManagedDevicesInfo.getValue().mLocalOduDevice != null || (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mIsIdu) || (mManagedDevicesInfo.getValue().mLocalOduDevice != null && mManagedDevicesInfo.getValue().mLocalDevice == null)) {
            mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_IDU_ODU_DATA);
            ZLog.d("AppBackend", "handlerefresh pollRemoteManagedDevices ");
            pollRemoteManagedDevices();
            return;
        }
        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            
            @Override
public void onSuccess(ManagedLocalDevice response) {
    updateLoadingStatus(1);
    if (response == null) {
        pollRemoteManagedDevices();
        return;
    }
    // An empty device name is ignored for the first three replies and the fourth is accepted. Each
    // ignored reply marks bit 1 again, so loading is not held up by it.
    if (TextUtils.isEmpty(response.mDeviceName)) {
        mGetIduModeNameFailTime++;
        if (mGetIduModeNameFailTime < 4) {
            updateLoadingStatus(1);
            return;
        }
    } else {
        mGetIduModeNameFailTime = 0;
    }
    ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
    if (managedDevicesInfo.mLocalDevice != null) {
        // A name given by the user survives the replacement of the local device object.
        response.mRename = managedDevicesInfo.mLocalDevice.mRename;
    }
    managedDevicesInfo.mLocalDevice = response;
    // Any of the three UFI product types, or a feature record whose device type is "UFI", marks
    // the device as UFI. Such a device does not pair with an ODU, so any known ODU is removed.
    if (response.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0 || response.mProductType.compareTo(ProductType.DRIVER_UFI) == 0 || response.mProductType.compareTo(ProductType.UFI) == 0 || (((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature != null && "UFI".equals(((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceType))) {
        managedDevicesInfo.mLocalDevice.mIsIdu = false;
        managedDevicesInfo.mLocalDevice.mIsCpe = false;
        managedDevicesInfo.mLocalDevice.mIsUfi = true;
        if (managedDevicesInfo.mLocalOduDevice != null) {
            removeLocalOduDevice();
        }
    } else {
        try {
            // For a device that is not UFI, a non-empty IMEI that is not zero marks a CPE, and any
            // ODU is removed. An empty or zero IMEI marks an IDU, whose ODU is fetched next.
            // Example: IMEI "0" gives IDU. A non-numeric IMEI throws and leaves the flags as
            // received.
            if (!TextUtils.isEmpty(response.mImei) && (Long.valueOf(response.mImei).intValue() != 0)) {
                managedDevicesInfo.mLocalDevice.mIsIdu = false;
                managedDevicesInfo.mLocalDevice.mIsCpe = true;
                if (managedDevicesInfo.mLocalOduDevice != null) {
                    removeLocalOduDevice();
                }
            } else {
                managedDevicesInfo.mLocalDevice.mIsIdu = true;
                managedDevicesInfo.mLocalDevice.mIsCpe = false;
                getOduDeviceInfo();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    // Display-name fallback order: feature model, then device model, then the SSID of the
    // connected Wi-Fi AP. A rename replaces all of them.
    if (TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mDeviceName)) {
        if (((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature != null && !TextUtils.isEmpty(((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceModel)) {
            managedDevicesInfo.mLocalDevice.mDeviceName = ((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceModel;
        } else {
            if (TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mDeviceModel)) {
                managedDevicesInfo.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
            } else {
                managedDevicesInfo.mLocalDevice.mDeviceName = managedDevicesInfo.mLocalDevice.mDeviceModel;
            }
        }
    }
    if (!TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mRename)) {
        managedDevicesInfo.mLocalDevice.mDeviceName = managedDevicesInfo.mLocalDevice.mRename;
    }
    // The shared current-device name follows the local device unless an ODU is current.
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || ((mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu)) {
        ConfigUtil.setCurrentDeviceName(managedDevicesInfo.mLocalDevice.mDeviceName);
    }
    ZLog.d("AppBackend", "key_moid_restore:  " + mAppLocalStorage.getString("key_moid_restore", ""));
    ZLog.d("AppBackend", "mSerialNumber: " + managedDevicesInfo.mLocalDevice.mSerialNumber);
    // Only a device whose serial matches the stored key is adopted and published. Any other local
    // device only triggers a bound-list refresh.
    if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(managedDevicesInfo.mLocalDevice.mSerialNumber)) {
        checkCurrentManagedDevice(managedDevicesInfo);
    } else {
        pollRemoteManagedDevices();
        return;
    }
    setManagedDevicesInfo(managedDevicesInfo);
    // 127 marks loading complete when the local device is current and the app is not logged in, so
    // the UI can go to login without waiting for data that needs a session.
    if ((mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) && ((mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(response.mDeviceName)) && !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined)) {
        updateLoadingStatus(127);
    } else {
        updateLoadingStatus(1);
    }
}

            @Override
public void onFailure() {
    // On failure: refresh the bound list, mark bit 1, drop the local device while the HTTP-type
    // status is 0, and try the ODU instead.
    pollRemoteManagedDevices();
    updateLoadingStatus(1);
    if (mHttpTypeSettingStatus.getValue() == 0) {
        removeLocalDevice();
    }
    getOduDeviceInfo();
}
        });
        // Local branch: every query is sent together and each marks its own bit, so the mask
        // reaches 127 only when the last reply arrives.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
                
                @Override
public void onSuccess(LoginStatusInfo response) {
    updateLoadingStatus(2);
    if (response == null) {
        return;
    }
    AccountInfo accountInfo = mAccountInfo.getValue();
    accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(response.getLoginfo());
    accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(response.getLoginfo());
    accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = response.getLeftLoginTimes();
    accountInfo.mLocalAccountInfo.mLocalLoginLockTime = response.getLeftLockedTime();
    mGetLoginInfoFailTime = 0;
    mAccountInfo.setValue(accountInfo);
}

                @Override
public void onFailure() {
    updateLoadingStatus(2);
    AccountInfo accountInfo = mAccountInfo.getValue();
    if (mGetLoginInfoFailTime > 2) {
        accountInfo.mLocalAccountInfo.mLocalLogined = false;
        accountInfo.mLocalAccountInfo.mPreLocalLogined = false;
    }
    mGetLoginInfoFailTime++;
    mAccountInfo.setValue(accountInfo);
}
            });
            // When ConfigUtil reports an API-version-one device, the AP bit is set before the
            // query, so loading does not wait for it.
            if (ConfigUtil.isApiVersionOneDevice("")) {
                updateLoadingStatus(16);
            }
            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                
                @Override
public void onSuccess(List<BackendAccessPointInfo> response) {
    updateLoadingStatus(16);
    if (response == null || response.isEmpty()) {
        return;
    }
    mAPList.setValue(response);
}

                @Override
public void onFailure() {
    updateLoadingStatus(16);
    List<BackendAccessPointInfo> accessPointInfoList = mAPList.getValue();
    accessPointInfoList.clear();
    mAPList.setValue(accessPointInfoList);
}
            });
            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> response) {
    updateLoadingStatus(32);
    List<ClientDeviceInfo> dl = new ArrayList<>();
    dl.addAll(response);
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
            dl.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    if (mClientOfflineDeviceList.getValue() != null) {
        List<ClientDeviceInfo> offlineList = new ArrayList<>();
        for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
            if (!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC)) {
                offlineList.add(mClientOfflineDeviceList.getValue().get(i));
            }
        }
        mClientOfflineDeviceList.setValue(offlineList);
    }
    setClientDevicesInfo(dl, true);
    // Wired clients are requested only after the wireless reply, and the wired handler keeps the
    // non-wired entries just stored.
    mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
        
        @Override
public void onSuccess(List<ClientDeviceInfo> response) {
    List<ClientDeviceInfo> dl = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            dl.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    dl.addAll(response);
    updateLoadingStatus(32);
    setClientDevicesInfo(dl, true);
}

        @Override
public void onFailure() {
    List<ClientDeviceInfo> dl = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            dl.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    updateLoadingStatus(32);
    setClientDevicesInfo(dl, true);
}
    });
}

                @Override
public void onFailure() {
    updateLoadingStatus(32);
    mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
        
        @Override
public void onSuccess(List<ClientDeviceInfo> response) {
    if (response == null || response.isEmpty()) {
        return;
    }
    List<ClientDeviceInfo> dl = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            dl.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    dl.addAll(response);
    setClientDevicesInfo(dl, true);
}

        @Override
public void onFailure() {
    List<ClientDeviceInfo> dl = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            dl.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    updateLoadingStatus(32);
    setClientDevicesInfo(dl, true);
}
    });
}
            });
            // Bit 64 is marked before the MAC filter is queried, so this path never waits on it.
            // The time-span chain below then fetches the filter.
            updateLoadingStatus(64);
            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                
                @Override
public void onFailure() {
    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
        
        @Override
public void onSuccess(ClientMACFilterInfo response) {
    updateLoadingStatus(64);
    if (response == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
        return;
    }
    setMacFilterInfo(response);
}

        @Override
public void onFailure() {
    updateLoadingStatus(64);
    setMacFilterInfo(new ClientMACFilterInfo());
}
    });
}

                @Override
public void onSuccess(List<ClientDeviceConnectionInfo> response) {
    if (response != null) {
        mClientDeviceConnectionInfoList.setValue(response);
        setGuestClientOnlineDeviceCount();
    } else {
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
    }
    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
        
        @Override
public void onSuccess(ClientMACFilterInfo response) {
    if (response == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
        return;
    }
    setMacFilterInfo(response);
}

        @Override
public void onFailure() {
    setMacFilterInfo(new ClientMACFilterInfo());
}
    });
}
            });
            // A reply replaces the stored offline list, with null becoming an empty list. Then
            // online entries that are also listed offline are removed, and the online list is
            // refetched.
            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> response) {
    if (response == null) {
        mClientOfflineDeviceList.setValue(new ArrayList<>());
        return;
    }
    mClientOfflineDeviceList.setValue(response);
    if (mClientOnlineDeviceList.getValue() != null) {
        ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + mClientOnlineDeviceList.getValue().size());
        List<ClientDeviceInfo> dl = new ArrayList<>();
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            if (!isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                dl.add(mClientOnlineDeviceList.getValue().get(i));
            } else {
                ZLog.d("AppBackend", "getOfflineDevice getDeviceOnline mac");
                getDeviceOnline();
            }
        }
        setClientDevicesInfo(dl, true);
    }
}

                @Override
public void onFailure() {
    List<ClientDeviceInfo> cl = mClientOfflineDeviceList.getValue();
    cl.clear();
    mClientOfflineDeviceList.setValue(cl);
}
            });
            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                
                @Override
public void onSuccess(RouterRunningStateInfo response) {
    updateLoadingStatus(4);
    if (response != null && (response.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
        mRouterRunningStateInfo.setValue(response);
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime = 0;
    // An IDU gets no data-plan query on this path; its bit comes from the local-device forcing in
    // updateLoadingStatus.
    if (!isIduDevice()) {
        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
            
            @Override
public void onSuccess(DataPlanInfo response) {
    updateLoadingStatus(8);
    if (response != null && (response.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
        mDataPlanInfo.setValue(response);
    }
}

            @Override
public void onFailure() {
    updateLoadingStatus(8);
    mDataPlanInfo.setValue(new DataPlanInfo());
}
        });
    }
    if (mDataPlanInfo.getValue().mMonthlyUsedData != 0) {
        updateLoadingStatus(8);
    }
}

                @Override
public void onFailure() {
    updateLoadingStatus(4);
    if (mGetRouterInfoFailTime > 4) {
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime++;
    if (!isIduDevice()) {
        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
            
            @Override
public void onSuccess(DataPlanInfo response) {
    updateLoadingStatus(8);
    if (response == null) {
        mDataPlanInfo.setValue(new DataPlanInfo());
        return;
    }
    mDataPlanInfo.setValue(response);
}

            @Override
public void onFailure() {
    updateLoadingStatus(8);
    mDataPlanInfo.setValue(new DataPlanInfo());
    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
}
        });
    } else {
        updateLoadingStatus(8);
    }
}
            });
            // LED state is stored only when the reply is non-null; failures leave the last value.
            mDeviceManagerEntry.getLedState(new DeviceManagerEntry.Callback<LedInfo>() {
                
                @Override
public void onSuccess(LedInfo response) {
    if (response == null) {
        return;
    }
    mLedInfo.setValue(response);
}

                @Override
public void onFailure() {
}
            });
            DeviceManagerEntry mDeviceManagerEntry = DeviceManagerEntry.getInstance(mAppContext);
            // A web Wi-Fi password init flag of "0" means setup is not done (false); any other
            // non-null value means true.
            mDeviceManagerEntry.getInitialSetupFlag(new DeviceManagerEntry.Callback<InitialSetupFlagInfo>() {
                
                @Override
public void onSuccess(InitialSetupFlagInfo data) {
    if (data == null) {
        ZLog.d("AppBackend", "data" + data);
    } else {
        ZLog.d("AppBackend", "data" + data);
        if (data.getmWebWifiPasswordInitFlag() != null) {
            ZLog.d("AppBackend", "data.getmWebWifiPasswordInitFlag()" + data.getmWebWifiPasswordInitFlag());
            if ("0".equals(data.getmWebWifiPasswordInitFlag())) {
                mIsSetupFlag.setValue(false);
            } else {
                mIsSetupFlag.setValue(true);
            }
        }
    }
}

                @Override
public void onFailure() {
}
            });
        } else {
            // A remote current device, or one whose local info is not known, skips the local
            // queries and refreshes the bound list after 100 ms.
            ZLog.d("AppBackend", "handlerefresh mRemoteLoading = " + mRemoteLoading);
            mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_REMOTE_LIST, 100L);
        }
    }
    
    /**
     * Makes the given device current. A null device, the same object, or a local device with the
     * same name as the current local one is ignored. Otherwise state is reset, the device is set,
     * the transfer layer reset and the record published. A remote device then starts its remote
     * load.
     */
    private void handleSwitchCurrentManagedDevice(ManagedDevice currentManagedDevice) {
        if (currentManagedDevice == null) {
            return;
        }
        ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
        if (currentManagedDevice == managedDevicesInfo.mCurrentManagedDevice) {
            return;
        }
        if (managedDevicesInfo.mCurrentManagedDevice != null && managedDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice && currentManagedDevice instanceof ManagedLocalDevice && managedDevicesInfo.mCurrentManagedDevice.mDeviceName.equals(currentManagedDevice.mDeviceName)) {
            return;
        }
        // The reset must come first. It clears the lists and login state of the old device and
        // sets mRemoteLoading to false, so loadRemoteDeviceData is not blocked.
        resetStatusWhenSwitchDevice();
        checkDeviceConnectType();
        managedDevicesInfo.mCurrentManagedDevice = currentManagedDevice;
        mDeviceManagerEntry.networkTransferReset();
        setManagedDevicesInfo(managedDevicesInfo);
        if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
            loadRemoteDeviceData();
        }
    }
    
    /**
     * Every Wi-Fi change resets per-device state and sends the UI home. Disconnecting clears the
     * account and the local device. Connecting drops any ODU, clears the HTTP-type status and
     * reads local device info again after 2 s.
     */
    private void handleWifiConnectedStateChange(boolean connected) {
        ZLog.d("AppBackend", "resetStatusWhenSwitchDevice:");
        resetStatusWhenSwitchDevice();
        if (!connected) {
            mAccountInfo.setValue(new AccountInfo());
            // The current device is cleared too, so checkCurrentManagedDevice picks again from the
            // remaining entries.
            removeLocalDeviceDuoToWifiNoConnect();
        } else {
            removeLocalOduDevice();
            mHttpTypeSettingStatus.setValue(0);
            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_DEVICE_CONNECT_TYPE);
            mHandler.postDelayed(new Runnable() {
                
                @Override
public void run() {
    // getLocalDeviceInfo keeps retrying by itself every 500 ms until ten failures have been
    // counted.
    getLocalDeviceInfo();
}
            }, 2000);
        }
        goHome();
    }
    
    /**
     * Each persisted value is loaded with its default: false for most flags, true for data warning
     * and new-client notification, and 0 for the reset date. It is then observed forever, so every
     * later setValue is written back. Registration delivers the current value once, which rewrites
     * the same value.
     */
    private void initAppLocalData() {
        mPrivacyPolicyRead.setValue(mAppLocalStorage.getBoolean("privacy_policy_read", false));
        mPrivacyPolicyRead.observeForever( value -> {
            mAppLocalStorage.putBoolean("privacy_policy_read", value);
        });
        mPrivacyPolicySkip.setValue(mAppLocalStorage.getBoolean("privacy_policy_skip", false));
        mPrivacyPolicySkip.observeForever( value -> {
            mAppLocalStorage.putBoolean("privacy_policy_skip", value);
        });
        mAppGuideDone.setValue(mAppLocalStorage.getBoolean("app_guide_done", false));
        mAppGuideDone.observeForever( value -> {
            mAppLocalStorage.putBoolean("app_guide_done", value);
        });
        mPasswordSetDone.setValue(mAppLocalStorage.getBoolean(KEY_APP_PSW_CHANGE_DONE, false));
        mPasswordSetDone.observeForever( value -> {
            mAppLocalStorage.putBoolean(KEY_APP_PSW_CHANGE_DONE, value);
        });
        // Session-only flags that start false on every construction.
        mAppPswChangeDone.setValue(false);
        mAppLocationCheckDone.setValue(false);
        mNfcWifiAndScanWifiConflict.setValue(false);
        mDataWarningEnable.setValue(mAppLocalStorage.getBoolean("data_warning_enable", true));
        mDataWarningEnable.observeForever( value -> {
            mAppLocalStorage.putBoolean("data_warning_enable", value);
        });
        mLastDataUsageInfoResetDate.setValue(mAppLocalStorage.getLong("last_data_usage_info_reset_date", 0));
        mLastDataUsageInfoResetDate.observeForever( value -> {
            mAppLocalStorage.putLong("last_data_usage_info_reset_date", value);
        });
        mNewClientDeviceNotificationEnable.setValue(mAppLocalStorage.getBoolean("new_client_device_notification_enable", true));
        mNewClientDeviceNotificationEnable.observeForever( value -> {
            mAppLocalStorage.putBoolean("new_client_device_notification_enable", value);
        });
        mRenameDialogInBindGuideShown.setValue(mAppLocalStorage.getBoolean("rename_dialog_in_bind_guide_shown", false));
        mRenameDialogInBindGuideShown.observeForever( value -> {
            mAppLocalStorage.putBoolean("rename_dialog_in_bind_guide_shown", value);
        });
    }
    
    /**
     * Each tick change, and the delivery on registration, queues MSG_REFRESH_DATA, so
     * triggerDataRefreshTick is a way to request a refresh through LiveData.
     */
    private void initDataRefreshTick() {
        mDataRefreshTick.setValue(0);
        mDataRefreshTick.observeForever( value -> {
            Message message = mHandler.obtainMessage(EventHandler.MSG_REFRESH_DATA);
            mHandler.sendMessage(message);
        });
    }
    
    /**
     * AppWifiManager receives mWifiConnected to publish into. Each change is forwarded as
     * MSG_WIFI_CONNECTED_STATE_CHANGE, so the state reset runs on the handler instead of inside
     * the observer.
     */
    private void initWifiManager() {
        mAppWifiManager = AppWifiManager.getInstance(mAppContext, mWifiConnected);
        mWifiConnected.observeForever( connected -> {
            ZLog.d("AppBackend", "wifi connected : " + connected);
            Message message = mHandler.obtainMessage(EventHandler.MSG_WIFI_CONNECTED_STATE_CHANGE);
            message.obj = connected;
            mHandler.sendMessage(message);
        });
    }
    
    /**
     * Returns false when any foreground process lists this package in its package list, and true
     * otherwise.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
    
    /**
     * True only when a process whose name equals the package name, ignoring case, has foreground
     * importance. A null process list or any exception gives false. The failure toasts use this
     * check so they appear only while the app is visible.
     */
    private boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                ZLog.d("AppBackend", "runningAppProcesses NULL");
                return false;
            }
            String packageName = context.getApplicationInfo().packageName;
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (packageName.equalsIgnoreCase(appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ZLog.d("AppBackend", "runningAppProcesses TRUE");
                    return true;
                }
            }
            ZLog.d("AppBackend", "runningAppProcesses FALSE");
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    
    /**
     * Starts a remote load cycle unless one is already running. It checks online state, resets the
     * remote mask and reads basic router info with full detail. Either outcome reads basic info
     * again in merge mode, marks the remote mask 127 and starts the 6 s throughput poll. Client
     * lists follow after 4 s, and the 30 s remote update loop is scheduled.
     */
    private void loadRemoteDeviceData() {
        ZLog.d("AppBackend", "loadRemoteDeviceData:" + mRemoteLoading);
        if (mRemoteLoading) {
            return;
        }
        getOnlineStatus();
        mRemoteBackendDataLoadingStatus.setValue(0);
        mHandler.removeMessages(EventHandler.MSG_UPDATE_REMORE_INFO);
        // Set before the requests go out, so calls arriving through setManagedDevicesInfo, which
        // invokes this method often, return at once.
        mRemoteLoading = true;
        mHandler.removeMessages(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO);
        getRemoteRouterInfoDetailTr069Basic(new DeviceManagerEntry.Callback<Boolean>() {
            
            @Override
public void onFailure() {
    // The second read passes allGet false, so its reply is merged into mRemoteRouterInfo when that
    // holds a value, and stored whole otherwise.
    getRemoteRouterInfoDetailTr069Basic(null, false);
    // 127 is reached even on failure so loading can end. updateLoadingStatusOffLine also copies it
    // into the local mask.
    updateLoadingStatusOffLine(127);
    if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue())) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
            getOnlineStatus();
        }
    }
    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO, 6 * 1000);
}

            @Override
public void onSuccess(Boolean result) {
    updateLoadingStatusOffLine(127);
    getRemoteRouterInfoDetailTr069Basic(null, false);
    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO, 6 * 1000);
}
        }, true);
        mHandler.postDelayed(new Runnable() {
            
            @Override
public void run() {
    ZLog.d("AppBackend", "getDeviceListInfo postDelayed");
    getDeviceListInfo();
}
        }, 4 * 1000);
        mHandler.sendEmptyMessageDelayed(EventHandler.MSG_UPDATE_REMORE_INFO, 30 * 1000);
    }
    
    /**
     * Handles refreshData(). It reads device info again (ODU or IDU, following the current device)
     * and login state. For a local device it also sends every other local query, and the LED state
     * is read in both cases. Unlike the handleRefreshData path, the wireless and wired client
     * queries here are sent without waiting for each other.
     */
    private void refreshDataAfterUserAction() {
        ZLog.d("AppBackend", "refreshDataAfterUserAction");
        ManagedDevice device = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device != null && device instanceof ManagedLocalDevice && ((ManagedLocalDevice) device).mIsOdu) {
            getOduDeviceInfo();
        } else {
            getIduDeviceInfo();
        }
        mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
            
            @Override
public void onSuccess(LoginStatusInfo info) {
    updateLoadingStatus(2);
    if (info == null) {
        return;
    }
    AccountInfo accountInfo = mAccountInfo.getValue();
    accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(info.getLoginfo());
    accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(info.getLoginfo());
    accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = info.getLeftLoginTimes();
    accountInfo.mLocalAccountInfo.mLocalLoginLockTime = info.getLeftLockedTime();
    mGetLoginInfoFailTime = 0;
    mAccountInfo.setValue(accountInfo);
}

            @Override
public void onFailure() {
    updateLoadingStatus(2);
    AccountInfo accountInfo = mAccountInfo.getValue();
    if (mGetLoginInfoFailTime > 2) {
        accountInfo.mLocalAccountInfo.mLocalLogined = false;
        accountInfo.mLocalAccountInfo.mPreLocalLogined = false;
        goHome();
    }
    mGetLoginInfoFailTime++;
    mAccountInfo.setValue(accountInfo);
}
        });
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                
                @Override
public void onSuccess(RouterRunningStateInfo info) {
    if (info != null && (info.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
        mRouterRunningStateInfo.setValue(info);
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
}

                @Override
public void onFailure() {
    updateLoadingStatus(4);
    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
}
            });
            if (!isIduDevice()) {
                mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                    
                    @Override
public void onSuccess(DataPlanInfo dataPlanInfo) {
    updateLoadingStatus(8);
    if (dataPlanInfo != null && (dataPlanInfo.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined)))
        mDataPlanInfo.setValue(dataPlanInfo);
}

                    @Override
public void onFailure() {
    updateLoadingStatus(8);
    mDataPlanInfo.setValue(new DataPlanInfo());
}
                });
            }
            String localVersionNum = "";
            // An empty version string is passed to ConfigUtil; when it answers true, the AP bit is
            // set before the query.
            if (ConfigUtil.isApiVersionOneDevice(localVersionNum)) {
                updateLoadingStatus(16);
            }
            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                
                @Override
public void onSuccess(List<BackendAccessPointInfo> accessPointInfoList) {
    updateLoadingStatus(16);
    if (accessPointInfoList != null && !accessPointInfoList.isEmpty()) {
        mAPList.setValue(accessPointInfoList);
    }
}

                @Override
public void onFailure() {
    updateLoadingStatus(16);
    List<BackendAccessPointInfo> aps = mAPList.getValue();
    aps.clear();
    mAPList.setValue(aps);
}
            });
            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {
    updateLoadingStatus(32);
    List<ClientDeviceInfo> totalList = new ArrayList<>();
    totalList.addAll(clientDeviceInfoList);
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
            totalList.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    setClientDevicesInfo(totalList, true);
}

                @Override
public void onFailure() {
    updateLoadingStatus(32);
}
            });
            mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {
    updateLoadingStatus(32);
    List<ClientDeviceInfo> totalList = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            totalList.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    totalList.addAll(clientDeviceInfoList);
    setClientDevicesInfo(totalList, true);
}

                @Override
public void onFailure() {
    List<ClientDeviceInfo> totalList = new ArrayList<>();
    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
            totalList.add(mClientOnlineDeviceList.getValue().get(i));
        }
    }
    updateLoadingStatus(32);
    setClientDevicesInfo(totalList, true);
}
            });
            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceConnectionInfo> clientDeviceAccessedTimeSpan) {
    if (clientDeviceAccessedTimeSpan != null && !clientDeviceAccessedTimeSpan.isEmpty()) {
        mClientDeviceConnectionInfoList.setValue(clientDeviceAccessedTimeSpan);
        setGuestClientOnlineDeviceCount();
    } else {
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
    }
}

                @Override
public void onFailure() {
}
            });
            mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                
                @Override
public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
    updateLoadingStatus(64);
    if (clientMACFilterInfo == null) {
        setMacFilterInfo(new ClientMACFilterInfo());
    } else {
        setMacFilterInfo(clientMACFilterInfo);
    }
}

                @Override
public void onFailure() {
    updateLoadingStatus(64);
    setMacFilterInfo(new ClientMACFilterInfo());
}
            });
            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                
                @Override
public void onSuccess(List<ClientDeviceInfo> offlineDeviceList) {
    if (offlineDeviceList != null && !offlineDeviceList.isEmpty()) {
        mClientOfflineDeviceList.setValue(offlineDeviceList);
    } else {
        mClientOfflineDeviceList.setValue(new ArrayList<>());
    }
}

                @Override
public void onFailure() {
    List<ClientDeviceInfo> offlineDeviceList = mClientOfflineDeviceList.getValue();
    offlineDeviceList.clear();
    mClientOfflineDeviceList.setValue(offlineDeviceList);
}
            });
        }
        mDeviceManagerEntry.getLedState(new DeviceManagerEntry.Callback<LedInfo>() {
            
            @Override
public void onSuccess(LedInfo ledInfo) {
    // Here a null LED reply is stored as it is, whereas the other LED reads keep the old value.
    mLedInfo.setValue(ledInfo);
}

            @Override
public void onFailure() {
}
        });
    }
    
    /**
     * Reads whether the device's internet Wi-Fi station switch is on, for a local device only. It
     * then reschedules itself every 20 s for any device type, and removeMessages keeps only one
     * poll pending.
     */
    private void refreshInternetWifiState() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mDeviceManagerEntry.getInternetWifiSwitchState(new DeviceManagerEntry.Callback<Boolean>() {
                
                @Override
public void onSuccess(Boolean isStaOn) {
    mDeviceStaStateOn.setValue(isStaOn);
}

                @Override
public void onFailure() {
}
            });
        }
        mHandler.removeMessages(EventHandler.MSG_REFRESH_INTERNET_WIFI_STATE);
        mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_INTERNET_WIFI_STATE, 20000L);
    }
    
    /**
     * Router-state read for a local device with known info. On success the data-plan bit 8 is set
     * without a query; the data plan is queried only on failure, and not for an IDU.
     */
    private void refreshRouterAndData() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) || mManagedDevicesInfo.getValue().mLocalDevice == null) {
            return;
        }
        mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            
            @Override
public void onSuccess(RouterRunningStateInfo info) {
    updateLoadingStatus(4);
    if (info != null && (info.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
        mRouterRunningStateInfo.setValue(info);
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime = 0;
    isIduDevice();
    updateLoadingStatus(8);
    if (mDataPlanInfo.getValue().mMonthlyUsedData != 0L) {
        updateLoadingStatus(8);
    }
}

            @Override
public void onFailure() {
    updateLoadingStatus(4);
    if (mGetRouterInfoFailTime > 4) {
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }
    mGetRouterInfoFailTime++;
    if (!isIduDevice()) {
        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
            
            @Override
public void onSuccess(DataPlanInfo dataPlanInfo) {
    updateLoadingStatus(8);
    if (dataPlanInfo == null) {
        mDataPlanInfo.setValue(new DataPlanInfo());
        return;
    }
    mDataPlanInfo.setValue(dataPlanInfo);
}

            @Override
public void onFailure() {
    updateLoadingStatus(8);
    mDataPlanInfo.setValue(new DataPlanInfo());
    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
}
        });
    } else {
        updateLoadingStatus(8);
    }
}
        });
    }
    
    /**
     * Nulls the local device, publishes, then lets checkCurrentManagedDevice choose again. That
     * choice edits the already published object, so observers are not notified of it until the
     * next setValue.
     */
    private void removeLocalDevice() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalDevice = null;
        setManagedDevicesInfo(info);
        checkCurrentManagedDevice(info);
    }
    
    /**
     * Publishes while the old current device is still set, so setManagedDevicesInfo compares
     * against it. Only then is the current device cleared and chosen again.
     */
    private void removeLocalDeviceDuoToWifiNoConnect() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalDevice = null;
        setManagedDevicesInfo(info);
        info.mCurrentManagedDevice = null;
        checkCurrentManagedDevice(info);
    }
    
    /**
     * Same pattern as removeLocalDevice, applied to the ODU entry.
     */
    private void removeLocalOduDevice() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalOduDevice = null;
        setManagedDevicesInfo(info);
        checkCurrentManagedDevice(info);
    }
    
    /**
     * Gate for the online client list. A write is dropped when there is no current device, when
     * the device is remote but the list came from local web queries (isFromWeb true), or when the
     * current local device's serial differs from the stored key. Replies from the other connection
     * mode therefore cannot overwrite the list of the device now shown.
     */
    private void setClientDevicesInfo(List<ClientDeviceInfo> deviceInfos, boolean isFromWeb) {
        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice && isFromWeb) || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !oid.equals(((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mSerialNumber))) {
            ZLog.d("AppBackend", "setClientDevicesInfo  " + "invalid oid = " + oid);
            return;
        }
        mClientOnlineDeviceList.setValue(deviceInfos);
    }
    
    /**
     * Publishes the device record. Before that, a remote current device sets the shared name from
     * its model. Whenever the local device is absent, or neither its IMEI nor its serial equals
     * the stored key, loadRemoteDeviceData is called; it returns at once while a remote load runs.
     */
    private void setManagedDevicesInfo(ManagedDevicesInfo info) {
        ZLog.d("AppBackend", "setManagedDevicesInfo mLocalDevice = " + info.mLocalDevice + ", mCurrentManagedDevice = " + info.mCurrentManagedDevice + ", mPreCurrentManagedDevice = " + mPreCurrentManagedDevice);
        if (info.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
            ConfigUtil.setCurrentDeviceName(info.mCurrentManagedDevice.mDeviceModel);
        }
        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        if (info.mLocalDevice == null || (!oid.equals(info.mLocalDevice.mImei) && !oid.equals(info.mLocalDevice.mSerialNumber))) {
            ZLog.d("AppBackend", "remote control start");
            loadRemoteDeviceData();
        }
        mManagedDevicesInfo.setValue(info);
        // Switching from nothing, or from a remote device, to a local device posts
        // SwitchToLocalEvent once.
        if ((mPreCurrentManagedDevice == null || mPreCurrentManagedDevice instanceof ManagedRemoteDevice) && info.mCurrentManagedDevice instanceof ManagedLocalDevice) {
            EventBus.getDefault().post(new SwitchToLocalEvent());
        }
        mPreCurrentManagedDevice = info.mCurrentManagedDevice;
    }
    
    /**
     * Stores the MAC filter only for a remote current device, or a local one whose serial matches
     * the stored key. In every other case, including no current device, the value is dropped.
     */
    private void setMacFilterInfo(ClientMACFilterInfo macFilterInfo) {
        ZLog.d("AppBackend", "setMacFilterInfo  info.filterMode = " + macFilterInfo.filterMode + ", block list = " + macFilterInfo.mBlackList + ", rename block list = " + macFilterInfo.mRenameBlackList);
        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !oid.equals(((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mSerialNumber))) {
            ZLog.d("AppBackend", "setMacFilterInfo  " + "invalid oid = " + oid);
            return;
        }
        mClientMACFilterInfo.setValue(macFilterInfo);
    }
    
    /**
     * ORs a flag into the local mask. It is ignored while Utils reports the device as remote, and
     * the mask is frozen once all seven bits (0x7F) are set. A local current device always gets
     * 0x8|0x4|0x1 added. Example: mask 0 with flag 2 gives 0x0F; then 0x10, 0x20 and 0x40 give
     * 0x7F, which also clears mRemoteLoading. Passing 127 completes the mask at once.
     */
    final void updateLoadingStatus(int loadingflag) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            return;
        }
        int loadingStatus = mBackendDataLoadingStatus.getValue();
        ZLog.d("AppBackend", "updateLoadingStatus : " + Integer.toHexString(loadingStatus) + ", status" + loadingflag);
        if ((loadingStatus & 0x7f) == 0x7f) {
            return;
        }
        loadingStatus |= loadingflag;
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            loadingStatus = loadingStatus | 0x8 | 0x4 | 0x1;
        }
        if ((loadingStatus & 0x7f) == 0x7f) {
            mRemoteLoading = false;
        }
        mBackendDataLoadingStatus.setValue(loadingStatus);
    }
    
    /**
     * Same OR rules for the remote mask, without the remote check. The result goes into both
     * masks, so observers of the local mask also see a remote load finish.
     */
    private void updateLoadingStatusOffLine(int loadingflag) {
        int loadingStatus = mRemoteBackendDataLoadingStatus.getValue();
        ZLog.d("AppBackend", "updateLoadingStatusOffLine : " + Integer.toHexString(loadingStatus) + ", status" + loadingflag);
        if ((loadingStatus & 0x7f) == 0x7f) {
            return;
        }
        loadingStatus |= loadingflag;
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            loadingStatus = loadingStatus | 0x8 | 0x4 | 0x1;
        }
        ZLog.d("AppBackend", "updateLoadingStatusOffLine : " + Integer.toHexString(loadingStatus));
        mBackendDataLoadingStatus.setValue(loadingStatus);
        mRemoteBackendDataLoadingStatus.setValue(loadingStatus);
    }
    
    /**
     * Copies an AccessPointInfo into the UI model. Chip 0 maps to 2.4 GHz and chip 1 to 5 GHz;
     * other chips leave the band unset. AP index 0 marks the host network, and band steering comes
     * from routerInfo, which must be non-null. Unknown auth modes become OPEN, and an absent or
     * unknown cipher becomes NONE.
     */
    public BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo info, RemoteRouterInfo routerInfo) {
        BackendAccessPointInfo backendInfo = new BackendAccessPointInfo();
        int chipIndex = info.getChipIndex();
        backendInfo.mChipIndex = chipIndex;
        if (chipIndex == 0) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (chipIndex == 1) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        backendInfo.mAccessPointIndex = info.getAccessPointIndex();
        backendInfo.mIsHost = info.getAccessPointIndex() == 0;
        backendInfo.mEnableHotSpotSwitch = info.isEnableHotSpotSwitch();
        backendInfo.mQrCodeUrl = info.getQrCodeUrl();
        SsidInfo ssidInfo = info.getSsidInfo();
        backendInfo.mMaxConnectedCount = ssidInfo.getMaxConnectedCount();
        backendInfo.mSSID = ssidInfo.getSSID();
        backendInfo.mPassword = ssidInfo.getPassword();
        AuthMode srcAuthMode = ssidInfo.getAuthMode();
        BackendAccessPointInfo.AuthMode dstAuthMode = BackendAccessPointInfo.AuthMode.OPEN;
        backendInfo.mCurrentStationNumber = info.getCurrentStationNumber();
        backendInfo.mGuestAccessTime = info.getGuestSSIDActiveTime();
        ZLog.d("AppBackend", "info.getGuestSSIDActiveTime() = " + info.getGuestSSIDActiveTime() + routerInfo.getBandStreerEnable() + "srcAuthMode = " + srcAuthMode);
        backendInfo.mBandSteerEnable = routerInfo.getBandStreerEnable();
        switch(srcAuthMode) {
            case WPA2PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA2PSK;
                break;
            case WPA3PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
                break;
            case WPAPSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPAPSK;
                break;
            case SHARED:
                dstAuthMode = BackendAccessPointInfo.AuthMode.SHARED;
                break;
            case WPAPSKWPA2PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
                break;
            default:
                break;
            }
        ZLog.d("AppBackend", "dstAuthMode = " + dstAuthMode);
        backendInfo.mAuthMode = dstAuthMode;
        backendInfo.mHideHotSpot = ssidInfo.isHideHotSpot();
        backendInfo.mNoForwarding = ssidInfo.isNoForwarding();
        HotspotSecurityMode hotspotSecurityMode = ssidInfo.getEncrypType();
        BackendAccessPointInfo.EncrypType encrypType = BackendAccessPointInfo.EncrypType.NONE;
        if (hotspotSecurityMode != null) {
            switch(hotspotSecurityMode) {
                case Wep:
                    encrypType = BackendAccessPointInfo.EncrypType.WEP;
                    break;
                case Tkip:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIP;
                    break;
                case TkipCcmp:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIPCCMP;
                    break;
                case TkipAes:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIPAES;
                    break;
                case Aes:
                    encrypType = BackendAccessPointInfo.EncrypType.AES;
                    break;
                case Ccmp:
                    encrypType = BackendAccessPointInfo.EncrypType.CCMP;
                    break;
                default:
                    encrypType = BackendAccessPointInfo.EncrypType.NONE;
                }
        }
        backendInfo.mEncrypType = encrypType;
        return backendInfo;
    }
    
    /**
     * The 30 s remote loop. For a local device it stops and clears mRemoteLoading. While a
     * settings or remote-function screen is open, it retries after 2 s. Otherwise it reads full
     * router info; 15 s later it refetches clients if the list is empty or any entry lacks an SSID
     * index, and it schedules itself again.
     */
    private void updateRemoteDeviceData() {
        ZLog.d("AppBackend", "updateRemoteDeviceData:" + mRemoteLoading + ", isTypeOfCurrentManagedDeviceRemote = " + Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) + ",mWifiSetingChange.getValue() = " + mWifiSetingChange.getValue() + ",mRemoteFunctionUIShowing.getValue() = " + mRemoteFunctionUIShowing.getValue() + ",mRemoteWifiUIshowing = " + mRemoteWifiUIshowing.getValue() + ",mTimePlanSetingChange.getValue() = " + mTimePlanSetingChange.getValue());
        mHandler.removeMessages(EventHandler.MSG_UPDATE_REMORE_INFO);
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mRemoteLoading = false;
            return;
        }
        mRemoteLoading = true;
        if (mWifiSetingChange.getValue() || mTimePlanSetingChange.getValue() || mRemoteFunctionUIShowing.getValue()) {
            ZLog.d("AppBackend", "DELAY TO REFRESH");
            mHandler.sendEmptyMessageDelayed(EventHandler.MSG_UPDATE_REMORE_INFO, 1000 * 2);
            return;
        }
        getRemoteRouterInfoDetailTr069(new DeviceManagerEntry.Callback<Boolean>() {
            
            @Override
public void onSuccess(Boolean data) {
}

            @Override
public void onFailure() {
}
        });
        ZLog.d("AppBackend", "getClientDeviceList");
        mHandler.postDelayed(new Runnable() {
            
            @Override
public void run() {
    if (mClientOnlineDeviceList.getValue() == null || mClientOnlineDeviceList.getValue().size() == 0) {
        getDeviceListInfo();
        return;
    } else {
        if (mClientOnlineDeviceList.getValue().size() > 0) {
            for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                ZLog.d("AppBackend", "mSsidIndex = " + mClientOnlineDeviceList.getValue().get(i).mSsidIndex);
                if (TextUtils.isEmpty(mClientOnlineDeviceList.getValue().get(i).mSsidIndex)) {
                    getDeviceListInfo();
                    break;
                }
            }
        }
    }
}
        }, 15 * 1000);
        mHandler.sendEmptyMessageDelayed(EventHandler.MSG_UPDATE_REMORE_INFO, 30 * 1000);
    }
    
    /**
     * Removes every queued message and runnable, resets BackendObserver and drops the singleton,
     * so the next getInstance starts fresh.
     */
    public void exitData() {
        mHandler.removeCallbacksAndMessages(null);
        BackendObserver.reset();
        sInstance = null;
    }
    
    /**
     * Refetches online clients unless a fetch is already running. A non-empty reply replaces the
     * list, prunes the offline list of entries now online or without a name, and then refetches
     * the offline list. An empty reply clears the online list. getOfflineDevice can call back here
     * when a MAC appears in both lists.
     */
    public void getDeviceOnline() {
        ZLog.d("AppBackend", "getDeviceOnline");
        if (mRemoteDeviceRreshing.getValue()) {
            return;
        }
        mRemoteDeviceRreshing.setValue(true);
        mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            
            @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    mRemoteDeviceRreshing.setValue(false);
    ZLog.d("AppBackend", "getClientDeviceList data = " + data);
    if (data == null || data.isEmpty()) {
        setClientDevicesInfo(new ArrayList<ClientDeviceInfo>(), false);
        return;
    }
    ZLog.d("AppBackend", "getClientDeviceList data size = " + data.size());
    setClientDevicesInfo(data, false);
    if (mClientOfflineDeviceList.getValue() != null) {
        List<ClientDeviceInfo> list = new ArrayList<>();
        for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
            if (!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC)) {
                ZLog.d("AppBackend", "mClientOfflineDeviceList. MAC = " + mClientOfflineDeviceList.getValue().get(i).mMAC);
                if (!TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mMAC) || !TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mHostName)) {
                    list.add(mClientOfflineDeviceList.getValue().get(i));
                }
            }
        }
        mClientOfflineDeviceList.setValue(list);
    }
    getOfflineDevice();
}

            @Override
public void onFailure() {
    mRemoteDeviceRreshing.setValue(false);
    List<ClientDeviceInfo> list = mClientOnlineDeviceList.getValue();
    list.clear();
    setClientDevicesInfo(list, false);
}
        });
    }
    
    /**
     * Reads local IDU/CPE/UFI info with spacing: once a local device or ODU is known, at most once
     * per 2000 ms; otherwise at most once per 300 ms. Reply handling matches handleRefreshData,
     * except that an IDU does not fetch its ODU here and only a serial matching the key is
     * published.
     */
    public void getIduDeviceInfo() {
        ZLog.d("AppBackend", "getIduDeviceI1111nfo = " + mManagedDevicesInfo.getValue().mLocalDevice);
        if ((mManagedDevicesInfo.getValue().mLocalOduDevice != null || mManagedDevicesInfo.getValue().mLocalDevice != null) && (System.currentTimeMillis() - mPreFreshIduTime) < 2000) {
            return;
        }
        if (System.currentTimeMillis() - mPreFreshIduTime < 300) {
            return;
        }
        mPreFreshIduTime = System.currentTimeMillis();
        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            
            @Override
public void onSuccess(ManagedLocalDevice iduDevice) {
    updateLoadingStatus(1);
    if (iduDevice == null) {
        pollRemoteManagedDevices();
        return;
    }
    // Empty names are skipped for three replies. Unlike handleRefreshData, no bit is marked again
    // here, because bit 1 was already set above.
    if (TextUtils.isEmpty(iduDevice.mDeviceName)) {
        mGetIduModeNameFailTime++;
        if (mGetIduModeNameFailTime < 4) {
            return;
        }
    } else {
        mGetIduModeNameFailTime = 0;
    }
    ManagedDevicesInfo newDevicesInfo = mManagedDevicesInfo.getValue();
    if (newDevicesInfo.mLocalDevice != null) {
        iduDevice.mRename = newDevicesInfo.mLocalDevice.mRename;
    }
    newDevicesInfo.mLocalDevice = iduDevice;
    if (iduDevice.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0 || iduDevice.mProductType.compareTo(ProductType.DRIVER_UFI) == 0 || iduDevice.mProductType.compareTo(ProductType.UFI) == 0 || (newDevicesInfo.mLocalDevice.mFeature != null && "UFI".equals(newDevicesInfo.mLocalDevice.mFeature.mDeviceType))) {
        newDevicesInfo.mLocalDevice.mIsIdu = false;
        newDevicesInfo.mLocalDevice.mIsCpe = false;
        newDevicesInfo.mLocalDevice.mIsUfi = true;
        if (newDevicesInfo.mLocalOduDevice != null) {
            removeLocalOduDevice();
        }
    } else {
        try {
            // Same IMEI rule as handleRefreshData. Here the ODU read for an IDU comes from the
            // handler's IDU/ODU alternation instead.
            if (!(TextUtils.isEmpty(iduDevice.mImei) || Long.valueOf(iduDevice.mImei).intValue() == 0)) {
                newDevicesInfo.mLocalDevice.mIsIdu = false;
                newDevicesInfo.mLocalDevice.mIsCpe = true;
                if (newDevicesInfo.mLocalOduDevice != null) {
                    removeLocalOduDevice();
                }
            } else {
                newDevicesInfo.mLocalDevice.mIsIdu = true;
                newDevicesInfo.mLocalDevice.mIsCpe = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mDeviceName)) {
        if (newDevicesInfo.mLocalDevice.mFeature != null && !TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mFeature.mDeviceModel)) {
            newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mFeature.mDeviceModel;
        } else if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mDeviceModel)) {
            newDevicesInfo.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
        } else {
            newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mDeviceModel;
        }
    }
    if (!TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mRename)) {
        newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mRename;
    }
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu))
        ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalDevice.mDeviceName);
    ZLog.d("AppBackend", "newDevicesInfo mUnitId:  " + mAppLocalStorage.getString("key_moid_restore", ""));
    ZLog.d("AppBackend", "mSerialNumber " + newDevicesInfo.mLocalDevice.mSerialNumber);
    // A device that does not match the stored key is not published; only the bound list is
    // refreshed.
    if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(newDevicesInfo.mLocalDevice.mSerialNumber) == false) {
        pollRemoteManagedDevices();
    } else {
        checkCurrentManagedDevice(newDevicesInfo);
        setManagedDevicesInfo(newDevicesInfo);
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(iduDevice.mDeviceName) && mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined == false) {
            updateLoadingStatus(127);
        } else {
            updateLoadingStatus(1);
        }
    }
    return;
}

            @Override
public void onFailure() {
    // Each failure also raises the name counter. Once it passes 4, the local device is removed and
    // the current device is chosen again.
    pollRemoteManagedDevices();
    updateLoadingStatus(1);
    mGetIduModeNameFailTime++;
    if (mGetIduModeNameFailTime > 4) {
        ManagedDevicesInfo devicesInfo = mManagedDevicesInfo.getValue();
        devicesInfo.mLocalDevice = null;
        checkCurrentManagedDevice(devicesInfo);
        setManagedDevicesInfo(devicesInfo);
    }
}
        });
    }
    
    /**
     * Called 2 s after Wi-Fi connects. When a reply matches the stored key, it adopts the device,
     * resets the local mask to 0 and starts handleRefreshData. Failures retry every 500 ms until
     * mGetLocalFailTime reaches 10, counted since the last matching success.
     */
    public void getLocalDeviceInfo() {
        ZLog.d("AppBackend", "getLocalDeviceInfo");
        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            
            @Override
public void onSuccess(ManagedLocalDevice data) {
    ZLog.d("AppBackend", "getLocalDeviceInfo onSuccess");
    if (data == null) {
        pollRemoteManagedDevices();
        return;
    }
    // The name counts as absent only when the name, the feature model and the device model are all
    // empty; data.mFeature must be non-null here.
    if (TextUtils.isEmpty(data.mDeviceName) && TextUtils.isEmpty(data.mFeature.mDeviceModel) && TextUtils.isEmpty(data.mDeviceModel)) {
        mGetIduModeNameFailTime++;
        if (mGetIduModeNameFailTime < 4) {
            return;
        }
    } else {
        mGetIduModeNameFailTime = 0;
    }
    ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
    if (info.mLocalDevice != null) {
        data.mRename = info.mLocalDevice.mRename;
    }
    info.mLocalDevice = data;
    if (data.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0 || data.mProductType.compareTo(ProductType.DRIVER_UFI) == 0 || data.mProductType.compareTo(ProductType.UFI) == 0 || (info.mLocalDevice.mFeature != null && "UFI".equals(info.mLocalDevice.mFeature.mDeviceType))) {
        info.mLocalDevice.mIsIdu = false;
        info.mLocalDevice.mIsCpe = false;
        info.mLocalDevice.mIsUfi = true;
        if (null != info.mLocalOduDevice) {
            removeLocalOduDevice();
        }
    } else {
        try {
            if (TextUtils.isEmpty(data.mImei) || Long.valueOf(data.mImei).intValue() == 0) {
                info.mLocalDevice.mIsIdu = true;
                info.mLocalDevice.mIsCpe = false;
            } else {
                info.mLocalDevice.mIsIdu = false;
                info.mLocalDevice.mIsCpe = true;
                if (info.mLocalOduDevice != null) {
                    removeLocalOduDevice();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    if (TextUtils.isEmpty(info.mLocalDevice.mDeviceName)) {
        if (info.mLocalDevice.mFeature != null && !TextUtils.isEmpty(info.mLocalDevice.mFeature.mDeviceModel)) {
            info.mLocalDevice.mDeviceName = info.mLocalDevice.mFeature.mDeviceModel;
        } else {
            // This name fallback skips the device model: feature model first, then the AP SSID.
            info.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
        }
    }
    if (!TextUtils.isEmpty(info.mLocalDevice.mRename)) {
        info.mLocalDevice.mDeviceName = info.mLocalDevice.mRename;
    }
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu)) {
        ConfigUtil.setCurrentDeviceName(info.mLocalDevice.mDeviceName);
    }
    Log.d("AppBackend", "key_moid_restore " + mAppLocalStorage.getString("key_moid_restore", ""));
    Log.d("AppBackend", "mSerialNumber " + info.mLocalDevice.mSerialNumber);
    if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(info.mLocalDevice.mSerialNumber)) {
        checkCurrentManagedDevice(info);
        setManagedDevicesInfo(info);
        mGetLocalFailTime = 0;
        // The mask is reset before handleRefreshData so the new cycle's bits build up from zero. A
        // 127 left from an earlier cycle would otherwise freeze the mask.
        mBackendDataLoadingStatus.setValue(0);
        handleRefreshData();
    } else {
        pollRemoteManagedDevices();
    }
}

            @Override
public void onFailure() {
    pollRemoteManagedDevices();
    ZLog.d("AppBackend", "getLocalDeviceInfo onFailure" + mGetLocalFailTime);
    mGetLocalFailTime++;
    if (mGetLocalFailTime < 10) {
        mHandler.postDelayed(new Runnable() {
            
            @Override
public void run() {
    getLocalDeviceInfo();
}
        }, 500);
    }
}
        });
    }
    
    /**
     * Reads the outdoor unit, but not when the local device is a CPE. The read runs when neither a
     * local device nor an ODU is known, or once 2 s have passed since the previous request.
     */
    public void getOduDeviceInfo() {
        ZLog.d("AppBackend", "getOduDeviceInfo: enter");
        if (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mIsCpe) {
            return;
        }
        if ((mManagedDevicesInfo.getValue().mLocalOduDevice == null && mManagedDevicesInfo.getValue().mLocalDevice == null) || System.currentTimeMillis() - mPreFreshOduTime >= 2000) {
            mPreFreshOduTime = System.currentTimeMillis();
            mDeviceManagerEntry.getOduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
                
                @Override
public void onSuccess(ManagedLocalDevice data) {
    ZLog.d("AppBackend", "getodu sucess: ");
    updateLoadingStatus(1);
    if (data == null) {
        return;
    }
    if (TextUtils.isEmpty(data.mDeviceName)) {
        mGetOduModeNameFailTime++;
        if (mGetOduModeNameFailTime < 4) {
            return;
        }
    } else {
        mGetOduModeNameFailTime = 0;
    }
    try {
        // An IMEI of zero means there is no ODU, and the reply is dropped. A non-numeric IMEI is
        // logged, and processing continues.
        if (Long.valueOf(data.mImei).intValue() == 0) {
            return;
        }
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }
    // An IMEI equal to the local device's means the reply describes that same device, so any ODU
    // entry is cleared.
    if (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mImei.equals(data.mImei)) {
        ManagedDevicesInfo info1 = mManagedDevicesInfo.getValue();
        info1.mLocalOduDevice = null;
        setManagedDevicesInfo(info1);
        return;
    }
    ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
    if (info.mLocalOduDevice != null) {
        data.mRename = info.mLocalOduDevice.mRename;
    }
    info.mLocalOduDevice = data;
    data.mIsOdu = true;
    if (TextUtils.isEmpty(info.mLocalOduDevice.mDeviceName)) {
        if (info.mLocalOduDevice.mFeature != null && !TextUtils.isEmpty(info.mLocalOduDevice.mFeature.mDeviceModel)) {
            info.mLocalOduDevice.mDeviceName = info.mLocalOduDevice.mFeature.mDeviceModel;
        } else {
            info.mLocalOduDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
        }
    }
    if (!TextUtils.isEmpty(info.mLocalOduDevice.mRename)) {
        info.mLocalOduDevice.mDeviceName = info.mLocalOduDevice.mRename;
    }
    // With no local device and no current device, the ODU becomes current directly.
    if (info.mLocalDevice == null && mManagedDevicesInfo.getValue().mCurrentManagedDevice == null) {
        mManagedDevicesInfo.getValue().mCurrentManagedDevice = info.mLocalOduDevice;
    }
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu) {
        ConfigUtil.setCurrentDeviceName(info.mLocalOduDevice.mDeviceName);
    }
    checkCurrentManagedDevice(info);
    setManagedDevicesInfo(info);
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(data.mDeviceName) && !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined) {
        updateLoadingStatus(127);
    } else {
        updateLoadingStatus(1);
    }
}

                @Override
public void onFailure() {
    // Each failure switches the ODU addressing mode for the next try and retries in 3 s. Once
    // failures pass two, the ODU is dropped and the current device is chosen again.
    mDeviceManagerEntry.setOduDeviceIpInsteadOfUrl(mOduDeviceUseIp);
    mHandler.removeMessages(EventHandler.MSG_REFRESH_ODU_ONLY);
    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_ODU_ONLY, 3000);
    mOduDeviceUseIp = !mOduDeviceUseIp;
    mGetOduModeNameFailTime++;
    if (mGetOduModeNameFailTime > 2) {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalOduDevice = null;
        checkCurrentManagedDevice(info);
        setManagedDevicesInfo(info);
    }
    checkDeviceConnectType();
    // A remote current device only marks bit 1. With no local device at all, loading completes
    // (127) so the UI does not wait for local data.
    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice != null && mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice) {
        updateLoadingStatus(1);
    } else if (null == mManagedDevicesInfo.getValue().mLocalDevice) {
        updateLoadingStatus(127);
    }
}
            });
        }
    }
    
    /**
     * Refetches the offline list, dropping entries with neither MAC nor host name. It then removes
     * online entries whose MAC is now offline and publishes the rest through setClientDevicesInfo.
     */
    public void getOfflineDevice() {
        mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            
            @Override
public void onSuccess(List<ClientDeviceInfo> data) {
    if (data == null || data.isEmpty()) {
        mClientOfflineDeviceList.setValue(new ArrayList<ClientDeviceInfo>());
    } else {
        List<ClientDeviceInfo> lsit = new ArrayList<>();
        for (ClientDeviceInfo info : data) {
            if ((!TextUtils.isEmpty(info.mMAC) || !TextUtils.isEmpty(info.mHostName))) {
                lsit.add(info);
            }
        }
        mClientOfflineDeviceList.setValue(lsit);
    }
    if (mClientOnlineDeviceList.getValue() != null) {
        ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + mClientOnlineDeviceList.getValue().size());
        List<ClientDeviceInfo> result = new ArrayList<>();
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            // Each overlapping MAC calls getDeviceOnline, and its busy flag allows only one
            // request at a time.
            if (isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                ZLog.d("AppBackend", "getOfflineDevice getDeviceOnline mac = " + mClientOnlineDeviceList.getValue().get(i).mMAC);
                getDeviceOnline();
            } else {
                result.add(mClientOnlineDeviceList.getValue().get(i));
            }
        }
        setClientDevicesInfo(result, false);
    }
    ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + data);
}

            @Override
public void onFailure() {
    List<ClientDeviceInfo> valueList = mClientOfflineDeviceList.getValue();
    valueList.clear();
    mClientOfflineDeviceList.setValue(valueList);
    // The toast needs a visible, non-exiting app and a remote device not marked offline; the list
    // is cleared in every case.
    if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue()) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
    }
}
        });
    }
    
    /**
     * Full remote router read. It updates the client count, refetching clients when the count
     * changes, rebuilds derived state through newRouterInfo, and stores the reply in both
     * mRemoteRouterInfo and mRemoteUpDownRate. On failure it calls the caller's callback first,
     * may toast, and sets mRemoteRouterInfo to null.
     */
    public void getRemoteRouterInfoDetailTr069(DeviceManagerEntry.Callback<Boolean> callback) {
        mDeviceManagerEntry.getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            
            @Override
public void onSuccess(RemoteRouterInfo data) {
    ZLog.d("AppBackend", "getRouterInfoDetailTr069 onSuccess," + "data.getDeviceNum() " + data.getDeviceNum() + ",mNumOfDevice = " + mNumOfDevice.getValue() + ", mClientOnlineDeviceList size() = " + mClientOnlineDeviceList.getValue().size());
    if (!TextUtils.isEmpty(data.getDeviceNum()) && !TextUtils.isEmpty(mNumOfDevice.getValue()) && (!data.getDeviceNum().equals(mNumOfDevice.getValue()) || Integer.valueOf(data.getDeviceNum()) != mClientOnlineDeviceList.getValue().size())) {
        getDeviceOnline();
    }
    mNumOfDevice.setValue(data.getDeviceNum());
    newRouterInfo(data);
    mRemoteRouterInfo.setValue(data);
    mRemoteUpDownRate.setValue(data);
    if (callback != null) {
        callback.onSuccess(Boolean.TRUE);
    }
    mGetRouterInfoFailTime = 0;
    mRemoteDeviceStatus.setValue("");
}

            @Override
public void onFailure() {
    if (callback != null) {
        callback.onFailure();
    }
    ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue() + ",mBackendDataLoadingStatus.getValue() " + mBackendDataLoadingStatus.getValue() + ", callback= " + callback);
    if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue()) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteBackendDataLoadingStatus.getValue() == 127) {
        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
    } else {
        mGetRouterInfoFailTime++;
    }
    // With the info cleared, the next merge-mode read stores its reply whole, because
    // refreshRemoteRouterinfo returns the new data when nothing is held.
    mRemoteRouterInfo.setValue(null);
}
        });
    }
    
    /**
     * allGet true stores the reply whole in both LiveData. allGet false merges it into the held
     * info through refreshRemoteRouterinfo, identity fields included, and leaves mRemoteUpDownRate
     * unchanged.
     */
    public void getRemoteRouterInfoDetailTr069Basic(final DeviceManagerEntry.Callback<Boolean> callback, boolean allGet) {
        mDeviceManagerEntry.getRouterInfoDetailTr069Basic(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            
            @Override
public void onSuccess(RemoteRouterInfo data) {
    ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Basic onSuccess" + callback);
    // newRouterInfo runs before the reply is stored, so it compares against the pending passwords
    // and the filter object held at that moment.
    newRouterInfo(data);
    if (!allGet) {
        mRemoteRouterInfo.setValue(refreshRemoteRouterinfo(data, true));
    } else {
        mRemoteRouterInfo.setValue(data);
        mRemoteUpDownRate.setValue(data);
    }
    if (callback != null) {
        callback.onSuccess(Boolean.TRUE);
    }
    mGetRouterInfoFailTime = 0;
    mRemoteDeviceStatus.setValue("");
}

            @Override
public void onFailure() {
    if (callback != null) {
        callback.onFailure();
    }
    ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue() + ",mBackendDataLoadingStatus.getValue() " + mBackendDataLoadingStatus.getValue() + ", callback= " + callback);
    if (mGetRouterInfoFailTime % 1 == 0 && isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue()) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteBackendDataLoadingStatus.getValue() == 127) {
        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
    } else {
        mGetRouterInfoFailTime++;
    }
    mRemoteRouterInfo.setValue(null);
}
        }, allGet);
    }
    
    /**
     * Merges the reply without identity fields (hasItem false). Unlike the basic read, it does not
     * clear mRemoteDeviceStatus on success or set the info to null on failure.
     */
    public void getRemoteRouterInfoDetailTr069Ext(DeviceManagerEntry.Callback<Boolean> callback) {
        mDeviceManagerEntry.getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            
            @Override
public void onSuccess(RemoteRouterInfo result) {
    ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onSuccess" + callback);
    newRouterInfo(result);
    mRemoteRouterInfo.setValue(refreshRemoteRouterinfo(result, false));
    if (null != callback) {
        callback.onSuccess(true);
    }
    mGetRouterInfoFailTime = 0;
}

            @Override
public void onFailure() {
    ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onFailure" + callback);
    if (callback != null) {
        callback.onFailure();
    }
    ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue());
    if ((mGetRouterInfoFailTime % 1 == 0) && (isRunningForeground(mAppContext) && !LinkProApplication.isExit) && !"offline".equals((mRemoteDeviceStatus.getValue())) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteBackendDataLoadingStatus.getValue() == 127) {
        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
        return;
    }
    mGetRouterInfoFailTime++;
}
        });
    }
    
    /**
     * Reads Wi-Fi settings only. refreshRemoteWifiinfo rebuilds mAPList and merges into the held
     * info, and mRemoteRouterInfo is republished only when there was info to merge into.
     * isLoadSSID goes both to the request and in as hasItem, which keeps each AP's on/off switch
     * from the held info.
     */
    public void getRemoteWifiRelatedInfo(DeviceManagerEntry.Callback<Boolean> callback, boolean isLoadSSID) {
        mDeviceManagerEntry.getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            
            @Override
public void onSuccess(RemoteRouterInfo result) {
    ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onSuccess" + callback);
    RemoteRouterInfo remoteRouterInfo = new RemoteRouterInfo();
    remoteRouterInfo = refreshRemoteWifiinfo(result, isLoadSSID);
    if (remoteRouterInfo != null) {
        mRemoteRouterInfo.setValue(remoteRouterInfo);
    }
    if (null != callback) {
        callback.onSuccess(true);
    }
}

            @Override
public void onFailure() {
    ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onFailure" + callback);
    if (callback != null) {
        callback.onFailure();
    }
}
        }, isLoadSSID);
    }
    
    public List<LocaleManager.LocaleInfo> getSupportedLocales() {
        return mLocaleManager.getSupportedLocales();
    }
    
    public String getWifiApMac() {
        return mAppWifiManager.getWifiApMac();
    }
    
    public boolean isBindDevice() {
        return this.isBindDevice;
    }
    
    /**
     * True when the current device is local and appears in the remote list. A match is either an
     * entry whose IMEI equals its own unit ID and whose unit ID equals the local serial, or any
     * entry carrying the local IMEI. Example: remote IMEI "S1" with unit "S1" and local serial
     * "S1" gives true. A null device record leaves the list empty, giving false.
     */
    public boolean isDeviceBoundByCurrentAccount() {
        String localDeviceImei = "";
        String localDeviceUnitId = "";
        List<ManagedRemoteDevice> deviceList = new ArrayList<>();
        ManagedLocalDevice managedLocalDevice = null;
        boolean isBound = false;
        if (mManagedDevicesInfo.getValue() != null) {
            deviceList = mManagedDevicesInfo.getValue().mRemoteDeviceList;
            if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
                managedLocalDevice = (ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            }
            if (managedLocalDevice != null) {
                localDeviceImei = managedLocalDevice.mImei;
                localDeviceUnitId = managedLocalDevice.mSerialNumber;
            } else {
                ZLog.d("AppBackend", "managedLocalDevice is null");
                return false;
            }
        }
        for (ManagedRemoteDevice managedRemoteDevice : deviceList) {
            String cloudDevieImei = managedRemoteDevice.mImei;
            String cloudDeviceUnitId = managedRemoteDevice.mUnitId;
            if (!TextUtils.isEmpty(cloudDevieImei) && !TextUtils.isEmpty(cloudDeviceUnitId)) {
                if (cloudDevieImei.equalsIgnoreCase(cloudDeviceUnitId)) {
                    if (!TextUtils.isEmpty(cloudDeviceUnitId) && !TextUtils.isEmpty(localDeviceUnitId)) {
                        if (cloudDeviceUnitId.equals(localDeviceUnitId)) {
                            isBound = true;
                            return true;
                        }
                    }
                }
            }
            if (managedRemoteDevice.mImei.equals(localDeviceImei)) {
                isBound = true;
                return isBound;
            }
        }
        return isBound;
    }
    
    /**
     * The five classifiers share one scheme. They find the MAC's chip and AP index in the
     * connection list, ignoring case, confirm that mAPList holds an AP with that pair, then test
     * the pair: chip 0/1 selects the band and index 0/1 host or guest, so this one matches (0, 1).
     * A MAC absent from the list keeps the default (0, 0), which counts as host 2.4 GHz if that AP
     * exists.
     */
    public boolean isGuest24gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex && apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 0 && deviceConnectedApIndex == 1;
            }
        }
        return false;
    }
    
    /**
     * Matches chip 1 with AP index 1: the 5 GHz guest network.
     */
    public boolean isGuest5gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex && apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 1 && deviceConnectedApIndex == 1;
            }
        }
        return false;
    }
    
    /**
     * Uses the AP's own mIsHost flag instead of fixed indices, so any non-zero AP index on either
     * band counts as guest.
     */
    public boolean isGuestDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex && apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return !apInfo.mIsHost;
            }
        }
        return false;
    }
    
    /**
     * Matches chip 0 with AP index 0: the 2.4 GHz host network.
     */
    public boolean isHost24gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex && apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 0 && deviceConnectedApIndex == 0;
            }
        }
        return false;
    }
    
    /**
     * Matches chip 1 with AP index 0: the 5 GHz host network.
     */
    public boolean isHost5gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex && apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 1 && deviceConnectedApIndex == 0;
            }
        }
        return false;
    }
    
    /**
     * False with no current device; otherwise the record's own IDU flag, read the same way for
     * local and remote records.
     */
    public boolean isIduDevice() {
        if (null == mManagedDevicesInfo.getValue().mCurrentManagedDevice) {
            return false;
        }
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) managedDevice).mIsIdu;
        } else if (managedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) managedDevice).mIsIdu;
        } else {
            return false;
        }
    }
    
    /**
     * Exact, case-sensitive MAC match against the offline list; an empty MAC is never found. The
     * guest/host classifiers, by contrast, ignore case.
     */
    public boolean isInOfflinList(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
            ZLog.d("AppBackend", "OFFLINE MAC= " + deviceMac + "mClientOfflineDeviceList.mac = " + mClientOfflineDeviceList.getValue().get(i).mMAC);
            if (deviceMac.equals(mClientOfflineDeviceList.getValue().get(i).mMAC))
                return true;
        }
        return false;
    }
    
    /**
     * Same exact match against the online list, which must hold a value.
     */
    public boolean isInOnlineList(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            if (deviceMac.equals(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                ZLog.d("AppBackend", "ONLINE MAC= " + deviceMac);
                return true;
            }
        }
        return false;
    }
    
    public boolean isOduDevice() {
        if (null == mManagedDevicesInfo.getValue().mCurrentManagedDevice) {
            return false;
        }
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) managedDevice).mIsOdu;
        } else if (managedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) managedDevice).mIsOdu;
        } else {
            return false;
        }
    }
    
    /**
     * True for any device Utils reports as remote and for a local ODU. With no current device, it
     * falls back to the remembered flag in default shared preferences. Otherwise it follows the
     * device's feature record, and is false when there is none.
     */
    public boolean isSupportRemote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            return true;
        }
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice == null) {
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            return mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
        }
        if (managedDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) managedDevice).mIsOdu) {
            return true;
        }
        ManagedDeviceFeature feature = managedDevice.mFeature;
        if (feature == null) {
            return false;
        } else {
            return feature.mSupportRemote;
        }
    }
    
    /**
     * A remote device counts as CAP whenever its mesh status is non-empty. For a local device the
     * router must report mesh deployed as "1" and a start mode other than NOT_SUPPORT.
     */
    public boolean isWifiStartModeCAP() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteRouterInfo != null && mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getMeshStatus())) {
            return true;
        }
        if ("1".equals(mRouterRunningStateInfo.getValue().mMeshDeployed)) {
            return WifiStartMode.NOT_SUPPORT != mRouterRunningStateInfo.getValue().mWifiStartMode;
        }
        return false;
    }
    
    /**
     * Turns a remote router report into the local models. It rebuilds mAPList from up to four
     * SSIDs, then the reboot schedule, the night-light and sleep settings and the coverage mode.
     * It finally copies the filter mode into the MAC filter. An exception inside the try skips the
     * remaining steps there, but the filter update after it still runs.
     */
    public void newRouterInfo(RemoteRouterInfo remoteRouterInfo) {
        try {
            DataPlanInfo dataPlanInfo = new DataPlanInfo();
            RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
            RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
            routerRunningStateInfo.mNetworkProvider = remoteRouterInfo.getNetworkInUse();
            // An empty network type is shown as LIMITED_SERVICE.
            String networkType = TextUtils.isEmpty(remoteRouterInfo.getNetworkType()) ? "LIMITED_SERVICE" : remoteRouterInfo.getNetworkType();
            routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, networkType);
            routerRunningStateInfo.mBatteryPercent = 0;
            // Empty numeric fields become 0; a non-numeric value throws and ends the try block.
            routerRunningStateInfo.mSignal = Integer.valueOf(TextUtils.isEmpty(remoteRouterInfo.getLedSignalLevel()) ? "0" : remoteRouterInfo.getLedSignalLevel());
            routerRunningStateInfo.mDownloadRate = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getBytesReceived()) ? "0" : remoteRouterInfo.getBytesReceived());
            routerRunningStateInfo.mUploadRate = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getBytesSent()) ? "0" : remoteRouterInfo.getBytesSent());
            routerRunningStateInfo.mMonthlyUsedData = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getUsedVolumeMonthly()) ? "0" : remoteRouterInfo.getUsedVolumeMonthly());
            routerRunningStateInfo.mMonthlyUsedTime = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getUsedTimeMonthly()) ? "0" : remoteRouterInfo.getUsedTimeMonthly());
            routerRunningStateInfo.mPPPConnected = true;
            routerRunningStateInfo.mBatteryCharging = false;
            routerRunningStateInfo.mBatteryExist = false;
            routerRunningStateInfo.mWanIpAddr = remoteRouterInfo.getWanIpAddr();
            routerRunningStateInfo.mIpv6WanIpAddr = remoteRouterInfo.getWanIpV6Addr();
            routerRunningStateInfo.mOpmsWanAutoMode = HttpApiData.AUTO_MODE.AUTO_PPPOE;
            routerRunningStateInfo.mDhcpWanStatus = "1";
            routerRunningStateInfo.mStaticWanStatus = "";
            routerRunningStateInfo.mPppoeStatus = "";
            routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
            routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
            List<BackendAccessPointInfo> apList = new ArrayList<>();
            List<SsidInfo> ssidInfoList = new ArrayList<>();
            // One SsidInfo is reused for all four SSIDs, and each is converted right away. A value
            // set for one SSID but not set again for the next, such as the max client count when
            // its field is empty, carries over to it.
            SsidInfo ssidinfo = new SsidInfo();
            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid1())) {
                AccessPointInfo apinfo = new AccessPointInfo(0, 0);
                ssidinfo.setSsid(remoteRouterInfo.getSsid1());
                // An empty security mode is passed on as "None", and the broadcast flag is
                // inverted to get the hidden flag.
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity1()) ? "None" : remoteRouterInfo.getWifiSecurity1()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast1());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect1())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect1()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw1());
                if (!TextUtils.isEmpty(mWiFiPsw1.getValue()) && mWiFiPsw1.getValue().equals(remoteRouterInfo.getWiFiPsw1())) {
                    ZLog.d("AppBackend", "mWiFiPsw1: reset null");
                    mWiFiPsw1.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw1.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw1.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi1IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable1());
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid1" + apinfo + ", mWiFiPsw1 set = " + !TextUtils.isEmpty(mWiFiPsw1.getValue()));
            }
            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid2())) {
                AccessPointInfo apinfo = new AccessPointInfo(0, 1);
                ssidinfo.setSsid(remoteRouterInfo.getSsid2());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity2()) ? "None" : remoteRouterInfo.getWifiSecurity2()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast2());
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw2());
                if (!TextUtils.isEmpty(mWiFiPsw2.getValue()) && mWiFiPsw2.getValue().equals(remoteRouterInfo.getWiFiPsw2())) {
                    ZLog.d("AppBackend", "mWiFiPsw2: reset null");
                    mWiFiPsw2.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw2.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw2.getValue());
                }
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect2())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect2()));
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi2IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable2());
                try {
                    ZLog.d("AppBackend", "getRemoteWifiInfo: info.getGuestLiveTime()= " + remoteRouterInfo.getGuestLiveTime());
                    // A guest live time that is absent or not numeric is caught for this SSID
                    // alone and leaves its time unset.
                    apinfo.setGuestSSIDActiveTime(Integer.valueOf(remoteRouterInfo.getGuestLiveTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid2" + apinfo + ", mWiFiPsw2 set = " + !TextUtils.isEmpty(mWiFiPsw2.getValue()));
            }
            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid3())) {
                AccessPointInfo apinfo = new AccessPointInfo(1, 0);
                ssidinfo.setSsid(remoteRouterInfo.getSsid3());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity3()) ? "None" : remoteRouterInfo.getWifiSecurity3()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast3());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect3())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect3()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw3());
                if (!TextUtils.isEmpty(mWiFiPsw3.getValue()) && mWiFiPsw3.getValue().equals(remoteRouterInfo.getWiFiPsw3())) {
                    ZLog.d("AppBackend", "mWiFiPsw3: reset null");
                    mWiFiPsw3.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw3.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw3.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi3IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable3());
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid3" + apinfo + ", mWiFiPsw3 set = " + !TextUtils.isEmpty(mWiFiPsw3.getValue()));
            }
            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid4())) {
                AccessPointInfo apinfo = new AccessPointInfo(1, 1);
                ssidinfo.setSsid(remoteRouterInfo.getSsid4());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity4()) ? "None" : remoteRouterInfo.getWifiSecurity4()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast4());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect4())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect4()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw4());
                if (!TextUtils.isEmpty(mWiFiPsw4.getValue()) && mWiFiPsw4.getValue().equals(remoteRouterInfo.getWiFiPsw4())) {
                    ZLog.d("AppBackend", "mWiFiPsw4: reset null");
                    mWiFiPsw4.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw4.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw4.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi4IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable4());
                try {
                    apinfo.setGuestSSIDActiveTime(Integer.valueOf(remoteRouterInfo.getGuestLiveTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid4" + apinfo + ", mWiFiPsw4 set = " + !TextUtils.isEmpty(mWiFiPsw4.getValue()));
            }
            List<BackendAccessPointInfo> apList1 = mAPList.getValue();
            for (int i = 0; i < apList.size(); i++) {
                ZLog.d("AppBackend", "newRouterInfo apList1: SSID " + apList.get(i).mSSID + "i =" + i);
            }
            mAPList.setValue(apList);
            ZLog.d("AppBackend", "newRouterInfo mAPList.getValue() " + mAPList.getValue().size());
            RestartAndRestartTimeInfo restartAndRestartTimeInfo = new RestartAndRestartTimeInfo();
            restartAndRestartTimeInfo.setRebootEnable(remoteRouterInfo.getRebootEnable());
            restartAndRestartTimeInfo.setRebootMode(remoteRouterInfo.getRebootRule());
            // Rule "1" fills the weekly fields (days of week, hour 1 and minute 1); any other rule
            // fills the daily fields (hour 2 and minute 2).
            if ("1".equals(remoteRouterInfo.getRebootRule())) {
                restartAndRestartTimeInfo.setRebootDow(remoteRouterInfo.getRebootWeeks());
                restartAndRestartTimeInfo.setRebootHour1(remoteRouterInfo.getRebootHour());
                restartAndRestartTimeInfo.setRebootMin1(remoteRouterInfo.getRebootMin());
            } else {
                restartAndRestartTimeInfo.setRebootDod(remoteRouterInfo.getRebootDays());
                restartAndRestartTimeInfo.setRebootHour2(remoteRouterInfo.getRebootHour());
                restartAndRestartTimeInfo.setRebootMin2(remoteRouterInfo.getRebootMin());
            }
            mRestartAndRestartTimeInfo.setValue(restartAndRestartTimeInfo);
            ZLog.d("AppBackend", "mRestartAndRestartTimeInfo  =" + mRestartAndRestartTimeInfo.getValue().getRebootEnable() + "," + mRestartAndRestartTimeInfo.getValue().getRebootDod() + "," + mRestartAndRestartTimeInfo.getValue().getRebootDow() + "," + mRestartAndRestartTimeInfo.getValue().getRebootMode() + "," + mRestartAndRestartTimeInfo.getValue().getRebootHour1() + "," + mRestartAndRestartTimeInfo.getValue().getRebootHour2());
            IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
            indicateLightInfo.setmFunctionIsOpened(remoteRouterInfo.getLedNightModeEnable());
            indicateLightInfo.setNightMode(remoteRouterInfo.getLedNightModeIsNightMode());
            indicateLightInfo.setmStartTime(remoteRouterInfo.getLedNightModeStartTime());
            indicateLightInfo.setmEndTime(remoteRouterInfo.getLedNightModeEndTime());
            mIndicateLightInfo.setValue(indicateLightInfo);
            ZLog.d("AppBackend", "mIndicateLightInfo INFO =" + mIndicateLightInfo.getValue().getmStartTime() + "," + mIndicateLightInfo.getValue().getmEndTime() + "," + mIndicateLightInfo.getValue().getmFunctionIsOpened());
            WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
            // The single switch value sets both open and close enable. The wake time becomes the
            // open time and the sleep start the close time.
            wakeupAndSleepTimeInfo.setOpenEnable(remoteRouterInfo.getSleepWakeswitch());
            wakeupAndSleepTimeInfo.setCloseEnable(remoteRouterInfo.getSleepWakeswitch());
            wakeupAndSleepTimeInfo.setOpenTime(remoteRouterInfo.getSleepWaketime());
            wakeupAndSleepTimeInfo.setCloseTime(remoteRouterInfo.getSleepStartTime());
            mWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
            ZLog.d("AppBackend", "mWakeupAndSleepTimeInfo INFO =" + mWakeupAndSleepTimeInfo.getValue().getCloseEnable() + "," + mWakeupAndSleepTimeInfo.getValue().getCloseTime() + "," + mWakeupAndSleepTimeInfo.getValue().getOpenTime() + ", getWiFiCoverageValue = " + remoteRouterInfo.getWiFiCoverageValue());
            // Coverage "80" maps to STANDARD and "100" to PENETRATE; "40", "60" and any other
            // value stay NEAR. A null value throws in the string switch and is caught, leaving
            // mCoverageCode unchanged.
            WifiCoverageMode mode = WifiCoverageMode.MODE_NEAR;
            switch(remoteRouterInfo.getWiFiCoverageValue()) {
                case "40":
                    break;
                case "60":
                    break;
                case "80":
                    mode = WifiCoverageMode.MODE_STANDARD;
                    break;
                case "100":
                    mode = WifiCoverageMode.MODE_PENETRATE;
                    break;
                }
            mCoverageCode.setValue(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The filter mode is written into the held filter object in place, or into a new one when
        // none is held. It is then stored through the device checks in setMacFilterInfo.
        ClientMACFilterInfo clientMACFilterInfo;
        if (mClientMACFilterInfo.getValue() != null) {
            clientMACFilterInfo = mClientMACFilterInfo.getValue();
        } else {
            clientMACFilterInfo = new ClientMACFilterInfo();
        }
        clientMACFilterInfo.filterMode = remoteRouterInfo.getFilterMode();
        setMacFilterInfo(clientMACFilterInfo);
    }
    
    public void observeDataRefreshTick(LifecycleOwner owner, Observer<? super Integer> observer) {
        mDataRefreshTick.observe(owner, observer);
    }
    
    /**
     * Refreshes the list of devices bound to the account. It is skipped within 500 ms of the last
     * call, and when the local device matches the stored key, because that device is then managed
     * directly. Each reply rebuilds the list, the current device is chosen again and published,
     * and a remote current device starts its remote load.
     */
    public void pollRemoteManagedDevices() {
        if (mPreRmoteListRefreshTime != 0 && System.currentTimeMillis() - mPreRmoteListRefreshTime < 500) {
            return;
        }
        mPreRmoteListRefreshTime = System.currentTimeMillis();
        ZLog.d("AppBackend", "pollRemoteManagedDevices:" + mManagedDevicesInfo.getValue().mLocalDevice);
        if (mManagedDevicesInfo.getValue().mLocalDevice != null && mAppLocalStorage.getString("key_moid_restore", "aa").equals(mManagedDevicesInfo.getValue().mLocalDevice.mSerialNumber)) {
            return;
        }
        mDeviceManagerEntry.getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<RemoteBondDevice>>() {
            
            @Override
public void onSuccess(List<RemoteBondDevice> remoteBondDevices) {
    ZLog.d("AppBackend", "pollRemoteManagedDevices onSuccess: " + remoteBondDevices);
    ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
    // An empty or null reply replaces the remote list with a new empty one, then chooses and
    // publishes again.
    if (remoteBondDevices == null || remoteBondDevices.isEmpty()) {
        managedDevicesInfo.mRemoteDeviceList = new ArrayList<>();
        checkCurrentManagedDevice(managedDevicesInfo);
        setManagedDevicesInfo(managedDevicesInfo);
        return;
    }
    // The list is cleared in place and rebuilt with new objects. A current remote device is then
    // matched by indexOf in checkCurrentManagedDevice.
    managedDevicesInfo.mRemoteDeviceList.clear();
    for (RemoteBondDevice remoteBondDevice : remoteBondDevices) {
        ManagedRemoteDevice device = new ManagedRemoteDevice();
        device.mDeviceName = remoteBondDevice.getDevicename();
        device.mUnitId = remoteBondDevice.getSn();
        device.mImei = remoteBondDevice.getImei();
        device.mDeviceModel = remoteBondDevice.getDevicemodel();
        device.mMacaddress = remoteBondDevice.getMacaddress();
        // The device type is colon-separated: kind, feature letters, max connections. Example:
        // "IDU:LPS:32" sets mIsIdu, light, position and sleep support, and a maximum of 32. Only
        // ODU uses exact equality; the other kinds use contains on the literal, so a shorter token
        // that is part of it also matches.
        String[] feature = remoteBondDevice.getDevicetype().split(":");
        String temp0 = feature[0];
        if (temp0 != null) {
            device.mIsOdu = "ODU".equals(temp0);
            device.mIsIdu = "IDU".contains(feature[0]);
            device.mIsCpe = "CPE".contains(feature[0]);
            device.mIsUfi = "UFI".contains(feature[0]);
        }
        if (feature.length > 1) {
            ZLog.d("AppBackend", "support function: " + feature[1]);
            device.mFeature.mSupportLight = feature[1].contains("L");
            device.mFeature.mSupportPosition = feature[1].contains("P");
            device.mFeature.mSupportSleep = feature[1].contains("S");
            device.mFeature.mSupportParentControl = feature[1].contains("C");
            device.mFeature.mSupportWpa3 = feature[1].contains("W4");
            device.mFeature.mSupportWpa3AndExtend = feature[1].contains("W5");
            device.mFeature.mNotSupportData = feature[1].contains("U");
        }
        if (feature.length > 2) {
            device.mMaxWifiConnection = Integer.parseInt(feature[2]);
        }
        // Entries without a serial number are left out.
        if (!TextUtils.isEmpty(device.mUnitId)) {
            managedDevicesInfo.mRemoteDeviceList.add(device);
        }
    }
    checkCurrentManagedDevice(managedDevicesInfo);
    setManagedDevicesInfo(managedDevicesInfo);
    if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
        loadRemoteDeviceData();
    }
    mGetRemoteInfoFailTime = 0;
}

            @Override
public void onFailure() {
    // Each failure retries after 1 s. After more than two failures in a row, the remote list is
    // cleared and published.
    mHandler.removeMessages(EventHandler.MSG_REFRESH_REMOTE_LIST);
    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_REMOTE_LIST, 1000);
    mGetRemoteInfoFailTime++;
    if (mGetRemoteInfoFailTime > 2) {
        ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
        managedDevicesInfo.mRemoteDeviceList.clear();
        setManagedDevicesInfo(managedDevicesInfo);
    }
}
        });
    }
    
    /**
     * Public entry point: queues MSG_REFRESH_AFTER_USER_ACTION so the work runs on the handler.
     */
    public void refreshData() {
        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_AFTER_USER_ACTION);
    }
    
    /**
     * Acts only for a local device with known info. On the IDU/ODU path it reads the device info
     * again (ODU or IDU, following the current device), then router state and the full local set.
     * Otherwise it runs handleRefreshData.
     */
    public void refreshDataAfterLogin() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            if (mManagedDevicesInfo.getValue().mLocalOduDevice != null || (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mIsIdu)) {
                if ((mManagedDevicesInfo.getValue().mLocalOduDevice != null || mManagedDevicesInfo.getValue().mLocalDevice != null)) {
                    ManagedDevice currentDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                    if (currentDevice != null && currentDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) currentDevice).mIsOdu) {
                        getOduDeviceInfo();
                    } else {
                        getIduDeviceInfo();
                    }
                    refreshRouterAndData();
                    handlRefreshIduOduInfo();
                }
            } else {
                handleRefreshData();
            }
        }
    }
    
    /**
     * Bound-list refresh that reports to a callback, with no 500 ms spacing and no local-key
     * check. It also sets mSupportRemote on entries whose type carries a feature field. The
     * callback gets onSuccess only for a non-empty list; an empty list republishes an empty remote
     * list without calling back.
     */
    public void pollRemoteManagedDevicesOnZTELogined(final DeviceManagerEntry.Callback<Boolean> callback) {
        ZLog.d("TAG", "pollRemoteManagedDevicesOnZTELogined0");
        ZLog.d("TAG", "pollRemoteManagedDevicesOnZTELogined1");
        mDeviceManagerEntry.getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<RemoteBondDevice>>() {
            
            @Override
public void onSuccess(List<RemoteBondDevice> remoteBondDevices) {
    ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
    if (remoteBondDevices != null && !remoteBondDevices.isEmpty()) {
        managedDevicesInfo.mRemoteDeviceList.clear();
        for (RemoteBondDevice remoteBondDevice : remoteBondDevices) {
            ManagedRemoteDevice remoteDevice = new ManagedRemoteDevice();
            remoteDevice.mDeviceName = remoteBondDevice.getDevicename();
            remoteDevice.mUnitId = remoteBondDevice.getSn();
            remoteDevice.mImei = remoteBondDevice.getImei();
            remoteDevice.mDeviceModel = remoteBondDevice.getDevicemodel();
            remoteDevice.mMacaddress = remoteBondDevice.getMacaddress();
            String deviceType = remoteBondDevice.getDevicetype();
            String[] deviceTypeArr = deviceType.split(":");
            if (deviceTypeArr[0] != null) {
                remoteDevice.mIsOdu = "ODU".equals(deviceTypeArr[0]);
                remoteDevice.mIsIdu = "IDU".contains(deviceTypeArr[0]);
                remoteDevice.mIsCpe = "CPE".contains(deviceTypeArr[0]);
                remoteDevice.mIsUfi = "UFI".contains(deviceTypeArr[0]);
            }
            if (deviceTypeArr.length > 1) {
                ZLog.d("AppBackend", "support function: " + deviceTypeArr[1]);
                remoteDevice.mFeature.mSupportLight = deviceTypeArr[1].contains("L");
                remoteDevice.mFeature.mSupportPosition = deviceTypeArr[1].contains("P");
                remoteDevice.mFeature.mSupportSleep = deviceTypeArr[1].contains("S");
                remoteDevice.mFeature.mSupportParentControl = deviceTypeArr[1].contains("C");
                remoteDevice.mFeature.mSupportWpa3 = deviceTypeArr[1].contains("W4");
                remoteDevice.mFeature.mSupportWpa3AndExtend = deviceTypeArr[1].contains("W5");
                remoteDevice.mFeature.mNotSupportData = deviceTypeArr[1].contains("U");
                remoteDevice.mFeature.mSupportRemote = true;
            }
            if (deviceTypeArr.length > 2) {
                remoteDevice.mMaxWifiConnection = Integer.parseInt(deviceTypeArr[2]);
            }
            if (!TextUtils.isEmpty(remoteDevice.mUnitId)) {
                managedDevicesInfo.mRemoteDeviceList.add(remoteDevice);
            }
        }
        checkCurrentManagedDevice(managedDevicesInfo);
        setManagedDevicesInfo(managedDevicesInfo);
        if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
            loadRemoteDeviceData();
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    } else {
        managedDevicesInfo.mRemoteDeviceList = new ArrayList<ManagedRemoteDevice>();
        checkCurrentManagedDevice(managedDevicesInfo);
        setManagedDevicesInfo(managedDevicesInfo);
    }
}

            @Override
public void onFailure() {
    if (callback != null) {
        callback.onFailure();
    }
}
        });
    }
    
    /**
     * Merges a partial report into the RemoteRouterInfo already held, changing it in place and
     * returning it; with nothing held, the report itself is returned. Boolean getters are written
     * back through string setters as "1" or "0". With hasItem, the identity and address fields are
     * copied too.
     */
    public RemoteRouterInfo refreshRemoteRouterinfo(RemoteRouterInfo data, boolean hasItem) {
        if (mRemoteRouterInfo.getValue() != null) {
            RemoteRouterInfo info = mRemoteRouterInfo.getValue();
            info.setBandStreerEnable(data.getBandStreerEnable() ? "1" : "0");
            info.setWifienable1(data.getWifienable1() ? "1" : "0");
            info.setWifienable2(data.getWifienable2() ? "1" : "0");
            info.setWifienable3(data.getWifienable3() ? "1" : "0");
            info.setWifienable4(data.getWifienable4() ? "1" : "0");
            info.setWifiSecurity1(data.getWifiSecurity1());
            info.setWifiSecurity2(data.getWifiSecurity2());
            info.setWifiSecurity3(data.getWifiSecurity3());
            info.setWifiSecurity4(data.getWifiSecurity4());
            info.setWifiSecuritySupport1(data.getWifiSecuritySupport1());
            info.setSsid1(data.getSsid1());
            info.setSsid2(data.getSsid2());
            info.setSsid3(data.getSsid3());
            info.setSsid4(data.getSsid4());
            info.setWifi1IsolationEnable(data.getWifi1IsolationEnable() ? "1" : "0");
            info.setWifi2IsolationEnable(data.getWifi2IsolationEnable() ? "1" : "0");
            info.setWifi3IsolationEnable(data.getWifi3IsolationEnable() ? "1" : "0");
            info.setWifi4IsolationEnable(data.getWifi4IsolationEnable() ? "1" : "0");
            info.setWifiBroadcast1(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast2(data.getWifiBroadcast2() ? "1" : "0");
            info.setWifiBroadcast3(data.getWifiBroadcast3() ? "1" : "0");
            info.setWifiBroadcast4(data.getWifiBroadcast4() ? "1" : "0");
            info.setWifiMaxConnect1(data.getWifiMaxConnect1());
            info.setWifiMaxConnect2(data.getWifiMaxConnect2());
            info.setWifiMaxConnect3(data.getWifiMaxConnect3());
            info.setWifiMaxConnect4(data.getWifiMaxConnect4());
            info.setGuestLeftTime(data.getGuestLeftTime());
            info.setGuestLiveTime(data.getGuestLiveTime());
            // An empty coverage range keeps the held one, while the coverage value is always
            // overwritten.
            if (!TextUtils.isEmpty(data.getWiFiCoverageRange()))
                info.setWiFiCoverageRange(data.getWiFiCoverageRange());
            info.setWiFiCoverageValue(data.getWiFiCoverageValue());
            info.setRebootMin(data.getRebootMin());
            info.setRebootHour(data.getRebootHour());
            info.setRebootRule(data.getRebootRule());
            info.setRebootDays(data.getRebootDays());
            info.setRebootWeeks(data.getRebootWeeks());
            info.setRebootEnable(data.getRebootEnable());
            info.setSleepWaketime(data.getSleepWaketime());
            info.setSleepStartTime(data.getSleepStartTime());
            info.setSleepswitch(data.getSleepswitch());
            info.setSleepWakeswitch(data.getSleepWakeswitch());
            info.setLedNightModeStartTime(data.getLedNightModeStartTime());
            info.setLedNightModeEndTime(data.getLedNightModeEndTime());
            info.setLedNightModeEnable(data.getLedNightModeEnable());
            info.setLedNightModeIsNightMode(data.getLedNightModeIsNightMode());
            info.setMeshStatus(data.getMeshStatus());
            if (hasItem) {
                info.setPhoneNumber(data.getPhoneNumber());
                info.setImeiId(data.getImeiId());
                info.setImsiId(data.getImsiId());
                info.setFirmwareVersion(data.getFirmwareVersion());
                info.setHardwareVersion(data.getHardwareVersion());
                info.setCrVersion(data.getCrVersion());
                info.setIpAddr(data.getIpAddr());
                info.setWanIpAddr(data.getWanIpAddr());
                info.setWanIpV6Addr(data.getWanIpV6Addr());
            }
            return info;
        } else {
            return data;
        }
    }
    
    /**
     * Rebuilds mAPList from a Wi-Fi-only report in the same way as newRouterInfo, then merges the
     * Wi-Fi fields into the held info and returns it, or null when none is held. With hasItem
     * true, each AP's on/off state comes from the held info and the held switches are not
     * overwritten; with false, both come from the report.
     */
    public RemoteRouterInfo refreshRemoteWifiinfo(RemoteRouterInfo data, boolean hasItem) {
        if (data == null)
            return null;
        List<BackendAccessPointInfo> apList1 = new ArrayList<>();
        SsidInfo ssidInfo = new SsidInfo();
        AccessPointInfo ap;
        if (!TextUtils.isEmpty(data.getSsid1())) {
            ap = new AccessPointInfo(0, 0);
            ssidInfo.setSsid(data.getSsid1());
            // Unlike newRouterInfo, an empty security string is passed through unchanged.
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity1()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast1());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect1())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect1()));
            }
            ssidInfo.setPassword(data.getWiFiPsw1());
            if (!TextUtils.isEmpty(mWiFiPsw1.getValue()) && mWiFiPsw1.getValue().equals(data.getWiFiPsw1())) {
                ZLog.d("AppBackend", "mWiFiPsw1: reset null");
                mWiFiPsw1.setValue(null);
            } else if (!TextUtils.isEmpty(mWiFiPsw1.getValue()))
                ssidInfo.setPassword(mWiFiPsw1.getValue());
            ssidInfo.setNoForwarding(data.getWifi1IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if (mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable1());
                }
            } else {
                ZLog.d("AppBackend", "data.getWifienable1() = " + data.getWifienable1());
                ap.enableHotSpotSwitch(data.getWifienable1());
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid1" + ap);
        }
        if (!TextUtils.isEmpty(data.getSsid2())) {
            ap = new AccessPointInfo(0, 1);
            ssidInfo.setSsid(data.getSsid2());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity2()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast2());
            ssidInfo.setPassword(data.getWiFiPsw2());
            if (!TextUtils.isEmpty(mWiFiPsw2.getValue()) && mWiFiPsw2.getValue().equals(data.getWiFiPsw2())) {
                ZLog.d("AppBackend", "mWiFiPsw2: reset null");
                mWiFiPsw2.setValue(null);
            } else if (!TextUtils.isEmpty(mWiFiPsw2.getValue()))
                ssidInfo.setPassword(mWiFiPsw2.getValue());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect2())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect2()));
            }
            ssidInfo.setNoForwarding(data.getWifi2IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if (mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable2());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable2());
            }
            try {
                ZLog.d("AppBackend", "getRemoteWifiInfo: info.getGuestLiveTime()= " + data.getGuestLiveTime());
                ap.setGuestSSIDActiveTime(Integer.valueOf(data.getGuestLiveTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid2" + ap);
        }
        if (!TextUtils.isEmpty(data.getSsid3())) {
            ap = new AccessPointInfo(1, 0);
            ssidInfo.setSsid(data.getSsid3());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity3()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast3());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect3())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect3()));
            }
            ssidInfo.setPassword(data.getWiFiPsw3());
            if (!TextUtils.isEmpty(mWiFiPsw3.getValue()) && mWiFiPsw3.getValue().equals(data.getWiFiPsw3())) {
                ZLog.d("AppBackend", "mWiFiPsw3: reset null");
                mWiFiPsw3.setValue(null);
            } else if (!TextUtils.isEmpty(mWiFiPsw3.getValue()))
                ssidInfo.setPassword(mWiFiPsw3.getValue());
            ssidInfo.setNoForwarding(data.getWifi3IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if (mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable3());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable3());
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid3" + ap);
        }
        if (!TextUtils.isEmpty(data.getSsid4())) {
            ap = new AccessPointInfo(1, 1);
            ssidInfo.setSsid(data.getSsid4());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity4()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast4());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect4())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect4()));
            }
            ssidInfo.setPassword(data.getWiFiPsw4());
            if (!TextUtils.isEmpty(mWiFiPsw4.getValue()) && mWiFiPsw4.getValue().equals(data.getWiFiPsw4())) {
                ZLog.d("AppBackend", "mWiFiPsw4: reset null");
                mWiFiPsw4.setValue(null);
            } else if (!TextUtils.isEmpty(mWiFiPsw4.getValue()))
                ssidInfo.setPassword(mWiFiPsw4.getValue());
            ssidInfo.setNoForwarding(data.getWifi4IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if (mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable4());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable4());
            }
            try {
                ap.setGuestSSIDActiveTime(Integer.valueOf(data.getGuestLiveTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid4" + ap);
        }
        for (int i = 0; i < apList1.size(); i++) {
            ZLog.d("AppBackend", "newRouterInfo apList1: " + "SSID " + apList1.get(i).mSSID + "i =" + i);
        }
        mAPList.setValue(apList1);
        // Only Wi-Fi fields are merged here; identity, reboot, sleep and LED fields in the held
        // info keep their values.
        if (mRemoteRouterInfo.getValue() != null) {
            RemoteRouterInfo info = mRemoteRouterInfo.getValue();
            info.setBandStreerEnable(data.getBandStreerEnable() ? "1" : "0");
            if (!hasItem) {
                info.setWifienable1(data.getWifienable1() ? "1" : "0");
                info.setWifienable2(data.getWifienable2() ? "1" : "0");
                info.setWifienable3(data.getWifienable3() ? "1" : "0");
                info.setWifienable4(data.getWifienable4() ? "1" : "0");
            }
            info.setWifiSecurity1(data.getWifiSecurity1());
            info.setWifiSecurity2(data.getWifiSecurity2());
            info.setWifiSecurity3(data.getWifiSecurity3());
            info.setWifiSecurity4(data.getWifiSecurity4());
            info.setWifiSecuritySupport1(data.getWifiSecuritySupport1());
            info.setSsid1(data.getSsid1());
            info.setSsid2(data.getSsid2());
            info.setSsid3(data.getSsid3());
            info.setSsid4(data.getSsid4());
            info.setWifi1IsolationEnable(data.getWifi1IsolationEnable() ? "1" : "0");
            info.setWifi2IsolationEnable(data.getWifi2IsolationEnable() ? "1" : "0");
            info.setWifi3IsolationEnable(data.getWifi3IsolationEnable() ? "1" : "0");
            info.setWifi4IsolationEnable(data.getWifi4IsolationEnable() ? "1" : "0");
            info.setWifiBroadcast1(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast2(data.getWifiBroadcast2() ? "1" : "0");
            info.setWifiBroadcast3(data.getWifiBroadcast3() ? "1" : "0");
            info.setWifiBroadcast4(data.getWifiBroadcast4() ? "1" : "0");
            info.setWifiMaxConnect1(data.getWifiMaxConnect1());
            info.setWifiMaxConnect2(data.getWifiMaxConnect2());
            info.setWifiMaxConnect3(data.getWifiMaxConnect3());
            info.setWifiMaxConnect4(data.getWifiMaxConnect4());
            info.setGuestLeftTime(data.getGuestLeftTime());
            info.setGuestLiveTime(data.getGuestLiveTime());
            return info;
        }
        return null;
    }
    
    /**
     * When a local device is current, sets the rename on the local device entry. The display name
     * changes with the next info reply, which copies mRename over the name; nothing is published
     * here.
     */
    public void renameManagedDevice(String newName) {
        ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
        ManagedDevice currentManagedDevice = managedDevicesInfo.mCurrentManagedDevice;
        if (currentManagedDevice instanceof ManagedLocalDevice) {
            managedDevicesInfo.mLocalDevice.mRename = newName;
            checkCurrentManagedDevice(managedDevicesInfo);
        }
    }
    
    /**
     * Clears every per-device value before a switch or Wi-Fi change: the loading guard, lists,
     * router state, account and login flags, the stored restore figures and the firmware-tip flag.
     * The MAC filter reset goes through setMacFilterInfo and is dropped when no current device
     * qualifies.
     */
    public void resetStatusWhenSwitchDevice() {
        mRemoteLoading = false;
        mDeviceStaStateOn.setValue(false);
        mHttpTypeSettingStatus.setValue(0);
        mClientOnlineDeviceList.setValue(new ArrayList<>());
        mWifiSetDoing.setValue(false);
        mRenameSetDoing.setValue(false);
        setMacFilterInfo(new ClientMACFilterInfo());
        mAPList.setValue(new ArrayList<>());
        mClientOfflineDeviceList.setValue(new ArrayList<>());
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
        mRemoteDeviceStatus.setValue("");
        mQueryAccessDone = false;
        mAccountInfo.setValue(new AccountInfo());
        mAutoLoginDone.setValue(false);
        mAppLocationCheckDone.setValue(false);
        ConfigUtil.setCurrentDeviceName("");
        SPUtils.put(mAppContext, "restore_data", 0f);
        SPUtils.put(mAppContext, "restore_time", 0f);
        mAppLocalStorage.putBoolean("key_firmware_tip_dialog_shown", false);
        mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined = false;
    }
    
    public void scanWifiChannel() {
        ZLog.d("AppBackend", "scanWifiChannel");
        if (mNfcWifiAndScanWifiConflict.getValue()) {
        }
    }
    
    public void checkDeviceConnectType() {
    }
    
    /**
     * Splits the online list by network. On an empty online list it returns early, leaving the
     * previous split lists published. Each list is republished inside the loop as it grows;
     * because the same list objects are reused, observers end up holding the full result.
     */
    public void setGuestClientOnlineDeviceCount() {
        List<ClientDeviceInfo> guestClientOnlineDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> host24gClientOnlineDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> host5gClientOnlineDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> guest24gClientOnlineDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> guest5gClientOnlineDeviceList = new ArrayList<>();
        if (mClientOnlineDeviceList.getValue().size() == 0) {
            return;
        }
        for (ClientDeviceInfo clientDeviceInfo : mClientOnlineDeviceList.getValue()) {
            if (isGuestDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
                guestClientOnlineDeviceList.add(clientDeviceInfo);
            }
            mGuestClientOnlineDeviceList.setValue(guestClientOnlineDeviceList);
            if (isHost24gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
                host24gClientOnlineDeviceList.add(clientDeviceInfo);
            }
            mHost24gClientOnlineDeviceList.setValue(host24gClientOnlineDeviceList);
            if (isHost5gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
                host5gClientOnlineDeviceList.add(clientDeviceInfo);
            }
            mHost5gClientOnlineDeviceList.setValue(host5gClientOnlineDeviceList);
            if (isGuest24gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
                guest24gClientOnlineDeviceList.add(clientDeviceInfo);
            }
            mGuest24gClientOnlineDeviceList.setValue(guest24gClientOnlineDeviceList);
            if (isGuest5gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
                guest5gClientOnlineDeviceList.add(clientDeviceInfo);
            }
            mGuest5gClientOnlineDeviceList.setValue(guest5gClientOnlineDeviceList);
        }
    }
    
    /**
     * Flips the tick between 0 and 1 (0 → 1 → 0). Each change queues MSG_REFRESH_DATA through the
     * observer registered in initDataRefreshTick.
     */
    public void triggerDataRefreshTick() {
        int tick = (mDataRefreshTick.getValue() + 1) % 2;
        mDataRefreshTick.setValue(tick);
    }
    
    /**
     * Pauses remote polling while true; see mTimePlanSetingChange for which loops check it.
     */
    public void setRemoteFunctionUIShowing(boolean showing) {
        ZLog.d("AppBackend", "setRemoteFunctionUIShowing showing = " + showing);
        mRemoteFunctionUIShowing.setValue(showing);
    }
    
    /**
     * While true, getRmoteRxTxAndLocalRouterInfo postpones its throughput read by 2 s at a time.
     */
    public void setRemoteSpeedRefresh(boolean refresh) {
        ZLog.d("AppBackend", "setRemoteSpeedRefresh refresh = " + refresh);
        mRemoteSpeedRefreshDelay.setValue(refresh);
    }
    
    public void setRemoteWifiUIShowing(boolean showing) {
        ZLog.d("AppBackend", "setRemoteWifiUIShowing showing = " + showing);
        mRemoteWifiUIshowing.setValue(showing);
    }
    
    /**
     * Queues the switch so it runs on the handler, after any message already pending.
     */
    public void switchCurrentManagedDevice(ManagedDevice managedDevice) {
        ZLog.d("AppBackend", "switchCurrentManagedDevice:");
        Message msg = mHandler.obtainMessage(EventHandler.MSG_SWITCH_CURRENT_MANAGED_DEVICE);
        msg.obj = managedDevice;
        mHandler.sendMessage(msg);
    }
    
    public void setBindDevice(boolean bindDevice) {
        isBindDevice = bindDevice;
    }
    
    /**
     * Handler on the main looper that sends each message code to one refresh method, and drops
     * every message while LinkProApplication.isExit is true.
     */
    public class EventHandler extends Handler {

        /**
         * Codes are private to this inner class, but the enclosing AppBackend can still use them;
         * public methods such as refreshData and switchCurrentManagedDevice wrap them.
         */
        private static final int MSG_REFRESH_DATA = 1;

        private static final int MSG_WIFI_CONNECTED_STATE_CHANGE = 2;

        private static final int MSG_SWITCH_CURRENT_MANAGED_DEVICE = 3;

        private static final int MSG_REFRESH_ODU_DATA = 4;

        private static final int MSG_REFRESH_IDU_ODU_DATA = 5;

        private static final int MSG_REFRESH_ONLINE_STATE = 6;

        private static final int MSG_GET_REMOTE_INFO_EXCLUDE_ROUTER_AND_DATA = 7;

        private static final int MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO = 8;

        private static final int MSG_CHECK_DEVICE_CONNECT_TYPE = 9;

        private static final int MSG_REFRESH_WIFI_SIGNAL = 10;

        private static final int MSG_REFRESH_REMOTE_LIST = 11;

        private static final int MSG_REFRESH_AFTER_USER_ACTION = 12;

        private static final int MSG_REFRESH_INTERNET_WIFI_STATE = 15;

        private static final int MSG_REFRESH_IDU_ODU_ONLY = 16;

        private static final int MSG_REFRESH_ODU_ONLY = 17;

        private static final int MSG_UPDATE_REMORE_INFO = 18;

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
public void handleMessage(@NonNull Message msg) {
    ZLog.d("AppBackend", "LinkProApplication.isExit = " + LinkProApplication.isExit);
    if (LinkProApplication.isExit) {
        return;
    }
    switch(msg.what) {
        case MSG_REFRESH_REMOTE_LIST:
            pollRemoteManagedDevices();
            break;
        case MSG_REFRESH_DATA:
            // If the device is remote, not fully loaded and not loading, a remote load starts. A
            // remote load already in progress swallows the message. Otherwise the local refresh
            // runs, at most once per 3000 ms.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteBackendDataLoadingStatus.getValue() != 127 && !mRemoteLoading) {
                loadRemoteDeviceData();
            } else {
                if (mRemoteLoading && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                    break;
                }
                if (mPreFreshCpeTime != 0) {
                    if (System.currentTimeMillis() - mPreFreshCpeTime <= 3000) {
                        break;
                    }
                }
                handleRefreshData();
                mPreFreshCpeTime = System.currentTimeMillis();
            }
            break;
        case MSG_WIFI_CONNECTED_STATE_CHANGE:
            handleWifiConnectedStateChange((Boolean) msg.obj);
            break;
        case MSG_SWITCH_CURRENT_MANAGED_DEVICE:
            handleSwitchCurrentManagedDevice((ManagedDevice) msg.obj);
            break;
        case MSG_REFRESH_ODU_DATA:
            // ODU refresh limited to one per second, measured from its last start time.
            if (mPreFreshOduTime != 0) {
                if (System.currentTimeMillis() - mPreFreshOduTime <= 1000) {
                    break;
                }
            }
            getOduDeviceInfo();
            break;
        case MSG_REFRESH_ODU_ONLY:
            mHandler.removeMessages(MSG_REFRESH_ODU_ONLY);
            // Compares against the IDU request time, so an ODU retry runs only once the last IDU
            // read is more than 1 s old.
            if ((System.currentTimeMillis() - mPreFreshIduTime) > 1000) {
                getOduDeviceInfo();
            }
            break;
        case MSG_REFRESH_IDU_ODU_DATA:
            {
                ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                // Alternates IDU and ODU reads on successive messages. The full local refresh runs
                // only when the read matches the current device's type.
                if (mIsIduTime) {
                    getIduDeviceInfo();
                    if (managedDevice != null && managedDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) managedDevice).mIsIdu) {
                        handlRefreshIduOduInfo();
                    }
                    mIsIduTime = false;
                } else {
                    mIsIduTime = true;
                    getOduDeviceInfo();
                    if (managedDevice != null && managedDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) managedDevice).mIsOdu) {
                        handlRefreshIduOduInfo();
                    }
                }
                break;
            }
        case MSG_REFRESH_IDU_ODU_ONLY:
            // Reads IDU info only while the current device is remote.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                getIduDeviceInfo();
            }
            break;
        case MSG_REFRESH_ONLINE_STATE:
            getOnlineStatus();
            break;
        case MSG_GET_REMOTE_INFO_EXCLUDE_ROUTER_AND_DATA:
            getRemoteDeviceInfoExculdeRouterAndData();
            break;
        case MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO:
            getRmoteRxTxAndLocalRouterInfo();
            break;
        case MSG_CHECK_DEVICE_CONNECT_TYPE:
            checkDeviceConnectType();
            break;
        case MSG_REFRESH_AFTER_USER_ACTION:
            refreshDataAfterUserAction();
            break;
        case MSG_REFRESH_WIFI_SIGNAL:
            scanWifiChannel();
            break;
        case MSG_REFRESH_INTERNET_WIFI_STATE:
            refreshInternetWifiState();
            break;
        case MSG_UPDATE_REMORE_INFO:
            updateRemoteDeviceData();
            break;
        }
}
    }
}
