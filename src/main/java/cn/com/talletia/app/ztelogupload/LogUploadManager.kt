/*
 * Sends a crash log file as a multipart upload through Retrofit and turns the server reply into a
 * Single<Boolean>. A single shared instance is created lazily, and getInstance stores the given
 * config on it on each call, so the last caller's config is the one held. The OkHttp client and
 * the Retrofit object are also built lazily, on the first upload. BASE_URL must therefore be set
 * before then, and later changes to it are not picked up.
 */
package cn.com.talletia.app.ztelogupload

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.http.LogResponse
import cn.com.talletia.app.base.logger.http.ProgressRequestBody
import cn.com.talletia.app.ztelogupload.api.LogUploadApi
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.getDefaultRetrofit
import cn.com.talletia.router.logupload.LogConfig

import io.reactivex.Single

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

class LogUploadManager {

    companion object {
        private val instanceLazy: Lazy<LogUploadManager> = lazy {
            createInstance()
        }

        private fun getSharedInstance(): LogUploadManager = instanceLazy.value

        private fun createInstance() = LogUploadManager()

        fun getInstance(config: LogConfig): LogUploadManager = getSharedInstance().also {
            it.config = config
        }


        /**
         * Returns true for a successful reply. Otherwise it logs the error and throws a
         * LogException with code 4001, which the Rx map turns into onError, so the Single never
         * emits false.
         */
        private fun checkResponse(it: LogResponse<*>): Boolean {
            return when {
                !it.success() -> {
                    MFLog.mflogger.e("LogUploadManager error :", it.errorMsg())
                    throw LogException.create(4001, it.errorMsg())
                }
                else ->
                    true
            }
        }
    }


    private val connectTimeoutMillis = 10000L

    private val readTimeoutMillis = 30000L

    private val writeTimeoutMillis = 30000L

    var config:LogConfig? = null

    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy {
        buildHttpClient()
    }

    private val okHttpClient: OkHttpClient
        get() = okHttpClientLazy.value

    /**
     * Derives from the shared default client, disables the cache, and adds header-level logging
     * routed to ZLogger plus the default header interceptor. It uses a 10 s connect timeout and 30
     * s read and write timeouts.
     */
    private fun buildHttpClient(): OkHttpClient {
        return DefaultOkHttpClient.httpClient.value.newBuilder().run {
            cache(null)

            //配置ZLogger中的日志拦截器
            val localLogger = object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    ZLogger.i("LogHttpManager", "$message")
                }
            }

            val loggingInterceptor = HttpLoggingInterceptor(localLogger)
            // HEADERS logs request and response lines and headers but not bodies, so the uploaded
            // file contents stay out of the log.
            loggingInterceptor.level = HttpLoggingInterceptor
                .Level.HEADERS
            addInterceptor(loggingInterceptor)

            addInterceptor(DefaultOkHttpClient.headerInterceptor)

            connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            retryOnConnectionFailure(true)
            build()
        }
    }

    private val retrofitLazy: Lazy<Retrofit> = lazy {
        buildRetrofit()
    }

    private fun buildRetrofit(): Retrofit {
        val baseUrl = BASE_URL
        return getDefaultRetrofit(
            baseUrl,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create(),
            okHttpClient
        )
    }

    private val retrofit: Retrofit
        get() = retrofitLazy.value

    fun uploadCrashLog(
        file: File,//日志文件
        param: Map<String, String>,

        progress: ((testId: Long, percent: Long) -> Unit)? = null): Single<Boolean> {

        val uploadFile = file.asRequestBody(
            "multipart/form-data".toMediaType())

        // When a progress callback is given, the body is wrapped in ProgressRequestBody to report
        // progress; otherwise the plain file body is sent.
        val uploadParams = run {
            progress?.let {
                ProgressRequestBody(uploadFile, it)
            } ?: uploadFile
        }

        // The file goes in the form field multipartFile under its own file name, and the attribute
        // map is passed as the other parameters.
        return retrofit.create(LogUploadApi::class.java)
            .uploadCrashLog(MultipartBody.Part.createFormData("multipartFile", file.name, uploadParams), param)
            .map {
                checkResponse(it)
            }
    }
}
