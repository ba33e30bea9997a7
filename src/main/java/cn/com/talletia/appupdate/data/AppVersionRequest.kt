package cn.com.talletia.appupdate.data

/**
 * Asks the version server whether one app has a newer version: the app, the RN runtime it runs on
 * and whether a patch may be sent (1) or only the full package (0).
 */
class AppVersionRequest {
    var app: AppBean = AppBean()
    var env: Env = Env()
    var patchAble: Int = 0

    class AppBean {
        var appId: String? = null
        var packageName: String? = null
        var versionCode: Int = 0
    }

    class Env {
        var rnVer: String? = null
    }
}
