/*
 * Recovers plain text from DES-encrypted strings that carry two Base64 layers, including one
 * stored in a file in an app-private directory. decryptStringFromFile reads the file through
 * readFile and passes the text to decrypt. decrypt runs decryptDES, keeps the characters at even
 * positions and strips trailing '#' padding with removeTrailing. The two decryptDESIn2Base64
 * overloads apply the same two Base64 layers but use KEYS as the IV. On failure they return an
 * empty string, where decryptDES returns null. Exceptions in the decrypt paths are caught and
 * printed rather than thrown.
 */
@file:JvmName("DecryptsKt")

package cn.com.talletia.android.util

import android.content.Context
import android.util.Base64

import java.io.File
import java.io.FileNotFoundException

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

@JvmField
val emptyIv: ByteArray = byteArrayOf()

const val emptyString: String = ""

/**
 * Null, empty or undecryptable input all yield an empty string. Example: a decrypted value of
 * "a1b2#3" keeps indices 0, 2 and 4, giving "ab#", and then "ab".
 */
fun decrypt(text: String?): String {

    var password = emptyString

    if (text != null && text.length > 0) {

        val decryptString: String
        decryptString = decryptDES(text) ?: ""

        if (decryptString.length > 0) {

            val length = decryptString.length
            var oddChars = ""

            // characters at even positions form the result, the others are discarded
            run {
                var firstIndex = 0
                while (firstIndex < length) {
                    if (firstIndex % 2 == 0) {
                        password += decryptString[firstIndex]
                    } else {
                        oddChars += decryptString[firstIndex]
                    }
                    firstIndex++
                }
            }

            password = removeTrailing(password, "#")

        }

    }

    return password

}

fun decryptDES(decryptString: String) = decryptDES(decryptString, emptyString)

fun decryptDESIn2Base64(source: String): String {
    var decryptString: String = ""
    try {
        val low = "DES"
        //得到DES工厂实例
        val keyFactory = SecretKeyFactory.getInstance(low)

        //据keyFactory对key进行初始化
        val securekey = keyFactory.generateSecret(DESKeySpec("".toByteArray()))

        //得到实例化对象
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")

        //得到解密动作
        cipher.init(Cipher.DECRYPT_MODE, securekey, IvParameterSpec(KEYS))

        //得到解密数据
        var byteMi: ByteArray
        // Two decodes in a row: the source is Base64 of Base64 of the ciphertext.
        byteMi = Base64.decode(source, Base64.DEFAULT)
        byteMi = Base64.decode(byteMi, Base64.DEFAULT)
        val finalData = cipher.doFinal(byteMi)

        decryptString = String(finalData, Charsets.UTF_8)
    } catch (ex: Exception) {
        println("decryptDES error: " + ex.message)
    }
    return decryptString
}

@Throws(FileNotFoundException::class)
fun decryptStringFromFile(context: Context, directoryName: String, fileName: String): String {
    return decrypt(readFile(context, directoryName, fileName))
}

/**
 * Drops the last character while the suffix's last occurrence starts at the final index, which
 * holds for a one-character suffix: "ab##" with "#" becomes "ab". An empty value is returned
 * unchanged.
 */
fun removeTrailing(value: String, suffix: String): String {
    var result = value
    while (result.length > 0 && result.lastIndexOf(suffix) == result.length - 1)
        result = result.substring(0, result.length - 1)
    return result
}

@Throws(FileNotFoundException::class)
fun readFile(context: Context, directoryName: String, fileName: String): String {
    // getDir creates the directory when it does not exist yet. A missing file gives an empty
    // string rather than an exception.
    val dir = context.getDir(directoryName, Context.MODE_PRIVATE)

    val configFile = File(dir.absolutePath, fileName)

    return if (configFile.exists())
        configFile.readText()
    else
        emptyString
}

fun decryptDES(decryptString: String, keyValue: String): String? {
    return try {
        val key = DESKeySpec(keyValue.toByteArray())
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(key)
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec(emptyIv)
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv)
        val byteMi = Base64.decode(decryptString, Base64.DEFAULT)
        // The first decode yields bytes that are read as UTF-8 text and decoded again, so the
        // input carries two Base64 layers.
        val byteDecrypt = cipher.doFinal(Base64.decode(String(byteMi, Charsets.UTF_8), Base64.DEFAULT))
        String(byteDecrypt, Charsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

}

fun decryptDESIn2Base64(source: String, decryptKey: String): String {
    return try {
        val keyFactory = SecretKeyFactory.getInstance("DES")

        val securekey = keyFactory.generateSecret(DESKeySpec(decryptKey.toByteArray()))

        var byteMi: ByteArray
        byteMi = Base64.decode(source, Base64.DEFAULT)
        byteMi = Base64.decode(byteMi, Base64.DEFAULT)

        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, securekey, IvParameterSpec(KEYS))
        val finalData = cipher.doFinal(byteMi)

        String(finalData, Charsets.UTF_8)
    } catch (ex: Exception) {
        println("decryptDES error: " + ex.message)
        ""
    }
}
