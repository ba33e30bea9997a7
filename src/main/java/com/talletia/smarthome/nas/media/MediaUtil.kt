/*
 * Stateless bitmap helpers for downscaling, JPEG re-encoding and Base64 conversion, plus SHA-256
 * hex hashing of strings. The path-based compressImage reads only the bounds, picks a power-of-two
 * sample size, decodes the reduced bitmap, fits it within maxSize and returns Base64. Several
 * helpers recycle the Bitmap they are given, so callers must not use it afterwards.
 */
package com.talletia.smarthome.nas.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Size

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MediaUtil {

    /**
     * 计算采样率
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // A zero requested dimension gives sample size 1, which means a full-size decode.
        if (reqHeight == 0 || reqWidth == 0) return 1

        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // The size doubles while both halved dimensions still reach the request, so the decode
            // never drops below reqWidth by reqHeight. For example, 4000x3000 toward 1000x750 has
            // halves 2000x1500; the size goes 1, 2, 4 and stops when 2000/4 is 500, returning 4,
            // which decodes at 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 计算字符串的 SHA-256 哈希值
     */
    @Throws(NoSuchAlgorithmException::class)
    fun calculateStringSHA256(inputString: String): String {
        // 通过 MessageDigest.getInstance("SHA-256") 创建 SHA-256 的 MessageDigest 对象。
        val digest = MessageDigest.getInstance("SHA-256")
        // 将输入字符串按 UTF-8 转换为字节数组，并使用 update() 方法更新摘要。
        digest.update(inputString.toByteArray(StandardCharsets.UTF_8))
        // 通过 digest.digest() 计算摘要的字节数组值。
        val hashBytes = digest.digest()
        // 使用 joinToString("") { ... } 将字节数组转换为十六进制字符串，并返回结果。
        return hashBytes.joinToString("") { byteToHex(it) }
    }

    // 将字节转换为十六进制字符串的辅助函数
    private fun byteToHex(b: Byte): CharSequence {
        // 使用 String.format() 将字节转换为两位十六进制字符串
        return String.format("%02x", b)
    }


    /**
     * 计算目标图片尺寸
     */
    private fun calculateTargetSize(
        width: Int,
        height: Int,
        maxWidth: Int,
        maxHeight: Int
    ): Size {
        // A zero in either bound skips scaling and keeps the original size.
        if (maxWidth == 0 || maxHeight == 0) return Size(width, height)
        var targetWidth = width;
        var targetHeight = height;
        // Width is fitted first, then the already reduced height is checked, which keeps the
        // aspect ratio with integer truncation. For example, 2000x1000 into 800x300 becomes
        // 800x400 and then 600x300.
        if (maxWidth < targetWidth) {
            val ratio = maxWidth.toFloat() / targetWidth
            targetWidth = maxWidth
            targetHeight = (targetHeight * ratio).toInt()
        }

        if (maxHeight < targetHeight) {
            val ratio = maxHeight.toFloat() / targetHeight
            targetHeight = maxHeight
            targetWidth = (targetWidth * ratio).toInt()
        }
        return Size(targetWidth, targetHeight)
    }

    /**
     * 把位图转换成 Base64
     */
    fun bitmapToBase64(src: Bitmap, quality: Int = 100, recycle: Boolean = true): String {
        val baos = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
        closeQuietly(baos)
        // src is recycled by default, so callers that keep using their bitmap must pass recycle as
        // false.
        if (recycle && !src.isRecycled) src.recycle()
        return result
    }

    /**
     * 将 Base64 数据转换成位图
     */
    fun base64ToBitmap(base64String: String): Bitmap {
        val imageBytes: ByteArray = Base64.decode(base64String, Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /**
     * 压缩图片
     */
    fun compressImage(
        originalImage: Bitmap,
        maxSize: Size,
        quality: Int = 100,
    ): String {

        // 计算目标尺寸
        val targetSize = calculateTargetSize(
            originalImage.width,
            originalImage.height,
            maxSize.width,
            maxSize.height
        )

        // 生成缩放版本
        val out = Bitmap.createScaledBitmap(originalImage, targetSize.width, targetSize.height, true)
        // recycle is false here because both bitmaps are recycled below. createScaledBitmap can
        // return originalImage itself when the size is unchanged, and the isRecycled check then
        // skips the second recycle.
        val result = bitmapToBase64(out, quality, false)
        if (!originalImage.isRecycled) originalImage.recycle()
        if (!out.isRecycled) out.recycle()
        return result
    }

    /**
     * 压缩图片
     */
    fun compressImage(
        imagePath: String,
        maxSize: Size,
        quality: Int = 100,
    ): String? {
        val bmpFactoryOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imagePath, bmpFactoryOptions)
        val options = BitmapFactory.Options().apply {
            inSampleSize =
                calculateInSampleSize(options = bmpFactoryOptions, maxSize.width, maxSize.height)
            inJustDecodeBounds = false
        }
        // Returns null when the file cannot be decoded.
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null

        // Sampling only divides by powers of two and leaves the bitmap at least the requested
        // size, so it is still scaled to fit maxSize here.
        return compressImage(bitmap, maxSize, quality)
    }


    fun compressImageSize(originalImage: Bitmap, maxBytes: Int): Bitmap? {
        val outputStream = ByteArrayOutputStream()
        var quality = 100

        // 初始压缩
        originalImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

        // 逐步降低质量直到满足大小限制
        while (outputStream.size() > maxBytes && quality >= 36) {
            outputStream.reset()
            quality -= 8
            originalImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        }
        val buffer = outputStream.toByteArray()
        val result = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
        // The input is recycled even when the first encoding already fit.
        if (!originalImage.isRecycled) originalImage.recycle()
        closeQuietly(outputStream)
        return result
    }


    fun compressImageQuality(originalImage: Bitmap, quality: Int = 80): Bitmap? {
        // A quality of 0 or less, or of 100 or more, returns the input untouched and not recycled;
        // otherwise the input is recycled and replaced by a decoded JPEG copy.
        if (quality <= 0 || quality >= 100) return originalImage
        val outputStream = ByteArrayOutputStream()

        // 初始压缩
        originalImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        val buffer = outputStream.toByteArray()
        val result = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
        if (!originalImage.isRecycled) originalImage.recycle()
        closeQuietly(outputStream)
        return result
    }

    private fun closeQuietly(outputStream: ByteArrayOutputStream) {
        runCatching {
            outputStream.close()
        }
    }

    /**
     * 读取文件的尺寸
     */
    fun getImageDimensions(path: String?): Size {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // Only the bounds are read. If decoding fails, BitmapFactory sets outWidth and outHeight
        // to -1, and those values are returned.
        BitmapFactory.decodeFile(path, options)
        return Size(options.outWidth, options.outHeight)
    }
}
