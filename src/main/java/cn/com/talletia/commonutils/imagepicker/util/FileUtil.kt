/*
 * File helpers for the image picker: compressing an image into a downscaled JPEG and describing
 * the result, copying one file to another, reading an extension, and deleting files or directory
 * trees. compressToImgFile decodes a sampled bitmap bounded by MAX_WIDTH and MAX_HEIGHT and writes
 * it at JPEG_QUALITY. It then reads the written file back to fill a CompressFileParam, and any
 * failure along the way yields null. Both directory deleters walk the listing, sending
 * subdirectories to deleteDirectory recursively and plain files to deleteFile. The object keeps no
 * state, so each call stands alone, with logging through ZLogger.
 */
package cn.com.talletia.commonutils.imagepicker.util

import android.graphics.Bitmap
import cn.com.talletia.commonutils.imagepicker.bean.CompressFileParam
import cn.com.talletia.framework.data.logger.ZLogger
import id.zelory.compressor.decodeSampledBitmapFromFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    const val LOG_TAG = "FileUtil"

    /**
     * 压缩file的图片参数
     */
    const val JPEG_QUALITY = 60

    /**
     * Target bounds handed to decodeSampledBitmapFromFile for the sampled decode in
     * compressToImgFile.
     */
    const val MAX_WIDTH = 612

    const val MAX_HEIGHT = 816

    /**
     * 压缩图片
     * @param mimeType 类型
     * @param resPath 原文件名
     * @param destinationPath 新生成的图片路径
     * @return CompressFileParam
     */
    fun compressToImgFile(mimeType: String, resPath: String, destinationPath: String): CompressFileParam? {
        // A missing source returns null before the destination or its directory is touched.
        val actualImage = File(resPath)
        if (!actualImage.exists()) {
            return null
        }
        actualImage.length()
        val file = File(destinationPath)
        val dir = file.parentFile
        if (!dir.exists()) {
            // Missing parent directories are created so the FileOutputStream below can be opened.
            dir.mkdirs()
        }
        // 参数初始化
        val param = CompressFileParam()
        var fOut: FileOutputStream? = null
        try {
            // The stream is opened before decoding; the finally block flushes and closes it on
            // every exit, including the early null returns.
            fOut = FileOutputStream(destinationPath)
            // The recorded width and height come from the sampled bitmap, not the source. A null
            // bitmap returns null.
            val bmp = decodeSampledBitmapFromFile(actualImage, MAX_WIDTH, MAX_HEIGHT)
            if (bmp == null) {
                return null
            }
            param.height = bmp.height
            param.width = bmp.width
            // The Boolean returned by compress is not checked; success is judged afterwards only
            // by the destination file existing.
            bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fOut)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fOut?.flush()
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Metadata is read from the written file, so size is the compressed length, not the source
        // length.
        val actualGen = File(destinationPath)
        if (!actualGen.exists()) {
            return null
        }
        param.mimeType = mimeType
        param.name = actualGen.name
        param.path = destinationPath
        param.size = actualGen.length()

        return param
    }

    /**
     * 复制原文件,到目的文件中
     *
     * @param srcPath 原文件
     * @param destPath   目的文件路径
     * @return true 复制操作成功; false 复制操作失败
     */
    fun copyFileToFile(srcPath: File, destPath: String): Boolean {
        ZLogger.d(LOG_TAG, "copyFileToFile srcPath:" + srcPath + " destPath:" + destPath)
        // A directory or a missing source fails before any stream is opened.
        if (!srcPath.isFile) {
            return false
        }
        val destFile = File(destPath)

        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(srcPath))
            outputStream = BufferedOutputStream(FileOutputStream(destFile))
            // If the source reports no available bytes the copy loop is skipped and the result is
            // false, so an empty source yields false although an empty destination file has been
            // created.
            var writeFlag = inputStream.available() >= 1
            if (writeFlag) {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and each write
                // uses only the count actually read.
                val temp = ByteArray(1024)
                var cursor = inputStream.read(temp)
                while (cursor != -1) {
                    outputStream.write(temp, 0, cursor)
                    cursor = inputStream.read(temp)
                }
            }
            try {
                inputStream.close()
            } catch (e: IOException) {
                writeFlag = false
            }

            // Closing the BufferedOutputStream flushes its buffer, so a failure here returns false
            // because the data may not have reached the file.
            try {
                outputStream.close()
            } catch (e: IOException) {
                return false
            }

            return writeFlag
        } catch (e: IOException) {
            return false
        } finally {
            // The finally block closes both streams again to cover exceptions thrown mid-copy;
            // errors from these second closes are ignored.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                // not handling here
            }

            try {
                outputStream?.close()
            } catch (e: IOException) {
                // not handling here
            }

        }
    }

    /**
     * The result is the text after the last dot, e.g. "photos/a.b.jpg" gives "jpg"; a path without
     * a dot, or one ending in a dot, gives "".
     */
    fun getFileExtension(filePath: String): String {
        return if (!filePath.contains(".")) {
            ""
        } else {
            filePath.substring(filePath.lastIndexOf(".") + 1)
        }
    }

    /**
     * 删除目录，兼容文件路劲
     *
     * @param dirPath 文件路径，注意如果是目录，不要提供结尾的'/'
     */
    fun deleteDirectory(dirPath: String?, isDeleteSelf2: Boolean = true) {
        var isDeleteSelf = isDeleteSelf2
        val file = File(dirPath)
        // A missing path or a plain file is left alone.
        if (file.exists() && file.isDirectory) {
            val fileList = file.listFiles()
            // An empty directory, or one whose listing returns null, is removed only when
            // isDeleteSelf is true.
            if (fileList == null || fileList.isEmpty()) {
                if (isDeleteSelf) {
                    file.delete()
                }
                ZLogger.w("FileUtil", "deleteDirectory_fileList == null")
            } else {
                val arrayLenghth = fileList.size
                for (i in 0 until arrayLenghth) {
                    if (fileList[i].isDirectory) {
                        // Nested directories recurse with the default flag, so they are removed
                        // along with their contents.
                        deleteDirectory(fileList[i].absolutePath)
                    } else {
                        deleteFile(fileList[i])
                    }
                }
                // After its contents are handled, a non-empty directory is deleted whatever
                // isDeleteSelf holds.
                file.delete()
            }

        }
    }

    /**
     * 递归清空目录；目录为空且isDeleteSelf2为true时删除该目录，兼容文件路劲
     *
     * @param dirPath 文件路径，注意如果是目录，不要提供结尾的'/'
     * @return true 删除成功false 删除失败
     */
    fun deleteDirectoryAllClear(dirPath: String?, isDeleteSelf2: Boolean = true): Boolean {
        var isDeleteSelf = isDeleteSelf2
        try {
            ZLogger.w("FileUtil", "deleteDirectoryAllClear_dirPath == $dirPath")
            val file = File(dirPath)
            // A missing path or a non-directory is reported as success.
            if (file.exists() && file.isDirectory) {
                val fileList = file.listFiles()
                if (fileList == null || fileList.isEmpty()) {
                    // For an empty directory the result is the outcome of delete when isDeleteSelf
                    // is true, otherwise true.
                    return if (isDeleteSelf) {
                        file.delete()
                    } else {
                        ZLogger.w("FileUtil", "deleteDirectoryAllClear_fileList == null")
                        true
                    }
                } else {
                    val arrayLenghth = fileList.size
                    for (i in 0 until arrayLenghth) {
                        if (fileList[i].isDirectory) {
                            // Subdirectories pass through deleteDirectory with the same flag, and
                            // the top directory itself is kept in this branch. Nested delete
                            // results are not collected, so true only means no exception was
                            // thrown.
                            deleteDirectory(fileList[i].absolutePath, isDeleteSelf)
                        } else {
                            deleteFile(fileList[i])
                        }
                    }
                }
            } else {
                ZLogger.w("FileUtil", "deleteDirectoryAllClear_exists == " + !file.exists() + " ,isDirectory = " + !file.isDirectory)
                return true
            }
            return true
        } catch (ex: Exception) {
            ZLogger.w("FileUtil", "deleteDirectoryAllClear is wrong ,error message = $ex")
            // Any exception raised while listing or deleting, such as a SecurityException, becomes
            // false.
            return false
        }

    }

    /**
     * 删除文件
     *
     * @param delFile 要删除的文件
     */
    fun deleteFile(delFile: File?) {
        if (delFile == null) {
            return
        }
        // Null, missing and directory arguments are ignored, and the result of delete is dropped.
        if (!delFile.exists() || delFile.isDirectory) {
            return
        }
        delFile.delete()
    }
}
