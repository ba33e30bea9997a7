/*
 * Unpacks a bundle archive into a folder named by an id, placed beside the archive. goUnzip hands
 * the job to ThreadUtil, and unzipFile builds the target path and swallows any failure. extractZip
 * first runs decryptFile, which writes a plain copy named "test" in the same folder and deletes
 * the source once that copy is written; it then opens the copy with zip4j and writes each entry
 * below the target folder. decryptFile either copies the file unchanged or, when its first 16
 * bytes hold a marker text, drops that header and lowers each remaining byte by one.
 */
package cn.com.talletia.rn.utils

import cn.com.talletia.framework.data.utils.ThreadUtil

import com.tencent.mars.xlog.Log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.util.UnzipUtil

object ZteZipService {
    var TAG:String = "UnzipUtil"
    /**
     * 胶囊包解压
     */
    @JvmStatic
    fun unzipFile(dataFile: File, did: String) {
        // Example: a dataFile of /data/x/pkg.zip with did "abc" is unpacked to /data/x/abc.
        val unzipFilePath: String = "${dataFile.parentFile.absolutePath}${File.separator}${did}"
        Log.d(TAG, "unzipFilePath:$unzipFilePath")

        // Errors stop here with only a log line, including the ZipException thrown for an invalid
        // archive, so the caller cannot tell success from failure.
        try {
            extractZip(dataFile, unzipFilePath, true)
        } catch (e: Exception) {
            Log.e(TAG, "解压失败，跳过解压")
        }
    }

    fun decryptFile(encrpytFile: File, decrpytFile: File, istest: Boolean) {
        //1.解密文件
        if (decrpytFile.exists() && decrpytFile.length() > 0) {
            decrpytFile.delete()
        }
        //定义每次解密数据块,读取文件中前面16个字节 无需解密
        val headerbuffer = ByteArray(16)
        val buffer = ByteArray(1024)
        var ok = false
        var len = 0
        try {
            BufferedInputStream(FileInputStream(encrpytFile)).use { `is` ->
                val decrpytOut = BufferedOutputStream(FileOutputStream(decrpytFile, false))
                decrpytOut.use {

                    // 读取文件中前面16个字节
                    `is`.read(headerbuffer)
                    //判断文件中是含ZTESPT Document 加密文件 不含是非加密文件
                    if (!String(headerbuffer).trim { it <= ' ' }
                            .contains("ZTESPT Document")) {
                        Log.d(TAG, "未加密文件")
                        //把前面16个字节写入到文件
                        decrpytOut.write(headerbuffer, 0, 16)
                        while (`is`.read(buffer).also { len = it } != -1) {
                            decrpytOut.write(buffer, 0, len)
                        }
                    } else {
                        Log.d(TAG, "加密文件")
                        //逐字节解密剩余内容
                        while (`is`.read(buffer).also { len = it } != -1) {
                            var index = 0
                            while (index < len) {
                                // A byte minus one gives an Int, and write keeps only its low 8
                                // bits, so a byte of 0x00 becomes -1 and is written as 0xFF.
                                decrpytOut.write(buffer[index] - 1)
                                index++
                            }
                        }
                    }

                    decrpytOut.flush()
                }
            }
            ok = true
        } catch (e: Exception) {
            Log.e(TAG, "解密失败")
            e.printStackTrace()
        } finally {
            // istest为true且解密成功时删除原文件
            if (istest && ok) {
                encrpytFile.delete()
            }
        }

    }

    @Throws(ZipException::class)
    fun extractZip(
        zipfilePath: File?, extractPath: String, zipE: Boolean
    ) {
        // The plain copy always goes to a fixed name in the archive's folder, so two extractions
        // in the same folder reuse one file.
        val testFile: File = File(zipfilePath!!.getParentFile(), "test")
        //解密
        try {
            decryptFile(zipfilePath, testFile, true)
            Log.d(TAG, "解密完成")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //解压
        Log.d(TAG, "开始解压")
        ZipFile(testFile).use { zip ->
            zip.setCharset(Charset.forName("GBK"))
            if (!zip.isValidZipFile) {
                throw ZipException("exception!")
            }
            val destDir = File(extractPath)
            if (!destDir.exists()) {
                destDir.mkdirs()
            }
            try {
                val fileHeaders: List<FileHeader?> = zip.getFileHeaders()
                // 规范化的目标目录，用于拦截越出目录的条目
                val destPrefix = destDir.canonicalPath + File.separator

                for (i in fileHeaders.indices) {
                    var fileHeader = fileHeaders[i]
                    if (fileHeader != null) {

                        val outFile =
                            File(extractPath + System.getProperty("file.separator") + fileHeader.fileName)
                        if (!outFile.canonicalPath.startsWith(destPrefix)) {
                            System.err.println("skip entry outside target dir: ${fileHeader.fileName}")
                            continue
                        }
                        if (fileHeader.isDirectory()) {
                            outFile.mkdirs()
                            continue
                        }

                        val parentDir = outFile.getParentFile()
                        if (!parentDir.exists()) {
                            parentDir.mkdirs()
                        }

                        val inputStream = zip.getInputStream(fileHeader)

                        inputStream.use {
                            FileOutputStream(outFile).use { outputStream ->
                                val buff = ByteArray(4096)
                                var readLen = -1
                                while ((inputStream.read(buff)
                                        .also { readLen = it }) != -1
                                ) {
                                    outputStream.write(buff, 0, readLen)
                                }
                            }
                        }
                        // Copies the entry's stored attributes onto the written file after its
                        // stream has been closed.
                        UnzipUtil.applyFileAttributes(fileHeader, outFile)

                        val extractedFileName = fileHeader.getFileName()
                        println("Done extracting: $extractedFileName")
                    } else {
                        System.err.println("fileheader is null. Shouldn't be here")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is rethrown after printing so that unzipFile's catch sees it;
                // files written before the failure stay on disk.
                throw e
            }
        }
    }

    /**
     * The lock is held only while the job is handed to ThreadUtil, together with a label made of
     * the class name plus #goUnzip.
     */
    @Synchronized
    fun goUnzip(filePath: String?, did: String) {
        Log.i(TAG, "goUnzip")
        val file = File(filePath)
        ThreadUtil.executorIORunnable({ unzipFile(file, did) }, ZteZipService::class.java.name + "#goUnzip")
    }
}
