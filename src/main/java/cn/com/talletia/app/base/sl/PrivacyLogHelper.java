/*
 * Keeps an append-only log of privacy-policy actions in one file under the app's external files
 * directory, one JSON object per line. The public write methods format the timestamp in UTC on the
 * caller's thread. They then queue the file append on one static single-thread executor, so writes
 * from every instance run one after another in submission order; clear and delete go through the
 * same queue. Reads, meaning readAll and the filters and counters built on it, run on the caller's
 * thread, parse the whole file each time and skip lines that fail to parse. Because writes are
 * queued, a read made right after a write may not see the new line yet. On disk an action is its
 * string value, and readAll maps it back to a PrivacyAction.
 */
package cn.com.talletia.app.base.sl;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 隐私条款操作日志工具类
 *
 * <p>功能说明：</p>
 * <ul>
 *   <li>日志存放于外部 files/privacy_record/ 目录</li>
 *   <li>提供增删查能力，使用 JSON Line 格式存储日志</li>
 * </ul>
 *
 * <p>每行一条 JSON，字段为 version、timestamp、pkg、action、url、verName。</p>
 */
public class PrivacyLogHelper {

    public static final String TAG = "PrivacyLogHelper";
    public static final String LOG_FILE_NAME = "app_privacy_record.txt";
    public static final String VERSION = "1.0";
    /**
     * Static, so a single worker thread serves all instances; running tasks strictly one at a time
     * keeps their appends to the shared file from overlapping.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context appContext;
    /**
     * The pattern gives second precision with a literal T and no zone suffix, so the text itself
     * does not record that it is UTC.
     */
    public final SimpleDateFormat dateFormat;

    public PrivacyLogHelper(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived helper does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // ==================== 删除日志 ====================

    /**
     * 清除日志（异步执行）
     * <p>
     * 删除日志文件
     */
    public void clear() {
        // Queued behind any pending writes, so lines from writes submitted before this call are
        // deleted too.
        EXECUTOR.execute(this::deleteLogFile);
    }

    /**
     * 写一行并关闭（仅单条用）
     */
    public final void writeLine(File file, String content) throws IOException {
        // Parent directories are created first, because FileWriter fails when the directory is
        // missing.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opens in append mode, and the file is opened and closed once per line. Write errors are
        // printed and then rethrown to the caller.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
            writer.write(content);
            writer.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 删除日志文件（与 clear() 功能相同）
     */
    public void delete() {
        // Forwards to clear, so the deletion is asynchronous as well.
        clear();
    }

    /**
     * 获取日志文件
     */
    public final File getLogFile() {
        // If getExternalFilesDir returns null, the mkdirs step is skipped and new File(null, name)
        // behaves like a File made from the bare file name.
        File privacyDir = appContext.getExternalFilesDir("privacy_record");
        if (privacyDir != null && !privacyDir.exists()) {
            privacyDir.mkdirs();
        }
        return new File(privacyDir, LOG_FILE_NAME);
    }

    /**
     * 检查日志文件是否存在
     *
     * @return 如果文件存在返回 true，否则返回 false
     */
    public boolean exists() {
        // Has the side effect of creating the privacy_record directory when it is missing, because
        // getLogFile does that.
        return getLogFile().exists();
    }

    /**
     * 删除日志文件
     */
    public final void deleteLogFile() {
        File logFile = getLogFile();
        if (logFile.exists()) {
            // The debug message is logged whenever the file existed beforehand, whatever delete
            // returned.
            logFile.delete();
            Log.d(TAG, "Log file cleared");
        }
    }

    /**
     * 单条写入记录（JSON Line）
     */
    public final void writeRecord(String timestamp,
                             String pkg,
                             PrivacyAction actionEnum,
                             String url,
                             String verName) {
        File logFile = getLogFile();

        try {
            JSONObject json = new JSONObject();
            json.put("version", VERSION);
            json.put("timestamp", timestamp);
            // JSONObject.put with a null value removes the key, so a null pkg, url, verName or
            // timestamp is left out of the line, and optString reads it back as an empty string.
            json.put("pkg", pkg);
            // A null action is stored as an empty string; readAll maps that back to a null action
            // because fromValue finds no match for it.
            json.put("action", actionEnum != null ? actionEnum.getValue() : "");
            json.put("url", url);
            json.put("verName", verName);

            // writeLine rethrows write errors, so the success log below runs only when the write
            // succeeded.
            writeLine(logFile, json.toString());
            Log.d(TAG, "Record written: " + pkg + " - " + actionEnum);
        } catch (Exception e) {
            // Failures are only logged, so a caller that queued the write gets no signal that the
            // line was lost.
            Log.e(TAG, "Failed to write record", e);
        }
    }

    /***
     * 获取日志记录数量
     */
    public int getCount() {
        // Reads and parses the whole file, so blank and unparseable lines are not counted.
        return readAll().size();
    }

    /**
     * 获取日志文件路径
     *
     * @return 日志文件绝对路径
     */
    public String getFilePath() {
        return getLogFile().getAbsolutePath();
    }

    /**
     * 获取日志文件大小（字节）
     *
     * @return 文件大小，如果文件不存在返回 0
     */
    public long getFileSize() {
        File logFile = getLogFile();
        // A missing file reports 0, the same as an empty file.
        return logFile.exists() ? logFile.length() : 0;
    }

    /**
     * 批量写入（使用 JSON Line + 简化结构）
     */
    public final void writeRecords(List<String[]> records) {
        // Each array must hold at least five strings in the order timestamp, pkg, action, url,
        // verName. A shorter array throws, which ends the batch. Lines already written are still
        // flushed when the try-with-resources closes the writer.
        File logFile = getLogFile();

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
            for (String[] r : records) {
                JSONObject json = new JSONObject();
                json.put("version", VERSION);
                json.put("timestamp", r[0]);
                json.put("pkg", r[1]);
                // Unlike writeRecord, the action here is already a string and is written as given,
                // without checking it against PrivacyAction.
                json.put("action", r[2]);
                json.put("url", r[3]);
                json.put("verName", r[4]);
                writer.write(json.toString());
                writer.newLine();
            }
            Log.d(TAG, "Written " + records.size() + " records");
        } catch (Exception e) {
            Log.e(TAG, "Failed to write records", e);
        }
    }

    /***
     * 解析时间戳字符串
     * @param uriStr 时间戳字符串
     * @return 解析失败或为空时返回当前时间
     */
    public final Date parseTimestamp(String uriStr) {
        // Null, empty or unparseable text falls back to the current time. SimpleDateFormat.parse
        // matches only a leading part, so any text after the seconds is ignored.
        if (uriStr == null || uriStr.isEmpty()) {
            return new Date();
        }
        try {
            return dateFormat.parse(uriStr);
        } catch (Exception e) {
            // 格式错误时返回当前时间
            return new Date();
        }
    }

    // ==================== 查询日志 ====================

    /**
     * 读取日志文件中的所有记录
     *
     * @return 返回记录列表（按写入顺序）
     */
    public List<PrivacyLogRecord> readAll() {
        List<PrivacyLogRecord> records = new ArrayList<>();
        File logFile = getLogFile();

        if (!logFile.exists()) {
            return records;
        }

        // FileReader uses the platform default charset, which is UTF-8 on Android.
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means lines made only of whitespace are skipped, as well as empty
                // ones.
                line = line.trim();
                if (line.isEmpty()) continue;

                try {
                    JSONObject json = new JSONObject(line);
                    PrivacyLogRecord record = new PrivacyLogRecord();
                    record.setVersion(json.optString("version"));
                    record.setTimestamp(json.optString("timestamp"));
                    record.setPkg(json.optString("pkg"));
                    // An empty or unknown action string becomes a null action instead of rejecting
                    // the line.
                    record.setActionEnum(PrivacyAction.fromValue(json.optString("action")));
                    record.setUrl(json.optString("url"));
                    record.setVerName(json.optString("verName"));
                    records.add(record);
                } catch (Exception e) {
                    // A bad line is logged and skipped, and reading carries on with the next line.
                    Log.w(TAG, "Invalid JSON line: " + line, e);
                }
            }
        } catch (IOException e) {
            // An I/O error part way through returns the records parsed up to that point.
            Log.e(TAG, "Failed to read records", e);
        }

        return records;
    }

    /**
     * 按操作类型筛选日志记录
     *
     * @param actionEnum 操作类型枚举
     * @return 匹配的记录列表
     */
    public List<PrivacyLogRecord> readByAction(PrivacyAction actionEnum) {
        List<PrivacyLogRecord> allRecords = readAll();
        List<PrivacyLogRecord> filtered = new ArrayList<>();
        for (PrivacyLogRecord record : allRecords) {
            // Enums are compared by identity; passing null matches records whose stored action was
            // empty or unknown.
            if (actionEnum == record.getActionEnum()) {
                filtered.add(record);
            }
        }
        return filtered;
    }

    /**
     * 按操作类型筛选日志记录（支持字符串参数）
     *
     * @param action 操作类型字符串（如 "accept", "reject" 等）
     * @return 匹配的记录列表
     */
    public List<PrivacyLogRecord> readByActionValue(String action) {
        PrivacyAction actionEnum = PrivacyAction.fromValue(action);
        // An unknown or null string returns an empty list instead of falling through to
        // readByAction(null), which would match records with no action.
        if (actionEnum == null) {
            return new ArrayList<>();
        }
        return readByAction(actionEnum);
    }

    /**
     * 按包名筛选日志记录
     *
     * @param pkg 包名
     * @return 匹配的记录列表
     */
    public List<PrivacyLogRecord> readByPkg(String pkg) {
        List<PrivacyLogRecord> allRecords = readAll();
        List<PrivacyLogRecord> filtered = new ArrayList<>();
        for (PrivacyLogRecord record : allRecords) {
            // pkg must be non-null; stored records never have a null pkg here, because optString
            // returns an empty string for a missing field.
            if (pkg.equals(record.getPkg())) {
                filtered.add(record);
            }
        }
        return filtered;
    }

    /**
     * 获取最新的一条日志记录
     *
     * @return 最新的日志记录，如果不存在则返回 null
     */
    public PrivacyLogRecord readLatest() {
        List<PrivacyLogRecord> allRecords = readAll();
        // Latest means the last line in file order, not the greatest timestamp.
        return allRecords.isEmpty() ? null : allRecords.get(allRecords.size() - 1);
    }

    /**
     * 写入一条记录（JSON Line 格式）
     * <p>
     * 时间戳使用当前时间。
     *
     * @param pkg        包名
     * @param actionEnum 操作类型枚举
     * @param url        隐私条款 URL
     * @param verName    隐私版本名称
     */
    public void write(String pkg,
                      PrivacyAction actionEnum,
                      String url,
                      String verName) {
        write(pkg, actionEnum, url, verName, new Date());
    }

    /**
     * 批量写入日志
     *
     * @param records 日志记录列表
     */
    public void writeAll(List<PrivacyLogRecord> records) {
        // Null or empty input queues nothing.
        if (records == null || records.isEmpty()) {
            return;
        }

        // 转换为写入格式
        List<String[]> writeList = new ArrayList<>();
        for (PrivacyLogRecord record : records) {
            // A missing timestamp becomes the current time, while an existing one is copied as
            // text without being checked.
            String timestamp = record.getTimestamp() != null
                    ? record.getTimestamp()
                    : dateFormat.format(new Date());

            String action = record.getActionEnum() != null
                    ? record.getActionEnum().getValue()
                    : "";

            // The strings are copied into arrays on the caller's thread, so later changes to the
            // record objects do not affect what the queued task writes.
            writeList.add(new String[]{
                    timestamp,
                    record.getPkg(),
                    action,
                    record.getUrl(),
                    record.getVerName()
            });
        }

        // 批量异步写入
        EXECUTOR.execute(() -> writeRecords(writeList));
    }

    /**
     * 写入一条记录（JSON Line 格式）- 支持自定义时间戳
     *
     * @param pkg        包名
     * @param actionEnum 操作类型枚举
     * @param url        隐私条款 URL
     * @param verName    隐私版本名称
     * @param timestamp  时间戳
     */
    public void write(String pkg,
                      PrivacyAction actionEnum,
                      String url,
                      String verName,
                      Date timestamp) {
        // Formatted before queueing, so the stored time is the given Date rather than the time the
        // task runs, and the worker thread never uses dateFormat.
        final String finalTimestamp = dateFormat.format(timestamp);

        EXECUTOR.execute(() -> writeRecord(finalTimestamp, pkg, actionEnum, url, verName));
    }

    /**
     * 写入日志（使用 PrivacyLogRecord 对象）
     *
     * @param record 日志记录对象
     */
    public void write(PrivacyLogRecord record) {
        // 如果记录没有时间戳，使用当前时间
        if (record.getTimestamp() == null) {
            // This mutates the caller's record by filling in the timestamp.
            record.setTimestamp(dateFormat.format(new Date()));
        }

        // 解析时间戳
        Date timestampDate = parseTimestamp(record.getTimestamp());

        // 调用现有的 write 方法写入记录
        write(record.getPkg(), record.getActionEnum(), record.getUrl(), record.getVerName(), timestampDate);
    }

    /**
     * 隐私操作类型
     * <p>
     * 定义用户对隐私条款的各种操作类型
     */
    public enum PrivacyAction {
        /** 接收 */
        ACCEPT("accept"),
        /** 拒绝 */
        REJECT("reject"),
        /** 取消 */
        CANCEL("cancel"),
        /** 过期 */
        EXPIRE("expire");

        private final String value;

        PrivacyAction(String value) {
            this.value = value;
        }

        /**
         * 从值获取操作类型
         *
         * @param value 操作值字符串
         * @return 对应的操作类型，如果未找到则返回 null
         */
        public static PrivacyAction fromValue(String value) {
            // Matching is exact and case-sensitive: "accept" gives ACCEPT, but "Accept" or ""
            // gives null.
            if (value == null) {
                return null;
            }
            for (PrivacyAction action : PrivacyAction.values()) {
                if (action.value.equals(value)) {
                    return action;
                }
            }
            return null;
        }

        /**
         * 判断是否为有效的操作值
         *
         * @param value 操作值字符串
         * @return 如果是有效的操作值返回 true，否则返回 false
         */
        public static boolean isValid(String value) {
            return fromValue(value) != null;
        }

        /**
         * 获取操作值
         *
         * @return 操作值字符串
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * 隐私日志记录数据类
     */
    public static class PrivacyLogRecord {
        /**
         * The fields are public, so they can also be set directly without the setters.
         */
        public String version;
        public String timestamp;
        public String pkg;
        public PrivacyAction action;
        public String url;
        public String verName;


        public PrivacyLogRecord() {
        }

        /**
         * @deprecated 推荐使用 {@link #getActionEnum()}
         */
        @Deprecated
        public String getAction() {
            // A null action gives an empty string, the same text writeRecord stores for it.
            return action != null ? action.getValue() : "";
        }

        public PrivacyAction getActionEnum() {
            return action;
        }

        public String getPkg() {
            return pkg;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public String getVerName() {
            return verName;
        }

        public String getVersion() {
            return version;
        }

        /**
         * @deprecated 推荐使用 {@link #setActionEnum(PrivacyLogHelper.PrivacyAction)}
         */
        @Deprecated
        public void setAction(String action) {
            // An unknown or null string sets the action to null.
            this.action = PrivacyAction.fromValue(action);
        }

        public void setActionEnum(PrivacyAction action) {
            this.action = action;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // url and version are left out of this text.
            return "PrivacyLogRecord{" +
                    "timestamp='" + timestamp + '\'' +
                    ", pkg='" + pkg + '\'' +
                    ", action=" + action +
                    ", verName='" + verName + '\'' +
                    '}';
        }

        /**
         * timestamp stays null, so write(record) fills in the current time.
         */
        public PrivacyLogRecord(String pkg, PrivacyAction action, String url, String verName) {
            this.pkg = pkg;
            this.action = action;
            this.url = url;
            this.verName = verName;
        }
    }
}
