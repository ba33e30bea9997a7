package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log facade (not served by Maven Central): formats the message and hands it
 * to the implementation set with setLogImp, else to android.util.Log.
 */
public class Log {

    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static volatile LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    private static void write(int level, String tag, String format, Object... obj) {
        String msg = format(format, obj);
        LogImp current = imp;
        if (current != null) {
            current.log(level, tag, msg);
        } else {
            android.util.Log.println(Math.min(level + 2, android.util.Log.ASSERT), tag, msg);
        }
    }

    public static void v(String tag, String format, Object... obj) { write(0, tag, format, obj); }
    public static void d(String tag, String format, Object... obj) { write(1, tag, format, obj); }
    public static void i(String tag, String format, Object... obj) { write(2, tag, format, obj); }
    public static void w(String tag, String format, Object... obj) { write(3, tag, format, obj); }
    public static void e(String tag, String format, Object... obj) { write(4, tag, format, obj); }
    public static void f(String tag, String format, Object... obj) { write(5, tag, format, obj); }

    /** writes the log buffer out; this stand-in holds no buffer (each line goes straight through) */
    public static void appenderFlush() {
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg instanceof Throwable ? getStackTraceString((Throwable) arg) : arg);
            }
            return sb.toString();
        }
    }
}
