package com.talletia.smarthome

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogHttpManager
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.LocationClient
import com.talletia.common.backend.PreferenceUtils
import com.talletia.common.ui.AppApplication
import com.talletia.common.utils.ZLog
import com.talletia.linkpro.LinkProApplication
import com.talletia.smarthome.router.alipush.AlibabaPushInterface
import com.talletia.smarthome.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * The app's Application (named in the manifest). AppApplication calls initPush in every start and
 * initThirdParty only once privacy was accepted; SplashActivity calls initThirdPartySdk right after
 * the user accepts it.
 */
class SmartLifeApp : AppApplication() {

    override fun onCreate() {
        super.onCreate()
        LinkProApplication.get(this) // the router management screens read the application from linkpro
    }

    override fun initPush(application: Application, privacyAccepted: Boolean) {
        // The push SDK registers only after consent; before it, the splash's initThirdPartySdk does it.
        if (privacyAccepted) {
            registerPush(application)
        }
    }

    /**
     * The log modules' settings and the crash handler; once the start is done (the upload service is found by its
     * route), the crash reports on the phone go to the log server: the "key_log_url" setting, a full base URL
     * ending in "/".
     */
    override fun configLog() {
        MFLog.initMFLogSDK(this) {
            appName = "smartlife"
            namePrefix = "smartlife"
            openConsole = PreferenceUtils.getBooleanPreference(this@SmartLifeApp, PreferenceUtils.KEY_CONSOLE_LOG, false)
        }
        Handler(Looper.getMainLooper()).post {
            cn.com.talletia.app.ztelogupload.BASE_URL = PreferenceUtils.getStringPreference(this, "key_log_url", "")
            LogHttpManager.getInstance(MFLog.config).uploadCrashLog(packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        }
    }

    override fun initThirdParty(context: Context) {
        LocationClient.setAgreePrivacy(true)
        initWeChat(context)
    }

    companion object {
        private const val TAG = "SmartLifeApp"

        /** The shared WeChat API, null until privacy was accepted. */
        @JvmStatic
        var sApi: IWXAPI? = null

        /** Starts the outside SDKs that wait for privacy consent. */
        fun initThirdPartySdk(context: Context) {
            ZLog.d(TAG, "initThirdPartySdk")
            LocationClient.setAgreePrivacy(true)
            initWeChat(context)
            registerPush(context.applicationContext)
        }

        private fun initWeChat(context: Context) {
            if (sApi == null) {
                sApi = WXEntryActivity.initWeiXin(context.applicationContext)
            }
        }

        private fun pushService(): AlibabaPushInterface? =
            ARouter.getInstance().build(AlibabaPushInterface.APP_ALIPUSH_SERVICE).navigation() as AlibabaPushInterface?

        private fun registerPush(context: Context) {
            val push = pushService() ?: return
            push.registerPushSDK(context)
            push.registerThirdPushSDK(context)
        }

        /** Creates the notification channels that the push service names (messages, then camera calls). */
        fun initNotificationChannel() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val info = pushService()?.channelInfo ?: return
            val nm = AppApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (i in 0..3 step 3) {
                val channel = NotificationChannel(info[i], info[i + 1], NotificationManager.IMPORTANCE_HIGH)
                channel.description = info[i + 2]
                nm.createNotificationChannel(channel)
            }
        }
    }
}
