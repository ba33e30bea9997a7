package cn.com.talletia.appupdate.utils

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.binarydiff.BS

/**
 * Rebuilds a plug-in package at newFile from the installed one and a downloaded patch; false when
 * the patch can't be applied.
 */
fun pluginPatch(baseFile: String, newFile: String, patchFile: String): Boolean {
    return try {
        BS.patch(baseFile, newFile, patchFile) == 0
    } catch (e: Exception) {
        ZLogger.e("RNPackageUtils", "patch $patchFile failed", e)
        false
    }
}
