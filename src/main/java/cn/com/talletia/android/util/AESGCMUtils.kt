package cn.com.talletia.android.util

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM with a key given as text (its UTF-8 bytes: 16, 24 or 32 of them). The cipher text is
 * Base64 of a random 12-byte IV followed by the encrypted bytes and the 128-bit tag.
 */
object AESGCMUtils {
    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    @JvmStatic
    fun aesGcmEncrypt(content: String, key: String): String {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Throws IllegalArgumentException for text that is not Base64, and a security exception when the tag does not match. */
    @JvmStatic
    fun aesGcmDecrypt(content: String, key: String): String {
        val data = Base64.decode(content, Base64.NO_WRAP)
        require(data.size > IV_LENGTH) { "cipher text too short" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
        return String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
    }
}
