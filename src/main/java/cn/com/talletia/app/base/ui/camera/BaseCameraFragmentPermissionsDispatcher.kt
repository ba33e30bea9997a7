/*
 * Checks the camera permission before starting the camera, and starts it once a matching request
 * is granted; request code 0 links the result to that check.
 */
@file:JvmName("BaseCameraFragmentPermissionsDispatcher")

package cn.com.talletia.app.base.ui.camera

import android.Manifest
import permissions.dispatcher.PermissionUtils

// Generated code, do not modify

private const val REQUEST_CAMERA = 0

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun BaseCameraFragment.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *CAMERA_PERMISSIONS)) {
        startCamera()
    } else {
        requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA)
    }
}


fun BaseCameraFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CAMERA -> {
            // Every requested permission must be granted; a denial does nothing further.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startCamera()
            }
        }
    }
}
