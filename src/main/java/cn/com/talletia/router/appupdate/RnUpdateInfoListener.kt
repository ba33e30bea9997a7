package cn.com.talletia.router.appupdate

/**
 * Told the result of a batch version check: the server's answer as JSON (null on failure),
 * whether it succeeded and whether the user asked for the check.
 */
interface RnUpdateInfoListener {
    fun onResult(json: String?, success: Boolean, isManualCheck: Boolean)
}
