/*
 * Runs one queue of NAS file transfers (download, upload or auto-backup, told apart by the
 * taskType string) on a single worker thread, reading pending TransferData rows from the NAS
 * database and writing each item's status and progress back while posting EventBus events.
 * startTask submits executeTask, which prepares the router link via prepareForBusiness, optionally
 * scans, fills the queue and runs doTransfer. doTransfer loops while canTransfer, reconnecting SMB
 * when the target IP changes and handing each head item to the transferItem hook, then refills
 * from the database or finishes. Pause, resume and delete calls from other threads act through the
 * shared queue, the per-item status codes and the volatile task status, which the loop rechecks
 * before each item. Router replies arrive through onGetDataCallback and are matched to pending
 * requests by tcp id.
 */
package com.talletia.smarthome.nas.task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.nas.db.NasDatabaseManager;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.event.NasEvent;
import com.talletia.smarthome.nas.media.MediaManager;
import com.talletia.smarthome.nas.samba.SambaManager;
import com.talletia.smarthome.nas.samba.TransferCallback;
import com.talletia.smarthome.nas.settings.NASSettings;
import com.talletia.smarthome.nas.util.NasUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 文件任务基类
 * smb文件上传、下载管理
 */
public abstract class NASBaseTask implements TaskCommonInterface, TransferCallback {

    /**
     * Batch size passed to each database query in fillTransferList; doTransfer loads another batch
     * once no pending item is left.
     */
    public static final int INIT_LIST_SIZE = 10;

    public static int sequenceNumber;
    /*
    当前传输的记录
     */
    public TransferData curTransferData;
    /*
    传输记录队列
     */
    public ConcurrentLinkedQueue<TransferData> transferList = new ConcurrentLinkedQueue<>();
    /**
     * Requests sent to the device that still await a reply, keyed by tcp id; addSendTcpData adds
     * them, onTcpOk and onTcpFail remove them, and isInGetSet uses this set to tell these replies
     * apart from notification replies.
     */
    protected SparseArray<JSONObject> getInfoSet = new SparseArray<>();
    /**
     * onTcpFail removes an id from here when it is not in getInfoSet; nothing in this class adds
     * to it.
     */
    protected SparseArray<JSONObject> notifyDeviceSet = new SparseArray<>();
    /**
     * Id of the latest request from addSendTcpData, or -1 when none is outstanding; it is volatile
     * so the reply callback's thread sees writes made on the worker thread.
     */
    protected volatile Integer curTcpId = -1;
    /**
     * 消息监听handle
     */
    public Handler handler = null;
    /**
     * Receives onTaskFinish from finish, so the owner learns when this task has stopped.
     */
    public TaskCallback callback;
    /*
    登录路由器用户
     */
    public String userId;
    /*
    路由器设备id
     */
    public String deviceId;
    /*
    NAS 用户id
     */
    public String nasAccountId;
    /*
    smb用户
     */
    public String sambaAccount;
    /*
    smb密码
     */
    public String sambaPassword;
    public int stage;
    // 扫描是否完成
    public volatile boolean scanFinished = false;
    /*
    任务队列
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();
    /*
    任务状态
    0：初始状态
    1：执行中
    2：暂停中
    3：等待执行中
    4：停止中
     */
    public volatile int status;

    /**
     * Future of the last executeTask submission; cancelCurrentTask uses it to interrupt a running
     * transfer.
     */
    protected Future<?> currentTask = null;
    /**
     * "NAS " plus the task type, appended once in each constructor; setTaskTag(TaskTag) later
     * changes taskType but not this tag.
     */
    protected String TAG = "NAS ";
    /**
     * Compared exactly against "Download", "upLoad" and "autoBackup"; it also scopes every
     * database call, names the posted events ("NAS" + taskType) and ends the getMmkvFileName key.
     */
    public String taskType;

    // 是否需要等待扫描完成
    public boolean waitingForScan = false;

    /**
     * Reply handler passed to RouterWorkThread in prepareForBusiness. The id from result.getId()
     * goes to onTcpOk only when the type is RESULT_OK and a response body is present, and to
     * onTcpFail in every other case.
     */
    protected ZCallback onGetDataCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Log.d(TAG, "handleMessage:" + result);
            // A null result carries no id, so the id of the latest request is reported as failed
            // instead.
            if (null == result) {
                Log.e(taskType, "handleMessage null:" + result);
                onTcpFail(curTcpId);
            } else {
                // Stays -1 if an exception is thrown before getId returns, and that -1 is what the
                // catch block reports to onTcpFail.
                int ret = -1;
                try {
                    JSONObject response = new JSONObject();
                    response.put("RESULT_TYPE", result.resultTpe.name());
                    Log.d(TAG, "handleMessage RESULT_TYPE:" + result.resultTpe.name());
                    response.put("result", result.response);
                    Log.d(TAG, "handleMessage response:" + result.response);
                    ret = result.getId();
                    Log.d(TAG, "handleMessage return:" + ret + "--response:" + result.response);
                    if (result.resultTpe.equals(ZNetResult.RESULT_TYPE.RESULT_OK) && null != result.response) {
                        onTcpOk(ret, result.response);
                    } else {
                        onTcpFail(ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onTcpFail(ret);
                }
            }
        }
    };

    /**
     * The given queue replaces the field's default one, so caller and task share one queue object
     * and items the caller adds are seen by the transfer loop.
     */
    public NASBaseTask(ConcurrentLinkedQueue<TransferData> transferList, String taskType,
                       TaskCallback callback) {
        this.transferList = transferList;
        this.taskType = taskType;
        this.callback = callback;
        TAG += taskType;
    }

    /**
     * Keeps the empty queue created at field initialisation; fillTransferList fills it later.
     */
    public NASBaseTask(String taskType, TaskCallback callback) {
        this.taskType = taskType;
        this.callback = callback;
        TAG += taskType;
    }

    /**
     * Exact, case-sensitive match; a null taskType gives false because equals is called on the
     * literal.
     */
    public static boolean isDownload(String taskType) {
        return "Download".equals(taskType);
    }

    /**
     * Note the lower-case first letter and capital L: "Upload" or "upload" would not match.
     */
    public static boolean isUpload(String taskType) {
        return "upLoad".equals(taskType);
    }

    public static boolean isAutoBackup(String taskType) {
        return "autoBackup".equals(taskType);
    }

    /**
     * Registers a request so its reply is recognised in onTcpOk or onTcpFail; it also becomes
     * curTcpId, overwriting any earlier id.
     */
    public void addSendTcpData(int tcpId, JSONObject data) {
        Log.d(TAG, "addSendTcpData:" + tcpId);
        getInfoSet.put(tcpId, data);
        curTcpId = tcpId;
    }

    /**
     * Task statuses 2 (paused), 3 (waiting) and 4 (stopping) block transfers; other statuses allow
     * them if at least one queued item has item status 0 or 1. Example: task status 1 with a queue
     * holding one item in status 2 gives false, so doTransfer's loop ends.
     */
    public final boolean canTransfer() {
        boolean canTransfer = (status != 3 && status != 2 && status != 4);
        Log.d(TAG, "canTransfer:" + (canTransfer ? "true" : "false"));
        return canTransfer && hasValidDataInList();
    }

    /**
     * Needs both items non-null, then matches on nasFileId or on originalFilePath; a field counts
     * only when it is non-empty on d1, no emptiness check is made on d2. Example: d1 with empty
     * nasFileId and path "/a" matches d2 with path "/a" whatever d2's nasFileId is.
     */
    public final boolean isSameFile(TransferData d1, TransferData d2) {
        return (d1 != null && d2 != null) && (!TextUtils.isEmpty(d1.nasFileId) && d1.nasFileId.equals(d2.nasFileId)
                || !TextUtils.isEmpty(d1.originalFilePath) && d1.originalFilePath.equals(d2.originalFilePath));
    }

    /**
     * Removes queued items only; curTransferData keeps its reference and status.
     */
    public void deleteAllFilesInList() {
        transferList.clear();
    }

    /**
     * Removes every queued item matching item, not just the first; the concurrent queue's iterator
     * tolerates other threads changing the queue meanwhile.
     */
    public void deleteFileInList(TransferData item) {
        Iterator<TransferData> iterator = transferList.iterator();
        while (iterator.hasNext()) {
            TransferData data = iterator.next();
            if (isSameFile(item, data)) {
                iterator.remove();
                Log.d(TAG, "deleteFileInList remove :" + data);
            }
        }
    }

    /**
     * The running item is marked with item status 5, the value onTransferItemFinish also writes
     * for fail reason 16, and is then removed from the queue like any other match. Returns true in
     * every case.
     */
    @Override
    public boolean deleteFiles(String userName, String nasAccount, String deviceId, List<TransferData> filesToDelete, boolean allFilesInTask) {
        for (TransferData fileToDelete : filesToDelete) {
            if (isSameFile(curTransferData, fileToDelete)) {
                curTransferData.status = 5;
            }
            deleteFileInList(fileToDelete);
        }
        return true;
    }

    /**
     * Main loop, run on the executor thread. canTransfer is rechecked before each item, so a
     * pause, stop or delete from another thread takes effect between items. Each head item is
     * marked started, then closed early on a stored fail 3, a missing IP (fail 6), an SMB connect
     * failure (fail 4, then quit) or missing SMB credentials (fail 5, then quit); otherwise
     * transferItem does the work.
     */
    public void doTransfer() {
        Log.d(TAG, "doTransfer:" + status + "--data:" + transferList);
        // fillMissingFileData runs only when a transfer can start; getInfoFromDevice runs either
        // way to set up the router link.
        if (canTransfer()) {
            fillMissingFileData();
        }
        getInfoFromDevice();
        while (canTransfer()) {
            // peek, not poll: the item stays queued until onTransferItemFinish removes it.
            curTransferData = getTopTransferData();
            Log.d(TAG, "doTransfer curTransData:" + curTransferData);
            onTransferItemStart();
            // An item already carrying fail reason 3 from an earlier run is closed again as failed
            // without any SMB work, keeping that reason.
            int fail = curTransferData.fail;
            if (fail == 3) {
                onTransferItemFinish(false, fail);
                Log.e(TAG, "doTransfer FailReason.SPACE_FULL curTransData:" + curTransferData);
                continue;
            }
            // Both SMB credentials must be non-empty; otherwise the code after this block closes
            // the item with fail 5 and stops the whole task.
            if (!TextUtils.isEmpty(sambaAccount) && !TextUtils.isEmpty(sambaPassword)) {
                if (TextUtils.isEmpty(curTransferData.nasIp)) {
                    onTransferItemFinish(false, 6);
                    Log.e(TAG, "doTransfer error curTransData:" + curTransferData);
                    Log.e(TAG, "doTransfer error ip:" + curTransferData.nasIp);
                    continue;
                }
                // 目标地址变化或连接断开时重新连接smb
                if (!curTransferData.nasIp.equals(SambaManager.getInstance().getCurIp())
                        || !SambaManager.getInstance().isConnectedSmb()) {
                    // The SMB session is tied to one IP: when the item's nasIp differs from
                    // SambaManager's current IP, or the session has dropped, the old one is closed
                    // before connecting anew, so consecutive items on the same host reuse one
                    // connection.
                    Log.d(TAG, "doTransfer closeSmb");
                    SambaManager.getInstance().closeSmb();
                    boolean connectSmb = SambaManager.getInstance()
                            .connectSmb(curTransferData.nasIp, sambaAccount, sambaPassword, sambaAccount);
                    Log.d(TAG, "doTransfer connectSmb:" + connectSmb);
                    // A failed connect marks this item with fail 4 and quits the task; the
                    // remaining queued items keep their status.
                    if (!connectSmb) {
                        onTransferItemFinish(false, 4);
                        quit();
                        return;
                    }
                }
                transferItem();
                // After transferItem the loop rechecks canTransfer and peeks the head again.
                continue;
            }
            Log.e(TAG, "doTransfer error curTransData:" + curTransferData);
            Log.e(TAG, "doTransfer error ip:" + curTransferData.nasIp + "--sambaAccount:" + sambaAccount
                    + "--sambaPassword empty:" + TextUtils.isEmpty(sambaPassword) + "--this:" + this);
            onTransferItemFinish(false, 5);
            quit();
            return;
        }
        // Reached when the loop ends; only when no pending item remains is the device notified and
        // the next batch loaded. The recursive call handles a refilled queue, one stack frame per
        // batch.
        if (!hasValidDataInList()) {
            notifyDeviceUploadFinish();
            fillTransferList();
            if (!hasValidDataInList()) {
                // fillTransferList already calls finish, which shuts the executor, when the
                // database returns nothing; this check keeps finish from running twice then, and
                // still runs it when the refill brought only items in other statuses.
                if (!executorService.isShutdown()) {
                    finish();
                }
            } else {
                doTransfer();
            }
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * In this class this only calls prepareForBusiness.
     */
    public void getInfoFromDevice() {
        prepareForBusiness();
    }

    /**
     * True only for instances of UploadTask or DownloadTask, including their subclasses.
     */
    public boolean isLocalTask() {
        boolean ret = this instanceof UploadTask || this instanceof DownloadTask;
        Log.d(TAG, "task:" + this + ", isLocalTask:" + ret);
        return ret;
    }

    public boolean isRunning() {
        return this.status == 1;
    }

    /**
     * 生成任务唯一标识
     */
    public String getMmkvFileName() {
        // userId goes through NasUtils.removeLeadingDigits with every "-" then removed, and is
        // joined with deviceId, nasAccountId and taskType by "_"; e.g. a processed userId "ab",
        // device "D1", account "N1" and "upLoad" give "ab_D1_N1_upLoad".
        return NasUtils.removeLeadingDigits(userId).replace("-", "") + "_" + deviceId + "_" + nasAccountId + "_" + taskType;
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public TransferData getTopTransferData() {
        TransferData topItem = null;
        if (null != transferList && !transferList.isEmpty()) {
            topItem = transferList.peek();
        }
        return topItem;
    }

    /**
     * True when the queue is null, empty, or holds no item in status 0 or 1.
     */
    public final boolean hasNoValidData() {
        return transferList == null || transferList.isEmpty() || !hasValidDataInList();
    }

    /**
     * Item statuses 0 and 1 count as pending; the other values set in this class are 2
     * (pauseFiles, fail reason 15), 3 (failed finish), 4 (successful finish) and 5 (deleteFiles,
     * fail reason 16). Example: statuses [2, 3, 0] give true on the third item.
     */
    public boolean hasValidDataInList() {
        if (this.transferList != null) {
            for (TransferData data : transferList) {
                if (data.status == 1
                        || data.status == 0) {
                    Log.d(TAG, "hasValidDataInList:" + "true");
                    return true;
                }
            }
        }
        Log.d(TAG, "hasValidDataInList:" + "false");
        return false;
    }

    /**
     * Same test with the arguments swapped, so the non-empty checks apply to d2's fields instead
     * of d1's.
     */
    public final boolean isSameFileSwapped(TransferData d1, TransferData d2) {
        return isSameFile(d2, d1);
    }

    /**
     * SparseArray.indexOfKey is negative for an absent key, so any value >= 0 means the id is
     * pending.
     */
    public boolean isInGetSet(Integer curTcpId) {
        boolean ret = getInfoSet.indexOfKey(curTcpId) >= 0;
        Log.d(TAG, "isInGetSet:" + ret);
        return ret;
    }

    public void notifyDeviceUploadFinish() {
        prepareForBusiness();
    }

    /**
     * Clears the pending entry from whichever set holds it, resetting curTcpId for a getInfoSet
     * entry, then quits the whole task, so any failed device request stops transfers.
     */
    public void onTcpFail(int tcpId) {
        Log.d(TAG, "onTcpFail");
        if (isInGetSet(tcpId)) {
            getInfoSet.remove(tcpId);
            curTcpId = -1;
        } else {
            notifyDeviceSet.remove(tcpId);
        }
        quit();
    }

    /**
     * Only requests in getInfoSet are cleared here; a notification reply leaves notifyDeviceSet
     * unchanged.
     */
    public void onTcpOk(int tcpId, JSONObject data) {
        Log.d(TAG, "onTcpOk");
        if (isInGetSet(tcpId)) {
            getInfoSet.remove(tcpId);
            curTcpId = -1;
        }

    }

    /*
    同步event
     */
    public void onTransferItemExist(TransferData data) {
        // Posts an event for the given item, which need not be curTransferData, with status fixed
        // at 3 by buildExistEventString; nothing is written to the database.
        Log.d(TAG, "onTransferItemExist");
        EventBus.getDefault().post(new NasEvent("NAS" + taskType, buildExistEventString(data)));
    }

    /**
     * Maps the reason to the item status: 15 gives status 2 and 16 gives status 5, both with fail
     * cleared to 0; any other reason gives 4 on success and 3 otherwise, keeping the reason.
     * Example: (false, 6) stores status 3, fail 6; (false, 15) stores status 2, fail 0.
     */
    public void onTransferItemFinish(boolean success, int failReason) {
        Log.d(TAG, "onTransferItemFinish: " + curTransferData + "--fail: " + failReason + "--success: " + success);
        int status;
        if (failReason == 15) {
            status = 2;
        } else if (failReason == 16) {
            status = 5;
        } else {
            status = success ? 4 : 3;
        }
        int fail = (failReason == 15 || failReason == 16) ? 0 : failReason;
        updateStatusAndPost(status, fail);
        // Removal happens after the database write and event, and takes the first queue element
        // equal to curTransferData, so it works even if that item is no longer at the head.
        transferList.remove(curTransferData);
    }

    /**
     * Sets the current item to status 1 with fail 0, persists it and posts the event; it runs
     * before the per-item checks, so even items failed at once pass through status 1.
     */
    public void onTransferItemStart() {
        updateStatusAndPost(1, 0);
    }

    /**
     * With allFilesInTask false, a matching running item is marked status 2 and left queued, while
     * other matches are removed from the queue without a status change. With true, the running
     * item, if any, is marked 2 and the whole queue is cleared. The task status is not changed
     * here; pauseTask does that.
     */
    @Override
    public boolean pauseFiles(String userId, String nasAccountId, String deviceId, List<TransferData> filesToPause, boolean allFilesInTask) {
        Log.d(TAG, "pauseFiles all = " + allFilesInTask);
        if (!allFilesInTask) {
            for (TransferData fileToPause : filesToPause) {
                if (isSameFile(curTransferData, fileToPause)) {
                    curTransferData.status = 2;
                    continue;
                }
                deleteFileInList(fileToPause);
            }
            return true;
        }
        if (curTransferData != null) {
            curTransferData.status = 2;
        }
        deleteAllFilesInList();
        return true;
    }

    /**
     * waitingForExecute chooses 3 (waiting) over 2 (paused); both make canTransfer false, and the
     * running future is then interrupted.
     */
    public void pauseTask(boolean waitingForExecute) {
        Log.d(TAG, "pauseTask:" + waitingForExecute);
        setTaskStatus(waitingForExecute ? 3 : 2);
        cancelCurrentTask();
    }

    /**
     * 准备与设备通信：启动工作线程，查找设备并设置cookie；
     * 找不到设备时启动本地扫描并等待，仍找不到则启动mqtt
     */
    public void prepareForBusiness() {
        // Blocks the calling thread for up to five 300 ms sleeps, about 1.5 s, while a local scan
        // runs; setScanFinish from another thread ends the wait early through the volatile
        // scanFinished.
        Log.d(TAG, "prepareForTcp");
        // Starts the shared router thread only when it is not already alive.
        if (!RouterWorkThread.getInstance().isAlive()) {
            RouterWorkThread.getInstance().start();
        }
        Log.d(TAG, "prepareForTcp RouterWorkThread");
        // Created once per task with onGetDataCallback, so replies to this task's requests arrive
        // there.
        if (this.handler == null) {
            this.handler = RouterWorkThread.getInstance().getMyHandler(onGetDataCallback);
        }
        CPEDevice device = NASTaskManager.getsInstance().searchRouterList.get(deviceId);
        // Called with the lookup result even when it is null.
        CPEManage.getInstance().setCurrentCPEDevice(device);
        if (null == device) {
            // scanFinished is reset before the scan starts so a flag left from an earlier scan
            // cannot end this wait at once; waitingForScan tells setScanFinish that a task is
            // waiting.
            scanFinished = false;
            NASTaskManager.getsInstance().startLocalScan();
            waitingForScan = true;
            int count = 0;
            while (!scanFinished) {
                try {
                    Thread.sleep(300);
                    // count grows only after a sleep completes, so five sleeps of 300 ms set the
                    // cap; an interrupted sleep is not counted.
                    if (++count == 5) {
                        break;
                    }
                    Log.d(TAG, "prepareForTcp scanFinish:" + scanFinished + "--count:" + count);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e(taskType, "getInfoFromDevice while:" + e.getMessage());
                }
            }
            // The device is looked up again after the wait; if the scan found it, the LAN cookie
            // is attached, otherwise MQTT is started for this device id.
            device = NASTaskManager.getsInstance().searchRouterList.get(deviceId);
            CPEManage.getInstance().setCurrentCPEDevice(device);
            if (null != device) {
                device.setLanCookie(NASTaskManager.getsInstance().getCookie(deviceId));
            } else {
                NASTaskManager.getsInstance().startMqtt(deviceId);
            }
        } else {
            device.setLanCookie(NASTaskManager.getsInstance().getCookie(deviceId));
            Log.d(TAG, "prepareForTcp end:" + device.getOid());
        }
        // device may still be null here when only MQTT was started.
        Log.d(TAG, "prepareForTcp end:" + device);
    }

    /**
     * Stops the task for good: interrupts the running future, sets status 4, notifies the callback
     * and shuts the executor, which then refuses later startTask submissions. Returns true in
     * every case.
     */
    @Override
    public boolean quit() {
        Log.e(taskType, "quit");
        cancelCurrentTask();
        finish();
        return true;
    }

    /**
     * Back to status 0 so hasValidDataInList counts the item as pending again.
     */
    public static void resetStatus(TransferData data) {
        data.status = 0;
    }

    /**
     * Unlike updateFileStatusInList, resets every matching item, not just the first; the match is
     * tested with the queue item as first argument.
     */
    public void resumeFileInList(TransferData file2Resume) {
        transferList.stream().filter(x -> isSameFileSwapped(file2Resume, x)).forEach(y -> resetStatus(y));
    }

    /**
     * Each listed file's first match in the queue goes back to status 0, then the task is started
     * unless it is already running. SMB credentials still come from setCommonData.
     */
    @Override
    public boolean resumeFiles(String userId, String nasAccountId, String deviceId, String ip, String sambaPasswd, List<TransferData> filesToResume, boolean allFilesInTask) {
        Log.d(TAG, "resumeFiles curTransData:" + curTransferData);
        Log.d(TAG, "resumeFiles transferList:" + transferList);
        Log.d(TAG, "resumeFiles status:" + status);
        for (TransferData fileToResume : filesToResume) {
            updateFileStatusInList(fileToResume, 0);
        }
        // Under status 1 a second submit would queue another executeTask behind the running one on
        // the single-thread executor.
        if (this.status != 1) {
            startTask();
        }
        return true;
    }

    /**
     * Sets status 1 before submitting, which startTask repeats; unlike resumeFiles it submits even
     * if the task is already running.
     */
    public void resumeTask() {
        this.status = 1;
        Log.d(TAG, "resumeTask--nas:" + nasAccountId);
        startTask();
    }

    /**
     * Must be called before a transfer: doTransfer fails the item with reason 5 and quits when
     * either value is empty. Only whether the password is empty is logged.
     */
    public void setCommonData(String sambaAc, String sambaPw) {
        this.sambaAccount = sambaAc;
        this.sambaPassword = sambaPw;
        Log.d(TAG, "setCommonData sambaAccount:" + sambaAccount + "--sambaPassword empty:" + TextUtils.isEmpty(sambaPassword) + "--this:" + this);
    }

    /**
     * Called when a local scan ends; it has effect only while prepareForBusiness is waiting,
     * ending that wait and attaching the LAN cookie if the scan found the device.
     */
    public void setScanFinish() {
        Log.d(TAG, "setScanFinish:" + waitingForScan);
        if (waitingForScan) {
            scanFinished = true;
            waitingForScan = false;
            CPEDevice device = NASTaskManager.getsInstance().searchRouterList.get(deviceId);
            CPEManage.getInstance().setCurrentCPEDevice(device);
            if (null != device) {
                device.setLanCookie(NASTaskManager.getsInstance().getCookie(deviceId));
            }
        }
    }

    public void setTaskStatus(int status) {
        this.status = status;
        Log.d(TAG, "setTaskStatus:" + this.status);
    }

    public void setTaskTag(String userId, String deviceId, String nasAccountId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.nasAccountId = nasAccountId;
    }

    public void setTaskTag(TaskTag tag) {
        this.userId = tag.userId;
        this.deviceId = tag.deviceId;
        this.nasAccountId = tag.nasAccountId;
        this.taskType = tag.taskType;
    }

    /**
     * Submissions to the single-thread executor run off the caller's thread, one after another in
     * order; once finish has shut the executor, submit throws RejectedExecutionException.
     */
    public void startTask() {
        this.status = 1;
        this.currentTask = this.executorService.submit(() -> executeTask());
    }

    /**
     * Order: device link first, then for auto-backup a file scan, then the queue is loaded and
     * doTransfer runs. Any exception is logged and swallowed, so the future completes normally and
     * the task status stays as it was.
     */
    public final void executeTask() {
        try {
            Log.d(TAG, "startTask--nas:" + nasAccountId);
            notifyDeviceUploadFinish();
            if (isAutoBackup(taskType)) {
                startFileScan();
                initListAndStartTransfer();
            } else {
                initListAndStartTransfer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startTask Exception:" + e);
        }
    }

    /**
     * All four arguments must be non-empty, and this task's own userId, deviceId, nasAccountId and
     * taskType must be set, since equals is called on them; matching is exact and case-sensitive.
     */
    public boolean taskEquals(String taskType, String userId, String deviceId, String nasAccount) {
        return (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(nasAccount))
                && this.userId.equals(userId)
                && this.deviceId.equals(deviceId)
                && this.nasAccountId.equals(nasAccount)
                && (!TextUtils.isEmpty(taskType))
                && this.taskType.equals(taskType);
    }

    @Override
    public String toString() {
        return "NASBaseTask{" +
                "taskType='" + taskType + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", nasAccountId='" + nasAccountId + '\'' +
                ",status=" + status +
                '}';
    }

    /**
     * Changes only the first matching item, then stops; resumeFileInList changes all matches.
     */
    public void updateFileStatusInList(TransferData file2UpdateStatus, int status) {
        for (TransferData data : transferList) {
            if (isSameFile(file2UpdateStatus, data)) {
                data.status = status;
                Log.d(TAG, "updateFileStatusInList  :" + data + "--status:" + status);
                break;
            }
        }
    }

    /**
     * The database is read only when the queue is empty, so items already queued, e.g. via the
     * sharing constructor, go first; when fillTransferList finds nothing it finishes the task and
     * doTransfer is skipped.
     */
    public void initListAndStartTransfer() {
        Log.d(TAG, "initListAndStartTransfer");

        if (this.transferList == null || this.transferList.isEmpty()) {
            fillTransferList();
        }

        Log.d(TAG, "initListAndStartTransfer fillTransferList:" + this.transferList);

        if (this.transferList != null && !this.transferList.isEmpty()) {
            doTransfer();
        }
    }

    /**
     * Skips futures already done or cancelled; cancel(true) interrupts the worker thread, which
     * cuts short a sleep in prepareForBusiness.
     */
    public final void cancelCurrentTask() {
        if (currentTask != null && !currentTask.isCancelled() && !currentTask.isDone()) {
            Log.d(TAG, "quitExecuteTask cancel");
            currentTask.cancel(true);
        }
    }

    /**
     * Status 4 makes canTransfer false; shutdown lets an executeTask already running continue but
     * refuses new submissions.
     */
    public void finish() {
        Log.d(TAG, "finish--nas:" + this);

        this.status = 4;

        callback.onTaskFinish(taskType, userId, deviceId, nasAccountId);

        executorService.shutdown();

        Log.d(TAG, "shutdown");
    }

    /**
     * Requires curTransferData non-null. The in-memory item, the database row with the same _id
     * and the posted event get the same status and fail, in that order.
     */
    public final void updateStatusAndPost(int status, int fail) {
        Log.d(TAG, "updateStatusAndPostEvent:" + this.curTransferData);

        curTransferData.status = status;
        curTransferData.fail = fail;

        String value = String.valueOf(curTransferData._id);
        Log.d(TAG, "updateStatusAndPostEvent columnName:_id, value:" + value);
        NasDatabaseManager.getInstance().updateStatus(taskType, userId, deviceId, nasAccountId, "_id", value, status, fail);

        EventBus.getDefault().post(new NasEvent("NAS" + taskType, buildCurrentEventString()));
    }

    /**
     * Snapshot of the current item for the event; if a put fails, the partly filled object is
     * still returned.
     */
    public final String buildCurrentEventString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", curTransferData._id);
            jsonObject.put("nasFileId", curTransferData.nasFileId);
            jsonObject.put("originalFilePath", curTransferData.originalFilePath);
            jsonObject.put("status", curTransferData.status);
            jsonObject.put("failReason", curTransferData.fail);
        } catch (Exception e) {
            Log.e(taskType, "updateStatusAndPostEvent: " + e.getMessage());
        }
        String eventString = jsonObject.toString();
        Log.d(TAG, "getEventString:" + eventString);
        return eventString;
    }

    /*
     * 只同步event
     *
     */
    public final String buildExistEventString(TransferData data) {
        // status is written as 3 whatever the item holds, while failReason comes from the item; on
        // a JSON error an empty string is returned.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_id", data._id);
            jsonObject.put("nasfileName", data.nasfileName);
            jsonObject.put("fileType", data.fileType);
            jsonObject.put("fileSize", data.fileSize);
            jsonObject.put("originalFileName", data.originalFileName);
            jsonObject.put("originalFilePath", data.originalFilePath);
            jsonObject.put("status", 3);
            jsonObject.put("failReason", data.fail);
            String value = jsonObject.toString();
            Log.d(TAG, "getEventString: " + value);
            return value;
        } catch (Exception e) {
            Log.e(TAG, "Error creating JSON object: " + e.getMessage(), e);
        }
        return "";
    }

    /**
     * This method is used to fill the transfer list with TransferData objects from the NasDatabaseManager.
     * It fetches the data based on the task type and other parameters.
     */
    public void fillTransferList() {
        // Stays null if a query throws, which leads to finish below.
        List<TransferData> lists = null;
        try {
            // Download tasks take one batch without a type filter.
            if (isDownload(taskType)) {
                // Fetch the data from the database for download tasks
                lists = NasDatabaseManager.getInstance().getTransferData(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, null, null);
                Log.d(TAG, "fillTransferList isDownload:" + lists);
            } else if (isUpload(taskType)) {
                Log.d(TAG, "fillTransferList isUpload1");
                // Fetch the data from the database for upload tasks
                lists = NasDatabaseManager.getInstance().getTransferData(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, new String[]{"image", "video"}, null);
                Log.d(TAG, "fillTransferList isUpload2 list:" + lists);
                // Upload tasks take image and video rows first and look at "file" rows only when
                // none are left.
                if (lists == null || lists.isEmpty()) {
                    lists = NasDatabaseManager.getInstance().getTransferData(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, new String[]{"file"}, null);
                }
                Log.d(TAG, "fillTransferList isUpload3 list:" + lists);
            } else {
                // For other types of tasks
                if (NASSettings.getInstance().getAutoGalleryBackup(userId, deviceId, nasAccountId)) {
                    // If auto backup is enabled, fetch the data from the database
                    if (NASSettings.getInstance().getAllGalleryBackupTypes(userId, deviceId, nasAccountId)) {
                        Log.d(TAG, "fillTransferList getAllGalleryBackupTypes");
                        // If all backup types are selected, fetch the data from the database
                        lists = NasDatabaseManager.getInstance().getTransferData(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, new String[]{"image", "video"}, null);
                    } else {
                        // If only some backup types are selected, fetch the data from the database
                        String otherSettings = NASSettings.getInstance().getOtherGalleryBackupTypes(userId, deviceId, nasAccountId);
                        // With only some gallery types chosen, the setting holds album ids
                        // separated by "|"; each id is compared with the "id" of every album from
                        // MediaManager and matching names are collected, e.g. "3|7" gives the
                        // names of albums 3 and 7, and rows are then fetched by those names.
                        Log.d(TAG, "fillTransferList otherSettings:" + otherSettings);
                        String[] albumIdList = otherSettings.split("\\|");
                        List<String> albumList = new ArrayList<>();
                        for (int i = 0; i < albumIdList.length; i++) {
                            String albumId = albumIdList[i];
                            Log.d(TAG, "albumId:" + albumId);
                            // The full album list is fetched again for each id in the setting.
                            List<Map<String, Object>> albums = MediaManager.INSTANCE.getAlbums("ALL");
                            Log.d(TAG, "fillTransferList albums:" + albums);
                            for (Map<String, Object> album : albums) {
                                if (album.get("id").equals(albumId)) {
                                    albumList.add((String) album.get("name"));
                                }
                            }
                            Log.d(TAG, "fillTransferList filled albums:" + albumList);
                        }
                        lists = NasDatabaseManager.getInstance().getTransferDataByAlbum(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, albumList);
                        Log.d(TAG, "fillTransferList selection list:" + lists);
                    }
                }
                // File rows are tried only when the gallery part produced nothing or gallery
                // backup is off, and only if file backup is enabled.
                if (lists == null || lists.isEmpty()) {
                    if (NASSettings.getInstance().getAutoFileBackup(userId, deviceId, nasAccountId)) {
                        // If auto file backup is enabled, fetch the data from the database
                        Log.d(TAG, "fillTransferList getAutoFileBackup");
                        lists = NasDatabaseManager.getInstance().getTransferData(taskType, userId, deviceId, nasAccountId, INIT_LIST_SIZE, new String[]{"file"}, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(taskType, "fillTransferList Exception:" + e.getMessage());
        }

        // If there are fetched data, add them to the transfer list
        if (lists != null && !lists.isEmpty()) {
            // New rows are appended behind what is already queued; with nothing fetched the task
            // is finished, which doTransfer's isShutdown check relies on.
            this.transferList.addAll(lists);
        } else {
            // If there are no fetched data, finish the task
            finish();
        }
        Log.d(TAG, "fillTransferList transferList:" + transferList);
    }

    /**
     * Hook called by executeTask before the queue is loaded, only for auto-backup tasks; empty in
     * this class.
     */
    public void startFileScan() {
    }

    /**
     * 处理TransferList任务
     */
    public void transferItem() {
    }

    /**
     * Progress callback: stores currentSize, totalSize and speed as strings plus percent on
     * curTransferData's database row, found by _id; no event is posted here.
     */
    @Override
    public void onProcess(String masterAccount, boolean inProgress, long currentSize, long totalSize, long speed, long percent) {
        String value = String.valueOf(curTransferData._id);
        String sizeStr = String.valueOf(currentSize);
        Log.d(TAG, "onProcess:" + totalSize);
        NasDatabaseManager.getInstance().updateTransferSize(taskType, userId, deviceId, nasAccountId,
                "_id", value, sizeStr, String.valueOf(totalSize), String.valueOf(speed), percent);
    }

    /**
     * Hook called by doTransfer before device setup, only when canTransfer is true; empty in this
     * class.
     */
    public void fillMissingFileData() {
    }
}
