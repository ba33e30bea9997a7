/*
 * Static logging facade that prefixes each message with a timestamp, the logTag and the signed-in
 * username, then sends it to the console logger by level. Errors always pass the isDebug gate;
 * other levels are dropped until debugfileopen sets isDebug, and nothing is printed unless
 * s_bConsole is true. Only the error, warning, info and debug levels have a console branch, so a
 * verbose level prints nothing.
 */
package lib.zte.homecare.Log;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.ConcurrentHashMap;

import lib.zte.homecare.ZTEHomecareSDK;

public class NewLog {
	public static final String LOG_FILE_PATH = "/newlog/log.txt";

	public static final int NO_LEVEL = -1;
	public static final int UNSPECIFIED_LEVEL = -1;
	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;

	public static String logTag;
	public static boolean isDebug;

	public static Context context;
	public static ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<String, Long>();
	public static long lastTime = -1;
	public static boolean s_bConsole = false;

	public static Log fileLog;

	public static boolean fileOpened = false;

	/**
	 * Result looks like "|timestamp|logTag|username|message"; an unset logTag shows as "null".
	 */
	public static synchronized String formatMessage(String msg) {
		return "|" + getTimestamp() + "|" + logTag + "|" + getUsername2() + "|" + msg;
	}

	public static void debug(String tag, String message) {
		logAtLevel(tag, message, LEVEL_DEBUG);
	}

	/**
	 * Turns console output off and, if no file log is open, also drops the stored context and
	 * resets logTag to empty.
	 */
	public synchronized static void debugConsoleClose()
	{
		s_bConsole = false;
		if(fileOpened == false)
		{
			context = null;
			logTag = "";
		}
	}
	/**
	 * Closes fileLog if one was assigned; the static reference is kept, while Log.close removes
	 * the instance from the shared registry.
	 */
	public synchronized static void debugfileclose() {
		if (fileOpened) {
			fileOpened = false;
		}
		if (fileLog != null) {
			fileLog.close();
		}
		if (context != null) {
			context = null;
		}
	}

	/**
	 * Once console output is on, later calls return early, so isDebug and the console flag stay as
	 * they are until debugConsoleClose clears the flag.
	 */
	public synchronized static void debugfileopen(Context context1, boolean bConsole) {
		if(s_bConsole)
			return;
		isDebug = true;
		s_bConsole = bConsole;
	}

	public static void error(String tag, String message) {
		logAtLevel(tag, message, Log.LEVEL_ERROR);
	}

	public static void info(String tag, String message) {
		logAtLevel(tag, message, LEVEL_INFO);
	}

	public static void warning(String tag, String message) {
		logAtLevel(tag, message, Log.LEVEL_WARNING);
	}

	/**
	 * Errors reach the console even when isDebug is false.
	 */
	public static void logAtLevel(String tag, String message, int level) {
		if (!isDebug && level != Log.LEVEL_ERROR) {
			return;
		}

		String msg = formatMessage(message);

		if (s_bConsole) {
			switch (level) {
			case Log.LEVEL_ERROR:
				com.tencent.mars.xlog.Log.e(tag, msg);
				break;

			case Log.LEVEL_WARNING:
				com.tencent.mars.xlog.Log.w(tag, msg);
				break;

			case LEVEL_INFO:
				com.tencent.mars.xlog.Log.i(tag, msg);
				break;

			case LEVEL_DEBUG:
				com.tencent.mars.xlog.Log.d(tag, msg);
				break;

			}
		}
	}

	/**
	 * A non-null exception bypasses the isDebug gate at any level, and its stack trace is appended
	 * after a newline; the PrintWriter is flushed so the buffer holds the full trace before
	 * toString.
	 */
	public static void logWithException(String tag, String message, int level, Throwable exception) {
		if (exception == null && !isDebug) {
			return;
		}

		String msg = formatMessage(message);

		if (exception != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			PrintWriter printWriter = new PrintWriter(outputStream);
			exception.printStackTrace(printWriter);
			printWriter.flush();
			msg += "\n" + outputStream.toString();
		}
		if (s_bConsole) {
			switch (level) {
			case Log.LEVEL_ERROR:
				com.tencent.mars.xlog.Log.e(tag, msg);
				break;

			case Log.LEVEL_WARNING:
				com.tencent.mars.xlog.Log.w(tag, msg);
				break;

			case LEVEL_INFO:
				com.tencent.mars.xlog.Log.i(tag, msg);
				break;

			case LEVEL_DEBUG:
				com.tencent.mars.xlog.Log.d(tag, msg);
				break;

			}

		}
	}

	public static void error(String category, String message, Throwable exception) {
		logWithException(category, message, Log.LEVEL_ERROR, exception);
	}

	public static String getTimestamp() {
		return FrameworkUtils.getCurrentDateByFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static boolean isbConsole() {
		return s_bConsole;
	}

	/**
	 * Returns an empty string when there is no sign-in info, leaving that field of formatMessage
	 * blank.
	 */
	public static String getUsername2() {
		return (ZTEHomecareSDK.getSigninfo() != null) ? ZTEHomecareSDK.getSigninfo().getUsername() : "";
	}

}
