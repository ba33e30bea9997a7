/*
 * Guesses whether a buffer holds readable UTF-8 text. It decodes up to 16 code points from a copy
 * of the first 64 bytes, so the buffer itself is not consumed.
 */
package cn.com.talletia.framework.data.extension

import java.io.EOFException

import okio.Buffer

/**
 * 判断响应体是不是Utf8
 */
fun Buffer.probablyUtf8() : Boolean{
    try {
        val prefix = Buffer()
        this.copyTo(prefix, 0, size.coerceAtMost(64L))
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }

            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}
