/*
 * Wraps the shared cipher helpers so ciphertext travels as Base64 bytes instead of raw binary.
 * Each decrypt function first Base64-decodes its input and then calls the matching helper. Each
 * encrypt function calls the helper first and Base64-encodes what it returns, so output from
 * encryptAesBase64 can be passed to decryptAesBase64 with the same key, transformation and IV.
 * Both directions use NO_WRAP, so encoded output has no line breaks.
 */
@file:JvmName("CryptoKt")

package cn.com.talletia.android.util

import android.util.Base64

import cn.com.talletia.commons.decrypt3Des
import cn.com.talletia.commons.decryptAes
import cn.com.talletia.commons.decryptRsa
import cn.com.talletia.commons.encrypt3Des
import cn.com.talletia.commons.encryptAes
import cn.com.talletia.commons.encryptRsa

import java.security.GeneralSecurityException
import java.security.InvalidParameterException
import java.security.KeyException

/**
 * Decodes base64-encoded data.
 */
fun ByteArray/* base64 */.decodeBase64 (): ByteArray = Base64.decode(this, Base64.NO_WRAP)

/**
 * Malformed Base64 in data makes Base64.decode throw IllegalArgumentException before any
 * decryption runs.
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decrypt3DesBase64(data: ByteArray/* base64 */, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray
        = decrypt3Des(data.decodeBase64(), key, transformation, iv)

/**
 * Unlike the 3DES and AES encrypt variants, this one takes a non-null IV.
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decryptAesBase64(data: ByteArray/* base64 */, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        decryptAes(data.decodeBase64(), key, transformation, iv)

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun decryptRsaBase64(data: ByteArray/* base64 */, privateKey: ByteArray, keysize: Int, transformation: String): ByteArray
        = decryptRsa(data.decodeBase64(), privateKey, keysize, transformation)

/**
 * Input the original data, return the base64 encoded data.
 */
fun ByteArray.encodeBase64 (): ByteArray = Base64.encode(this, Base64.NO_WRAP)

/**
 * Encoded output grows by about a third: 16 ciphertext bytes become 24 Base64 bytes, since
 * ceil(16/3)*4 = 24.
 */
@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encrypt3DesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray
        = encrypt3Des(data, key, transformation, iv).encodeBase64()

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encryptAesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray?): ByteArray
        = encryptAes(data, key, transformation, iv).encodeBase64()

@Throws(GeneralSecurityException::class, KeyException::class, InvalidParameterException::class)
fun encryptRsaBase64(data: ByteArray, publicKey: ByteArray, keysize: Int, transformation: String): ByteArray
        = encryptRsa(data, publicKey, keysize, transformation).encodeBase64()
