/*
 * Encrypts text and writes it into app-private storage. encryptStringToFile feeds content through
 * encrypt, which interleaves it with a random key string. encryptDES then applies
 * DES/CBC/PKCS5Padding and wraps the result in Base64 twice, and createFile stores the bytes. The
 * encryptDESWith2Base64 overloads run the same cipher-plus-double-Base64 steps on the raw source
 * string, and encryptMD5ToString hex-encodes an MD5 digest.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.util.Base64
import cn.com.talletia.commons.bytesToHexString
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * Pads the shorter of key and content in encrypt, so the interleaved string is 2 × max(lengths)
 * characters long.
 */
const val SPLIT = "#"

const val KEY_VALUE = ""
const val ALGORITHM = "DES"
const val TRANSFORMATION = "DES/CBC/PKCS5Padding"

@JvmField
val defaultIv = byteArrayOf()
const val KEY_BYTE_0 = (0x12).toByte()
const val KEY_BYTE_1 = (0x34).toByte()
const val KEY_BYTE_2 = (0x56).toByte()
const val KEY_BYTE_3 = (0x78).toByte()
const val KEY_BYTE_4 = (0x90).toByte()
const val KEY_BYTE_5 = (0xAB).toByte()
const val KEY_BYTE_6 = (0xCD).toByte()
const val KEY_BYTE_7 = (0xEF).toByte()

/**
 * Returns true or throws RuntimeException; it never returns false.
 */
fun createFile(context: Context, directoryName: String, fileName: String, content: ByteArray): Boolean {
    val dir = context.getDir(directoryName, Context.MODE_PRIVATE)
    val file = File(dir.absolutePath, fileName)
    // Needed when fileName contains subfolders, because getDir only creates the top directory.
    file.parentFile.mkdirs()
    val fileOutputStream: FileOutputStream
    try {
        fileOutputStream = FileOutputStream(file)
    } catch (e: IOException) {
        throw java.lang.RuntimeException("Failed to create", e)
    }
    try {
        fileOutputStream.write(content)
        fileOutputStream.flush()
        return true
    } catch (e: IOException) {
        throw java.lang.RuntimeException("Failed to create", e)
    } finally {
        try {
            // Runs in finally so the stream is released even if write fails; a close error is only
            // printed, so a completed write still returns true.
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun encryptStringToFile(context: Context, directoryName: String, fileName: String, content: String): Boolean =
    createFile(context, directoryName, fileName, encrypt(encryptString = content).toByteArray())

/**
 * With the default key, a fresh UUID is mixed in on every call, so the same content yields
 * different output each time.
 */
fun encrypt(key: String = UUID.randomUUID().toString(), encryptString: String): String {
    try {
        var temp = ""
        if (key.isNotEmpty() && encryptString.isNotEmpty()) {
            val keyLen = key.length
            val contentLen = encryptString.length
            // Interleave content and key characters, padding the shorter one with SPLIT
            for (i in 0..maxOf(contentLen, keyLen) - 1) {
                val k = if (i < keyLen) key[i].toString() else SPLIT
                val c = if (i < contentLen) encryptString[i].toString() else SPLIT
                temp += (c + k)
            }
        }
        // If either string is empty, temp stays empty and that empty string is still encrypted.
        return encryptDES(temp);
    } catch (e: Exception) {
        // Any failure yields "", which encryptStringToFile would then write as an empty file.
        return ""
    }
}

fun encryptDES(encryptString: String, keyValue: String = KEY_VALUE): String {
    try {
        val desKeySpec = DESKeySpec(keyValue.toByteArray(Charset.forName("UTF-8")))
        val keyFactory = SecretKeyFactory.getInstance(ALGORITHM)
        val secretKey = keyFactory.generateSecret(desKeySpec)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val iv = IvParameterSpec(defaultIv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
        val encryptedData = cipher.doFinal(encryptString.toByteArray(Charset.forName("UTF-8")))
        // Base64-encodes the ciphertext, then Base64-encodes that text again; Base64.DEFAULT
        // inserts line breaks at both stages.
        var encryptedBase64Str = Base64.encodeToString(
            Base64.encodeToString(encryptedData, Base64.DEFAULT).toByteArray(
                Charset.forName("UTF-8")
            ), Base64.DEFAULT
        )
        return encryptedBase64Str
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return ""
}

fun encryptMD5ToString(data: ByteArray): String {
    // Passes the 16-byte MD5 digest to bytesToHexString.
    return bytesToHexString(MessageDigest.getInstance("MD5").digest(data))
}

val KEYS: ByteArray
    get() = defaultIv


/**
 * Uses the same pipeline as encryptDES but takes the key from the caller; failures print the
 * message and return "".
 */
fun encryptDESWith2Base64(source: String, encryptKey: String): String {
    return try {
        val sec = SecretKeyFactory.getInstance(ALGORITHM)
        val secKey = sec.generateSecret(DESKeySpec(encryptKey.toByteArray()))
        val ciph = Cipher.getInstance(TRANSFORMATION)
        val ivspec = IvParameterSpec(KEYS)
        ciph.init(Cipher.ENCRYPT_MODE, secKey, ivspec)
        var s1 = ciph.doFinal(source.toByteArray())
        s1 = Base64.encodeToString(s1, Base64.DEFAULT).toByteArray();
        s1 = Base64.encodeToString(s1, Base64.DEFAULT).toByteArray();
        return String(s1)
    } catch (e: Exception) {
        System.out.println("encryptDES error: ${e.message}")
        ""
    }
}

/**
 * Identical to the two-argument overload except that the key is fixed in code.
 */
fun encryptDESWith2Base64(source: String): String {
    return try {
        val sec = SecretKeyFactory.getInstance(ALGORITHM)
        val secKey = sec.generateSecret(DESKeySpec("".toByteArray()))
        val ciph = Cipher.getInstance(TRANSFORMATION)
        val ivspec = IvParameterSpec(KEYS)
        ciph.init(Cipher.ENCRYPT_MODE, secKey, ivspec)
        var s1 = ciph.doFinal(source.toByteArray())
        s1 = Base64.encodeToString(s1, Base64.DEFAULT).toByteArray();
        s1 = Base64.encodeToString(s1, Base64.DEFAULT).toByteArray();
        return String(s1)
    } catch (e: Exception) {
        System.out.println("encryptDES error: ${e.message}")
        ""
    }
}
