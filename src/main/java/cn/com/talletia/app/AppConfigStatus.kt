package cn.com.talletia.app

import cn.com.talletia.framework.data.model.BaseDataStatus
import cn.com.talletia.framework.data.model.Status

/**
 * 应用配置状态信息
 */
open class AppConfigStatus(status: Status, config: AppConfig?=null) : BaseDataStatus<AppConfig>(status, config) {

}
