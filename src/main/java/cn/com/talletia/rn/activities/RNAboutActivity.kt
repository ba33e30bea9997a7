/*
 * Shows an app's name, icon and version info, taking AppVersionInfo from the intent or else
 * fetching it by APPID and VERSIONCODE from the update service. Both paths store the result in the
 * binding and in the `info` field, which goDetail needs before it opens the version-detail screen.
 * Tapping the version label counts toward five taps. The fifth tap shows a dialog with the version
 * code, and delayed coroutines in resetScope zero the count; the scope is cancelled in onDestroy.
 */
package cn.com.talletia.rn.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.databinding.ActivityRnaboutBinding
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppVersionInfo
import cn.com.talletia.zui.widgets.dialog.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 应用版本显示
 */
class RNAboutActivity : AppCompatActivity() {
    /**
     * Number of version-label taps since the last reset; compared against COUNT_TIME.
     */
    private var clickCount = 0
    private var info: AppVersionInfo? = null
    /**
     * A main-thread scope, so the delayed resets may write clickCount directly. It is cancelled in
     * onDestroy.
     */
    private val resetScope = MainScope()

    companion object {
        const val DEFAULT_VERSION_CODE = 0
        private const val COUNT_TIME = 5
    }

    /**
     * 显示调试信息，点击五次有效
     * @param versionCode 版本号
     */
    private fun triggerShowVersion(versionCode: Int) {
        clickCount += 1
        // With COUNT_TIME 5, taps one to four only count up. The fifth shows the dialog and sets
        // the count back to 0.
        if (clickCount == COUNT_TIME) {
            clickCount = 0

            AlertDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }.show(versionCode.toString())

        }
        // Each tap starts its own timer that zeroes the count 10000 ms later, whatever the count
        // is by then.
        resetScope.launch {
            delay(10000)
            clickCount=0
        }
    }

    fun goDetail(view: View) {
        // Does nothing until the version info is known from the intent or the fetch.
        if (info == null) return
        val intent = Intent(this, RNVersionDetailActivity::class.java)
        intent.putExtra("APP_VERSION_INFO", info)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local shadows the field; both branches below copy the value into this.info.
        var info = intent.getSerializableExtra("APP_VERSION_INFO") as AppVersionInfo?
        val appId: String? = intent.getStringExtra("APPID")
        val versionCode: Int = intent.getIntExtra("VERSIONCODE", 0)
        val appName: String? = intent.getStringExtra("APPNAME")
        val iconUrl: String? = intent.getStringExtra("APPLOGO")
        val binding: ActivityRnaboutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_rnabout)
        binding.appname = appName
        var icon = binding.rnIcon
        Glide.with(this).load(iconUrl).into(icon)
        binding.version.setOnClickListener { view: View? ->
            triggerShowVersion(
                versionCode
            )
        }

        // The fetch path requires APPID; a missing one throws here.
        if (info == null) {
            val appUpdate = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${appUpdate?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
            )
            (appUpdate as AppUpdateInterface).getRNVersionInfo(appId!!, versionCode.toLong())
                .observe(this@RNAboutActivity) { value: AppVersionInfo? ->
                    if (value == null) return@observe
                    binding.info = value
                    this@RNAboutActivity.info = value
                }
        } else {
            binding.info = info
            this.info = info
        }
        val back = findViewById<ImageButton>(R.id.about_back)
        back.setOnClickListener{finish()}
    }

    override fun onDestroy() {
        // Cancelling first stops pending reset timers before the activity is torn down.
        resetScope.cancel()
        super.onDestroy()
    }
}
