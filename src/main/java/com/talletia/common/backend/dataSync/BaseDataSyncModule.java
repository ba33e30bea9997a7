/*
 * Base class that tracks the state of one data sync module: whether it is syncing, whether its
 * last sync failed, how many failures came in a row, and whether any sync has ever succeeded. A
 * subclass calls syncData to learn whether it may send a request, and later calls onSuccess or
 * onFail. Each failure asks ServerDataSyncManager to retry the module by its name, while the run
 * of failures is below MAX_FAIL_COUNT. Automatic syncs go ahead only after a failure; manual ones
 * go ahead whenever the module is idle and the app is logged in.
 */
package com.talletia.common.backend.dataSync;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;

public abstract class BaseDataSyncModule {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL_NETWORK = -1;
    public static final int RESULT_FAIL_ACCOUNT = -2;
    public static final int RESULT_FAIL_OHTER = -3;
    public static final int RESULT_FAIL_SERVER = -4;
    public static final int RESULT_FAIL_NO_UPDATE = -5;
    public static final int RESULT_FAIL_NEED_LOGIN = -7;

    public static final int RESULT_CANCELED = -9;
    public static final int RESULT_INIT = -10; // 初始状态

    private static final String TAG = "BaseDataSyncModule";

    /**
     * 最多自动重试的连续失败次数
     */
    public static final int MAX_FAIL_COUNT = 2;

    /**
     * 数据同步失败标记
     */
    protected boolean dataSyncFailed = false;

    /**
     * 数据同步状态
     */
    protected boolean syncing = false;

    /**
     * 连续同步失败次数
     */
    protected int consecutiveFailureCount = 0;

    /**
     * Set by the first success and never reset by this class.
     */
    protected boolean hasSuccess = false;

    /**
     * 获取模块名称
     */
    public abstract String getName();

    /**
     * Raising the count to the maximum stops setDataSyncFailed from asking for retries until
     * onSuccess sets the count back to 0.
     */
    public synchronized void disableAutoRetry(){
        ZLog.d(TAG, "disableAutoSync");
        setDataSyncFailed(false);
        consecutiveFailureCount = MAX_FAIL_COUNT;
    }

    public boolean isDataSyncFailed() {
        return dataSyncFailed;
    }

    public boolean isHasSuccess() {
        return hasSuccess;
    }

    /**
     * 同步失败
     */
    public synchronized void onFail(){
        syncing = false;
        // The count rises before the flag is set, so with MAX_FAIL_COUNT 2 the first failure
        // (count 1) asks for a retry and the second (count 2) does not.
        consecutiveFailureCount++;
        setDataSyncFailed(true);
    }

    public synchronized void onSuccess() {
        consecutiveFailureCount = 0;
        syncing = false;
        setDataSyncFailed(false);
        hasSuccess = true;
    }

    public synchronized void onSyncStart(){
        syncing = true;
    }

    /**
     * The log shows the old flag value. Exceptions from the retry request are caught, so the flag
     * is set even if that call throws.
     */
    public synchronized void setDataSyncFailed(boolean dataSyncFailed) {
        ZLog.d(TAG, "setDataSyncFailed dataSyncFailed:" + this.dataSyncFailed + "--consecutiveFailureCount:" + consecutiveFailureCount);
        try {
            this.dataSyncFailed = dataSyncFailed;
            if (dataSyncFailed && consecutiveFailureCount < MAX_FAIL_COUNT) {
                ServerDataSyncManager.getInstance().setRetryModule(getName());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 同步数据
     */
    public synchronized boolean syncData(boolean isAutomatic) {
        ZLog.d(TAG, "syncData:" + isAutomatic + "--syncing:" + syncing);
        // 自动同步，只有上次同步失败了才敢同步
        boolean result = !isAutomatic || dataSyncFailed;
        ZLog.d(TAG, "res11:" + result);
        // 正在同步
        result = result && !syncing;
        ZLog.d(TAG, "res22:" + result);
        // 未登录
        result = result && AppMainBackend.getInstance().isAppLogin();
        ZLog.d(TAG, "res33:" + result);
        // This clears the failure flag and marks the module as syncing. onSuccess or onFail clear
        // syncing again, or the subclass itself when it then sends no request.
        if (result) {
            setDataSyncFailed(false);
            onSyncStart();
        }
        ZLog.d(TAG, "res:" + result);
        return result;
    }
}
