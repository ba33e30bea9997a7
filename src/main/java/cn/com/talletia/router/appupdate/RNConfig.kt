package cn.com.talletia.router.appupdate

/**
 * The app.json of an installed RN package: its version, the lowest SDK it runs on and how it is
 * shown.
 */
data class RNConfig(
    var versionCode: Int = 0,
    var versionName: String? = null,
    var minSdkVer: String? = null,
    var capsuleType: Int = 0
)
