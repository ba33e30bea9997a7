/*
 * Pulls a batch of files from relay rsync servers in parallel. For each request it records whether
 * the pull finished or must be retried, along with any alarm files received. pullFiles starts one
 * thread and one MyRsync per ESQueryRsyncBean, then blocks until every thread has counted down its
 * latch. Each task runs its pull, stores its status and alarm-file list in the shared maps keyed
 * by the bean, and only then counts down. Other received files are forwarded to an ESQueryHelper
 * cover callback chosen by query mode and pull mode, and cancelPull can be called from another
 * thread to stop the running pulls.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.RsyncHelper;

import com.lib.MyRsync;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ESQueryRsync {

    /**
     * Chosen from the query mode so that TF, NAS and alarm pulls log under different tags.
     */
    private final String TAG;

    private final String rsyncPassword;
    private final int storageType;
    private final String devId;
    private final String selectedDate;
    private final String localStorePath;

    /**
     * Written by worker threads and read by callers, so each access synchronizes on the map
     * itself; keys are bean instances, and since ESQueryRsyncBean does not override equals,
     * lookups need the same object that was passed to pullFiles.
     */
    private final Map<ESQueryRsyncBean, Integer> pullStatusMap; // 拉取的状态
    private final Map<ESQueryRsyncBean, List<String>> alarmaFilesMap; // 拉取的告警文件列表

    private final int esQueryMode;
    private final ESQueryHelper helper;

    /**
     * Volatile because cancelPull sets it on one thread and worker threads read it after their
     * pull returns.
     */
    private volatile boolean pullIsCanceled; // 取消拉取标志位

    /**
     * Guarded by its own monitor; holds the MyRsync instances added by pullFiles since the last
     * cancel.
     */
    private final List<MyRsync> myRsyncs; // 用于管理所有的 MyRsync 任务

    public ESQueryRsync(
            int esQueryMode,
            ESQueryHelper helper,

            String rsyncPassword,
            int storageType,
            String devId,
            String selectedDate,
            String localStorePath
    ) {
        this.TAG = esQueryMode == ES_QUERY_MODE_TF
                ? "TFCardQueryRsync"
                : esQueryMode == ES_QUERY_MODE_NAS
                ? "NASQueryRsync"
                : esQueryMode == ES_QUERY_MODE_ALARM
                ? "AlarmQueryRsync"
                : "";
        this.esQueryMode = esQueryMode;
        this.helper = helper;

        this.myRsyncs = new ArrayList<>();

        this.rsyncPassword = rsyncPassword;
        this.storageType = storageType;
        this.devId = devId;
        this.selectedDate = selectedDate;
        this.localStorePath = localStorePath;

        this.pullStatusMap = new HashMap<>();
        this.alarmaFilesMap = new HashMap<>();
    }

    // 取消拉取
    public void cancelPull() {
        synchronized (myRsyncs) {
            Log.d(TAG, "cancelPull");
            this.pullIsCanceled = true;
            // An exception from one cancel is printed and the loop goes on, so each remaining pull
            // in the list still gets its cancel call.
            for (MyRsync myRsync : myRsyncs) {
                try {
                    myRsync.cancelPull();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            myRsyncs.clear();
        }
    }

    // 获取拉取的告警文件列表
    public List<String> getAlarmFilesList(ESQueryRsyncBean esQueryRsyncBean) {
        synchronized (alarmaFilesMap) {
            // Returns null for a bean whose task has not yet finished or was never submitted.
            return alarmaFilesMap.get(esQueryRsyncBean);
        }
    }

    // 获取拉取的状态，根据 ESQueryRsyncConstant 中定义的状态进行判断
    public int getPullStatus(ESQueryRsyncBean esQueryRsyncBean) {
        synchronized (pullStatusMap) {
            // Precondition: call only for a bean whose task has finished, because the stored
            // Integer is unboxed to int; values come from ESQueryRsyncConstant.
            return pullStatusMap.get(esQueryRsyncBean);
        }
    }

    public void pullFiles(List<ESQueryRsyncBean> list) {
        Log.d(TAG, "pullFile");
        // One latch per bean with count 1; awaiting them in list order still waits for every task
        // whatever order they finish in.
        List<CountDownLatch> latches = new ArrayList<>();
        for (ESQueryRsyncBean bean : list) {
            CountDownLatch latch = new CountDownLatch(1);
            latches.add(latch);

            // Each bean gets its own MyRsync so pulls run independently and cancelPull can stop
            // each one.
            MyRsync myRsync = new MyRsync(MyRsync.LogLevel.Fatal.ordinal());
            synchronized (myRsyncs) {
                myRsyncs.add(myRsync);
            }

            RsyncPullFilesTask task = new RsyncPullFilesTask(
                    myRsync,
                    bean,
                    latch
            );
            Thread thread = new Thread(task);
            // An exception escaping a worker thread is only printed, not passed to the default
            // handler.
            thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            thread.start();
        }
        boolean interrupted = false;
        for (CountDownLatch latch : latches) {
            // An interrupt does not end the wait: the loop retries await until this latch opens
            // and remembers that the interrupt happened.
            while (true) {
                try {
                    latch.await();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // After all latches open, the interrupt status is restored so the caller can still see
            // the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public class RsyncPullFilesTask implements Runnable {

        private final MyRsync myRsync;
        private final ESQueryRsyncBean bean;
        private final CountDownLatch latch;

        private RsyncPullFilesTask(
                MyRsync myRsync,
                ESQueryRsyncBean bean,
                CountDownLatch latch
        ) {
            this.myRsync = myRsync;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            // Collects the .alarm paths reported for this bean; it is stored in alarmaFilesMap
            // even when empty.
            List<String> list = new ArrayList<>();
            RsyncResultHandleCallback callback = new RsyncResultHandleCallback(
                    bean.getRsyncPullFillsMode(),
                    list
            );

            try {
                // Blocks this worker until the pull ends, and results arrive through callback; a
                // thrown exception is printed, and the task then goes on to record a status.
                myRsync.pullFiles(
                        bean.getRelayRsyncIp(),
                        bean.getRelayRsyncPort(),
                        "rsync",
                        rsyncPassword,
                        RsyncHelper.getModuleType(storageType), // 模块名称
                        devId,
                        selectedDate,
                        null,
                        localStorePath,
                        bean.getTmpFile(),
                        bean.getRsyncPullFillsMode(),
                        callback
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached whether the pull completed, reported an error or threw.
            myRsync.release();

            int pullStatus;
            // A cancelled pull counts as complete even when the callback saw an error, so
            // cancelling never leads to a retry status.
            if (pullIsCanceled) {
                pullStatus = ESQueryRsyncConstant.PULL_STATUS_COMPLETE; // 拉取完成
            } else {
                // rsync 拉取出错，表示需要重新拉取
                if (callback.isRsyncOnError) {
                    Log.d(TAG, "MyRsyncTask: rsync pull error");
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY;
                } else {
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_COMPLETE;
                }
            }

            // Both maps are filled before countDown, so once pullFiles returns, each submitted
            // bean has a status and a file list.
            synchronized (pullStatusMap) {
                pullStatusMap.put(bean, pullStatus);
            }

            synchronized (alarmaFilesMap) {
                alarmaFilesMap.put(bean, list);
            }

            latch.countDown();
        }

    }

    /**
     * Per-task rsync callback: it sorts each completed file into the alarm list or a cover
     * callback, and flags any error.
     */
    public class RsyncResultHandleCallback implements MyRsync.RsyncCallback {

        private final int rsyncPullFillsMode;
        private final List<String> alarmFilesList;

        /**
         * Set by onError and never reset; run reads it after the pull returns to choose between
         * complete and retry.
         */
        private boolean isRsyncOnError; // rsync pull 是否出错

        private RsyncResultHandleCallback(int rsyncPullFillsMode, List<String> alarmaFilesList) {
            this.rsyncPullFillsMode = rsyncPullFillsMode;
            this.alarmFilesList = alarmaFilesList;
        }

        @Override
        public void onComplete(String filePath) {
            Log.d(TAG, "RsyncResultHandleCallback: onComplete, filePath = " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                // Paths ending in .alarm go to the caller's list instead of any cover callback;
                // empty or null paths are ignored.
                if (filePath.endsWith(".alarm")) {
                    alarmFilesList.add(filePath);
                } else {
                    // For example, in TF mode with pull mode 10211 the path goes to
                    // triggerBinocularMoveTFCoverCallback. In TF or NAS mode, a pull mode other
                    // than the three listed forwards nothing, while any other query mode always
                    // uses the alarm cover callback.
                    if (esQueryMode == ES_QUERY_MODE_TF) {
                        if (rsyncPullFillsMode == 1021) {
                            helper.triggerTFCoverCallback(filePath);
                        } else if (rsyncPullFillsMode == 10211) {
                            helper.triggerBinocularMoveTFCoverCallback(filePath);
                        } else if (rsyncPullFillsMode == 10212) {
                            helper.triggerBinocularFixedTFCoverCallback(filePath);
                        }
                    } else if (esQueryMode == ES_QUERY_MODE_NAS) {
                        if (rsyncPullFillsMode == 1022) {
                            helper.triggerNASCoverCallback(filePath);
                        } else if (rsyncPullFillsMode == 10221) {
                            helper.triggerBinocularMoveNASCoverCallback(filePath);
                        } else if (rsyncPullFillsMode == 10222) {
                            helper.triggerBinocularFixedNASCoverCallback(filePath);
                        }
                    } else {
                        helper.triggerAlarmCoverCallback(filePath);
                    }
                }
            }
        }

        /**
         * Progress and not-found reports are ignored; only completed files and errors affect what
         * the task records.
         */
        @Override
        public void onProgress(int total, int progress) {

        }

        @Override
        public void onNotFound() {

        }

        @Override
        public void onError(String message) {
            Log.e(TAG, "RsyncResultHandleCallback: onError, error = " + message);
            isRsyncOnError = true;
        }

    }

}
