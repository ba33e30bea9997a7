/*
 * Holds one device host's data and runs a small request cycle that refreshes its state, with child
 * RouterHost objects refreshed along with it. A refresh calls getDevState with the current
 * requestStep. Requests are keyed with that step, and onSuccess and onError act only when isLegal
 * matches a response key to the current step, so cancel, by bumping requestStep, makes older
 * answers and queued retries stale. Failures are counted in errorTimes, retries run on a
 * main-looper Handler, and results are reported through resideMenuState and the
 * DataUpdateCallback. Gson skips transient fields, so a host parsed from a response carries none
 * of this request state.
 */
package com.welvitor.homecare.entity.DevHost;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.OkHttpManager;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Serves as its own ResponseListener, so each request passes this object and the answer comes back
 * to onSuccess or onError.
 */
public class DevHost extends ZDevHost implements ResponseListener {

    private static final String TAG = "DevHost";

    /**
     * 在线
     */
    public static final int ONLINE = 3;

    /**
     * 未认证
     */
    public static final int UNBIND = 4;


    /**
     * OFFLINE, SLEEP, UPGRADE, ONLINE, UNBIND and COVERED form one status range used by
     * getDevState, while BIGCARD and SMALLCARD are compared with displayStatus, so SLEEP and
     * BIGCARD both being 1 do not clash.
     */
    public static final int COVERED = 6;

    /**
     * 离线
     */
    public static final int OFFLINE = 0;

    /**
     * 升级
     */
    public static final int UPGRADE = 2;

    /**
     * 待机
     */
    public static final int SLEEP = 1;

    /**
     * 大卡片
     */
    public static final int BIGCARD = 1;

    /**
     * 小卡片
     */
    public static final int SMALLCARD = 2;

    protected String bindTime;

    protected String authKey;
    protected String authCodeId;
    protected String uidHash;
    protected String mac;
    protected String devId;
    protected String availableStatus;
    protected boolean onlineStatus;
    protected String accessType;
    protected String packageName;
    protected String pluginId;
    protected String pluginIdTest;
    protected String supportShare;
    protected String supportRemote;
    protected String productId;
    protected String style;
    protected String h5Url;
    protected String purchaseChannel;
    protected String pictureUrl;
    protected String picture1Url;
    protected List<RouterHost> childlist;
    /**
     * Compared with BIGCARD by isBigCard.
     */
    protected int displayStatus;
    protected String onlineStatusKey = "";
    public boolean hasGetCapAbility;
    //----------------------------不要赋到新对象上------------------------------------
    protected String deviceDevString;
    /**
     * While set, canManageDevice refuses management; being transient, Gson neither writes nor
     * reads it.
     */
    public transient boolean isCacheData;
    protected transient boolean canExpand;
    public boolean isCameraBigCard = false;
    /**
     * Set by the request methods and cleared by cancel; onError schedules a retry only while it is
     * non-null, so a cancelled host does not retry.
     */
    protected transient Request request;
    /**
     * 请求序号，用于判断响应是否属于当前请求
     */
    protected transient int requestStep;
    /**
     * Passed to Handler.postDelayed, so it is the retry delay in milliseconds after a failed
     * response.
     */
    protected transient int relayTime;

    public boolean inControl = false;

    /**
     * Optional; when it is null, onDataUpdate notifications are dropped.
     */
    protected DataUpdateCallback dataUpdateCallback;


    private transient Handler timeHandler;

    /**
     * Last parsed device data (a Router for RouterHost); whether it exists decides if getDevState
     * ends in OK or FAILT after errors, and whether the device can be managed.
     */
    private transient Object resideUserData;
    /**
     * Starts in the refreshing state, and each getDevState call sets it back to REFLASH.
     */
    private transient ResideMenuState resideMenuState = ResideMenuState.RESIDE_MENU_STATE_REFLASH;

    /**
     * Failures since the last success or reset; with MAX_ERROR_COUNT at 1, a single failure makes
     * the next getDevState end the cycle.
     */
    private transient int errorTimes;

    private final transient int MAX_ERROR_COUNT = 1;

    /**
     * Static, so one flag covers every host; RouterHost skips fetching a missing URL while it is
     * set.
     */
    private static boolean isSCP2User;

    public static boolean isIsSCP2User() {
        return isSCP2User;
    }

    public static void setIsSCP2User(boolean isSCP2User) {
        DevHost.isSCP2User = isSCP2User;
    }

    /**
     * Needs parsed device data that did not come from a cache; RouterHost adds its own new-page
     * check.
     */
    public boolean canManageDevice() {
        return resideUserData != null && !isCacheData;
    }

    /**
     * Resets the failure count and bumps requestStep so that responses and devGetRunnables tagged
     * with the old step stop matching. It also drops pending handler callbacks and cancels calls
     * under the DevHost.class tag. Example: with step 4 pending, cancel makes it 5, and a later
     * answer keyed "/api/host-info4" fails isLegal.
     */
    public void cancel() {
        setErrorTimes(0);
        requestStep++;
        getTimeHandler().removeCallbacksAndMessages(null);
        if (request != null) {
            OkHttpManager.getInstance().cancelTag(DevHost.class);
        }
        request = null;
    }

    /**
     * 更新数据
     *
     * @param host
     */
    public void copy(DevHost host) {

        // Merges a freshly parsed host only when the oids match. The URL is kept when the source
        // has none, and each other listed field is overwritten, even with null; fields below the
        // divider and transient state are left alone. Any exception, such as a null oid on the
        // source, is swallowed, leaving the fields copied before it in place.
        try {
            if (host == null || !host.getOid().equals(getOid())) {
                return;
            }

            if (!TextUtils.isEmpty(host.getUrl())) {
                setUrl(host.getUrl());
            }

            setName(host.getName());
            setAk(host.getAk());
            setShare(host.isShare());
            setHomeId(host.getHomeId());
            setRoomId(host.getRoomId());
            setOrigin(host.getOrigin());
            setShareStatus(host.getShareStatus());
            setShareRank(host.getShareRank());
            setAccessType(host.getAccessType());
            setPackageName(host.getPackageName());
            setPluginId(host.getPluginId());
            setPluginIdTest(host.getPluginIdTest());
            setSupportShare(host.getSupportShare());
            setSupportRemote(host.getSupportRemote());
            setOnlineStatus(host.isOnlineStatus());
            setonlineStatusKey(host.onlineStatusKey());
            setDisplayStatus(host.displayStatus);
            setProductId(host.getProductId());
            setBindTime(host.getBindTime());
            setModel(host.model);
            setAuthKey(host.authKey);
            setDevId(host.getDevId());
            setAuthCodeId(host.getAuthCodeId());
            setUidHash(host.getUidHash());
            setMac(host.getMac());
            setPictureUrl(host.getPictureUrl());
            setPicture1Url(host.getPicture1Url());
            setStyle(host.getStyle());
            setH5Url(host.getH5Url());
            setPurchaseChannel(host.getPurchaseChannel());
            setAvailableStatus(host.getAvailableStatus());

            List<RouterHost> childlist_cur = getChildlist();
            List<RouterHost> childlist_new = host.childlist;

            // A missing or empty new child list replaces the current one outright, which clears
            // the children.
            if (childlist_new == null || childlist_new.isEmpty()) {
                setChildlist(host.childlist);
            } else if (childlist_cur == null || childlist_cur.isEmpty()) {
                setChildlist(host.childlist);
            } else {

                // Merges by oid and keeps the existing child objects, so their request state
                // survives: matches are updated in place, children missing from the new list are
                // removed and new ones are appended. Example: current [A, B] and new [B', C] give
                // [B updated from B', C].
                boolean hasChild = false;

                List<RouterHost> list = new ArrayList<>();
                List<RouterHost> list1 = new ArrayList<>();

                for (RouterHost child : childlist_cur) {
                    hasChild = false;
                    for (RouterHost hostnew : childlist_new) {
                        if (hostnew.getOid().equals(child.getOid())) {
                            child.copy(hostnew);
                            hasChild = true;
                            break;
                        }
                    }
                    if (!hasChild) {
                        list.add(child);
                    }
                }

                for (RouterHost hostnew : childlist_new) {
                    hasChild = false;
                    for (RouterHost child : childlist_cur) {
                        if (hostnew.getOid().equals(child.getOid())) {
                            hasChild = true;
                            break;
                        }
                    }

                    if (!hasChild) {
                        list1.add(hostnew);
                    }
                }
                // Removal waits until both scans are done, so neither loop changes a list while
                // iterating it.
                for (DevHost child : list) {
                    childlist_cur.remove(child);
                }

                if (!list1.isEmpty())
                    childlist_cur.addAll(list1);
            }

        } catch (Exception e) {
            String str = e.getMessage();
        }
    }

    /**
     * Cancels and refreshes every child first, recursively, then restarts this host's cycle at the
     * current step with zero failures and notifies the callback with false. This host itself is
     * not cancelled, and the result of getDevState is ignored.
     */
    public void dataReflash() {
        Log.d(TAG, "dataReflash:" + getOid());
        List<RouterHost> childlist = getChildlist();
        Log.d(TAG, "dataReflash childList:" + childlist);
        if (childlist != null && !childlist.isEmpty()) {
            for (DevHost host : childlist) {
                host.cancel();
                host.dataReflash();
                Log.d(TAG, "dataReflash dataReflash child:" + host.getOid());
            }
        }

        setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_REFLASH);
        setErrorTimes(0);
        getDevState(requestStep);

        onDataUpdate(false);
    }

    /**
     * Clears any pending runnable first so only one retry is queued, then binds the new one to the
     * current step; a cancel before it runs makes it stale.
     */
    public void delayGetState(long delay) {
        Log.d(TAG, "delayGetState:" + delay);
        getTimeHandler().removeCallbacksAndMessages(null);
        getTimeHandler().postDelayed(new devGetRunnable(requestStep), delay);
    }

    public String getAccessType() {
        return accessType;
    }

    public String getAuthCodeId() {
        return authCodeId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getAvailableStatus() {
        return availableStatus;
    }

    public String getBindTime() {
        return bindTime;
    }

    public List<RouterHost> getChildlist() {
        return childlist;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * 获取设备在线状态
     *
     * @param requestStep
     * @return
     */
    public boolean getDevState(int requestStep) {

        // Base check shared by subclasses. Once failures reach MAX_ERROR_COUNT, the cycle ends in
        // OK if older data exists and in FAILT otherwise, and false is returned; otherwise true
        // means the caller's step is still current. Example: errorTimes 1 with no user data sets
        // FAILT and returns false.
        setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_REFLASH);
        if (isMaxErrorTimes()) {
            if (resideUserData != null) {
                setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_OK);
            } else {
                setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_FAILT);
            }
            return false;
        }

        return requestStep == this.requestStep;
    }

    public void getDevUrl(int requestStep) {
        // Looks up this host's info by oid and odm; the response key is "/api/host-info" plus the
        // step, which onSuccess and onError test with isLegal.
        request = HttpAdapterManger.getOssxRequest().getOssxDevinfo(getOid(), getOdm(), new ZResponse("/api/host-info" + requestStep, 1, this));
    }

    public String getDeviceDevString() {
        return deviceDevString;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public String getH5Url() {
        return h5Url;
    }

    private int index = -1;

    public int getIndex() {
        return index;
    }

    public String getMac() {
        return mac;
    }

    public String getModule() {
        return getModel();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPicture1Url() {
        return picture1Url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginIdTest() {
        return pluginIdTest;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseChannel() {
        return purchaseChannel;
    }

    public int getRequestStep() {
        return requestStep;
    }

    public ResideMenuState getResideMenuState() {
        return resideMenuState;
    }

    public Object getResideUserData() {
        return resideUserData;
    }

    @Override
    public int getSimulate() {
        return simulate;
    }

    public String getStyle() {
        return style;
    }

    public String getSupportRemote() {
        return supportRemote;
    }

    public String getSupportShare() {
        return supportShare;
    }

    /**
     * Created lazily on the main looper, so devGetRunnable retries, and whatever they trigger, run
     * on the main thread.
     */
    public Handler getTimeHandler() {
        if (timeHandler == null) {
            timeHandler = new Handler(Looper.getMainLooper());
        }
        return timeHandler;
    }

    public String getUidHash() {
        return uidHash;
    }

    /**
     * 是否共享设备
     *
     * @return
     */
    public boolean hasShareRelationshipSHCP() {
        return isShare();
    }

    public boolean isAvailableStatus() {
        // Only the exact string "0" means unavailable; null counts as available.
        return !"0".equals(availableStatus);
    }

    /**
     * 是否为大卡片
     *
     * @return
     */
    public boolean isBigCard() {
        return displayStatus == BIGCARD;
    }

    /**
     * 是否缓存数据
     *
     * @return
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    public boolean isCameraBigCard() {
        return isCameraBigCard;
    }

    public boolean isCameraDevice() {
        return OdmTypes.isCameraDevice(odm);
    }

    public boolean isCloudComputer() {
        return OdmTypes.isCloudComputer(odm);
    }

    public boolean isDualLensCameraDevice() {
        return "12217".equals(odm);
    }

    public boolean isLegal(String key, String requestKey) {
        // Adds the current step to the base key before comparing. Example: the base
        // "/api/host-info" at step 7 accepts only "/api/host-info7".
        key = key + requestStep;
        return key.equals(requestKey);
    }

    public boolean isLightDevice() {
        return "15510".equals(odm);
    }

    public boolean isMaxErrorTimes() {
        return getErrorTimes() >= MAX_ERROR_COUNT;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public boolean isRouterDevice() {
        return OdmTypes.isRouterDevice(odm);
    }

    public boolean isSHCPDevice() {
        return AccessProtocolTypes.isSHCPDevice(accessType);
    }

    public boolean isShareCanControlDevice() {
        // Requires a shared device plus a shareRank of "0".
        return isSharedDevice() && "0".equals(shareRank);
    }

    public boolean isSharedDevice() {

        // Any ShareCameraHost counts as shared whatever its shareStatus is; other hosts need
        // shareStatus "2".
        if (this instanceof ShareCameraHost) {
            return true;
        }
        return "2".equals(shareStatus);
    }

    public boolean isUserDataOk() {
        return getResideUserData() != null;
    }

    public boolean canExpand() {
        return false;
    }

    public Object getCapability() {
        return null;
    }

    /**
     * Base default; RouterHost overrides it.
     */
    public boolean isRemoteOnline() {
        return false;
    }

    /**
     * Retry task that keeps the step it was scheduled under; getDevState compares that step with
     * the current one, so a run after cancel is treated as stale.
     */
    public class devGetRunnable implements Runnable {

        int step;

        public devGetRunnable(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            getDevState(step);
        }
    }

    /**
     * 通知数据更新
     *
     * @param isLocationDataChange
     */
    public void onDataUpdate(boolean isLocationDataChange) {
        if (dataUpdateCallback != null)
            dataUpdateCallback.onDetailUpdate1(isLocationDataChange);

    }

    @Override
    public void onError(String key, int code, String message) {

        /*等待devGetRunnable执行*/
        if (request != null && isLegal("/api/host-info", key)) {
            // Retries only the current step's host-info request, and only while one is
            // outstanding. The failure count below rises for every key, stale ones too, so the
            // queued run sees errorTimes of at least 1 and getDevState ends the cycle instead of
            // asking again.
            getTimeHandler().postDelayed(new devGetRunnable(requestStep), relayTime);
        }

        int ErrorCode = getErrorTimes();

        ++ErrorCode;

        setErrorTimes(ErrorCode);
    }

    @Override
    public void onSuccess(String key, Object data) {

        // Any success, even a stale one, clears the failure count.
        setErrorTimes(0);

        if (isLegal("/api/host-info", key)) {

            DevHost deviceHost;
            try {
                // Parses the "result" object into a plain DevHost; Gson skips transient fields
                // such as request and requestStep, so only data fields arrive.
                JSONObject jsonObject = ((JSONObject) data).getJSONObject("result");

                Gson gson = new Gson();
                Type type = new TypeToken<DevHost>() {}.getType();
                deviceHost = gson.fromJson(jsonObject.toString(), type);

            } catch (Exception e) {
                // An answer without a result, or one that is not a host, counts as a failure, as
                // in onError.
                String str = e.getMessage();
                setErrorTimes(getErrorTimes() + 1);
                if (request != null) {
                    getTimeHandler().postDelayed(new devGetRunnable(requestStep), relayTime);
                }
                return;
            }
            // A subclass's copy casts the argument to its own type and throws for this plain
            // DevHost once the shared fields are copied; that is no failure of the answer.
            try {
                copy(deviceHost);
            } catch (Exception e) {
                String str = e.getMessage();
            }
        }

    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAuthCodeId(String authCodeId) {
        this.authCodeId = authCodeId;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setAvailableStatus(String availableStatus) {
        this.availableStatus = availableStatus;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setCameraBigCard(boolean cameraBigCard) {
        isCameraBigCard = cameraBigCard;
    }

    public void setChildlist(List<RouterHost> childlist) {
        this.childlist = childlist;
    }

    public void setDataUpdateCallback(DataUpdateCallback dataUpdateCallback) {
        this.dataUpdateCallback = dataUpdateCallback;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDisplayStatus(int displayStatus) {
        Log.e(TAG, "setDisplayStatus " + displayStatus);
        this.displayStatus = displayStatus;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPicture1Url(String picture1Url) {
        this.picture1Url = picture1Url;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setPluginIdTest(String pluginIdTest) {
        this.pluginIdTest = pluginIdTest;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseChannel(String purchaseChannel) {
        this.purchaseChannel = purchaseChannel;
    }

    public void setResideMenuState(ResideMenuState resideMenuState) {
        this.resideMenuState = resideMenuState;
    }

    public void setResideUserData(Object resideUserData) {
        this.resideUserData = resideUserData;
    }

    @Override
    public void setSimulate(int simulate) {
        this.simulate = simulate;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSupportRemote(String supportRemote) {
        this.supportRemote = supportRemote;
    }

    public void setSupportShare(String supportShare) {
        this.supportShare = supportShare;
    }

    public void setUidHash(String uidHash) {
        this.uidHash = uidHash;
    }

    public void setonlineStatusKey(String onlineStatusKey) {
        this.onlineStatusKey = onlineStatusKey;
    }

    @NonNull
    @Override
    public String toString() {

        // Includes the child list, so each child's toString is printed as well.
        return "oid=" + oid + "--ak=" + ak + "--name:" + name + "--childlist:" + childlist;
    }

    /**
     * Stores new device data and the menu state together.
     */
    public void updata(Object data, ResideMenuState menuState) {
        setResideUserData(data);
        setResideMenuState(menuState);
    }

    /**
     * Derives a status from onlineStatus only for ZLink2 access types, giving 3 (ONLINE) or 0
     * (OFFLINE); every other type reports 0. RouterHost overrides this.
     */
    public int getDevState() {
        if (AccessProtocolTypes.isZLink2Device(accessType)) {
            return onlineStatus ? 3 : 0;
        }

        return 0;
    }

    public String onlineStatusKey() {
        return onlineStatusKey;
    }
}
