package cn.com.talletia.commonutils.imagepicker.bean

/**
 * A compressed picture: where it is, its name, type, size in bytes and dimensions in pixels.
 */
data class CompressFileParam(
    var path: String = "",
    var name: String = "",
    var mimeType: String = "",
    var size: Long = 0,
    var width: Int = 0,
    var height: Int = 0
)
