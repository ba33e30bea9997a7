package cn.com.talletia.router.appupdate

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface
import java.util.ArrayList

/**
 * 更新管理对外接口
 */
interface AppUpdateInterface : IBaseServiceInterface {

    /**
     * 查询服务器Id
     */
    fun queryServerId(appId: String): String?

    /**
     * 检查更新
     * @param requestActivity ：发起检查更新的 activity
     */
    fun checkNewVersion(
            requestActivity: FragmentActivity?,
            appId: String,
            updateConfig: AppUpdateConfig = AppUpdateConfig(),
            directDownload: Boolean = true
    ): LiveData<AppUpdateStatus>




    /**
     * 查询rn的版本信息
     */
    fun getRNVersionInfo(appId: String, versionCode: Long): LiveData<AppVersionInfo>

    /**
     * 批量检查更新
     * @param appIds 需要检查更新的应用Id列表
     * @param context 上下文
     * @param enableToast 发生异常时是否提示 Toast，默认不提示
     * @param callback 检查结果回调
     */
    fun batchCheckAppsVersion(appIds:ArrayList<String>,context: Context, enableToast:Boolean = false,callback:RnUpdateInfoListener)

    /**
     * 设置 RN 服务器环境
     * @param server 服务器环境，默认为 0
     */
    fun setRNServer(server: Int = 0)
    /**
     * 为目标App设置生产环境服务器地址
     * @param prodUrl 生产环境服务器地址
     */
    fun setRNServerProdUrl(prodUrl: String)

}
