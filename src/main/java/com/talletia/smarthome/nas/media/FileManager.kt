package com.talletia.smarthome.nas.media

import java.io.File

/**
 * The phone's own folders for the NAS pages (MediaNativeModule.getLocalFolders): the files and folders directly in a
 * path, folders first, each by name. A path that is no folder lists nothing.
 */
class FileManager private constructor() {

    fun listFilesAndFolders(path: String): List<Map<String, Any?>> {
        val entries = File(path).listFiles() ?: return emptyList()
        return entries.sortedWith(compareBy<File>({ !it.isDirectory }, { it.name })).map {
            mapOf(
                "name" to it.name,
                "path" to it.absolutePath,
                "isDirectory" to it.isDirectory,
                "size" to (if (it.isDirectory) 0.0 else it.length().toDouble()),
                "dateModified" to it.lastModified().toString()
            )
        }
    }

    companion object {
        private val instance = FileManager()

        @JvmStatic
        fun getInstance(): FileManager = instance
    }
}
