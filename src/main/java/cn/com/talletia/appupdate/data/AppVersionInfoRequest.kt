package cn.com.talletia.appupdate.data

/**
 * Asks the version server for what one version of an app brings.
 */
class AppVersionInfoRequest {
    var appId: String? = null
    var versionCode: Long = 0
}
