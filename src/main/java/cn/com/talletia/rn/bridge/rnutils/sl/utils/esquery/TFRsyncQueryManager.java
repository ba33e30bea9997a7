/*
 * Queries a device's TF card records over rsync. It syncs index files into a per-device cache
 * directory, parses a directory index into a calendar of recorded dates and per-day file indexes
 * into video entries, and reports them to the React Native side through the helper. startRsyncTask
 * sets the password and local path, then queryTFStorageRecords picks a local or relay-server
 * address and starts one of three Runnable tasks on a new thread. After the index task, a
 * time-axis query pulls alarm files in growing steps, while any other query refreshes the cover
 * cache and then fetches missing covers in batches. Lists and volatile flags are shared across
 * threads, loops block on CountDownLatch per round, and most steps stop once the helper's selected
 * date no longer equals this instance's.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean.TFQueryBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache.TFRsyncQueryCacheManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryAlarm;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryFile;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryVideo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestRelayServerTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.RsyncHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.controller.RsyncController;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database.RsyncDBHelper;

import com.alibaba.fastjson.JSON;
import com.lib.Rsync;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.homecare.utils.AESUtils;
import lib.zte.homecare.znative.ZTELib;

/**
 * One instance serves one device and one selected-date string; its lists and flags build up across
 * the tasks it starts, and no shown method clears rsyncFileList, rsyncVideoList or alarmPaths.
 */
public class TFRsyncQueryManager {
    private static final  String TAG = "TFRsyncQueryManager";
    private final ESQueryHelper helper;
    private final RsyncDBHelper rsyncDBHelper;
    private final RsyncController controller;
    /**
     * Set from the first two header bytes of whichever index was parsed last; 10 and 11 pick the
     * file-naming scheme used by parseFileIndex, fillRsyncVideoList and getRsyncVideoUrl.
     */
    private int rsyncIndexVersion;
    /**
     * Dates as year plus two-digit month and day strings, filled by addDataToCalendar and emptied
     * at the start of each parseDirIndex.
     */
    private final List<String> calendar;
    /**
     * Distinct cover directories found by parseFileIndex; parseAlarms scans each of them for
     * synced alarm files.
     */
    private final List<String> alarmPaths;
    /**
     * Entries from the per-day file indexes, added in reverse of their record order in each file.
     */
    private final List<ESQueryFile> rsyncFileList;
    private final List<ESQueryVideo> rsyncVideoList;
    private final List<ESQueryAlarm> rsyncAlarmList;
    /**
     * Overwritten for every parsed record, so it ends as the directory of the last record handled;
     * handed to the cover cache manager.
     */
    private String coverPath;
    private String localStorePath;
    private String rsyncPassword;
    /**
     * Volatile because task threads read and write these flags; parseAlarms clears
     * alarmsNeedDownload to end the alarm loop.
     */
    private volatile boolean alarmsNeedDownload;
    private volatile boolean coversNeedDownload;
    /**
     * Counts restarts of the index task after an empty result stopped by the daemon; restarts stop
     * once it reaches 3.
     */
    private final AtomicInteger tryGetRsyncVideoListCount;
    /**
     * Only ever appended to here; covers that fail to sync are added again at the tail, which is
     * how downloadCoversFormRsync retries them and how it measures its growth limit.
     */
    private final LinkedBlockingQueue<String> needDownloadCovers;
    /**
     * lastDownloadAlarmsStep is the step of the last round that made progress and
     * nowDownloadAlarmsStep the one being requested; failure paths copy last into now so the alarm
     * loop sees no progress.
     */
    private volatile int lastDownloadAlarmsStep;
    private volatile int nowDownloadAlarmsStep;
    private final TFQueryBean bean;
    private final String devId;
    /**
     * A comma-separated list of dates (split in parseIndexes); compared by equality with
     * helper.getSelectedDate() to tell whether this query is still current.
     */
    private final String selectedDate;
    /**
     * Ensures the helper's pending covers are queued only once per instance, even if the index
     * task runs again.
     */
    private volatile boolean notDownloadedCoversFilled;

    /**
     * Only allocates state; nothing is read or synced until startRsyncTask or
     * queryTFStorageRecords runs.
     */
    public TFRsyncQueryManager(Context context, ESQueryHelper helper, TFQueryBean bean, String devId, String selectedDate, RsyncController controller) {
        this.helper = helper;
        this.rsyncDBHelper = new RsyncDBHelper(context);
        this.controller = controller;
        this.calendar = new ArrayList<>();
        this.alarmPaths = new ArrayList<>();
        this.rsyncFileList = new ArrayList<>();
        this.rsyncVideoList = new ArrayList<>();
        this.rsyncAlarmList = new ArrayList<>();
        this.tryGetRsyncVideoListCount = new AtomicInteger();
        this.needDownloadCovers = new LinkedBlockingQueue<>();
        this.bean = bean;
        this.devId = devId;
        this.selectedDate = selectedDate;
        Log.d(TAG, "TFQueryRsyncManager selectedDate = " + selectedDate);
    }

    /**
     * Reads one year record: a 4-byte year at offset, then four bitmap bytes per month starting at
     * offset + 4, where each set bit marks a recorded day.
     */
    private void addDataToCalendar(byte[] dirIndexFileBuffer, int offset) {
        int yearInt = RsyncHelper.bytes4ToInt(dirIndexFileBuffer, offset);
        for (int month = 0; month < 12; month++) {
            // Byte index 4 (the month's last byte) holds days 1 to 8 and byte index 1 holds days
            // 25 to 32, since the day is (4 - index) * 8 + bit + 1.
            for (int index = 4; index > 0; index--) { //倒序读，29 30 31 1 2 3 4 号，二进制为 00000010 11111111 11111111 11111111
                for (int day = 0; day < 8; day++) { //每次读到1，生成数组相应的日期
                    byte value = dirIndexFileBuffer[offset + 4 + month * 4 + (index - 1)];
                    // Shift binds tighter than &, so this tests bit number day; only bits 0 to 7
                    // are read, so sign extension of the byte does not matter.
                    int result = value >> day & 1;
                    if (result == 1) {
                        // Example: bit 0 of January's byte at index 4 gives (4 - 4) * 8 + 0 + 1 =
                        // 1, so the year is followed by 0101; bit 2 of the byte at index 3 gives 8
                        // + 2 + 1 = 11.
                        String date = yearInt + String.format("%02d", (month + 1)) + String.format("%02d", ((4 - index) * 8 + day + 1));
                        Log.d(TAG, "addDataToCalendar: date = " + date);
                        calendar.add(date);
                    }
                }
            }
        }
    }

    /**
     * Runs on the index task's thread for time-axis queries and blocks for each round until the
     * alarm task releases its latch; it ends when parseAlarms clears alarmsNeedDownload, after
     * three rounds without progress, or when the selected date changes.
     */
    private void downloadAlarmsFormRsync() {
        Log.d(TAG, "downloadAlarmsFormRsync: start");
        int downloadAlarmsStep = bean.getDownloadAlarmStep();
        int count = 0;
        int alarms = 0;
        while (alarmsNeedDownload) {
            // count counts consecutive rounds without progress; three in a row report a network
            // error, but only while the date is still current.
            if (count >= 3) { // 当request出错3次时，终止
                if (selectedDate.equals(helper.getSelectedDate())) {
                    Log.d(TAG, "downloadCoversFromRsync: due to network issues, so break");
                    helper.sendToRN(ESQueryConstant.EVENT_SDCARD_TIME_AXIS_QUERY_ERROR_STATUS, ESQueryConstant.ALARMS_DOWNLOAD_NET_ERROR);
                }
                break;
            }

            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.d(TAG, "downloadAlarmsFormRsync: select date is changed, so break");
                break;
            }

            // Each successful round asks for one more step than the last. Example: with step 20,
            // alarms = 0 requests 20, then 40, then 60; a failed round repeats the same request
            // because alarms does not advance.
            nowDownloadAlarmsStep = downloadAlarmsStep * alarms + downloadAlarmsStep;
            Log.d(TAG, "downloadAlarmsFormRsync: nowDownloadAlarmsStep = " + nowDownloadAlarmsStep);
            CountDownLatch latch = new CountDownLatch(1);
            // A nonzero step makes queryTFStorageRecords start GetAlarmsFormRsyncTask, or count
            // the latch down itself when no relay address is available.
            queryTFStorageRecords(latch, nowDownloadAlarmsStep, null);
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Failure paths set nowDownloadAlarmsStep back to lastDownloadAlarmsStep, so equality
            // here means the round brought nothing; on the first round last is 0, so a reset to it
            // also counts as a failure.
            if (lastDownloadAlarmsStep != nowDownloadAlarmsStep) {
                lastDownloadAlarmsStep = nowDownloadAlarmsStep;
                alarms++;
                count = 0;
            } else {
                count++;
            }
        }
        // Cleared on every exit so a later index run starts the loop only after setting it again.
        alarmsNeedDownload = false;
        if (selectedDate.equals(helper.getSelectedDate())) {
            helper.setTFQueryInit(false);
        }
        Log.d(TAG, "downloadAlarmsFormRsync: end");
    }

    /**
     * Sends the queued covers to rsync in windows of downloadCoverStep, waiting for each window's
     * task; i walks the queue, whose size is re-read each pass, so covers re-queued after a failed
     * window are retried as the loop reaches them.
     */
    private void downloadCoversFormRsync() {
        Log.d(TAG, "downloadCoversFromRsync: start");
        int downloadCoversStep = bean.getDownloadCoverStep();
        // A queue empty at start skips the loop entirely, since i < 0 never holds.
        int originalNeedDownloadCoversSize = needDownloadCovers.size();
        Log.d(TAG, "downloadCoversFromRsync: originSize = " + originalNeedDownloadCoversSize);
        for (int i = 0; i < needDownloadCovers.size(); ) {
            int size = needDownloadCovers.size();
            // Bounds retries: the loop stops once re-queued failures make the queue three times
            // its starting size. Example: 10 covers start it, so it stops at 30.
            if (size >= originalNeedDownloadCoversSize * 3) {
                if (selectedDate.equals(helper.getSelectedDate())) {
                    Log.d(TAG, "downloadCoversFromRsync: due to network issues, the size of the cover download queue has exceeded 1000, so break");
                    helper.sendToRN(ESQueryConstant.EVENT_SDCARD_QUERY_ERROR_STATUS, ESQueryConstant.COVERS_DOWNLOAD_NET_ERROR);
                }

                break;
            }

            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.d(TAG, "downloadCoversFormRsync: select date is changed, so break");
                break;
            }

            CountDownLatch latch = new CountDownLatch(1);
            int toIndex = i + downloadCoversStep;
            // Example: 10 queued with step 4 gives windows [0,4), [4,8) and [8,10); if two covers
            // fail, the size becomes 12 and the next window is [10,12).
            toIndex = Math.min(toIndex, size);
            // LinkedBlockingQueue has no index access, so it is copied into a list to cut the
            // window; the window is copied again so the task holds its own list.
            List<String> subList = new ArrayList<>(needDownloadCovers).subList(i, toIndex);
            queryTFStorageRecords(latch, 0, new CopyOnWriteArrayList<>(subList));
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i = toIndex;
        }
        coversNeedDownload = false;
        if (selectedDate.equals(helper.getSelectedDate())) {
            helper.setTFQueryInit(false);
        }
        Log.d(TAG, "downloadCoversFromRsync: complete");
    }

    /**
     * Reads the whole .file_index under the date's directory and parses it into rsyncFileList; a
     * missing or empty file adds nothing.
     */
    private void fillRsyncFileList(String date) {
        Log.d(TAG, "fillRsyncFileList: date = " + date);
        String path = localStorePath + "/" + date + "/";
        File fileIndexFile = new File(path + ".file_index");
        if (fileIndexFile.exists()) {
            try (FileInputStream inputStream = new FileInputStream(fileIndexFile);) {
                // available() is taken as the file length and a single read fills the buffer;
                // parsing runs only when that read returns bytes.
                int length = inputStream.available();
                Log.d(TAG, "fillRsyncFileList: length = " + length);
                if (length > 0) {
                    byte[] fileIndexBuffer = new byte[length];
                    int ret = inputStream.read(fileIndexBuffer);
                    if (ret > 0) {
                        parseFileIndex(fileIndexBuffer, date);
                    }
                }
            } catch (Exception e) {
                // Any parse failure empties rsyncFileList, dropping entries already read for other
                // selected dates.
                rsyncFileList.clear();
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "fillRsyncFileList: file_index is not existence!");
        }
    }

    /**
     * Turns rsyncFileList into ESQueryVideo entries, deriving each video's time and date from the
     * file name, dropping entries whose date is not in selectedDate, and, outside time-axis
     * queries, queuing covers that are absent or empty on disk.
     */
    private void fillRsyncVideoList() {
        Log.d(TAG, "fillRsyncVideoList");
        // Covers the helper still lists as not downloaded from earlier queries join the queue
        // once, guarded by notDownloadedCoversFilled.
        if (!bean.isTimeAxisQuery() && !helper.getNotDownloadedCovers().isEmpty() && !notDownloadedCoversFilled) {
            needDownloadCovers.addAll(helper.getNotDownloadedCovers());
            Log.d(TAG, "fillRsyncVideoList: needDownloadCovers.size = " + needDownloadCovers.size());
            notDownloadedCoversFilled = true;
        }
        for (int index = 0; index < rsyncFileList.size(); index++) {
            String imagePath = rsyncFileList.get(index).getImagePath(); //实际上imagePath是视频的绝对地址，包括了根目录，sd 子目录和文件名
            if (!bean.isTimeAxisQuery()) {
                File file = new File(imagePath);
                if (!file.exists() || file.length() == 0) {
                    // Each missing cover goes both to this queue and to the helper's list, which
                    // GetCoversFormRsyncTask trims when a cover arrives.
                    needDownloadCovers.add(imagePath);
                    helper.addCoverToNotDownloadedQueue(imagePath);
                }
            }
            Log.d(TAG, "fillRsyncVideoList: imagePath = " + imagePath);
            int index1 = imagePath.lastIndexOf("/");
            if (index1 != -1) {
                String videoName = imagePath.substring(index1 + 1);
                String videoPath, videoTime, date;
                // Version 10 names are "video", then the eight-digit date, then six time digits,
                // so characters 5 to 18 give date plus time and 5 to 12 the date.
                if (rsyncIndexVersion == 10) {
                    videoTime = videoName.substring(5, 19);
                    date = videoName.substring(5, 9) + videoName.substring(9, 11) + videoName.substring(11, 13);
                    // contains() tests the date as a substring of the comma-separated selection,
                    // so one entry matches any selected day.
                    if (selectedDate.contains(date)) {
                        videoPath = getRsyncVideoUrl(videoName);
                    } else {
                        continue;
                    }
                } else if (rsyncIndexVersion == 11) {
                    // Version 11 names are the date, an underscore, then the time, so characters 0
                    // to 7 and 9 to 14 are joined, skipping the underscore at 8.
                    videoTime = videoName.substring(0, 8) + videoName.substring(9, 15);
                    date = videoName.substring(0, 4) + videoName.substring(4, 6) + videoName.substring(6, 8);
                    if (selectedDate.contains(date)) {
                        videoPath = getRsyncVideoUrl(videoName);
                    } else {
                        continue;
                    }
                } else {
                    // Any other version keeps the entry, with an empty path and time.
                    videoPath = "";
                    videoTime = "";
                }
                ESQueryVideo video = new ESQueryVideo();
                video.setVideoPath(videoPath);
                video.setStartTime(rsyncFileList.get(index).getStartTime());
                video.setStopTime(rsyncFileList.get(index).getStopTime());
                // Time-axis entries carry only path and start and stop times; the cover, length
                // and type fields are filled only for list queries.
                if (!bean.isTimeAxisQuery()) {
                    video.setImagePath(imagePath);
                    video.setTime(videoTime);
                    video.setVideoLength(rsyncFileList.get(index).getVideoLength());
                    video.setFileLength(rsyncFileList.get(index).getFileLength());
                    video.setFileType(rsyncFileList.get(index).getFileType());
                }
                rsyncVideoList.add(video);
            }
        }
        Log.d(TAG, "rsyncVideoList.size = " + rsyncVideoList.size());
        // Covers are fetched later, after the index results are sent, because
        // GetAndParseIndexesFromRsyncTask checks this flag.
        if (needDownloadCovers.size() != 0) {
            coversNeedDownload = true;
        }
        Log.d(TAG, "coverNeedDownload = " + coversNeedDownload);
    }

    /**
     * Runs one rsync session with the given alarm step and cover list and returns only after it
     * ends, whether rsync was idle or busy; with no password or local path it does nothing, so
     * initRsyncSetting must run first.
     */
    private void getFilesFromRsync(String ip, int port, int downloadAlarmsStep, List<String> covers) {
        Log.d(TAG, "getFilesFromRsync: start");
        if (TextUtils.isEmpty(rsyncPassword) || TextUtils.isEmpty(localStorePath)) {
            Log.e(TAG, "getFilesFromRsync: rsyncPassword or localStorePath is empty, so return");
            Log.d(TAG, "getFilesFromRsync: end");
            return;
        }
        Rsync rsync = controller.getRsync();
        // Sets rsync's log level to the ordinal of Level.Fatal before each session.
        rsync.setLogLevel(Rsync.Level.Fatal.ordinal());
        if (rsync.isRsyncIdle()) {
            Log.d(TAG, "getFilesFromRsync: rsync is idle");
            controller.startRsyncDaemon();
            rsync.myStartWithCoverList(ip, port, "rsync", rsyncPassword, RsyncHelper.getModuleType(bean.getStorageType()), devId,
                    selectedDate, localStorePath, localStorePath + "/tmp.part", "*.mp4*", downloadAlarmsStep,
                    covers == null ? null : String.join(",", covers));
            // When the controller reports the daemon stopped this run, only that flag is reset for
            // the next run; otherwise the run is stopped through the controller.
            if (controller.isDaemonStopRsync()) {
                controller.setDaemonStopRsync(false);
                return;
            } else {
                controller.stopRsync();
            }
        } else {
            Log.d(TAG, "getFilesFromRsync: rsync is not idle");
            // Waits for the busy rsync to go idle and runs the session in the callback; the latch
            // makes this thread block until the callback ends, so callers parse files only after
            // the sync.
            CountDownLatch syncLatch = new CountDownLatch(1);
            rsync.waitForRsyncIdle(() -> {
                // A date changed while waiting skips the session but still releases the latch, or
                // the waiting thread would never resume.
                if (!selectedDate.equals(helper.getSelectedDate())) {
                    Log.e(TAG, "getFilesFromRsync: select date is changed, so return");
                    syncLatch.countDown();
                    return;
                }
                controller.startRsyncDaemon();
                rsync.myStartWithCoverList(ip, port, "rsync", rsyncPassword, RsyncHelper.getModuleType(bean.getStorageType()), devId,
                        selectedDate, localStorePath, localStorePath + "/tmp.part", "*.mp4*", downloadAlarmsStep,
                        covers == null ? null : String.join(",", covers));
                if (controller.isDaemonStopRsync()) {
                    controller.setDaemonStopRsync(false);
                } else {
                    controller.stopRsync();
                }
                syncLatch.countDown();
            });
            try {
                syncLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "getFilesFromRsync: end");
    }

    /**
     * Builds the device-relative video path for the current index version. Example: a version 10
     * name of "video" plus eight date digits and six time digits gives devId, the date, "1", then
     * the name with ".mp4"; a version 11 name gives devId, the first eight characters, then the
     * name with ".mp4"; other versions give "".
     */
    private String getRsyncVideoUrl(String videoName) {
        String videoPath = "";
        if (rsyncIndexVersion == 10) {
            videoPath = devId + "/" + videoName.substring(5, 13) + "/1/" + videoName + ".mp4";
        } else if (rsyncIndexVersion == 11) {
            videoPath = devId + "/" + videoName.substring(0, 8) + "/" + videoName + ".mp4";
        }
        return videoPath;
    }

    /**
     * Reads every non-empty file ending in "alarm" in the cover directories into rsyncAlarmList
     * and deletes each file after reading, so the next round parses only files synced since.
     */
    private void parseAlarms() {
        Log.d(TAG, "parseAlarms");
        List<File> files = new ArrayList<>();
        for (String alarmsPath : alarmPaths) {
            File dirFile = new File(alarmsPath);
            File[] list = dirFile.listFiles();
            if (list != null) {
                for (File file : list) {
                    if (file.isFile() && file.length() != 0 && file.getAbsolutePath().endsWith("alarm")) {
                        files.add(file);
                    }
                }
            }
        }
        // Fewer files than one configured step means the device has no more to send, so the alarm
        // loop stops after this round.
        if (files.size() < bean.getDownloadAlarmStep()) {
            alarmsNeedDownload = false;
        }
        for (File file : files) {
            ESQueryAlarm alarm;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                int length = inputStream.available();
                // Each record is 24 bytes holding three 8-byte longs: type, start time and stop
                // time. Example: a 50-byte file gives group 2, and its last 2 bytes are ignored.
                int group = length / 24;
                Log.d(TAG, "parseAlarms: length = " + length + ", group = " + group);
                if (length > 0) {
                    byte[] buffer = new byte[length];
                    int ret = inputStream.read(buffer);
                    if (ret > 0) {
                        for (int index = 0; index < group; index++) {
                            int offset = index * 24;
                            alarm = new ESQueryAlarm();
                            String alarmType = String.valueOf(RsyncHelper.bytes8ToLong(buffer, offset));
                            String alarmStartTime = String.valueOf(RsyncHelper.bytes8ToLong(buffer, offset + 8));
                            String alarmStopTime = String.valueOf(RsyncHelper.bytes8ToLong(buffer, offset + 16));
                            alarm.setAlarmType(alarmType);
                            alarm.setStartTime(alarmStartTime);
                            alarm.setStopTime(alarmStopTime);
                            rsyncAlarmList.add(alarm);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in any file empties the whole list, including alarms read from earlier
                // files.
                rsyncAlarmList.clear();
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Deletion runs in finally, so a file that failed to parse is removed as well.
                file.delete();
            }
        }
    }

    /**
     * Header layout: byte 0 * 10 + byte 1 is the version (bytes 1 and 0 give 10, 1 and 1 give 11),
     * a 2-byte count at offset 2, and records of 64 bytes from offset 16. Example: record 2 starts
     * at 16 + 2 * 64 = 144.
     */
    private void parseBufferFromDirIndex(byte[] dirIndexFileBuffer) {
        rsyncIndexVersion = dirIndexFileBuffer[0] * 10 + dirIndexFileBuffer[1];
        int length = RsyncHelper.bytes2ToInt(dirIndexFileBuffer, 2);
        for (int index = 0; index < length; index++) {
            int offset = 16 + index * 64;
            addDataToCalendar(dirIndexFileBuffer, offset);
        }
    }

    /**
     * Rebuilds the calendar from the synced .dir_index; a missing file leaves it empty, and a read
     * failure keeps whatever was added before it.
     */
    private void parseDirIndex() {
        Log.d(TAG, "parseDirIndex");
        calendar.clear();
        File dirIndexFile = new File(localStorePath + "/" + ".dir_index");
        if (dirIndexFile.exists()) {
            try (FileInputStream inputStream = new FileInputStream(dirIndexFile)) {
                int length = inputStream.available();
                Log.d(TAG, "parseDirIndex: length = " + length);
                if (length > 0) {
                    byte[] dirIndexFileBuffer = new byte[length];
                    int ret = inputStream.read(dirIndexFileBuffer);
                    if (ret > 0) {
                        parseBufferFromDirIndex(dirIndexFileBuffer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "parseDirIndex: dir_index is not existence!");
        }
    }

    @SuppressLint("DefaultLocale")
    private void parseFileIndex(byte[] fileIndexBuffer, String date) {
        int totalLength = fileIndexBuffer.length;
        Log.d(TAG, "parseFileIndex: totalLen = " + totalLength);
        rsyncIndexVersion = fileIndexBuffer[0] * 10 + fileIndexBuffer[1];
        int group = RsyncHelper.bytes2ToInt(fileIndexBuffer, 2);
        Log.d(TAG, "parseFileIndex: groups = " + group);
        boolean existStartTimeAndStopTime = (totalLength - 16) / 32 == group;
        Log.d(TAG, "parseFileIndex: bytes32Group = " + existStartTimeAndStopTime);
        for (int groupIndex = group - 1; groupIndex >= 0; groupIndex--) {
            ESQueryFile file = new ESQueryFile();
            int groupOffset;
            if (existStartTimeAndStopTime) {
                groupOffset = 16 + groupIndex * 32;
                String startTime = String.valueOf(RsyncHelper.bytes8ToLong(fileIndexBuffer, groupOffset + 12));
                String stopTime = String.valueOf(RsyncHelper.bytes8ToLong(fileIndexBuffer, groupOffset + 20));
                file.setStartTime(startTime);
                file.setStopTime(stopTime);
            } else {
                groupOffset = 16 + groupIndex * 16;
            }
            // Bytes 0 to 2 are hour, minute and second, zero-padded to two digits each and joined
            // into the six-digit time used in file names.
            String timeHour = String.format("%02d", fileIndexBuffer[groupOffset + 0]);
            String timeMinute = String.format("%02d", fileIndexBuffer[groupOffset + 1]);
            String timeSecond = String.format("%02d", fileIndexBuffer[groupOffset + 2]);
            // The type is byte 3 shifted right by four, taking its upper bits; the signed byte
            // shift keeps the sign.
            String type = String.valueOf(fileIndexBuffer[groupOffset + 3] >> 4);
            // Bytes 4 to 7 hold the video length in seconds and bytes 8 to 11 the file length.
            String videoLength = String.valueOf(RsyncHelper.bytes4ToInt(fileIndexBuffer, groupOffset + 4));
            String fileLength = String.valueOf(RsyncHelper.bytes4ToInt(fileIndexBuffer, groupOffset + 8));
            String time = timeHour + timeMinute + timeSecond;
            String imageName;
            String mimPath;
            if (rsyncIndexVersion == 10) {
                imageName = "video" + date + time; //导航图像命名规则
                mimPath = localStorePath + "/" + date + "/1/";
            } else if (rsyncIndexVersion == 11) {
                imageName = date + "_" + time; //导航图像命名规则
                mimPath = localStorePath + "/" + date + "/";
            } else {
                // Records under any other version are skipped, so they reach neither rsyncFileList
                // nor alarmPaths.
                continue;
            }
            if (!alarmPaths.contains(mimPath)) {
                alarmPaths.add(mimPath);
            }
            // The cover image path is the date directory plus the version's naming rule, matching
            // the names fillRsyncVideoList later splits.
            coverPath = mimPath;
            file.setImagePath(coverPath + imageName);
            file.setFileLength(fileLength);
            file.setFileType(type);
            int length = Integer.parseInt(videoLength);
            // Example: 125 seconds gives "02:05"; minutes are not wrapped into hours, so 3700
            // seconds gives "61:40".
            int minute = length / 60;
            int second = length % 60;
            file.setVideoLength(String.format("%02d:%02d", minute, second));// with up zero fill
            rsyncFileList.add(file);
        }
    }

    /**
     * Each selected date found in the calendar has its file index read. A time-axis query with
     * none of its dates recorded falls back to the last date added to the calendar, and then
     * videos are built from all loaded files.
     */
    private void parseIndexes() {
        Log.d(TAG, "parseIndexes");
        try {
            parseDirIndex();
            boolean isOneDaySelect = false;
            String[] split = selectedDate.split(",");
            for (String date : split) {
                if (calendar.contains(date)) {
                    isOneDaySelect = true;
                    fillRsyncFileList(date);
                }
            }
            if (!isOneDaySelect && bean.isTimeAxisQuery() && !calendar.isEmpty()) {
                fillRsyncFileList(calendar.get(calendar.size() - 1));
            }
            fillRsyncVideoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a new cache manager for each call; it runs on its own thread, started by the index
     * task.
     */
    private void updateCoversCache(String coverPath, List<ESQueryVideo> rsyncVideoList, String localStorePath, List<String> calendar) {
        Log.d(TAG, "updateCoversCache");
        new TFRsyncQueryCacheManager().updateCoversCache(coverPath, rsyncVideoList, localStorePath, calendar);
    }

    /**
     * Must run before any sync, since getFilesFromRsync returns early on an empty password or
     * path. It also stores the access type, password and path for this device through
     * RsyncDBHelper.
     */
    public void initRsyncSetting() {
        Log.d(TAG, "initRsyncSetting");
        localStorePath = FileUtil.getRsyncCachePath(devId) + "/tf";
        Log.d(TAG, "localStorePath = " + localStorePath);
        // Mode 1 derives the password by AES-encrypting the device id with the model; other modes
        // take a fixed value from the native library.
        if (bean.getEncryptMode() == 1) {
            Log.d(TAG, "encryptMode = 1");
            // An empty model falls back to a fixed model string.
            String model = "".equals(bean.getModel()) ? "K549" : bean.getModel();
            Log.d(TAG, "model = " + model);
            String value = AESUtils.encrypt(devId, model);
            // A null result becomes empty, which later makes each sync skip; line breaks in the
            // encrypted text are removed.
            rsyncPassword = value == null ? "" : value.replace("\n", "");
        } else {
            Log.d(TAG, "encryptMode = 0");
            rsyncPassword = ZTELib.getInstence().getFixrsy();
        }
        Log.d(TAG, "rsyncPassword is set = " + !TextUtils.isEmpty(rsyncPassword));
        RsyncBean rsyncBean = new RsyncBean();
        rsyncBean.setDeviceAccessType(bean.getDeviceAccessType());
        rsyncBean.setPassword(rsyncPassword);
        rsyncBean.setLocalTFStorePath(localStorePath);
        rsyncDBHelper.update(devId, rsyncBean);
    }

    /**
     * An alarm step above 0 fetches alarms. Otherwise covers are fetched while coversNeedDownload
     * is true, and indexes when it is false. The local branch starts the matching task directly.
     * The remote branch first blocks on the relay server request.
     */
    public void queryTFStorageRecords(CountDownLatch countDownLatch, int downloadAlarmsStep, List<String> covers) {
        // The local branch starts its task directly, and an exception there is only printed. The
        // remote branch waits for the relay server task to fill serverBean, then rechecks the
        // date, since that wait may be long.
        if (helper.isLocalOnline(devId)) {
            Log.d(TAG, "queryTFStorageRecords: localOnline");
            String ip = bean.getLocalRsyncIp();
            int port = bean.getLocalRsyncPort();
            Log.d(TAG, "ip = " + ip + ", port = " + port);
            Runnable task;
            if (downloadAlarmsStep == 0) {
                task = coversNeedDownload ? new GetCoversFormRsyncTask(ip, port, countDownLatch, covers) : new GetAndParseIndexesFromRsyncTask(ip, port);
            } else {
                task = new GetAlarmsFormRsyncTask(ip, port, downloadAlarmsStep, countDownLatch);
            }
            Thread thread = new Thread(task);
            thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            thread.start();
        } else {
            Log.d(TAG, "queryTFStorageRecords: remoteOnline");
            // Blocks the caller until RequestRelayServerTask counts this latch down after filling
            // the server address.
            CountDownLatch requestLatch = new CountDownLatch(1);
            ServerBean serverBean = new ServerBean();
            RequestRelayServerTask requestRelayServerTask = new RequestRelayServerTask(requestLatch, serverBean, devId, bean.getDeviceAccessType());
            Thread requestThread = new Thread(requestRelayServerTask);
            requestThread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            requestThread.start();
            try {
                requestLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.e(TAG, "queryTFStorageRecords: select date is changed, so return");
                // Releasing the caller's latch wakes the alarm or cover loop waiting on it, which
                // then sees the date change and stops.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                return;
            }

            String ip = serverBean.getIp();
            int port = serverBean.getPort();
            // No relay address: covers are queued again and their latch released; an index query
            // reports a network error with the current calendar and videos; an alarm round
            // releases its latch and resets the step so it counts as a failure.
            if (TextUtils.isEmpty(ip) || port == 0) {
                if (downloadAlarmsStep == 0) {
                    if (coversNeedDownload) {
                        if (covers != null) {
                            // Re-queued covers are retried later by downloadCoversFormRsync and
                            // push the queue toward its three-times size limit.
                            needDownloadCovers.addAll(covers);
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    } else {
                        if (selectedDate.equals(helper.getSelectedDate())) {
                            if (bean.isTimeAxisQuery()) {
                                helper.sendToRN(ESQueryConstant.EVENT_SDCARD_TIME_AXIS_QUERY_ERROR_STATUS, ESQueryConstant.VIDEO_LIST_OBTAIN_NET_ERROR);
                                helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_DATE, JSON.toJSONString(calendar));
                                helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_VIDEO, JSON.toJSONString(rsyncVideoList));
                            } else {
                                helper.sendToRN(ESQueryConstant.EVENT_SDCARD_QUERY_ERROR_STATUS, ESQueryConstant.VIDEO_LIST_OBTAIN_NET_ERROR);
                                helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_DATE, JSON.toJSONString(calendar));
                                helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_VIDEO, JSON.toJSONString(rsyncVideoList));
                            }
                            helper.setTFQueryInit(false);
                        }
                    }
                } else {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    // Setting now back to last makes downloadAlarmsFormRsync count this round as
                    // one without progress.
                    nowDownloadAlarmsStep = lastDownloadAlarmsStep;
                }
                return;
            }

            Runnable runnable;
            if (downloadAlarmsStep == 0) {
                if (coversNeedDownload) {
                    runnable = new GetCoversFormRsyncTask(ip, port, countDownLatch, covers);
                } else {
                    runnable = new GetAndParseIndexesFromRsyncTask(ip, port);
                }
            } else {
                runnable = new GetAlarmsFormRsyncTask(ip, port, downloadAlarmsStep, countDownLatch);
            }
            Thread thread = new Thread(runnable);
            // An exception in the task thread gets the same recovery as a missing relay address,
            // except a failed index query only clears the helper's init flag and sends no events.
            thread.setUncaughtExceptionHandler((t, e) -> {
                e.printStackTrace();
                if (downloadAlarmsStep == 0) {
                    if (coversNeedDownload) {
                        if (covers != null) {
                            needDownloadCovers.addAll(covers);
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    } else {
                        if (selectedDate.equals(helper.getSelectedDate())) {
                            helper.setTFQueryInit(false);
                        }
                    }
                } else {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    nowDownloadAlarmsStep = lastDownloadAlarmsStep;
                }
            });
            thread.start();
        }
    }

    /**
     * Entry point: initialises the password and path, then asks for indexes with no latch and step
     * 0; on a fresh instance coversNeedDownload is false, so the index task is chosen.
     */
    public void startRsyncTask() {
        Log.d(TAG, "startRsyncTask");
        initRsyncSetting();
        queryTFStorageRecords(null, 0, null);
    }

    /**
     * Syncs and parses the indexes, sends the calendar and videos, then, for time-axis queries,
     * runs the alarm loop on this thread and, for others, updates the cover cache on another
     * thread, then fetches queued covers when needed.
     */
    public class GetAndParseIndexesFromRsyncTask implements Runnable {
        private static final String TAG = "GetAndParseIndexesFromRsyncTask";
        private final String ip;
        private final int port;

        public GetAndParseIndexesFromRsyncTask(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            Log.d(TAG, "run");
            // Step 0 with no covers makes rsync fetch the index files only.
            getFilesFromRsync(ip, port, 0, null);
            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.e(TAG, "select date is changed, so return");
                return;
            }
            parseIndexes();
            // An empty result after the daemon stopped rsync triggers a new query, up to 3 times;
            // the next time it happens, OBTAIN_VIDEO_LIST_FAILED is sent with whatever calendar
            // and videos exist.
            if (rsyncVideoList.size() == 0 && controller.isRsyncStopByDaemon()) {
                int i = tryGetRsyncVideoListCount.get();
                if (i < 3) {
                    Log.d(TAG, "try to restart GetAndParseFilesFromRsyncTask " + (i + 1) + (i + 1 == 1 ? " time" : " times"));
                    tryGetRsyncVideoListCount.incrementAndGet();
                    // The retry runs on a new thread through queryTFStorageRecords, and this task
                    // returns at once.
                    queryTFStorageRecords(null, 0, null);
                } else {
                    Log.d(TAG, "failed to obtain rsyncVideoList due to network problems or there is no corresponding video in the TF card");
                    if (selectedDate.equals(helper.getSelectedDate())) {
                        if (bean.isTimeAxisQuery()) {
                            helper.sendToRN(ESQueryConstant.EVENT_SDCARD_TIME_AXIS_QUERY_ERROR_STATUS, ESQueryConstant.OBTAIN_VIDEO_LIST_FAILED);
                            helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_DATE, JSON.toJSONString(calendar));
                            helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_VIDEO, JSON.toJSONString(rsyncVideoList));
                        } else {
                            helper.sendToRN(ESQueryConstant.EVENT_SDCARD_QUERY_ERROR_STATUS, ESQueryConstant.OBTAIN_VIDEO_LIST_FAILED);
                            helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_DATE, JSON.toJSONString(calendar));
                            helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_VIDEO, JSON.toJSONString(rsyncVideoList));
                        }
                        helper.setTFQueryInit(false);
                    }
                }
                return;
            }

            // Events go out only while the date is current; later steps here still run after a
            // date change.
            if (selectedDate.equals(helper.getSelectedDate())) {
                if (bean.isTimeAxisQuery()) {
                    helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_DATE, JSON.toJSONString(calendar));
                    helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_VIDEO, JSON.toJSONString(rsyncVideoList));
                } else {
                    helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_DATE, JSON.toJSONString(calendar));
                    helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_VIDEO, JSON.toJSONString(rsyncVideoList));
                }
            }

            if (!bean.isTimeAxisQuery()) {
                Runnable runnable = () -> updateCoversCache(coverPath, rsyncVideoList, localStorePath, calendar);
                Thread thread = new Thread(runnable);
                thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
                thread.start();
            } else {
                // The flag must be set before the loop, which only runs while it is true.
                alarmsNeedDownload = true;
                downloadAlarmsFormRsync();
            }

            // Runs after the alarm loop for time-axis queries, since that loop blocks this thread;
            // otherwise clears the helper's init flag.
            if (coversNeedDownload) {
                downloadCoversFormRsync();
            } else {
                if (selectedDate.equals(helper.getSelectedDate())) {
                    helper.setTFQueryInit(false);
                }
            }
        }
    }

    /**
     * Syncs one window of covers, then notifies the helper for each cover that arrived non-empty
     * and queues the rest again; the latch is released on each return path in run.
     */
    public class GetCoversFormRsyncTask implements Runnable {
        private static final String TAG = "GetCoversFormRsyncTask";
        private final String ip;
        private final int port;
        private final CountDownLatch latch;
        private final List<String> covers;

        public GetCoversFormRsyncTask(String ip, int port, CountDownLatch latch, List<String> covers) {
            this.ip = ip;
            this.port = port;
            this.latch = latch;
            this.covers = covers;
        }

        @Override
        public void run() {
            Log.d(TAG, "run");
            getFilesFromRsync(ip, port, 0, covers);
            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.e(TAG, "select date is changed, so return");
                if (latch != null) {
                    latch.countDown();
                }
                return;
            }

            if (covers != null) {
                for (String cover : covers) {
                    File file = new File(cover);
                    if (file.exists() && file.length() != 0) {
                        // The helper is notified of the cover and drops it from its not-downloaded
                        // list, so later queries do not request it again.
                        helper.triggerTFCoverCallback(cover);
                        helper.removeCoverFromNotDownloadQueue(cover);
                    } else {
                        // Appending at the tail lets downloadCoversFormRsync reach it in a later
                        // window.
                        needDownloadCovers.add(cover);
                    }
                }
            }

            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Syncs up to the requested number of alarms, then parses and sends them, or resets the step
     * when the daemon stopped the run, so the alarm loop sees no progress.
     */
    public class GetAlarmsFormRsyncTask implements Runnable {
        private static final String TAG = "GetAlarmsFormRsyncTask";
        private final String ip;
        private final int port;
        private final int downloadAlarmsStep;
        private final CountDownLatch latch;

        public GetAlarmsFormRsyncTask(String ip, int port, int downloadAlarmsStep, CountDownLatch latch) {
            this.ip = ip;
            this.port = port;
            this.downloadAlarmsStep = downloadAlarmsStep;
            this.latch = latch;
        }

        @Override
        public void run() {
            Log.d(TAG, "run");
            Log.d(TAG, "downloadAlarmsStep = " + downloadAlarmsStep);
            getFilesFromRsync(ip, port, downloadAlarmsStep, null);
            if (!selectedDate.equals(helper.getSelectedDate())) {
                Log.e(TAG, "select date is changed, so return");
                if (latch != null) {
                    latch.countDown();
                }
                return;
            }
            if (controller.isRsyncStopByDaemon()) {
                nowDownloadAlarmsStep = lastDownloadAlarmsStep;
            } else {
                // The list is rebuilt from this round's files only; parseAlarms deletes them once
                // read.
                rsyncAlarmList.clear();
                parseAlarms();
                if (selectedDate.equals(helper.getSelectedDate())) {
                    // The whole current list is sent as JSON with each successful round, while the
                    // date is current.
                    helper.sendToRN(ESQueryConstant.EVENT_GET_SDCARD_TIME_AXIS_ALARM, JSON.toJSONString(rsyncAlarmList));
                }
            }
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
