/*
 * Keeps the app's list of NAS transfer tasks (upload, download and auto backup) for each user,
 * device and NAS account, and decides which one runs next. Device lists arrive as JSON through
 * onUserChange or onDeviceInfoChange, and a LAN router search then fills searchRouterList. When
 * the search completes, tasks are rebuilt for devices that are both listed and found, and one task
 * is started or resumed. Requests to transfer, pause, resume or delete files first update the
 * transfer database and then reach the matching tasks, all on one background thread in the order
 * they were submitted. onTaskFinish removes a finished task and schedules the next, while
 * startMqtt and connectMqtt use the same device list to open an MQTT session for a chosen device.
 */
package com.talletia.smarthome.nas.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;

import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.nas.db.NasDatabaseManager;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.event.NasEvent;
import com.talletia.smarthome.nas.media.MediaManager;
import com.talletia.smarthome.nas.samba.SambaManager;
import com.talletia.smarthome.nas.settings.NASSettings;
import com.talletia.smarthome.nas.util.NasUtils;
import com.welvitor.homecare.entity.DevHost.UnbindRouterHost;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevData.Router.RouterConnector;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.AppRouterListener;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.net.NetUtils;
import lib.zte.router.util.MqttServerInterface;
import lib.zte.router.util.ZBindDevInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NASTaskManager implements TaskCommonInterface,TaskCallback {
    public static final String TAG = "NAS NASTaskManager";
    /**
     * Volatile so the double-checked locking in getsInstance never hands another thread a partly
     * built object.
     */
    public static volatile NASTaskManager instance;

    /**
     * Account that keys task tags and database rows; set by onUserChange.
     */
    public String userAccount;
    /**
     * Parsed device list; entries are read for "oid", "nasAccount", "topic" and "connector". Null
     * after unparseable input.
     */
    public JSONArray deviceList;
    /**
     * Non-null while a router search is in flight; startLocalScan refuses to start another until
     * cancelRouterSearch sets it back to null.
     */
    public RouterSearchTask routerSearchTask;

    public FoundRouterHandler foundRouterHandler;

    public volatile boolean scanFinished = true;

    /**
     * One worker thread, so file requests and backup switch changes run strictly one after another
     * in submission order and never overlap.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Routers found by the last LAN search, keyed by their "Oid"; concurrent because the handler
     * fills it while executor work reads it.
     */
    public ConcurrentHashMap<String, CPEDevice> searchRouterList = new ConcurrentHashMap<>();
    /**
     * Oids from the last completed scan; resumeFilesInternal uses membership here to decide
     * whether a device counts as local.
     */
    public List<String> nasLocalStateList = new ArrayList<>();
    public boolean wifiConnected = false;
    /**
     * oid, topic, url, acckey, connector and bindDevInfo are written by startMqtt and read later
     * by the MQTT connect callback, so they hold the last device that startMqtt resolved.
     */
    public String oid = "";
    public String topic = "";
    public String url = "";
    public String acckey = "";
    public JSONObject connector = null;
    public ZBindDevInfo bindDevInfo = null;


    /**
     * Guarded by synchronizing on the list itself; readers loop over snapshotTasks copies so
     * entries can be added or removed during the loop.
     */
    public ArrayList<NASBaseTask> taskList = new ArrayList<>();
    public static NASTaskManager getsInstance() {
        if (instance == null) {
            synchronized (NASTaskManager.class) {
                if (instance == null) {
                    instance = new NASTaskManager();
                }
            }
        }
        return instance;
    }

    public NASTaskManager() {
        // Runs once, on the first getsInstance call, so the SDKs are set up and the Wi-Fi receiver
        // registered before any request is handled.
        initSdks();
        registerWifiReceiver();
    }
    /**
     * Returns a fresh list of tasks whose type, device and NAS account all equal the arguments
     * exactly; the user account is not compared. Never null, possibly empty.
     */
    public final List<NASBaseTask> getTasksMatching(String taskType, String deviceId, String nasAccountId) {
        List<NASBaseTask> filteredTasks = snapshotTasks().stream()
            .filter(task -> task.taskType.equals(taskType) &&
                task.deviceId.equals(deviceId) &&
                task.nasAccountId.equals(nasAccountId))
            .collect(Collectors.toList());

        Log.d(TAG, "Filtered tasks: " + filteredTasks);
        return filteredTasks;
    }

    public final void initSdks() {
        // Every SDK here is given the application context; the router listener answers false to
        // its queries and ignores its callbacks.
        ZTEHomecareSDK.setContext(BaseApp.Companion.getInstance());
        ZTEHomecareSDK.setDebugLog(false);
        ZTERouterSDK.setContext(BaseApp.Companion.getInstance());
        ZTERouterSDK.init(BaseApp.Companion.getInstance(), new AppRouterListener() {

            @Override
            public boolean onLocalDevice(String s) {
                return false;
            }

            @Override
            public void keepAlive(String s) {

            }

            @Override
            public boolean isRunBack() {
                return false;
            }

            @Override
            public void onRefreshDevice(String s) {

            }
        });
        ZTELib.setBuildDebug(false);
        ZTELib.getInstence().checkSignature();
        MediaManager.INSTANCE.init(BaseApp.Companion.getInstance());

    }

    /**
     * Any status other than 4 counts as unfinished, so a task with status 4 no longer stops
     * existTask from allowing a replacement.
     */
    public static boolean isNotFinished(NASBaseTask runTask) {
        return runTask.status != 4;
    }
    public void onDeviceInfoChange(String jsonA, String jsonB) {
        Log.d(TAG, "onDeviceInfoChange:" + jsonA + "--jsonA:" + jsonB);
        // An empty second argument stops all tasks; otherwise it is parsed as the new device list
        // and a LAN search starts.
        if (TextUtils.isEmpty(jsonB)) {
            quit();
        } else {
            fillDeviceList(jsonB);
            startLocalScan();
        }
    }
    public void onAutoBackupSwitchChange(String jsonA, String jsonB, String jsonC) {
        // The second argument is handed on as the device id and the first as the user account; the
        // work runs on the executor so it queues behind pending file requests.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                onAutoBackupSwitchChange2(jsonB, jsonA, jsonC);
            }
        });
    }

    public final void onAutoBackupSwitchChange2(String deviceId, String userAccount, String nasAccount) {
        Log.d(TAG, "onAutoBackupSwitchChange:" + deviceId);
        boolean autoGalleryBackup = NASSettings.getInstance().getAutoGalleryBackup(userAccount, deviceId, nasAccount);
        boolean autoFileBackup = NASSettings.getInstance().getAutoFileBackup(userAccount, deviceId, nasAccount);
        List<NASBaseTask> autoBackupTasks = getTasksMatching("autoBackup", deviceId, nasAccount);
        // Example: gallery on, files off and no task yet, so one autoBackup task is added and
        // scheduling runs; with a task present it is pruned with removeUnMeetFiles(false) and then
        // removeUnMeetFiles(true).
        if (autoGalleryBackup || autoFileBackup) {
            if (autoBackupTasks == null || autoBackupTasks.isEmpty()) {
                addAutoBackupTask(deviceId, nasAccount);
                autoScheduleNasTask();
            } else {
                for (NASBaseTask task : autoBackupTasks) {
                    // The cast holds for tasks made by addAutoBackupTask, which always builds an
                    // UploadTask.
                    UploadTask uploadTask = (UploadTask) task;
                    uploadTask.removeUnMeetFiles(false);
                    if (!autoFileBackup) {
                        uploadTask.removeUnMeetFiles(true);
                    }
                }
            }
        } else {
            // With both switches off, the tasks are quit, and quitting drops each from taskList
            // (its finish reports to onTaskFinish, which removes it).
            if (autoBackupTasks != null) {
                autoBackupTasks.forEach((so) -> {
                    so.quit();
                });
            }


        }
    }
    /**
     * Returns every autoBackup task across all devices and accounts, taken from a snapshot.
     */
    public final List<NASBaseTask> getAutoBackupTasks(String taskType) {
        List<NASBaseTask> baseTasks = snapshotTasks().stream()
            .filter(task -> "autoBackup".equals(task.taskType))
            .collect(Collectors.toList());
        Log.d(TAG, "getRunningTasks:" + baseTasks);
        return baseTasks;
    }

    public final void addAutoBackupTask(String deviceId, String nasAccountId) {
        // The new task is tagged with the current userAccount field, so that field must be set
        // first for the tag to match later lookups.
        NASBaseTask autoBackupTask = new UploadTask("autoBackup", instance);
        autoBackupTask.setTaskTag(userAccount, deviceId, nasAccountId);
        addTask(autoBackupTask);
    }
    public void onUserChange(String jsonA) {
        Log.d(TAG, "onUserChange:" + jsonA);
        // An empty account stops every task, but the method still stores it, loads the stored
        // device info for it and scans.
        if (TextUtils.isEmpty(jsonA)) {
            quit();
        }
        userAccount = jsonA;
        String nasDeviceInfo = NASSettings.getInstance().getNasDeviceInfo(userAccount);
        fillDeviceList(nasDeviceInfo);
        startLocalScan();

    }

    public void onNASResume() {
        startLocalScan();
    }

    @Override
    public boolean quit() {
        // Quits from a copy, then clears the real list under its lock, so tasks that remove
        // themselves while quitting do not disturb the loop.
        List<NASBaseTask> tasks = snapshotTasks();
        Log.d(TAG, "quit：" + tasks);
        for (NASBaseTask task : tasks) {
            task.quit();
        }
        synchronized (taskList) {
            taskList.clear();
        }
        SambaManager.getInstance().closeSmb();
        return true;
    }

    @Override
    public boolean pauseFiles(String deviceId, String userNasAccount, String taskType, List<TransferData> transferlist, boolean all) {
        Log.d(TAG, "pauseFiles all = " + all);
        // Returns true at once; the outcome of the database update and task calls is not reported
        // back.
        executor.execute(() -> pauseFilesInternal(all, taskType, deviceId, userNasAccount, transferlist));
        return true;
    }

    public final void pauseFilesInternal(boolean all, String taskType, String deviceId, String userNasAccount, List<TransferData> transferlist) {
        // With all set, every row of this type for the device and account is paused; otherwise
        // only the listed items get status 2. The database is written before the tasks are told.
        if (all) {
            Log.d(TAG, "pauseAllByType");
            NasDatabaseManager.getInstance().pauseAllByType(taskType, userAccount, deviceId, userNasAccount);
        } else {
            Log.d(TAG, "updateTransferListStatus");
            NasDatabaseManager.getInstance().updateTransferListStatus(taskType, userAccount, deviceId, userNasAccount, transferlist, 2);
        }
        List<NASBaseTask> sameTask = getTasksMatching(taskType, deviceId, userNasAccount);
        if (sameTask != null) {
            for (NASBaseTask task : sameTask) {
                if (task != null) {
                    task.pauseFiles(deviceId, userNasAccount, taskType, transferlist, all);
                }
            }
        }
    }

    /**
     * Queued like pauseFiles; userAccount and password here are the NAS login for download tasks,
     * distinct from the userAccount field that keys the database.
     */
    @Override
    public boolean resumeFiles(String deviceId, String userNasAccount, String userAccount, String password, String taskType, List<TransferData> transferlist, boolean all) {
        Log.d(TAG, "resumeFiles all = " + all);
        executor.execute(() -> resumeFilesInternal(all, taskType, deviceId, userNasAccount, transferlist, userAccount, password));
        return true;
    }

    public final void resumeFilesInternal(boolean all, String taskType, String deviceId, String userNasAccount, List<TransferData> transferlist, String userAccount, String password) {
        if(all){
            Log.d(TAG, "resumeFiles resumeAllByType");
            // Database keys use this.userAccount; the parameter of the same name is only passed to
            // tasks.
            NasDatabaseManager.getInstance().resumeAllByType(taskType, this.userAccount, deviceId, userNasAccount);
        }else{
            Log.d(TAG, "resumeFiles updateTransferListStatus");
            NasDatabaseManager.getInstance().updateTransferListStatus(taskType,this. userAccount, deviceId, userNasAccount, transferlist, 0);
        }

        List<NASBaseTask> sameTask = getTasksMatching(taskType, deviceId, userNasAccount);
        Log.d(TAG, "resumeFiles:" + sameTask);
        if (sameTask != null && !sameTask.isEmpty()) {
            // A device found in the last scan is treated as local, so tasks that are not local are
            // quit; otherwise local tasks are quit. resumeFiles then goes to every task in the
            // matched list.
            if (nasLocalStateList.contains(deviceId)) {//local
                for (NASBaseTask task : sameTask) {
                    if (!task.isLocalTask()) {
                        task.quit();
                    }
                }
            } else {//remote
                for (NASBaseTask task : sameTask) {
                    if (task.isLocalTask()) {
                        task.quit();
                    }
                }
            }
            sameTask.forEach((task) -> resumeTaskFiles(deviceId, userNasAccount, userAccount, password, taskType, transferlist, all, task));
        } else {
            // With no matching task, the task list is rebuilt with the given credentials and the
            // scheduler picks what to run.
            refreshTaskListAndSchedule(userAccount, password);
        }
    }

    public static void resumeTaskFiles(String deviceId, String userNasAccount, String userAccount, String password, String taskType, List<TransferData> transferlist, boolean all, NASBaseTask task) {
        task.resumeFiles(deviceId, userNasAccount, userAccount, password, taskType, transferlist, all);
    }

    @Override
    public boolean deleteFiles(String deviceId, String userNasAccount, String taskType, List<TransferData> transferlist, boolean all) {
        Log.d(TAG, "NASTaskManager deleteFiles all = " + all);
        // Queued on the executor; database rows are removed before the matching tasks are told to
        // drop the same files.
        executor.execute(() -> deleteFilesInternal(all, taskType, deviceId, userNasAccount, transferlist));
        return true;
    }
    public final void deleteFilesInternal(boolean all, String taskType, String deviceId, String userNasAccount, List<TransferData> transferlist) {
        if (!all) {
            Log.d(TAG, "NASTaskManager deleteFiles deleteTransferData");
            NasDatabaseManager.getInstance().deleteTransferData(taskType, userAccount, deviceId, userNasAccount, transferlist, false);
        } else {
            Log.d(TAG, "NASTaskManager deleteFiles deleteAllByType");
            NasDatabaseManager.getInstance().deleteAllByType(taskType, userAccount, deviceId, userNasAccount);
        }

        List<NASBaseTask> sameTasks = getTasksMatching(taskType, deviceId, userNasAccount);
        // getTasksMatching never returns null, so the loop needs no null check.
        for (NASBaseTask task : sameTasks) {
            task.deleteFiles(deviceId, userNasAccount, taskType, transferlist, all);
        }
    }
    public void uploadFiles(String deviceId, String nasAccount, boolean all, List<TransferData> transferlist) {
        Log.d(TAG, "uploadFiles");
        // Uploads pass no credentials; only downloads carry a login.
        transferRequestAsync("upLoad", deviceId, nasAccount, null, null, all, transferlist);
    }

    public void downloadFiles(String deviceId, String nasAccount, String userAccount, String password, boolean all, List<TransferData> transferlist) {
        transferRequestAsync("Download", deviceId, nasAccount, userAccount, password, all, transferlist);
    }

    public final void transferRequestAsync(String taskType, String deviceId, String nasAccount, String userAccount, String password, boolean all, List<TransferData> transferlist) {
        executor.execute(() -> transferRequestInternal(userAccount, password, deviceId, nasAccount, all, taskType, transferlist));
    }

    /***
     * 任务流程
     * 1 先往数据库中插入数据。
     * 2 找到和它同类型的任务
     * 3- - 如果任务存在，
     * 3.1 如果正在执行，那么直接改变数据库数据状态。
     * 3.2 如果任务未执行完成，杀死
     * --如果任务未结束或者未存在，
     * 4.1 创建任务，设置标签
     * 4.1 重新调度任务
     */
    public final void transferRequestInternal(String userAccount, String password, String deviceId, String nasAccount, boolean all, String taskType, List<TransferData> transferlist) {
        // The userAccount parameter is the NAS login handed to download tasks; the field of the
        // same name keys the table, the rows and the task tag.
        Log.d(TAG, "transferRequest:" + userAccount + "--sambaPassword:" + (TextUtils.isEmpty(password) ? "" : "******"));
        NasDatabaseManager.getInstance().createTable(BaseApp.Companion.getInstance(),this.userAccount,deviceId,nasAccount,"");
        // With all set, the listed items are updated to status 0 instead of being inserted as new
        // rows.
        if (all) {
            NasDatabaseManager.getInstance().updateTransferListStatus(taskType,this.userAccount, deviceId, nasAccount, transferlist, 0);
        } else {
            NasDatabaseManager.getInstance().insertTransferData(taskType, this.userAccount, deviceId, nasAccount, transferlist);
        }

        List<NASBaseTask> sameTask = null;
        List<NASBaseTask> autoBackupTasks = getAutoBackupTasks("autoBackup");
        // Any running auto backup task is paused so the manual transfer can take over.
        if (autoBackupTasks != null && !autoBackupTasks.isEmpty()) {
            for (NASBaseTask runTask : autoBackupTasks) {
                if (runTask.isRunning()) {
                    runTask.pauseTask(true);
                }
            }
        }
        sameTask = getTasksMatching(taskType, deviceId, nasAccount);
        // Example: a running Download task for the same device and account just receives the new
        // login and the method returns; a matching task that is not running is quit and removed,
        // and a fresh one is created.
        if (sameTask != null && !sameTask.isEmpty()) {
            NASBaseTask runTask = sameTask.get(0);//here should be only one
            if (runTask.isRunning()) {
                if (NASBaseTask.isDownload(taskType)) {
                    runTask.setCommonData(userAccount, password);
                }
                return;
            } else {
                runTask.quit();
                removeTask(runTask.taskType, NASTaskManager.this.userAccount, deviceId, nasAccount);
            }
        }

        NASBaseTask baseTask = null;
        Log.d(TAG, "transferRequest createTask");
        // Type names are compared exactly; any other type gets no task, leaving only the database
        // changes.
        if ("upLoad".equals(taskType)) {
            baseTask = new UploadTask("upLoad", instance);
        } else if ("Download".equals(taskType)) {
            baseTask = new DownloadTask("Download", instance);
            baseTask.setCommonData(userAccount, password);
        }
        if (baseTask != null) {
            baseTask.setTaskTag(NASTaskManager.this.userAccount, deviceId, nasAccount);
            addTask(baseTask);
            // Started directly, without autoScheduleNasTask checking whether another task is
            // running.
            baseTask.startTask();
        }
        Log.d(TAG, "transferRequest baseTask:" + baseTask);
    }


    /**
     * Removes every task for which taskEquals matches, so duplicates are all dropped.
     */
    public final void removeTask(String taskType, String userAccount, String nasDeviceId, String nasAccountId) {
        synchronized (taskList) {
            Iterator<NASBaseTask> iterator = taskList.iterator();
            Log.d(TAG, "removeTask taskList:" + taskList);
            while (iterator.hasNext()) {
                NASBaseTask task = iterator.next();
                if (task.taskEquals(taskType, userAccount, nasDeviceId, nasAccountId)) {
                    iterator.remove();
                    Log.d(TAG, "removeTask:" + task);
                }
            }
            Log.d(TAG, "removeTask end taskList:" + taskList);
        }
    }

    /**
     * Adds in a single locked step; null or empty input leaves the list untouched.
     */
    public final void addAllTasks(List<NASBaseTask> listSets) {
        if (listSets != null && listSets.size() > 0) {
            synchronized (taskList) {
                taskList.addAll(listSets);
            }
        }
        Log.d(TAG, "addTask:" + listSets);
    }

    /**
     * Copies under the lock; the copy can be iterated while other threads change taskList.
     */
    private List<NASBaseTask> snapshotTasks() {
        synchronized (taskList) {
            return new ArrayList<>(taskList);
        }
    }

    public final void addTask(NASBaseTask baseTask) {
        synchronized (taskList) {
            taskList.add(baseTask);
        }
        Log.d(TAG, "addTask:" + baseTask);
    }

    /**
     * 1,数据更新
     * 2,刷新任务列表统一调度
     * 3,清除挂起的更新
     */

    public final void refreshTasks() {
        // No credentials are passed, so download tasks created here get none.
        refreshTaskListAndSchedule(null, null);
    }

    public final void refreshTaskListAndSchedule(String sambaAccount, String sambaPassword) {
        // Order matters: tasks must exist before autoScheduleNasTask looks for one to start.
        updateTaskList(sambaAccount, sambaPassword);
        clearPendingUpdates();
        autoScheduleNasTask();
    }

    public final void clearPendingUpdates() {

    }

    public final void updateTaskList(String sambaAccount, String sambaPassword) {
        Log.d(TAG, "updateTaskList sambaAccount = " + sambaAccount + ", sambaPassword = " + (TextUtils.isEmpty(sambaPassword) ? "" : "******"));
        // Only devices in both the device list and the last scan get tasks; example: list A and B
        // with scan results B and C gives tasks for B only.
        Set<JSONObject> connectedDevices = getConnectedDevices();
        if (connectedDevices == null) {
            return;
        }
        String deviceId, nasAccountId;
        try {
            for (JSONObject current : connectedDevices) {
                deviceId = current.optString("oid");
                nasAccountId = current.optString("nasAccount");
                // existTask ignores finished tasks, so a device whose upload task has status 4
                // gets a new one.
                if (!existTask("upLoad", deviceId, nasAccountId)) {
                    UploadTask uploadTask = new UploadTask("upLoad", instance);
                    uploadTask.setTaskTag(userAccount, deviceId, nasAccountId);
                    addTask(uploadTask);
                }
                if (!existTask("Download", deviceId, nasAccountId)) {
                    DownloadTask downloadTask = new DownloadTask("Download", instance);
                    downloadTask.setTaskTag(userAccount, deviceId, nasAccountId);
                    // The login is set only when both parts are non-empty, and only on newly
                    // created download tasks.
                    if (!TextUtils.isEmpty(sambaAccount) && !TextUtils.isEmpty(sambaPassword)) {
                        downloadTask.setCommonData(sambaAccount, sambaPassword);
                    }
                    addTask(downloadTask);
                }
            }
            // A second pass adds auto backup tasks after all upload and download tasks, and only
            // where at least one backup switch is on.
            for (JSONObject current : connectedDevices) {
                deviceId = current.optString("oid");
                nasAccountId = current.optString("nasAccount");
                if (!NASSettings.getInstance().getAutoFileBackup(userAccount, deviceId, nasAccountId)
                        && !NASSettings.getInstance().getAutoGalleryBackup(userAccount, deviceId, nasAccountId)) {
                    Log.e(TAG, "auto backup not open deviceId:" + deviceId + "--nasAccount:" + nasAccountId);
                    continue;
                }
                if (!existTask("autoBackup", deviceId, nasAccountId)) {
                    addAutoBackupTask(deviceId, nasAccountId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "updateLocalTaskList:" + e.getMessage());
        }

    }


    /**
     * Forwards each Wi-Fi broadcast to handleWifiStateChange.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleWifiStateChange(intent);
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first calls startLocalScan; that thread must have one.
     */
    public class FoundRouterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "FoundRouterHandler:" + msg.what);
            // Only message 1 is handled; its obj is the JSONArray of routers found, and the raw
            // array is also posted on the EventBus before parsing.
            if (msg.what == 1) {
                // Clearing first makes the map hold only this search's result.
                searchRouterList.clear();
                JSONArray jsonArray = (JSONArray) msg.obj;
                Log.d(TAG, "FoundRouterHandler msg.obj:" + jsonArray);
                postScanMsg(String.valueOf(msg.obj));

                Log.d(TAG, "FoundRouterHandler array:" + jsonArray.toString() + ",array.length():" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String oid = jsonObject.optString("Oid");

                        RouterConnector connector = new RouterConnector();

                        UnbindRouterHost unbindHost = new UnbindRouterHost();
                        Router router = new Router();
                        unbindHost.setOid(oid);
                        unbindHost.setOdm("5");

                        String hostname = jsonObject.optString("Hostname");
                        String modelname = jsonObject.optString("ModelName");
                        String ipAddress = jsonObject.optString("ipAddress");
                        unbindHost.setUrl(ipAddress);
                        router.setOid(oid);
                        router.setType(modelname);

                        router.setFwversion(jsonObject.optString("SoftwareVersion"));
                        router.setHostname(hostname);
                        router.setOdm("5");

                        if (jsonObject.has("Cookie")) {
                            connector.setAcckey(jsonObject.optString("Cookie"));
                        }
                        router.setConnector(connector);
                        unbindHost.setResideUserData(router);


                        CPEDevice cpeDevice = new CPEDevice(jsonObject.optString("Oid"), jsonObject.optString("Hostname"),
                            jsonObject.optString("ModelName"), jsonObject.optString("ipAddress"), jsonObject.optString("Cookie"),
                            jsonObject.optString("SoftwareVersion"),
                            jsonObject.optString("Encryption"), jsonObject.optString("Status"));

                        cpeDevice.setInLAN(true);
                        cpeDevice.setBind(false);
                        cpeDevice.setOnline(true);
                        cpeDevice.setDevRole(jsonObject.optInt("DevRole", -1));
                        cpeDevice.setBindStatusFromSearch(jsonObject.optInt("BindStatus"));

                        CPEDevice.setPort(18991);
                        Log.d(TAG, "setCurrentCPEDevice");
                        // Set for every entry, so after the loop the current device is the last
                        // router in the array.
                        CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);

                        searchRouterList.put(oid, cpeDevice);

                    } catch (JSONException e) {
                        // An entry that throws a JSONException is skipped and the rest are still
                        // parsed.
                        e.printStackTrace();
                    }

                }

                // Runs even when the array is empty, so an empty search still ends the scan and
                // refreshes tasks.
                onScanComplete();
            }

        }
    }

    /**
     * @return 设备列表中已在本地扫描里找到的设备
     */
    public final Set<JSONObject> getConnectedDevices() {
        // Example: deviceList oids A and B with scan keys B and C yields B's entry. Returns an
        // empty set when deviceList is null, empty or unreadable.
        Log.e(TAG, "getMeetConditionDevices:" + deviceList + "--isGuwangScanFinished:" + scanFinished);
        if (deviceList != null && deviceList.length() > 0) {
            try {
                Set<JSONObject> meetFilterList = new HashSet<JSONObject>(deviceList.length());
                for (int i = 0; i < deviceList.length(); i++) {
                    JSONObject jsonObject = deviceList.getJSONObject(i);
                    String id = jsonObject.optString("oid");
                    if (searchRouterList.containsKey(id)) {
                        meetFilterList.add(jsonObject);
                    }
                }
                Log.e(TAG, "getMeetConditionDevices:" + meetFilterList);

                return meetFilterList;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getMeetConditionDevices:" + e.getMessage());
            }
        }
        return Collections.emptySet();
    }

    /**
     * Complement of getConnectedDevices: listed devices whose oid was not found in the last scan.
     */
    public final Set<JSONObject> getUnconnectedDevices() {
        Log.e(TAG, "getMeetConditionDevices:" + deviceList + "--isGuwangScanFinished:" + scanFinished);
        if (deviceList != null && deviceList.length() > 0) {
            try {
                Set<JSONObject> meetFilterList = new HashSet<JSONObject>(deviceList.length());
                for (int i = 0; i < deviceList.length(); i++) {
                    JSONObject jsonObject = deviceList.getJSONObject(i);
                    String id = jsonObject.optString("oid");
                    if (!searchRouterList.containsKey(id)) {
                        meetFilterList.add(jsonObject);
                    }
                }
                Log.e(TAG, "getMeetConditionDevices:" + meetFilterList);
                return meetFilterList;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getMeetConditionDevices:" + e.getMessage());
            }
        }
        return Collections.emptySet();
    }

    public boolean hasTaskRunning() {
        // Counts only status 1 as running.
        boolean hasTaskRunning = snapshotTasks().stream().anyMatch(runTask -> isRunning(runTask));
        Log.d(TAG, "hasTaskRunning:" + hasTaskRunning);
        return hasTaskRunning;
    }

    public static boolean isRunning(NASBaseTask runTask) {
        return runTask.status == 1;
    }

    /**
     * Runs at most one task at a time: nothing happens while any task has status 1. Otherwise the
     * first task in list order with status 0 is started, or with status 3 is resumed. Example:
     * statuses 4, 3, 0 resume the second task.
     */
    public void autoScheduleNasTask() {//发起调度，就是发起调度任务
        Log.d(TAG, "autoScheduleNasTask");
        if (hasTaskRunning()) {
            Log.d(TAG, "autoScheduleNasTask hasTaskRunning");
            return;
        }
        for (NASBaseTask task : snapshotTasks()) {
            if (task.status == 0) {
                Log.d(TAG, "autoScheduleNasTask startTask");
                task.startTask();
                return;
            } else if (task.status == 3) {
                Log.d(TAG, "autoScheduleNasTask resumeTask");
                task.resumeTask();
                break;
            }
        }

    }
    public final boolean existTask(String taskType, String deviceId, String nasAccount) {
        // True when a matching task exists that is not finished.
        boolean hasTaskRunning = getTasksMatching(taskType, deviceId, nasAccount).stream().anyMatch(runTask ->isNotFinished(runTask) );
        Log.d(TAG, "existTask:" + hasTaskRunning);
        return hasTaskRunning;
    }


    public final void onWifiConnectionChanged(boolean newStatus) {
        if (newStatus) {
            startLocalScan();

        } else {
            // Losing Wi-Fi drops the scan results, so devices count as unconnected, and resume
            // treats them as remote until the next scan.
            searchRouterList.clear();
            nasLocalStateList.clear();
        }
    }

    public final void onScanComplete() {
        // Replaced wholesale with the keys found; cancelRouterSearch then frees the way for the
        // next startLocalScan.
        nasLocalStateList = searchRouterList.keySet().stream()
            .collect(Collectors.toList());
        cancelRouterSearch();
        for (NASBaseTask task : snapshotTasks()) {
            task.setScanFinish();
        }
        refreshTasks();
    }

    public void startLocalScan() {
        // A second call while a search is pending is ignored, so overlapping searches never run.
        if (routerSearchTask != null) {
            Log.d(TAG, "scanGuwangRouter guwangRouterSearcher already exist");
            return;
        }
        if (foundRouterHandler == null) {
            foundRouterHandler = new FoundRouterHandler();
        }
        Log.d(TAG, "scanGuwangRouter start");
        MessageData msg = new MessageData();
        msg.setHandler(foundRouterHandler);
        // The search allows three tries and is of type 1; results come back through the handler.
        msg.setTryTimes(3);
        msg.setType(1);
        routerSearchTask = new RouterSearchTask();
        routerSearchTask.execute(msg);
    }

    public final void cancelRouterSearch() {
        if (routerSearchTask != null) {
            // Cancellation also happens after a normal completion, from onScanComplete.
            routerSearchTask.cancel(true);
            routerSearchTask = null;
            scanFinished = true;
            Log.d(TAG, "clearRouterTask");
        }
    }

        /**
         * 解析设备列表 JSON
         */
        public final void fillDeviceList (String jsA){
            Log.e(TAG, "fillDeviceList=" + jsA);
            try {
                // Unparseable JSON leaves deviceList null, which makes the device lookups return
                // empty sets.
                deviceList = new JSONArray(jsA);
            } catch (JSONException e) {
                Log.e(TAG, "fillDeviceList json e=" + e.getMessage(), e);
                deviceList = null;
            }
        }

    /**
     * Prefers CPEManage's current device if its oid matches. If the device was found on the local network, that
     * device takes its address and encryption from the scanned copy, and it is marked as in LAN at
     * the end.
     */
    public void startMqtt(String deviceId) {
        // Only a current device with the same oid is kept; islan records whether the last scan
        // found the device.
        CPEDevice cpeDevice = null;
        boolean islan = false;
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null && !deviceId.equals(cpeDevice.getOid())) {
            cpeDevice = null;
        }
        CPEDevice currentCPEByOid = searchRouterList.get(deviceId);
        if (currentCPEByOid != null) {
            Log.d(TAG, "startMqtt dev oid:" + currentCPEByOid.getOid() + ",islan:" + currentCPEByOid.IsInLAN() + ",isbind:" + currentCPEByOid.isBind());
            islan = true;
            if (cpeDevice == null) {
                cpeDevice = currentCPEByOid;
            } else {
                cpeDevice.setCPEAddress(currentCPEByOid.getCPEAddress());
                cpeDevice.setEncryption(currentCPEByOid.getEncryption());
            }
        }

        // The matching entry supplies topic and connector; with no match the method returns before
        // any MQTT work. When an entry has no connector, url and acckey keep values from an
        // earlier call.
        if (deviceList != null && deviceList.length() > 0) {
            JSONObject nasObject = null;
            try {
                for (int i = 0; i < deviceList.length(); i++) {
                    oid = deviceList.getJSONObject(i).optString("oid");
                    if (oid.equals(deviceId)) {
                        nasObject = deviceList.getJSONObject(i);
                        break;
                    }
                }
                Log.d(TAG, "get nasObject:" + nasObject);
                if (nasObject == null) {
                    Log.e(TAG, "startMqtt no device:" + deviceId);
                    return;
                }
                topic = nasObject.optString("topic");
                connector = nasObject.optJSONObject("connector");
                if (connector != null) {
                    Log.d(TAG, "get mqttConnector:" + connector);
                    url = connector.optString("url");
                    acckey = connector.optString("acckey");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "startMqtt:" + e.getMessage());
            }

        }
        // Built from the shared fields, which connectMqtt's callback reads later, so they must be
        // set before connectMqtt runs.
        bindDevInfo = new ZBindDevInfo(oid, topic, "", acckey, url);
        if (cpeDevice == null) {
            cpeDevice = new CPEDevice(bindDevInfo);
            cpeDevice.setBind(true);
        } else {
            cpeDevice.setBind(true);
            cpeDevice.setM_BindDevInfo(bindDevInfo);
            if (connector != null) {
                cpeDevice.upDataFromRouter(acckey, url);
            }
        }

        // connectMqtt reads bindDevInfo, url and topic only once the service reports connected.
        connectMqtt();
        CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
        cpeDevice.setInLAN(islan);
    }

    public void connectMqtt() {
        // The MQTT server is started only when no service exists yet; if one is already present
        // nothing is created here.
        if (NetUtils.mqttService == null) {
            try {
                ZTERouterSDK.startMqttServer(new MqttServerInterface() {

                    @Override
                    public void onServiceConnected(boolean bConnect) {
                        if (bConnect) {
                            Log.d(TAG, "onServiceConnected:" + bConnect);
                            if (NetUtils.mqttService != null) {
                                // The session id from bindDevInfo names both the client and the
                                // connection; the device's UUID is the only client id passed.
                                String TopicGUID = bindDevInfo.getMqttSession();
                                NetUtils.mqttService.createMQTTClient(url, new String[]{ZTERouterSDK.getM_MobileDevInfo().getUUID()}, topic, TopicGUID, null);
                                NetUtils.mqttService.startConnect(TopicGUID, url);
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the connector acckey of the last entry whose oid matches; a null list or connector
     * throws inside the try and leaves the result as last set, empty if none was found.
     */
    public String getCookie(String deviceId) {
        Log.d(TAG, "getCookie:" + deviceId);
        String cookied = "";
        try {
            JSONObject jsonObject = null;
            for (int i = 0; i < deviceList.length(); i++) {
                jsonObject = deviceList.optJSONObject(i);
                if (jsonObject.optString("oid").equals(deviceId)) {
                    JSONObject connector = jsonObject.optJSONObject("connector");
                    Log.d(TAG, "getCookie connector:" + connector);
                    cookied = connector.optString("acckey");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookied;
    }

    public final void registerWifiReceiver() {
        // Both Wi-Fi enable changes and network connect changes feed the same handler.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        BaseApp.Companion.getInstance().registerReceiver(new WifiStateReceiver(), filter);
    }


    public final void handleWifiStateChange(Intent intent) {
        boolean newWifiStatus = false;
        String action = intent.getAction();
        Log.d(TAG, "doWifiStateChange getAction:" + action);
        switch (action) {
            // Wi-Fi turned on counts as connected only if NasUtils confirms a connection; every
            // other Wi-Fi state counts as disconnected.
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    newWifiStatus = NasUtils.isWiFiConnected(BaseApp.Companion.getInstance());

                }
                Log.d(TAG, "doWifiStateChange wifistate:" + wifistate);
                break;
            }
            case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                // wifi连接上与否
                // 获取联网状态的NetworkInfo对象
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Connected only when the network info reports CONNECTED; missing info counts as
                // disconnected.
                if (networkInfo != null) {
                    //获取联网状态
                    newWifiStatus = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                    Log.d(TAG, "doWifiStateChange getState:" + networkInfo.getState());

                }
                break;
            }
            default:
                newWifiStatus = NasUtils.isWiFiConnected(BaseApp.Companion.getInstance());
                break;
        }
        Log.d(TAG, "doWifiStateChange last:" + wifiConnected + "--wifiConnectedNew:" + newWifiStatus);
        // Example: Wi-Fi disabled gives false, which clears scan results; a CONNECTED network
        // gives true and starts a search.
        onWifiConnectionChanged(newWifiStatus);

    }

    public final void postScanMsg(String msg) {
        Log.d(TAG, "postAndUpdateScanMsg msg:" + msg);
        // Subscribers receive the raw scan array as text under the key "nasStateMap".
        EventBus.getDefault().post(new NasEvent("nasStateMap", msg));
    }
    @Override
    public void onTaskFinish(String taskType, String userAccount, String deviceId, String nasAccountId){
        Log.d(TAG, "onTaskFinish");
        // The finished task is removed first so scheduling cannot pick it, then the next one
        // starts; Samba closes only when no task remains.
        removeTask(taskType, userAccount, deviceId, nasAccountId);
        autoScheduleNasTask();
        if(taskList.isEmpty()){
            SambaManager.getInstance().closeSmb();
        }
    }

}
