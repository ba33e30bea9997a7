/*
 * Writes each log line at or above the level given to appenderOpen to a single file, without the
 * compression, pubkey encryption, size cap, expiry and file count that Mars xlog applies.
 * newXlogInstance returns a fixed 0 instead of a native handle, and every instance argument is
 * ignored.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog (com.tencent.mars:mars-xlog), a native logger that Maven Central does not
 * serve. Instead of the native appender it appends plain text lines to logdir/nameprefix.xlog.
 */
public class Xlog implements Log.LogImp {

    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public String pubkey;
        public int compressmode;
        public int compresslevel;
        public String cachedir;
        public int cachedays;
    }

    private static volatile File logFile;
    private static volatile int minLevel;
    private static volatile boolean console;
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    public long newXlogInstance(XLogConfig config) {
        return 0;
    }

    public void releaseXlogInstance(String nameprefix) {
        logFile = null;
    }

    public void setConsoleLogOpen(long instance, boolean open) {
        console = open;
    }

    public void setMaxFileSize(long instance, long size) {
    }

    public void setMaxAliveTime(long instance, long seconds) {
    }

    public void setMaxFileCount(long instance, long count) {
    }

    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays, String pubkey) {
        minLevel = level;
        if (logDir == null) return;
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) return;
        logFile = new File(dir, nameprefix + ".xlog");
    }

    public static void logWrite2(long instance, int level, String tag, String fileName, String funcName, int line,
                                 int pid, long tid, long mainTid, String log) {
        File file = logFile;
        if (level < minLevel) return;
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " "
                + LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))] + "/" + tag + " [" + pid + "," + tid + "] " + log;
        if (console) System.out.println(text);
        if (file == null) return;
        synchronized (Xlog.class) {
            try (FileWriter w = new FileWriter(file, true)) {
                w.write(text);
                w.write('\n');
            } catch (IOException ignored) {
                // a log line that can't be written is dropped
            }
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        logWrite2(0, level, tag, "", "", 0, android.os.Process.myPid(), android.os.Process.myTid(), 0, msg);
    }
}
