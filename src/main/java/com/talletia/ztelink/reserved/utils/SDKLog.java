/*
 * Wraps android.util.Log behind two static switches and keeps an append-only crash log file. d
 * prints only when saveDetailLog is on, which setSaveDetailLog forces for debuggable apps; e, i, v
 * and w need saveLog. saveLogToFile appends to crash_<n>.log, n being the highest serial found in
 * the external log directory, then maintainceLogFile may delete the next serial's file.
 * getObjectField dumps an object's fields through their getters.
 */
package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import com.talletia.ztelink.reserved.manager.SdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class SDKLog {

    public static final String TAG = "SDK Log";

    /**
     * 1 MiB (1,048,576 bytes).
     */
    public static final long MAX_LOG_FILE_SIZE_IN_BYTE = 1 * 1024 * 1024;

    /**
     * Serials past this wrap back to 1 in maintainceLogFile.
     */
    public static final long MAX_LOG_SERIAL_NUMBER = 3;

    private static boolean saveLog = true;

    private static boolean saveDetailLog = false;

    public static void d(String tag, String msg) {
        if (saveDetailLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (saveLog) {
            Log.e(tag, msg);
        }
    }

    /**
     * External crash_log directory, created if absent, when storage is mounted; otherwise the
     * internal files directory root.
     */
    private static String getCrashLogFilePath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() +
                    "/com.talletia.android.ztelink.sdk/crash_log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.toString();
        } else {
            return context.getFilesDir().toString();
        }
    }

    /**
     * Takes the text between the first '_' and first '.' of each name, so crash_2.log gives 2,
     * keeping the largest. Only external storage is read: unmounted storage, a missing directory
     * or a failed listing give 0, and serials Integer.parseInt rejects are printed and skipped.
     */
    private static int getLogSerialMaxNumber() {
        int serilaMaxNumber = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/com.talletia.android.ztelink.sdk/crash_log");
            if (dir.exists()) {
                if (dir.listFiles() == null) {
                    return 0;
                }
                for (File f : dir.listFiles()) {
                    String fileName = f.getName();
                    // fileNameFormat:crash_[serial number].log
                    if (fileName.contains("_") && fileName.contains(".")) {
                        String serialNumber = fileName.substring(fileName.indexOf("_") + 1,
                                fileName.indexOf("."));
                        try {
                            int maxNumber = Integer.parseInt(serialNumber);
                            if (serilaMaxNumber <= maxNumber) {
                                serilaMaxNumber = maxNumber;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return serilaMaxNumber;
    }

    /**
     * Only fields declared on the runtime class are listed, each as "name:value "; a field without
     * a public get<Name>() shows "error !", and a null object yields "".
     */
    public static String getObjectField(Object object) {
        String mString = "";
        try {
            Class<? extends Object> cls = object.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                Object value = invokeGetterMethod(object.getClass(), object, name);
                mString = mString + name + ":" + value + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mString;
    }

    public static void i(String tag, String msg) {
        if (saveLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * Capitalises the first letter with the default locale, so count maps to getCount().
     */
    private static <T> Object invokeGetterMethod(Class<T> cls, Object bean, String property) {
        try {
            String methodName = "get" + property.substring(0, 1).toUpperCase(Locale.getDefault())
                    + property.substring(1);
            Method m = cls.getMethod(methodName);
            return m.invoke(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "error !";
    }

    private static boolean isDebugVersion(Context context) {
        try {
            // Any exception, such as a null context, counts as not debuggable.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only when the current file exceeds 1 MiB, deleting the next serial's file under
     * context.getFilesDir(): serial 0 targets crash_1.log, 2 targets crash_3.log, 3 wraps to
     * crash_1.log.
     */
    private static void maintainceLogFile(Context context) {
        long serilaLogNumber = getLogSerialMaxNumber();
        String fileName = getCrashLogFilePath(context)
                + "/crash_" + serilaLogNumber + ".log";
        File file = new File(fileName);
        // 每个文件控制在1M大小以内
        if (file.length() > MAX_LOG_FILE_SIZE_IN_BYTE) {
            // 删除下一个序号对应的日志文件，序号超过最大值时回绕
            serilaLogNumber = ((serilaLogNumber + 1) > MAX_LOG_SERIAL_NUMBER) ? (serilaLogNumber + 1 - MAX_LOG_SERIAL_NUMBER)
                    : (serilaLogNumber + 1);
            fileName = context.getFilesDir() + "/crash_" + serilaLogNumber + ".log";
            new File(fileName).delete();
        }
    }

    /**
     * Class-level synchronization keeps concurrent appends from interleaving; the context comes
     * from the SdkManager singleton.
     */
    private synchronized static void saveLogToFile(StringBuffer sb) {
        Context context = SdkManager.getInstance().getApplicationContext();
        try {
            // generate log file information
            long serilaLogNumber = getLogSerialMaxNumber();
            String fileName = getCrashLogFilePath(context)
                    + "/crash_" + serilaLogNumber + ".log";

            FileOutputStream fos = new FileOutputStream(fileName, true);
            fos.write(sb.toString().getBytes());
            fos.close();

        } catch (Exception e) {
            // Reported through e, so visible only while saveLog is on.
            e(TAG, "an error occured while writing log file...");
        } finally {
            // Runs after failed writes as well.
            maintainceLogFile(context);
        }
    }

    /**
     * 设置是否输出日志
     */
    public static void setPrintLog(boolean saveLog) {
        SDKLog.saveLog = saveLog;
    }

    /**
     * 设置保存详细的DebugLog
     *
     * @param saveDetailLog 是否保存详细的DebugLog
     */
    public static void setSaveDetailLog(Context context, boolean saveDetailLog) {
        boolean isDebug = isDebugVersion(context);
        // The OR makes detail logging always on for debuggable apps, whatever is passed.
        SDKLog.saveDetailLog = isDebug | saveDetailLog;
        // Logged through Log.d directly, so it prints regardless of both flags.
        Log.d(TAG, "setSaveDetailLog:" + saveDetailLog + "--debug:" + isDebug + "--saveDetailLog:"
                + SDKLog.saveDetailLog);
    }

    public static void v(String tag, String msg) {
        if (saveLog) {
            Log.v(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (saveLog) {
            Log.w(tag, msg);
        }

    }

}
