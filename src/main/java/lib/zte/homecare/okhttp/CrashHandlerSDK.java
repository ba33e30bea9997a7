/*
 * Writes crash reports to a file by installing itself as the process-wide default
 * uncaught-exception handler. init must run first: it stores the context and the previous handler,
 * then registers this object. On a crash, uncaughtException calls handleException. That method
 * fills infoMap with the package version and the Build fields, then saveCrashLog writes those
 * entries and the stack traces to a timestamped file. Control then passes to the SDK exit
 * listener, the previous handler, or a process kill.
 */
package lib.zte.homecare.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.Log.NewLog;
import lib.zte.homecare.ZTEHomecareSDK;

public class CrashHandlerSDK implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    /**
     * Shared instance created by getInstance; the fields below are therefore shared across every
     * caller.
     */
    public static CrashHandlerSDK instance;

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Filled again on each crash; keys are replaced, never removed.
     */
    public final Map<String, String> infoMap = new HashMap<>();

    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CrashHandlerSDK getInstance() {

        if (instance == null) {
            instance = new CrashHandlerSDK();
        }

        return instance;
    }

    /**
     * get the dir to store crashlog
     */
    public final String getCrashLogDir() {

        // The non-short-circuit & evaluates both checks. External storage is used only when it is
        // mounted and its root directory exists.
        boolean isSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                & Environment.getExternalStorageDirectory().exists();

        String dir;
        if (isSDCardExist) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crashlog/";
        } else {
            // The fallback takes the internal files dir from ZTEHomecareSDK's context, not from
            // the context field set by init.
            dir = ZTEHomecareSDK.getContext().getFilesDir().getAbsolutePath() + "/crashlog/";
        }

        return dir;
    }

    public final boolean handleException(Throwable ex) {

        if (ex == null) {
            return false;
        }

        // Uses the context stored by init, so init has to run before a crash is handled.
        collectDeviceInfo(context);

        saveCrashLog(ex);

        return true;
    }

    public final String saveCrashLog(Throwable e) {

        String logFileName = null;

        StringBuilder sb = new StringBuilder();

        // Device info comes first, one "key=value" line per entry, in HashMap iteration order.
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // After the top-level trace, each cause in the chain is printed again as its own full
        // trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        String str = writer.toString();
        sb.append(str);

        FileOutputStream fos = null;
        try {

            long timestamp = System.currentTimeMillis();
            // The name combines the formatted second-level time with the millisecond timestamp, so
            // two crashes within the same second get different file names.
            logFileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".txt";

            String dir = getCrashLogDir();

            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File logFile = new File(dir + logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fos = new FileOutputStream(logFile);
            // getBytes() encodes with the platform default charset.
            fos.write(sb.toString().getBytes());

        } catch (Exception fe) {
            Log.e(TAG, "an error occured while writing file...", fe);
            // Returns null on any failure while creating or writing the file. handleException
            // ignores the returned name either way.
            logFileName = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        return logFileName;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as the literal text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so get(null) reads them. A null value throws here, and
                // the catch below skips only that field and moves on to the next one.
                infoMap.put(field.getName(), field.get(null).toString());
                NewLog.debug(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                NewLog.debug(TAG, "an error occured when collect crash info");
            }
        }
    }

    public void init(Context ctx) {
        context = ctx;
        // The previous handler is kept so that uncaughtException can hand the crash on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null throwable, and then the previous handler
        // is called. Otherwise the exit listener runs, or without one the previous handler or a
        // process kill ends the app.
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // When an exit listener is set, it alone runs after the report is saved, and the
            // previous handler is not called.
            if (ZTEHomecareSDK.getAppExitListener() != null) {
                ZTEHomecareSDK.getAppExitListener().onExit();
            } else if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
