/*
 * Checks picked files by extension and formats byte counts for display; no method keeps state.
 */
package cn.com.talletia.zui.widgets.imagepicker.utils

import java.util.Locale

/**
 * 选图结果的文件检查与大小显示
 */
class FileUtils {

    /**
     * 扩展名（不含点，小写）；没有扩展名为空串
     */
    fun getFileExtension(path: String): String {
        // Only the last path segment is searched, so dots in directories are ignored: "a.b/file"
        // gives "" and "x/.rc" gives "rc".
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    /**
     * 可执行文件与脚本不允许上传
     */
    fun isAllowUp(extension: String): Boolean = extension.lowercase(Locale.ROOT) !in NOT_ALLOWED

    /**
     * 字节数按 B、KB、MB、GB 显示，保留一位小数
     */
    fun getSizeByUnit(size: Long): String {
        if (size < 1024) return "${size}B"
        var value = size / 1024.0
        for (unit in arrayOf("KB", "MB")) {
            // Each step divides by 1024: 1536 gives 1.5KB, 1048576 gives 1.0MB; anything larger
            // ends in GB.
            if (value < 1024) return String.format(Locale.ROOT, "%.1f%s", value, unit)
            value /= 1024.0
        }
        return String.format(Locale.ROOT, "%.1fGB", value)
    }

    companion object {
        private val NOT_ALLOWED = setOf("exe", "bat", "cmd", "com", "msi", "sh", "apk", "js", "vbs", "jar")
    }
}
