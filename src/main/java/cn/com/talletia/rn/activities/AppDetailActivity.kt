/*
 * Shows one app's detail screen from intent extras, loads its version summary asynchronously, and
 * routes button taps to going back, a feedback screen or the about screen. onCreate reads the
 * extras, binds the layout, and wires the my-app label observer and the click listener. It also
 * starts initData, whose observer stores the loaded AppVersionInfo in `info`. goAbout later reads
 * `info`: it forwards the loaded object when present, or else only the id and version code so
 * RNAboutActivity fetches the data itself.
 */
package cn.com.talletia.rn.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.R
import cn.com.talletia.rn.databinding.ActivityAppDetailBinding
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppVersionInfo
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

import org.json.JSONObject

/** 应用详情
 */
class AppDetailActivity : AppCompatActivity() {
    companion object {
        private const val SHARE_USERS_MSG_REQ = 0x1001
    }
    /**
     * Drives the favourite button label. The observer set in onCreate turns true into the remove
     * text and false into the add text.
     */
    private var isMyApp = MutableLiveData<Boolean>()
    /**
     * Stays null until the version-info LiveData from initData emits a non-null value. goAbout
     * chooses its extras by checking it.
     */
    private var info: AppVersionInfo? = null
    lateinit var appId  : String
    lateinit var appName  : String
    lateinit var iconUrl  : String
    lateinit var componentName  : String

    private fun feedBack() {
        // Opens the feedback screen as a React Native service with a fixed component and appId.
        // paramValue is the JSON text {"type":"entrance"}.
        var rnServiceParams = RNServiceParams().apply {
            this.componentName = "com.talletia.shotrn"
            appId = "A03448"
            paramKey = "appData"
            paramValue = JSONObject().apply { put("type", "entrance") }.toString()
        }
        // Resolves the RN container service by its route path and logs the resolved class name, or
        // "null", before calling it.
        val service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        (service as RNContainerInterface).startRNServiceActivity(rnServiceParams)
    }

    private fun goAbout(appId: String, versionCode: Int, appName: String, iconUrl: String) {
        val intent = Intent(this, RNAboutActivity::class.java)
        intent.putExtra("APPLOGO", iconUrl)
        intent.putExtra("APPNAME", appName)
        // RNAboutActivity skips its own network fetch when APP_VERSION_INFO is present. Otherwise
        // it queries with APPID and VERSIONCODE.
        if (info != null) {
            intent.putExtra("APP_VERSION_INFO", info)
        } else {
            intent.putExtra("APPID", appId)
            intent.putExtra("VERSIONCODE", versionCode)
        }
        startActivity(intent)
    }

    private fun goBack() {
        finish()
    }


    /**
     * Asks the router-resolved update service for this app's version info, widening the version
     * code to Long. The observer is tied to this activity's lifecycle. Null emissions are dropped,
     * so the description and `info` keep their previous values.
     */
    fun initData(appId: String, versionCode: Int, binding: ActivityAppDetailBinding) {
        val appUpdate = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${appUpdate?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        (appUpdate as AppUpdateInterface).getRNVersionInfo(appId, versionCode.toLong())
            .observe(this) { value: AppVersionInfo? ->
                if (value == null) return@observe
                binding.rnAppDesc.text = value.summary
                info = value
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // APPID, APPNAME, APPLOGO and KEY_APP_COMPONENT must all be in the intent; a missing one
        // makes onCreate throw here.
        appId = intent.getStringExtra("APPID")!!
        // A missing version code becomes 0 and is passed on unchanged to the version query and the
        // about screen.
        val versionCode = intent.getIntExtra("VERSIONCODE", 0)
        appName = intent.getStringExtra("APPNAME")!!
        iconUrl = intent.getStringExtra("APPLOGO")!!
        componentName = intent.getStringExtra("KEY_APP_COMPONENT")!!
        val binding: ActivityAppDetailBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_app_detail)
        binding.aadAppName.text = appName
        Glide.with(this).load(iconUrl).into(binding.aadIcon)
        // Registered before the postValue below, so the first label is set from the APP_IS_MYAPP
        // extra, which defaults to false.
        isMyApp.observe(this,
            Observer<Boolean?> { aBoolean: Boolean? ->
                if (aBoolean!!) {
                    binding.aadDealFav.text = getString(R.string.remove_from_my_app)
                } else {
                    binding.aadDealFav.text = getString(R.string.set_to_my_app)
                }
            })
        isMyApp.postValue(intent.getBooleanExtra("APP_IS_MYAPP", false))
        initData(appId, versionCode, binding)
        // Both the back and start buttons only finish this screen.
        binding.clickListener = View.OnClickListener { thisView: View ->
            when (thisView.id) {
                R.id.aad_back, R.id.aad_start -> goBack()
                R.id.aad_feed_back -> feedBack()
                R.id.aad_go_about -> goAbout(appId, versionCode, appName, iconUrl)
            }
        }
    }
}
