/*
 * Helpers for closing streams without throwing, deleting files or directory trees, computing a
 * file's MD5 digest, and writing text or stream bytes to files. The digest path runs md5OfFile or
 * File.md5 into md5Hash, which streams the file through MessageDigest and formats the result with
 * bytesToHexString.
 */
package cn.com.talletia.commons

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.io.NoSuchFileException
import kotlin.io.deleteRecursively
import kotlin.io.writeText
import kotlin.text.Charsets

private const val DEFAULT_BUFFER_SIZE: Int = 1024

/**
 * Null receivers do nothing; RuntimeExceptions from close are printed, and any other Throwable,
 * IOException included, is swallowed.
 */
fun Closeable?.closeSilently() {
    this ?: return

    try {
        this.close()
    } catch (e: RuntimeException) {
        e.printStackTrace()
    } catch (Ignore: Throwable) {

    }
}

fun delDir(dirPath: String) {
    val localFile = File(dirPath)
    // delete() removes only a plain file or an empty directory; deleteDir then removes any
    // remaining tree.
    localFile.delete()
    localFile.deleteDir()
}

fun File?.deleteDir() {
    if (this != null) {
        this.deleteRecursively()
    }
}

fun File?.deleteWhatever() {
    this ?: return
    if (!exists()) {
        return
    }
    if (this.isDirectory) {
        this.deleteRecursively()
    } else {
        this.delete()
    }
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun File.md5(): String {
    return md5Hash(this)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun md5Hash(file: File): String {
    val MD5 = "MD5"
    val digest = MessageDigest.getInstance(MD5)
    val input = FileInputStream(file)
    try {
        // The buffer holds 2 * 1024 = 2048 bytes, and only the count actually read is digested, so
        // a short last chunk hashes exactly.
        val bytes = ByteArray(DEFAULT_BUFFER_SIZE * 2)
        // read all file content
        var readed = input.read(bytes)
        while (readed != -1) {
            digest.update(bytes, 0, readed)
            readed = input.read(bytes)
        }
        return bytesToHexString(digest.digest())
    } finally {
        input.closeSilently()
    }
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun md5OfFile(filename: String): String {
    val file = File(filename)
    // Checked first so that a missing file raises NoSuchFileException instead of FileInputStream's
    // FileNotFoundException.
    if (!file.exists()) {
        throw NoSuchFileException(file)
    }
    return md5Hash(File(filename))
}

fun CharSequence.write2File(path: String) {
    this.write2File(File(path))
}

@Throws(IOException::class)
fun writeBytesToFile(inputStream: InputStream, file: File) {
    var fos: FileOutputStream? = null
    try {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        fos = FileOutputStream(file)
        var len = inputStream.read(buffer)
        // Copies until read returns -1; only the output stream is closed here, and the input stays
        // open for the caller.
        while (len > -1) {
            fos.write(buffer, 0, len)
            len = inputStream.read(buffer)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    } finally {
        fos?.close()
    }
}

@Throws(IOException::class)
fun writeFile(filePath: String, content: String) {
    writeFile(File(filePath), content)
}

fun CharSequence.write2File(file: File) {
    file.writeText(this.toString())
}

@Throws(IOException::class)
fun writeFile(file: File, content: String) {
    // An existing file is deleted so createNewFile can succeed; otherwise any missing parent
    // directories are made. Each failed step throws IOException naming the path.
    if (file.exists()) {
        if (!file.delete()) {
            throw IOException("文件删除失败 path: " + file.absolutePath)
        }
    } else {
        val parentDir = file.parentFile
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                throw IOException("目录创建失败 path: " + parentDir.absolutePath)
            }
        }
    }
    if (!file.createNewFile()) {
        throw IOException("文件创建失败 path: " + file.absolutePath)
    }
    val fos = FileOutputStream(file)
    try {
        fos.write(content.toByteArray(Charsets.UTF_8))
        fos.flush()
    } finally {
        fos.closeSilently()
    }
}
