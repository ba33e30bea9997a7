/*
 * Re-runs the backend data modules' syncs when the data connection comes up, or when one module
 * asks for a retry. A change in the shared connection LiveData starts a full sync of every listed
 * module. A retry request is written to retryModule, and its observer queues a MSG_SYNC message
 * that carries the module name. When that message is handled, only that module syncs again. A full
 * sync first drops every message and runnable still queued on the handler.
 */
package com.talletia.common.backend.dataSync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.push.MessageInfoRepository;
import com.talletia.common.backend.push.PushSetting;
import com.talletia.common.backend.push.SignInfoRepository;
import com.talletia.common.utils.ZLog;

public class ServerDataSyncManager {
    public static final String TAG = "ServerDataSyncManager";

    public static volatile ServerDataSyncManager instance;

    /**
     * Refers to the same LiveData object as AppMainBackend's isDataConnected, so the observer
     * added in the constructor follows the backend's connection state.
     */
    public MutableLiveData<Boolean> isConnected = AppMainBackend.getInstance().isDataConnected;
    public MutableLiveData<String> retryModule = new MutableLiveData<>();
    public static final int MSG_SYNC = 1;
    public static final int SYNC_DELAY_MS = 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first be called on a thread that has one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SYNC) {
                // obj is the module name set by postSyncMessage; a null or empty name leads
                // syncData2 into a full sync.
                String tag = (String) msg.obj;
                ZLog.d(TAG, "handleMessage:" + tag);
                syncData2(tag);
            }
        }
    };

    public static ServerDataSyncManager getInstance() {
        if (instance == null) {
            synchronized (ServerDataSyncManager.class) {
                if (instance == null) {
                    ZLog.d(TAG, "ServerDataSyncManager create");
                    instance = new ServerDataSyncManager();
                }
            }
        }

        return instance;
    }

    public ServerDataSyncManager() {
        // observeForever must run on the main thread, and these observers are never removed. If
        // the LiveData already holds a value, it is delivered at once, so a connected state can
        // start a full sync during construction.
        isConnected.observeForever(this::onConnectChanged);
        retryModule.observeForever(this::onRetryModuleChanged);
    }

    public final void onConnectChanged(Boolean aBoolean) {
        onConnected(aBoolean);
    }

    public final void onRetryModuleChanged(String tag) {
        postSyncMessage(tag);
    }

    /**
     * A false value does nothing. On true, server info is first synced with bAuto false if it has
     * never succeeded and sign info exists, then the full sync runs.
     */
    public final void onConnected(boolean connect) {
        if (connect) {
            if (!ServerInfoSyncManager.getInstance().isHasSuccess() && AppMainBackend.getInstance().hasSignInfo()) {
                ServerInfoSyncManager.getInstance().syncData(false);
            }
            syncData2(null);
        }
    }

    /**
     * Example: tag "PushSetting" is handled about 1000 ms later, and only PushSetting syncs again.
     * Each call queues its own message, so repeated retries are not merged.
     */
    public final void postSyncMessage(String tag) {
        Message message = handler.obtainMessage(MSG_SYNC);
        message.obj = tag;
        handler.sendMessageDelayed(message, SYNC_DELAY_MS);
    }

    public final void syncData2(String tag) {
        boolean connect = isConnected.getValue();
        ZLog.d(TAG, "syncData tag:" + tag + "--connect:" + connect);
        if (connect) {
            if (TextUtils.isEmpty(tag)) {
                // A full sync covers every module, so pending delayed retries would be redundant;
                // this also drops runnables still queued by setRetryModule.
                handler.removeCallbacksAndMessages(null);
                SignInfoRepository.getInstance().syncData(true);
                PushSetting.getInstance().syncData(true);
                DeviceInfoRepository.getInstance().syncData(true);
                MessageInfoRepository.getInstance().syncData(true);
                ProductInfoSyncManager.getInstance().syncData(true);
                ServerInfoSyncManager.getInstance().syncData(true);
            } else {
                // A name not listed here, including "ServerInfoSyncManager", matches no case and
                // nothing is synced.
                switch (tag) {
                    case "SignInfoRepository":
                        SignInfoRepository.getInstance().syncData(true);
                        // a sign info retry also refreshes the product info
                        ProductInfoSyncManager.getInstance().syncData(true);
                        break;
                    case "PushSetting":
                        PushSetting.getInstance().syncData(true);
                        break;
                    case "DeviceInfoRepository":
                        DeviceInfoRepository.getInstance().syncData(true);
                        break;
                    case "MessageInfoRepository":
                        MessageInfoRepository.getInstance().syncData(true);
                        break;
                    case "ProductInfoSyncManager":
                        ProductInfoSyncManager.getInstance().syncData(true);
                        break;
                }
            }
        }
    }

    /**
     * Moves the LiveData write onto the handler's thread, so callers may be on any thread.
     * LiveData notifies even when the same name is set twice, so each call leads to a delayed
     * sync.
     */
    public void setRetryModule(String module) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryModule.setValue(module);
            }
        });
    }
}
