package cn.com.talletia.wxapi.util

import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Helpers for WeChat card requests: a random nonce and the SHA1 card signature.
 */
object WXUtil {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /** length letters and digits */
    fun getRandomString(length: Int): String =
        (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")

    /** the SHA1 of text as lower-case hex */
    fun getSignature(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
