/*
 * Catches any uncaught throwable in the process, writes a crash report to a log file, and then
 * ends or restarts the app. `init` must run first: it stores the Context and the previous default
 * handler, then installs this object in that handler's place. When a crash arrives,
 * `uncaughtException` resets the report buffer and log file, and `handleException` fills the
 * buffer with the version, device, time, stack frames and causes. The report is then written to
 * disk, and the app exits or, for out-of-memory errors, relaunches its launcher activity.
 */
package cn.com.talletia.app.base.crash

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.commons.getCurrentTime
import cn.com.talletia.commons.writeFile
import java.io.File
import kotlin.system.exitProcess

/**
 * 异常捕获类
 *
 * 向默认的异常处理器中添加一些自定义操作，即 可以在默认处理之前处理自己想处理的东西。
 * 在异常捕获时，将异常堆栈写入到文件里。
 *
 * class 继承 Thread.UncaughtExceptionHandler 接口，实现了异常捕获接口。
 * 同时保存了 系统默认的异常捕获类。调用 init 时通过 setDefaultUncaughtExceptionHandler 将Thread的uncaughtException事件转移到这里来处理。
 */
class CrashHandler: Thread.UncaughtExceptionHandler, CrashHandlerInterface
{
	/**
	 * 默认的异常处理器
	 */
	private lateinit var mDefaultHandler: Thread.UncaughtExceptionHandler

	/**
	 * 错误文件对象
	 */
	private lateinit var fileErrorLog: File

	/**
	 * 错误但钱的堆栈信息
	 */
	private lateinit var errorContent: StringBuffer


	/**
	 * 获取Applicaiton context 对象
	 */
	private lateinit var mContext: Context


	// Recurses down the cause chain and stops at the first null cause. Each cause's toString is
	// followed by its frames, so A caused by B caused by C appends B and then C.
	private fun appendCauses(e: Throwable) {
		if (e.cause != null) {
			errorContent.append(e.cause)
			appendStackTrace(e.cause!!)
			appendCauses(e.cause!!)
		}
	}

	// Called from both branches of `handleException`, so the device line, time, frames and causes
	// are recorded whether or not the package lookup succeeded.
	private fun appendErrorInfo(e: Throwable) {
		errorContent.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n")
		errorContent.append("Time: " + getCurrentTime() + "\n")
		appendStackTrace(e)
		appendCauses(e)
	}

	// A null throwable returns at once and adds nothing to the report. Otherwise the exception's
	// toString and the version line go ahead of the device and stack details.
	private fun handleException(e: Throwable?): Boolean {
		if (e == null) {
			return true
		}
		Log.e(TAG, "handleException ", e)
		errorContent.append(e.toString() + "\n")
		try {
			val pi = mContext.packageManager.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)
			pi?.let {
				errorContent.append("Version: ").append(it.versionName).append("(").append(it.versionCode).append(")\n")
			}
			appendErrorInfo(e)
		} catch (e1: PackageManager.NameNotFoundException) {
			Log.e(TAG, "Exception " + e1.localizedMessage)
			appendErrorInfo(e)
		}
		return true
	}

	/**
	 * 初始化日志文件
	 */
	private fun initLogFile() {
		// A fresh buffer is made on each crash, so a report never carries text from an earlier
		// call; this must happen before `handleException` appends to it.
		errorContent = StringBuffer()
		val crashLogPath = LogFile.getCrashLogFilePath(mContext)
		// The path is saved under the key "crashLogFilePath" so it can be read back after the
		// process has ended.
		MmkvUtils.put("crashLogFilePath", crashLogPath)
		Log.d(TAG, "crashLogFilePath:" + crashLogPath)
		fileErrorLog = File(crashLogPath)
	}

	fun exitApplication(){
		Log.d(TAG, "进入类CrashHandler的方法exitApplication方法 ... ")
		// Asks the system to kill background processes under this app's package name. It is called
		// just before `exitProcess` on the non-out-of-memory path.
		val mActManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		mActManager.killBackgroundProcesses(mContext.packageName)
	}

	private fun appendStackTrace(e: Throwable) {
		for (element in e.stackTrace) {
			// Stores the frame in the shared companion field, then formats it, for example "    at
			// a.B.run(B.kt:12)". A missing name or file becomes "unknown" and a missing line
			// number becomes -1.
			currentElement = element
			val sb = StringBuffer()
			sb.append("    at ").append(
					currentElement?.className ?: "unknown").append(".").append(
					currentElement?.methodName ?: "unknown").append("(")
			sb.append(currentElement?.fileName ?: "unknown")
			sb.append(":").append(currentElement?.lineNumber ?: -1)
			sb.append(")")
			errorContent.append(sb.toString() + "\n")
			Log.d(TAG, sb.toString())
		}
	}

	// Write failures are logged and swallowed, so the handler still reaches its exit or restart
	// steps.
	private fun writeErrorLog(file: File, content: String) {
		try {
			writeFile(file, content)
		} catch (ex: Throwable) {
			Log.e(TAG, "write2ErrorLog", ex)
		}
	}

	/**
	 * 初始化
	 * @param ctx 上下文变量
	 */
	fun init(ctx: Context) {
		this.mContext = ctx
		// Saves the current default before replacing it, so it can be passed the exception later.
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
		Thread.setDefaultUncaughtExceptionHandler(this)
	}

	override fun uncaughtException(thread: Thread, ex: Throwable) {
		// Handle TooManyRequestsException to prevent crashes (e.g., due to network callbacks)
		val exceptionClassName = ex.javaClass.simpleName
		// Matches on a substring of the simple class name, so any class whose name contains this
		// text qualifies. Returning here skips the log file and all exit steps.
		if (exceptionClassName.contains("TooManyRequestsException")) {
			Log.e(TAG, "TooManyRequestsException caught, preventing crash. Network callback registration failed on thread: ${thread.name}", ex)
			// Do not terminate; just log and return to avoid crashing
			return
		}
		Log.e(TAG, "uncaughtException:", ex)
		initLogFile()

		Log.d(TAG, "Enter into Class CrashHandler, method uncaughtException begin ... ")
		// 添加关闭钩子
		val shutdownHook = object : Thread() {
			override fun run() {
				Log.d(TAG, "shutdown hook run")
			}
		}
		// The hook only logs a line when the runtime shuts down.
		Runtime.getRuntime().addShutdownHook(shutdownHook)

		if (!handleException(ex)) {
			exitProcess(-1)
		}

		val content = errorContent.toString()

		// 1,write Error Log
		writeErrorLog(fileErrorLog, content)

		//  2,call defaultHandler
		if(mDefaultHandler is CrashHandlerInterface){
			// Only reached when the saved handler also implements `CrashHandlerInterface`; any
			// other previous handler is not called.
			mDefaultHandler.uncaughtException(thread, ex)
		}

		if (ex is OutOfMemoryError) {
			// Rebuilds the launcher activity as a new task before exiting with status 0. The
			// component is null if the package has no launch intent.
			val intent = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
			val restartIntent = Intent.makeRestartActivityTask(intent?.component)
			mContext.startActivity(restartIntent)
			Runtime.getRuntime().exit(0)
		} else {
			exitApplication()
			exitProcess(-1)
		}
	}

	companion object{
		const val TAG = "CrashHandler"

		/**
		 * The single instance is created on the first `getInstance` call, under a lock, so
		 * concurrent first calls share one object.
		 */
		private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ createInstance() }

		private fun createInstance():CrashHandler{
			return CrashHandler()
		}

		fun getInstance(): CrashHandler {
			return instanceLazy.value
		}

		/**
		 * 当前的元素
		 */
		var currentElement: StackTraceElement? = null
	}
}
