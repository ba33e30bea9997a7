package cn.com.talletia.android.ztepermission

/**
 * Implemented by a host activity that wants to hear of a denied @RequestPermission call.
 */
interface PermissionCallback {
    fun onDenied(requestCode: String)
}
