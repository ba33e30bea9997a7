package cn.com.talletia.appupdate.data

/**
 * Asks the version server about several RN apps at once.
 */
class AppVersionBatchRequest {
    var apps: List<AppBean> = emptyList()
    var env: Env = Env()

    class AppBean {
        var appId: String? = null
        var versionCode: Int = 0
    }

    class Env {
        var rnVer: String? = null
    }
}
