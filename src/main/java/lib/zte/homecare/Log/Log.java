/*
 * Writes timestamped, level-tagged lines to a UTF-8 text file and rotates it into numbered backups
 * once it grows past a size limit. open() hands out one shared instance per normalized path from
 * the static INSTANCES map, guarded by LOCK; close() removes the instance, after which writeLog
 * throws and clear reports NONE_INSTANCE_FOUND_FAIL. Each write goes writeLog, then the length
 * checks, formatLine, rotateAndWrite and writeRaw, the last two holding the instance monitor so
 * rotation and writing do not interleave. Backups are named base_1.log up to base_(fileNum-1).log,
 * with _1 the newest.
 */
package lib.zte.homecare.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public final class Log {
    public static final int CLEAR_OLD_FAIL = 1;
    public static final int CLEAR_LOG_SUCCESS = 0;

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Indexed by the level value, so LEVEL_WARNING (3) maps to 'W'; a level outside 0..4 makes
     * formatLine throw ArrayIndexOutOfBoundsException, which writeLog catches as a
     * RuntimeException and reports as WRITE_LOG_FAIL.
     */
    public static final char[] LEVEL_CHARS = { 'V', 'D', 'I', 'W', 'E' };

    public static final int WRITE_LOG_FAIL = 1;
    public static final int WRITE_LOG_SUCCESS = 0;
    public static final int WRITE_LOG_LEVEL_ERROR = -1;
    public static final int NONE_INSTANCE_FOUND_FAIL = 3;

    public int minLevel;
    public byte[] writeLock = new byte[0];

    public static byte[] LOCK = new byte[0];
    /**
     * Keyed by the path with the .log suffix already added; only open and close modify it, both
     * while holding LOCK.
     */
    public static HashMap<String, Log> INSTANCES = new HashMap<String, Log>();
    public static final String LOG_SUFFIX = ".log";
    public static final int MIN_FILE_NUM = 2;
    public static final int MAX_TAG_LENGTH = 88;
    public static final int MAX_CONTENT_LENGTH = 8192;
    public String logPath;
    public File file;
    public BufferedWriter writer = null;
    public final long defaultFileSize = 1 * 1024 * 1024;
    public final int defaultFileNum = 2;
    public final long maxFileSize = 5 * 1024 * 1024;
    public final int maxFileNum = 10;
    public static final String CHARSET = "UTF-8";
    public static final String SPACE = " ";
    public static final String UNDERSCORE = "_";
    public static final String SLASH = "/";

    /**
     * Total files kept, counting the active one; with the default 2, rotation keeps the active
     * file plus base_1.log.
     */
    public int fileNum = defaultFileNum;
    /**
     * Rotation threshold in bytes, 1 MiB by default, clamped by setFileSize to between 1 MiB and 5
     * MiB.
     */
    public long fileSize = defaultFileSize;

    /**
     * Deletes backups from base_1.log upward, stopping at the first number that does not exist,
     * then reopens the active file without append, which truncates it to zero length. Returns
     * CLEAR_OLD_FAIL only if closing or reopening the writer throws; failed deletions are not
     * reported.
     */
    public synchronized int clear() {
        if (INSTANCES.get(this.logPath) == null) {
            return NONE_INSTANCE_FOUND_FAIL;
        } else {
            int clearOldResult;
            String basePath = getBasePath();
            for (int i = 1; i < fileNum; i++) {
                File f = new File(basePath + UNDERSCORE + i + LOG_SUFFIX);
                if (!f.exists()) {
                    break;
                }
                f.delete();
            }
            clearOldResult = CLEAR_LOG_SUCCESS;

            try {
                if (writer != null) {
                    writer.close();
                }
                writer = createWriter(file, false);
            } catch (IOException e) {
                return CLEAR_OLD_FAIL;
            }

            return clearOldResult;
        }
    }

    /**
     * Closes the writer and unregisters the path so a later open() of the same path builds a fresh
     * instance; if writer.close() throws, the remove is skipped and the path stays registered.
     */
    public synchronized void close() {
        try {
            if (writer != null) {
                writer.close();
            }
            synchronized (LOCK) {
                INSTANCES.remove(this.logPath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects null or whitespace-only content and anything whose UTF-8 encoding reaches
     * maxContentLength bytes; with 8192, an 8191-byte message passes and an 8192-byte one throws.
     */
    public final void checkContentLength(String content, int maxContentLength) {
        if (content == null || "".equals(content.trim())) {
            throw new IllegalArgumentException("param[content] is empty");
        }

        try {
            int length = content.getBytes(CHARSET).length;
            if (length >= maxContentLength) {
                throw new IllegalArgumentException("param[content] length more than " + maxContentLength);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int debug(String tag, String content) throws NullPointerException {
        return this.writeLog(LEVEL_DEBUG, tag, content);
    }

    /**
     * A null tag is allowed and later appears as the text "null" in the line; non-null tags must
     * encode to fewer than maxTagLength UTF-8 bytes, so 87 bytes pass and 88 throw.
     */
    public final void checkTagLength(String tag, int maxTagLength) {
        try {
            if (tag != null) {
                int length = tag.getBytes(CHARSET).length;
                if (length >= maxTagLength) {
                    throw new IllegalArgumentException("param[tag] length more than " + maxTagLength);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int error(String tag, String content) throws NullPointerException {
        return this.writeLog(LEVEL_ERROR, tag, content);
    }

    /**
     * If the path is neither an existing file nor a directory, its parent directories are created
     * first so the stream can create the file; a bare name with no parent raises IOException,
     * which open turns into a null result. The writer opens in append mode so earlier content is
     * kept.
     */
    public final void setLogPath(String logPath) throws IOException {
        File file = new File(logPath);

        if (!file.isFile() && !file.isDirectory()) {
            File dir = file.getParentFile();
            if (dir == null) {
                throw new IOException();
            }

            dir.mkdirs();
        }

        this.file = file;
        this.logPath = logPath;
        this.writer = createWriter(file, true);
    }

    public final BufferedWriter createWriter(File logFile, boolean append) throws IOException {
        FileOutputStream fileStream = new FileOutputStream(logFile, append);
        OutputStreamWriter streamWriter = new OutputStreamWriter(fileStream, CHARSET);
        return new BufferedWriter(streamWriter);
    }

    public int getFileNum() {
        return fileNum;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Reports LEVEL_DEBUG when minLevel is 0; writeLog filters on the stored minLevel itself.
     */
    public int getMinLevel() {
        return minLevel == 0 ? LEVEL_DEBUG : minLevel;
    }

    /**
     * Shifts backups up one number starting from the oldest, so no rename lands on a file not yet
     * moved. Example with fileNum 3: base_2.log is deleted, base_1.log becomes base_2.log, then
     * the active file becomes base_1.log and a new empty active file is opened for appending. The
     * old writer is closed first so the active file can be renamed.
     */
    public final void rotate() throws IOException {
        if (writer != null) {
            writer.close();
        }

        String basePath = getBasePath();

        File f;
        for (int i = fileNum - 1; i > 0; i--) {
            f = new File(basePath + UNDERSCORE + i + LOG_SUFFIX);
            if (f.exists() && f.exists()) {
                if (i != fileNum - 1) {
                    f.renameTo(new File(basePath + UNDERSCORE + (i + 1) + LOG_SUFFIX));
                } else {
                    f.delete();
                }
            }
        }

        file.renameTo(new File(basePath + UNDERSCORE + 1 + LOG_SUFFIX));
        file = new File(logPath);
        FileOutputStream fileStream = new FileOutputStream(file, true);
        OutputStreamWriter streamWriter = new OutputStreamWriter(fileStream, CHARSET);
        writer = new BufferedWriter(streamWriter);
    }

    /**
     * Cuts at the last ".log": "/data/app.log" gives "/data/app"; a path without ".log" is
     * returned unchanged.
     */
    public final String getBasePath() {
        int index = logPath.lastIndexOf(LOG_SUFFIX);
        if (index == -1) {
            return logPath;
        } else {
            return logPath.substring(0, index);
        }
    }

    public int info(String tag, String content) throws NullPointerException {
        return this.writeLog(LEVEL_INFO, tag, content);
    }

    /**
     * Builds "year-MM-dd HH:mm:ss L tag content" plus a newline from the current local time;
     * Calendar.MONTH is zero-based, hence the +1.
     */
    public final String formatLine(int level, String tag, String content, String timeFormat) {

        Calendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        int month = 1 + calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return new StringBuffer(year + "-").append(padTwoDigits(month) + "-").append(padTwoDigits(day) + " ")
                .append(padTwoDigits(hour) + ":").append(padTwoDigits(minute) + ":").append(padTwoDigits(second) + " ")
                .append(LEVEL_CHARS[level]).append(SPACE).append(tag).append(SPACE).append(content).append("\n")
                .toString();
    }

    /**
     * Zero-pads single digits, so 7 becomes "07" while 12 and negative values are left as they
     * are.
     */
    public final String padTwoDigits(int value) {
        String resultString = String.valueOf(value);
        if (value < 10 && value >= 0)
            resultString = "0" + value;
        return resultString;
    }

    /**
     * Returns WRITE_LOG_LEVEL_ERROR for levels below minLevel, WRITE_LOG_SUCCESS after a flushed
     * write, and WRITE_LOG_FAIL when validation throws, the I/O fails or there is no writer; only
     * the closed-instance case escapes as an exception.
     */
    public final int writeLog(int level, String tag, String content) {
        if (INSTANCES.get(this.logPath) == null) {
            throw new NullPointerException("This Log Object is closed!");
        }

        if (level < minLevel) {
            return WRITE_LOG_LEVEL_ERROR;
        }

        int retVal = WRITE_LOG_FAIL;
        try {
            checkTagLength(tag, MAX_TAG_LENGTH);
            checkContentLength(content, MAX_CONTENT_LENGTH);
            String line = formatLine(level, tag, content, "yyyy-MM-dd HH:mm:ss");
            // Same monitor that clear and close lock, so rotation cannot swap the writer in the
            // middle of a write.
            synchronized (this) {
                boolean result = rotateAndWrite(line);
                if (result) {
                    retVal = WRITE_LOG_FAIL;
                } else {
                    retVal = WRITE_LOG_SUCCESS;
                }
            }
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }

        return retVal;
    }

    // Returns true when the line could not be written.
    public final boolean rotateAndWrite(String line) throws IOException {
        int fileNameLength = line.length();
        // Compares the byte size on disk with the line's char count, so multibyte characters can
        // push the file slightly past fileSize. Example: with fileSize 1048576 and a 1048570-byte
        // file, a 10-char line gives 1048580, which rotates before writing.
        if (file.length() + fileNameLength < fileSize) {
            boolean retVal = writeRaw(line);
            if (retVal) {
                return true;
            }
        } else {
            rotate();
            boolean retVal = writeRaw(line);
            if (retVal) {
                return true;
            }
        }

        return false;
    }

    // Returns true when there is no writer to write to.
    public final boolean writeRaw(String line) throws IOException {
        if (writer == null) {
            return true;
        }

        writer.write(line);
        writer.flush();
        return false;
    }

    /**
     * Null, blank and trailing-slash paths are rejected, the last since they end in a directory
     * separator rather than a file name.
     */
    public static boolean isInvalidPath(String path) {
        if (path == null) {
            return true;
        } else {
            if ("".equals(path.trim())) {
                return true;
            }

            if (path.endsWith(SLASH)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInvalidLevel(int level) {
        return level != LEVEL_DEBUG && level != LEVEL_INFO && level != LEVEL_ERROR && level != LEVEL_VERBOSE
                && level != LEVEL_WARNING;
    }

    /**
     * Returns the registered instance when the normalized path is already open, leaving its
     * existing minLevel unchanged; otherwise creates, opens and registers a new one under LOCK so
     * two callers cannot create duplicates. "app" and "app.log" resolve to the same instance.
     */
    public static Log open(String path, int level) {
        com.tencent.mars.xlog.Log.d(path, "" + level);
        if (isInvalidPath(path) || isInvalidLevel(level)) {
            return null;
        }
        if (!path.endsWith(LOG_SUFFIX)) {
            path += LOG_SUFFIX;
        }

        com.tencent.mars.xlog.Log.d("add FILE_TYPE : " + path, "" + level);

        Log log = null;
        synchronized (LOCK) {
            log = INSTANCES.get(path);
            if (log == null) {
                com.tencent.mars.xlog.Log.d("log is null : " + path, "" + level);

                try {
                    log = new Log(path);
                    log.setLogPath(path);
                    log.minLevel = level;
                    INSTANCES.put(path, log);
                } catch (IOException e) {
                    return null;
                }
            }
        }

        return log;
    }

    /**
     * Joins directory and name with "/" and the .log suffix and opens at LEVEL_DEBUG; "logs" and
     * "net" give "logs/net.log".
     */
    public static Log open(String logDir, String logName) {
        if (logDir == null || "".equals(logDir.trim())) {
            return null;
        }
        if (logName == null || "".equals(logName.trim())) {
            return null;
        }

        String path = logDir + SLASH + logName + LOG_SUFFIX;
        return open(path, LEVEL_DEBUG);
    }

    public Log(String logPath) {
        this.logPath = logPath;
    }

    /**
     * Clamps to MIN_FILE_NUM..10, so 1 becomes 2 and 15 becomes 10.
     */
    public void setFileNum(int fileNum) {
        if (fileNum > maxFileNum) {
            this.fileNum = 10;
        } else if (fileNum < MIN_FILE_NUM) {
            this.fileNum = MIN_FILE_NUM;
        } else {
            this.fileNum = fileNum;
        }
    }

    public void setFileSize(long fileSize) {
        if (fileSize > maxFileSize) {
            this.fileSize = maxFileSize;
        } else if (fileSize < defaultFileSize) {
            this.fileSize = defaultFileSize;
        } else {
            this.fileSize = fileSize;
        }
    }

    /**
     * Out-of-range levels are ignored, keeping the current minimum.
     */
    public void setMinLevel(int level) {
        if (level < LEVEL_VERBOSE || level > LEVEL_ERROR) {
            return;
        }
        this.minLevel = level;
    }

    @Override
    public String toString() {
        return "Log{" + "logPath='" + logPath + '\'' + ", logLevel=" + minLevel + ", file=" + file + ", bw=" + writer
                + ", defaultFileSize=" + defaultFileSize + ", defaultFileNum=" + defaultFileNum + ", maxFileSize="
                + maxFileSize + ", maxFileNum=" + maxFileNum + ", fileNum=" + fileNum + ", fileSize=" + fileSize + '}';
    }

    public int verbose(String tag, String content) throws NullPointerException {
        return this.writeLog(LEVEL_VERBOSE, tag, content);
    }

    public int warning(String tag, String content) throws NullPointerException {
        return this.writeLog(LEVEL_WARNING, tag, content);
    }
}
