/*
 * Answers calendar, video and alarm queries for one storage mode (TF card, NAS or alarm) of a
 * device, and keeps a background rsync pull of index and thumbnail files running behind those
 * queries. getQueryResult first queues a pull through prepareRsyncPull, then starts model request
 * tasks on their own threads, waits on their latches and decodes the returned Base64 binary
 * indexes into one JSON object of calendar dates, videos and alarms. One worker thread at a time
 * drains rsyncPullDeque, handing each bean to an RsyncPullFiles. That object fetches relay servers
 * and storage status, runs the pull, sends alarm lists to RN, and reports whether to finish, retry
 * or wait for the network. The stop and cleared flags, the deque and the current pull objects are
 * shared between the query thread, the worker and callers of stopQuery and clear, and fileLock is
 * handed to the local cache manager and held here while alarm files are read.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean.ESQueryBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache.ESQueryLocalCacheManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.AlarmQueryVideo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryAlarm;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryVideo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.netstate.ESQueryNetStateHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync.ESQueryRsyncConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync.ESQueryRsync;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync.ESQueryRsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.ModelConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmPreTimeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.AlarmTimeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.BinocularDirIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.BinocularFileIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.DirIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.FileIdxBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ModelBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.StatusBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestAlarmIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestAlarmPreTimeTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestAlarmTimeTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestBinocularDirIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestBinocularFileIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestDirIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestESStatusTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestFileIdxTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestRelayServerTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.RsyncHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database.RsyncDBHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

import lib.zte.homecare.utils.AESUtils;

/**
 * Every field belongs to one instance except videoStartTimeMap, which is static and so shared by
 * all managers whatever their mode.
 */
public class ESQueryManager {
    /**
     * Drives the branches throughout: log tag, cache subfolder, model service names, remote temp
     * file names and rsync task types.
     */
    private final int esQueryMode;
    private final String TAG;
    private final ESQueryLocalCacheManager cacheManager;
    private final ESQueryHelper helper;
    private final ESQueryNetStateHelper netStateHelper;
    private final Gson gson;
    private final RsyncDBHelper rsyncDBHelper;
    /**
     * Fair lock, so waiting threads acquire it in arrival order; the same instance is given to
     * cacheManager, which ties alarm file reads here to the cache manager's file work.
     */
    private final ReentrantLock fileLock;
    /**
     * Pull queue: push puts a bean at the head so it runs next, offer puts it at the tail; only
     * the worker in startRsyncPull removes beans.
     */
    private final LinkedBlockingDeque<ESQueryBean> rsyncPullDeque;
    /**
     * Keyed by the last path segment of a video path (for example "video20210606080509.mp4"), not
     * by device; clear() on any instance empties it for every instance.
     */
    private static final Map<String, Long> videoStartTimeMap = new ConcurrentHashMap<>();

    /**
     * Non-null only while the worker blocks waiting for the network; counted down either by the
     * network callback or by clearRsyncPull so the worker can exit.
     */
    private volatile CountDownLatch waitNetLatch;
    /**
     * The pull most recently started by the worker; prepareRsyncPull reads it from the query
     * thread to decide whether to preempt it.
     */
    private volatile RsyncPullFiles rsyncPullFiles;
    /**
     * True while a worker thread is draining the deque; set under the deque's monitor and reset in
     * a finally block so a later prepareRsyncPull can start a new worker.
     */
    private volatile boolean isStartRsyncPull;
    /**
     * The rsync session of the pull in flight, published so cancelPull and clearRsyncPull on other
     * threads can cancel it; set back to null once the pull's results are read.
     */
    private volatile ESQueryRsync esQueryRsync;

    /**
     * Set once by initRsync from the first bean's device id; null until the first
     * prepareRsyncPull, and used to build every local image and alarm path.
     */
    private String localStorePath;
    private String rsyncPassword;
    /**
     * Once true it is never reset here, so later beans, even for another device, reuse the first
     * store path and password.
     */
    private volatile boolean rsyncIsInit;
    /**
     * Set by stopQuery and cleared again by the next getQueryResult; checked after every blocking
     * wait so stale results are dropped.
     */
    private volatile boolean queryIsStopped;
    /**
     * Set by clear and never reset in this class; from then on getQueryResult returns "{}" and the
     * worker stops at its next check.
     */
    private volatile boolean mgrIsCleared;

    /**
     * An unrecognised mode gets an empty log tag; nothing else in the constructor depends on the
     * mode except the cache manager it is passed to.
     */
    public ESQueryManager(int esQueryMode, Context context, ESQueryHelper helper) {
        switch (esQueryMode) {
            case ES_QUERY_MODE_TF:
                TAG = "TFCardQueryManager";
                break;
            case ES_QUERY_MODE_NAS:
                TAG = "NASQueryManager";
                break;
            case ES_QUERY_MODE_ALARM:
                TAG = "AlarmQueryManager";
                break;
            default:
                TAG = "";
                break;
        }

        this.esQueryMode = esQueryMode;
        gson = new Gson();
        this.helper = helper;

        // Each manager has its own database helper; initRsync writes the pull settings for a
        // device through it.
        rsyncDBHelper = new RsyncDBHelper(context);

        rsyncPullDeque = new LinkedBlockingDeque<>();

        netStateHelper = new ESQueryNetStateHelper(context);

        fileLock = new ReentrantLock(true);

        // The cache manager receives the same fair lock, so its file work and parseAlarms exclude
        // each other.
        cacheManager = new ESQueryLocalCacheManager(esQueryMode, fileLock);
    }

    /**
     * Stores only the file name: "D1/20210606/1/video20210606080509.mp4" is kept as
     * "video20210606080509.mp4". Null paths or start times of zero or less are ignored, and a
     * later call for the same name overwrites the earlier value.
     */
    public static void addVideoStartTime(String string, long startTimeL) {
        if (string == null || startTimeL <= 0) return;
        int index = string.lastIndexOf('/');
        String fileName = index >= 0 ? string.substring(index + 1) : string;
        videoStartTimeMap.put(fileName, startTimeL);
    }

    /**
     * Static, so it wipes the start times recorded by every manager instance.
     */
    public static void clearVideoStartTimeMap() {
        videoStartTimeMap.clear();
    }

    /**
     * Reduces the argument to a bare file name the same way addVideoStartTime does, then also
     * strips any query string, so ".../video20210606080509.mp4?k=1" finds the entry stored for the
     * plain path; returns null when nothing was recorded.
     */
    public static Long getVideoStartTime(String string) {
        if (string == null) return null;
        int index = string.lastIndexOf('/');
        String fileName = index >= 0 ? string.substring(index + 1) : string;
        int length = fileName.indexOf('?');
        fileName = length >= 0 ? fileName.substring(0, length) : fileName;
        return videoStartTimeMap.get(fileName);
    }

    /**
     * Decodes one calendar record starting at offset i: a 4-byte year, then 12 months of 4 bitmap
     * bytes each, 52 bytes in all. Each set bit appends a yyyyMMdd string to list, in ascending
     * day order within each month.
     */
    private void addDataToCalendar(List<String> list, byte[] msg, int i) {
        int head = RsyncHelper.bytes4ToInt(msg, i);
        for (int m = 0; m < 12; m++) {
            for (int n = 4; n > 0; n--) {
                for (int z = 0; z < 8; z++) {
                    // For month m the bytes sit at i+4+4m..i+7+4m and are read last byte first:
                    // the byte at offset 3 (n=4) holds days 1-8 and the byte at offset 0 (n=1)
                    // holds days 25-32, with bit z as day 8*(4-n)+z+1.
                    if (((msg[i + 4 + 4 * m + (n - 1)] >> z) & 1) == 1) {
                        // Example: year 2021, m=5 and bit 5 of the n=4 byte gives month "06" and
                        // day 8*0+5+1=6, so "20210606" is added.
                        String str = String.format("%02d", m + 1) + String.format("%02d", (8 * (4 - n)) + z + 1);
                        String date = String.valueOf(head) + str;
                        Log.d(TAG, "addDataToCalendar: date = " + date);
                        list.add(date);
                    }
                }
            }
        }
    }

    /**
     * Empties the pull queue, releases a worker that is waiting for the network, and cancels the
     * rsync session in flight; the worker then sees the stop or cleared flag and leaves its loop.
     */
    private void clearRsyncPull() {
        if (!rsyncPullDeque.isEmpty()) {
            rsyncPullDeque.clear();
        }

        if (waitNetLatch != null) {
            waitNetLatch.countDown();
        }

        if (esQueryRsync != null) {
            esQueryRsync.cancelPull();
        }
    }

    /**
     * Formats today's date as yyyyMMdd in the default locale; prepareRsyncPull compares it with
     * the selected date to let pulls for today through even at normal priority.
     */
    private synchronized String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    /**
     * Prepares the per-device pull settings: chooses the local store folder ("/tf", "/nas" or
     * "/alarm" under the device's rsync cache path), derives the rsync password and saves both,
     * with the access type, through rsyncDBHelper.
     */
    private void initRsync(ESQueryBean bean) {
        Log.d(TAG, "initRsync");
        if (esQueryMode == ES_QUERY_MODE_TF) {
            localStorePath = FileUtil.getRsyncCachePath(bean.getDevId()) + "/tf";
        } else if (esQueryMode == ES_QUERY_MODE_NAS) {
            localStorePath = FileUtil.getRsyncCachePath(bean.getDevId()) + "/nas";
        } else {
            localStorePath = FileUtil.getRsyncCachePath(bean.getDevId()) + "/alarm";
        }

        Log.d(TAG, "initRsync: localStorePath = " + localStorePath);

        // An empty device model falls back to a fixed default model string before the password is
        // derived.
        String model = "".equals(bean.getDeviceModel()) ? "K549" : bean.getDeviceModel();
        Log.d(TAG, "initRsync: model = " + model);
        // The password is the device id AES-encrypted with the model as key material; newlines are
        // stripped, and a null result becomes an empty password, which later makes each pull
        // return early.
        String aesPassword = AESUtils.encrypt(bean.getDevId(), model);
        rsyncPassword = (aesPassword != null ? aesPassword.replace("\n", "") : "");
        Log.d(TAG, "initRsync: rsyncPassword is " + (TextUtils.isEmpty(rsyncPassword) ? "empty" : "set"));

        RsyncBean rsyncBean = new RsyncBean();
        rsyncBean.setDeviceAccessType(bean.getDeviceAccessType());
        rsyncBean.setPassword(rsyncPassword);
        // Only the store path field that matches this manager's mode is set on the bean written to
        // the database.
        if (esQueryMode == ES_QUERY_MODE_TF) {
            rsyncBean.setLocalTFStorePath(localStorePath);
        } else if (esQueryMode == ES_QUERY_MODE_NAS) {
            rsyncBean.setLocalNASStorePath(localStorePath);
        } else {
            rsyncBean.setLocalAlarmStorePath(localStorePath);
        }
        rsyncDBHelper.update(bean.getDevId(), rsyncBean);
    }

    /**
     * Accepts only 8-character strings that parse as yyyyMMdd; with leniency off an impossible
     * date such as "20210230" throws ParseException and is rejected instead of rolling over into
     * March.
     */
    private boolean isValidDate(String date) {
        if (TextUtils.isEmpty(date) || date.length() != 8) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Runs cache maintenance for the listed dates on a new thread so parsing is not held up;
     * exceptions on that thread are only printed.
     */
    private void maintainLocalCache(List<String> list) {
        // 维护本地缓存
        Runnable runnable = () -> cacheManager.maintainLocalCache(list, localStorePath);
        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((thread1, throwable) -> throwable.printStackTrace());
        thread.start();
    }

    /**
     * Alarm mode query. The query type decides which model requests run: the calendar type asks
     * for the alarm index, and the two video types ask for either the latest alarmNum alarms or
     * the alarms of the selected date. Each request runs on its own thread and fills its bean
     * before counting down its latch; results are decoded only after all started requests finish.
     */
    private void parseAlarmFromModel(JsonObject object, ESQueryBean bean, int type) {
        Log.d(TAG, "parseIndexFromModel: alarmQueryType = " + type);

        CountDownLatch alarmIdxLock = null;
        AlarmIdxBean alarmIdxBean = null;
        if (type == ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS_CALENDAR) {
            alarmIdxLock = new CountDownLatch(1);
            ModelBean modelBean = new ModelBean();
            modelBean.setDevId(bean.getDevId());
            modelBean.setAuthKey(bean.getAuthKey());
            modelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_INDEX);
            modelBean.setServiceName(ModelConstant.MODEL_SERVICE_NAME_EVENT_ALARM);
            alarmIdxBean = new AlarmIdxBean();
            RequestAlarmIdxTask task = new RequestAlarmIdxTask(alarmIdxLock, modelBean, alarmIdxBean);
            Thread thread = new Thread(task);
            thread.setUncaughtExceptionHandler((thread1, throwable) -> throwable.printStackTrace());
            thread.start();
        }

        CountDownLatch alarmPreTimeLock = null;
        AlarmPreTimeBean alarmPreTimeBean = null;

        CountDownLatch alarmTimeLock = null;
        AlarmTimeBean alarmTimeBean = null;

        // A real alarm count selects the pre-time request (latest N alarms); NO_ALARM_NUM selects
        // the request by selected date.
        if (type == ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS || type == ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS_NUM) {
            if (bean.getAlarmNum() != ESQueryConstant.NO_ALARM_NUM) {
                alarmPreTimeLock = new CountDownLatch(1);
                ModelBean modelBean = new ModelBean();
                modelBean.setDevId(bean.getDevId());
                modelBean.setAuthKey(bean.getAuthKey());
                modelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_PRE_TIME);
                modelBean.setServiceName(ModelConstant.MODEL_SERVICE_NAME_EVENT_ALARM);
                alarmPreTimeBean = new AlarmPreTimeBean();
                RequestAlarmPreTimeTask task = new RequestAlarmPreTimeTask(alarmPreTimeLock, modelBean, alarmPreTimeBean, bean.getAlarmNum());
                Thread thread = new Thread(task);
                thread.setUncaughtExceptionHandler((thread1, throwable) -> throwable.printStackTrace());
                thread.start();
            } else {
                alarmTimeLock = new CountDownLatch(1);
                ModelBean modelBean = new ModelBean();
                modelBean.setDevId(bean.getDevId());
                modelBean.setAuthKey(bean.getAuthKey());
                modelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_TIME);
                modelBean.setServiceName(ModelConstant.MODEL_SERVICE_NAME_EVENT_ALARM);
                alarmTimeBean = new AlarmTimeBean();
                RequestAlarmTimeTask task = new RequestAlarmTimeTask(alarmTimeLock, modelBean, alarmTimeBean, bean.getSelectedDate());
                Thread thread = new Thread(task);
                thread.setUncaughtExceptionHandler((thread1, throwable) -> throwable.printStackTrace());
                thread.start();
            }
        }

        // Latches are awaited one after another; an interrupt ends the waiting early and parsing
        // goes on with whatever the beans hold at that moment.
        try {
            if (alarmIdxLock != null)
                alarmIdxLock.await();

            if (alarmPreTimeLock != null)
                alarmPreTimeLock.await();

            if (alarmTimeLock != null)
                alarmTimeLock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Checked after the waits so a clear or stop issued while the requests were running
        // discards their results and leaves the object empty.
        if (mgrIsCleared) {
            Log.e(TAG, "parseIndexFromModel: mgr is cleared, so return");
            return;
        }

        if (queryIsStopped) {
            Log.e(TAG, "parseIndexFromModel: query is stopped, so return");
            return;
        }

        // Any decode or parse failure is only printed; an empty date list means the "calendar" key
        // is left out of the object.
        if (alarmIdxBean != null) {
            List<String> list = new ArrayList<>();
            String content = alarmIdxBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                try {
                    byte[] msg = Base64.decode(content, Base64.DEFAULT);
                    if (msg.length > 0) {
                        parseCalendarFromIdx(list, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (list.size() > 0) {
                // 传入rn的日历有报警的日期，数据格式为20210606
                object.add("calendar", gson.toJsonTree(list).getAsJsonArray());
            }
        }

        // Both video query types go down this branch, so when an alarm count is set the count type
        // also gets a "messages" list instead of a "number".
        if (alarmPreTimeBean != null) {
            String content = alarmPreTimeBean.getContent();
            byte[] msg = null;
            if (!TextUtils.isEmpty(content)) {
                try {
                    msg = Base64.decode(content, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (msg != null && msg.length > 0) {
                List<AlarmQueryVideo> list = new ArrayList<>();

                try {
                    parseVideosFromAlarmPreTime(list, msg, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Added even when parsing threw partway, in which case it holds the entries
                // decoded before the failure.
                object.add("messages", gson.toJsonTree(list).getAsJsonArray());
            }
        }

        if (alarmTimeBean != null) {
            byte[] msg = null;
            String content = alarmTimeBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                try {
                    msg = Base64.decode(content, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (msg != null && msg.length > 0) {
                // Only the video type decodes the records; the count type reads just the group
                // count from the header.
                if (type == ESQueryConstant.ES_ALARM_QUERY_TYPE_VIDEOS) {
                    List<AlarmQueryVideo> list = new ArrayList<>();

                    try {
                        parseVideosFromAlarmTime(list, msg, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    object.add("messages", gson.toJsonTree(list).getAsJsonArray());
                } else {
                    int number = 0;
                    try {
                        number = parseGroupsFromBuffer(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The number is the record count stored in bytes 2-3 of the decoded buffer; it
                    // stays 0 if that read fails.
                    object.addProperty("number", number);
                }
            }
        }
    }

    /**
     * Reads alarm report files into ESQueryAlarm objects. Synchronized on the manager and holding
     * fileLock, so the worker's call through sendRNAlarms waits until any running getQueryResult,
     * which holds the same monitor, has returned. Missing or empty files are skipped and a failing
     * file is logged without stopping the others.
     */
    private synchronized List<ESQueryAlarm> parseAlarms(List<String> list, ESQueryBean bean, boolean isHighPriority) {
        List<ESQueryAlarm> alarmList = new ArrayList<>();

        fileLock.lock();
        try {
            for (String reportFile : list) {
                File file = new File(reportFile);
                if (!file.exists() || file.length() == 0)
                    continue;

                try (FileInputStream fis = new FileInputStream(reportFile)) {
                    // The file size is taken from available(), and the whole file is read with one
                    // read call.
                    int length = fis.available();
                    // Each record is 24 bytes; a trailing partial record is ignored, so a 50-byte
                    // file gives 2 alarms.
                    int group = length / 24;
                    Log.d(TAG, "parseAlarms: length = " + length + ", group = " + group);

                    if (length > 0) {
                        byte[] buffer = new byte[length];
                        int readCount = fis.read(buffer);
                        if (readCount > 0) {
                            for (int j = 0; j < group; j++) {
                                int k = j * 24;
                                ESQueryAlarm alarm = new ESQueryAlarm();
                                // Trigger type is set only for binocular devices: "0" for the
                                // high-priority channel and "1" for the other.
                                if (bean.isBinocular()) {
                                    if (isHighPriority)
                                        alarm.setTriggertype("0");
                                    else
                                        alarm.setTriggertype("1");
                                }
                                // Each record holds three 8-byte values in order: alarm type,
                                // start time and stop time, all stored as decimal strings.
                                alarm.setAlarmType(String.valueOf(RsyncHelper.bytes8ToLong(buffer, k)));
                                alarm.setStartTime(String.valueOf(RsyncHelper.bytes8ToLong(buffer, k + 8)));
                                alarm.setStopTime(String.valueOf(RsyncHelper.bytes8ToLong(buffer, k + 16)));
                                alarmList.add(alarm);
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

        return alarmList;
    }

    /**
     * Two-channel variant of parseIndexFromModel: one directory-index request and one file-index
     * request each return two contents, channel 0 and channel 1. Dates from both channels are
     * merged into one sorted calendar, videos into one time-descending list, and in mode 101
     * alarms from both channels are merged too.
     */
    private void parseBinocularIndexFromModel(JsonObject object, ESQueryBean bean) {
        Log.d(TAG, "parseBinocularIndexFromModel");

        CountDownLatch binocularDirIdxLock = new CountDownLatch(1);
        ModelBean modelBean = new ModelBean();
        modelBean.setDevId(bean.getDevId());
        modelBean.setAuthKey(bean.getAuthKey());
        modelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_DIR_INDEX);
        // TF mode asks the local storage service; every other mode asks the NAS service.
        modelBean.setServiceName((esQueryMode == ES_QUERY_MODE_TF ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS));
        BinocularDirIdxBean binocularDirIdxBean = new BinocularDirIdxBean();
        RequestBinocularDirIdxTask binocularDirTask = new RequestBinocularDirIdxTask(binocularDirIdxLock, modelBean, binocularDirIdxBean);
        Thread binocularDirThread = new Thread(binocularDirTask);
        binocularDirThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        binocularDirThread.start();

        CountDownLatch binocularFileIdxLock = new CountDownLatch(1);
        ModelBean modelBean2 = new ModelBean();
        modelBean2.setDevId(bean.getDevId());
        modelBean2.setAuthKey(bean.getAuthKey());
        modelBean2.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_FILE_INDEX);
        modelBean2.setServiceName((esQueryMode == ES_QUERY_MODE_TF ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS));
        BinocularFileIdxBean binocularFileIdxBean = new BinocularFileIdxBean();
        RequestBinocularFileIdxTask binocularFileTask = new RequestBinocularFileIdxTask(binocularFileIdxLock, modelBean2, binocularFileIdxBean, bean.getSelectedDate());
        Thread binocularFileThread = new Thread(binocularFileTask);
        binocularFileThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        binocularFileThread.start();

        // Both requests run concurrently; the directory latch is awaited first, then the file
        // latch.
        try {
            binocularDirIdxLock.await();
            binocularFileIdxLock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mgrIsCleared) {
            Log.e(TAG, "parseBinocularIndexFromModel: mgr is cleared, so return");
            return;
        }

        if (queryIsStopped) {
            Log.e(TAG, "parseBinocularIndexFromModel: query is stopped, so return");
            return;
        }

        List<String> calendarList_0 = new ArrayList<>();
        String content0 = binocularDirIdxBean.getContent0();
        if (!TextUtils.isEmpty(content0)) {
            try {
                byte[] msg = Base64.decode(content0, Base64.DEFAULT);
                if (msg.length > 0) {
                    parseCalendarFromIdx(calendarList_0, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<String> calendarList_1 = new ArrayList<>();
        String content1 = binocularDirIdxBean.getContent1();
        if (!TextUtils.isEmpty(content1)) {
            try {
                byte[] msg = Base64.decode(content1, Base64.DEFAULT);
                if (msg.length > 0) {
                    parseCalendarFromIdx(calendarList_1, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both channels can report the same day, so the merge goes through a HashSet and is then
        // sorted; equal-length yyyyMMdd strings sort in date order, so "20210605" comes before
        // "20210606".
        if (!calendarList_0.isEmpty() || !calendarList_1.isEmpty()) {
            List<String> combinedList = new ArrayList<>();
            combinedList.addAll(calendarList_0);
            combinedList.addAll(calendarList_1);
            // 去重复
            HashSet<String> set = new HashSet<>(combinedList);
            List<String> result = new ArrayList<>(set);
            // 按升序排序
            result.sort(Comparator.naturalOrder());
            // 传入rn的日历有视频录制的日期，数据格式为20210606
            object.add("calendar", gson.toJsonTree(result).getAsJsonArray());
        }

        // Channel 0 videos are parsed as high priority, giving them trigger type "0" and the "/0"
        // path segment.
        List<ESQueryVideo> videoList_0 = new ArrayList<>();
        String videoContent0 = binocularFileIdxBean.getContent0();
        if (!TextUtils.isEmpty(videoContent0)) {
            try {
                byte[] msg = Base64.decode(videoContent0, Base64.DEFAULT);
                if (msg.length > 0) {
                    parseVideosFromIdx(videoList_0, msg, bean, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<ESQueryAlarm> alarmList_0 = null;
        // In mode 101 the videos carry only a guessed alarm file path, and those files are read
        // here; alarms of channel 0 are tagged as high priority.
        if (!videoList_0.isEmpty() && bean.getPullFilesMode() == 101) {
            List<String> list = new ArrayList<>();
            for (ESQueryVideo video : videoList_0) {
                list.add(video.getGuessAlarmPath());
            }
            alarmList_0 = parseAlarms(list, bean, true);
        }

        List<ESQueryVideo> videoList_1 = new ArrayList<>();
        String videoContent1 = binocularFileIdxBean.getContent1();
        if (!TextUtils.isEmpty(videoContent1)) {
            try {
                byte[] msg = Base64.decode(videoContent1, Base64.DEFAULT);
                if (msg.length > 0) {
                    parseVideosFromIdx(videoList_1, msg, bean, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<ESQueryAlarm> alarmList_1 = null;
        if (!videoList_1.isEmpty() && bean.getPullFilesMode() == 101) {
            List<String> list = new ArrayList<>();
            for (ESQueryVideo video : videoList_1) {
                list.add(video.getGuessAlarmPath());
            }
            alarmList_1 = parseAlarms(list, bean, false);
        }

        List<ESQueryVideo> videoList = new ArrayList<>();
        // Sorted by time newest first, videos with no time last, and on equal times channel 0
        // before channel 1. In mode 101 no video has a time set, so every comparison returns 0 and
        // the stable sort keeps channel 0's videos ahead of channel 1's.
        if (!videoList_0.isEmpty() || !videoList_1.isEmpty()) {
            videoList.addAll(videoList_0);
            videoList.addAll(videoList_1);
            // 按降序排序
            Collections.sort(videoList, (video1, video2) -> {
                // 处理空


                if (video1.getTime() == null && video2.getTime() == null) {
                    return 0;
                }
                if (video1.getTime() == null) {
                    return 1;
                }
                if (video2.getTime() == null) {
                    return -1;
                }

                int timeCompare = video2.getTime().compareTo(video1.getTime());

                // 如果时间不相同，直接按时间降序排序
                if (timeCompare != 0) {
                    return timeCompare;
                }

                // 如果时间相同，按triggertype升序排序（"0" 在 "1" 之前）
                return video1.getTriggertype().compareTo(video2.getTriggertype());
            });
        }
        // "videos" is always present, as an empty array when neither channel produced entries.
        object.add("videos", gson.toJsonTree(videoList).getAsJsonArray());

        List<ESQueryAlarm> alarmList = new ArrayList<>();
        if (alarmList_0 != null) {
            alarmList.addAll(alarmList_0);
        }
        if (alarmList_1 != null) {
            alarmList.addAll(alarmList_1);
        }
        // Alarms are ordered by start time ascending as strings, nulls last, and ties put trigger
        // type "0" first; the "alarms" key appears only when at least one alarm was read.
        if (!alarmList.isEmpty()) {
            // 按升序排序
            Collections.sort(alarmList, (alarm1, alarm2) -> {
                // 处理空


                if (alarm1.getStartTime() == null && alarm2.getStartTime() == null) {
                    return 0;
                }
                if (alarm1.getStartTime() == null) {
                    return 1;
                }
                if (alarm2.getStartTime() == null) {
                    return -1;
                }

                int timeCompare = alarm1.getStartTime().compareTo(alarm2.getStartTime());

                // 如果时间不相同，直接按时间升序排序
                if (timeCompare != 0) {
                    return timeCompare;
                }
                return alarm1.getTriggertype().compareTo(alarm2.getTriggertype());
            });
            object.add("alarms", gson.toJsonTree(alarmList).getAsJsonArray());
        }
    }

    /**
     * Reads the record count from bytes 2-3, then decodes one 64-byte calendar record per count
     * starting at offset 16; a count of 2 reads records at 16 and 80. Cache maintenance is then
     * started with the collected dates, even when the list is empty.
     */
    private void parseCalendarFromIdx(List<String> list, byte[] msg) {
        int dateLength = RsyncHelper.bytes2ToInt(msg, 2);
        for (int i = 0; i < dateLength; i++) {
            addDataToCalendar(list, msg, 16 + 64 * i);
        }

        // 维护本地缓存
        maintainLocalCache(list);
    }

    /**
     * The group count lives in bytes 2-3 of every index buffer handled here; the video and
     * calendar parsers use it as their loop bound.
     */
    private int parseGroupsFromBuffer(byte[] msg) {
        int groups = RsyncHelper.bytes2ToInt(msg, 2);
        Log.d(TAG, "parseGroupsFromBuffer: groups = " + groups);
        return groups;
    }

    /**
     * Single-lens TF or NAS query: the directory index request yields the calendar and the file
     * index request for the selected date yields the videos. Both run on their own threads and are
     * awaited before decoding.
     */
    private void parseIndexFromModel(JsonObject object, ESQueryBean bean) {
        Log.d(TAG, "parseIndexFromModel");

        CountDownLatch dirIdxLock = new CountDownLatch(1);
        ModelBean modelBean = new ModelBean();
        modelBean.setDevId(bean.getDevId());
        modelBean.setAuthKey(bean.getAuthKey());
        modelBean.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_DIR_INDEX);
        modelBean.setServiceName((esQueryMode == ES_QUERY_MODE_TF ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS));
        DirIdxBean dirIdxBean = new DirIdxBean();
        RequestDirIdxTask dirIdxTask = new RequestDirIdxTask(dirIdxLock, modelBean, dirIdxBean);
        Thread dirIdxThread = new Thread(dirIdxTask);
        dirIdxThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        dirIdxThread.start();

        CountDownLatch fileIdxLock = new CountDownLatch(1);
        ModelBean modelBean2 = new ModelBean();
        modelBean2.setDevId(bean.getDevId());
        modelBean2.setAuthKey(bean.getAuthKey());
        modelBean2.setSubType(ModelConstant.MODEL_REQUEST_SUB_TYPE_SYNC_FILE_INDEX);
        modelBean2.setServiceName((esQueryMode == ES_QUERY_MODE_TF ? ModelConstant.MODEL_SERVICE_NAME_LOCAL_STORAGE : ModelConstant.MODEL_SERVICE_NAME_NAS));
        FileIdxBean fileIdxBean = new FileIdxBean();
        RequestFileIdxTask fileIdxTask = new RequestFileIdxTask(fileIdxLock, modelBean2, fileIdxBean, bean.getSelectedDate());
        Thread fileIdxThread = new Thread(fileIdxTask);
        fileIdxThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        fileIdxThread.start();

        try {
            dirIdxLock.await();
            fileIdxLock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A clear or stop during the requests returns without adding any keys.
        if (mgrIsCleared) {
            Log.e(TAG, "parseIndexFromModel: mgr is cleared, so return");
            return;
        }

        if (queryIsStopped) {
            Log.e(TAG, "parseIndexFromModel: query is stopped, so return");
            return;
        }

        List<String> list = new ArrayList<>();
        String dirIdxContent = dirIdxBean.getContent();
        if (!TextUtils.isEmpty(dirIdxContent)) {
            try {
                byte[] dirIndex = Base64.decode(dirIdxContent, Base64.DEFAULT);
                if (dirIndex.length > 0) {
                    parseCalendarFromIdx(list, dirIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "calendar" is added only when dates were found, whereas "videos" below is always added.
        if (!list.isEmpty()) {
            // 传入rn的日历有视频录制的日期，数据格式为20210606
            object.add("calendar", gson.toJsonTree(list).getAsJsonArray());
        }

        List<ESQueryVideo> videoList = new ArrayList<>();
        String fileIdxContent = fileIdxBean.getContent();
        if (!TextUtils.isEmpty(fileIdxContent)) {
            try {
                byte[] fileIndex = Base64.decode(fileIdxContent, Base64.DEFAULT);
                if (fileIndex.length > 0) {
                    parseVideosFromIdx(videoList, fileIndex, bean, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        object.add("videos", gson.toJsonTree(videoList).getAsJsonArray());

        // In mode 101 the alarm files guessed from each video are read now; files not pulled yet
        // are skipped, so "alarms" may be shorter than "videos" or empty.
        if (!videoList.isEmpty() && bean.getPullFilesMode() == 101) {
            List<String> guessAlarmPathList = new ArrayList<>();
            for (ESQueryVideo video : videoList) {
                guessAlarmPathList.add(video.getGuessAlarmPath());
            }
            List<ESQueryAlarm> alarmList = parseAlarms(guessAlarmPathList, bean, false);
            object.add("alarms", gson.toJsonTree(alarmList).getAsJsonArray());
        }
    }

    /**
     * Decodes the latest-N alarm records into AlarmQueryVideo entries whose thumbnails live under
     * the hidden ".alarmtmp" folder of the store path. The header count sits at bytes 2-3 and
     * records are 96 bytes from offset 16; the loop runs from the last record to the first, so
     * output order is reversed from buffer order.
     */
    @SuppressLint("DefaultLocale")
    private void parseVideosFromAlarmPreTime(List<AlarmQueryVideo> list, byte[] msg, ESQueryBean bean) {
        boolean needPull = true;

        int groups = parseGroupsFromBuffer(msg);
        for (int i = groups - 1; i >= 0; i--) {
            AlarmQueryVideo video = new AlarmQueryVideo();

            int j = i * 96;

            // Hour, minute and second are single signed bytes at offsets 16-18 of the record.
            int hour = msg[16 + j];
            int min = msg[17 + j];
            int se = msg[18 + j];

            // Example: 8, 5 and 9 become "080509", giving file names such as
            // "video20210606080509".
            String videoName = String.format("%02d", hour) + String.format("%02d", min) + String.format("%02d", se);
            String videoDate = bean.getSelectedDate();

            // Offsets within the record: 19-20 alarm type, 21-24 duration in seconds, 32-39 start
            // timestamp.
            int alarmType = RsyncHelper.bytes2ToInt(msg, 19 + j);
            int durationSecond = RsyncHelper.bytes4ToInt(msg, 21 + j);
            long startTimeL = RsyncHelper.bytes8ToLong(msg, 32 + j);

            // The remote video path is built from the device id, the selected date and the
            // "evalarm" folder; the image path points at a local file that the pull is expected to
            // fill.
            String videoPath = (bean.getDevId() + "/" + videoDate + "/evalarm/" + "video" + videoDate + videoName + ".mp4");
            String imagePath = (localStorePath + "/.alarmtmp/" + "video" + videoDate + videoName);

            Log.d(TAG, "parseVideosFromAlarmPreTime: videoPath = " + videoPath);

            // Only the first missing or empty thumbnail triggers a pull, queued as high priority,
            // so one call queues at most one request.
            if (needPull) {
                File file = new File(imagePath);
                if (!file.exists() || file.length() == 0) {
                    prepareRsyncPull(bean, true);
                    needPull = false;
                }
            }

            video.setAlarmType(alarmType);
            // Duration is shown as minutes:seconds, for example 125 s becomes "02:05"; durations
            // of 100 minutes or more print more than two minute digits.
            video.setDuration(String.format("%02d:%02d", durationSecond / 60, durationSecond % 60));
            video.setDurationts(durationSecond);
            video.setTimestamp(startTimeL);

            video.setVideoPath(videoPath);
            video.setImagePath(imagePath);
            list.add(video);
        }
    }

    /**
     * Same record layout as parseVideosFromAlarmPreTime, but thumbnails are looked for under the
     * date's "evalarm" folder, and records whose alarm type differs from a selected type are
     * dropped.
     */
    @SuppressLint("DefaultLocale")
    private void parseVideosFromAlarmTime(List<AlarmQueryVideo> list, byte[] msg, ESQueryBean bean) {
        boolean needPull = true;

        int groups = parseGroupsFromBuffer(msg);
        for (int i = groups - 1; i >= 0; i--) {
            AlarmQueryVideo video = new AlarmQueryVideo();

            int j = i * 96;

            int hour = msg[16 + j];
            int min = msg[17 + j];
            int se = msg[18 + j];

            String videoName = String.format("%02d", hour) + String.format("%02d", min) + String.format("%02d", se);
            String videoDate = bean.getSelectedDate();

            int alarmType = RsyncHelper.bytes2ToInt(msg, 19 + j);
            int durationSecond = RsyncHelper.bytes4ToInt(msg, 21 + j);
            long startTimeL = RsyncHelper.bytes8ToLong(msg, 32 + j);

            String videoPath = (bean.getDevId() + "/" + videoDate + "/evalarm/" + "video" + videoDate + videoName + ".mp4");
            String imagePath = (localStorePath + "/" + videoDate + "/evalarm/" + "video" + videoDate + videoName);

            Log.d(TAG, "parseVideosFromAlarmTime: videoPath = " + videoPath);

            // The missing-thumbnail check runs before the alarm type filter, so a skipped record
            // can still trigger the pull.
            if (needPull) {
                File file = new File(imagePath);
                if (!file.exists() || file.length() == 0) {
                    prepareRsyncPull(bean, true);
                    needPull = false;
                }
            }

            if (bean.getSelectedAlarmType() != ESQueryConstant.NOT_SELECTED_ALARM_TYPE && alarmType != bean.getSelectedAlarmType()) {
                Log.w(TAG, "parseVideosFromAlarmTime: alarmType = " + alarmType + " is not selected, so skip it");
                continue;
            }

            video.setAlarmType(alarmType);
            video.setDuration(String.format("%02d:%02d", durationSecond / 60, durationSecond % 60));
            video.setDurationts(durationSecond);
            video.setTimestamp(startTimeL);

            video.setVideoPath(videoPath);
            video.setImagePath(imagePath);
            list.add(video);
        }
    }

    /**
     * Decodes file-index records into ESQueryVideo entries for the selected date. The count is at
     * bytes 2-3 and the records are 32 bytes from offset 16, read from last to first so the newest
     * file usually ends up first. Each video's start time is also recorded in the shared
     * start-time map.
     */
    @SuppressLint("DefaultLocale")
    private void parseVideosFromIdx(List<ESQueryVideo> list, byte[] msg, ESQueryBean bean, boolean isHighPriority) {
        boolean needPull = true;

        int groups = parseGroupsFromBuffer(msg);
        for (int i = groups - 1; i >= 0; i--) {
            ESQueryVideo video = new ESQueryVideo();

            int j = i * 32;

            // Record offsets: 16-18 time of day, 19 type in the high nibble, 20-23 length in
            // seconds, 24-27 file size, 28-35 start time, 36-43 stop time.
            String startTime = String.valueOf(RsyncHelper.bytes8ToLong(msg, 28 + j));
            String stopTime = String.valueOf(RsyncHelper.bytes8ToLong(msg, 36 + j));

            video.setStartTime(startTime);
            video.setStopTime(stopTime);

            int hour = msg[16 + j];
            int min = msg[17 + j];
            int se = msg[18 + j];

            String videoName = String.format("%02d", hour) + String.format("%02d", min) + String.format("%02d", se);
            String videoDate = bean.getSelectedDate();
            String videoType = String.valueOf(msg[19 + j] >> 4);
            String videoTimeLen = String.valueOf(RsyncHelper.bytes4ToInt(msg, 20 + j));
            String videoLength = String.valueOf(RsyncHelper.bytes4ToInt(msg, 24 + j));

            // Binocular devices insert "/0" for the high-priority channel or "/1" for the other
            // after the device id and after the store path.
            String highPriority = "";
            if (bean.isBinocular()) {
                if (isHighPriority)
                    highPriority = "/0";
                else
                    highPriority = "/1";
            }

            String pathType = "/1";

            // Example for a single-lens device "D1", date 20210606, 08:05:09:
            // "D1/20210606/1/video20210606080509.mp4"; the image path is the same name without
            // extension under the store path, and the alarm path adds ".alarm".
            String videoPath = bean.getDevId() + highPriority + "/" + videoDate + pathType + "/video" + videoDate + videoName + ".mp4";
            String imagePath = localStorePath + highPriority + "/" + videoDate + pathType + "/video" + videoDate + videoName;
            String alarmPath = localStorePath + highPriority + "/" + videoDate + pathType + "/video" + videoDate + videoName + ".alarm";

            Log.d(TAG, "parseBufferFromFileIndex: videoPath = " + videoPath);
            video.setVideoPath(videoPath);

            if (bean.isBinocular()) {
                if (isHighPriority)
                    video.setTriggertype("0");
                else
                    video.setTriggertype("1");
            }

            // Outside mode 101 the entry gets its display fields and may trigger a pull; in mode
            // 101 it gets only the guessed alarm path that parseAlarms reads.
            if (bean.getPullFilesMode() != 101) {
                video.setImagePath(imagePath);
                video.setTime(videoDate + videoName);

                // videoTimeLen was built from an int just above, so the parse cannot fail; 125
                // seconds formats as "02:05".
                int length = Integer.parseInt(videoTimeLen);
                String videoLen = String.format("%02d:%02d", length / 60, length % 60);
                video.setVideoLength(videoLen);

                video.setFileLength(videoLength);
                video.setFileType(videoType);

                // At most one pull is queued per call, on the first thumbnail that is missing or
                // empty.
                if (needPull) {
                    File file = new File(imagePath);
                    if (!file.exists() || file.length() == 0) {
                        prepareRsyncPull(bean, true);
                        needPull = false;
                    }
                }
            } else {
                video.setGuessAlarmPath(alarmPath);
            }

            list.add(video);
            // startTime is the decimal string of the 8-byte value, so it parses back exactly;
            // non-positive values are ignored by addVideoStartTime.
            addVideoStartTime(videoPath, Long.parseLong(startTime));
        }
    }

    /**
     * Queues a pull for bean and makes sure a worker is running. The first call also runs
     * initRsync, which is why getQueryResult calls this before any parsing that builds paths from
     * localStorePath.
     */
    private void prepareRsyncPull(ESQueryBean bean, boolean isHighPriority) {
        Log.d(TAG, "prepareRsyncTask");
        if (!rsyncIsInit) {
            // 初始化同步所需数据
            initRsync(bean);
            rsyncIsInit = true;
        }

        // 有需要同步的文件加入到队列中
        if (bean.getPullFilesMode() == 101) {
            // In mode 101 every request is queued at the tail unless an equal bean is already
            // waiting; equality is whatever ESQueryBean defines.
            if (!rsyncPullDeque.contains(bean)) {
                rsyncPullDeque.offer(bean);
            }
        } else {
            // In other modes a normal-priority request is queued only for today's date;
            // high-priority requests, from missing thumbnails, are queued for any date.
            if (isHighPriority || bean.getSelectedDate().equals(getCurrentDate())) {
                if (!rsyncPullDeque.contains(bean)) {
                    if (rsyncPullFiles != null && rsyncPullFiles.isPulling()) {
                        ESQueryBean oldBean = rsyncPullFiles.getBean();
                        // Same bean instance as the running pull: nothing to do.
                        if (bean == oldBean) {
                            Log.w(TAG, "prepareRsyncTask: same files are pulling, so return");
                            return;
                        }

                        // A running high-priority pull is not preempted by a lower-priority
                        // request, which waits at the tail instead.
                        if (oldBean.isCoverHighPriority() && !bean.isCoverHighPriority()) {
                            Log.w(TAG, "prepareRsyncTask: high priority is pulling, queue low priority request");
                            rsyncPullDeque.offer(bean);
                            return;
                        }

                        // Preemption: the running pull is cancelled and its bean, with retry count
                        // and error flag reset, is pushed to the head; the new bean is then pushed
                        // ahead of it, so the new request runs first and the old one resumes right
                        // after.
                        rsyncPullFiles.cancelPull();

                        oldBean.setPullRetryCount(0);
                        oldBean.setPullIsError(false);
                        rsyncPullDeque.push(oldBean);
                    }

                    rsyncPullDeque.push(bean);
                }
            }
        }

        // Starts a worker thread when none is marked running; startRsyncPull checks the flag again
        // under the deque monitor, so two threads started close together still give one worker.
        if (!isStartRsyncPull) {
            Runnable runnable = this::startRsyncPull;
            Thread thread = new Thread(runnable);
            thread.setUncaughtExceptionHandler((thread1, throwable) -> throwable.printStackTrace());
            thread.start();
        }
    }

    /**
     * Reads the pulled alarm files and sends them to RN; TF mode uses the TF alarm event and every
     * other mode the NAS alarm event.
     */
    private void sendRNAlarms(List<String> list, ESQueryBean bean, boolean isHighPriority) {
        Log.d(TAG, "sendRNAlarms");
        List<ESQueryAlarm> alarmList = parseAlarms(list, bean, isHighPriority);
        helper.sendToRN((esQueryMode == ES_QUERY_MODE_TF ? ESQueryConstant.EVENT_GET_TF_CARD_ALARMS : ESQueryConstant.EVENT_GET_NAS_ALARMS), gson.toJson(alarmList));
    }

    /**
     * Worker loop: polls beans one at a time and runs a single or binocular pull for each until
     * the queue is empty, the query is stopped or the manager is cleared. A retry status puts the
     * bean back at the head; a wait-for-network status puts it back and blocks until the network
     * returns or clearRsyncPull releases the latch.
     */
    private void startRsyncPull() {
        // 处理同步队列
        synchronized (rsyncPullDeque) {
            // Test-and-set under the deque monitor so only one thread enters the loop.
            if (isStartRsyncPull) return;
            isStartRsyncPull = true;
        }

        Log.d(TAG, "startRsyncTask: start");

        try {
            while (!rsyncPullDeque.isEmpty()) {
                // clear后需要停止处理同步队列
                if (queryIsStopped || mgrIsCleared) {
                    break;
                }

                ESQueryBean bean = rsyncPullDeque.poll();
                if (bean == null) {
                    break;
                }

                String selectedDate = bean.getSelectedDate();
                Log.d(TAG, "startRsyncTask: selectedDate = " + selectedDate);

                // Each pull attempt increments the retry count before running, so a bean gets two
                // attempts: 0 becomes 1 on the first, 1 becomes 2 on the second, and a bean polled
                // with count 2 is dropped.
                if (bean.getPullRetryCount() == 2) {
                    Log.e(TAG, "startRsyncTask: the number of retries has exceeded 2 times");
                    continue;
                }

                rsyncPullFiles = new RsyncPullFiles(bean);
                int pullStatus;
                if (bean.isBinocular()) {
                    pullStatus = rsyncPullFiles.startBinocularPull();
                } else {
                    pullStatus = rsyncPullFiles.startPull();
                }
                Log.d(TAG, "startRsyncTask: pullStatus = " + pullStatus);

                // Pushed to the head so the same bean is retried before any other waiting request.
                if (pullStatus == ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY) { // 表示需要重新同步
                    rsyncPullDeque.push(bean);
                } else if (pullStatus == ESQueryRsyncConstant.PULL_STATUS_WAIT_NET) { // 表示断网了，需要等待网络恢复
                    // The wait-for-network path clears the error flag but keeps the incremented
                    // retry count.
                    bean.setPullIsError(false);
                    rsyncPullDeque.push(bean);

                    // The latch is created before the callback is registered, so a callback fired
                    // immediately still finds it.
                    waitNetLatch = new CountDownLatch(1);
                    netStateHelper.register(() -> {
                        if (waitNetLatch != null) {
                            waitNetLatch.countDown();
                        }
                    });
                    try {
                        waitNetLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared and unregistered in finally so an interrupt leaves no callback
                        // or stale latch behind; the loop then checks the flags again before
                        // polling.
                        waitNetLatch = null;
                        netStateHelper.unregister();
                    }
                }
            }
        } finally {
            // Reset even when the loop exits by an exception, so later prepareRsyncPull calls can
            // start a new worker.
            isStartRsyncPull = false;
        }
        Log.d(TAG, "startRsyncTask: end");
    }

    /**
     * Permanently disables this manager: later queries return "{}", the worker stops, any waiting
     * pull is released, and the shared start-time map is wiped for all managers.
     */
    public void clear() {
        Log.d(TAG, "clear");
        mgrIsCleared = true;
        clearRsyncPull();
        clearVideoStartTimeMap();
    }

    /**
     * Delegates to the cache manager with the store path set by the first pull preparation; before
     * that the path is null.
     */
    public void deleteLocalFiles(String result) {
        cacheManager.deleteLocalFiles(result, localStorePath);
    }

    /**
     * Synchronized, so queries on one manager run one at a time, and while one runs the worker's
     * alarm parsing through parseAlarms waits. An invalid date or a cleared manager yields "{}" at
     * once.
     */
    public synchronized String getQueryResult(ESQueryBean bean, int alarmQueryType) {
        Log.d(TAG, "getQueryResult");
        JsonObject object = new JsonObject();

        if (!isValidDate(bean.getSelectedDate()) || mgrIsCleared) {
            return gson.toJson(object);
        }

        // A new query lifts an earlier stopQuery, so its own waits and the pull worker can proceed
        // again.
        if (queryIsStopped) {
            queryIsStopped = false;
        }

        // Must come before parsing: it initialises localStorePath on first use and may queue
        // today's pull; the parse methods queue high-priority pulls themselves when thumbnails are
        // missing.
        prepareRsyncPull(bean, false);

        // Alarm mode has its own parser; TF and NAS modes choose between the single-lens and
        // binocular index parsers.
        if (esQueryMode == ES_QUERY_MODE_ALARM) {
            parseAlarmFromModel(object, bean, alarmQueryType);
        } else if (!bean.isBinocular()) {
            parseIndexFromModel(object, bean);
        } else {
            parseBinocularIndexFromModel(object, bean);
        }

        String result = gson.toJson(object);
        Log.d(TAG, "getQueryResult: json = " + result);
        return result;
    }

    /**
     * Marks the current query stopped and drops queued and running pulls; unlike clear it lasts
     * only until the next getQueryResult.
     */
    public void stopQuery() {
        Log.d(TAG, "stopQuery");
        queryIsStopped = true;
        clearRsyncPull();
    }

    /**
     * One pull attempt for one bean. Being an inner class it reads the manager's password, store
     * path and flags and publishes its rsync session in esQueryRsync; filesPulling tells
     * prepareRsyncPull whether this attempt is still running.
     */
    public class RsyncPullFiles {
        private final ESQueryBean bean;
        private volatile boolean filesPulling;
        /**
         * Set by cancelPull from the query thread and checked after the blocking request phase and
         * before sending alarms to RN.
         */
        private volatile boolean pullIsCanceled;

        public RsyncPullFiles(ESQueryBean bean) {
            this.bean = bean;
        }

        /**
         * Marks the attempt cancelled and cancels the active rsync session if there is one; if the
         * request phase is still running, the flag makes the attempt return after its waits.
         */
        private void cancelPull() {
            Log.d(TAG, "RsyncPullFiles: cancelPull");
            pullIsCanceled = true;
            if (esQueryRsync != null) {
                esQueryRsync.cancelPull();
            }
        }

        private ESQueryBean getBean() {
            return bean;
        }

        private boolean isPulling() {
            return filesPulling;
        }

        /**
         * Two-channel pull: requests two relay servers and the storage status in parallel, pulls
         * both channels in one rsync session, sends each channel's alarm list to RN in mode 101,
         * and returns the combined status after rechecking the network.
         */
        private int startBinocularPull() {
            Log.d(TAG, "RsyncPullFiles: startBinocularPull, start");
            filesPulling = true;

            // Incremented before any early return, so an attempt that stops at the password check
            // still counts toward the two-attempt limit in startRsyncPull.
            int pullRetryCount = bean.getPullRetryCount();
            bean.setPullRetryCount(pullRetryCount + 1);

            // Without a password or store path no pull can run, so 1 is returned at once.
            if (TextUtils.isEmpty(rsyncPassword) || TextUtils.isEmpty(localStorePath)) {
                Log.e(TAG, "RsyncPullFiles: startBinocularPull, rsyncPassword or localStorePath is empty, so return");
                Log.d(TAG, "RsyncPullFiles: startBinocularPull, end");
                filesPulling = false;
                return 1;
            }

            // Two relay server requests for the same device and access type, one per channel; each
            // fills its own ServerBean.
            CountDownLatch serverLock0 = new CountDownLatch(1);
            ServerBean serverBean0 = new ServerBean();
            RequestRelayServerTask relayServerTask0 = new RequestRelayServerTask(serverLock0, serverBean0, bean.getDevId(), bean.getDeviceAccessType());
            Thread serverThread0 = new Thread(relayServerTask0);
            serverThread0.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            serverThread0.start();

            CountDownLatch serverLock1 = new CountDownLatch(1);
            ServerBean serverBean1 = new ServerBean();
            RequestRelayServerTask relayServerTask1 = new RequestRelayServerTask(serverLock1, serverBean1, bean.getDevId(), bean.getDeviceAccessType());
            Thread serverThread1 = new Thread(relayServerTask1);
            serverThread1.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            serverThread1.start();

            // NAS mode checks the NAS service status; every other mode checks the memory card
            // service.
            CountDownLatch statusLock = new CountDownLatch(1);
            StatusBean statusBean = new StatusBean();
            ModelBean modelBean = new ModelBean();
            modelBean.setDevId(bean.getDevId());
            modelBean.setAuthKey(bean.getAuthKey());
            modelBean.setServiceName(esQueryMode == ES_QUERY_MODE_NAS ? ModelConstant.MODEL_SERVICE_NAME_NAS : ModelConstant.MODEL_SERVICE_NAME_MEMORY_CARD);
            RequestESStatusTask statusTask = new RequestESStatusTask(statusLock, modelBean, statusBean);
            Thread statusThread = new Thread(statusTask);
            statusThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            statusThread.start();

            try {
                serverLock0.await();
                serverLock1.await();
                statusLock.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // After the waits a clear, stop or cancel returns 1 without pulling.
            if (mgrIsCleared) {
                Log.e(TAG, "RsyncPullFiles: startBinocularPull, mgr is cleared, so return");
                Log.d(TAG, "RsyncPullFiles: startBinocularPull, end");
                filesPulling = false;
                return 1;
            }

            if (queryIsStopped) {
                Log.e(TAG, "RsyncPullFiles: startBinocularPull, query is stopped, so return");
                Log.d(TAG, "RsyncPullFiles: startBinocularPull, end");
                filesPulling = false;
                return 1;
            }

            if (pullIsCanceled) {
                Log.e(TAG, "RsyncPullFiles: startBinocularPull, pulling is canceled, so return");
                Log.d(TAG, "RsyncPullFiles: startBinocularPull, end");
                filesPulling = false;
                return 1;
            }

            String relayRsyncIp0 = serverBean0.getIp();
            int relayRsyncPort0 = serverBean0.getPort();
            String relayRsyncIp1 = serverBean1.getIp();
            int relayRsyncPort1 = serverBean1.getPort();
            boolean isESStatusNormal = statusBean.isStatusIsNormal();
            Log.d(TAG, "RsyncPullFiles: startBinocularPull, relayRsyncIp0 = " + relayRsyncIp0 + ", relayRsyncPort0 = " + relayRsyncPort0
                    + "relayRsyncIp1 = " + relayRsyncIp1 + ", relayRsyncPort1 = " + relayRsyncPort1
                    + ", isESStatusNormal = " + isESStatusNormal);

            int pullStatus = ESQueryRsyncConstant.PULL_STATUS_COMPLETE;
            List<String> reportList0 = null;
            List<String> reportList1 = null;
            // The pull runs only when both channels have a host and a non-zero port and the
            // storage status is normal; otherwise pullStatus stays at complete here and the
            // network recheck below decides the result.
            if (!TextUtils.isEmpty(relayRsyncIp0) && relayRsyncPort0 != 0
                    && !TextUtils.isEmpty(relayRsyncIp1) && relayRsyncPort1 != 0
                    && isESStatusNormal) {
                String remoteTmpName0 = "";
                String remoteTmpName1 = "";
                int pullTaskType0 = 0;
                int pullTaskType1 = 0;
                // Remote temp file names and task type codes are chosen per mode and channel; in
                // alarm mode the choice depends on whether an alarm count was requested.
                if (esQueryMode == ES_QUERY_MODE_TF) {
                    remoteTmpName0 = "tf_tmp_0.part";
                    remoteTmpName1 = "tf_tmp_1.part";
                    if (bean.getPullFilesMode() == 101) { // 按需拉取模式
                        pullTaskType0 = 10111;
                        pullTaskType1 = 10112;
                    } else { // 全部拉取模式
                        pullTaskType0 = 10211;
                        pullTaskType1 = 10212;
                    }
                } else if (esQueryMode == ES_QUERY_MODE_NAS) {
                    remoteTmpName0 = "nas_tmp_0.part";
                    remoteTmpName1 = "nas_tmp_1.part";
                    if (bean.getPullFilesMode() == 101) { // 按需拉取模式
                        pullTaskType0 = 10121;
                        pullTaskType1 = 10122;
                    } else { // 全部拉取模式
                        pullTaskType0 = 10221;
                        pullTaskType1 = 10222;
                    }
                } else {
                    remoteTmpName0 = "alarm_tmp_0.part";
                    remoteTmpName1 = "alarm_tmp_1.part";
                    if (bean.getAlarmNum() == ESQueryConstant.NO_ALARM_NUM) { // 根据日期
                        pullTaskType0 = 10301;
                        pullTaskType1 = 10302;
                    } else { // 根据报警数量
                        pullTaskType0 = 10311;
                        pullTaskType1 = 10312;
                    }
                }

                List<ESQueryRsyncBean> esQueryRsyncBeanList = new ArrayList<>();
                ESQueryRsyncBean esQueryRsyncBean0 = new ESQueryRsyncBean(relayRsyncIp0, relayRsyncPort0, remoteTmpName0, pullTaskType0);
                ESQueryRsyncBean esQueryRsyncBean1 = new ESQueryRsyncBean(relayRsyncIp1, relayRsyncPort1, remoteTmpName1, pullTaskType1);
                esQueryRsyncBeanList.add(esQueryRsyncBean0);
                esQueryRsyncBeanList.add(esQueryRsyncBean1);

                // Published before pullFiles so cancelPull or clearRsyncPull on another thread can
                // cancel this session while it runs.
                esQueryRsync = new ESQueryRsync(esQueryMode, helper, rsyncPassword, bean.getStorageType(), bean.getDevId(), bean.getSelectedDate(), localStorePath);
                esQueryRsync.pullFiles(esQueryRsyncBeanList);
                int pullStatus0 = esQueryRsync.getPullStatus(esQueryRsyncBean0);
                int pullStatus1 = esQueryRsync.getPullStatus(esQueryRsyncBean1);
                // Channel 0's status wins unless it is complete; for example, complete on channel
                // 0 and retry on channel 1 gives retry.
                if (ESQueryRsyncConstant.PULL_STATUS_COMPLETE == pullStatus0) {
                    if (ESQueryRsyncConstant.PULL_STATUS_COMPLETE == pullStatus1) {
                        pullStatus = ESQueryRsyncConstant.PULL_STATUS_COMPLETE;
                    } else {
                        pullStatus = pullStatus1;
                    }
                } else {
                    pullStatus = pullStatus0;
                }
                reportList0 = esQueryRsync.getAlarmFilesList(esQueryRsyncBean0);
                reportList1 = esQueryRsync.getAlarmFilesList(esQueryRsyncBean1);
                // Cleared once the results are read, so a later cancel has no finished session to
                // act on.
                esQueryRsync = null;
            }

            // Alarm lists are sent only if nothing stopped or cancelled the attempt; channel 0's
            // alarms go as high priority, trigger type "0".
            if (!mgrIsCleared && !queryIsStopped && !pullIsCanceled) {
                // 报警列表
                if (bean.getPullFilesMode() == 101) {
                    // 给RN发送视频有报警信息的列表
                    if (reportList0 != null && !reportList0.isEmpty()) {
                        sendRNAlarms(reportList0, bean, true);
                    }
                    // 给RN发送视频有报警信息的列表
                    if (reportList1 != null && !reportList1.isEmpty()) {
                        sendRNAlarms(reportList1, bean, false);
                    }
                }
            }

            // 重新检查网络
            if (netStateHelper.isNetworkAvailable()) { // 网络还在，则表示非网络原因同步失败
                // With the network up, a missing relay server or bad storage status turns the
                // result into a retry; with the network down, the result is wait-for-network
                // whatever the rsync status was.
                if (TextUtils.isEmpty(relayRsyncIp0) || relayRsyncPort0 == 0
                        || TextUtils.isEmpty(relayRsyncIp1) || relayRsyncPort1 == 0) { // 拉取信息都是空
                    Log.e(TAG, "RsyncPullFiles: startBinocularPull, request relay server error");
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY;
                } else if (!isESStatusNormal) { // 外部存储状态错误
                    Log.e(TAG, "RsyncPullFiles: startBinocularPull, request external storage status error");
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY;
                }
            } else { // 网络异常
                Log.e(TAG, "RsyncPullFiles: startBinocularPull, net error, waiting for net available");
                pullStatus = ESQueryRsyncConstant.PULL_STATUS_WAIT_NET;
            }

            // Cleared only at the end, so prepareRsyncPull sees this attempt as running for its
            // whole duration.
            filesPulling = false;

            Log.d(TAG, "RsyncPullFiles: startBinocularPull, end");
            return pullStatus;
        }

        /**
         * Single-channel pull: the same steps as startBinocularPull with one relay server, one
         * remote temp file and one alarm list, which is sent without high priority.
         */
        private int startPull() {
            Log.d(TAG, "RsyncPullFiles: startPull, start");
            filesPulling = true;

            int pullRetryCount = bean.getPullRetryCount();
            // Counted before the early returns, as in startBinocularPull.
            bean.setPullRetryCount(pullRetryCount + 1);

            if (TextUtils.isEmpty(rsyncPassword) || TextUtils.isEmpty(localStorePath)) {
                Log.e(TAG, "RsyncPullFiles: startPull, rsyncPassword or localStorePath is empty, so return");
                Log.d(TAG, "RsyncPullFiles: startPull, end");
                filesPulling = false;
                return 1;
            }

            // The relay server and storage status requests run concurrently and are awaited
            // together.
            CountDownLatch serverLock = new CountDownLatch(1);
            ServerBean serverBean = new ServerBean();
            RequestRelayServerTask relayServerTask = new RequestRelayServerTask(serverLock, serverBean, bean.getDevId(), bean.getDeviceAccessType());
            Thread serverThread = new Thread(relayServerTask);
            serverThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            serverThread.start();

            CountDownLatch statusLock = new CountDownLatch(1);
            StatusBean statusBean = new StatusBean();
            ModelBean modelBean = new ModelBean();
            modelBean.setDevId(bean.getDevId());
            modelBean.setAuthKey(bean.getAuthKey());
            modelBean.setServiceName(esQueryMode == ES_QUERY_MODE_NAS ? ModelConstant.MODEL_SERVICE_NAME_NAS : ModelConstant.MODEL_SERVICE_NAME_MEMORY_CARD);
            RequestESStatusTask statusTask = new RequestESStatusTask(statusLock, modelBean, statusBean);
            Thread statusThread = new Thread(statusTask);
            statusThread.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            statusThread.start();

            try {
                serverLock.await();
                statusLock.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mgrIsCleared) {
                Log.e(TAG, "RsyncPullFiles: startPull, mgr is cleared, so return");
                Log.d(TAG, "RsyncPullFiles: startPull, end");
                filesPulling = false;
                return 1;
            }

            if (queryIsStopped) {
                Log.e(TAG, "RsyncPullFiles: startPull, query is stopped, so return");
                Log.d(TAG, "RsyncPullFiles: startPull, end");
                filesPulling = false;
                return 1;
            }

            if (pullIsCanceled) {
                Log.e(TAG, "RsyncPullFiles: startPull, pulling is canceled, so return");
                Log.d(TAG, "RsyncPullFiles: startPull, end");
                filesPulling = false;
                return 1;
            }

            String relayRsyncIp = serverBean.getIp();
            int relayRsyncPort = serverBean.getPort();
            boolean isESStatusNormal = statusBean.isStatusIsNormal();
            Log.d(TAG, "RsyncPullFiles: startPull, relayRsyncIp = " + relayRsyncIp + ", relayRsyncPort = " + relayRsyncPort
                    + ", isESStatusNormal = " + isESStatusNormal);

            int pullStatus = ESQueryRsyncConstant.PULL_STATUS_COMPLETE;
            List<String> reportList = null;
            // Pulls only with a host, a non-zero port and a normal storage status; otherwise the
            // network recheck sets the final status.
            if (!TextUtils.isEmpty(relayRsyncIp) && relayRsyncPort != 0 && isESStatusNormal) {
                String remoteTmpName = "";
                int pullTaskType = 0;
                if (esQueryMode == ES_QUERY_MODE_TF) {
                    remoteTmpName = "tf_tmp.part";
                    if (bean.getPullFilesMode() == 101) { // 按需拉取模式
                        pullTaskType = 1011;
                    } else { // 全部拉取模式
                        pullTaskType = 1021;
                    }
                } else if (esQueryMode == ES_QUERY_MODE_NAS) {
                    remoteTmpName = "nas_tmp.part";
                    if (bean.getPullFilesMode() == 101) { // 按需拉取模式
                        pullTaskType = 1012;
                    } else { // 全部拉取模式
                        pullTaskType = 1022;
                    }
                } else {
                    remoteTmpName = "alarm_tmp.part";
                    if (bean.getAlarmNum() == ESQueryConstant.NO_ALARM_NUM) { // 根据日期
                        pullTaskType = 103;
                    } else { // 根据报警数量
                        pullTaskType = 1031;
                    }
                }

                List<ESQueryRsyncBean> esQueryRsyncBeanList = new ArrayList<>();
                ESQueryRsyncBean esQueryRsyncBean = new ESQueryRsyncBean(relayRsyncIp, relayRsyncPort, remoteTmpName, pullTaskType);
                esQueryRsyncBeanList.add(esQueryRsyncBean);

                // Published before pullFiles so a cancel from another thread reaches this session.
                esQueryRsync = new ESQueryRsync(esQueryMode, helper, rsyncPassword, bean.getStorageType(), bean.getDevId(), bean.getSelectedDate(), localStorePath);
                esQueryRsync.pullFiles(esQueryRsyncBeanList);
                // After pullFiles returns, its status and alarm file list are read for this single
                // task before the session is dropped.
                pullStatus = esQueryRsync.getPullStatus(esQueryRsyncBean);
                reportList = esQueryRsync.getAlarmFilesList(esQueryRsyncBean);
                esQueryRsync = null;
            }

            // Alarm files are parsed and sent to RN only in mode 101 and only while the attempt is
            // still wanted.
            if (!mgrIsCleared && !queryIsStopped && !pullIsCanceled) {
                // 报警列表
                if (bean.getPullFilesMode() == 101) {
                    // 给RN发送视频有报警信息的列表
                    if (reportList != null && !reportList.isEmpty()) {
                        sendRNAlarms(reportList, bean, false);
                    }
                }
            }

            // 重新检查网络
            if(netStateHelper.isNetworkAvailable()){ // 网络还在，则表示非网络原因同步失败
                // With the network up, a missing relay host or port or a bad storage status asks
                // the worker to retry.
                if(TextUtils.isEmpty(relayRsyncIp) || relayRsyncPort == 0){ // 拉取信息都是空
                    Log.e(TAG, "RsyncPullFiles: startPull, request relay server error");
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY;
                }else if(!isESStatusNormal){ // 外部存储状态错误
                    Log.e(TAG, "RsyncPullFiles: startPull, request external storage status error");
                    pullStatus = ESQueryRsyncConstant.PULL_STATUS_NEED_RETRY;
                }
            }else { // 网络异常
                // Network down: the worker re-queues the bean and blocks on waitNetLatch until
                // connectivity returns.
                Log.e(TAG, "RsyncPullFiles: startPull, net error, waiting for net available");
                pullStatus = ESQueryRsyncConstant.PULL_STATUS_WAIT_NET;
            }

            // Cleared last so prepareRsyncPull treats the whole attempt, including the alarm
            // sending, as in progress.
            filesPulling = false;

            Log.d(TAG, "RsyncPullFiles: startPull, end");
            return pullStatus;
        }
    }
}
