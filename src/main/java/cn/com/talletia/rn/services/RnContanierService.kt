/*
 * Starts the React Native host activity for other modules and is registered as an ARouter service.
 * The RNServiceParams overload either launches RNServiceActivity from a given Activity with
 * JSON-string extras "rn_param1" and "rn_config1" and request code 18, or navigates the ARouter
 * route with "rn_param", "rn_config" and computed task flags. It keeps the last recorded app id in
 * currentAppId across calls to decide when to clear the task. The JSONObject overload builds
 * RNServiceParams from either a nested share_param object or top-level fields and passes them to
 * the other overload.
 */
package cn.com.talletia.rn.services

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.RNServiceActivity
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import org.json.JSONObject

/**
 * @Description : rn外部供外部工程调用入口
 */
@Route(path = "/cn_com_talletia_rn/rnService")
class RnContanierService : RNContainerInterface {

    /**
     * Null until the first launch; after that it changes only when a call passes clearTask == true
     * with a different appId.
     */
    private var currentAppId :String? = null
    override fun init(context: Context?) {}

    @SuppressLint("LogFileUsageDetector")
    override fun startRNDevSettingActivity() {
        ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/devsettings, " + TraceUtil.of(6))
        ARouter.getInstance().build("/cn_com_talletia_rn/rn/devsettings").navigation()
    }

    @SuppressLint("LogFileUsageDetector")
    override fun startRNServiceActivity(rnServiceParams: RNServiceParams, rnConfig: RNContainerConfig, activity: Activity?, clearTask: Boolean?) {
        var flags:Int = Intent.FLAG_ACTIVITY_NEW_TASK

        // For example, a first call with appId "a" records "a" and uses NEW_TASK only. A later "b"
        // with clearTask true records "b" and adds CLEAR_TASK, and then "c" with clearTask false
        // keeps "b" and uses NEW_TASK only.
        if(currentAppId == null){
            currentAppId = rnServiceParams.appId
        } else {
            val boo = (currentAppId != rnServiceParams.appId)
            // A null clearTask is treated as false. The flags are applied only on the ARouter path.
            if (clearTask == true && boo){

                currentAppId = rnServiceParams.appId
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        //1 获取参数
        //2 将参数传递到RNServiceActivity中
        //传入了Activity时，直接用该Activity启动
        if (activity != null) {
            // BaseReactActivity.getAppid() looks for the JSON in "rn_param1" before any other
            // extra, and the caller receives the outcome through onActivityResult with request
            // code 18.
            val intent = Intent(activity, RNServiceActivity::class.java)
            intent.putExtra("rn_param1", JsonUtil.toJson(rnServiceParams))
            intent.putExtra("rn_config1", JsonUtil.toJson(rnConfig))
            activity.startActivityForResult(intent, 18, null)

        } else {
            //否则通过ARouter启动
            ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, " + TraceUtil.of(6))
            // On this path the flags always contain NEW_TASK and add CLEAR_TASK only in the case
            // chosen above.
            val postcard: Postcard = ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
            postcard.withObject("rn_param", rnServiceParams)
            postcard.withObject("rn_config", rnConfig)
            postcard.withFlags(flags)

            postcard.navigation()
        }
    }



    override fun startRNServiceActivity(shareJson: JSONObject, rnConfig: RNContainerConfig, activity: Activity?) {
        try {
            //参数嵌套在src_param.share_param中的JSON
            val shareParam = shareJson.getJSONObject("src_param").getJSONObject("share_param")
            val paramKey = shareParam.optString("paramKey")
            val appName = shareParam.optString("appName")
            val appId = shareParam.optString("appId")
            val appNameEn = shareParam.optString("appNameEn")
            val iconUrl = shareParam.optString("iconUrl")
            val paramValue = shareParam.optString("paramValue")
            val componentName = shareParam.optString("componentName")

            val params = RNServiceParams()
            params.appId = appId
            params.paramKey = paramKey
            params.appName = appName
            params.appNameEn = appNameEn
            params.iconUrl = iconUrl
            params.paramValue = paramValue
            params.componentName = componentName

            // Any exception thrown by the launch itself also lands in the catch below, which then
            // retries with top-level fields.
            startRNServiceActivity(params, rnConfig, activity)
        } catch (e: Exception) {
            try {
                //参数直接在顶层的JSON
                val appId = shareJson.optString("appId")
                val appName = shareJson.optString("appName")
                val appNameEn = shareJson.optString("appNameEn")
                val iconUrl = shareJson.optString("iconUrl")
                val paramKey = shareJson.optString("paramKey")
                val paramValue = shareJson.optString("paramValue")
                val componentName = shareJson.optString("componentName")
                val params = RNServiceParams()
                params.appId = appId
                params.paramKey = paramKey
                params.appName = appName
                params.appNameEn = appNameEn
                params.iconUrl = iconUrl
                params.paramValue = paramValue
                params.componentName = componentName

                startRNServiceActivity(params, rnConfig, activity)
            } catch (e1: Exception) {
                RnContanierService.logger.e("RnContainerService", "startRNServiceActivity-->Exception2::" + e1.message)
            }

            // The first failure is logged after the fallback attempt, whether or not the fallback
            // succeeded.
            RnContanierService.logger.e("RnContainerService", "startRNServiceActivity-->Exception1::" + e.message, e)
        }

    }

    override fun shareRNPersonBridgeCallBack(result: String?) {}

    companion object {
        val logger = MFLog.createMFLogModule("/cn_com_talletia_rn")
    }

    override fun onDestroy() {
    }
}
