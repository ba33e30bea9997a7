/*
 * getDeviceData sets two loading flags under the instance lock and may first hand over the kept
 * cloud host list. It then starts the cloud request and the link-device request. As each half
 * finishes, it clears its own flag and reports, with complete set only if the other half has
 * already finished. A React Native callback waiting for the device list is merged by
 * setRnDeviceListCallBack and answered once, by answerRn, when a load ends. getHomeList follows
 * the same kept-then-fresh path for homes, but without the loading flags.
 */
package com.talletia.common.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.dataSync.BaseDataSyncModule;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.DevicePendingStatus;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.DevHostsNew;
import com.welvitor.homecare.entity.DevHost.RouterHost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * The signed-in user's devices and homes. Devices come from the cloud (guwang hosts) and from
 * the ZTE-account link devices; homes from the cloud. The last cloud answers are kept in
 * preferences, so a first load can show them (getCache) before the fresh answer arrives. Also
 * keeps each device's pending status (DevicePendingStatus) by oid across starts.
 */
public class DeviceInfoRepository extends BaseDataSyncModule {
    private static final String TAG = "DeviceInfoRepository";
    private static final String PREFS = "device_info_repository";
    private static final String KEY_HOSTS = "guwang_hosts";
    private static final String KEY_HOMES = "home_list";
    private static final String KEY_PENDING = "device_pending_status";
    private static final String API_HOSTS = "/api/hosts-list-app";
    private static final String API_HOMES = "/api/home-manage/query-list";

    /** getDeviceData's state: the cloud devices, the link devices, or both. */
    public static final int STATE_GUWANG = 1;
    public static final int STATE_ZTE_LINK = 2;
    /**
     * getDeviceData never compares a state with STATE_ALL; because it equals neither of the other
     * two, it turns on both loading flags.
     */
    public static final int STATE_ALL = 3;

    /**
     * guwangInfo is null in link-device reports and zteLinkInfo is null in cloud reports.
     * statusCode repeats the state that was asked for, and complete is true when the other half is
     * no longer loading.
     */
    public interface DeviceInfoCallback {
        void onDeviceInfo(List<CompoundDeviceInfo> guwangInfo, List<CompoundDeviceInfo> zteLinkInfo, int statusCode,
                          boolean complete, boolean getCache, int errorNum, int code, String errorMsg);

        /**
         * args is the homes JSON on success and the error message on failure.
         */
        void onHomeList(List<HomeEntity> homelist, int errorNum, String args, boolean getCache, boolean isNewHome);
    }

    private static DeviceInfoRepository instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    /** Gson of the cloud's homes: a home's deviceInfoList is the app's own (its link devices have no JSON form). */
    private final Gson homeGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only the field that HomeEntity itself declares is skipped, both when reading and
            // when writing.
            return f.getDeclaringClass() == HomeEntity.class && "deviceInfoList".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    /**
     * Keyed by oid and guarded by the instance lock; it reaches preferences only through
     * saveDevicePendingStatus.
     */
    private final Map<String, DevicePendingStatus> pendingStatusMap = new HashMap<>();
    /**
     * Both flags are set together in getDeviceData, and each is cleared by its own half when that
     * half reports.
     */
    private boolean guwangLoading = false;
    private boolean zteLinkLoading = false;
    /**
     * Answered at most once by answerRn and then cleared.
     */
    private Callback rnDeviceListCallback;

    public static synchronized DeviceInfoRepository getInstance() {
        if (instance == null) {
            instance = new DeviceInfoRepository(AppApplication.appContext);
        }
        return instance;
    }

    private DeviceInfoRepository(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // If nothing was saved, the map starts empty.
        String saved = prefs.getString(KEY_PENDING, "");
        if (!TextUtils.isEmpty(saved)) {
            Map<String, DevicePendingStatus> map = gson.fromJson(saved, new TypeToken<Map<String, DevicePendingStatus>>() {
            }.getType());
            if (map != null) {
                pendingStatusMap.putAll(map);
            }
        }
    }

    @Override
    public String getName() {
        return "DeviceInfoRepository";
    }

    /**
     * A retry after a failed load fetches everything again.
     */
    @Override
    public boolean syncData(boolean isAutomatic) {
        // A full reload is asked for only when the base class reports that a sync has started.
        boolean start = super.syncData(isAutomatic);
        if (start) {
            AppMainBackend.getInstance().getAllDeviceData(false, true);
        }
        return start;
    }

    public synchronized boolean isLoadingAllData() {
        return guwangLoading || zteLinkLoading;
    }

    public synchronized boolean isGuwangLoading() {
        return guwangLoading;
    }

    /**
     * Any waiting rn callback is dropped without being answered. With the flags cleared, the next
     * getDeviceData starts a load even if earlier requests are still out.
     */
    public synchronized void resetUpdateStatus() {
        guwangLoading = false;
        zteLinkLoading = false;
        rnDeviceListCallback = null;
    }

    /**
     * A callback set while an earlier one still waits is answered together with it.
     */
    public void setRnDeviceListCallBack(Callback callback) {
        Callback earlier = rnDeviceListCallback;
        // If A is waiting and B is set, the stored callback calls A and then B with the same
        // arguments. If B is null, A is kept.
        rnDeviceListCallback = earlier == null ? callback : callback == null ? earlier : args -> {
            earlier.invoke(args);
            callback.invoke(args);
        };
    }

    public boolean getDeviceData(DeviceInfoCallback callback, int state, boolean needDetail, boolean first, Callback rnCallback) {
        // When nobody is signed in, the rn callback is answered with fail at once and is never
        // stored.
        if (!AppMainBackend.getInstance().isAppLogin()) {
            if (rnCallback != null) {
                rnCallback.invoke("fail", "");
            }
            return true;
        }
        // The callback is stored before the loading check, so a caller who arrives during a
        // running load is answered when that load ends.
        setRnDeviceListCallBack(rnCallback);
        return getDeviceData(callback, state, needDetail, first);
    }

    /**
     * Starts loading the devices of state (STATE_GUWANG, STATE_ZTE_LINK or STATE_ALL). With first,
     * the kept cloud list is handed over before the request. Returns true when nothing was started
     * (a load is running or nobody is signed in), false when the load has started.
     */
    public boolean getDeviceData(DeviceInfoCallback callback, int state, boolean needDetail, boolean first) {
        synchronized (this) {
            // The check and the setting of the flags happen under one lock, so two calls cannot
            // both start a load.
            if (isLoadingAllData() || !AppMainBackend.getInstance().isAppLogin()) {
                return true;
            }
            // STATE_GUWANG sets only guwangLoading, STATE_ZTE_LINK sets only zteLinkLoading, and
            // any other state sets both.
            guwangLoading = state != STATE_ZTE_LINK;
            zteLinkLoading = state != STATE_GUWANG;
        }
        if (guwangLoading) {
            if (first) {
                String cached = prefs.getString(KEY_HOSTS, "");
                if (!TextUtils.isEmpty(cached)) {
                    // The kept list is reported with getCache true and complete false; the fresh
                    // answer follows.
                    callback.onDeviceInfo(toDeviceInfos(cached), null, state, false, true, RESULT_OK, 0, null);
                }
            }
            loadGuwangDevices(callback, state, needDetail);
        }
        if (zteLinkLoading) {
            loadZteLinkDevices(callback, state);
        }
        return false;
    }

    private void loadGuwangDevices(DeviceInfoCallback callback, int state, boolean needDetail) {
        HttpAdapterManger.getOssxRequest().listHostsApp(AppMainBackend.getInstance().getUserId(),
                new ZResponse(API_HOSTS, 1, false, new ResponseListener() {
                    @Override
                    public void onSuccess(String api, Object o) {
                        List<CompoundDeviceInfo> list;
                        try {
                            // The result object is written out again as a string, and that string
                            // is what is kept.
                            String result = ((JSONObject) o).getJSONObject("result").toString();
                            list = toDeviceInfos(result);
                            // The list is kept only after parsing has succeeded, so a bad answer
                            // leaves the previous cache in place.
                            prefs.edit().putString(KEY_HOSTS, result).apply();
                        } catch (Exception e) {
                            ZLog.w(TAG, "listHostsApp parse: " + e.getMessage());
                            // A parse failure is reported as a server failure with code 0.
                            onGuwangDone(callback, state, RESULT_FAIL_SERVER, 0, e.getMessage());
                            return;
                        }
                        // a device that the list did not hold yet loads its details even when none are asked; one that it
                        // holds keeps its entry (AppMainBackend.regroupCompoundDeviceInfo), so that entry loads them
                        for (CompoundDeviceInfo info : list) {
                            CompoundDeviceInfo held = AppMainBackend.getInstance().getBondDeviceByOid(true, info.basicDeviceInfo.oid, false);
                            if (held == null) {
                                info.updateDetailInfo();
                            } else if (needDetail) {
                                held.updateDetailInfo();
                            }
                        }
                        synchronized (DeviceInfoRepository.this) {
                            // The flag is cleared before reporting, so the report, and any
                            // isLoadingAllData call made from it, sees the cloud half as finished.
                            guwangLoading = false;
                        }
                        DeviceInfoRepository.this.onSuccess();
                        callback.onDeviceInfo(list, null, state, !zteLinkLoading, false, RESULT_OK, 0, null);
                        // Answers the rn callback with success whatever the link half does.
                        answerRn("success");
                    }

                    @Override
                    public void onError(String api, int code, String msg) {
                        // A negative code counts as a network failure: -1 gives
                        // RESULT_FAIL_NETWORK and 500 gives RESULT_FAIL_SERVER.
                        onGuwangDone(callback, state, code < 0 ? RESULT_FAIL_NETWORK : RESULT_FAIL_SERVER, code, msg);
                    }
                }));
    }

    private void onGuwangDone(DeviceInfoCallback callback, int state, int errorNum, int code, String msg) {
        synchronized (this) {
            guwangLoading = false;
        }
        onFail();
        // A failure reports an empty list, not null, and answers the rn callback with fail.
        callback.onDeviceInfo(new ArrayList<>(), null, state, !zteLinkLoading, false, errorNum, code, msg);
        answerRn("fail");
    }

    private void loadZteLinkDevices(DeviceInfoCallback callback, int state) {
        DeviceManagerEntry.getInstance(AppApplication.appContext).getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<ZteLinkDevice>>() {
            @Override
            public void onSuccess(List<ZteLinkDevice> result) {
                List<CompoundDeviceInfo> list = new ArrayList<>();
                if (result != null) {
                    for (ZteLinkDevice device : result) {
                        CompoundDeviceInfo info = new CompoundDeviceInfo();
                        info.setZtelinlkDevice(device);
                        list.add(info);
                    }
                }
                // This is true only when the answer held at least one device; it is what
                // haveLocalZteLinkData reads later.
                prefs.edit().putBoolean(KEY_ZTE_LINK, !list.isEmpty()).apply();
                onZteLinkDone(callback, state, list, RESULT_OK);
            }

            @Override
            public void onFailure() {
                // A failure reports an empty list with RESULT_FAIL_OHTER and leaves the kept
                // link-device flag unchanged.
                onZteLinkDone(callback, state, new ArrayList<>(), RESULT_FAIL_OHTER);
            }
        });
    }

    private static final String KEY_ZTE_LINK = "have_zte_link_devices";

    private void onZteLinkDone(DeviceInfoCallback callback, int state, List<CompoundDeviceInfo> list, int errorNum) {
        synchronized (this) {
            zteLinkLoading = false;
        }
        callback.onDeviceInfo(null, list, state, !guwangLoading, false, errorNum, 0, null);
        // The rn callback is answered here only when link devices alone were asked for; for both
        // kinds, the cloud half answers it.
        if (state == STATE_ZTE_LINK) {
            answerRn(errorNum == RESULT_OK ? "success" : "fail");
        }
    }

    /**
     * Whether the last link-device answer had any device.
     */
    public boolean haveLocalZteLinkData() {
        // False until a successful link-device answer has been stored.
        return prefs.getBoolean(KEY_ZTE_LINK, false);
    }

    private List<CompoundDeviceInfo> toDeviceInfos(String hostsJson) {
        List<CompoundDeviceInfo> list = new ArrayList<>();
        DevHostsNew hosts = gson.fromJson(hostsJson, DevHostsNew.class);
        // A null hosts object or host list gives an empty list.
        if (hosts != null && hosts.getDevHosts() != null) {
            for (DevHost host : hosts.getDevHosts()) {
                // a router polls its state (its record relayed by the cloud) as a RouterHost, a camera as a CameraHost
                host = host.isRouterDevice() ? gson.fromJson(gson.toJson(host), RouterHost.class)
                        : host.isCameraDevice() ? gson.fromJson(gson.toJson(host), CameraHost.class) : host;
                CompoundDeviceInfo info = new CompoundDeviceInfo();
                info.setDevHost(host);
                list.add(info);
            }
        }
        return list;
    }

    private void answerRn(String result) {
        // The field is cleared before the callback runs, so each stored callback is invoked at
        // most once.
        Callback callback = rnDeviceListCallback;
        rnDeviceListCallback = null;
        if (callback != null) {
            callback.invoke(result, "");
        }
    }

    public void getHomeList(boolean first, DeviceInfoCallback callback) {
        getHomeList(first, callback, null);
    }

    /**
     * Loads the user's homes; with first, the kept list is handed over before the request.
     * isNewHome tells that this is that first load, whose devices the caller loads beside it.
     */
    public void getHomeList(boolean first, DeviceInfoCallback callback, Callback rnCallback) {
        if (first) {
            String cached = prefs.getString(KEY_HOMES, "");
            if (!TextUtils.isEmpty(cached)) {
                // The kept homes are reported with getCache true and isNewHome false, and the kept
                // JSON is passed as args.
                callback.onHomeList(toHomes(cached), RESULT_OK, cached, true, false);
            }
        }
        HttpAdapterManger.getOssxRequest().getHomeList(new ZResponse(API_HOMES, false, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object o) {
                JSONArray result = ((JSONObject) o).optJSONArray("result");
                // If result is missing, "[]" is kept and an empty list is reported.
                String json = result == null ? "[]" : result.toString();
                List<HomeEntity> homes = toHomes(json);
                prefs.edit().putString(KEY_HOMES, json).apply();
                // isNewHome repeats first, so only the fresh answer of a first load sets it.
                callback.onHomeList(homes, RESULT_OK, json, false, first);
                if (rnCallback != null) {
                    rnCallback.invoke("success", json);
                }
            }

            @Override
            public void onError(String api, int code, String msg) {
                // A failure reports a null list with the error message as args and leaves the kept
                // homes unchanged.
                callback.onHomeList(null, code < 0 ? RESULT_FAIL_NETWORK : RESULT_FAIL_SERVER, msg, false, false);
                if (rnCallback != null) {
                    rnCallback.invoke("fail", "");
                }
            }
        }));
    }

    private List<HomeEntity> toHomes(String json) {
        List<HomeEntity> homes = homeGson.fromJson(json, new TypeToken<List<HomeEntity>>() {
        }.getType());
        // A null parse gives an empty list.
        return homes == null ? new ArrayList<>() : homes;
    }

    public synchronized DevicePendingStatus getDevicePendingStatus(String oid) {
        return pendingStatusMap.get(oid);
    }

    public synchronized DevicePendingStatus getOrCreateDevicePendingStatus(String oid) {
        // A new entry exists only in memory until saveDevicePendingStatus writes the map; changes
        // to a returned status change the stored entry.
        DevicePendingStatus status = pendingStatusMap.get(oid);
        if (status == null) {
            status = new DevicePendingStatus();
            pendingStatusMap.put(oid, status);
        }
        return status;
    }

    public synchronized void saveDevicePendingStatus() {
        prefs.edit().putString(KEY_PENDING, gson.toJson(pendingStatusMap)).apply();
    }

    public synchronized void clearDevicePendingStatusHashMap() {
        pendingStatusMap.clear();
        // Clears both the in-memory map and the saved copy, so the next start also begins empty.
        prefs.edit().remove(KEY_PENDING).apply();
    }

    /**
     * Whether the list offered for moving holds a device that can be moved: one of the user's
     * own, not one shared with the user.
     */
    public static boolean hasMovableDevice(List<DevHost> moveList) {
        // A null or empty list, or one holding only shared or null entries, gives false.
        if (moveList == null) {
            return false;
        }
        for (DevHost host : moveList) {
            if (host != null && !host.isSharedDevice()) {
                return true;
            }
        }
        return false;
    }
}
