/*
 * Holds the app-wide backend state in one lazily created shared instance: server host choice, the
 * login token and sign-in info, bound and locally found device lists, homes, messages and a bound
 * download service. The constructor reads host URLs from an asset, restores server settings from
 * preferences and registers LiveData observers. A new token leads to sign-info loading, new sign
 * info starts the first home and device fetch, and every change to the bound or found lists
 * rebuilds the combined deviceListAll. initData does the one-time SDK and server-info setup,
 * guarded by the inited and initing flags. Repository callbacks write their results back into the
 * LiveData fields, mostly through setValue, so those updates must run on the main thread.
 */
package com.talletia.common.backend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.commonutils.imagepicker.util.FileUtil;
import cn.com.talletia.router.appupdate.AppUpdateInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.account.ZTEAuthConfig;
import com.talletia.common.R;
import com.talletia.common.adv.Constant;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.dataSync.ScpErrorCodeMsgSyncManager;
import com.talletia.common.backend.dataSync.ServerDataSyncManager;
import com.talletia.common.backend.dataSync.ServerInfoSyncManager;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.common.backend.dataSync.UacInfoSynyManager;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.guwang.AppErrorListener;
import com.talletia.common.backend.msg.OnFoldMsg;
import com.talletia.common.backend.msg.OnHomeDataGet;
import com.talletia.common.backend.msg.OnUserInfoUpdate;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.backend.push.MessageInfoRepository;
import com.talletia.common.backend.push.PushSetting;
import com.talletia.common.backend.push.SignInfoRepository;
import com.talletia.common.backend.scpLConnect.OperationCallback;
import com.talletia.common.backend.scpLConnect.ScpLongConManager;
import com.talletia.common.custom.country.CountryPramsParse;
import com.talletia.common.track.TrackManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.AesUtils;
import com.talletia.common.utils.User;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.sl.system.SystemManager;
import com.talletia.slui.CommonUiUtils;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.utils.SDKLog;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;
import com.welvitor.homecare.entity.DevHost.RouterHost;
import com.welvitor.homecare.entity.DevHost.UnbindRouterHost;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.entity.ServerInfo;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.entity.emc.SystemMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.AppRouterListener;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMainBackend implements DeviceInfoRepository.DeviceInfoCallback, MessageInfoRepository.MessageInfoCallback {

    /**
     * Every host string starts empty and is filled by the constructor from the
     * environment_url.json asset. setProdServerUrl later overwrites this one for each country.
     */
    public static String guwangFormalServerV2 = "";

    /**
     * Passed to ZteRemotePlatformHttpHelper.setAppId in preInitZteLink and returned by getAppid.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static String guwangTestServerV2 = "";
    public static String guwangFmcServerTestV2 = "";
    public static String fmcServerLinkV2 = "";
    /**
     * Default for the "rn_update_server" preference in initPluginUpdateServer. When no
     * "key_rn_update_server_type" is stored, true becomes type 0 and false becomes type 1.
     */
    public static final boolean DEFAULT_RN_SERVER_FORMAL = true;

    public static String guwangFormalServerV1 = "";
    public static String guwangTestServerV1 = "";
    public static String guwangDevServer = "";
    /**
     * Codes that serverType can take. DEFAULT_SERVER is also the stored "key_server_type" value
     * for the formal server. FORMAL_SERVER and FORMAL_SERVER_V1 are both 6, and DEFAULT_SERVER and
     * FORMAL_SERVER_V2 are both 0, so the first two cases of getGuwangServer's switch cover these
     * aliases as well.
     */
    public static final int DEFAULT_SERVER = 0;
    public static final int FORMAL_SERVER = 6;
    public static final int FORMAL_SERVER_V1 = 6;
    public static final int FORMAL_SERVER_V2 = 0;
    public static final int GUWAGN_TEST_V2 = 1;
    public static final int GUWAGN_FMC_V2 = 2;
    public static final int GUWAGN_LINK_V2 = 3;
    public static final int GUWAGN_TEST_V1 = 4;
    public static final int GUWAGN_DEV = 5;

    /**
     * setServerEnv picks these when the stored "key_server_type" is anything other than 0 to 3,
     * taking V2 for the new home system and V1 otherwise.
     */
    public static final int GUWAGN_OPENTEST_V1 = 7;
    public static final int GUWAGN_OPENTEST_V2 = 8;

    /**
     * Only setProdServerUrl assigns these two URLs. The help URL is stored without a scheme.
     */
    public static String helpServerUrl = "";
    public static String pricenterUrl = "";
    public static String openTestServerV2 = "";
    public static String openTestServerV1 = "";

    /**
     * Defaults from the asset. getZteMallBaseUrl prefers the "key_mall_url_test" or
     * "key_mall_url_formal" preference over them.
     */
    public static String mallUrlTest = "";
    public static String mallUrlFormal = "";

    public static final boolean ZTELINK_BOND_DEVICE = true;
    public static final boolean WX_DISABLE = false;
    /**
     * Starts at FORMAL_SERVER (6) and is recomputed by each setServerEnv call. getGuwangServer
     * switches on it and getServer returns it.
     */
    public static int serverType = FORMAL_SERVER;
    public static final String logTag = "AppMainBackend";
    public static final String downloadServiceAction = "start.dl.service";
    public static final String zteTestToken = "YOUR_TEST_TOKEN";

    /**
     * volatile so that a thread in getInstance's unsynchronized first check sees a fully
     * constructed instance, as double-checked locking requires.
     */
    public static volatile AppMainBackend instance;

    /**
     * Set by getZteLinkData's delayed task when it is given an oid, and cleared by onDeviceInfo on
     * a fresh (non-cache) error and by clearUserDataAccount.
     */
    public volatile String newBindOid;

    /**
     * Combined list for display. It is rebuilt from devHostList, zteLinkList, foundRouterList and
     * foundDspDeviceList by updateDevHostToDeviceList, updateFoundRouterToDeviceList and
     * updateFoundZlink2DeviceToDeviceList.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> deviceListAll = new MutableLiveData<>();
    /**
     * Bound guwang devices, replaced by updateDeviceList and emptied on logout. Each setValue
     * triggers onDevHostListChanged through the observer registered in the constructor.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> devHostList = new MutableLiveData<>();
    public JSONObject deviceOrder = new JSONObject();
    /**
     * Points at the same list instance that updateDeviceList last put into devHostList.
     */
    public List<CompoundDeviceInfo> devHostListFromCloud;
    /**
     * Bound link devices. Each setValue triggers onZteLinkListChanged, which rebuilds
     * deviceListAll with guwang devices first.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> zteLinkList = new MutableLiveData<>();
    /**
     * Locally found, unbound routers from both sources. An entry with devHost set came from the
     * guwang side and one with ztelinlkDevice set came from the link side. Each change runs
     * updateFoundRouterToDeviceList.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> foundRouterList = new MutableLiveData<>();
    /**
     * Raw DeviceInfo entries from local discovery, stored unfiltered by
     * updateFoundZlink2DeviceToDeviceList. Entries whose profile has DevRole 1 are skipped when
     * devices are merged into deviceListAll.
     */
    public MutableLiveData<List<DeviceInfo>> foundDspDeviceList = new MutableLiveData<>();
    public MutableLiveData<List<CompoundDeviceInfo>> foundNetConfigList = new MutableLiveData<>();
    public String bleMac = "";
    /**
     * Keyed by IP address. The router SDK's keepAlive callback ignores any IP that is already a
     * key here.
     */
    public HashMap<String, CPEDevice> searchRouterList = new HashMap<>();
    /**
     * Keyed by oid and replaced as a whole by updateZteLinkSearchCache. A later duplicate oid
     * overwrites an earlier one.
     */
    public HashMap<String, CompoundDeviceInfo> zteLinkFoundDevice = new HashMap<>();
    /**
     * Last fetch result per source. resetDeviceResults and the delayed fetches set -10 while
     * loading, and onDeviceInfo stores the repository's error number, which is 0 on success.
     */
    public MutableLiveData<Integer> devHostResult = new MutableLiveData<>();
    public MutableLiveData<Integer> zteLinkResult = new MutableLiveData<>();
    /**
     * Both LiveData objects are handed to AppNetWorkManager.getInstance. The Wi-Fi one is also
     * observed to forward changes to the device manager once inited is true.
     */
    public MutableLiveData<Boolean> isWiFiConnected = new MutableLiveData<>();
    public MutableLiveData<Boolean> isDataConnected = new MutableLiveData<>();
    public MutableLiveData<List<EventMessage>> messageList = new MutableLiveData<>();
    public MutableLiveData<List<SystemMessage>> systemMsgList = new MutableLiveData<>();
    /**
     * hasNewMessage also turns true when Constant.messageCenterHasNew is set. hasNewDeviceMessage
     * looks at device messages only.
     */
    public MutableLiveData<Boolean> hasNewMessage = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> hasNewDeviceMessage = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> hasNewSystemMessage = new MutableLiveData<>(false);
    /**
     * Raw sign-in JSON. hasSignInfo treats it as present only when it is longer than 2 characters,
     * so both "" and "{}" count as absent.
     */
    public MutableLiveData<String> signInfoData = new MutableLiveData<>();
    /**
     * Login token. isAppLogin needs it non-empty and a cached user. Each setValue runs the
     * constructor's token observer.
     */
    public MutableLiveData<String> mToken = new MutableLiveData<>();
    /**
     * Set to 0 when valid sign info arrives and to the server's code by onAccountError.
     */
    public MutableLiveData<Integer> accountErrorCode = new MutableLiveData<>();
    public MutableLiveData<Integer> homeResult = new MutableLiveData<>();
    public MutableLiveData<List<HomeEntity>> homeList = new MutableLiveData<>();
    /**
     * Parsed from the raw request_url resource by loadRequestUrl. It becomes an empty object when
     * the resource is empty or cannot be read or parsed.
     */
    public static JSONObject requestUrl;

    /**
     * Runs posted work on the main looper, where LiveData.setValue is allowed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean newLogin = false;

    public boolean firstDataLoad = true;
    /**
     * setNewLogin(true) raises both flags. onDeviceInfo and onHomeList each clear their own flag
     * on the first non-cache result, and whichever clears second posts OnHomeDataGet, so the event
     * fires once after both kinds of data have arrived.
     */
    public volatile boolean newLoginGettingHomeData = false;
    public volatile boolean newLoginGettingDeviceData = false;
    /**
     * initData starts its setup only while both flags are false. initing is true between
     * onPreExecute and onPostExecute, and inited is true afterwards.
     */
    public volatile boolean inited = false;
    public volatile boolean initing = false;
    /**
     * Filled by setUacSignInfo from the decrypted UAC JSON, one JSON key per field.
     */
    public static String UAC_ACCOUNT_TENANT_ID = "";
    public static String UAC_ACCOUNT_CLIENT_KEY = "";
    public static String UAC_ACCOUNT_CLIENT_ID = "";
    public static String UAC_ACCOUNT_SEC_KEY = "";
    public static String UAC_ACCOUNT_ACCESS_KEY = "";
    public static String UAC_ACCOUNT_SERVER_URL = "";
    /**
     * Mirrored to the "uac_account_loggedin" preference by setUacAccountLoggedIn and read back in
     * initData's onPreExecute.
     */
    public static boolean uacAccountLoggedIn;

    public boolean hasShowAccountError = false;

    /**
     * Parsed from signInfoData by its observer and handed to the SDK. It is set to null when the
     * sign info is cleared.
     */
    public static SigninInfo guwangSigninfo;

    public static boolean isSupportSpeech;
    public User user;
    public String displayUserName;
    public static String mockSn = "";
    public static String mockMac = "";
    /**
     * binder and downloadState are set together in onServiceConnected and reset together in
     * releaseDownloadService.
     */
    public IBinder binder = null;
    public IbindCallBack downloadListener = null;
    public boolean downloadState = false;
    public static boolean isUacAccount;
    public static boolean isMockBindCup;
    /**
     * Loaded from preferences by initServerInfo and initServerInfoUac, then replaced by
     * updateServerInfo and updateServerInfoUac and cleared by clearServerInfo.
     */
    public ServerInfo serverInfo;
    public ServerInfo serverInfoUac;
    /**
     * In China it is persisted under "old_version" by initBuildOldVersion. When true, setServerEnv
     * takes its old-version path and initUserHomeSystem forces userHomeSystem to 0.
     */
    public boolean buildOldVersion = false;

    public boolean supportCloudTerminal = false;
    public boolean bindRouterTest = false;

    public String authAccount = null;
    /**
     * Computed by initChangeServerParam: true for any stored "key_server_type" other than 0.
     */
    public boolean isTestEnv = false;
    /**
     * Maps an account error code to the server's message. onAccountError fills it and getMsgByErr
     * reads it.
     */
    public HashMap<Integer, String> errorMsgMap = new HashMap<>();

    /**
     * An empty selectHomeId means no home filter. getSelectHomeId loads it from the "selectHomeId"
     * preference when empty, but getCurrentHomeDevice, getCurrentHomeDevices and isAdminHome read
     * the field directly.
     */
    public String selectRoomId = "";
    public String selectHomeId = "";
    /**
     * -1 means not yet read from preferences and 1 makes isNewUserHomeSystem true.
     * initUserHomeSystem maps any other stored value to 0.
     */
    public int userHomeSystem = -1;
    /**
     * While true, loadSignInfo does nothing in China. setUserHomeSystem clears it before
     * reloading.
     */
    public boolean isWaitUpdateSignInfo = false;

    public int homeSystemOrigin = -1;
    public int deviceUpdateDetailCount;
    public boolean shouldShowMigrateDialog;
    public Map<String, Boolean> plyingMap = new LinkedHashMap<>();
    /**
     * isChangeingDeviceList reports true while either of these flags is set.
     */
    public boolean isReportingDeviceStatus = false;
    public boolean isReportingDeviceOrder = false;
    public boolean isAbandonDeviceList = false;
    /**
     * Set at startup when smallestScreenWidthDp is 600 or more, and changed afterwards by
     * fold-state callbacks through setTablet.
     */
    public boolean tablet = false;

    public boolean speechSwitch = false;

    public ConcurrentHashMap<String, String> localRouterNameMap = new ConcurrentHashMap<>();

    /**
     * Read and, on first run, derived by initPluginUpdateServer. The type is what the app-update
     * service receives.
     */
    public boolean rnUpdateFormalServer;
    public int rnUpdateServerType;

    public String getNewBindOid() {
        return newBindOid;
    }

    /**
     * Logs each change, so the moment a bind target is set or cleared shows in the log.
     */
    public void setNewBindOid(String oid) {
        newBindOid = oid;
        ZLog.d(logTag, "setNewBindOid:" + oid);
    }

    public boolean isNewLogin() {
        ZLog.d(logTag, "isNewLogin:" + newLogin);
        return newLogin;
    }

    /**
     * Only true raises the two loading flags. Passing false leaves them as they are, and they are
     * cleared by the home and device callbacks or by clearUserDataAccount.
     */
    public void setNewLogin(boolean newLogin) {
        ZLog.d(logTag, "setNewLogin:" + newLogin);
        this.newLogin = newLogin;
        if (newLogin){
            newLoginGettingHomeData = true;
            newLoginGettingDeviceData = true;
        }
    }

    public boolean isNewLoginGettingHomeData() {
        return newLoginGettingHomeData;
    }

    public void setNewLoginGettingHomeData(boolean newLoginGettingHomeData) {
        this.newLoginGettingHomeData = newLoginGettingHomeData;
    }

    public boolean isNewLoginGettingDeviceData() {
        return newLoginGettingDeviceData;
    }

    public void setNewLoginGettingDeviceData(boolean newLoginGettingDeviceData) {
        this.newLoginGettingDeviceData = newLoginGettingDeviceData;
    }

    /**
     * Chooses serverType from buildOldVersion, the region, the stored "key_server_type" and the
     * home system, then hands the host pair to the SDK. For example, with buildOldVersion false
     * and key 2, a new-home-system user gets GUWAGN_FMC_V2 (2) and any other user gets
     * GUWAGN_TEST_V1 (4). Keys 1, 2 and 3 all fall back to the V1 test host when not on the new
     * home system.
     */
    public void setServerEnv() {
        if (buildOldVersion) {
            if (isChina()) {
                // Old-version builds in China use only isTestEnv, not the stored key.
                serverType = isTestEnv ? GUWAGN_TEST_V1 : FORMAL_SERVER_V1;
            } else {
                // Old-version builds outside China: key 0 selects formal V2, key 1 selects test
                // V2, and any other key selects the FMC V2 host.
                int serverTypeKey = PreferenceUtils.getIntPreference(appContext, "key_server_type", DEFAULT_SERVER);
                if (serverTypeKey == DEFAULT_SERVER) {
                    serverType = FORMAL_SERVER_V2;
                } else if (serverTypeKey == 1) {
                    serverType = GUWAGN_TEST_V2;
                } else {
                    serverType = GUWAGN_FMC_V2;
                }
            }
        } else {
            int serverTypeKey = PreferenceUtils.getIntPreference(appContext, "key_server_type", DEFAULT_SERVER);
            if (serverTypeKey == DEFAULT_SERVER) {
                serverType = isNewUserHomeSystem() ? FORMAL_SERVER_V2 : FORMAL_SERVER_V1;
            } else if (serverTypeKey == 1) {
                serverType = isNewUserHomeSystem() ? GUWAGN_TEST_V2 : GUWAGN_TEST_V1;
            } else if (serverTypeKey == 2) {
                serverType = isNewUserHomeSystem() ? GUWAGN_FMC_V2 : GUWAGN_TEST_V1;
            } else if (serverTypeKey == 3) {
                serverType = isNewUserHomeSystem() ? GUWAGN_LINK_V2 : GUWAGN_TEST_V1;
            }else{
                serverType = isNewUserHomeSystem() ? GUWAGN_OPENTEST_V2 : GUWAGN_OPENTEST_V1;

            }
        }
        // The first host comes from serverType. The second comes from getOldServerHost, which
        // looks only at the region and isTestEnv.
        String GuwangServer = getGuwangServer();
        String oldServer = getOldServerHost();
        ZTEHomecareSDK.changeServerHost(GuwangServer, oldServer);
        ZLog.d(logTag, "setServerEnv: buildOldVersion=" + buildOldVersion + "; isTestEnv=" + isTestEnv + ";GuwangServer=" + GuwangServer + ";OldServer=" + oldServer);
    }


    /**
     * Starts from a region default and lets the switch replace it for each known code. A
     * serverType that matches no case keeps the default, for example the V1 formal host in China.
     */
    public String getGuwangServer() {
        String serverStr = guwangFormalServerV2;
        if (isChina()) {
            serverStr = guwangFormalServerV1;
        }
        switch (serverType) {
            case FORMAL_SERVER_V1:
                serverStr = guwangFormalServerV1;
                break;
            case FORMAL_SERVER_V2:
                serverStr = guwangFormalServerV2;
                break;
            case GUWAGN_TEST_V2:
                serverStr = guwangTestServerV2;
                break;
            case GUWAGN_FMC_V2:
                serverStr = guwangFmcServerTestV2;
                break;
            case GUWAGN_LINK_V2:
                serverStr = fmcServerLinkV2;
                break;
            case GUWAGN_TEST_V1:
                serverStr = guwangTestServerV1;
                break;
            case GUWAGN_DEV:
                serverStr = guwangDevServer;
                break;
            case GUWAGN_OPENTEST_V1:
                serverStr = openTestServerV1;
                break;
            case GUWAGN_OPENTEST_V2:
                serverStr = openTestServerV2;
                break;

        }
        ZLog.d(logTag, "getGuwangServer server-" + serverType + "--str:" + serverStr);
        return serverStr;
    }
    public String getGuwangOpenTestV1Host() {
        return openTestServerV1;
    }
    /**
     * These setters only change the static fields. The SDK sees a new value after the next
     * setServerEnv, which calls changeServerHost.
     */
    public void setGuwangOpenTestV1Host(String guwangOpenTestV1) {
        openTestServerV1 = guwangOpenTestV1;
    }
    public String getGuwangOpenTestV2Host() {
        return openTestServerV2;
    }
    public void setGuwangOpenTestV2Host(String guwangOpenTestV1) {
        openTestServerV2 = guwangOpenTestV1;
    }
    public String getNewServerTest2Host() {
        return guwangTestServerV2;
    }

    /**
     * The change reaches the SDK only through a later setServerEnv. It does not write the
     * "key_server_custom2_test2" preference, so initChangeServerParam on the next start uses the
     * stored value instead.
     */
    public void setNewServerTest2Host(String guwangTestServerV2) {
        AppMainBackend.guwangTestServerV2 = guwangTestServerV2;
    }

    public String getNewServerFmcHost() {
        return guwangFmcServerTestV2;
    }

    public void setNewServerFmcHost(String guwangFmcServerTestV2) {
        AppMainBackend.guwangFmcServerTestV2 = guwangFmcServerTestV2;
    }

    public String getGuwangfmcserverLinkV2() {
        return fmcServerLinkV2;
    }

    public void setGuwangfmcserverLinkV2(String guwangfmcserverLinkV2) {
        fmcServerLinkV2 = guwangfmcserverLinkV2;
    }

    /**
     * Returns the V2 formal host whatever the region or serverType.
     */
    public String getGuwangFormalServer() {
        return guwangFormalServerV2;
    }


    /**
     * Returns the same field as getTest2ServerHost.
     */
    public String getGuwangTestServer() {
        return guwangTestServerV2;
    }

    public String getTest2ServerHost() {
        return guwangTestServerV2;
    }

    public String getHelpServerUrl() {
        return helpServerUrl;
    }


    /**
     * Depends only on the region and isTestEnv, not on serverType. For example, in China with
     * stored key 3, isTestEnv is true and this returns the V1 test host.
     */
    public String getOldServerHost() {
        if (isChina()) {
            return isTestEnv ? guwangTestServerV1 : guwangFormalServerV1;
        } else {
            return isTestEnv ? guwangTestServerV2 : guwangFormalServerV2;
        }
    }

    /**
     * Reads the stored key directly and ignores buildOldVersion and the home system. Any key above
     * 3 yields the V2 open-test host. doGetIdentifyHostInfo uses it.
     */
    public String getNewServerHost() {
        int serverTypeKey = PreferenceUtils.getIntPreference(appContext, "key_server_type", DEFAULT_SERVER);
        if (serverTypeKey == DEFAULT_SERVER) {
            return guwangFormalServerV2;
        } else if (serverTypeKey == 1) {
            return guwangTestServerV2;
        } else if (serverTypeKey == 2) {
            return guwangFmcServerTestV2;
        } else if (serverTypeKey == 3) {
            return fmcServerLinkV2;
        }
        return openTestServerV2;

    }

    public String getOldServerTestHost() {
        return guwangTestServerV1;
    }

    public void setOldServerTestHost(String guwangTestServerV1) {
        AppMainBackend.guwangTestServerV1 = guwangTestServerV1;
    }

    /**
     * Returns null until sign info has been parsed and while it has no user.
     */
    public String getGuwangUid() {
        if (AppMainBackend.guwangSigninfo != null && AppMainBackend.guwangSigninfo.getUser() != null) {
            return guwangSigninfo.getUser().getUid();
        }
        return null;
    }

    /**
     * A null preference becomes "", surrounding whitespace is trimmed, and the loop removes every
     * trailing slash, so a value ending in "//" loses both slashes.
     */
    public String getZteMallBaseUrl() {
        String baseUrl;
        if (isTestEnv) {
            baseUrl = PreferenceUtils.getStringPreference(appContext, "key_mall_url_test", mallUrlTest);
        } else {
            baseUrl = PreferenceUtils.getStringPreference(appContext, "key_mall_url_formal", mallUrlFormal);
        }
        String url = (baseUrl == null ? "" : baseUrl).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }


    /**
     * Runs only when logged in, with sign info and with stored server info. It refreshes the push
     * configuration from the source for the region, then requests messages with this object as
     * callback, so the result arrives in onMessageListGot.
     */
    public void getMessageList() {
        if (isAppLogin() && hasSignInfo() && isHasLocalServerInfo()) {
            ZLog.d(logTag, "getMessageList");
            if (isChina()) {
                PushSetting.getInstance().getPushConfigFromCloud();
            } else {
                PushSetting.getInstance().getPushConfigFromCloudOverseas();
            }
            MessageInfoRepository.getInstance().getMessageData(this);

        }
    }

    /**
     * Each call fetches the network manager through getInstance with this object's two
     * connectivity LiveData fields.
     */
    public String getWifiApMac() {
        return AppNetWorkManager.getInstance(appContext, isWiFiConnected, isDataConnected).getWifiApMac();
    }

    /**
     * The first call runs the constructor, which registers observeForever observers and calls
     * setValue. LiveData requires both on the main thread, so the first getInstance must happen
     * there.
     */
    public static AppMainBackend getInstance() {
        if (instance == null) {
            synchronized (AppMainBackend.class) {
                if (instance == null) {
                    instance = new AppMainBackend();
                }
            }
        }
        return instance;
    }

    /**
     * Writes both the static flag and the preference, so the value survives a restart.
     */
    public static void setUacAccountLoggedIn(boolean loggedIn) {
        ZLog.d(logTag, "setUacAccountLoggedIn:" + loggedIn);
        uacAccountLoggedIn = loggedIn;
        PreferenceUtils.setBooleanPreference(AppApplication.appContext, "uac_account_loggedin", loggedIn);
    }

    public AppNetWorkManager appNetWorkManager;

    /**
     * Field initializers run before the constructor body, so this is set by the time the
     * constructor reads the asset and preferences.
     */
    public Context appContext = AppApplication.appContext;



    public boolean getDownloadState() {
        ZLog.d(logTag, "getDownloadState: " + downloadState);
        return downloadState;
    }

    public void setAuthAccount(String a) {
        authAccount = a;
    }

    public boolean isHasShowAccountError() {
        ZLog.d(logTag, "isHasShowAccountError:" + hasShowAccountError);
        return hasShowAccountError;
    }

    public void setHasShowAccountError(boolean hasShow) {
        ZLog.d(logTag, "setHasShowAccountError:" + hasShow);
        this.hasShowAccountError = hasShow;
    }

    public void setDownloadListener(IbindCallBack listener) {
        this.downloadListener = listener;
    }

    public void setDownloadState(boolean downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Order matters here. Host URLs from the asset must be in place before initChangeServerParam
     * lets stored custom hosts override them. The observers must be registered before anything
     * sets mToken or signInfoData.
     */
    public AppMainBackend() {
        initDeviceType();
        try {
            // Any exception, for example a missing asset or one that does not parse, is only
            // logged and leaves the host strings as they were.
            String jsonStr = CountryPramsParse.getDataFromAssetManager(appContext, "environment_url.json");
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);

            guwangFormalServerV1 = jsonObject.getString("GUWANGFORMALSERVER");
            guwangTestServerV1 = jsonObject.getString("GUWANGTESTSERVER_TEST_V1");
            guwangDevServer = jsonObject.getString("GUWANGTESTSERVER_DEV");

            guwangFormalServerV2 = jsonObject.getString("GUWANGFORMALSERVER_V2");
            guwangTestServerV2 = jsonObject.getString("GUWANGTESTSERVER_TEST_V2");
            guwangFmcServerTestV2 = jsonObject.getString("GUWANGFMCSERVER_TEST_V2");
            fmcServerLinkV2 = jsonObject.getString("GUWANGFMCSERVER_LINK_V2");
            openTestServerV2 = jsonObject.getString("GUWANGOPENTESTSERVER_LINK_V2");
            openTestServerV1 = jsonObject.getString("GUWANGOPENTESTSERVER_LINK_V1");

            mallUrlTest = jsonObject.getString("ZTE_MALL_URL_TEST");
            mallUrlFormal = jsonObject.getString("ZTE_MALL_URL_FORMAL");

        } catch (Exception e) {
            ZLog.e(logTag, "Error parsing JSON; " + e.getMessage());
        }

        CPEDevice.setPort(7777);

        // Only China restores buildOldVersion here. Its stored value then governs setServerEnv and
        // initUserHomeSystem.
        if (isChina()) {
            initBuildOldVersion();
            markCameraCardShown();
        }

        // Loads the test-environment flag and custom hosts, then reads the plugin update server
        // type and passes it to the update service.
        initChangeServerParam();
        initPluginUpdateServer();

        ZTEHomecareSDK.isChina = isChina();

        mToken.observeForever(new Observer<String>() {
            // Runs synchronously for each mToken.setValue. A non-empty token leads either to
            // loading sign info or, when sign info already exists, to the first data fetch. An
            // empty or null token wipes all account data.
            @Override
            public void onChanged(String token) {
                ZLog.d(logTag, "mToken.observeForever:" + !TextUtils.isEmpty(token));
                if (!TextUtils.isEmpty(token)) {
                    setHasShowAccountError(false);
                    try {
                        // Exceptions from the router SDK user info are swallowed, so the token
                        // still reaches the device manager below.
                        ZTERouterSDK.getM_gUserInfo().setName(getLoginAccountName());
                        ZTERouterSDK.getM_gUserInfo().setSessionId(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DeviceManagerEntry.getInstance(appContext).setAccountToken(token);
                    // Server info is required before login requests, so it is fetched when the SDK
                    // has none.
                    if (ZTEHomecareSDK.getServerInfo() == null) {
                        ServerInfoSyncManager.getInstance().syncDataBeforeLogin();
                    }
                    // Without sign info, loadSignInfo either replays the stored value, whose
                    // observer calls firstGetAllData, or starts a server sync. With sign info
                    // present, the fetch starts at once.
                    if (!hasSignInfo()) {
                        ZLog.d(logTag, "mToken.observeForever getSignInfo:");
                        loadSignInfo();
                    } else {
                        firstGetAllData();
                        ZLog.d(logTag, "mToken.observeForever firstGetAllData");
                    }
                } else {
                    // Goes through clearUserDataAccount, which also sets signInfoData to "" and so
                    // runs the sign-info observer's clearing branch.
                    clearAccountInfo();
                }

            }
        });

        signInfoData.observeForever(new Observer<String>() {
            // Valid sign info (more than 2 characters) activates the session. Anything shorter
            // tears the sign-in state down.
            @Override
            public void onChanged(String info) {
                ZLog.d(logTag, "signInfoData.observeForever:" + info);
                if (!TextUtils.isEmpty(info) && info.length() > 2) {
                    // The SDK access token must be set before firstGetAllData, because
                    // getAllDeviceData and getHomeList check isAppLoginForRequest, which reads
                    // that token.
                    ZTEHomecareSDK.setAccessToken(getToken());
                    if (isChina()) {
                        SettingInfoSyncManager.getInstance().getMallAdSwitchStatus();
                    }

                    ProductInfoSyncManager.getInstance().syncData(false);
                    ZLog.d(logTag, "signInfoData.firstGetAllData:");
                    firstGetAllData();
                    EventBus.getDefault().post(new onGuwangLogin(true));
                    // The JSON is parsed only after firstGetAllData and the login event, so
                    // anything they read synchronously from guwangSigninfo still sees the previous
                    // value.
                    guwangSigninfo = new Gson().fromJson(info, new TypeToken<SigninInfo>() {
                    }.getType());
                    ZTEHomecareSDK.setSigninfo(guwangSigninfo);

                    accountErrorCode.setValue(0);

                    // In China, login registers or unregisters the long connection. The tracker
                    // starts only on the new home system.
                    if (isChina()) {
                        onAccountChangeForNubia(true);

                        if (isNewUserHomeSystem()) {
                            TrackManager.init(appContext);
                        }
                    }
                } else {
                    // Clears the SDK's sign info and announces logout. In China it also closes the
                    // long connection and destroys the tracker if one exists.
                    guwangSigninfo = null;
                    ZTEHomecareSDK.setSigninfo(null);
                    EventBus.getDefault().post(new onGuwangLogin(false));


                    if (isChina()) {
                        onAccountChangeForNubia(false);

                        TrackManager trackManager = TrackManager.getInstance();
                        if (trackManager != null) {
                            trackManager.destroy();
                        }
                    }
                }
            }
        });

        // Both result fields start at -10 before any fetch.
        resetDeviceResults();

        // These observers chain list changes into deviceListAll. A guwang or link list change
        // rebuilds the whole combined list, and a found-router change reinserts the unbound
        // routers at its head.
        devHostList.observeForever(list -> onDevHostListChanged(list));
        zteLinkList.observeForever(list -> onZteLinkListChanged(list));
        foundRouterList.observeForever(list -> onFoundRouterListChanged(list));

        isWiFiConnected.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean wifiConnected) {
                // Before initData finishes, Wi-Fi changes are not forwarded to the device manager.
                if (inited) {
                    DeviceManagerEntry.getInstance(appContext).onWiFiChange(wifiConnected);
                }
            }
        });
        // The manager receives the two LiveData fields it updates.
        appNetWorkManager = AppNetWorkManager.getInstance(appContext, isWiFiConnected, isDataConnected);
    }

    /**
     * With a phone number, the result is "0086" followed by it. Otherwise the user name is used,
     * and it gets the same prefix when Utils.isMobileNO accepts it. Without a user, getPhone and
     * getUserName both return null, so the result is null.
     */
    public final String getLoginAccountName() {
        String account = null;
        if (!TextUtils.isEmpty(getPhone())) {
            account = "0086" + user.getPhone();
        } else {
            account = getUserName();
            if (!TextUtils.isEmpty(account)) {
                if (Utils.isMobileNO(account)) {
                    account = "0086" + user.getUserName();
                }
            }
        }
        return account;
    }

    /**
     * Does nothing when sign info is already present, and in China also while isWaitUpdateSignInfo
     * is set. A stored "sign_info" longer than 2 characters is replayed into signInfoData, which
     * runs its observer at once. Otherwise SignInfoRepository syncs it from the server.
     */
    public final void loadSignInfo() {
        if (!hasSignInfo()) {
            if (!isChina() || !isWaitUpdateSignInfo) {
                String info = PreferenceUtils.getStringPreference(appContext, "sign_info", null);
                ZLog.d(logTag, "getSignInfo local:" + info);
                if (!TextUtils.isEmpty(info) && info.length() > 2) {
                    // Clears the SDK's account error state before the stored sign info is
                    // reactivated.
                    ZTEHomecareSDK.setAccountError(false);
                    signInfoData.setValue(info);
                } else {
                    SignInfoRepository.getInstance().syncData(false);
                }
            }
        }
    }

    /**
     * Requests homes when isSupportHome allows it, then devices. firstDataLoad is true only for
     * the first call after construction. In China it then uploads the phone id until the
     * "phone_id_uploaded" preference reads true.
     */
    public final void firstGetAllData() {
        if (isSupportHome()) {
            ZLog.d(logTag, "firstGetAllData");
            getHomeList(true);
        }
        getAllDeviceData(firstDataLoad, false);


        firstDataLoad = false;
        boolean phone_uploaded = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "phone_id_uploaded", false);
        ZLog.d(logTag, "firstGetAllData  phone_uploaded:" + phone_uploaded);
        if (isChina() && !phone_uploaded) {
            ZLog.d(logTag, "firstGetAllData getSignInfo for phone_id:");
            SignInfoRepository.getInstance().uploadPhoneId();
        }
    }

    /**
     * Returns the first entry with an equal oid and skips entries without basicDeviceInfo. The
     * probe's own basicDeviceInfo and oid must be non-null.
     */
    public final CompoundDeviceInfo findSameOidDevice(List<CompoundDeviceInfo> sumList, CompoundDeviceInfo compoundDeviceInfo) {
        for (CompoundDeviceInfo device : sumList) {
            if (device.basicDeviceInfo != null && device.basicDeviceInfo.oid.equals(compoundDeviceInfo.basicDeviceInfo.oid)) {
                return device;
            }
        }
        return null;
    }

    public final void initExtraParam() {
    }

    /**
     * On first run it stores the current value, false by default. Every later run reads that
     * stored value back, so the flag is fixed at first launch.
     */
    public final void initBuildOldVersion() {
        boolean isExist = PreferenceUtils.containsKey(appContext, "old_version");
        if (!isExist) {
            PreferenceUtils.setBooleanPreferenceBg(appContext, "old_version", buildOldVersion);
        } else {
            buildOldVersion = PreferenceUtils.getBooleanPreference(appContext, "old_version", false);
        }
        ZLog.d(logTag, "initBuildOldVersionParam: buildOldVersion = " + buildOldVersion);
    }

    /**
     * Stores key 0 when none exists, sets isTestEnv to true for any key other than 0, and points
     * account URLs at test or formal. Custom hosts saved in preferences then replace the asset
     * defaults. A missing preference keeps the asset value.
     */
    public final void initChangeServerParam() {
        int serverTypeKey = PreferenceUtils.getIntPreference(appContext, "key_server_type", DEFAULT_SERVER);
        boolean hasKey = PreferenceUtils.containsKey(appContext, "key_server_type");
        if (!hasKey) {
            PreferenceUtils.setIntPreference(appContext, "key_server_type", DEFAULT_SERVER);
        }
        isTestEnv = serverTypeKey == 0 ? false : true;
        initAccountUrl(isTestEnv);

        guwangTestServerV1 = PreferenceUtils.getStringPreference(appContext, "key_server_custom1", guwangTestServerV1);
        guwangTestServerV2 = PreferenceUtils.getStringPreference(appContext, "key_server_custom2_test2", guwangTestServerV2);
        guwangFmcServerTestV2 = PreferenceUtils.getStringPreference(appContext, "key_server_custom2_fmc", guwangFmcServerTestV2);
        fmcServerLinkV2 = PreferenceUtils.getStringPreference(appContext, "key_server_ali_cloud", fmcServerLinkV2);
        openTestServerV1 = PreferenceUtils.getStringPreference(appContext, "key_server_open_test", openTestServerV1);
        openTestServerV2 = PreferenceUtils.getStringPreference(appContext, "key_server_open_test", openTestServerV2);

        ZLog.d(logTag, "initChangeServerParam: isTestEnv = " + isTestEnv);
    }

    /**
     * The 600dp smallest-width threshold decides tablet layout at startup. Later fold changes
     * update it through the listener below.
     */
    public final void initDeviceType() {
        tablet = AppApplication.appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        CommonUiUtils.setIsTablet(tablet);

        BaseApp.setGlobalWindowSizeListener((w, h) -> {
            CommonUiUtils.setScreenSize(w, h);
            return null;
        });

        BaseApp.setFoldStateListener(new BaseApp.Companion.FoldStateListener() {
            @Override
            public void onFoldStateChanged(boolean isExpanded, int realScreenW, int realScreenH) {
                // Acts only when the expanded state differs from the current tablet flag, so
                // repeated callbacks with the same state do nothing. An expanded fold is treated
                // as tablet.
                if (isExpanded != isTablet()) {
                    ZLog.d(logTag, "onFoldStateChanged: isExpanded = " + isExpanded);
                    AppMainBackend.getInstance().setTablet(isExpanded);
                    CommonUiUtils.setScreenSize(realScreenW, realScreenH);
                    DisplayMetricsHolder.initDisplayMetrics(appContext);
                    EventBus.getDefault().post(new OnFoldMsg(isExpanded));
                }
            }

            @Override
            public void onFoldSpreaded(boolean isSpreaded) {
                ZLog.d(logTag, "onFoldSpreaded: " + isSpreaded);
                SystemManager.setIsExpand(isSpreaded);
            }
        });

        ZLog.d(logTag, "initCurDeviceType: isTablet = " + tablet);
    }

    /**
     * Reads request URLs first, then the two server info objects from preferences. initData runs
     * it on a background thread.
     */
    public final void initServerInfos() {
        loadRequestUrl();
        initServerInfo();
        initServerInfoUac();
    }

    /**
     * Sets up the camera library, the homecare SDK, the home system and the router SDK, in that
     * order. A camera init failure is only logged, so the SDKs still start.
     */
    public final void initForGuwang() {
        ZLog.d(logTag, "initForGuWang appContext:" + appContext);
        try {
            CameraInitUtils.getInstance().cameraInit((AppApplication) AppApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e(logTag, "cameraInit Exception");
        }
        ZTEHomecareSDK.init(appContext, new AppErrorListener(), AccountUtils.getZteName());
        ZLog.d(logTag, "initForGuWang ZTEHomecareSDK.init GUWAGN_DEV:" + GUWAGN_DEV);
        ZTELib.getInstence().checkSignature();

        // Must follow ZTEHomecareSDK.init, because it ends in setServerEnv, which calls
        // changeServerHost on the SDK.
        initUserHomeSystem();

        ZLog.d(logTag, "initForGuwangOnMain server = " + serverType);

        ZTEHomecareSDK.setDebugLog(true);
        ZTELib.setBuildDebug(true);
        ZTERouterSDK.init(appContext, new AppRouterListener() {
            // The router SDK asks through these callbacks whether the app is in the background and
            // requests single-device refreshes. onLocalDevice always answers false.
            @Override
            public boolean isRunBack() {
                return Utils.isBackground(appContext);
            }

            @Override
            public void onRefreshDevice(String uniqueID) {
                refreshSingleDeviceDetail(uniqueID);
            }

            @Override
            public boolean onLocalDevice(String s) {
                return false;
            }

            @Override
            public void keepAlive(String ip) {
                // keepAlive receives an IP and passes it to getBondDeviceByOid as the oid. When
                // logged in and no bound guwang device matches, a keep-alive request is sent with
                // an empty host.
                if (!searchRouterList.containsKey(ip)) {
                    if (isAppLogin()) {
                        CompoundDeviceInfo deviceInfo = getBondDeviceByOid(true, ip);
                        DevHost dev = deviceInfo != null ? deviceInfo.devHost : null;
                        if (dev == null) {
                            HttpAdapterManger.getOssxRequest().OssxKeepAlive("",
                                    new ZResponse("/api/keep-alive", 0, false, null)
                            );
                        }else if(!TextUtils.isEmpty(dev.getUrl())){
                            isChina();
                        }
                    }
                }
            }
        });

        // Removes the ijk log directory once in China. The flag is stored only after a successful
        // delete, so a failed attempt is retried on the next start.
        if (isChina()) {
            String key = "del_ijk_log";
            boolean isDel = PreferenceUtils.getBooleanPreference(AppApplication.appContext, key, false);
            if (!isDel) {
                String defDirPath = AppApplication.appContext.getFilesDir().getAbsolutePath();
                String fileName = defDirPath + File.separator + "Library" + File.separator + "ijk/log";
                ZLog.d(logTag, "initForGuwangOnMain: del ijk log: " + fileName);
                try {
                    FileUtil.INSTANCE.deleteDirectory(fileName, true);
                    PreferenceUtils.setBooleanPreference(AppApplication.appContext, key, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * The local name marks -10 as the loading value that both result fields show until a fetch
     * reports back.
     */
    public final void resetDeviceResults() {
        Integer loading = -10;
        devHostResult.setValue(loading);
        zteLinkResult.setValue(loading);
    }

    /**
     * Synchronized and cached: the first call loads "key_server_info" JSON, or creates an empty
     * ServerInfo when none is stored. Every call hands the object to the SDK again, even when it
     * was cached.
     */
    public synchronized ServerInfo initServerInfo() {
        if (serverInfo == null) {
            String serverInfoStrLocal = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_server_info", "");
            ZLog.d(logTag, "initServerInfo: " + serverInfoStrLocal);
            ServerInfo serverInfoLocal = null;
            if (!TextUtils.isEmpty(serverInfoStrLocal)) {
                serverInfoLocal = new Gson().fromJson(serverInfoStrLocal, new TypeToken<ServerInfo>() {
                }.getType());
            }

            if (serverInfoLocal != null) {
                ZLog.d(logTag, "initServerInfo readClassObject");
                serverInfo = serverInfoLocal;
            } else {
                ZLog.d(logTag, "initServerInfo new ServerInfo");
                serverInfo = new ServerInfo();
            }
        }
        ZTEHomecareSDK.setServerInfo(serverInfo);
        return serverInfo;
    }

    /**
     * Same scheme as initServerInfo for the UAC server info stored under "key_server_info_scp".
     */
    public synchronized ServerInfo initServerInfoUac() {
        if (serverInfoUac == null) {
            String serverInfoStrUacLocal = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_server_info_scp", "");
            ZLog.d(logTag, "initServerInfoUac: " + serverInfoStrUacLocal);
            ServerInfo serverInfoUacLocal = null;
            if (!TextUtils.isEmpty(serverInfoStrUacLocal)) {
                serverInfoUacLocal = new Gson().fromJson(serverInfoStrUacLocal, new TypeToken<ServerInfo>() {
                }.getType());
            }

            if (serverInfoUacLocal != null) {
                ZLog.d(logTag, "initServerInfoUac readClassObject");
                serverInfoUac = serverInfoUacLocal;
            } else {
                ZLog.d(logTag, "initServerInfoUac new ServerInfo");
                serverInfoUac = new ServerInfo();
            }
        }
        ZTEHomecareSDK.setServerInfoUac(serverInfoUac);
        return serverInfoUac;
    }

    /**
     * A stored type of -1 means none has been saved yet. For example, with "rn_update_server"
     * false and no type stored, type 1 is derived and persisted. The update service found through
     * ARouter then receives the type.
     */
    public final void initPluginUpdateServer() {

        rnUpdateFormalServer = PreferenceUtils.getBooleanPreference(appContext, "rn_update_server", DEFAULT_RN_SERVER_FORMAL);
        rnUpdateServerType = PreferenceUtils.getIntPreference(appContext, "key_rn_update_server_type", -1);

        if (rnUpdateServerType == -1) {
            rnUpdateServerType = rnUpdateFormalServer ? 0 : 1;
            PreferenceUtils.setIntPreference(appContext, "key_rn_update_server_type", rnUpdateServerType);
        }
        ZLog.d(logTag, "initPluginUpdateServer: rnUpdateFormalServer = " + rnUpdateFormalServer + " rnUpdateServerType = " + rnUpdateServerType);

        AppUpdateInterface appUpdateService = (AppUpdateInterface) ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation();
        appUpdateService.setRNServer(rnUpdateServerType);
    }

    public ServiceConnection downloadServiceConnection = new ServiceConnection() {
        // Stores the binder, notifies the listener and sets downloadState in that order. A
        // listener exception is swallowed after the binder is stored but before downloadState
        // turns true.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ZLog.d(logTag, "onServiceConnected");
            try {
                binder = iBinder;
                if (downloadListener != null) {
                    downloadListener.onBinded(binder);
                }
                downloadState = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ZLog.d(logTag, "onServiceDisconnected ");
            releaseDownloadService();
        }
    };

    public IBinder getBinder() {
        return binder;
    }

    /**
     * Resets binder and state, then notifies and drops the listener. A second call finds no
     * listener and sends no second notification.
     */
    public final void releaseDownloadService() {
        binder = null;
        downloadState = false;
        try {
            if (downloadListener != null) {
                downloadListener.onDisconnected();
                downloadListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new listener replaces any earlier one. The explicit package limits the intent to this
     * app, and BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
     * onServiceConnected.
     */
    public void startDownloadService(IbindCallBack listener) {
        downloadListener = listener;
        ZLog.d(logTag, "startDownloadService");
        Intent intent = new Intent();
        intent.setAction(downloadServiceAction);
        intent.setPackage(appContext.getPackageName());
        appContext.bindService(intent, downloadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Without a binder nothing is scheduled. Otherwise, after delay milliseconds on the main
     * thread, the service is unbound and the state released. An unbind exception, such as the
     * service already being unbound, is swallowed.
     */
    public void unbindDownloadService(final int delay) {
        ZLog.d(logTag, "unbindDownloadService binder = " + binder);
        if (binder != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZLog.d(logTag, "unbindDownloadService unbindService");
                    try {
                        appContext.unbindService(downloadServiceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    releaseDownloadService();
                }
            }, delay);
        }
    }

    /**
     * Starts the link SDK only once, then applies the app id and the "ztelink_log" and
     * "ztelink_server" preferences, which both default to false.
     */
    public final void preInitZteLink() {
        ZLog.d(logTag, "preInitZteLink");
        if (!ZteSdkManager.getInstance().isSdkInited()) {
            ZteSdkManager.getInstance().initSdk(AppApplication.appContext, null);
        }

        ZteRemotePlatformHttpHelper.setAppId(APPID);
        boolean showLog = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "ztelink_log", false);
        SDKLog.setSaveDetailLog(AppApplication.appContext, showLog);
        boolean remoteServer = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "ztelink_server", false);
        ZteRemotePlatformHttpHelper.setRemoteServer(remoteServer);
    }

    public String getAppid() {
        return APPID;
    }

    /**
     * Callback for the download service binding. onBinded comes from onServiceConnected and
     * onDisconnected from releaseDownloadService.
     */
    public interface IbindCallBack {
        void onBinded(IBinder iBinder);

        void onDisconnected();
    }

    public void clearAccountInfo() {
        clearUserDataAccount();
    }

    public void onFockAccountInfoLoaded() {
    }

    /**
     * The first call does setup in an AsyncTask. onPreExecute runs on the calling thread before
     * executeOnExecutor returns, doInBackground runs on the pool and onPostExecute runs on the
     * main thread. Later calls made after setup finished re-run the account init only while logged
     * out. Calls made while setup is running do nothing.
     */
    public void initData() {
        ZLog.d(logTag, "initData inited:" + inited + "--initing:" + initing);
        if (!inited && !initing) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    isUacAccount = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "uac_account", false);
                    uacAccountLoggedIn = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "uac_account_loggedin", false);
                    ServerDataSyncManager.getInstance();
                    // initing turns true inside onPreExecute, which finishes before
                    // executeOnExecutor returns, so a second initData call right after already
                    // sees it.
                    initing = true;
                    ZLog.d(logTag, "initData onPreExecute isUacAccount:" + isUacAccount + "--uacAccountLoggedIn:" + uacAccountLoggedIn);
                    // The link SDK, then the homecare and router SDKs (which also pick the server
                    // hosts), then the network monitor.
                    preInitZteLink();
                    initForGuwang();
                    NetworkMonitor.getInstance(AppApplication.appContext).initialize();
                }

                @Override
                public Void doInBackground(Void... params) {
                    ZLog.d(logTag, "initData  doInBackground");
                    // Reads server info from preferences off the main thread and creates the
                    // repository.
                    initServerInfos();
                    DeviceInfoRepository.getInstance();
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // Account init runs on the main thread after server info is loaded. Server
                    // info and app settings are then synced.
                    LoginDataManager.getInstance().initAccount();
                    if (TextUtils.isEmpty(AppMainBackend.getInstance().getUserName())) {
                        AppMainBackend.getInstance().onFockAccountInfoLoaded();
                    }
                    initing = false;
                    inited = true;
                    ServerInfoSyncManager.getInstance().syncDataBeforeLogin();
                    SettingInfoSyncManager.getInstance().initAppSetting();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // These two run right after the task is queued, without waiting for it. The empty
            // argument makes setUacSignInfo use the stored "uac_info".
            doGetIdentifyHostInfo();
            setUacSignInfo("");
            return;
        }
        if (inited && !isAppLogin()) {
            LoginDataManager.getInstance().initAccount();
        }
    }

    /**
     * A stored "key_phone_model" ends the call early. Otherwise the device model is sent to the
     * host from getNewServerHost, and the returned model is stored. Until a model is stored, every
     * initData asks again.
     */
    public void doGetIdentifyHostInfo() {

        String phoneModel = PreferenceUtils.getStringPreference(
                appContext, "key_phone_model", "");
        ZLog.d(logTag, "getIdentifyHostInfo phoneMode: " + phoneModel);

        if (!phoneModel.isEmpty()) {
            ZLog.d(logTag, "already has IdentifyHostInfo, return");
            return;
        }

        String hostName = getNewServerHost();

        String model = Build.MODEL;

        ZLog.d(logTag, "getIdentifyHostInfo model: " + model);
        HttpAdapterManger.getOssxRequest().getIdentifyHostInfo(hostName, model,
                new ZResponse("/api/scpv2/appnorth/identifyHostInfo", false, new ResponseListener() {
                    @Override
                    public void onError(String command, int err, String arg) {
                        ZLog.d(logTag, "getIdentifyHostInfo onError errorcode : " + err);
                    }

                    @Override
                    public void onSuccess(String command, Object data) {
                        ZLog.d(logTag, "getIdentifyHostInfo  onSuccess :" + data.toString());
                        try {
                            // Missing result, data or first element throw JSONException, which the
                            // catch below logs. A first element with fewer than 3 keys is ignored.
                            JSONObject deviceInfo = ((JSONObject) data).getJSONObject("result").getJSONArray("data").getJSONObject(0);
                            if (deviceInfo == null || deviceInfo.length() < 3) {
                                return;
                            }
                            String modelToStore = deviceInfo.getString("model");
                            if (modelToStore != null && !modelToStore.isEmpty()) {
                                PreferenceUtils.setStringPreference(
                                        appContext, "key_phone_model", modelToStore);
                            }
                        } catch (JSONException e) {
                            ZLog.d(logTag, "getIdentifyHostInfo JSONException : " + e.getMessage().toString());
                        }
                    }
                }));
    }

    public final void markCameraCardShown() {
        PreferenceUtils.setBooleanPreference(appContext, "key_camera_card", true);
    }


    /**
     * Posts to the main thread because the fetch and its callbacks set LiveData. needJustData true
     * makes getDeviceData receive false for its third argument.
     */
    public void getListDataInMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().getAllDeviceData(false, true);
            }
        });
    }

    /**
     * Fetches only when logged in, with sign info and the SDK access token, and with no load
     * running. The state argument is 1 here or 3 in China, while the delayed fetches use 1 and 2.
     * A false return from getDeviceData resets both results to -10. When logged in without sign
     * info, sign info is loaded instead.
     */
    public void getAllDeviceData(boolean first, boolean needJustData) {
        if (isGuwangLogin() && isAppLoginForRequest() && !DeviceInfoRepository.getInstance().isLoadingAllData()) {
            Log.e(logTag, "getAllDeviceData ");
            int state = 1;
            if (isChina()) {
                state = 3;
            }
            if (!DeviceInfoRepository.getInstance().getDeviceData(this, state, !needJustData, first)) {
                resetDeviceResults();
            } else {
                ZLog.e(logTag, "getAllDeviceData isLoadingAllData or not login");
            }

        } else if (!hasSignInfo() && isAppLogin()) {
            getInstance().clearSkipUpdateCameraInfoForOnResumeFromOtherPage();
            loadSignInfo();
        } else {
            getInstance().clearSkipUpdateCameraInfoForOnResumeFromOtherPage();
            ZLog.e(logTag, "getAllDeviceData no execute");
        }
    }
    /**
     * Marking sets the flag and consuming reads and clears it in one synchronized step, so only
     * one caller sees true per mark. Fetch paths that do not run clear it.
     */
    public boolean skipUpdateCameraInfo = false;
    public synchronized void markSkipUpdateCameraInfoForOnResumeFromOtherPage() {
        skipUpdateCameraInfo = true;
    }
    public synchronized boolean consumeSkipUpdateCameraInfoForOnResumeFromOtherPage() {
        boolean ret = skipUpdateCameraInfo;
        skipUpdateCameraInfo = false;
        return ret;
    }
    public synchronized boolean getSkipUpdateCameraInfoForOnResumeFromOtherPage() {
        return skipUpdateCameraInfo;
    }
    public synchronized void clearSkipUpdateCameraInfoForOnResumeFromOtherPage() {
        skipUpdateCameraInfo = false;
    }

    /**
     * Posts to the main thread because the fetch writes LiveData and may invoke the callback from
     * there.
     */
    public void onNotifyDeviceChange(Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().getAllDeviceData(false, true, callback);
            }
        });
    }
    /**
     * Always uses state 3. If a load is already running, the callback joins it through
     * setRnDeviceListCallBack instead of starting another load. When not logged in, the callback
     * gets ("fail", "").
     */
    public void getAllDeviceData(boolean first, boolean needJustData, Callback callback) {
        if (isGuwangLogin() && isAppLoginForRequest()) {
            if (!DeviceInfoRepository.getInstance().isLoadingAllData()) {
                DeviceInfoRepository.getInstance().getDeviceData(this, 3, !needJustData, first, callback);
            } else {
                DeviceInfoRepository.getInstance().setRnDeviceListCallBack(callback);
            }
        } else {
            if (callback != null) {
                callback.invoke("fail", "");
            }
        }
    }

    /**
     * Login is checked when the task is scheduled, not when it runs. After the delay,
     * devHostResult shows -10 and a state-1 fetch starts.
     */
    public void getGuWangData(final int delayTime, String bindOid) {
        if (isAppLogin()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    devHostResult.setValue(-10);
                    DeviceInfoRepository.getInstance().getDeviceData(AppMainBackend.this, 1, false, false);
                }
            }, delayTime);
        }
    }

    /**
     * After the delay, a non-null bindOid becomes newBindOid before the state-2 fetch starts. A
     * null one keeps whatever was set before.
     */
    public void getZteLinkData(final int delayTime, String bindOid) {
        ZLog.d(logTag, "setNewBindOid getZteLinkData delay:" + delayTime + "-newBindOid:" + newBindOid);
        if (isAppLogin()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZLog.d(logTag, "getZteLinkData Runnable:");
                    zteLinkResult.setValue(-10);
                    if (bindOid != null) {
                        setNewBindOid(bindOid);
                    }
                    DeviceInfoRepository.getInstance().getDeviceData(AppMainBackend.this, 2, false, false);
                }
            }, delayTime);
        }
    }

    /**
     * Asks the repository for homes only with both login checks passing. Results arrive in
     * onHomeList.
     */
    public void getHomeList(boolean first) {
        ZLog.d("getHomeList first:" + first);
        if (isGuwangLogin() && isAppLoginForRequest()) {
            DeviceInfoRepository.getInstance().getHomeList(first, this);
        }
    }

    /**
     * An empty argument falls back to the stored "uac_info". If that is empty too, the server is
     * asked only when a country code has been selected. Otherwise the value is AES-GCM decrypted
     * with the key from ZTELib, and six JSON fields are copied into the static UAC fields.
     */
    public void setUacSignInfo(String uacsigninfoEnc) {
        if (TextUtils.isEmpty(uacsigninfoEnc)) {
            uacsigninfoEnc = PreferenceUtils.getStringPreference(AppApplication.appContext, "uac_info", "");
        }
        String regionCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        if (TextUtils.isEmpty(uacsigninfoEnc)) {
            if (!regionCode.isEmpty()) {
                getUacSignInfo();
            }
        } else {
            String key = ZTELib.getInstence().getUacKey();
            String uacInfoDecrypt = AesUtils.aesGcmDecrypt(uacsigninfoEnc, key);
            ZLog.d(logTag, "uacInfoDecrypt:" + !TextUtils.isEmpty(uacInfoDecrypt));
            com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(uacInfoDecrypt);
            UAC_ACCOUNT_SERVER_URL = parseObject.getString("appUacUrl");
            UAC_ACCOUNT_CLIENT_KEY = parseObject.getString("appClientKey");
            UAC_ACCOUNT_CLIENT_ID = parseObject.getString("appUacId");
            UAC_ACCOUNT_TENANT_ID = parseObject.getString("appUacTenant");
            UAC_ACCOUNT_SEC_KEY = parseObject.getString("appUacSec");
            UAC_ACCOUNT_ACCESS_KEY = parseObject.getString("appUacItp");
            ZLog.d(logTag, "uacInfoDecrypt UAC_ACCOUNT_SERVER_URL:" + UAC_ACCOUNT_SERVER_URL);
        }
    }

    /**
     * Maps the selected country code to the UAC code and requests the info from the sync manager.
     */
    public void getUacSignInfo() {
        String regionCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        String uacCountryCode = Utils.getCountyCode(appContext, regionCode);
        UacInfoSynyManager.getInstance().getUacInfo(uacCountryCode);
    }


    /**
     * Same matching as findSameOidDevice, returning only whether a match exists.
     */
    public final boolean containsDeviceOid(List<CompoundDeviceInfo> sumList, CompoundDeviceInfo compoundDeviceInfo) {
        for (CompoundDeviceInfo device : sumList) {
            if (device.basicDeviceInfo != null && device.basicDeviceInfo.oid.equals(compoundDeviceInfo.basicDeviceInfo.oid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps entries whose manufacturer is "MBB" or whose product info has subCategory
     * "MBB_Router". Each entry needs basicDeviceInfo, and each non-"MBB" entry needs product info
     * for its model. A null or empty input gives an empty list.
     */
    public List<CompoundDeviceInfo> filterMbbDevice(List<CompoundDeviceInfo> deviceList) {
        List<CompoundDeviceInfo> mbbDeviceList = new ArrayList<>();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (CompoundDeviceInfo device : deviceList) {
                if ("MBB".equals(device.basicDeviceInfo.deviceManufacturer)) {
                    mbbDeviceList.add(device);
                } else {
                    if ("MBB_Router".equals(Utils.getProductInfoByModel(device.basicDeviceInfo.model).subCategory)) {
                        mbbDeviceList.add(device);
                    } else {
                        ZLog.i(logTag, "非MBB设备");
                    }
                }
            }
        }
        return mbbDeviceList;
    }

    /**
     * Keeps router entries, judged by odm, whose access protocol marks them as ZLink2 devices.
     */
    public List<CompoundDeviceInfo> filterZLink2RouterDevice(List<CompoundDeviceInfo> deviceList) {
        List<CompoundDeviceInfo> zlink2RouterList = new ArrayList<>();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (CompoundDeviceInfo device : deviceList) {
                if (device.basicDeviceInfo != null && BasicDeviceInfo.isRouter(device.basicDeviceInfo.odm)
                        && AccessProtocolTypes.isZLink2Device(device.basicDeviceInfo.getDeviceAccessProtocol())) {
                    zlink2RouterList.add(device);
                }
            }
        }
        ZLog.d(logTag, "2.0路由器：" + zlink2RouterList);
        return zlink2RouterList;
    }

    /**
     * Collects models from both bound lists into a set, so two bound devices of the same model
     * give one entry.
     */
    public Set<String> getBoundDevicesModes() {
        Set<String> modes = new HashSet<>();
        List<CompoundDeviceInfo> guwangList = devHostList.getValue();
        List<CompoundDeviceInfo> zteLinklist = zteLinkList.getValue();
        if (guwangList != null && !guwangList.isEmpty()) {
            for (CompoundDeviceInfo compoundDeviceInfo : guwangList) {
                modes.add(compoundDeviceInfo.basicDeviceInfo.model);
            }
        } else {
            ZLog.d(logTag, "getBoundDevicesModes guwangList null");
        }

        if (zteLinklist != null && !zteLinklist.isEmpty()) {
            for (CompoundDeviceInfo compoundDeviceInfo : zteLinklist) {
                modes.add(compoundDeviceInfo.basicDeviceInfo.model);
            }
        } else {
            ZLog.d(logTag, "getBoundDevicesModes zteLinklist null");
        }

        ZLog.d(logTag, "getBoundDevicesModes result : " + modes);

        return modes;
    }

    /**
     * Scans only the bound guwang list.
     */
    public List<CompoundDeviceInfo> getZlink2CameraDevice() {
        List<CompoundDeviceInfo> deviceList = new ArrayList<>();
        List<CompoundDeviceInfo> guwangList = devHostList.getValue();
        if (guwangList != null && !guwangList.isEmpty()) {
            for (CompoundDeviceInfo info : guwangList) {
                if (isZlink2CameraDevice(info)) {
                    deviceList.add(info);
                }
            }
        }

        return deviceList;
    }


    @Override
    public void onDeviceInfo(List<CompoundDeviceInfo> guwangInfo, List<CompoundDeviceInfo> zteLinkInfo, int statusCode, boolean complete, boolean getCache, int errorNum, int code, String errorMsg) {
        ZLog.d(logTag, "onDataUpdate onDeviceInfo:" + getCache + "--complete:" + complete + "--code:" + errorNum + "--state:" + statusCode + "--devList:" + guwangInfo + "--linkList:" + zteLinkInfo);
        // The first non-cache result that carries a guwang list ends device loading for a new
        // login. OnHomeDataGet is posted only when home loading has already ended.
        if (newLoginGettingDeviceData){
            if (!getCache && guwangInfo != null){
                newLoginGettingDeviceData = false;
                ZLog.d(logTag, "onDeviceInfo: newLoginGettingHomeData = " + newLoginGettingHomeData);
                if (!newLoginGettingHomeData){
                    EventBus.getDefault().post(new OnHomeDataGet());
                }
            }
        }
        if (errorNum != -5) {
            if (errorNum == -7) {
                onAccountError(code, errorMsg);
            }
            if (guwangInfo != null) {
                devHostResult.setValue(errorNum);
                if (errorNum == 0) {
                    updateDeviceList(guwangInfo, true);

                    if (!getCache && !isDataConnected()) {
                        ZLog.d(logTag, "onDeviceInfo startPing");
                    }
                }
            }

            if (zteLinkInfo != null) {
                zteLinkResult.setValue(errorNum);
                if (errorNum == 0) {
                    updateDeviceList(zteLinkInfo, false);
                }
            }

            if (errorNum != 0) {
                if (!getCache) {
                    setNewBindOid(null);

                    if (guwangInfo != null) {
                        List<CompoundDeviceInfo> value = devHostList.getValue();
                        if (value != null && !value.isEmpty()) {
                            for (CompoundDeviceInfo devHostShell : value) {
                                ZLog.d(logTag, "onDataUpdate onDeviceInfo RESIDE_MENU_STATE_FAILT");
                                devHostShell.setState(ResideMenuState.RESIDE_MENU_STATE_FAILT);
                            }
                        }
                        // Re-emits the list with the failed state so its observer rebuilds
                        // deviceListAll. A null value is emitted as null.
                        devHostList.setValue(value);
                    }
                }
            }
        }
        // A completed load with any error, including -5, re-inserts the found routers into
        // deviceListAll.
        if (complete && errorNum != 0) {
            updateFoundRouterToDeviceList();
        }
    }

    /**
     * Builds the formal V2 host and help host from the country code, or from a fixed default
     * region when the code is empty. The code "eu" switches pricenterUrl. The update service then
     * gets the new URL, and the plugin server and setServerEnv are re-run so the SDK uses the new
     * formal host.
     */
    public void setProdServerUrl(String country) {
        ZLog.d(logTag, "setProdServerUrl :" + country);

        pricenterUrl = "https://apipricenter.vendor.example:443/";
        if (!TextUtils.isEmpty(country)) {
            guwangFormalServerV2 = "https://ossx-" + country + ".homecloud.example:5443";
            helpServerUrl = "help-" + country + ".homecloud.example:28001";
            if ("eu".equals(country)) {
                pricenterUrl = "https://eupricenter.vendor.example/";
            }
        } else {
            guwangFormalServerV2 = "https://ossx-asia.homecloud.example:5443";
            helpServerUrl = "help-asia.homecloud.example:28001";
        }

        ZLog.d(logTag, "GUWANGFORMALSERVER : " + guwangFormalServerV2);
        ZLog.d(logTag, "HELPFORMALSERVER : " + helpServerUrl);
        ZLog.d(logTag, "RNUPDATEFORMALSERVER : " + pricenterUrl);

        AppUpdateInterface appUpdateService = (AppUpdateInterface) ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation();
        appUpdateService.setRNServerProdUrl(pricenterUrl);

        this.initPluginUpdateServer();
        this.setServerEnv();
    }

    /**
     * The result arrives in onSystemMessageListGot.
     */
    public void getSystemMessageList() {
        MessageInfoRepository.getInstance().getSystemMessageData(this);
    }

    @Override
    public void onMessageListGot(List<EventMessage> msgList, boolean hasNewMsg, boolean getCache, int errorNum) {
        ZLog.d(logTag, "onMessageListGot local:" + getCache + "--code:" + errorNum + "--hasNew:" + hasNewMsg);
        if (errorNum == 0) {
            messageList.setValue(msgList);
            hasNewDeviceMessage.setValue(hasNewMsg && msgList != null && !msgList.isEmpty());
            hasNewMessage.setValue((hasNewMsg && msgList != null && !msgList.isEmpty()) || Constant.messageCenterHasNew);
        }
    }

    @Override
    public void onSystemMessageListGot(List<SystemMessage> msgList, boolean hasNewMsg) {
        systemMsgList.setValue(msgList);
        hasNewSystemMessage.setValue(hasNewMsg);
    }

    /**
     * Unlike getHomeList(boolean), it clears the camera skip flag when the login checks fail.
     */
    public void getHomeList() {
        if (isGuwangLogin() && isAppLoginForRequest()) {
            DeviceInfoRepository.getInstance().getHomeList(false, this);
        } else {
            getInstance().clearSkipUpdateCameraInfoForOnResumeFromOtherPage();
        }
    }

    /**
     * Has no login check. The callback goes to the repository.
     */
    public void getHomeList(Callback callback) {
        DeviceInfoRepository.getInstance().getHomeList(false, this, callback);
    }

    @Override
    public void onHomeList(List<HomeEntity> homelist, int errorNum, String args, boolean getCache, boolean isNewHome) {
        if (newLoginGettingHomeData){
            if (!getCache){
                newLoginGettingHomeData = false;
                ZLog.d(logTag, "onHomeList: newLoginGettingDeviceData = " + newLoginGettingDeviceData);
                if (!newLoginGettingDeviceData){
                    EventBus.getDefault().post(new OnHomeDataGet());
                }
            }
        }
        homeResult.setValue(errorNum);
        if (homelist != null) {
            ZLog.d(logTag, "onHomeList cacheData:" + getCache + "--first:" + isNewHome);
            homeList.setValue(homelist);

            if (!homelist.isEmpty() && !getCache && !isNewHome) {
                getInstance().getAllDeviceData(false, true);
            } else {
                getInstance().clearSkipUpdateCameraInfoForOnResumeFromOtherPage();
            }
        } else {
            getInstance().clearSkipUpdateCameraInfoForOnResumeFromOtherPage();
        }
    }

    /**
     * Looks in the guwang list, mesh children included, then in the link list.
     */
    public boolean isBondDevice(String deviceId) {
        boolean isbond = false;
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true, deviceId);
        if (deviceInfo == null) {
            deviceInfo = getInstance().getBondDeviceByOid(false, deviceId);
            if (deviceInfo != null) {
                isbond = true;
            }
        } else {
            isbond = true;
        }
        ZLog.dd(logTag, "isBondDevice:" + isbond);

        return isbond;
    }



    public boolean isAbandonDeviceList() {
        return isAbandonDeviceList;
    }

    public boolean isChangeingDeviceList() {
        return isReportingDeviceStatus || isReportingDeviceOrder;
    }

    public boolean isGuwangLogin() {
        // Requires both an app login and sign info longer than 2 characters.
        return isAppLogin() && hasSignInfo();
    }

    public boolean isAppLoginForRequest() {
        // Adds the SDK access token, which the sign-info observer sets, to the app login check.
        ZLog.d(logTag, "isAppLoginForRequest login:" + !TextUtils.isEmpty(ZTEHomecareSDK.getAccessToken()));
        return isAppLogin() && !TextUtils.isEmpty(ZTEHomecareSDK.getAccessToken());
    }

    /**
     * True only with a non-empty token and a cached user, which setUserCache sets together.
     */
    public boolean isAppLogin() {
        boolean isAppLogin = !TextUtils.isEmpty(mToken.getValue()) && getCacheUser() != null;
        ZLog.d(logTag, "isAppLogin login:" + isAppLogin);
        if (!isAppLogin) {
            ZLog.debug("isAppLogin not login token:" + !TextUtils.isEmpty(mToken.getValue()) + "--user:" + getCacheUser());
        }
        return isAppLogin;
    }

    /**
     * Same length rule as the sign-info observer, so "{}" counts as no sign info.
     */
    public boolean hasSignInfo() {
        String value = signInfoData.getValue();
        boolean hasSignInfo = !TextUtils.isEmpty(value) && value.length() > 2;
        ZLog.d(logTag, "hasSignInfo:" + value);
        ZLog.d(logTag, "hasSignInfo:" + hasSignInfo);
        return hasSignInfo;
    }

    public String getToken() {
        return mToken.getValue();
    }

    /**
     * LiveData.setValue runs the token observer before returning, so a null token has already
     * cleared account data by the time this returns.
     */
    public final void setToken(String token) {
        ZLog.d(logTag, "setToken:" + !TextUtils.isEmpty(token));
        mToken.setValue(token);


    }

    /**
     * China uses "key_server_info", other regions use "key_server_info_scp". A stored value must
     * be longer than 3 characters, so "{}" counts as absent.
     */
    public boolean isHasLocalServerInfo() {
        String info = isChina() ? PreferenceUtils.getStringPreference(appContext, "key_server_info", null) :
                PreferenceUtils.getStringPreference(appContext, "key_server_info_scp", null);
        boolean isHas = info != null && info.length() > 3;
        ZLog.d(logTag, "isHasLocalServerInfo has:" + isHas);
        return isHas;
    }

    public boolean isInited() {
        ZLog.d(logTag, "isInited:" + inited);
        return inited;
    }

    /**
     * Replaces the in-memory object and the SDK's copy without persisting it. Outside China the
     * error-code messages are then refreshed.
     */
    public void updateServerInfoUac(ServerInfo serverInfo) {
        ZLog.d(logTag, "updateServerInfoUac");
        this.serverInfoUac = serverInfo;
        ZTEHomecareSDK.setServerInfoUac(serverInfoUac);

        if (!isChina()) {
            ScpErrorCodeMsgSyncManager.getInstance().getErrorCodeMsgInfo();
        }
    }

    /**
     * The server counts as changed when there was none before or its emc URL differs. An exception
     * while comparing, such as a null URL, leaves it unchanged. The object is not persisted here.
     */
    public void updateServerInfo(ServerInfo serverInfo) {
        boolean serverChanged = false;

        try {
            serverChanged = this.serverInfo == null || !this.serverInfo.getEmcurl().equals(serverInfo.getEmcurl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZLog.d(logTag, "updateServerInfo:" + serverChanged);

        this.serverInfo = serverInfo;
        ZTEHomecareSDK.setServerInfo(serverInfo);

        if (!isChina()) {
            ScpErrorCodeMsgSyncManager.getInstance().getErrorCodeMsgInfo();
        } else {
            // In China, a changed emc server resets push settings and reloads messages from the
            // new server.
            if (serverChanged) {
                PushSetting.getInstance().reset();
                getMessageList();
            }
        }

    }

    /**
     * Clears both server info objects from memory, the SDK and preferences, then asks the server
     * for them again.
     */
    public void clearServerInfo() {
        ZLog.d(logTag, "clearServerInfo");
        ZTEHomecareSDK.setServerInfo(null);
        ZTEHomecareSDK.resetResource();
        serverInfo = null;
        PreferenceUtils.setStringPreference(appContext, "key_server_info", "");
        ZTEHomecareSDK.setServerInfoUac(null);
        serverInfoUac = null;
        PreferenceUtils.setStringPreference(appContext, "key_server_info_scp", "");
        ServerInfoSyncManager.getInstance().syncDataBeforeLogin();
    }

    public void updateFoundNetConfig(List<CompoundDeviceInfo> addList) {
        foundNetConfigList.setValue(addList);
    }

    /**
     * Matches entries by oid in the chosen list. Only in the guwang list does a miss fall through
     * to the mesh child search. Every entry needs basicDeviceInfo with a non-null oid. A null or
     * empty list returns null.
     */
    public CompoundDeviceInfo getBondDeviceByOid(boolean isGuWang, String oid) {
        List<CompoundDeviceInfo> list = isGuWang ? devHostList.getValue() : zteLinkList.getValue();
        CompoundDeviceInfo device = null;
        ZLog.dd(logTag, "getBondDeviceByOid:" + isGuWang);
        if (list != null && !list.isEmpty()) {
            ZLog.dd(logTag, "getBondDeviceByOid:" + list);
            for (CompoundDeviceInfo shell : list) {
                if (shell.basicDeviceInfo.oid.equals(oid)) {
                    device = shell;
                    break;
                }
            }
            // not found at top level: look for the oid among mesh child routers
            if (isGuWang && device == null) {
                // The outer loop stops at the next parent that has a child list once a match is
                // found, and device keeps the first parent whose children contain the oid.
                boolean isbreak = false;
                for (CompoundDeviceInfo shell : list) {
                    DevHost dev = shell.devHost;
                    if (dev != null && dev.getChildlist() != null) {
                        List<RouterHost> routerList = shell.devHost.getChildlist();
                        if (isbreak) {
                            break;
                        }
                        for (RouterHost host : routerList) {
                            if (host.getOid().equals(oid)) {
                                device = shell;
                                isbreak = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            ZLog.dd(logTag, "getBondDeviceByOid list null");
        }
        return device;
    }

    /**
     * Same search as getBondDeviceByOid(boolean, String). With needCheckMesh false only top-level
     * oids match.
     */
    public CompoundDeviceInfo getBondDeviceByOid(boolean isGuWang, String oid, boolean needCheckMesh) {
        List<CompoundDeviceInfo> list = isGuWang ? devHostList.getValue() : zteLinkList.getValue();
        CompoundDeviceInfo device = null;
        ZLog.dd(logTag, "getBondDeviceByOid:" + isGuWang);
        if (list != null && !list.isEmpty()) {
            ZLog.dd(logTag, "getBondDeviceByOid:" + list);
            for (CompoundDeviceInfo shell : list) {
                if (shell.basicDeviceInfo.oid.equals(oid)) {
                    device = shell;
                    break;
                }
            }
            if (isGuWang && device == null && needCheckMesh) {
                boolean isbreak = false;
                for (CompoundDeviceInfo shell : list) {
                    DevHost dev = shell.devHost;
                    if (dev != null && dev.getChildlist() != null) {
                        List<RouterHost> routerList = shell.devHost.getChildlist();
                        if (isbreak) {
                            break;
                        }
                        for (RouterHost host : routerList) {
                            if (host.getOid().equals(oid)) {
                                device = shell;
                                isbreak = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            ZLog.dd(logTag, "getBondDeviceByOid list null");
        }
        return device;
    }

    /**
     * Unwraps the DevHost, with mesh children included through getBondDeviceByOid.
     */
    public DevHost getGuwangBondDeviceByOid(String oid) {
        CompoundDeviceInfo deviceInfo = getBondDeviceByOid(true, oid);
        return deviceInfo != null ? deviceInfo.devHost : null;
    }

    public boolean isDeviceAlreadyBond(boolean isGuwang, String oid) {
        CompoundDeviceInfo deviceInfo = getBondDeviceByOid(isGuwang, oid);
        ZLog.d(logTag, "isDeviceAlreadyBond  deviceInfo:" + deviceInfo);
        return (deviceInfo != null);
    }

    /**
     * There is no break, so with duplicate oids the last match is returned.
     */
    public CompoundDeviceInfo getFoundNetConfigbyOid(String oid) {
        CompoundDeviceInfo device = null;
        if (!TextUtils.isEmpty(oid)) {
            List<CompoundDeviceInfo> list = foundNetConfigList.getValue();
            if (list != null && !list.isEmpty()) {
                for (CompoundDeviceInfo shell : list) {
                    if (oid.equals(shell.basicDeviceInfo.oid)) {
                        device = shell;
                    }
                }
            }
        }

        return device;
    }

    /**
     * Guwang entries match on their DevHost oid and link entries on the basic oid. Without a break
     * the last match wins.
     */
    public CompoundDeviceInfo getFoundRouterByOid(String oid) {
        CompoundDeviceInfo device = null;
        if (oid != null) {
            List<CompoundDeviceInfo> list = foundRouterList.getValue();
            if (list != null && !list.isEmpty()) {
                for (CompoundDeviceInfo shell : list) {
                    ZDevHost host = shell.devHost;
                    if (host != null && host.getOid().equals(oid)) {
                        device = shell;
                    } else if (shell.ztelinlkDevice != null && shell.basicDeviceInfo != null && oid.equals(shell.basicDeviceInfo.oid)) {
                        device = shell;
                    }
                }
            }
        }
        return device;
    }

    /**
     * Entries from the given source are dropped first: devHost entries for guwang, link devices
     * otherwise. A non-empty addList is then added to the entries of the other source. Must run on the main thread.
     * Re-emitting the same list instance still notifies observers.
     */
    public void updateFoundRouters(boolean isGuwang, List<CompoundDeviceInfo> addList) {

        // changed turns true when anything was dropped or added, so an empty addList still emits
        // when old entries of that source were removed. For example, a list of two guwang and one
        // link entry, updated with isGuwang true and one new router, emits the link entry followed
        // by the new one.
        boolean changed = false;
        List<CompoundDeviceInfo> routerList = foundRouterList.getValue();
        List<CompoundDeviceInfo> delList = new ArrayList<>();
        if (routerList != null && !routerList.isEmpty()) {
            for (CompoundDeviceInfo shell : routerList) {
                if (isGuwang && shell.devHost != null) {
                    delList.add(shell);
                } else if (!isGuwang && shell.ztelinlkDevice != null) {
                    delList.add(shell);
                }
            }
        }
        if (!delList.isEmpty()) {
            changed = true;
            for (CompoundDeviceInfo shell : delList) {
                routerList.remove(shell);
            }
        }
        if (addList == null || addList.isEmpty()) {
            ZLog.d(logTag, "updateFoundRouters toAddList null");
        } else {
            ZLog.d(logTag, "updateFoundRouters in:" + addList.toString());
            changed = true;
            // A null list with a non-empty addList gets a new list. A null list with nothing to
            // add emits nothing.
            if (routerList == null) {
                routerList = new ArrayList<>();
            }
            routerList.addAll(addList);
        }

        ZLog.d(logTag, "updateFoundRouters:" + changed);
        if (changed) {
            ZLog.d(logTag, "updateFoundRouters: " + routerList.toString());
            foundRouterList.setValue(routerList);
        }
    }

    /**
     * Clears the found-router LiveData and both search caches.
     */
    public void clearFoundRouters() {
        ZLog.d(logTag, "clearFoundRouters");
        clearFoundRouterListOnly();
        searchRouterList.clear();
        zteLinkFoundDevice.clear();
    }

    /**
     * Removes link-found entries from the found list in place and emits only if at least one was
     * removed.
     */
    public void clearZteLinkFoundDevice() {
        ZLog.d(logTag, "clearZteLinkFoundDevice");
        zteLinkFoundDevice.clear();
        List<CompoundDeviceInfo> routerList = foundRouterList.getValue();
        if (routerList != null && !routerList.isEmpty()) {
            List<CompoundDeviceInfo> delList = new ArrayList<>();
            boolean changed = false;
            for (CompoundDeviceInfo shell : routerList) {
                if (shell.ztelinlkDevice != null) {
                    delList.add(shell);
                    changed = true;
                }
            }
            if (changed) {
                for (CompoundDeviceInfo shell : delList) {
                    routerList.remove(shell);
                }
                foundRouterList.setValue(routerList);
            }
        }
    }

    /**
     * Clears the same list instance in place and re-emits it, which runs
     * updateFoundRouterToDeviceList. A null or already empty list is not re-emitted.
     */
    public final void clearFoundRouterListOnly() {
        ZLog.d(logTag, "clearFoundRouterListOnly");
        List<CompoundDeviceInfo> value = foundRouterList.getValue();
        if (value != null && !value.isEmpty()) {
            value.clear();
            foundRouterList.setValue(value);
        }
    }

    /**
     * Replaces the whole cache. A null or empty input leaves it empty.
     */
    public void updateZteLinkSearchCache(List<CompoundDeviceInfo> foundList) {
        zteLinkFoundDevice.clear();
        if (foundList != null && !foundList.isEmpty()) {
            for (CompoundDeviceInfo shell : foundList) {
                zteLinkFoundDevice.put(shell.basicDeviceInfo.oid, shell);
            }
        }
    }

    /**
     * Returns the first value in HashMap iteration order, which is unspecified, so with several
     * found devices any one of them can come back.
     */
    public CompoundDeviceInfo getZteLinkFoundRouter() {
        Collection<CompoundDeviceInfo> foundDevices = zteLinkFoundDevice.values();
        if (foundDevices != null && !foundDevices.isEmpty()) {
            Iterator<CompoundDeviceInfo> iterator = foundDevices.iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }
        return null;
    }

    /**
     * Looks in the found routers by source, then in the found DSP devices regardless of guWang. A
     * DSP match replaces any router match with a new shell wrapping that DeviceInfo. In both scans
     * the last match wins.
     */
    public CompoundDeviceInfo getCureUnbindRouterHost(boolean guWang, String oid) {
        ZLog.d(logTag, "getCureUnbindRouterHost guwang:" + guWang + "--oid:" + oid);
        CompoundDeviceInfo retDevice = null;
        if (oid != null) {
            List<CompoundDeviceInfo> list = foundRouterList.getValue();
            if (list != null && !list.isEmpty()) {
                ZLog.e(logTag, "foundRouters is not null");
                for (CompoundDeviceInfo device : list) {
                    ZLog.e(logTag, "foundRouters deviceInfo :" + device.toString());
                    ZDevHost host = device.devHost;
                    if (guWang && host != null && host.getOid().equals(oid)) {
                        ZLog.e(logTag, "foundRouters 11");
                        retDevice = device;
                    } else if (!guWang && device.ztelinlkDevice != null) {
                        if (device.basicDeviceInfo != null && oid.equals(device.basicDeviceInfo.oid)) {
                            retDevice = device;
                        }
                    }
                }
            }
            List<DeviceInfo> list2 = foundDspDeviceList.getValue();
            if (list2 != null && !list2.isEmpty()) {
                for (DeviceInfo device : list2) {
                    if (device.deviceId.equals(oid)) {
                        retDevice = new CompoundDeviceInfo();
                        retDevice.setZlink2Device(device);
                    }
                }
            }
        }
        ZLog.d(logTag, "getCureUnbindRouterHost:" + retDevice);
        return retDevice;
    }

    /**
     * Takes out the found-router entries inserted last time and records their old positions. It
     * then inserts the current unbound, non-agent found routers at the head, refreshes LAN state
     * and emits if anything moved. Link entries with managed info are indexed even when their
     * state is not 4 or 5 and they stay in the list.
     */
    public final void updateFoundRouterToDeviceList() {
        List<CompoundDeviceInfo> foundRouters = foundRouterList.getValue();
        List<CompoundDeviceInfo> allList = deviceListAll.getValue();
        List<CompoundDeviceInfo> unBindOldList = new ArrayList<>();
        boolean changed = false;
        // Maps oid to its old position in deviceListAll and feeds the sort below.
        final Map<String, Integer> oidIndex = new HashMap<>(2);
        if (allList == null || allList.isEmpty()) {
            allList = new ArrayList<>();
            ZLog.d(logTag, "updateFoundRouterToDeviceList allList null");
        } else {
            for (int i = 0; i < allList.size(); ++i) {
                CompoundDeviceInfo device = allList.get(i);
                if (device.devHost != null && device.devHost instanceof UnbindRouterHost) {
                    unBindOldList.add(device);
                    oidIndex.put(device.basicDeviceInfo.oid, i);
                } else if (device.ztelinlkDevice != null && device.ztelinlkDevice.getManagedDevicesInfo() != null) {
                    if (device.basicDeviceInfo.state == 4 || device.basicDeviceInfo.state == 5) {
                        unBindOldList.add(device);
                    }
                    oidIndex.put(device.basicDeviceInfo.oid, i);
                }
            }
            ZLog.d(logTag, "updateFoundRouterToDeviceList unBindOld:" + unBindOldList);
            ZLog.d(logTag, "updateFoundRouterToDeviceList allList:" + allList);
        }
        if (!unBindOldList.isEmpty()) {
            changed = true;
            for (CompoundDeviceInfo old : unBindOldList) {
                allList.remove(old);
            }
        }

        if (foundRouters == null || foundRouters.isEmpty()) {
            ZLog.d(logTag, "updateFoundRouterToDeviceList foundRouters null");
        } else {
            ZLog.d(logTag, "updateFoundRouterToDeviceList foundRouters:" + foundRouters.toString());
            List<CompoundDeviceInfo> newUnBindList = getFoundRouterInfoForMainList();
            List<CompoundDeviceInfo> toAddList = new ArrayList<>();
            ZLog.d(logTag, "updateFoundRouterToDeviceList mainlist newUnBindList:" + newUnBindList);
            for (CompoundDeviceInfo device : newUnBindList) {
                if (device != null) {
                    // A found router already bound in the matching source, guwang when it has a
                    // devHost and link otherwise, is not added again.
                    CompoundDeviceInfo bindObject = getBondDeviceByOid(device.devHost != null, device.basicDeviceInfo.oid);
                    ZLog.d(logTag, "updateFoundRouterToDeviceList getBondDeviceByOid:" + bindObject);
                    if (bindObject != null) {
                        device = null;
                    }
                }

                if (device != null) {
                    changed = true;
                    toAddList.add(device);
                }
            }

            if (!toAddList.isEmpty()) {
                // keep the previous relative order of the re-added devices
                if (toAddList.size() >= 2 && unBindOldList.size() >= 2) {
                    // Collections.sort is stable, and pairs with an unknown position compare
                    // equal, so their order is kept. For example, old positions A:2 and B:0 sort
                    // to [B, A], and the reverse loop puts B first and A second at the head.
                    Collections.sort(toAddList, new Comparator<CompoundDeviceInfo>() {
                        @Override
                        public int compare(CompoundDeviceInfo o1, CompoundDeviceInfo o2) {
                            if (!oidIndex.containsKey(o1.basicDeviceInfo.oid) || !oidIndex.containsKey(o2.basicDeviceInfo.oid)) {
                                return 0;
                            }
                            return oidIndex.get(o1.basicDeviceInfo.oid) - oidIndex.get(o2.basicDeviceInfo.oid);
                        }
                    });
                    ZLog.d(logTag, "updateFoundRouterToDeviceList after sort:" + toAddList);
                    for (int i = toAddList.size() - 1; i >= 0; i--) {
                        allList.add(0, toAddList.get(i));
                        ZLog.d(logTag, "updateFoundRouterToDeviceList add:" + toAddList.get(i));
                    }
                } else {
                    // Inserting each element at index 0 in forward order reverses it, so [X, Y]
                    // leaves Y ahead of X.
                    for (CompoundDeviceInfo toAdd : toAddList) {
                        allList.add(0, toAdd);
                    }
                }
            }

        }
        // LAN state is refreshed even when nothing changed. That changes shells in place without
        // emitting.
        refreshZteLinkLanState(allList);
        if (changed) {
            updateFoundRouterDeviceStatus(allList);
            deviceListAll.setValue(allList);
        }
        ZLog.d(logTag, "updateFoundRouterToDeviceList after sort allList:" + allList);
    }

    /**
     * Drops entries whose profile has DevRole 1, but stores the unfiltered list in
     * foundDspDeviceList. Standalone ZLink2 shells from the previous scan are removed and bound
     * devices lose their attached DeviceInfo. Devices from this scan then attach to matching
     * entries, and devType 3 without a match gets its own shell. The result is always emitted,
     * even when unchanged.
     */
    public void updateFoundZlink2DeviceToDeviceList(List<DeviceInfo> dspList) {
        List<DeviceInfo> toAddDspList = new ArrayList<>();
        if (dspList != null && !dspList.isEmpty()) {
            for (DeviceInfo dspDeviceInfo : dspList) {
                if (dspDeviceInfo != null && dspDeviceInfo.profile != null && dspDeviceInfo.profile.containsKey("DevRole")
                        && dspDeviceInfo.profile.getIntValue("DevRole") == 1) {
                    continue;
                }
                toAddDspList.add(dspDeviceInfo);
            }
        }
        foundDspDeviceList.setValue(dspList);
        List<CompoundDeviceInfo> allList = deviceListAll.getValue();
        List<CompoundDeviceInfo> unBindOldList = new ArrayList<>();
        final Map<String, Integer> oidIndex = new HashMap<>(2);
        if (allList == null || allList.isEmpty()) {
            allList = new ArrayList<>();
            ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList allList null");
        } else {
            for (int i = 0; i < allList.size(); ++i) {
                CompoundDeviceInfo device = allList.get(i);
                if (device.devHost == null && device.zlink2Device != null) {
                    ZLog.d(logTag, "unBindOldList add : " + device.basicDeviceInfo.oid);
                    unBindOldList.add(device);
                    oidIndex.put(device.basicDeviceInfo.oid, i);
                } else if (device.devHost != null && device.zlink2Device != null) {
                    ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList setZlink2Device null");
                    // Bound devices keep an attached DeviceInfo only when this scan attaches one
                    // again.
                    device.setZlink2Device(null);
                }
            }
        }
        if (!unBindOldList.isEmpty()) {
            ZLog.d(logTag, "unBindOldList size : " + unBindOldList.size());
            for (CompoundDeviceInfo old : unBindOldList) {
                allList.remove(old);
            }
        }
        if (toAddDspList.isEmpty()) {
            ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList toAddList null");
        } else {
            List<CompoundDeviceInfo> toAddList = new ArrayList<>();
            for (DeviceInfo dspDeviceInfo : toAddDspList) {
                // Looks up the list after the old standalone shells were removed, so those devices
                // get new shells instead of reusing the old objects.
                CompoundDeviceInfo device = getDeviceInList(allList, dspDeviceInfo.deviceId);
                if (dspDeviceInfo.devType == 3) {
                    if (device == null) {
                        CompoundDeviceInfo shell = new CompoundDeviceInfo();
                        shell.setZlink2Device(dspDeviceInfo);
                        // Prepending here reverses scan order before the sort and the head
                        // insertion.
                        toAddList.add(0, shell);
                    } else {
                        device.setZlink2Device(dspDeviceInfo);
                    }
                } else {
                    if (device != null) {
                        device.setZlink2Device(dspDeviceInfo);
                    }
                }
            }
            if (!toAddList.isEmpty()) {
                if (toAddList.size() >= 2 && unBindOldList.size() >= 2) {
                    Collections.sort(toAddList, new Comparator<CompoundDeviceInfo>() {
                        @Override
                        public int compare(CompoundDeviceInfo o1, CompoundDeviceInfo o2) {
                            if (!oidIndex.containsKey(o1.basicDeviceInfo.oid) || !oidIndex.containsKey(o2.basicDeviceInfo.oid)) {
                                return 0;
                            }
                            return oidIndex.get(o1.basicDeviceInfo.oid) - oidIndex.get(o2.basicDeviceInfo.oid);
                        }
                    });
                    ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList after sort:" + toAddList);
                    for (int i = toAddList.size() - 1; i >= 0; i--) {
                        allList.add(0, toAddList.get(i));
                        ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList add:" + toAddList.get(i));
                    }
                } else {
                    for (CompoundDeviceInfo toAdd : toAddList) {
                        allList.add(0, toAdd);
                    }
                }
            }
        }
        deviceListAll.setValue(allList);
        ZLog.d(logTag, "updateFoundZlink2DeviceToDeviceList after sort allList:" + allList);
    }

    /**
     * Matches any found router with the oid, whatever its source. Entries with a null oid are
     * skipped.
     */
    public boolean isZteLinkDeviceInLan(String oid) {
        List<CompoundDeviceInfo> list = foundRouterList.getValue();
        boolean inLan = false;
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo shell : list) {
                if (shell.basicDeviceInfo.oid != null && shell.basicDeviceInfo.oid.equals(oid)) {
                    inLan = true;
                    break;
                }
            }
        }
        ZLog.d(logTag, "isZteLinkDeviceInLan oid:" + oid + "--inLan:" + inLan);
        return inLan;
    }

    public boolean hasFoundRouters() {
        List<CompoundDeviceInfo> list = foundRouterList.getValue();
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * A link entry counts as in the LAN only when it is both found locally and bound. Every link
     * entry then recomputes its online state.
     */
    public final void refreshZteLinkLanState(List<CompoundDeviceInfo> listAll) {
        if (listAll == null || listAll.isEmpty()) {
            return;
        }


        for (CompoundDeviceInfo shell : listAll) {
            if (!shell.isZteLinkData()) {
                continue;
            } else if (isZteLinkDeviceInLan(shell.basicDeviceInfo.oid) && shell.basicDeviceInfo.isBondDevice()) {
                shell.ztelinlkDevice.setInLan(true);
                ZLog.d(logTag, "setZteLinkLanState true:" + shell.basicDeviceInfo.oid);
                shell.updateZteLinkOnLine();
            } else {
                shell.ztelinlkDevice.setInLan(false);
                ZLog.d(logTag, "setZteLinkLanState false:" + shell.basicDeviceInfo.oid);
                shell.updateZteLinkOnLine();
            }
        }
    }

    /**
     * Merges new data into the current shells so existing objects are reused, then emits. That
     * runs the matching observer, which rebuilds deviceListAll.
     */
    public final void updateDeviceList(List<CompoundDeviceInfo> shellList, boolean isGuWang) {
        if (isGuWang) {
            List<CompoundDeviceInfo> guwangList = regroupCompoundDeviceInfo(shellList, devHostList.getValue(), true);
            this.devHostListFromCloud = guwangList;
            devHostList.setValue(guwangList);
        } else {
            List<CompoundDeviceInfo> zteLinkListCurrent = zteLinkList.getValue();
            List<CompoundDeviceInfo> zteLinkList_new = regroupCompoundDeviceInfo(shellList, zteLinkListCurrent, false);
            zteLinkList.setValue(zteLinkList_new);
        }

    }

    /**
     * For each new entry, the first old shell with the same oid is updated through copy and
     * reused, and otherwise the new entry is kept. Indices follow the new order. Old shells absent
     * from the new data are dropped. For example, new [A, B] with old [B'] gives [A at 0, B'
     * holding B's data at 1]. The caller's list is cleared and refilled and then returned, or a
     * new list when it was null.
     */
    public final List<CompoundDeviceInfo> regroupCompoundDeviceInfo(List<CompoundDeviceInfo> newDataList, List<CompoundDeviceInfo> oldShellList, boolean isGuWang) {
        List<CompoundDeviceInfo> retMerge = new ArrayList<>();
        int i = 0;
        if (newDataList == null) {
            newDataList = new ArrayList<>(0);
        }

        if (oldShellList == null) {
            oldShellList = new ArrayList<>(0);
        }
        for (CompoundDeviceInfo dh1 : newDataList) {
            boolean parseFinish = false;
            for (CompoundDeviceInfo dh2 : oldShellList) {
                if (!dh2.basicDeviceInfo.oid.equals(dh1.basicDeviceInfo.oid)) {
                    continue;
                }
                if (isGuWang) {

                    // For guwang data, a shell with the same oid but a different DevHost subclass
                    // is not reused. Both entries must have a devHost.
                    if (dh1.devHost.getClass() != dh2.devHost.getClass()) {
                        continue;
                    }
                }
                parseFinish = true;
                dh2.copy(dh1);
                dh2.basicDeviceInfo.setIndex(i++);
                retMerge.add(dh2);
                ZLog.d(logTag, "onDataUpdate regroupCompoundDeviceInfo originData dh1:" + dh2);

                break;
            }
            if (!parseFinish) {
                dh1.basicDeviceInfo.setIndex(i++);
                dh1.setRealIndex(i);
                retMerge.add(dh1);
                ZLog.d(logTag, "onDataUpdate regroupCompoundDeviceInfo newData dh1:" + dh1);
            }
        }

        newDataList.clear();
        newDataList.addAll(retMerge);


        ZLog.d(logTag, "regroupCompoundDeviceInfo newData:" + newDataList + "--guwang:" + isGuWang);
        return newDataList;
    }

    /**
     * Builds a new combined list, guwang devices before link devices in both branches. Found
     * routers not already present are prepended, and the found DSP devices are attached or
     * prepended. Link LAN state is refreshed only for link-triggered updates. Found-bound devices
     * get their status, and the list is always emitted.
     */
    public final void updateDevHostToDeviceList(List<CompoundDeviceInfo> newAddList, boolean isZteLink) {
        List<CompoundDeviceInfo> newList = new ArrayList<>();
        if (isZteLink) {
            addLiveDataToList(newList, devHostList);
            if (newAddList != null && !newAddList.isEmpty()) {
                newList.addAll(newAddList);
            }
        } else {
            if (newAddList != null && !newAddList.isEmpty()) {
                newList.addAll(newAddList);
            }
            addLiveDataToList(newList, zteLinkList);
        }
        boolean hasshellservice = false;
        List<CompoundDeviceInfo> tempList = getFoundRouterInfoForMainList();
        if (!tempList.isEmpty()) {
            for (CompoundDeviceInfo device : tempList) {
                hasshellservice = containsDeviceOid(newList, device);
                if (!hasshellservice) {
                    // Each missing found router goes to index 0, so later ones end up ahead of
                    // earlier ones.
                    newList.add(0, device);
                }
            }
        }
        List<DeviceInfo> dspDeviceInfoList = foundDspDeviceList.getValue();
        if (dspDeviceInfoList != null && !dspDeviceInfoList.isEmpty()) {
            // Same DevRole and devType rules as updateFoundZlink2DeviceToDeviceList, applied to
            // the list being built.
            for (DeviceInfo dspDeviceInfo : dspDeviceInfoList) {
                if (dspDeviceInfo != null && dspDeviceInfo.profile != null && dspDeviceInfo.profile.containsKey("DevRole")
                        && dspDeviceInfo.profile.getIntValue("DevRole") == 1) {
                    continue;
                }
                CompoundDeviceInfo device = getDeviceInList(newList, dspDeviceInfo.deviceId);
                if (dspDeviceInfo.devType == 3) {
                    if (device == null) {
                        CompoundDeviceInfo shell = new CompoundDeviceInfo();
                        shell.setZlink2Device(dspDeviceInfo);
                        newList.add(0, shell);
                    } else {
                        device.setZlink2Device(dspDeviceInfo);
                    }
                } else {
                    if (device != null) {
                        device.setZlink2Device(dspDeviceInfo);
                    }
                }
            }
        }

        if (isZteLink) {
            refreshZteLinkLanState(newList);
        }
        updateFoundRouterDeviceStatus(newList);
        ZLog.debug(logTag, "updateDevHostToDeviceList zteLink:" + isZteLink + "--newList:" + newList + "--hasInDeviceList:" + hasshellservice);
        deviceListAll.setValue(newList);
    }

    /**
     * Collects the found routers plus entries of the current deviceListAll matching found DSP
     * device ids. Each one's bound device in the matching source is set to state 3, which the log
     * names ONLINE, only when that device has a devHost and its state is not 5. Shells change in
     * place without emitting, and callers emit afterwards.
     */
    public final void updateFoundRouterDeviceStatus(List<CompoundDeviceInfo> listAll) {
        if (listAll == null || listAll.isEmpty()) {
            return;
        }
        List<CompoundDeviceInfo> foundRouterList = new ArrayList<>();
        List<CompoundDeviceInfo> list = this.foundRouterList.getValue();
        if (list != null && !list.isEmpty()) {
            foundRouterList.addAll(list);
        }

        // Reads deviceListAll's previous value, not the list the caller is building.
        List<CompoundDeviceInfo> listLast = deviceListAll.getValue();
        List<DeviceInfo> last_foundDspDeviceList = AppMainBackend.getInstance().foundDspDeviceList.getValue();
        if (last_foundDspDeviceList != null && listLast != null){
            for (DeviceInfo dspDeviceInfo : last_foundDspDeviceList) {
                CompoundDeviceInfo device = getDeviceInList(listLast, dspDeviceInfo.deviceId);
                if(device != null) {
                    foundRouterList.add(device);
                }
            }
        }

        ZLog.d(logTag, "updateFoundRouterDeviceStatus: foundRouter = " + foundRouterList);
        if (!foundRouterList.isEmpty()) {
            for (CompoundDeviceInfo shell : foundRouterList) {
                if (shell != null) {
                    CompoundDeviceInfo bondDevice = getBondDeviceByOid(shell.devHost != null, shell.basicDeviceInfo.oid);
                    ZLog.d(logTag, "updateFoundRouterDeviceStatus getBondDeviceByOid:" + bondDevice);
                    if (bondDevice != null && bondDevice.devHost != null && bondDevice.basicDeviceInfo.state != 5) {
                        ZLog.d(logTag, "updateFoundRouterDeviceStatus: set " + shell.basicDeviceInfo.oid + "ONLINE");
                        bondDevice.basicDeviceInfo.state = 3;
                    }
                }
            }
        }
    }

    /**
     * A null or empty LiveData value adds nothing.
     */
    public final void addLiveDataToList(List<CompoundDeviceInfo> listAll, MutableLiveData<List<CompoundDeviceInfo>> data) {
        List<CompoundDeviceInfo> list = data.getValue();
        if (list != null && !list.isEmpty()) {
            listAll.addAll(list);
        }
    }


    /**
     * 3 covers every device, 1 only guwang data and 2 only link data. Devices in state 3 that are
     * not locally online go to state 0. Any other value changes nothing. LAN state is re-derived
     * for 2 and 3, and the list is emitted only when a state changed.
     */
    public void changeOnlineToOfflineForNetworkOff(int networkOFF) {
        List<CompoundDeviceInfo> list = deviceListAll.getValue();
        boolean changed = false;
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo deviceInfo : list) {
                if (networkOFF == 3) {
                    if (deviceInfo.basicDeviceInfo.state == 3
                            &&!deviceInfo.isLocalOnline()) {
                        changed = true;
                        deviceInfo.setDeviceState(0);
                    }
                } else if (networkOFF == 1) {
                    if (deviceInfo.isGuwangData() && deviceInfo.basicDeviceInfo.state == 3
                            &&!deviceInfo.isLocalOnline()) {
                        changed = true;
                        deviceInfo.setDeviceState(0);
                    }
                } else if (networkOFF == 2) {
                    if (deviceInfo.isZteLinkData() && deviceInfo.basicDeviceInfo.state == 3
                            &&!deviceInfo.isLocalOnline()) {
                        changed = true;
                        deviceInfo.setDeviceState(0);
                    }
                }
            }
        }
        if (changed && (networkOFF == 2 || networkOFF == 3)) {
            refreshZteLinkLanState(list);
        }
        if (changed) {
            deviceListAll.setValue(list);
            ZLog.d(logTag, "changeOnlineToOfflineForNetworkOff deviceListAll");
        }
    }

    public AppNetWorkManager getAppNetWorkManager() {
        return appNetWorkManager;
    }

    /**
     * Both checks are skipped while the network manager is not yet created.
     */
    public void checkWiFiState() {
        if (appNetWorkManager != null) {
            appNetWorkManager.checkWiFiState();
        }
    }

    public void checkDataState() {
        if (appNetWorkManager != null) {
            ZLog.d(logTag, "checkDataState");
            appNetWorkManager.checkDataState();
        }
    }

    /**
     * A value not yet set counts as disconnected.
     */
    public boolean isDataConnected() {
        Boolean value = isDataConnected.getValue();
        return value != null && value.booleanValue();
    }

    public int getUserHomeSystem() {
        return userHomeSystem;
    }

    /**
     * Persists the value, then runs initUserHomeSystem, which reuses the field because it is no
     * longer -1 and calls setServerEnv. It then lifts the sign-info wait, reloads sign info and
     * announces the change.
     */
    public void setUserHomeSystem(int homeSystem) {
        this.userHomeSystem = homeSystem;
        ZLog.d(logTag, "setUserHomeSystem: " + userHomeSystem);
        PreferenceUtils.setIntPreference(appContext, "user_home_system", userHomeSystem);
        initUserHomeSystem();

        isWaitUpdateSignInfo = false;
        loadSignInfo();

        EventBus.getDefault().post(new OnUserInfoUpdate());
    }

    public boolean isNewUserHomeSystem() {
        return userHomeSystem == 1;
    }

    /**
     * Old-version builds force 0. Otherwise an unread value is loaded, or stored as 0 when absent.
     * DevHost and the router SDK get the flag and setServerEnv re-picks hosts, so each call can
     * change serverType.
     */
    public int initUserHomeSystem() {
        if (buildOldVersion) {
            userHomeSystem = 0;
        } else {
            // -1: not read from preferences yet
            if (userHomeSystem == -1) {
                boolean isExist = PreferenceUtils.containsKey(appContext, "user_home_system");
                if (isExist) {
                    int homeSystem = PreferenceUtils.getIntPreference(appContext, "user_home_system", 0);
                    // Only a stored 1 keeps the new home system. For example, a stored -1 or 2
                    // becomes 0.
                    userHomeSystem = homeSystem == 1 ? 1 : 0;
                } else {
                    userHomeSystem = 0;
                    PreferenceUtils.setIntPreference(appContext, "user_home_system", userHomeSystem);
                }
                Log.d(logTag, "UN_INIT_VALUE get getUserHomeSystem: " + userHomeSystem);
            }
            DevHost.setIsSCP2User(userHomeSystem == 1);
        }

        ZTERouterSDK.setNewUserHomeSystem(isNewUserHomeSystem());

        setServerEnv();
        return userHomeSystem;
    }

    /**
     * Posted to the main thread because it writes LiveData. Nothing happens when already logged
     * out. Otherwise it records the message, resets the shown flag, publishes the code, empties
     * the guwang list and logs out without a login listener.
     */
    public void onAccountError(int errorCode, String err) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ZLog.d(logTag, "onAccountError:" + errorCode);
                if (getInstance().isAppLogin()) {
                    if (err != null) {
                        errorMsgMap.put(errorCode, err);
                    }
                    setHasShowAccountError(false);
                    accountErrorCode.setValue(errorCode);
                    devHostList.setValue(new ArrayList<>());
                    LoginDataManager.getInstance().setLoginDataManagerListener(null, true);
                    LoginDataManager.getInstance().logout();
                }
            }
        });
    }



    /**
     * Logs out directly on the caller's thread, without recording the error or touching LiveData.
     */
    public void onAccountErrorForRn() {
        if (getInstance().isAppLogin()) {
            LoginDataManager.getInstance().setLoginDataManagerListener(null, true);
            LoginDataManager.getInstance().logout();
        }
    }

    /**
     * Returns null for a code never reported through onAccountError.
     */
    public String getMsgByErr(int errCode) {
        return errorMsgMap.get(errCode);
    }

    /**
     * Runs on each devHostList change. false puts the changed guwang list ahead of the current
     * link list.
     */
    public final void onDevHostListChanged(List<CompoundDeviceInfo> allPcList) {
        updateDevHostToDeviceList(allPcList, false);
    }

    /**
     * Runs on each zteLinkList change and also refreshes link LAN state.
     */
    public final void onZteLinkListChanged(List<CompoundDeviceInfo> allLinkList) {
        updateDevHostToDeviceList(allLinkList, true);
    }

    /**
     * The argument is ignored, and the method reads foundRouterList itself.
     */
    public final void onFoundRouterListChanged(List<CompoundDeviceInfo> fondedRouterList) {
        updateFoundRouterToDeviceList();
    }

    /**
     * Stops at the first device whose DevHost reports such a relationship. Entries without a
     * DevHost are skipped.
     */
    public boolean hasShareRelationshipSHCP() {
        boolean result = false;
        List<CompoundDeviceInfo> listToCheck = deviceListAll.getValue();
        if (listToCheck != null && !listToCheck.isEmpty()) {
            for (CompoundDeviceInfo shell : listToCheck) {
                DevHost dev = shell.devHost;
                if (dev != null && dev.hasShareRelationshipSHCP()) {
                    ZLog.d(logTag, "hasShareRelationshipSHCP: " + dev.getOid());
                    result = true;
                    break;
                }
            }
        }
        ZLog.d(logTag, "hasShareRelationshipSHCP: " + result);
        return result;
    }

    /**
     * When both isNubiaPush and the new home system hold, login registers the long-connection
     * event with fixed group and tag ids, and logout disconnects. Otherwise only logout is
     * handled. The registration result is ignored.
     */
    public final void onAccountChangeForNubia(boolean loginNotLogOut) {
        Context context = AppApplication.appContext;
        boolean isNubiaPush = PushSetting.isNubiaPush(context);
        boolean isNewUserHomeSystem = isNewUserHomeSystem();
        ZLog.d(logTag, "onAccountChangeForNubia:" + isNubiaPush + "--token:" + loginNotLogOut + ",isNewUserHomeSystem:" + isNewUserHomeSystem);
        if (isNubiaPush && isNewUserHomeSystem) {

            if (loginNotLogOut) {

                // These ids are passed unchanged to registerScpEvent.
                String groupId = "90008000";
                String tagId = "90008000";
                ScpLongConManager.getsInstance().registerScpEvent(groupId, tagId, new OperationCallback() {
                    @Override
                    public void onOperationComplete(boolean isSuccess) {

                    }
                });
            } else {
                ScpLongConManager.getsInstance().onAppLogout();
            }
        } else {
            if (!loginNotLogOut) {
                ScpLongConManager.getsInstance().onAppLogout();
            }
        }


    }

    /**
     * Counts homes and bound devices from both sources. Found, unbound entries in deviceListAll
     * are not included.
     */
    public Pair<Integer, Integer> getHomeAndDeviceCount() {
        List<HomeEntity> lHome = homeList.getValue();
        int homeCount = lHome != null ? lHome.size() : 0;
        int deviceCount = 0;
        List<CompoundDeviceInfo> lDev = devHostList.getValue();
        deviceCount += (lDev != null) ? lDev.size() : 0;
        List<CompoundDeviceInfo> lZl2Dev = zteLinkList.getValue();
        deviceCount += (lZl2Dev != null) ? lZl2Dev.size() : 0;
        ZLog.d(logTag, "getHomeAndDeviceCount: family = " + homeCount + "; device = " + deviceCount);
        return new Pair<>(homeCount, deviceCount);
    }
    /**
     * The first value is the size of deviceListAll, despite its local name, and the second counts
     * entries in state 3. For example, 5 entries with 2 in state 3 give (5, 2). Both are 0 for an
     * empty list or outside China.
     */
    public Pair<Integer, Integer> getDeviceCount() {
        int homeCount = 0;
        int onLineCount = 0;
        List<CompoundDeviceInfo> deviceInfoList = deviceListAll.getValue();
        if (deviceInfoList != null && !deviceInfoList.isEmpty() && isChina()) {
            homeCount = deviceInfoList.size();
            for (CompoundDeviceInfo shell : deviceInfoList) {
                if (shell.basicDeviceInfo.state == 3){
                    onLineCount++;
                }
            }
        }
        return new Pair<>(homeCount, onLineCount);
    }

    /**
     * The list must be non-null. Entries without basicDeviceInfo are skipped.
     */
    public CompoundDeviceInfo getDeviceInList(List<CompoundDeviceInfo> list, String oid) {
        for (CompoundDeviceInfo device : list) {
            if (device.basicDeviceInfo != null && device.basicDeviceInfo.oid.equals(oid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns the first match, or null for a null oid or an empty list.
     */
    public CompoundDeviceInfo getDeviceInfoFromListAll(String oid) {
        ZLog.d(logTag, "getDeviceInfoFromListAll oid:" + oid);
        List<CompoundDeviceInfo> list = deviceListAll.getValue();
        ZLog.d(logTag, "getDeviceInfoFromListAll list:" + list);
        if (list != null && !list.isEmpty() && oid != null) {
            ZLog.d("ZLink2DeviceControl", "list size:" + list.size());
            for (CompoundDeviceInfo shell : list) {
                ZLog.d("ZLink2DeviceControl", "device info:" + shell.basicDeviceInfo.toString());
                if (oid.equals(shell.basicDeviceInfo.oid)) {
                    return shell;
                }
            }
        }
        return null;
    }

    /**
     * Compares each entry's model through Utils.getOuterNameByModel. A null name gives an empty
     * result.
     */
    public List<CompoundDeviceInfo> getDeviceListByOuterName(String outerName) {
        ZLog.d(logTag, "getDeviceListByOuterName outerName:" + outerName);
        List<CompoundDeviceInfo> result = new ArrayList<>();
        List<CompoundDeviceInfo> list = deviceListAll.getValue();
        ZLog.d(logTag, "getDeviceListByOuterName list:" + list);
        if (list != null && !list.isEmpty() && outerName != null) {
            for (CompoundDeviceInfo shell : list) {
                if (outerName.equals(Utils.getOuterNameByModel(appContext, shell.basicDeviceInfo.model))) {
                    result.add(shell);
                }
            }
        }
        return result;
    }

    /**
     * Returns "" when the device is missing or has no DevHost.
     */
    public String getHomeIdByDeviceId(String oid) {
        CompoundDeviceInfo deviceInfo = getInstance().getDeviceInfoFromListAll(oid);
        if (deviceInfo != null && deviceInfo.devHost != null) {
            return deviceInfo.devHost.getHomeId();
        }
        return "";
    }

    /**
     * Includes mesh children, so an oid of a child router refreshes its parent host.
     */
    public void refreshSingleDeviceDetail(String oid) {
        ZLog.d(logTag, "refreshSingleDeviceDetail:" + oid);
        CompoundDeviceInfo deviceInfo = getBondDeviceByOid(true, oid);
        if (deviceInfo != null && deviceInfo.devHost != null) {
            deviceInfo.devHost.dataReflash();
            return;
        }
        ZLog.e(logTag, "refreshSingleDeviceDetail no device");
    }

    /**
     * With no selected home, the bound guwang list itself is returned, which may be null.
     * Otherwise it keeps shared devices, devices without a home and devices of the selected home.
     * In a home with identity 1, entries in state 4 or 5 and shared devices are dropped. A
     * non-empty odm further limits the result. Every entry needs a devHost.
     */
    public List<CompoundDeviceInfo> getCurrentHomeDevice(String odm) {
        ZLog.d(logTag, "getCurrentHomeDevice:" + selectHomeId);

        if (TextUtils.isEmpty(selectHomeId)) {
            return devHostList.getValue();
        }

        List<CompoundDeviceInfo> orgList = devHostList.getValue();
        List<CompoundDeviceInfo> currentHomeList = new ArrayList<>();
        if (orgList != null && !orgList.isEmpty()) {
            for (CompoundDeviceInfo device : orgList) {
                if (device.devHost.isSharedDevice() || TextUtils.isEmpty(device.devHost.getHomeId())
                        || device.devHost.getHomeId().equals(selectHomeId)) {
                    HomeEntity homeEntity = getSelectHomeById(selectHomeId);
                    if (homeEntity != null && homeEntity.getHomeIdentity() == 1) {
                        if (device.basicDeviceInfo.state == 4 || device.basicDeviceInfo.state == 5 || device.devHost.isSharedDevice()) {
                            ZLog.d(logTag, "deviceInfo is share family, not add found device");
                        } else {
                            if (TextUtils.isEmpty(odm)) {
                                currentHomeList.add(device);
                            } else {
                                if (odm.equals(device.basicDeviceInfo.odm)) {
                                    currentHomeList.add(device);
                                }
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(odm)) {
                            currentHomeList.add(device);
                        } else {
                            if (odm.equals(device.basicDeviceInfo.odm)) {
                                currentHomeList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return currentHomeList;
    }

    /**
     * Same home filtering as getCurrentHomeDevice without the odm filter.
     */
    public List<CompoundDeviceInfo> getCurrentHomeDevices() {
        ZLog.d(logTag, "getCurrentHomeDevice:" + selectHomeId);

        if (TextUtils.isEmpty(selectHomeId)) {
            return devHostList.getValue();
        }

        List<CompoundDeviceInfo> orgList = devHostList.getValue();
        List<CompoundDeviceInfo> currentHomeList = new ArrayList<>();
        if (orgList != null && !orgList.isEmpty()) {
            for (CompoundDeviceInfo device : orgList) {
                if (device.devHost.isSharedDevice() || TextUtils.isEmpty(device.devHost.getHomeId())
                        || device.devHost.getHomeId().equals(selectHomeId)) {
                    HomeEntity homeEntity = getSelectHomeById(selectHomeId);
                    if (homeEntity != null && homeEntity.getHomeIdentity() == 1) {
                        if (device.basicDeviceInfo.state == 4 || device.basicDeviceInfo.state == 5 || device.devHost.isSharedDevice()) {
                            ZLog.d(logTag, "deviceInfo is share family, not add found device");
                        } else {
                            currentHomeList.add(device);
                        }
                    } else {
                        currentHomeList.add(device);
                    }
                }
            }
        }
        return currentHomeList;
    }

    /**
     * Builds JSON with family, room, homeId and roomId. Names stay "" when not found, and homeName
     * is kept even when the room is not found in that home.
     */
    public String getFamilyInfo(CompoundDeviceInfo deviceInfo){
        String familyInfo = "";
        String homeId = "";
        String roomId = "";
        String homeName = "";
        String roomName = "";

        if(deviceInfo != null && deviceInfo.devHost != null){
            homeId = deviceInfo.devHost.getHomeId();
            roomId = deviceInfo.devHost.getRoomId();
            List<HomeEntity> lFamily = homeList.getValue();
            if(lFamily != null){
                for(HomeEntity family: lFamily ){
                    if(!TextUtils.isEmpty(homeId) && homeId.equals(family.getHomeId())){
                        homeName = family.getHomeName();
                        boolean isFindRoomName = false;
                        for(RoomEntity roomEntity: family.getRoomList()){
                            if(!TextUtils.isEmpty(roomId) && roomId.equals(roomEntity.getRoomId())){
                                isFindRoomName = true;
                                roomName = roomEntity.getRoomName();
                                break;
                            }
                        }

                        if(isFindRoomName){
                            break;
                        }
                    }
                }
            }
        }


        try {
            JSONObject object = new JSONObject();
            object.put("family",homeName);
            object.put("room",roomName);
            object.put("homeId",homeId);
            object.put("roomId",roomId);
            familyInfo = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag,"getFamilyInfo: " + familyInfo);
        return familyInfo;
    }

    /**
     * Same lookup as getFamilyInfo, returning an object with only familyName and roomName.
     */
    public JSONObject getFamilyInfo2(CompoundDeviceInfo deviceInfo){
        String homeId = "";
        String roomId = "";
        String homeName = "";
        String roomName = "";

        if(deviceInfo != null && deviceInfo.devHost != null){
            homeId = deviceInfo.devHost.getHomeId();
            roomId = deviceInfo.devHost.getRoomId();
            List<HomeEntity> lFamily = homeList.getValue();
            if(lFamily != null){
                for(HomeEntity family: lFamily ){
                    if(!TextUtils.isEmpty(homeId) && homeId.equals(family.getHomeId())){
                        homeName = family.getHomeName();
                        boolean isFindRoomName = false;
                        for(RoomEntity roomEntity: family.getRoomList()){
                            if(!TextUtils.isEmpty(roomId) && roomId.equals(roomEntity.getRoomId())){
                                isFindRoomName = true;
                                roomName = roomEntity.getRoomName();
                                break;
                            }
                        }

                        if(isFindRoomName){
                            break;
                        }
                    }
                }
            }
        }


        JSONObject object = null;
        String familyInfo = "";
        try {
            object = new JSONObject();
            object.put("familyName",homeName);
            object.put("roomName",roomName);
            familyInfo = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag,"getFamilyInfo: " + familyInfo);
        return object;
    }

    /**
     * Returns null for an empty id or an absent or empty home list.
     */
    public HomeEntity getSelectHomeById(String homeId) {
        ZLog.d(logTag, "getSelectHomeById:" + homeId);
        List<HomeEntity> listLocal = homeList.getValue() != null ? homeList.getValue() : null;
        if (listLocal == null || listLocal.size() == 0 || TextUtils.isEmpty(homeId)) {
            return null;
        }
        for (int i = 0; i < listLocal.size(); ++i) {
            HomeEntity temp = listLocal.get(i);
            if (homeId.equals(temp.getHomeId())) {
                return temp;
            }
        }
        return null;
    }
    /**
     * With no selected home, the whole list is returned, which may be null. Otherwise a list of at
     * most one matching home is returned, empty when none matches.
     */
    public List<HomeEntity> getCurrentHomeInfo() {
        ZLog.d(logTag, "getCurrentHomeInfo:" + selectHomeId);

        if (TextUtils.isEmpty(selectHomeId)) {
            return homeList.getValue();
        }

        List<HomeEntity> currentHomeInfoList = new ArrayList<>(1);
        List<HomeEntity> homeList = this.homeList.getValue();
        if (homeList != null && !homeList.isEmpty()) {
            for (HomeEntity homeEntity : homeList) {
                if (selectHomeId != null && selectHomeId.equals(homeEntity.getHomeId())) {
                    currentHomeInfoList.add(homeEntity);
                    break;
                }
            }
        }

        return currentHomeInfoList;
    }

    public int getDevHostNum() {
        List<CompoundDeviceInfo> list = devHostList.getValue();
        return list == null ? 0 : list.size();
    }

    public int getCammeraNum() {
        return getCammeraNum(false);
    }

    /**
     * With fmCameraOnly false every camera counts. With true only cameras whose access type is
     * FMCamera1 count.
     */
    public int getCammeraNum(boolean fmCameraOnly) {
        List<CompoundDeviceInfo> list = devHostList.getValue();
        int count = 0;
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo shell : list) {
                DevHost dev = shell.devHost;
                if (dev != null && dev.isCameraDevice()
                        && (!fmCameraOnly || AccessProtocolTypes.isFMCamera1(shell.devHost.getAccessType()))) {
                    count++;
                }
            }
        }
        ZLog.d(logTag, "getCammeraNum:" + count);
        return count;
    }

    /**
     * Checks the combined list and returns true at the first FMCamera1 camera.
     */
    public boolean showMyDownload() {
        List<CompoundDeviceInfo> list = deviceListAll.getValue();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DevHost dev = list.get(i).devHost;
                if (dev != null && dev.isCameraDevice() && AccessProtocolTypes.isFMCamera1(dev.getAccessType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skips guwang entries whose UnbindRouterHost reports an agent router. Entries with neither
     * devHost nor link device are treated as agents and skipped too. A devHost here must be an
     * UnbindRouterHost for the cast to succeed.
     */
    public List<CompoundDeviceInfo> getFoundRouterInfoForMainList() {
        List<CompoundDeviceInfo> list = foundRouterList.getValue();
        List<CompoundDeviceInfo> toAddList = new ArrayList<>(1);
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo shell : list) {
                boolean isAgent = shell.devHost != null ?
                        ((UnbindRouterHost) shell.devHost).isAgentRouter() : shell.ztelinlkDevice == null;
                if (isAgent) {
                    shell = null;
                }
                if (shell != null) {
                    toAddList.add(shell);
                }
            }
        }
        return toAddList;
    }

    public boolean hasFoundNetConfig() {
        List<CompoundDeviceInfo> list = foundNetConfigList.getValue();
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean hasFoundDspDevice() {
        List<DeviceInfo> list = foundDspDeviceList.getValue();
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Matches on deviceSN, which each entry must have.
     */
    public boolean isFoundDspDevice(String sn) {
        List<DeviceInfo> list = foundDspDeviceList.getValue();
        boolean result = false;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo dspInfo : list) {
                if (dspInfo.deviceSN.equals(sn)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * With a token present, isAppLogin also needs a cached user, so user is non-null when
     * isBindAccount is called.
     */
    public boolean isBindAccount() {
        boolean result = isAppLogin() && user.isBindAccount();
        ZLog.d(logTag, "isBindAccount:" + result);
        return result;
    }

    /**
     * The token LiveData is set only when the token differs, so replacing the user with the same
     * token does not re-run login handling. A null user always sets a null token, which clears
     * account data through the observer.
     */
    public void setUserCache(User u) {
        if(u!=null){
            ZLog.e(logTag, "setUserCache u:"+u.toString());
        }

        if(user!=null){
            ZLog.e(logTag, "setUserCache user:"+user.toString());
        }

        boolean isSameUserToken = u != null && user != null && user.getToken() != null && user.getToken().equals(u.getToken());
        user = u;

        if (!isSameUserToken) {
            setToken(u == null ? null : u.getToken());
        }

        EventBus.getDefault().post(new OnUserInfoUpdate());
    }

    public User getCacheUser() {
        return user;
    }

    public String getUserId() {
        String userID = user != null ? user.getUserId() : null;
        ZLog.d(logTag, "getUserId1 " + userID);
        return userID;
    }

    public String getAccountId() {
        return user != null ? user.getAccountId() : null;
    }

    public String getUacAccountId() {
        return user != null ? user.getUacAccountId() : null;
    }


    public String getAccountCountry() {
        return user != null ? user.getCountry() : null;

    }

    public String getUserName() {
        return user != null ? user.getUserName() : null;
    }

    public String getPhone() {
        return user != null ? user.getPhone() : null;
    }

    public String getUserNickName() {
        return user != null ? user.getNickname() : null;
    }

    public String getUserEmail() {
        return user != null ? user.getEmail() : null;
    }

    public String getUserNameFlag() {
        return user != null ? user.getLoginNameFlag() : null;
    }

    /**
     * Returns "" rather than null when the SDK has no sign info.
     */
    public String getSignInfoUserName() {
        return ZTEHomecareSDK.getSigninfo() != null ? ZTEHomecareSDK.getSigninfo().getUsername() : "";
    }


    /**
     * Maps the selected country code to a server code through CountryPramsParse.
     */
    public String getRegionCode() {
        return CountryPramsParse.getServerCode(appContext, PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", ""));
    }

    public boolean isTablet() {
        return tablet;
    }

    /**
     * Updates the field and the UI utility together so both agree after a fold change.
     */
    public void setTablet(boolean tablet) {
        ZLog.d(logTag, "setTablet: " + tablet);
        this.tablet = tablet;
        CommonUiUtils.setIsTablet(tablet);
    }


    /**
     * Returns true unconditionally. Every region check in this class calls this method.
     */
    public boolean isChina() {
        return true;
    }

    /**
     * Copies the current country code into "last_select_country_code" and leaves the current code
     * unchanged.
     */
    public void updateSelectCountry() {
        String oldCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        PreferenceUtils.setStringPreference(AppApplication.appContext, "last_select_country_code", oldCode);
    }


    public String getSelectRoomId() {
        return selectRoomId;
    }

    public void setSelectRoomId(String selectRoomId) {
        this.selectRoomId = selectRoomId;
    }

    /**
     * Loads the stored id when the field is empty and caches it in the field.
     */
    public String getSelectHomeId() {
        if (TextUtils.isEmpty(selectHomeId)) {
            selectHomeId = PreferenceUtils.getStringPreference(appContext.getApplicationContext(), "selectHomeId", "");
        }
        return selectHomeId;
    }

    /**
     * The preference is written in the background while the field changes at once.
     */
    public void setSelectHomeId(String selectHomeId) {
        this.selectHomeId = selectHomeId;
        PreferenceUtils.setStringPreferenceBg(appContext.getApplicationContext(), "selectHomeId", selectHomeId);
    }

    public int getServer() {
        return serverType;
    }

    public void setDisplayUserName(String userName) {
        this.displayUserName = userName;
    }

    public String getDisplayUserName() {
        return this.displayUserName;
    }

    /**
     * Suffix match, so a simple class name matches the recorded full name. It also matches any
     * name that merely ends with the same text, such as one with an extra prefix. Empty input on
     * either side gives false.
     */
    public boolean isActivityOnResume(String activityName) {
        String currentActivityName = BaseApp.currentActivityName;
        ZLog.d(logTag, "isActivityOnResume: " + activityName + "; " + currentActivityName);
        if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(currentActivityName)) {
            return currentActivityName.endsWith(activityName);
        }
        return false;
    }

    public boolean isLastActivity(String activityName) {
        String lastActivityName = BaseApp.lastActivityName;
        ZLog.d(logTag, "isLastActivity: " + activityName + "; " + lastActivityName);
        if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(lastActivityName)) {
            return lastActivityName.endsWith(activityName);
        }
        return false;
    }

    /**
     * A home with identity 1 counts as shared. Each home must have a non-null id.
     */
    public boolean isShareHome(String homeId) {
        if (homeList.getValue() == null) {
            return false;
        }

        for (int i = 0; i < homeList.getValue().size(); i++) {
            HomeEntity temp = homeList.getValue().get(i);
            if (temp.getHomeId().equals(homeId) && temp.getHomeIdentity() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the currently selected home has identity 0. It reads the selectHomeId field
     * without the preference fallback.
     */
    public boolean isAdminHome() {
        if (homeList.getValue() == null) {
            return false;
        }

        for (int i = 0; i < homeList.getValue().size(); i++) {
            HomeEntity temp = homeList.getValue().get(i);
            if (!TextUtils.isEmpty(selectHomeId) && selectHomeId.equals(temp.getHomeId()) && temp.getHomeIdentity() == 0) {
                return true;
            }
        }
        return false;
    }


    public boolean isShareHome() {
        return isShareHome(selectHomeId);
    }

    /**
     * Looks for another bound guwang device with a different oid and the same non-null product id.
     * The given shell and every list entry need a devHost.
     */
    public boolean hasSameProductId(CompoundDeviceInfo shell) {
        String productId = shell.devHost.getProductId();
        String oid = shell.basicDeviceInfo.oid;
        List<CompoundDeviceInfo> list = devHostList.getValue();
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo shell2 : list) {
                if (!shell2.basicDeviceInfo.oid.equals(oid) && shell2.devHost.getProductId() != null && shell2.devHost.getProductId().equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getFireBaseToken() {
        return PreferenceUtils.getStringPreference(AppApplication.appContext, "key_firebase_push_token", "");
    }

    /**
     * Returns null rather than an empty list when nothing matches.
     */
    public List<CompoundDeviceInfo> getFoundLocalZlink2Device() {
        List<CompoundDeviceInfo> retList = null;
        List<CompoundDeviceInfo> listToCheck = deviceListAll.getValue();
        if (listToCheck != null && !listToCheck.isEmpty()) {
            for (CompoundDeviceInfo shell : listToCheck) {
                if (shell.devHost == null && shell.isZlink2LocalOnline()) {
                    if (retList == null) {
                        retList = new ArrayList<>();
                    }
                    retList.add(shell);
                }
            }
        }
        return retList;
    }

    /**
     * Sets the key on the first entry with that oid and does not emit, so observers are not told.
     */
    public void setZlink2DeviceAuthKey(String sn, String authKey) {
        ZLog.d(logTag, "setZlink2DeviceAuthKey deviceId:" + sn);
        ZLog.d(logTag, "setZlink2DeviceAuthKey authKey:" + !TextUtils.isEmpty(authKey));
        List<CompoundDeviceInfo> listToCheck = deviceListAll.getValue();
        if (listToCheck != null && !listToCheck.isEmpty() && sn != null) {
            for (CompoundDeviceInfo shell : listToCheck) {
                if (sn.equals(shell.basicDeviceInfo.oid)) {
                    shell.basicDeviceInfo.authKey = authKey;
                    break;
                }
            }
        } else {
            ZLog.d(logTag, "setZlink2DeviceAuthKey return empty");
        }
    }

    /**
     * Resets the local connection flags of every entry with that oid. For a locally online entry,
     * a bound device keeps its place and loses the ZLink2 data, while an unbound one is removed,
     * only the last such match. The list is emitted only when one of those cases applied.
     */
    public void removeZlink2SoftLocalDevice(String sn) {
        ZLog.d(logTag, "removeZlink2SoftLocalDevice:" + sn);
        boolean result = false;
        List<CompoundDeviceInfo> listToCheck = deviceListAll.getValue();
        if (listToCheck != null && !listToCheck.isEmpty() && sn != null) {
            CompoundDeviceInfo toRemoveInfo = null;
            for (CompoundDeviceInfo shell : listToCheck) {
                if (sn.equals(shell.basicDeviceInfo.oid)) {
                    shell.basicDeviceInfo.setLocalConnecting(false);
                    shell.basicDeviceInfo.setLocalConnected(false);
                    if (shell.isZlink2LocalOnline()) {
                        if (shell.basicDeviceInfo.isBondDevice()) {
                            ZLog.d(logTag, "removeZlink2SoftLocalDevice setZlink2Device null");
                            shell.setZlink2Device(null);
                        } else {
                            ZLog.d(logTag, "removeZlink2SoftLocalDevice setZlink2Device toRemove:" + shell);
                            toRemoveInfo = shell;
                        }
                        result = true;
                    }
                }
            }
            if (toRemoveInfo != null) {
                listToCheck.remove(toRemoveInfo);
            }
            ZLog.d(logTag, "removeZlink2SoftLocalDevice update" + result);
            if (result) {
                deviceListAll.setValue(listToCheck);
            }
        } else {
            ZLog.d(logTag, "removeZlink2SoftLocalDevice return empty");
        }
    }

    /**
     * Picks the guwang or link bound list and removes the device from it.
     */
    public void removeUnbindDevice(boolean isDevHost, String oid) {
        if(isDevHost){
            removeUnbindDeviceFromList(isDevHost,devHostList, oid);
        }else{
            removeUnbindDeviceFromList(isDevHost,zteLinkList, oid);
        }
    }

    /**
     * Resets the DSP bind status first. The list must be non-null. Guwang entries match on their
     * DevHost oid and link entries on the basic oid, and only the first match is removed. The same
     * list instance is re-emitted, which runs the rebuild observer.
     */
    public final void removeUnbindDeviceFromList(boolean isDevHost,MutableLiveData<List<CompoundDeviceInfo>> deviceList, String deviceId) {
        resetDspBindStatus(deviceId);

        List<CompoundDeviceInfo> infoList = deviceList.getValue();
        CompoundDeviceInfo device = null;
        for (CompoundDeviceInfo info : infoList) {
            if (isDevHost && info.devHost != null && info.devHost.getOid().equals(deviceId)) {
                device = info;
                break;
            } else if(!isDevHost && info.ztelinlkDevice != null &&  info.basicDeviceInfo.oid.equals(deviceId)){
                device = info;
                break;
            }
        }

        if (device == null) {
            return;
        }

        infoList.remove(device);
        deviceList.setValue(infoList);
        ZLog.d(logTag, "removeUnbindDeviceInList:" + device.toString());
    }

    /**
     * Sets bindStatus to 0 on the first found DSP device with that id that has the key. Each entry
     * needs a profile.
     */
    public final void resetDspBindStatus(String deviceId) {
        List<DeviceInfo> infoList = foundDspDeviceList.getValue();
        if (infoList == null) {
            return;
        }
        for (DeviceInfo info : infoList) {
            if (info.deviceId.equals(deviceId) && info.profile.containsKey("bindStatus")) {
                info.profile.put("bindStatus", Integer.valueOf(0));
                break;
            }
        }
    }

    /**
     * Empties each "oidToModel" preference for the bound guwang devices. It needs the list still
     * filled, which is why clearUserDataAccount calls it before emptying devHostList.
     */
    public final void clearOidToModelCache() {
        List<CompoundDeviceInfo> list = devHostList.getValue();
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo shell : list) {
                PreferenceUtils.setStringPreferenceBg(appContext, "oidToModel" + shell.basicDeviceInfo.oid, "");
            }
        }
    }

    /**
     * Wipes stored account data first, then in-memory state. The home-system preference is set to
     * -1, which initUserHomeSystem then reads as 0 without rewriting it. Emptying signInfoData and
     * the lists runs their observers, so sign-in teardown and list rebuilds happen during this
     * call.
     */
    public final void clearUserDataAccount() {
        ZLog.d(logTag, "clearUserDataAccount");
        PreferenceUtils.setStringPreference(appContext, "device_info_guwang", "");
        PreferenceUtils.setStringPreference(appContext, "device_info_ztelink", "");
        PreferenceUtils.setStringPreference(appContext, "push_message", "");
        PreferenceUtils.setBooleanPreference(appContext, "background_push", false);
        PreferenceUtils.setStringPreference(appContext, "sign_info", "");
        PreferenceUtils.setBooleanPreference(appContext, "uac_account_loggedin", false);
        PreferenceUtils.setStringPreference(appContext, "sign_info_uac", "");
        PreferenceUtils.setIntPreference(appContext, "user_home_system", -1);
        userHomeSystem = -1;
        initUserHomeSystem();
        clearOidToModelCache();
        // Runs the sign-info observer's clearing branch at once.
        signInfoData.setValue("");
        hasNewMessage.setValue(false);
        hasNewDeviceMessage.setValue(false);
        messageList.setValue(new ArrayList<>(0));
        devHostList.setValue(new ArrayList<>(0));
        zteLinkList.setValue(new ArrayList<>(0));
        homeList.setValue(new ArrayList<>(0));
        setNewBindOid(null);
        DeviceInfoRepository.getInstance().resetUpdateStatus();
        PushSetting.getInstance().reset();
        SignInfoRepository.getInstance().reset();
        selectHomeId = "";
        PreferenceUtils.setStringPreferenceBg(appContext.getApplicationContext(), "selectHomeId", selectHomeId);
        PreferenceUtils.setStringPreferenceBg(appContext, "device_info_status", "");
        DeviceInfoRepository.getInstance().clearDevicePendingStatusHashMap();
        newLoginGettingDeviceData = false;
        newLoginGettingHomeData = false;
        PreferenceUtils.setBooleanPreference(appContext, "key_check_user_home_system_failed", false);
        LoginDataManager.getInstance().setOnlyCheck(false);
        PreferenceUtils.setStringPreferenceBg(appContext, "key_find_token", "");
        PreferenceUtils.setStringPreferenceBg(appContext, "home_list", "");
    }

    /**
     * A camera by odm whose access protocol marks it as a ZLink2 device.
     */
    public boolean isZlink2CameraDevice(CompoundDeviceInfo cd) {
        boolean result = false;
        if (cd != null && OdmTypes.isCameraDevice(cd.basicDeviceInfo.odm)
                && AccessProtocolTypes.isZLink2Device(cd.basicDeviceInfo.getDeviceAccessProtocol())) {
            result = true;
        }
        return result;
    }

    /**
     * Reads the whole raw resource in one read sized by available(). An empty read, an I/O error
     * or a parse error leaves requestUrl as an empty object. The stream is closed in every case.
     */
    public final JSONObject loadRequestUrl() {
        int lenght;
        String result = "";

        InputStream inputStream = null;
        try {
            inputStream = appContext.getResources().openRawResource(R.raw.request_url);
            byte[] buffer = new byte[inputStream.available()];
            lenght = inputStream.read(buffer);
            if (lenght > 0) {
                result = EncodingUtils.getString(buffer, "UTF-8");
                requestUrl = new JSONObject(result);
            } else {
                requestUrl = new JSONObject();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            requestUrl = new JSONObject();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return requestUrl;
    }

    /**
     * Null or empty input and input not starting with "https" throw IllegalArgumentException.
     * Otherwise only the leading "https" becomes "wss", so a value beginning "https:" comes back
     * beginning "wss:".
     */
    public String getWssAddress(String url) {
        ZLog.d(logTag, "getWssAddress:" + url);
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("URL cannot be null or empty");
        }
        if (!url.startsWith("https")) {
            throw new IllegalArgumentException("URL must start with 'http'");
        }
        return url.replaceFirst("^https", "wss");
    }

    /**
     * Passes the test or formal account endpoints and the flag itself to ZTEAuthConfig.
     */
    public void initAccountUrl(boolean isTestEnv) {

        ZLog.d("zteauth", "initAccountUrl");
        if (isTestEnv) {
            ZTEAuthConfig.setUrl("https://acc-test.auth.example", "https://acc-test.auth.example", "http://help.auth.example/dl/account.html", "http://upgrade.auth.example/AppUpgradeServer/api/singleUpdate", isTestEnv);
        } else {
            ZTEAuthConfig.setUrl("https://dc.auth.example", "https://smarthome.auth.example", "http://help.auth.example/dl/account.html", "http://upgrade.auth.example/AppUpgradeServer/api/singleUpdate", isTestEnv);
        }
    }

    public String getAuthAccount() {
        return authAccount;
    }

    /**
     * Reads the "regionChoice" JSON from MMKV. True only when its accountType equals "scp". An
     * empty value or one that parses to null gives false.
     */
    public boolean isSCPAccount() {
        String regionChoice = MmkvUtils.INSTANCE.getString("regionChoice", "", "", null);
        ZLog.d(logTag, "isSCPAccount: regionChoice = " + regionChoice);
        if (TextUtils.isEmpty(regionChoice)) {
            return false;
        }

        com.alibaba.fastjson.JSONObject object = JSON.parseObject(regionChoice);
        if (object == null) {
            return false;
        }

        String accountType = object.getString("accountType");
        ZLog.d(logTag, "isSCPAccount region accountType: " + accountType);

        return "scp".equals(accountType);
    }

    /**
     * Compares the currently selected host string with the V2 test and FMC hosts.
     */
    public boolean isSupportScpDebugNewFeature() {
        String GuwangServer = getGuwangServer();

        boolean isSupport = guwangTestServerV2.equals(GuwangServer) || guwangFmcServerTestV2.equals(GuwangServer);
        ZLog.d(logTag, "isSupportScpDebugNewFeature:" + isSupport);
        return isSupport;
    }

    public boolean isSupportAccount() {
        return isChina();
    }

    /**
     * Homes are supported only on the new home system in a region with account support.
     */
    public boolean isSupportHome() {

        return isNewUserHomeSystem() && isSupportAccount();
    }

    public String getCountryCode() {
        return PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
    }
}
