/*
 * Queries a device's external storage, a TF card or a NAS as chosen by esQueryMode, for the date
 * currently selected in bean. getQueryResult requests a directory index and a file index through
 * the model request tasks, decodes their Base64 binary buffers into a calendar of dates, a video
 * list and, in pull mode 101, alarm records, and returns them as one JSON string. Alongside, a
 * single-thread scheduler runs RsyncPullFilesTask every 10 minutes to pull files into
 * localStorePath and hand finished covers and alarm files to helper. Volatile flags shared by the
 * query path and the pull loop decide when the loop is restarted. After clear(), restarts and
 * debounced sends are refused.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean.ESQueryBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache.ESQueryLocalCacheManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryAlarm;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryVideo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.netstate.ESQueryNetStateHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.DirIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.FileIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.StatusBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestDirIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestESStatusTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestFileIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestRelayServerTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.RsyncHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database.RsyncDBHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lib.MyRsync;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import lib.zte.homecare.utils.AESUtils;

/**
 * One instance serves one device in one storage mode. bean is read again on every call, so its
 * selected date and pull mode can change between calls, and the code rechecks the date with
 * checkQueryValid after each slow step.
 */
public class ESQueryManagerOld {

    private final String TAG;

    private final int esQueryMode;
    private final Gson gson;
    private final ESQueryBean bean;
    private final ESQueryHelper helper;

    /**
     * Assigned only in initRsync, so it stays null until the first getQueryResult call;
     * RsyncPullFilesTask returns early while it is empty.
     */
    private String localStorePath;
    /**
     * Set in initRsync and never left null there: an empty string replaces a null encryption
     * result, which also makes RsyncPullFilesTask return early.
     */
    private String rsyncPassword;
    private final RsyncDBHelper rsyncDBHelper;
    private final ESQueryNetStateHelper netStateHelper;

    /**
     * Fair lock shared with cacheManager; parseAlarms holds it for the whole time it reads alarm
     * files from the local store.
     */
    private final ReentrantLock fileLock;
    private final ESQueryLocalCacheManager cacheManager;

    private final ScheduledExecutorService rsyncScheduler;
    /**
     * Handle of the current fixed-rate schedule. It is cancelled on restart, when the network is
     * lost, and in clear().
     */
    private volatile ScheduledFuture<?> rsyncFuture;
    /**
     * Guards initRsync so it runs once; it is read and written only inside
     * startRsyncPullFilesLoop, which getQueryResult calls while holding the manager's monitor.
     */
    private boolean rsyncIsInit;
    /**
     * True from the start of a RsyncPullFilesTask run until it reaches any exit; the restart
     * checks read it so they don't restart under a pull in progress.
     */
    private volatile boolean rsyncPullFilesTaskRunning;
    /**
     * Set by parseBufferFromFileIndex when a cover file is missing or empty, and consumed and
     * reset by checkAndRestartRsyncSchedule.
     */
    private volatile boolean rsyncNeedPullCovers;
    private volatile boolean mgrIsCleared;
    /**
     * Non-null only between creation and release inside RsyncPullFilesTask.run, which lets
     * cancelTask and clear interrupt a pull that is under way.
     */
    private volatile MyRsync myRsync;
    private volatile RsyncPullFilesTask rsyncPullFilesTask;

    /**
     * Timestamp in yyyyMMddHHmmss taken when parseIndexFromModel sends its requests;
     * SendUpdatedVideosToRNTask does nothing until it has been set.
     */
    private volatile String lastFileIdxQueryTime;
    private volatile String lastSelectedDate;
    /**
     * High-water mark of video times, each the selected date followed by a record's six-digit
     * suffix, compared as strings.
     */
    private volatile String lastVideoUpdateTime;
    private volatile boolean lastRsyncExeFailed;
    /**
     * Starts at 0, so the first startRsyncPullFilesLoop call sees a mode change unless bean's pull
     * mode is itself 0.
     */
    private int lastRsyncPullFilesMode;
    /**
     * Reset by every getQueryResult call; limits cover-driven restarts of the pull loop to three
     * per query.
     */
    private final AtomicInteger rsyncPullCoversRetryCount;

    private TimerTask lastTask;
    private final Timer timer;
    /**
     * Dates whose downloaded alarm files are forwarded; every access is synchronized on the list
     * itself rather than on the manager.
     */
    private final List<String> alarmDateList;

    public ESQueryManagerOld(int esQueryMode, Context context,
                          ESQueryBean bean, ESQueryHelper helper) {
        this.TAG = (esQueryMode == ES_QUERY_MODE_TF)
                ? "TFCardQueryManager" : "NASQueryManager";
        this.esQueryMode = esQueryMode;
        this.gson = new Gson();

        this.bean = bean;
        this.helper = helper;

        rsyncDBHelper = new RsyncDBHelper(context);
        netStateHelper = new ESQueryNetStateHelper(context);
        fileLock = new ReentrantLock(true);

        cacheManager = new ESQueryLocalCacheManager(esQueryMode, fileLock);
        rsyncScheduler = Executors.newSingleThreadScheduledExecutor();
        rsyncPullCoversRetryCount = new AtomicInteger(0);
        timer = new Timer();
        alarmDateList = new ArrayList<>();
    }

    /**
     * Reads one calendar record: a 4-byte year at off, then four bytes per month for twelve
     * months, each bit marking one day. Within a month the bytes are read from the last to the
     * first, so the last byte holds days 1 to 8 and the first byte days 25 to 32. For month index
     * 2, bit 0 of byte off+4+8+3 gives j=4 and k=0, so day (4-4)*8+0+1 = 1 and the date is the
     * year followed by "0301". Dates are appended in month order, then day order.
     */
    private void addDataToCalendar(List<String> dateList, byte[] data, int off) {
        int year = RsyncHelper.bytes4ToInt(data, off);
        for (int i = 0; i < 12; i++) {
            for (int j = 4; j > 0; j--) {
                for (int k = 0; k < 8; k++) {
                    if (((data[off + 4 + i * 4 + (j - 1)] >> k) & 1) == 1) {
                        String date = year + String.format("%02d", i + 1) + String.format("%02d", (4 - j) * 8 + k + 1);
                        Log.d(TAG, "addDataToCalendar: date = " + date);
                        dateList.add(date);
                    }
                }
            }
        }
    }

    /**
     * Returns the whole minutes from time1 to time2, rounded half up. Two stamps on the same day
     * at 12:00:00 and 12:15:30 give 930000 ms / 60000 = 15.5, which rounds to 16. Returns -1 when
     * either stamp fails to parse.
     */
    private static int calculateMinDiff(String time1, String time2) {
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date1;
        Date date2;
        try {
            date1 = sdf.parse(time1);
            date2 = sdf.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        if (date1 == null || date2 == null) {
            return -1;
        }
        return (int) Math.round(((date2.getTime() - date1.getTime()) / 60000.0));
    }

    /**
     * Checks three cases in order, and the first one that applies consumes its flag and returns. A
     * failed last run restarts the loop only if no run is in progress. Missing covers restart it
     * when no run is in progress, or when the date of the last video-list pull differs from the
     * current selected date, even while a run is going.
     */
    private void checkAndRestartRsyncSchedule() {
        if (lastRsyncExeFailed) {
            lastRsyncExeFailed = false;
            if (!rsyncPullFilesTaskRunning) {
                Log.i(TAG, "checkAndRestartRsyncSchedule: last rsync execution failed, so restart rsync schedule");
                restartRsyncSchedule();
            }
            return;
        }
        if (rsyncNeedPullCovers) {
            rsyncNeedPullCovers = false;
            if (!rsyncPullFilesTaskRunning
                    || !TextUtils.isEmpty(lastSelectedDate) && !lastSelectedDate.equals(bean.getSelectedDate())) {
                Log.i(TAG, "checkAndRestartRsyncSchedule: there is a video without a cover, so restart rsync schedule");
                restartRsyncSchedule();
            }
            return;
        }
        String currentDate = getCurrentDate(false);
        String selectedDate = bean.getSelectedDate();
        // Last case: in mode 101, with today selected and no run in progress, the loop is
        // restarted so that the newest files for today get pulled.
        if (currentDate.equals(selectedDate) && bean.getPullFilesMode() == 101
                && !rsyncPullFilesTaskRunning) {
            Log.i(TAG, "checkAndRestartRsyncSchedule: try to pull lasted alarm file, so restart rsync schedule");
            restartRsyncSchedule();
        }
    }

    /**
     * A query result is only kept while bean still has the date it was started for; any change of
     * the selected date in between makes it stale.
     */
    private synchronized boolean checkQueryValid(String selectedDate) {
        return bean.getSelectedDate().equals(selectedDate);
    }

    /**
     * Each call cancels the pending task and schedules the new one 200 ms later, so a burst of
     * calls runs only the last Runnable. It returns before scheduling once the manager is cleared,
     * because clear() cancels timer and Timer.schedule throws on a cancelled timer.
     */
    private synchronized void debounce(Runnable r) {
        TimerTask task = lastTask;
        if (task != null) {
            task.cancel();
        }
        if (mgrIsCleared) {
            return;
        }
        // Runs on the Timer's own thread; lastTask is reset only after the Runnable has finished.
        lastTask = new TimerTask() {
            @Override
            public void run() {
                r.run();
                lastTask = null;
            }
        };
        timer.schedule(lastTask, 200);
    }

    /**
     * A new SimpleDateFormat is built on every call, since that class keeps state while it
     * formats; the pattern is yyyyMMdd, or yyyyMMddHHmmss when containTime is true.
     */
    private synchronized String getCurrentDate(boolean containTime) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        if (containTime) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
        return sdf.format(calendar.getTime());
    }

    /**
     * Prepares rsync for this device: the local store is the device's rsync cache path plus "/tf"
     * or "/nas". The password is AESUtils.encrypt of the device id with the model, with newlines
     * removed. The result is saved through rsyncDBHelper under the device id, filling only the
     * store-path field that matches the mode.
     */
    private void initRsync() {
        Log.d(TAG, "initRsync");
        if (esQueryMode == ES_QUERY_MODE_TF) {
            localStorePath = FileUtil.getRsyncCachePath(bean.getDevId()) + "/tf";
        } else {
            localStorePath = FileUtil.getRsyncCachePath(bean.getDevId()) + "/nas";
        }
        Log.d(TAG, "initRsync: localStorePath = " + localStorePath);
        Log.d(TAG, "initRsync: encryptMode = 1");
        String model;
        // Only an exact empty string falls back to the fixed model value; a null model is passed
        // to encryption unchanged.
        if (!"".equals(bean.getDeviceModel())) {
            model = bean.getDeviceModel();
        } else {
            model = "K549";
        }
        Log.d(TAG, "initRsync: model = " + model);
        rsyncPassword = AESUtils.encrypt(bean.getDevId(), model);
        if (rsyncPassword != null) {
            rsyncPassword = rsyncPassword.replace("\n", "");
        } else {
            rsyncPassword = "";
        }
        RsyncBean rsyncBean = new RsyncBean();
        rsyncBean.setDeviceAccessType(bean.getDeviceAccessType());
        rsyncBean.setPassword(rsyncPassword);
        if (esQueryMode == ES_QUERY_MODE_TF) {
            rsyncBean.setLocalTFStorePath(localStorePath);
        } else {
            rsyncBean.setLocalNASStorePath(localStorePath);
        }
        rsyncDBHelper.update(bean.getDevId(), rsyncBean);
    }

    /**
     * Cache upkeep runs on a new thread so index parsing doesn't wait for it; any exception there
     * is printed and ends that thread only.
     */
    private void maintainLocalCache(List<String> remoteDateList) {
        Runnable r = () -> cacheManager.maintainLocalCache(remoteDateList, localStorePath);
        Thread t = new Thread(r);
        t.setUncaughtExceptionHandler(((t1, e) -> e.printStackTrace()));
        t.start();
    }

    /**
     * Each alarm file is a run of 24-byte records made of three 8-byte longs: type, start time and
     * stop time. A 50-byte file gives 50 / 24 = 2 records, and its last 2 bytes are ignored.
     * Missing files are skipped, and an error in one file is printed and the next file is read.
     * The manager monitor and fileLock are both held for the whole pass.
     */
    private synchronized List<ESQueryAlarm> parseAlarms(List<String> alarmPaths) {
        List<ESQueryAlarm> alarms = new ArrayList<>();
        fileLock.lock();
        try {
            for (String alarmPath : alarmPaths) {
                File file = new File(alarmPath);
                if (!file.exists()) {
                    continue;
                }
                try (FileInputStream fis = new FileInputStream(alarmPath)) {
                    // The file size is taken from available() and the data is read with a single
                    // read() call.
                    int length = fis.available();
                    int group = length / 24;
                    Log.d(TAG, "parseAlarms: length = " + length + ", group = " + group);
                    if (length > 0) {
                        byte[] data = new byte[length];
                        int offset = fis.read(data);
                        if (offset > 0) {
                            for (int i = 0; i < group; i++) {
                                int off = i * 24;
                                ESQueryAlarm alarm = new ESQueryAlarm();
                                alarm.setAlarmType(String.valueOf(RsyncHelper.bytes8ToLong(data, off)));
                                alarm.setStartTime(String.valueOf(RsyncHelper.bytes8ToLong(data, off + 8)));
                                alarm.setStopTime(String.valueOf(RsyncHelper.bytes8ToLong(data, off + 16)));
                                alarms.add(alarm);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fileLock.unlock();
        }
        return alarms;
    }

    /**
     * Directory index layout: a 16-byte header with the group count as a 2-byte value at offset 2,
     * then 64-byte groups, each passed to addDataToCalendar. With 2 groups the records start at
     * offsets 16 and 80. The full date list then drives local cache upkeep.
     */
    private void parseBufferFromDirIndex(List<String> dateList, byte[] buffer) {
        int groups = RsyncHelper.bytes2ToInt(buffer, 2);
        for (int i = 0; i < groups; i++) {
            addDataToCalendar(dateList, buffer, 16 + i * 64);
        }
        maintainLocalCache(dateList);
    }

    /**
     * File index layout: the folder type is byte 0 times 10 plus byte 1, and the group count is
     * the 2-byte value at offset 2, after a 16-byte header. Records are visited from last to
     * first, so both output lists come out in reverse index order. Either list may be null, and
     * getQueryResult passes only videoList while the update task passes only updatedVideoList.
     */
    @SuppressLint("DefaultLocale")
    private synchronized void parseBufferFromFileIndex(List<ESQueryVideo> videoList,
                                                       List<ESQueryVideo> updatedVideoList,
                                                       byte[] buffer, String selectedDate) {
        // Initialised on first use to today's date at 000000, so the first update pass reports
        // only entries later than midnight today.
        if (lastVideoUpdateTime == null) {
            lastVideoUpdateTime = getCurrentDate(false) + "000000";
        }
        boolean isContainsRecordTime;
        final int totalLen;
        totalLen = buffer.length;
        Log.d(TAG, "parseBufferFromFileIndex: totalLen = " + totalLen);
        final int folderType = buffer[0] * 10 + buffer[1];
        final int groups = RsyncHelper.bytes2ToInt(buffer, 2);
        Log.d(TAG, "parseBufferFromFileIndex: groups = " + groups);
        // The record size is chosen by fit. With 3 groups, a 112-byte buffer gives (112-16)/32 =
        // 3, so 32-byte records that carry start and stop times; a 64-byte buffer gives 48/32 = 1,
        // not 3, so 16-byte records.
        if ((totalLen - 16) / 32 == groups) {
            isContainsRecordTime = true;
        } else {
            isContainsRecordTime = false;
        }
        Log.d(TAG, "parseBufferFromFileIndex: bytes32Group = " + isContainsRecordTime);
        for (int i = groups - 1; i >= 0; i--) {
            int off;
            String videoPath;
            String fileName;
            String guessAlarmName;

            ESQueryVideo video = new ESQueryVideo();
            // In 32-byte records, start and stop are 8-byte longs at offsets 12 and 20 of the
            // record.
            if (isContainsRecordTime) {
                off = 16 + i * 32;
                String startTime = String.valueOf(RsyncHelper.bytes8ToLong(buffer, off + 12));
                String stopTime = String.valueOf(RsyncHelper.bytes8ToLong(buffer, off + 20));
                video.setStartTime(startTime);
                video.setStopTime(stopTime);
            } else {
                off = 16 + i * 16;
            }
            // Bytes 0 to 2 of a record are each formatted as two digits and joined into the
            // six-character path suffix. The high nibble of byte 3 becomes the file type, and the
            // 4-byte ints at +4 and +8 become the duration in minutes and the file length.
            String year = String.format("%02d", buffer[off]);
            String month = String.format("%02d", buffer[off + 1]);
            String day = String.format("%02d", buffer[off + 2]);
            String hour = String.valueOf(buffer[off + 3] >> 4);
            String min = String.valueOf(RsyncHelper.bytes4ToInt(buffer, off + 4));
            String length = String.valueOf(RsyncHelper.bytes4ToInt(buffer, off + 8));

            String filePathSuffix = year + month + day;
            // Type 10 files live under "<date>/1/video<date><suffix>" and type 11 files under
            // "<date>/<date>_<suffix>"; records of any other type are skipped. For type 11,
            // selected date D and bytes 9, 5, 30, the remote path is "<devId>/D/D_090530.mp4". The
            // local name without an extension is the cover image, and the same name with ".alarm"
            // is the expected alarm file.
            if (folderType == 10) {
                // selectedDate/1/videoxxx.mp4
                videoPath = bean.getDevId() + "/" + selectedDate + "/1/video" + selectedDate + filePathSuffix + ".mp4";
                fileName = localStorePath + "/" + selectedDate + "/1/video" + selectedDate + filePathSuffix;
                guessAlarmName = localStorePath + "/" + selectedDate + "/1/video" + selectedDate + filePathSuffix + ".alarm";
            } else if (folderType == 11){
                // selectedDate/xxx.mp4
                videoPath = bean.getDevId() + "/" + selectedDate + "/" + selectedDate + "_" + filePathSuffix + ".mp4";
                fileName = localStorePath + "/" + selectedDate + "/" + selectedDate + "_" + filePathSuffix;
                guessAlarmName = localStorePath + "/" + selectedDate + "/" + selectedDate + "_" + filePathSuffix + ".alarm";
            } else {
                continue;
            }
            Log.d(TAG, "parseBufferFromFileIndex: videoPath = " + videoPath);
            video.setVideoPath(videoPath);
            // Outside mode 101 the video carries cover path, time, file length and type, and its
            // duration formatted as hours and minutes: 125 minutes gives "02:05". The first
            // missing or empty cover sets rsyncNeedPullCovers, and after that the remaining files
            // are no longer checked.
            if (bean.getPullFilesMode() != 101) {
                video.setImagePath(fileName);
                video.setTime(selectedDate + filePathSuffix);
                int minute = Integer.parseInt(min);
                video.setVideoLength(String.format("%02d:%02d", minute / 60, minute % 60));
                video.setFileLength(length);
                video.setFileType(hour);
                if (!rsyncNeedPullCovers) {
                    File file = new File(fileName);
                    if (!file.exists() || file.length() == 0) {
                        rsyncNeedPullCovers = true;
                    }
                }
            } else {
                // In mode 101 only the expected alarm path is recorded; parseIndexFromModel later
                // reads those files.
                video.setGuessAlarmPath(guessAlarmName);
            }
            if (videoList != null) {
                videoList.add(video);
            }
            String time = selectedDate + filePathSuffix;
            // Only a record that raises the high-water mark is reported. Because of the reverse
            // walk, a record counts only if its time is above every time seen before it, in this
            // call and in earlier ones. With the mark at "D000000", a record "D090530" is added
            // and becomes the new mark.
            if (time.compareTo(lastVideoUpdateTime) > 0) {
                lastVideoUpdateTime = time;
                if (updatedVideoList != null) {
                    updatedVideoList.add(video);
                }
            }
        }
    }

    /**
     * Sends the directory-index and file-index requests on two threads and blocks until both
     * latches count down. It then fills jsonObject with "calendar", "videos" and, in mode 101,
     * "alarms". It runs inside getQueryResult and so holds the manager monitor while waiting on
     * the network.
     */
    private void parseIndexFromModel(JsonObject jsonObject, String selectedDate) {
        Log.d(TAG, "parseIndexFromModel");
        CountDownLatch dirCountDownLatch = new CountDownLatch(1);
        ModelBean dirModelBean = new ModelBean();
        dirModelBean.setDevId(bean.getDevId());
        dirModelBean.setAuthKey(bean.getAuthKey());
        dirModelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_DIR_INDEX);
        dirModelBean.setServiceName(esQueryMode == ES_QUERY_MODE_TF
                ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS);
        DirIdxBean dirIdxBean = new DirIdxBean();
        Runnable dirRequestTask = new RequestDirIdxTask(dirCountDownLatch, dirModelBean, dirIdxBean);
        Thread dirThread = new Thread(dirRequestTask);
        dirThread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
        dirThread.start();

        CountDownLatch fileCountDownLatch = new CountDownLatch(1);
        ModelBean fileModelBean = new ModelBean();
        fileModelBean.setDevId(bean.getDevId());
        fileModelBean.setAuthKey(bean.getAuthKey());
        fileModelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_FILE_INDEX);
        fileModelBean.setServiceName(esQueryMode == ES_QUERY_MODE_TF
                ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS);
        FileIdxBean fileIdxBean = new FileIdxBean();
        Runnable fileRequestTask = new RequestFileIdxTask(fileCountDownLatch,
                fileModelBean, fileIdxBean, selectedDate);
        Thread fileThread = new Thread(fileRequestTask);
        fileThread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
        fileThread.start();

        // Stamped after both requests are started, before waiting; this is what lets
        // SendUpdatedVideosToRNTask proceed.
        lastFileIdxQueryTime = getCurrentDate(true);
        try {
            // An interrupt ends the wait early, and parsing continues with whatever content the
            // beans hold at that moment.
            dirCountDownLatch.await();
            fileCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mgrIsCleared) {
            Log.e(TAG, "parseIndexFromModel: mgr is cleared, so return");
            return;
        }
        List<String> dateList = new ArrayList<>();
        String content = dirIdxBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                byte[] buffer = Base64.decode(content, Base64.DEFAULT);
                if (buffer.length > 0) {
                    parseBufferFromDirIndex(dateList, buffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "calendar" is added only when at least one date was found, while "videos" below is
        // always added, possibly as an empty array.
        if (dateList.size() > 0) {
            jsonObject.add("calendar", gson.toJsonTree(dateList).getAsJsonArray());
        }

        List<ESQueryVideo> videoList = new ArrayList<>();
        content = fileIdxBean.getContent();
        // Reset before parsing so that the flag reflects only the covers of this query's videos.
        rsyncNeedPullCovers = false;
        if (checkQueryValid(selectedDate) && !TextUtils.isEmpty(content)) {
            try {
                byte[] buffer = Base64.decode(content, Base64.DEFAULT);
                if (buffer.length > 0) {
                    parseBufferFromFileIndex(videoList, null, buffer, selectedDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jsonObject.add("videos", gson.toJsonTree(videoList).getAsJsonArray());
        // Alarms are read only when videos exist, mode is 101 and the date is still current. Alarm
        // files not yet in the local store are skipped by parseAlarms.
        if (videoList.size() > 0) {
            if (bean.getPullFilesMode() == 101) {
                if (checkQueryValid(selectedDate)) {
                    List<String> needParseAlarmPaths = new ArrayList<>();
                    for (ESQueryVideo video : videoList) {
                        needParseAlarmPaths.add(video.getGuessAlarmPath());
                    }
                    List<ESQueryAlarm> alarms = parseAlarms(needParseAlarmPaths);
                    jsonObject.add("alarms", gson.toJsonTree(alarms).getAsJsonArray());
                }
            }
            checkAndRestartRsyncSchedule();
        }
    }

    /**
     * Cancels the running task's pull and the current schedule without interrupting it, then
     * schedules a new task whose first run starts at once. A run already past its cancel point
     * finishes, but one still waiting on its requests returns when it sees taskIsCanceled.
     */
    private synchronized void restartRsyncSchedule() {
        if (mgrIsCleared) {
            Log.e(TAG, "restartRsyncSchedule: mgr is cleared, so return");
            return;
        }
        if (rsyncPullFilesTask != null) {
            rsyncPullFilesTask.cancelTask();
        }
        if (rsyncFuture != null) {
            rsyncFuture.cancel(false);
        }
        startRsyncSchedule();
    }

    /**
     * The list passed in is the callback's accumulated list, so each send contains every alarm
     * path collected during that pull so far, not only the newest one.
     */
    private synchronized void sendRNAlarms(List<String> alarmPaths) {
        Log.d(TAG, "sendRNAlarms");
        List<ESQueryAlarm> alarms = parseAlarms(alarmPaths);
        String type = esQueryMode == ES_QUERY_MODE_TF
                ? ESQueryConstant.EVENT_GET_TF_CARD_ALARMS : ESQueryConstant.EVENT_GET_NAS_ALARMS;
        helper.sendToRN(type, gson.toJson(alarms));
    }

    /**
     * Starts or joins the pull loop for the selected date. While waiting for the network it does
     * nothing, because the network listener restarts the schedule. On a changed pull mode or a
     * failed last run, alarmDateList is reset to just this date and the loop restarts. Otherwise,
     * in mode 101, the date is added to alarmDateList so the running loop also forwards its alarm
     * files.
     */
    private void startRsyncPullFilesLoop(String selectedDate) {
        Log.d(TAG, "startRsyncPullFilesLoop");
        if (!rsyncIsInit) {
            initRsync();
            rsyncIsInit = true;
        }
        if (netStateHelper.isWaitingForNet()) {
            Log.w(TAG, "startRsyncPullFilesLoop: loop is waiting for net");
        } else if (lastRsyncPullFilesMode != bean.getPullFilesMode() || lastRsyncExeFailed) {
            if (lastRsyncPullFilesMode != bean.getPullFilesMode()) {
                lastRsyncPullFilesMode = bean.getPullFilesMode();
                Log.i(TAG, "startRsyncPullFilesLoop: start a new loop with pullFileMode = "
                        + (lastRsyncPullFilesMode == 101 ? "TIME_AXIS_MODE" : "VIDEO_LIST_MODE"));
            } else if (lastRsyncExeFailed) {
                Log.i(TAG, "startRsyncPullFilesLoop: start a new loop because the last rsync execution failed");
            }
            lastRsyncExeFailed = false;
            synchronized (alarmDateList) {
                if (!alarmDateList.isEmpty()) alarmDateList.clear();
                alarmDateList.add(selectedDate);
            }
            restartRsyncSchedule();
        } else {
            Log.w(TAG, "startRsyncPullFilesLoop: loop is still running");
            if (!TextUtils.isEmpty(selectedDate)) {
                if (bean.getPullFilesMode() == 101) {
                    synchronized (alarmDateList) {
                        if (!alarmDateList.contains(selectedDate)) {
                            alarmDateList.add(selectedDate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Schedules runs every 10 minutes with no initial delay. After clear() has shut the scheduler
     * down, nothing is scheduled.
     */
    private synchronized void startRsyncSchedule() {
        Log.d(TAG, "startRsyncSchedule");
        if (!rsyncScheduler.isTerminated() && !rsyncScheduler.isShutdown()) {
            rsyncPullFilesTask = new RsyncPullFilesTask();
            rsyncFuture = rsyncScheduler.scheduleAtFixedRate(rsyncPullFilesTask,
                    0, 10, TimeUnit.MINUTES);
        }
    }

    /**
     * The flag is set first so that in-flight runs and restarts stop at their checks. Cancelling
     * the timer drops any pending debounced send. Cancelling the future with interrupt wakes a run
     * blocked on its latches, which then sees the flag and returns.
     */
    public void clear() {
        mgrIsCleared = true;
        timer.cancel();
        if (myRsync != null) {
            try {
                myRsync.cancelPull();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rsyncFuture != null) {
            rsyncFuture.cancel(true);
        }
        rsyncScheduler.shutdown();
    }

    /**
     * Delegates to cacheManager with the current store path, which is still null before the first
     * getQueryResult call.
     */
    public void deleteLocalFiles(String path) {
        cacheManager.deleteLocalFiles(path, localStorePath);
    }

    /**
     * Resets the cover retry budget, starts or joins the pull loop, then builds the result. An
     * empty selected date, or a date that changed while the index was being fetched, yields an
     * empty JSON object. The monitor is held throughout, so background callers of the manager's
     * synchronized methods wait until this returns.
     */
    public synchronized String getQueryResult() {
        Log.d(TAG, "getQueryResult");
        String selectedDate = bean.getSelectedDate();

        rsyncPullCoversRetryCount.set(0);
        startRsyncPullFilesLoop(selectedDate);

        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(selectedDate)) {
            if (checkQueryValid(selectedDate)) {
                parseIndexFromModel(jsonObject, selectedDate);
                String jsonData;
                if (checkQueryValid(selectedDate)) {
                    jsonData = gson.toJson(jsonObject);
                    Log.d(TAG, "getQueryResult: json = " + jsonData);
                } else {
                    jsonData = gson.toJson(new JsonObject());
                }
                return jsonData;
            }
        }
        return gson.toJson(jsonObject);
    }

    public class RsyncPullFilesTask implements Runnable {

        /**
         * Set by cancelTask; checked only once, after the relay-server and status requests have
         * answered.
         */
        private volatile boolean taskIsCanceled;

        private RsyncPullFilesTask() {}

        /**
         * myRsync is the manager's field, so this cancels whatever pull is active at the moment,
         * besides marking this task as cancelled.
         */
        private void cancelTask() {
            Log.d(TAG, "RsyncPullFilesTask: cancelTask");
            taskIsCanceled = true;
            if (myRsync != null) {
                try {
                    myRsync.cancelPull();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            Log.d(TAG, "RsyncPullFilesTask: start");
            rsyncPullFilesTaskRunning = true;

            String currentDate = getCurrentDate(false);
            // Started before the password and path check, so the today-update check runs even when
            // no pull can be made.
            SendUpdatedVideosToRNTask task = new SendUpdatedVideosToRNTask(currentDate);
            Thread thread = new Thread(task);
            thread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
            thread.start();

            if (TextUtils.isEmpty(rsyncPassword) || TextUtils.isEmpty(localStorePath)) {
                Log.e(TAG, "RsyncPullFilesTask: rsyncPassword or localStorePath is empty, so return");
                rsyncPullFilesTaskRunning = false;
                Log.d(TAG, "RsyncPullFilesTask: end");
                return;
            }

            CountDownLatch relayServerCountDownLatch = new CountDownLatch(1);
            ServerBean serverBean = new ServerBean();
            Runnable relayServerRequestTask = new RequestRelayServerTask(relayServerCountDownLatch,
                    serverBean, bean.getDevId(), bean.getDeviceAccessType());
            Thread serverThread = new Thread(relayServerRequestTask);
            serverThread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
            serverThread.start();

            CountDownLatch esStatusCountDownLatch = new CountDownLatch(1);
            StatusBean statusBean = new StatusBean();
            ModelBean modelBean = new ModelBean();
            modelBean.setDevId(bean.getDevId());
            modelBean.setAuthKey(bean.getAuthKey());
            // The status request for TF uses the memory-card service name, while the index
            // requests use the local-storage one.
            modelBean.setServiceName(esQueryMode == ES_QUERY_MODE_TF
                    ? ModelConstant.MODEL_SERVICE_NAME_MEMORY_CARD : ModelConstant.MODEL_SERVICE_NAME_NAS);
            Runnable requestESStatusTask = new RequestESStatusTask(esStatusCountDownLatch,
                    modelBean, statusBean);
            Thread tfStatusThread = new Thread(requestESStatusTask);
            tfStatusThread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
            tfStatusThread.start();

            try {
                relayServerCountDownLatch.await();
                esStatusCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mgrIsCleared) {
                Log.e(TAG, "RsyncPullFilesTask: mgr is cleared, so return");
                Log.d(TAG, "RsyncPullFilesTask: end");
                rsyncPullFilesTaskRunning = false;
                return;
            }
            if (taskIsCanceled) {
                Log.e(TAG, "RsyncPullFilesTask: task is canceled, so return");
                Log.d(TAG, "RsyncPullFilesTask: end");
                rsyncPullFilesTaskRunning = false;
                return;
            }
            String ip = serverBean.getIp();
            int port = serverBean.getPort();
            boolean isStatusNormal = statusBean.isStatusIsNormal();
            Log.d(TAG, "RsyncPullFilesTask: relayRsyncIp = " + ip + ", relayRsyncPort = " + port
                    + ", isESStatusNormal = " + isStatusNormal);
            if (!TextUtils.isEmpty(ip) && port != 0) {
                if (isStatusNormal) {
                    // Pull type by mode: TF gives 1011 in mode 101 and 1021 otherwise, and NAS
                    // gives 1012 and 1022. Transfer data goes to a tf_tmp.part or nas_tmp.part
                    // file in the local store.
                    String dataFile = (esQueryMode == ES_QUERY_MODE_TF) ? "/tf_tmp.part" : "/nas_tmp.part";
                    int pullFilesType;
                    if (esQueryMode == ES_QUERY_MODE_TF) {
                        if (bean.getPullFilesMode() == 101) {
                            pullFilesType = 1011;
                        } else {
                            pullFilesType = 1021;
                        }
                    } else {
                        if (bean.getPullFilesMode() == 101) {
                            pullFilesType = 1012;
                        } else {
                            pullFilesType = 1022;
                        }
                    }
                    myRsync = new MyRsync(MyRsync.LogLevel.Fatal.ordinal());
                    try {
                        if (!TextUtils.isEmpty(bean.getSelectedDate())) {
                            // remember the date only for video list pulls
                            if (pullFilesType == 1021 || pullFilesType == 1022) {
                                lastSelectedDate = bean.getSelectedDate();
                            }
                        }
                        // A new callback is made for every pull, so its list of alarm paths starts
                        // empty on each run.
                        myRsync.pullFiles(ip, port, "rsync", rsyncPassword,
                                RsyncHelper.getModuleType(bean.getStorageType()),
                                bean.getDevId(), null, null, localStorePath, localStorePath + dataFile,
                                pullFilesType, new RsyncResultHandleCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field is null again after release, so cancelTask and clear skip
                    // cancelPull until the next pull.
                    myRsync.release();
                    myRsync = null;
                }
            }

            // Without network the failure flag is not set; the run waits for the network instead.
            boolean isNeedRestart = false;
            if (netStateHelper.isNetworkAvailable()) {
                if (!TextUtils.isEmpty(ip) && port != 0) {
                    if (!isStatusNormal) {
                        Log.e(TAG, "RsyncPullFilesTask: request external storage status error");
                        lastRsyncExeFailed = true;
                    } else {
                        // Counts 0, 1 and 2 still allow a restart, each incrementing the count, so
                        // after three restarts the count is 3 and the limit message is logged.
                        int count = rsyncPullCoversRetryCount.get();
                        if (count > 2) {
                            Log.e(TAG, "RsyncPullFilesTask: some covers have not been downloaded, but the number of retries has exceeded 3 times");
                        } else {
                            // Only mode 102 checks for covers still pending in helper; a pending
                            // cover in the mode's map triggers a restart after the flag below is
                            // cleared.
                            if (bean.getPullFilesMode() == 102) {
                                if (esQueryMode == ES_QUERY_MODE_TF && !helper.isTFCoverCallbackMapEmpty()) {
                                    Log.i(TAG, "RsyncPullFilesTask: some tf covers have not been downloaded, so restart rsync schedule");
                                    isNeedRestart = true;
                                    rsyncPullCoversRetryCount.incrementAndGet();
                                } else if (esQueryMode == ES_QUERY_MODE_NAS && !helper.isNASCoverCallbackMapEmpty()) {
                                    Log.i(TAG, "RsyncPullFilesTask: some nas covers have not been downloaded, so restart rsync schedule");
                                    isNeedRestart = true;
                                    rsyncPullCoversRetryCount.incrementAndGet();
                                }
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "RsyncPullFilesTask: request relay server error");
                    lastRsyncExeFailed = true;
                }
            } else {
                Log.e(TAG, "RsyncPullFilesTask: net error, waiting for net available");
                // The schedule is cancelled, and the listener starts a new one and unregisters
                // itself once the network is available.
                if (rsyncFuture != null) {
                    rsyncFuture.cancel(false);
                }
                ESQueryNetStateHelper.WaitNetListener r = () -> {
                    startRsyncSchedule();
                    netStateHelper.unregister();
                };
                netStateHelper.register(r);
            }
            // Cleared before a possible restart, on this normal exit as on the early returns
            // above.
            rsyncPullFilesTaskRunning = false;
            if (isNeedRestart) {
                restartRsyncSchedule();
            }
            Log.d(TAG, "RsyncPullFilesTask: end");
        }
    }

    /**
     * Receives each finished file from a pull: ".alarm" files feed the debounced alarm send, and
     * any other file is handed to helper as a downloaded cover for the current mode.
     */
    public class RsyncResultHandleCallback implements MyRsync.RsyncCallback {

        private final List<String> needParseAlarms = new ArrayList<>();

        @Override
        public void onComplete(String path) {
            Log.d(TAG, "RsyncResultHandleCallback: onComplete, filePath = " + path);
            if (!TextUtils.isEmpty(path)) {
                if (path.endsWith(".alarm")) {
                    // Takes the directory name two levels above the file:
                    // "<store>/D/1/videoX.alarm" gives "D"; when that is not a listed date and the
                    // parent directory is, as in "<store>/D/D_X.alarm", the parent is used.
                    int secondSlashIndex = path.lastIndexOf("/");
                    int firstSlashIndex = path.lastIndexOf("/", secondSlashIndex - 1);
                    int zeroSlashIndex = path.lastIndexOf("/", firstSlashIndex - 1);
                    String selectedDate = path.substring(zeroSlashIndex + 1, firstSlashIndex);
                    String parentDir = path.substring(firstSlashIndex + 1, secondSlashIndex);
                    synchronized (alarmDateList) {
                        if (!alarmDateList.contains(selectedDate) && alarmDateList.contains(parentDir)) {
                            selectedDate = parentDir;
                        }
                        // Alarm files for dates not in alarmDateList are dropped; accepted paths
                        // stay in needParseAlarms for the rest of this pull.
                        if (alarmDateList.contains(selectedDate)) {
                            needParseAlarms.add(path);
                            // The pull mode is read when the debounced task fires, not when the
                            // file arrives, so a mode change within the 200 ms suppresses the
                            // send.
                            Runnable r = () -> {
                                int pullFilesMode = bean.getPullFilesMode();
                                if (pullFilesMode == 101) {
                                    sendRNAlarms(needParseAlarms);
                                }
                            };
                            debounce(r);
                        }
                    }
                } else {
                    if (esQueryMode == ES_QUERY_MODE_TF) {
                        helper.triggerTFCoverCallback(path);
                    } else {
                        helper.triggerNASCoverCallback(path);
                    }
                }
            }
        }

        @Override
        public void onProgress(int total, int progress) {

        }

        @Override
        public void onError(String message) {
            Log.e(TAG, "RsyncResultHandleCallback: onError, error = " + message);
        }

        @Override
        public void onNotFound() {

        }
    }

    /**
     * Checks for new videos of today only: it fetches today's file index again and advances the
     * high-water mark. When new videos show up and no pull is running, it restarts the rsync
     * schedule.
     */
    public class SendUpdatedVideosToRNTask implements Runnable {

        private final String currentDate;

        public SendUpdatedVideosToRNTask(String currentDate) {
            this.currentDate = currentDate;
        }

        @Override
        public void run() {
            if (checkQueryValid(currentDate)) {
                // Only parseIndexFromModel sets this stamp, so nothing happens until a query has
                // run at least once.
                if (TextUtils.isEmpty(lastFileIdxQueryTime)) {
                    Log.e(TAG, "SendUpdatedVideosToRNTask: lastFileIdxQueryTime is empty, so return");
                    return;
                }
                CountDownLatch fileCountDownLatch = new CountDownLatch(1);
                ModelBean fileModelBean = new ModelBean();
                fileModelBean.setDevId(bean.getDevId());
                fileModelBean.setAuthKey(bean.getAuthKey());
                fileModelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_FILE_INDEX);
                fileModelBean.setServiceName(esQueryMode == ES_QUERY_MODE_TF
                        ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS);
                FileIdxBean fileIdxBean = new FileIdxBean();
                Runnable fileRequestTask = new RequestFileIdxTask(fileCountDownLatch,
                        fileModelBean, fileIdxBean, currentDate);
                Thread fileThread = new Thread(fileRequestTask);
                fileThread.setUncaughtExceptionHandler(((t, e) -> e.printStackTrace()));
                fileThread.start();
                try {
                    fileCountDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mgrIsCleared) {
                    Log.e(TAG, "SendUpdatedVideosToRNTask: mgr is cleared, so return");
                    return;
                }
                List<ESQueryVideo> updatedVideoList = new ArrayList<>();
                String content = fileIdxBean.getContent();
                if (checkQueryValid(currentDate) && !TextUtils.isEmpty(content)) {
                    try {
                        byte[] buffer = Base64.decode(content, Base64.DEFAULT);
                        if (buffer.length > 0) {
                            parseBufferFromFileIndex(null, updatedVideoList, buffer, currentDate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "SendUpdatedVideosToRNTask: updatedVideos.size = " + updatedVideoList.size());
                // When started from RsyncPullFilesTask.run, the running flag is still true unless
                // that pull ended first, so the restart happens only in that case.
                if (updatedVideoList.size() > 0 && !rsyncPullFilesTaskRunning) {
                    restartRsyncSchedule();
                }
            }
        }
    }
}
