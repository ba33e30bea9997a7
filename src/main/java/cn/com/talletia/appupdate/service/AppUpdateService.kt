/*
 * Asks a version server whether a native app or a locally stored RN package has a newer version,
 * and reports the outcome through LiveData or a listener; the class is registered as an ARouter
 * service. Each request method first makes sure the Retrofit api exists by calling setRNServer,
 * then builds its request from the installed package version or from the versionCode in
 * rn/<appId>/app.json under the external files dir. Requests run on the io scheduler and their
 * results are observed on the main thread. For native apps a '0000' response leads to
 * showUpdateDialog, which reuses a finished download, downloads automatically over Wi-Fi through
 * OkDownload, or shows the dialog at once; RN responses go to downloadRNPackageAndPatch. All
 * subscriptions share one CompositeDisposable that onDestroy clears, and setRNServerProdUrl only
 * takes effect at the next setRNServer call with environment 0.
 */
package cn.com.talletia.appupdate.service

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.android.util.NetworkType
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.R
import cn.com.talletia.appupdate.api.AppDownloadCallback
import cn.com.talletia.appupdate.api.AppVersionApi
import cn.com.talletia.appupdate.data.AppVersionBatchRequest
import cn.com.talletia.appupdate.data.AppVersionInfoRequest
import cn.com.talletia.appupdate.data.AppVersionRequest
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.appupdate.ui.AppUpdateDialog
import cn.com.talletia.appupdate.utils.downloadRNPackageAndPatch
import cn.com.talletia.framework.data.logger.Printer
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.DownloadConfig
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.RetryCause
import cn.com.talletia.framework.data.utils.TaskEndCause
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.appupdate.AppVersionInfo
import cn.com.talletia.router.appupdate.RNConfig
import cn.com.talletia.router.appupdate.RnUpdateInfoListener
import cn.com.talletia.router.appupdate.VersionInfoItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.tencent.mars.xlog.Log
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 功能描述:
 *    应用程序升级服务
 */
@Route(path = "/cn_com_talletia_app_update/appUpdateService")
class AppUpdateService : AppUpdateInterface {

    /**
     * Built on first access, so the log module is only created if something reads this property.
     */
    private val logger: Printer by lazy {
        MFLog.createMFLogModule("/cn_com_talletia_app_update")
    }
    /**
     * Holds every request subscription made by checkNewVersion, getRNVersionInfo and
     * batchCheckAppsVersion, so onDestroy can drop them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stays null until setRNServer runs; each public request method checks it and builds it on
     * demand before dereferencing it with !!.
     */
    private var api: AppVersionApi?=null

    /**
     * Only setRNServer reads this value, and only for environment 0; setRNServerProdUrl replaces
     * it.
     */
    private var serverUrl:String? = "https://prod.example:443/"

    companion object {
        /**
         * RN应用更新接口不可用埋点事件
         */
        const val EVENT_TAG_RN_JS_FAIL_UPDATE = "RN应用更新接口失败"
        /**
         * RN应用更新接口成功埋点事件
         */
        const val EVENT_TAG_RN_JS_SUCCESS_UPDATE = "RN应用更新接口成功"
        
        const val EVENT_PATH_RN = "smartlife"
        const val EVENT_ID_RN_JS_SUCCESS_UPDATE = "RN_JS_SUCCESS_UPDATE_"
        const val EVENT_ID_RN_JS_FAIL_UPDATE = "RN_JS_FAIL_UPDATE_"
    }

    /**
     * service 初始化
     */
    override fun init(context: Context?) {
        // Initialisation only writes these two log lines; the api is built lazily by the request
        // methods instead.
        Log.d("AppUpdateService", "[INIT] AppUpdateService init")
        Log.i("AppUpdateService", "[INIT] AppUpdateService init end")
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        // clear disposes every pending request without making the container unusable, so requests
        // started later are still tracked; callbacks of cleared requests never run, and their
        // LiveData or listener gets no final value.
        disposables.clear()
    }

    /**
     * 检查更新
     */
    override fun checkNewVersion(
        activity: FragmentActivity?,
        appId: String,
        config: AppUpdateConfig,
        isDebug: Boolean
    ): LiveData<AppUpdateStatus> {
        // The returned LiveData carries OnStart first, then OnError, or OnServerResponse followed
        // by download states posted from handleVersionResponse.
        Log.i("AppUpdateService", "[CHECK] start check new version for $appId")
        val result: MutableLiveData<AppUpdateStatus> = MutableLiveData()
        result.postValue(AppUpdateStatus.OnStart(appId))
        if(api == null){
            // Called without an argument, so the environment default declared by
            // AppUpdateInterface is used.
            setRNServer()
        }
        val request = AppVersionRequest()

        val app = AppVersionRequest.AppBean().apply {
            this.appId = appId
        }

        // Native apps report the installed versionCode; RN packages report the versionCode from
        // their app.json on external storage.
        if (config.isNativeApplication) {
            // For native apps, patchAble depends only on config.usePatch; no local file is
            // checked, unlike the RN branch.
            request.patchAble = if (config.usePatch) 1 else 0
            app.packageName = BaseApp.getInstance().packageName
            var native_versionCode = 0
            val instance = BaseApp.getInstance()
            val packageManager = instance.packageManager
            if (packageManager != null) {
                val packageInfo =
                    packageManager.getPackageInfo(instance.packageName, 0)
                if (packageInfo != null) {
                    // If the PackageManager or PackageInfo is null, the request is sent with
                    // versionCode 0.
                    native_versionCode = packageInfo.versionCode ?: 0
                }
            }
            app.versionCode = native_versionCode

        }

        else {
            val separate = File.separator
            var rn_app_json_exist =
                File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn${separate}${appId}"), "app.json").exists()
            var versionCode = 0
            if (rn_app_json_exist) {
                try {
                    // This local config is the parsed RNConfig and shadows the AppUpdateConfig
                    // parameter only inside the try block; the usePatch read further down refers
                    // to the parameter again.
                    var config = Gson().fromJson(
                        File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn${separate}${appId}"), "app.json")
                            .readText(),
                        RNConfig::class.java
                    )
                    val minSdkVer = config.minSdkVer

                    // a package whose minSdkVer is below 3.01 reports version 0
                    if (minSdkVer.isNullOrEmpty()) {
                        versionCode = config.versionCode
                    } else {
                        val packageVer = minSdkVer.toDoubleOrNull()
                        val supportedVer = "3.01".toDoubleOrNull()
                        // Examples: minSdkVer "2.5" gives 2.5 < 3.01, so versionCode is 0; "3.01"
                        // or "4" keeps config.versionCode; a non-numeric value such as "x" parses
                        // to null and also keeps config.versionCode.
                        versionCode = if (packageVer != null && supportedVer != null && packageVer < supportedVer) {
                            0
                        } else {
                            config.versionCode
                        }
                    }
                } catch (e: Exception) {
                    // Unreadable or malformed app.json is treated like a missing package and
                    // reports version 0.
                    versionCode = 0
                }
            }
            // Previous package zip named after the reported version, e.g. appId "demo" with
            // versionCode 12 gives rn/demo/demo_V12.zip; with version 0 it looks for demo_V0.zip.
            val oldVersionFile = File(
                BaseApp.getInstance().getExternalFilesDir(null),
                "rn${separate}${appId}${separate}${appId}_V${versionCode}.zip"
            )
            Log.d("AppUpdateService", "oldVersionFile:${oldVersionFile.absolutePath}")
            // A patch is requested only when patching is allowed and the base zip for the reported
            // version is present locally.
            request.patchAble =
                if (config.usePatch && oldVersionFile.exists()) 1 else 0 //rn包是否差分更新 0-否 1-是
            app.versionCode = versionCode
        }
        request.app = app

        val env = AppVersionRequest.Env().apply {
            // The RN runtime version comes from the caller here, whereas batchCheckAppsVersion
            // always sends a fixed value.
            rnVer = config.rnVersion
        }
        request.env = env

        // api was set above if it was null. The flatMap re-emits each response unchanged as a new
        // Single before the thread switch.
        val v = api!!.checkNewVersion(request)
            .flatMap { SingleSource<AppVersionResponse> { observer -> observer.onSuccess(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The BiConsumer form gets either a response or an error; on success the activity, config
        // and LiveData are passed on to handleVersionResponse on the main thread.
        disposables.add(v.subscribe(
            { response, error ->
                Log.i("AppUpdateService", "[CHECK] thread: ${Thread.currentThread()}")
                if (error != null) {
                    Log.w("AppUpdateService", "[CHECK] app version update check on error: ", error)
                    result.postValue(AppUpdateStatus.OnError(error))
                } else {
                    Log.i("AppUpdateService", "[CHECK] app version update check on success. ")
                    handleVersionResponse(activity, response, config, result, isDebug)
                }
            }
        ))
        // Returned before the request finishes; the caller observes it for OnStart and the later
        // states.
        return result
    }

    /**
     * Posts an AppVersionInfo on success, or null on a network error or on any response code other
     * than '0000'.
     */
    override fun getRNVersionInfo(appId: String, versionCode: Long): LiveData<AppVersionInfo> {
        val result: MutableLiveData<AppVersionInfo> = MutableLiveData()
        if(api == null){
            setRNServer()
        }
        val request = AppVersionInfoRequest()
        request.appId = appId
        request.versionCode = versionCode

        val v = api!!.getRNVersionInfo(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(v.subscribe(
            { response, error ->
                if (error != null) {
                    result.postValue(null)
                } else {
                    // The String?.equals extension returns false when the code is missing, so a
                    // null code ends in the else branch.
                    if (response?.code?.code.equals("0000", false)) {
                        result.postValue(AppVersionInfo(
                            response?.bo?.getSummaryLocal() ?: "",
                            response?.bo?.provider ?: "",
                            response?.bo?.getVersionSummaryLocal() ?: "",
                            response?.bo?.versionName ?: "",
                            response?.bo?.versionInfoList?.run {
                                // Copies each server entry into a VersionInfoItem with its
                                // localised summary; a missing list becomes an empty list rather
                                // than null.
                                val list = ArrayList<VersionInfoItem>(size)
                                forEach {
                                    list.add(VersionInfoItem(
                                        it.id,
                                        it.versionName,
                                        it.publishTime,
                                        it.getVersionSummaryLocal()
                                    ))
                                }
                                list
                            } ?: kotlin.collections.ArrayList<VersionInfoItem>()
                        ))
                    } else {
                        result.postValue(null)
                    }
                }
            }
        ))

        return result
    }

    /**
     * 查询appId 獲取sdk配置的ServerId
     */
    override fun queryServerId(appId:String): String? {
        // Returns an empty string for every appId, without any lookup.
        return ""
    }

    /**
     * 批量查询rn更新版本
     */
    override fun batchCheckAppsVersion(
        appIdList: ArrayList<String>,
        context: Context,
        isManualCheck: Boolean,
        listener: RnUpdateInfoListener
    ) {
        Log.d("batchCheckAppsVersion", "appIdList: $appIdList")
        if(api == null){
            setRNServer()
        }

        val request = AppVersionBatchRequest()
        val apps = arrayListOf<AppVersionBatchRequest.AppBean>()
        // Builds one AppBean per appId, in list order, with duplicates kept as separate entries.
        appIdList.forEach {
            val appId = it
            val app = AppVersionBatchRequest.AppBean().apply {
                this.appId = appId
                var config_versionCode = 0
                // Inside this let, it is the appId; the same app.json rules as in checkNewVersion
                // apply, including version 0 below minSdkVer 3.01 and on parse failure.
                this.appId?.let {
                    val separate = File.separator
                    var rn_app_json_exist =
                        File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn${separate}${it}"), "app.json").exists()
                    if (rn_app_json_exist) {
                        try {
                            var config = Gson().fromJson(
                                File(File(BaseApp.getInstance().getExternalFilesDir(null), "rn${separate}${it}"), "app.json")
                                    .readText(),
                                RNConfig::class.java
                            )
                            val minSdkVer = config.minSdkVer
                            // a package whose minSdkVer is below 3.01 reports version 0
                            if (minSdkVer.isNullOrEmpty()) {
                                config_versionCode = config.versionCode
                            } else {
                                val packageVer = minSdkVer.toDoubleOrNull()
                                val supportedVer = "3.01".toDoubleOrNull()
                                config_versionCode = if (packageVer != null && supportedVer != null && packageVer < supportedVer) {
                                    0
                                } else {
                                    config.versionCode
                                }
                            }
                        } catch (e: Exception) {
                            config_versionCode = 0
                        }

                    }
                }
                // Assigned to the AppBean being built by apply, so each app carries its own local
                // version.
                versionCode = config_versionCode

            }
            apps.add(app)
        }
        request.apps = apps
        Log.d("batchCheckAppsVersion", "apps.size: ${request.apps.size}")

        val env = AppVersionBatchRequest.Env().apply {
            // The batch request always declares RN version 3.01, whatever runtime the caller has.
            rnVer = "3.01"
        }
        request.env = env

        val v = api!!.checkVersionBatch(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(v.subscribe(
            { response, error ->
                if (error != null) {
                    Log.w("batchCheckAppsVersion", "[CHECK] app version update check on error: ", error)
                    // On failure, and on any code other than '0000', the listener gets null and
                    // false, and isManualCheck is passed back unchanged.
                    listener.onResult(null,false,isManualCheck)

                } else {
                    Log.i("batchCheckAppsVersion", "[CHECK] app version update check on success. ")
                    Log.d("batchCheckAppsVersion", "checkNewVersion: response = ${response}")
                    // 处理响应
                    if (response?.code?.code == "0000") {
                        Log.d("batchCheckAppsVersion", "batchCheckAppsVersion: 0000")
                        // response is non-null when error is null, so !! holds here; the server's
                        // bo is re-serialised to a JSON string for the listener.
                        listener.onResult(Gson().toJson(response!!.bo),true,isManualCheck)

                    } else {
                        Log.d("batchCheckAppsVersion", "batchCheckAppsVersion: else")
                        listener.onResult(null,false,isManualCheck)
                    }
                }
            }
        ))
    }

    /**
     * Suppression covers the deprecated PackageInfo.versionCode read in the log line below.
     */
    @Suppress("DEPRECATION")
    private fun handleVersionResponse(
        activity: FragmentActivity?,
        response: AppVersionResponse?,
        config: AppUpdateConfig,
        result: MutableLiveData<AppUpdateStatus>,
        isDebug: Boolean
    ){
        Log.i("AppUpdateService", "[PARSE] start parse data.")

        // Native updates are dropped when the activity is not RESUMED, so no dialog is shown on a
        // backgrounded screen; no further status is posted, and the LiveData stays at OnStart.
        if (config.isNativeApplication && activity!!.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Log.w(
                "AppUpdateService",
                "[PARSE] the activity($activity) has ${activity.lifecycle.currentState.name}, skip pop dialog."
            )
            return
        }
        // A '0000' code is treated as meaning a newer version exists; every other code, including
        // a missing one, is handled as no update.
        if (response?.code?.code == "0000") {
            Log.i("AppUpdateService", "[PARSE] There is a new version(${response.bo?.versionCode}).")
            result.postValue(AppUpdateStatus.OnServerResponse(true))
            if (config.isNativeApplication) {
                // isDebug is passed as showUpdateDialog's isManualCheck, so it controls the
                // 'downloading' toast there.
                showUpdateDialog(activity!!, response, result, isDebug)
            } else {
                // RN packages are never shown a dialog here; the response and the LiveData are
                // handed to downloadRNPackageAndPatch.
                downloadRNPackageAndPatch(response,result)
            }
        } else {
            Log.i(
                "AppUpdateService",
                "[PARSE] no new version. current is ${activity?.let { it.packageManager?.getPackageInfo(it.packageName, 0)?.versionCode ?: 0 }}"
            )
            result.postValue(AppUpdateStatus.OnServerResponse(false))
            // The 'no new version' toast appears only for native apps and only when isDebug is
            // true.
            if (config.isNativeApplication && isDebug) {
                Toast.makeText(activity!!, R.string.lib_update_no_new_version, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Always returns a new dialog, but it is attached only when the activity is non-null and not
     * destroyed; otherwise the dialog is returned without being shown.
     */
    private fun showDialog(activity: FragmentActivity?, response: AppVersionResponse):AppUpdateDialog{
        Log.i("AppUpdateService", "Alert update dialog. host is $activity")
        val dialog = AppUpdateDialog()
        if (activity != null && !activity.isDestroyed) {
            dialog.showNow(
                activity.supportFragmentManager,
                AppUpdateDialog::class.java.simpleName
            )
            // refreshData runs after showNow has committed the fragment synchronously.
            dialog.refreshData(response)
        }
        return dialog
    }

    /**
     * Suppression covers activeNetworkInfo, isConnectedOrConnecting and the TYPE_* constants.
     */
    @Suppress("DEPRECATION")
    private fun showUpdateDialog(
        activity: FragmentActivity,
        response: AppVersionResponse,
        result: MutableLiveData<AppUpdateStatus>,
        isManualCheck: Boolean
    ) {
        // Runs only when the response has a download url; inside this block this and this@run are
        // that url.
        response.bo?.url?.run {
            Log.i("AppUpdateService", "[DOWNLOAD] show tips.")
            // Target path is the external cache dir plus the last url segment, e.g. a url ending
            // in /pkg/app-2.apk becomes <externalCacheDir>/app-2.apk.
            val downloadFile =
                File(activity.externalCacheDir, this.substringAfterLast("/"))
            // OkDownload's record for this url and path says it is finished, so the status is
            // posted and the dialog shown without downloading again.
            if (StatusUtil.isCompleted(this, downloadFile.parentFile.absolutePath, downloadFile.name)) {
                Log.i("AppUpdateService", "[DOWNLOAD] getDownloadComplete(url, downloadFile) == true")
                result.postValue(AppUpdateStatus.OnDownloadComplete(this, downloadFile))
                showDialog(activity, response)
            } else {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // No ConnectivityManager or no active network counts as NONE; only a connected or
                // connecting Wi-Fi network gives WIFI.
                val netType = connectivityManager?.activeNetworkInfo?.run {
                    if (isConnectedOrConnecting) {
                        when (type) {
                            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                            ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                            else -> NetworkType.OTHER
                        }
                    } else {
                        NetworkType.NONE
                    }
                } ?: NetworkType.NONE
                // Only Wi-Fi starts a background download; every other network type shows the
                // dialog straight away and leaves the download to it.
                if (netType == NetworkType.WIFI) {
                    if (isManualCheck) {
                        Toast.makeText(activity, R.string.downloading_new_version, Toast.LENGTH_SHORT).show()
                    }

                    Log.i("AppUpdateService", "[DOWNLOAD] auto download package for wifi.")
                    val downloadCallback = object : AppDownloadCallback() {
                        override fun onTaskStart(taskFile: File?) {
                            super.onTaskStart(taskFile)
                            Log.i("AppUpdateService", "[DOWNLOAD] Download task start")
                            // The url is sent with OnDownloadStart so observers can tell which
                            // package is downloading.
                            result.postValue(AppUpdateStatus.OnDownloadStart(response.bo?.appId, this@run))
                        }

                        override fun onProgress(taskFile: File?, downloaded: Long, total: Long) {
                            super.onProgress(taskFile, downloaded, total)
                            result.postValue(
                                AppUpdateStatus.OnDownloadProgress(
                                    response.bo?.appId,
                                    downloaded,
                                    total
                                )
                            )
                        }

                        override fun onTaskEnd(
                            taskFile: File?,
                            endCause: TaskEndCause,
                            realCause: Exception?
                        ) {
                            super.onTaskEnd(taskFile, endCause, realCause)
                            Log.w(
                                "AppUpdateService",
                                "[DOWNLOAD] Download task end. cause: ${endCause.name}",
                                realCause
                            )
                            // A finished download posts OnDownloadComplete and then shows the
                            // dialog; any other end with an exception posts OnError, and an end
                            // without an exception posts nothing.
                            if (endCause == TaskEndCause.COMPLETED) {
                                result.postValue(AppUpdateStatus.OnDownloadComplete(this@run, downloadFile))
                                showDialog(activity,response)
                            } else if (realCause != null) {
                                result.postValue(AppUpdateStatus.OnError(realCause))
                            }
                        }
                    }

                    // Every task setting below comes from a default DownloadConfig.
                    var config = DownloadConfig()

                    // Uses the same directory and file name that StatusUtil.isCompleted checked,
                    // so a completed file is found on the next check.
                    val task = DownloadTask.Builder(this,downloadFile.parentFile)
                        .setFilename(downloadFile.name)
                        .setWifiRequired(config.wifiRequired)
                        .setSyncBufferIntervalMillis(config.syncBufferIntervalMillis)
                        .setSyncBufferSize(config.syncBufferSize)
                        .setFlushBufferSize(config.flushBufferSize)
                        .setReadBufferSize(config.readBufferSize)
                        .setPriority(config.priority)
                        .setMinIntervalMillisCallbackProcess(config.minIntervalMillisCallbackProcess)
                        .setAutoCallbackToUIThread(config.autoCallbackToUIThread)
                        .setConnectionCount(config.connectionCount)
                        .build()

                    // enqueue runs the download asynchronously; this listener only forwards
                    // OkDownload events to downloadCallback.
                    task.enqueue(object :DownloadListener1(){
                        override fun connected(
                            task: DownloadTask,
                            blockCount: Int,
                            currentOffset: Long,
                            totalLength: Long
                        ) {
                            println()
                        }

                        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                            downloadCallback?.onProgress(task.getFile(),currentOffset,totalLength)
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                            // valueOf maps by name, so every ResumeFailedCause name must exist in
                            // RetryCause; a name with no match throws IllegalArgumentException.
                            downloadCallback?.onRetry(task.getFile(),RetryCause.valueOf(cause.name))
                        }

                        override fun taskEnd(
                            task: DownloadTask,
                            cause: EndCause,
                            realCause: Exception?,
                            model: Listener1Assist.Listener1Model
                        ) {
                            // EndCause is mapped the same way; COMPLETED becomes
                            // TaskEndCause.COMPLETED, which triggers the dialog in onTaskEnd.
                            downloadCallback?.onTaskEnd(task.getFile(),TaskEndCause.valueOf(cause.name),realCause)
                        }

                        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                            downloadCallback?.onTaskStart(task.getFile())
                        }

                    })

                } else {
                    Log.i("AppUpdateService", "[DOWNLOAD] not wifi.")
                    showDialog(activity, response)
                }
            }
        }
    }

    /**
     * Mapping: 0 uses serverUrl (the default host unless setRNServerProdUrl replaced it), 1 the
     * test host, 2 the dev host, and any other value the default production host.
     */
    override fun setRNServer(environment:Int){
        var baseServerUrl = "https://prod.example:443/"
        when(environment){
            0 ->{
                baseServerUrl = serverUrl ?: baseServerUrl
            }
            1->{
                baseServerUrl = "https://test.example/"
            }
            2->{
                baseServerUrl = "https://dev.example/"
            }else->{
                baseServerUrl = "https://prod.example:443/"
            }
        }

        Log.d("setRNServer", "setRNServer: ${baseServerUrl}")
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        // Every Retrofit instance shares the one client held by DefaultOkHttpClient.httpClient.
        val client = DefaultOkHttpClient.httpClient.value
        // Passed as a lambda rather than a built instance, so construction is left to
        // RetrofitCache under the baseServerUrl key.
        val builder = {
            val retrofit = Retrofit.Builder()
            retrofit.baseUrl(baseServerUrl)
            retrofit.addConverterFactory(converterFactory)
            retrofit.addCallAdapterFactory(callAdapterFactory)
            retrofit.client(client)
            retrofit.build()
        }

        // Replaces api on every call; requests already running keep the old instance, and later
        // requests use the new server.
        api = RetrofitCache.getRetrofit(baseServerUrl, builder).create(AppVersionApi::class.java)
    }

    override fun setRNServerProdUrl(url:String) {
        // Only stores the url; api keeps its current server until setRNServer is called again with
        // environment 0.
        serverUrl = url
    }

}
