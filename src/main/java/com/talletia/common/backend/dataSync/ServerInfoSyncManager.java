/*
 * Fetches server configuration and passes it to AppMainBackend, using the syncing and failure
 * state held by BaseDataSyncModule. syncData and syncDataBeforeLogin send requests only when
 * isChina. Each request carries a ZResponse whose first argument is a tag. onSuccess branches on
 * that tag, caches the "result" JSON in preferences, parses it with Gson into ServerInfo and hands
 * it to the backend. Any request error is reported to the base class through onFail.
 */
package com.talletia.common.backend.dataSync;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.entity.ServerInfo;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;

public class ServerInfoSyncManager extends BaseDataSyncModule implements ResponseListener {
    private static final String TAG = "ServerInfoSyncManager";

    private static volatile ServerInfoSyncManager instance;

    public static ServerInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (ServerInfoSyncManager.class) {
                if (instance == null) {
                    instance = new ServerInfoSyncManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onError(String url, int errorCode, String errorMsg) {
        ZLog.d(TAG, "onError");
        onFail();
    }

    @Override
    public void onSuccess(String url, Object object) {
        ZLog.d(TAG, "onSuccess:" + url + "; o = " + object);
        // The url here is the tag passed to ZResponse when the request was made, not the host.
        if ("/api/server-info".equals(url)) {
            try {
                // Success is recorded before parsing, so a malformed body is still counted as a
                // successful sync and only logged.
                onSuccess();
                JSONObject jsonObject = (JSONObject) object;
                JSONObject serverInfoObject = jsonObject.getJSONObject("result");
                // The raw JSON is cached before Gson parses it, so the cache is written even when
                // parsing fails.
                PreferenceUtils.setStringPreference(AppApplication.appContext, "key_server_info", serverInfoObject.toString());
                Gson gson = new Gson();
                ServerInfo serverInfo = gson.fromJson(serverInfoObject.toString(), new TypeToken<ServerInfo>() {
                }.getType());
                AppMainBackend.getInstance().updateServerInfo(serverInfo);
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(TAG, "GetServerInfo: " + e.getMessage());
            }

        } else if ("/api/server-info-uac".equals(url)) { // uac地址
            try {
                JSONObject jsonObject = (JSONObject) object;
                JSONObject serverInfoObject = jsonObject.getJSONObject("result");
                // The uac result goes to a separate preference key and is always applied as uac
                // server info.
                PreferenceUtils.setStringPreference(AppApplication.appContext, "key_server_info_scp", serverInfoObject.toString());
                ZLog.d(TAG, "setServerInfo: " + serverInfoObject.toString());

                Gson gson = new Gson();
                ServerInfo serverInfo = gson.fromJson(serverInfoObject.toString(), new TypeToken<ServerInfo>() {
                }.getType());
                AppMainBackend.getInstance().updateServerInfoUac(serverInfo);
                // Outside China, the uac response also becomes the main server info, and it is the
                // only branch that marks this module successful there.
                if (!AppMainBackend.getInstance().isChina()) {
                    onSuccess();
                    AppMainBackend.getInstance().updateServerInfo(serverInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(TAG, "GetServerInfoUac: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean syncData(boolean bAuto) {
        ZLog.d(TAG, "syncData11:" + dataSyncFailed);
        // The base class decides whether a sync may start. That result is returned even when
        // isChina is false and no request is sent. The uac host is queried only for the new user
        // home system.
        boolean result = super.syncData(bAuto);
        if (result) {
            if (AppMainBackend.getInstance().isChina()) {
                String host = AppMainBackend.getInstance().getOldServerHost();
                HttpAdapterManger.getOssxRequest().getServerInfoNew(host, new ZResponse("/api/server-info", 1, false, this));
                if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
                    String host1 = AppMainBackend.getInstance().getNewServerHost();
                    HttpAdapterManger.getOssxRequest().getServerInfoNew(host1, new ZResponse("/api/server-info-uac", 1, false, this));
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Bypasses super.syncData: it proceeds only when no sync is running, clears the failed flag
     * and marks the start itself. When isChina, it queries both hosts without the
     * isNewUserHomeSystem check. It returns false, and sends nothing, while a sync is already in
     * progress.
     */
    public boolean syncDataBeforeLogin() {
        ZLog.d(TAG, "syncData22 dataSyncFailed:" + dataSyncFailed);
        ZLog.d(TAG, "syncData22 syncing:" + syncing);
        boolean result = false == syncing;
        if (false == syncing) {
            setDataSyncFailed(false);
            onSyncStart();
        }
        if (result) {
            if (AppMainBackend.getInstance().isChina()) {
                String host = AppMainBackend.getInstance().getOldServerHost();
                HttpAdapterManger.getOssxRequest().getServerInfoNew(host, new ZResponse("/api/server-info", 1, false, this));
                host = AppMainBackend.getInstance().getNewServerHost();
                HttpAdapterManger.getOssxRequest().getServerInfoNew(host, new ZResponse("/api/server-info-uac", 1, false, this));
            }
        }
        return result;
    }

}
