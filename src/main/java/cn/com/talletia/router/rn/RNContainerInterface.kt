/*
 * Declares the RN container service, which starts an RN activity either from a JSON object or from
 * one RNServiceParams. It also opens a dev settings screen and takes a share callback. Callers may
 * leave out config and activity, which default to RNContainerConfig() and null.
 */
package cn.com.talletia.router.rn

import android.app.Activity
import cn.com.talletia.framework.base.IBaseServiceInterface
import org.json.JSONObject

interface RNContainerInterface:IBaseServiceInterface {

    fun shareRNPersonBridgeCallBack(content:String?)

    /**
     *   加载 所有的 module
     * */
    fun startRNServiceActivity(obj:JSONObject,config:RNContainerConfig = RNContainerConfig(),activity: Activity?=null)

    /**
     *   加载 单一的 module
     * */
    fun startRNServiceActivity(params: RNServiceParams, config:RNContainerConfig = RNContainerConfig(), activity: Activity?=null, hasRNUpdateVersion:Boolean?=false)

    fun startRNDevSettingActivity()
}
