/*
 * Wraps zip4j to extract an archive into a directory and to pack a list of files and folders into
 * one archive. Extraction returns without doing anything when the archive is missing or no target
 * directory is given. Packing reports the outcome as a Boolean instead of throwing.
 */
package cn.com.talletia.framework.data.utils

import java.io.File

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod

/**
 * 解压缩文件。
 * @param zipFile File 解压文件
 * @param descDir File 解压目录
 */
@Throws(ZipException::class)
fun unZipFile(zipFile: File?, descDir: File?) {
    // A null or missing archive is not an error; the call simply returns without extracting or
    // throwing.
    if (zipFile == null || zipFile.exists() == false) {
        return
    }

    if (descDir == null) {
        return
    } else if (descDir.exists() == false) {
        // Creates the target along with any missing parent directories, so extractAll has
        // somewhere to write.
        descDir.mkdirs()
    }
    //开始解压
    ZipFile(zipFile).use { zipFile ->
        if (!zipFile.isValidZipFile) {
            //抛出异常
            throw ZipException("压缩文件不合法,可能被损坏.")
        }
        // Extract all files
        zipFile.extractAll(descDir.absolutePath)
    }

}

/**
 * 压缩文件。支持文件夹
 * @param destFile 目标压缩文件
 * @param sourceFiles 等待压缩的文件夹/文件
 * @return Boolean 是否压缩成功
 */
fun zipFile(destFile: File, sourceFiles: List<File>) : Boolean {

    // An empty list returns false before any archive is opened, so destFile is left untouched.
    if (sourceFiles.isEmpty()) {
        return false
    }

    return try {
        ZipFile(destFile).use {
            val parameters = ZipParameters().apply {
                compressionMethod = CompressionMethod.DEFLATE
                compressionLevel = CompressionLevel.NORMAL
            }
            // Directories go through addFolder so their contents are included, and anything else
            // is added as a single entry, all with the same DEFLATE settings.
            sourceFiles.forEach { file ->
                if (file.isDirectory) it.addFolder(file, parameters) else it.addFile(file, parameters)
            }
        }
        true
    } catch (e: ZipException) {
        false
    }
}
