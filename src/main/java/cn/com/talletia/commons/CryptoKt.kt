/*
 * Provides hashing, HMAC, AES, Triple DES and RSA helpers that work on byte arrays or hex strings.
 * The hex wrappers decode input with hexToBytes or encode output with bytesToHexString. The cipher
 * functions fix the algorithm and then delegate to symmetricCrypt or rsaCrypt, which build a key
 * from raw bytes, initialize a Cipher with the caller's transformation and run it. HMAC variants
 * all funnel into hmac, and hashes into digest. No state is shared between calls, because each
 * call obtains its own MessageDigest, Mac, KeyFactory or Cipher instance.
 */
@file:JvmName("CryptoKt")

package cn.com.talletia.commons

import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes the UTF-8 bytes of text with the named MessageDigest algorithm and returns lowercase hex,
 * so SHA-256 gives 64 characters and MD5 gives 32. md5Hash, sha1Hash, sha256Hash and sha512Hash at
 * the end are fixed-name wrappers around it.
 */
fun digest(algorithm: String, text: String): String = bytesToHexString(MessageDigest.getInstance(algorithm).digest(text.toByteArray()))

// Only digits and upper-case hex letters are accepted.
fun Char.hexCharValue(): Int = when (this) {
    in '0' until ':' -> this - '0'
    in 'A' until 'G' -> this - 'A' + 10
    else -> throw IllegalArgumentException()
}

/**
 * Each byte goes through toUByte, so negative values print as two hex digits instead of with a
 * minus sign: -1 becomes 255 and then "ff", and 0x0F is padded to "0f". Output is always
 * lowercase.
 */
fun bytesToHexString(bytes: ByteArray): String = bytes.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }

/**
 * Accepts hex of either case. A character outside 0-9 and A-F after upper-casing makes
 * hexCharValue throw IllegalArgumentException, and an empty string yields an empty array.
 */
fun hexToBytes(hex: String): ByteArray {
    var _hex = hex
    var len = _hex.length
    // An odd length gets a leading zero so that digits pair up from the right, e.g. "ABC" becomes
    // "0ABC" and decodes to 0x0A, 0xBC.
    if (0 != len % 2) {
        _hex = "0$_hex";len += 1
    }
    // Upper-casing is required because hexCharValue rejects lower-case letters, while
    // bytesToHexString emits lower case.
    _hex = _hex.toUpperCase()
    val cs = _hex.toCharArray()
    val bytes = ByteArray(len shr 1)
    (0 until len step 2).forEach { bytes[it shr 1] = (((cs[it].hexCharValue() shl 4) and 0xF0) or (cs[it + 1].hexCharValue())).toByte() }
    return bytes
}

fun hmac(data: ByteArray, key: ByteArray, algorithm: String): ByteArray {
    // Both inputs are checked before any provider lookup, so an empty message or key fails with
    // InvalidParameterException rather than a provider error.
    if(data.isEmpty()||key.isEmpty()) {
        throw InvalidParameterException("data or key is empty")
    }
    // The same algorithm name labels the key and selects the Mac, so the name must be a valid Mac
    // algorithm such as HmacSHA256.
    val signingKey = SecretKeySpec(key, algorithm)
    val mac = Mac.getInstance(algorithm)
    mac.init(signingKey)
    return mac.doFinal(data)
}

/**
 * Triple DES goes through the SecretKeySpec branch of symmetricCrypt, because only the exact name
 * "DES" takes the DESKeySpec route.
 */
fun decrypt3Des(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray = symmetricCrypt(data, key, "DESede", transformation, iv, false)

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decrypt3DesHex(data: String, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray = decrypt3Des(hexToBytes(data), key, transformation, iv)


@Throws(GeneralSecurityException::class, KeyException::class)
fun decryptAes(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray = symmetricCrypt(data, key, "AES", transformation, iv, false)

/**
 * With the defaults, the hex ciphertext is decrypted as AES in ECB mode with PKCS5 padding and no
 * IV.
 */
@Throws(GeneralSecurityException::class, KeyException::class)
fun decryptAesHex(data: String, key: ByteArray, transformation: String = "AES/ECB/PKCS5Padding", iv: ByteArray? = null): ByteArray = decryptAes(hexToBytes(data), key, transformation, iv)

fun decryptRsa(data: ByteArray, privateKey: ByteArray, keySize: Int, transformation: String): ByteArray = rsaCrypt(data, privateKey, keySize, transformation, false)

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decryptRsaHex(data: String, privateKey: ByteArray, keySize: Int, transformation: String): ByteArray = decryptRsa(hexToBytes(data), privateKey, keySize, transformation)

/**
 * Copies b1 and then b2 into a new array, leaving both inputs unchanged; sizes 117 and 128 give a
 * 245-byte result.
 */
fun concatBytes(b1: ByteArray, b2: ByteArray): ByteArray {
    val b = ByteArray(b1.size + b2.size)
    System.arraycopy(b1, 0, b, 0, b1.size)
    System.arraycopy(b2, 0, b, b1.size, b2.size)
    return b
}

fun encrypt3Des(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray = symmetricCrypt(data, key, "DESede", transformation, iv, true)

/**
 * The encrypt hex variants take raw bytes and return hex, which mirrors the decrypt hex variants
 * that take hex and return raw bytes.
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encrypt3DesHex(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): String = bytesToHexString(encrypt3Des(data, key, transformation, iv))

@Throws(GeneralSecurityException::class, KeyException::class)
fun encryptAes(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray = symmetricCrypt(data, key, "AES", transformation, iv, true)

@Throws(GeneralSecurityException::class, KeyException::class)
fun encryptAesHex(data: ByteArray, key: ByteArray, transformation: String = "AES/ECB/PKCS5Padding", iv: ByteArray? = null): String = bytesToHexString(encryptAes(data, key, transformation, iv))

/**
 * The string overloads encode data and key as UTF-8 and return the MAC as lowercase hex; HmacMD5
 * output is 16 bytes, so 32 characters.
 */
fun encryptHmacMd5(data: String, key: String): String = encryptHmacMd5Hex(data.toByteArray(), key.toByteArray())

fun encryptHmacMd5(data: ByteArray, key: ByteArray): ByteArray = hmac(data, key, "HmacMD5")

fun encryptHmacMd5Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(encryptHmacMd5(data, key))

fun encryptHmacSha1(data: String, key: String): String = encryptHmacSha1Hex(data.toByteArray(), key.toByteArray())

fun encryptHmacSha1(data: ByteArray, key: ByteArray): ByteArray = hmac(data, key, "HmacSHA1")

fun encryptHmacSha1Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(encryptHmacSha1(data, key))

fun encryptHmacSha256(data: String, key: String): String = encryptHmacSha256Hex(data.toByteArray(), key.toByteArray())

fun encryptHmacSha256(data: ByteArray, key: ByteArray): ByteArray = hmac(data, key, "HmacSHA256")

fun encryptHmacSha256Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(encryptHmacSha256(data, key))

fun encryptHmacSha512(data: String, key: String): String = encryptHmacSha512Hex(data.toByteArray(), key.toByteArray())

fun encryptHmacSha512(data: ByteArray, key: ByteArray): ByteArray = hmac(data, key, "HmacSHA512")

fun encryptHmacSha512Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(encryptHmacSha512(data, key))

fun encryptRsa(data: ByteArray, publicKey: ByteArray, keySize: Int, transformation: String): ByteArray = rsaCrypt(data, publicKey, keySize, transformation, true)

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encryptRsaHex(data: ByteArray, publicKey: ByteArray, keySize: Int, transformation: String): String = bytesToHexString(encryptRsa(data, publicKey, keySize, transformation))

// Splits the data into blocks of keySize / 8 bytes (minus 11 for PKCS#1 padding when encrypting).
fun rsaCrypt(data: ByteArray, keyBytes: ByteArray, keySize: Int, transformation: String, encrypt: Boolean): ByteArray {
    if (data.size==0 || keyBytes.size==0) {
        throw InvalidParameterException("data or key is empty")
    }
    return try {
        val key: Key?
        if (encrypt) {
            val keySpec = X509EncodedKeySpec(keyBytes)
            key = KeyFactory.getInstance("RSA").generatePublic(keySpec)
        } else {
            val keySpec = PKCS8EncodedKeySpec(keyBytes)
            key = KeyFactory.getInstance("RSA").generatePrivate(keySpec)
        }
        if (key == null) {
            throw KeyException("rsa kay create failed.")
        }
        val cipher = Cipher.getInstance(transformation)
        cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, key)
        val len = data.size
        // The block size comes from the caller's keySize, not from the key itself. Encrypting with
        // PKCS1 padding, or with a bare "RSA" transformation, reserves 11 bytes for padding: a
        // 1024-bit key gives 128 - 11 = 117 input bytes per block, while decryption uses the full
        // 128. A keySize that leaves maxBlock at zero makes the division below throw
        // ArithmeticException.
        var maxBlock = keySize / 8
        if (encrypt && (transformation.toLowerCase().endsWith("pkcs1padding") || !transformation.contains("/"))) {
            maxBlock -= 11
        }
        // For example, 300 bytes with a 117-byte block gives count 2. Two full blocks consume 234
        // bytes, and the remaining 66 go through one more doFinal. Data shorter than one block
        // takes the single doFinal in the else branch.
        val count = len / maxBlock
        if (count > 0) {
            var ret = ByteArray(0)
            val buff = ByteArray(maxBlock)
            var point = 0
            (0 until count).forEach {
                System.arraycopy(data, point, buff, 0, maxBlock)
                point += maxBlock
                // doFinal resets the cipher after each call, so the same initialized cipher and
                // reused buffer process every block independently, and the outputs are appended in
                // order.
                ret = concatBytes(ret, cipher.doFinal(buff))
            }
            if (point != len) {
                val restData = ByteArray(len - point)
                System.arraycopy(data, point, restData, 0, restData.size)
                ret = concatBytes(ret, cipher.doFinal(restData))
            }
            ret
        } else {
            cipher.doFinal(data)
        }
    } catch (e: Throwable) {
        // The stack trace is printed and the same throwable is rethrown, so callers still receive
        // the original exception.
        e.printStackTrace()
        throw e
    }
}

@Throws(GeneralSecurityException::class, KeyException::class)
fun symmetricCrypt(data: ByteArray, keyBytes: ByteArray, algorithm: String, transformation: String, iv: ByteArray?, encrypt: Boolean): ByteArray {
    if (data.size==0 ||keyBytes.size==0) {
        throw InvalidParameterException("data or key is empty.")
    }
    return try {
        val key: SecretKey
        // Only the exact name "DES" is built through DESKeySpec and SecretKeyFactory; "AES" and
        // "DESede" use the key bytes directly as a SecretKeySpec.
        if ("DES" == algorithm) {
            val dks = DESKeySpec(keyBytes)
            val skf = SecretKeyFactory.getInstance(algorithm)
            key = skf.generateSecret(dks)
        } else {
            key = SecretKeySpec(keyBytes, algorithm)
        }
        val cipher = Cipher.getInstance(transformation)
        val mode = if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE
        // An IV is passed only when it is non-null and non-empty. Otherwise the cipher is
        // initialized with the key alone, which ECB transformations require.
        if (iv != null && iv.isNotEmpty()) {
            val params = IvParameterSpec(iv)
            cipher.init(mode, key, params)
        } else {
            cipher.init(mode, key)

        }
        cipher.doFinal(data)
    } catch (e: Throwable) {
        e.printStackTrace()
        throw e
    }
}

/**
 * Computes the same HmacSHA512 value as encryptHmacSha512 over bytes, with the same empty-input
 * check from hmac.
 */
fun hmacSha512(data: ByteArray, key: ByteArray): ByteArray = hmac(data, key, "HmacSHA512")

@Throws(InvalidKeyException::class)
fun hmacSha512Hex(data: ByteArray, key: ByteArray): String = bytesToHexString(hmacSha512(data, key))


fun md5Hash(text: String): String = digest("MD5", text)

fun sha1Hash(text: String): String = digest("SHA-1", text)

fun sha256Hash(text: String): String = digest("SHA-256", text)

fun sha512Hash(text: String): String = digest("SHA-512", text)
