/*
 * Wraps the calls to the log-upload backend: querying tasks, sending task feedback, updating task
 * status and uploading a log archive. Each call builds an ILogApi proxy from one of two lazily
 * created Retrofit instances. The LogResponse is then passed through an unwrap helper, which
 * either returns the payload or throws a LogException with a code specific to that call, so
 * failures reach subscribers as Single errors. The "test" Retrofit uses a 10-second client with
 * the general header interceptor, while the other uses BASE_URL with a 75-second client that swaps
 * in the upload header interceptor. Larger flows (task check, salvage, zipping, upload) are handed
 * to LogTaskHelper, configured with MFLog.config.
 */
package cn.com.talletia.app.base.logger.http

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.CheckResult
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.model.LogTask
import cn.com.talletia.app.base.logger.model.LogTaskFeedback
import cn.com.talletia.app.base.logger.model.LogTaskHelper
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztelogupload.BASE_URL
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.getDefaultRetrofit
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Reached through getInstance as one shared object; thanks to the lazy fields, no OkHttpClient or
 * Retrofit is built until the first request that needs it.
 */
internal class LogHttpManager {

    /**
     * 日志配置信息
     */
    lateinit var logConfig: LogConfig

    /**
     * Http 客户端
     */
    private val httpClient: Lazy<OkHttpClient> = lazy { createHttpClient() }

    /**
     * 上传日志文件使用的的 Http 客户端
     */
    private val uploadHttpClient: Lazy<OkHttpClient> = lazy { createUploadHttpClient() }

    /**
     * 网络访问客户端
     */
    private val retrofit: Lazy<Retrofit> = lazy { createRetrofit() }

    /**
     * 测试环境的访问客户端
     */
    private val testRetrofit: Lazy<Retrofit> = lazy { createTestRetrofit() }

    /**
     * 检查可用的日志任务
     */
    fun checkLogTasks(appId: String) {
        // The safe cast leaves the manager null if the system service is not a
        // ConnectivityManager, and the network is then treated as unavailable.
        val connectivityManager = BaseApp.instance
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetWorkInfo = connectivityManager?.activeNetworkInfo

        // Comparing with true treats a missing manager or a null active network as disconnected,
        // so the check is skipped with only a warning.
        if (activeNetWorkInfo?.isConnected == true) {
            if (appId.isNotEmpty()) {
                // The query itself runs in LogTaskHelper; this method only gates it on
                // connectivity and a non-empty appId.
                LogTaskHelper.config(MFLog.config).checkLogTask(appId)
            } else {
                MFLog.mflogger.w("MFLog", "日志任务查询需要指定appId")
            }
        } else {
            MFLog.mflogger.w("MFLog", "无可用网络，取消日志任务检查")
        }
    }

    /**
     * 检查可用的日志任务
     */
    internal fun checkLogTask(appId: String): Single<LogTask> {
        MFLog.mflogger.i("MFLog", "查询日志任务...")
        // A reply that is unsuccessful or has no payload fails the Single with code 1000;
        // otherwise the task comes back stamped with the caller's appId.
        return getTestRetrofit().create(ILogApi::class.java).getTask(appId)
            .map { unwrapLogTaskResponse(appId, it) }
    }

    /**
     * 反馈日志任务的返回结果
     * @param feedback 日志上传结果
     */
    internal fun feedbackTask(feedback: LogTaskFeedback): Single<Boolean> {
        MFLog.mflogger.i("MFLog", "开始上报日志任务 $feedback")
        // Any non-success reply fails the Single with code 3000, so a successful Single always
        // emits true and never false.
        return getTestRetrofit().create(ILogApi::class.java).feedbackLogTask(feedback)
            .map { unwrapBooleanResponse(it) }
    }

    /**
     * 获取指定员工的日志任务
     * @param empId 员工编号
     */
    internal fun getLogTask(empId: String): Single<Int> {
        // Unlike the task query, feedback and file upload, this call goes through the BASE_URL
        // Retrofit and its 75-second upload client; a non-success reply fails with code 1002.
        return getRetrofit().create(ILogApi::class.java).getLogTask(empId)
            .map { unwrapTaskCountResponse(it) }
    }

    /**
     * 检查，执行日志打捞任务
     */
    fun salvageCheck(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(MFLog.config).salvageCheck(empId, appBuildVersionName)
    }

    /**
     * 执行日志打捞任务
     */
    fun salvageTask(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(MFLog.config).salvageTask(empId, appBuildVersionName)
    }

    /**
     * 更新指定员工的日志任务状态
     * @param empNo 员工编号
     * @param status 任务状态
     * @param statusDetail 任务状态详情
     */
    internal fun updateLogTaskStatue(empNo: String, status: Int, statusDetail: Int): Single<Int> {
        // Also uses the BASE_URL Retrofit; a non-success reply fails with code 1001.
        return getRetrofit().create(ILogApi::class.java)
            .updateLogTaskStatue(empNo, status, statusDetail)
            .map { unwrapUpdateStatusResponse(it) }
    }

    /**
     * 上传日志的文件
     * @param file 日志压缩包
     * @param progressCallback 上传进度回调
     */
    internal fun uploadFile(file: File, progressCallback: ((readBytes: Long, totalBytes: Long) -> Unit)? = null): Single<String> {
        MFLog.mflogger.i("MFLog", "开始上传日志压缩包 $file")
        // The whole file becomes the part body; it is wrapped in ProgressRequestBody only when a
        // callback is given, and the plain body is sent otherwise.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
        val body = progressCallback?.let { ProgressRequestBody(requestBody, it) } ?: requestBody

        // The multipart field is named "file", and the local file's name is sent as the filename.
        val totalFile = MultipartBody.Part.createFormData("file", file.name, body)
        // Goes through the test Retrofit, so the 10-second client applies; a non-success reply
        // fails with code 2200, while a success may carry a null string.
        return getTestRetrofit().create(ILogApi::class.java).uploadLogFile(totalFile)
            .map { unwrapStringResponse(it) }
    }

    /**
     * 触发日志上传动作
     * @param modules 需要打包上传的模块清单
     * @param progressCallback 上传进度回调
     */
    fun uploadLog(modules: List<String> = listOf("all"),
                  progressCallback: ((readBytes: Long, totalBytes: Long) -> Unit)? = null): Completable {
        // Zipping and uploading both happen in LogTaskHelper; this method only forwards the module
        // list and the progress callback.
        return LogTaskHelper.config(MFLog.config)
            .uploadLog(modules, progressCallback)
    }

    /**
     * 触发日志上传动作
     * @param appBuildVersionName 应用版本
     * @param zipFile 日志压缩包
     * @param progressCallback 上传进度回调
     * @param onSuccess 上传成功
     * @param onError 上传失败
     */
    @CheckResult
    fun uploadLogToICenter(appBuildVersionName: String = "", zipFile: File,
                  progressCallback: ((readBytes: Long, totalBytes: Long) -> Unit)? = null,
                  onSuccess: () -> Unit, onError: (Throwable) -> Unit): Disposable {
        // Results arrive only through onSuccess and onError; the returned Disposable is the
        // caller's only handle for cancelling the upload, hence @CheckResult.
        return LogTaskHelper.config(MFLog.config)
            .uploadICenterLog(appBuildVersionName, zipFile, progressCallback, onSuccess, onError)
    }

    /**
     * 日志压缩包
     */
    @CheckResult
    fun zipModuleLog(modules: List<String> = listOf("all"), description: String,
                     onSuccess: (file: File, action: () -> Unit) -> Unit,
                     onError: (Throwable) -> Unit): Disposable {
        // The callback receives the zip file together with an action supplied by LogTaskHelper;
        // disposing the result cancels the zipping.
        return LogTaskHelper.config(MFLog.config)
            .zipLogWithModules(modules, description, onSuccess, onError)
    }

    /**
     * 通过路由获取日志上传服务并上传崩溃日志
     * @param appBuildVersionName 应用版本
     */
    fun uploadCrashLog(appBuildVersionName: String) {
        // The upload service is resolved through ARouter on each call; navigation may yield null
        // or an object of some other type.
        val service: Any? = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
        val serviceName = service?.javaClass?.simpleName ?: "null"
        // The log records which class, if any, was found; if the service is missing or is not a
        // ZTELogUploadInterface, the crash-log upload is silently skipped.
        ZLogger.w("Router",
            "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = $serviceName, ${TraceUtil.of(6)}")
        (service as? ZTELogUploadInterface)?.uploadCrashLog(appBuildVersionName, MFLog.config)
    }

    /**
     * 测试环境的访问客户端
     */
    private fun getTestRetrofit(): Retrofit {
        // The first call runs createTestRetrofit, which reads logConfig, so calling this before
        // getInstance has set it throws UninitializedPropertyAccessException.
        return testRetrofit.value
    }

    /**
     * baseUrl
     */
    private fun getRetrofit(): Retrofit {
        return retrofit.value
    }

    /**
     * 测试环境web service客户端
     */
    private fun createTestRetrofit(): Retrofit {
        // 读取测试环境标记，当前不影响访问地址
        logConfig.testEnv
        // Bound to the general client, so task query, feedback and archive upload all run with
        // 10-second connect, read and write timeouts.
        return getDefaultRetrofit("", httpClient = getHttpClient(),
            converterFactory = GsonConverterFactory.create(), callAdapterFactory = RxJava2CallAdapterFactory.create())
    }

    /**
     * 正式环境web service客户端
     */
    private fun createRetrofit(): Retrofit {
        // Pairs the module's BASE_URL with the 75-second upload client.
        val baseUrl = BASE_URL
        return getDefaultRetrofit(baseUrl, httpClient = getUploadHttpClient(),
            converterFactory = GsonConverterFactory.create(), callAdapterFactory = RxJava2CallAdapterFactory.create())
    }

    /**
     * Http 客户端
     */
    private fun getHttpClient(): OkHttpClient {
        return httpClient.value
    }

    /**
     * Http 客户端
     */
    private fun getUploadHttpClient(): OkHttpClient {
        return uploadHttpClient.value
    }

    /**
     * 创建Http客户端
     */
    private fun createHttpClient(): OkHttpClient {
        val httpClientProvider = DefaultOkHttpClient
        // newBuilder copies the shared default client's settings, so the changes below do not
        // alter that shared client.
        val newBuilder = httpClientProvider.httpClient.value.newBuilder()
        // Response caching is turned off for these calls.
        newBuilder.cache(null)
        val logger = HttpLoggingInterceptor(HttpClientLogger())
        // HEADERS logs request and response lines plus headers but never bodies, so uploaded
        // archive content stays out of the log.
        logger.level = HttpLoggingInterceptor.Level.HEADERS
        newBuilder.addInterceptor(logger)
        newBuilder.addInterceptor(httpClientProvider.headerInterceptor)
        newBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        newBuilder.readTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        newBuilder.writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        // Lets OkHttp retry a request after a connection-level failure.
        newBuilder.retryOnConnectionFailure(true)
        return newBuilder.build()
    }

    /**
     * 创建上传日志使用的Http客户端
     */
    private fun createUploadHttpClient(): OkHttpClient {
        val httpClientProvider = DefaultOkHttpClient
        val newBuilder = httpClientProvider.httpClient.value.newBuilder()
        newBuilder.cache(null)
        // Uses the logger that writes only to ZLogger, not logcat.
        val logger = HttpLoggingInterceptor(UploadHttpClientLogger())
        logger.level = HttpLoggingInterceptor.Level.HEADERS
        newBuilder.addInterceptor(logger)
        // The general header interceptor inherited from the base client is removed (only its first
        // occurrence), so the upload-specific interceptor added next supplies the headers instead.
        if (newBuilder.interceptors().contains(httpClientProvider.headerInterceptor)) {
            newBuilder.interceptors().remove(httpClientProvider.headerInterceptor)
        }
        newBuilder.addInterceptor(httpClientProvider.uploadLogheaderInterceptor)
        // All three timeouts are 75 seconds instead of 10, giving long transfers more time before
        // failing.
        newBuilder.connectTimeout(CONNECT_UPLOAD_LOG_TIMEOUT, TimeUnit.SECONDS)
        newBuilder.readTimeout(CONNECT_UPLOAD_LOG_TIMEOUT, TimeUnit.SECONDS)
        newBuilder.writeTimeout(CONNECT_UPLOAD_LOG_TIMEOUT, TimeUnit.SECONDS)

        newBuilder.retryOnConnectionFailure(true)
        return newBuilder.build()
    }

    /**
     * 处理上报日志任务返回的结果
     */
    private fun unwrapBooleanResponse(response: LogResponse<Boolean>): Boolean {
        // A non-success reply throws with code 3000, which the Single surfaces as an error.
        return if (response.success()) true
        else throw LogException.create(3000, response.errorMsg())
    }

    /**
     * 处理获取日志任务返回的结果
     */
    private fun unwrapTaskCountResponse(response: LogResponse<Int>): Int? {
        // A successful reply with no payload returns null here.
        return if (response.success()) response.bo
        else throw LogException.create(1002, response.errorMsg())
    }

    /**
     * 处理更新任务的返回结果
     */
    private fun unwrapUpdateStatusResponse(response: LogResponse<Int>): Int? {
        return if (response.success()) response.bo
        else throw LogException.create(1001, response.errorMsg())
    }

    /**
     * 处理日志任务返回的结果
     */
    private fun unwrapLogTaskResponse(appId: String, response: LogResponse<LogTask>): LogTask {
        // Success alone is not enough: a null payload also throws with code 1000, and the appId is
        // written into the returned task object.
        return if (response.success() && response.bo != null) {
            val logTask = response.bo!!
            logTask.appId = appId
            logTask
        } else throw LogException.create(1000, response.errorMsg())
    }

    /**
     * 处理上传日志文件返回的结果
     */
    private fun unwrapStringResponse(response: LogResponse<String>): String? {
        return if (response.success()) {
            response.bo
        } else throw LogException.create(2200, response.errorMsg())
    }

    companion object {
        /**
         * getInstance writes logConfig onto this one instance every time, so the last caller's
         * config wins, but clients already built are not rebuilt.
         */
        private val instance: Lazy<LogHttpManager> = lazy { LogHttpManager() }

        fun getInstance(config: LogConfig): LogHttpManager {
            instance.value.logConfig = config
            return instance.value
        }

        /**
         * 连接超时时长
         */
        private const val CONNECT_TIMEOUT = 10L

        /**
         * 读取超时时长
         */
        private const val READ_TIMEOUT = 10L

        /**
         * 写入超时时长
         */
        private const val WRITE_TIMEOUT = 10L

        /**
         * 上传日志超时时长
         */
        private const val CONNECT_UPLOAD_LOG_TIMEOUT = 75L

    }
}
