package cn.com.talletia.router.rn

import android.os.Bundle
import java.io.Serializable

/**
 * Which RN app a container opens and with what: its id, names, icon, component, one launch
 * parameter and the device parameters it starts with.
 */
class RNServiceParams : Serializable {
    var appId: String = ""
    var appName: String = ""
    var appNameEn: String = ""
    var iconUrl: String = ""
    var componentName: String = ""
    var paramKey: String? = null
    var paramValue: String? = null
    var supportRNUpdate: Boolean = true
    @Transient
    var rnLaunchDeviceParams: Bundle? = null
}
