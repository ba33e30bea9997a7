package cn.com.talletia.router.rn

import android.os.Bundle
import java.io.Serializable

/**
 * Which RN app a container opens and with what: its id, names, icon, component, one launch
 * parameter and the device parameters it starts with.
 */
class RNServiceParams : Serializable {
    var appId: String? = null
    var appName: String? = null
    var appNameEn: String? = null
    var iconUrl: String? = null
    var componentName: String? = null
    var paramKey: String? = null
    var paramValue: String? = null
    var supportRNUpdate: Boolean = true
    @Transient
    var rnLaunchDeviceParams: Bundle? = null
}
