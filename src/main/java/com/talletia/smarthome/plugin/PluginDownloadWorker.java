/*
 * WorkManager worker that passes plugin update requests to the PluginUpdateBackend singleton.
 * startPluginWork enqueues a one-time request under a unique name; it waits for a network
 * connection and uses the KEEP policy. With KEEP, a second request under the same name is dropped
 * while the first is still pending or running. doWork reads the "action" input key and dispatches
 * on it: check a list of plugins for updates, record the running appId, post a force-update event
 * on EventBus, or check locally configured plugins. Every path returns success, including an empty
 * or unknown action.
 */
package com.talletia.smarthome.plugin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class PluginDownloadWorker extends Worker {

    public static final String TAG = "PluginDownloadWorker";

    public static final String ACTION_DOWNLOAD = "com.talletia.smarthome.plugin.action.download";

    public static final String ACTION_CHECK = "com.talletia.smarthome.plugin.action.check";

    public static final String EXTRA_APP_ID = "com.talletia.smarthome.plugin.extra.appId";

    public static final String EXTRA_OID = "com.talletia.smarthome.plugin.extra.oid";

    /**
     * The four constants from here on are the values doWork compares with the "action" input key.
     */
    public static final String ACTION_CHECK_UPDATE = "com.talletia.smarthome.plugin.action.check.update";

    public static final String ACTION_CURRENT_APPID = "com.talletia.smarthome.plugin.action.current.appid";

    public static final String ACTION_SINGLE_RN_FORCE_UPDATE = "com.talletia.smarthome.plugin.action.single.rn.force.update";

    public static final String ACTION_CHECK_LOCAL_CONFIG_PLUGINS = "com.talletia.smarthome.plugin.action.check_local_config_plugins";


    public PluginDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * workName is the uniqueness key. For example, two calls with the same name while the first
     * request is still waiting for a network leave only the first request queued.
     */
    public static void startPluginWork(Context context, Data data, String workName) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PluginDownloadWorker.class)
                .setConstraints(constraints).setInputData(data).build();
        ZLog.d(TAG, "startPluginWork: id = " + workRequest.getId());
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork(
                workName, ExistingWorkPolicy.KEEP, workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        ZLog.d(TAG, "PluginDownloadWorker doWork: -----begin------");
        Data data = getInputData();
        String action = data.getString("action");
        ZLog.d(TAG, "doWork: action = " + action);
        // A missing or empty action does nothing and still reports success.
        if (!TextUtils.isEmpty(action)) {
            if (ACTION_CHECK_UPDATE.equals(action)) {
                // "data" holds the plugin ids; when it is absent or empty, the list stays empty
                // and no check runs.
                String[] appIds = getInputData().getStringArray("data");
                ArrayList<String> pluginList = new ArrayList<>();
                if (appIds != null && appIds.length > 0) {
                    Collections.addAll(pluginList, appIds);
                }
                // The "local" flag only appears in log output here.
                boolean localFound = getInputData().getBoolean("local", false);
                ZLog.d(TAG, "ACTION_CHECK_UPDATE: local = " + localFound
                        + "; pluginList = " + pluginList
                        + "; foundPluginId" + PluginUpdateBackend.getInstance().foundPluginId);
                // If any id is missing from foundPluginId, the whole list is checked at once.
                // Otherwise a check runs only when pluginCheckIfNeed allows it. Example: with
                // foundPluginId {a, b}, input [a, c] triggers an immediate check of [a, c], while
                // input [a, b] depends on pluginCheckIfNeed.
                if (!pluginList.isEmpty()) {
                    for (String pluginId : pluginList) {
                        if (!PluginUpdateBackend.getInstance().foundPluginId.contains(pluginId)) {
                            ZLog.d(TAG,
                                    "ACTION_CHECK_UPDATE: found new appId = " + pluginId
                                            + " to update; local = " + localFound);
                            // The whole list is passed, not just the new id, and the return ends
                            // the loop, so at most one check runs per call.
                            PluginUpdateBackend.getInstance()
                                    .checkPluginListUpdate(pluginList, true);
                            return Result.success();
                        }
                    }

                    if (PluginUpdateBackend.getInstance().pluginCheckIfNeed()) {
                        ZLog.d(TAG,
                                "ACTION_CHECK_UPDATE: pass interval to update; local = "
                                        + localFound);
                        PluginUpdateBackend.getInstance().checkPluginListUpdate(pluginList, true);
                    }
                }
            } else if (ACTION_CURRENT_APPID.equals(action)) {
                String appId = getInputData().getString("appId");
                ZLog.d(TAG, "ACTION_CURRENT_APPID: " + appId);
                // Only stores the id on the backend; nothing else happens in this branch.
                PluginUpdateBackend.getInstance().currentRunAppId = appId;
            } else if (ACTION_SINGLE_RN_FORCE_UPDATE.equals(action)) {
                String appId = getInputData().getString("appId");
                String rnOid = getInputData().getString("rnOid");
                ZLog.d(TAG, "ACTION_SINGLE_RN_FORCE_UPDATE: " + appId + "; rnOid: " + rnOid);
                // Only rnOid travels with the event; appId is only logged.
                EventBus.getDefault().post(new OnPluginUpdateMsg(4, rnOid));
            } else if (ACTION_CHECK_LOCAL_CONFIG_PLUGINS.equals(action)) {
                PluginUpdateBackend.getInstance();
                // The list is fetched and updated only when the static check against the
                // application context returns true.
                if (PluginUpdateBackend.checkLocalConfigPlugins(AppApplication.appContext)) {
                    ArrayList<String> pluginList = PluginUpdateBackend.getInstance().getLocalConfigPlugins();
                    ZLog.d(TAG,"ACTION_CHECK_LOCAL_CONFIG_PLUGINS: " + pluginList);
                    PluginUpdateBackend.getInstance().checkAndUpdateLocalConfigPlugins(pluginList);
                }
            }
        }
        return Result.success();
    }

}
