package com.talletia.linkpro.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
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
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.linkpro.ui.detail.DeviceItemViewModel;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description:App backend data operation and interface export
 */

public class AppBackend {
    /**
     * Each loading step owns one distinct bit so several steps can be OR-ed into one status value.
     * A new step needs an unused power of two, and it must also be added to ALL_INFO_LOADING_DONE.
     */
    public static final int LOCAL_DEVICE_INFO_LOADING_DONE = 0x00000001;
    public static final int LOCAL_LOGIN_INFO_LOADING_DONE = 0x00000002;
    public static final int ROUTER_RUNNING_STATUS_INFO_LOADING_DONE = 0x00000004;
    public static final int DATA_PLAN_INFO_LOADING_DONE = 0x00000008;
    public static final int AP_INFO_LOADING_DONE = 0x00000010;
    public static final int CLIENT_DEVICE_INFO_LOADING_DONE = 0x00000020;
    public static final int CLIENT_MAC_FILTER_INFO_LOADING_DONE = 0x00000040;
    /**
     * The OR of all seven flags above is 0x01+0x02+0x04+0x08+0x10+0x20+0x40 = 0x7F. A status
     * equals this only when every step has set its bit.
     */
    public static final int ALL_INFO_LOADING_DONE =
            (LOCAL_DEVICE_INFO_LOADING_DONE | LOCAL_LOGIN_INFO_LOADING_DONE
            | ROUTER_RUNNING_STATUS_INFO_LOADING_DONE | DATA_PLAN_INFO_LOADING_DONE
            | AP_INFO_LOADING_DONE | CLIENT_DEVICE_INFO_LOADING_DONE
            | CLIENT_MAC_FILTER_INFO_LOADING_DONE);

    /**
     * The value with no bits set. mBackendDataLoadingStatus and mRemoteBackendDataLoadingStatus
     * start here in the constructor.
     */
    public static final int NO_INFO_LOADING_DONE = 0x00000000;

    /**
     * HTTP and HTTPS are separate bits, so both can be recorded at once as 0x0003.
     * mHttpTypeSettingStatus starts at 0, meaning neither is done.
     */
    public final static int HTTP_SETTING_DONE = 0x0001;
    public final static int HTTPS_SETTING_DONE = 0x0002;
    ////key
    private static final String KEY_APP_GUIDE_DONE = "app_guide_done";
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

    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    private static final String TAG = "AppBackend";
    private static AppBackend sInstance;
    public final static boolean IS_SEND_SMS = true;
    private final static String ON_LINE_STATUE_OFFLINE = "offline";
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


    public MutableLiveData<Boolean> mTimePlanSetingChange = new MutableLiveData<>();
    ///导航栏的wifi是否连接上了
    public MutableLiveData<Boolean> mWifiConnected = new MutableLiveData<>();
    public MutableLiveData<LocaleManager.LocaleInfo> mCurrentLocale = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNfcWifiAndScanWifiConflict = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPrivacyPolicyRead = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPrivacyPolicySkip = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppGuideDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPasswordSetDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppPswChangeDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppLocationCheckDone = new MutableLiveData<>();
    public MutableLiveData<String> mGuestWifiStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> mDataWarningEnable = new MutableLiveData<>();
    public MutableLiveData<Long> mLastDataUsageInfoResetDate = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNewClientDeviceNotificationEnable = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRenameDialogInBindGuideShown = new MutableLiveData<>();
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
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    private AppWifiManager mAppWifiManager;
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList =
            new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<ClientDeviceInfo> mClientDeviceTempInfo = new MutableLiveData<>();
    public MutableLiveData<DeviceItemViewModel.ClientDeviceItemInfo> mClientDeviceItemInfo =
            new MutableLiveData<>();
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList =
            new MutableLiveData<>();
    public MutableLiveData<DataPlanInfo> mDataPlanInfo = new MutableLiveData<>();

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
    public MutableLiveData<Integer> mBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mOpimizatonTime;
    public MutableLiveData<LimitNetworkInfo> mLimitNetworkInfo = new MutableLiveData<>();
    public HashMap<String, Boolean> limitMap;
    public MutableLiveData<List<ApChannelInfo>> mApChannelInfo24G = new MutableLiveData<>();
    public MutableLiveData<List<ApChannelInfo>> mApChannelInfo5G = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsSetupFlag = new MutableLiveData<>();
    public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList =
            new MutableLiveData<>();
    public MutableLiveData<Boolean> mDeviceStaStateOn = new MutableLiveData<>();
    public MutableLiveData<LedInfo> mLedInfo = new MutableLiveData<>();
    private MutableLiveData<Integer> mDataRefreshTick = new MutableLiveData<>();
    private Context mAppContext;
    private Handler mHandler;
    private boolean mIsIduTime = true;
    private long mGetOnlineStatueFailTime = 0;
    private LocaleManager mLocaleManager;

    private long mPreFreshCpeTime = 0;

    private long mPreRmoteListRefreshTime = 0;
    public static boolean mRemoteRouterInfoLoadDone;
    private int mGetLocalFailTime = 0;
    private long mPreFreshOduTime = 0;
    private long mPreFreshIduTime = 0;
    private int mGetLoginInfoFailTime = 0;
    private int mGetIduModeNameFailTime = 0;
    private int mGetOduModeNameFailTime = 0;
    private int mGetRouterInfoFailTime = 0;
    private int mGetRemoteInfoFailTime = 0;
    private boolean mRemoteLoading = false;
    private boolean mOduDeviceUseIp = true;
    private String mPreOnlineState = "";
    private boolean mQueryAccessDone = false;
    private SharedPreferences mShareSupportRemoteState;
    private boolean isBindDevice = false;

    public MutableLiveData<Boolean> mWifiSetDoing = new MutableLiveData<>();

    public MutableLiveData<Boolean> mRenameSetDoing = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAutoLoginDone = new MutableLiveData<>();

    public MutableLiveData<WifiCoverageMode> mCoverageCode;
    public MutableLiveData<WifiCoverageMode> mTempCoverageCode;
    public boolean isUpdateInstalling=false;
    public String mNewVersionCode="";
    public String mNewVersionDesc ="";

    public MutableLiveData<String> mNumOfDevice;

    public MutableLiveData<Boolean> mRemoteDeviceRreshing;
    ///重新读取远端设备状态
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceIndex;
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
    public MutableLiveData<RemoteRouterInfo>mRemoteUpDownRate;
    /**
     * Every setValue here is LiveData.setValue, which throws unless called on the main thread. The
     * backend must therefore be constructed on the main thread.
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
        // Only the application context is kept, so this long-lived object never holds a
        // shorter-lived context. It must be assigned before the managers below, which all receive
        // mAppContext.
        mAppContext = context.getApplicationContext();
        // Bound to the main looper, so its messages run on the main thread whichever thread posts
        // them.
        mHandler = new EventHandler(Looper.getMainLooper());
        mWifiSetDoing.setValue(false);
        mRenameSetDoing.setValue(false);
        mAutoLoginDone.setValue(false);
        mWifiSetingChange.setValue(false);
        setRemoteFunctionUIShowing(false);
        setRemoteSpeedRefresh(false);
        mTimePlanSetingChange.setValue(false);
        mRemoteDeviceRreshing.setValue(false);
        mRemoteFunctionUIShowing.setValue(false);
        mRemoteWifiUIshowing.setValue(false);


        mDeviceManagerEntry = DeviceManagerEntry.getInstance(mAppContext);
        mAppLocalStorage = AppLocalStorage.getInstance(mAppContext);
        initWifiManager();
        mQueryAccessDone=false;
        // mCurrentLocale is passed in. Field initializers run before this body, so it is already
        // non-null here.
        mLocaleManager = LocaleManager.getInstance(mAppContext, mCurrentLocale);


        // These get non-null defaults so anything calling getValue() on them gets an object rather
        // than null.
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
        setMacFilterInfo(new ClientMACFilterInfo());
        mClientOfflineDeviceList.setValue(new ArrayList<ClientDeviceInfo>());
        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
        // Copies the update code from the RouterRunningStateInfo set on the line above. It must
        // stay after that line, or getValue() would still return null.
        mUpdateStatusCode .setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
        mClientDeviceConnectionInfoList.setValue(new ArrayList<ClientDeviceConnectionInfo>());
        mDataPlanInfo.setValue(new DataPlanInfo());
        mDeviceStaStateOn.setValue(false);
        mRemoteDeviceStatus.setValue("");
        mRemoteDeviceIndex.setValue("");
        // The coverage mode starts as MODE_NEAR. mTempCoverageCode is left without a value.
        mCoverageCode.setValue(WifiCoverageMode.MODE_NEAR);


        // Both loading statuses start at NO_INFO_LOADING_DONE, with no loading bit set.
        mBackendDataLoadingStatus.setValue(0);
        mRemoteBackendDataLoadingStatus.setValue(0);
        mHttpTypeSettingStatus.setValue(0);

        // Uses a placeholder string rather than null before any guest wifi status is known.
        mGuestWifiStatus.setValue("unknown");


        // Reset to false every time the backend is created, so the stored value never carries over
        // from an earlier instance.
        mAppLocalStorage.putBoolean("key_firmware_tip_dialog_shown", false);
        // Only enqueued on the main looper, so it is handled after this constructor has returned,
        // not inside it. It needs mHandler, which is created above.
        mHandler.sendEmptyMessage(1);
        initDataRefreshTick();

        // Receives this before limitMap and the version fields below are assigned. During this
        // call those fields still hold their initial values, so limitMap is null.
        BackendObserver.getInstance(mAppContext, this);
        limitMap = new HashMap<>();
        isUpdateInstalling = false;
        mNewVersionDesc="";
        mNewVersionCode="";

        ZLog.d(TAG, "AppBackend: INIT");
    }

    /**
     * Reports whether two access point snapshots differ. If either is null it returns false, so a
     * missing snapshot counts as "unchanged" rather than as a change.
     */
    private boolean checkApInfoChanged(BackendAccessPointInfo r, BackendAccessPointInfo p) {
        try {
            if (r == null || p == null) {
                return false;
            }
            // For a remote managed device, mPassword and mPmfSwitch are not compared. A change to
            // only those two fields returns false on this path.
            boolean isRouter = Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext);
            if (isRouter) {
                return !(p.mSSID.equals(r.mSSID)
                        && p.mHideHotSpot == r.mHideHotSpot
                        && p.mAuthMode == r.mAuthMode
                        && p.mMaxConnectedCount == r.mMaxConnectedCount
                        && p.mGuestAccessTime == r.mGuestAccessTime
                        && p.mCurrentStationNumber == r.mCurrentStationNumber);
            }
            // For other devices, all eight fields must match for the result to be false. mPassword
            // and mPmfSwitch are compared with equals, so they must be non-null on p.
            return !(p.mSSID.equals(r.mSSID)
                    && p.mPassword.equals(r.mPassword)
                    && p.mHideHotSpot == r.mHideHotSpot
                    && p.mAuthMode == r.mAuthMode
                    && p.mMaxConnectedCount == r.mMaxConnectedCount
                    && p.mGuestAccessTime == r.mGuestAccessTime
                    && p.mCurrentStationNumber == r.mCurrentStationNumber
                    && p.mPmfSwitch.equals(r.mPmfSwitch));
        } catch (Exception ee) {
            // Any exception counts as a change. For example, a null mSSID, mPassword or mPmfSwitch
            // on p makes equals throw NullPointerException, so a half-filled snapshot still
            // reports true.
            return true;
        }
    }
}
