/*
 * Turns images into byte arrays for sharing. loadBitmapFromImg decodes a Bitmap from an asset
 * path, a content or file URI, an http(s) URL or a plain file path. compressBitmapToLimit
 * re-encodes it as JPEG, lowering the quality until it fits a byte limit, and resolveThumbData
 * chains the two. Loads run on the calling thread, and on Android a network load on the main
 * thread throws NetworkOnMainThreadException, which is caught here and returns null.
 * bmpToByteArray and buildTransaction are separate helpers.
 */
package cn.com.talletia.app.base.sl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * 将bitmap转换成byte数组
     *
     * @param bmp     bitmap
     * @param recycle 回收，true 回收，false 不回收
     * @return 字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            // After recycling, the caller's bitmap can no longer be drawn or compressed.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 构建事务
     *
     * @param transaction 事务
     * @return 事务
     */
    public static String buildTransaction(final String transaction) {
        // For example, "img" at 1700000000000 ms gives "img1700000000000", and null gives just the
        // milliseconds.
        return transaction == null ? String.valueOf(System.currentTimeMillis()) :
                transaction + System.currentTimeMillis();
    }
    /**
     * 压缩截图到指定大小
     *
     * @param bmp     bitmap 数据
     * @param maxSize 压缩到 xx 字节
     * @return 字节数组
     */
    public static byte[] compressBitmapToLimit(Bitmap bmp, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality goes 100, 90, and so on down to 20, so there are at most eight re-encodes. If
        // quality 20 is still larger than maxSize, those oversized bytes are returned. JPEG also
        // drops any alpha channel.
        while (baos.size() > maxSize && quality > 20) {
            quality -= 10; // 每次降低 10 质量
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    public static Bitmap decodeAssetBitmap(Context context, String assetPath) {
        try {
            // Only the first "asset:/" is removed, so "asset:/img/a.png" opens "img/a.png" from
            // the assets.
            String path = assetPath.replaceFirst("asset:/", "");
            InputStream is = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 加载图片转bitmap
     */
    public static Bitmap loadBitmapFromImg(Context context, String path) {
        // Null or blank paths return null without any I/O.
        if (path == null || path.trim().isEmpty()) return null;
        try {
            if (path.startsWith("asset:/")) {
                return decodeAssetBitmap(context, path);
            }

            // Uri 字符串
            if (path.startsWith("content://") || path.startsWith("file://")) {
                Uri uri = Uri.parse(path);
                // openInputStream can return null, which gives a null result.
                InputStream is = context.getContentResolver().openInputStream(uri);
                if (is != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                }
                return null;
            }
            // 网络图片
            if (path.startsWith("http://") || path.startsWith("https://")) {
                URL url = new URL(path);
                InputStream input = url.openStream();
                // decodeStream returns null when the data is not a decodable image.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            }
            // 本地文件路径
            return BitmapFactory.decodeFile(new File(path).getAbsolutePath());

        } catch (Exception e) {
            // Any failure, including network or permission errors, ends in a null result.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通过bitmap 压缩获取图片缩略图
     */
    public static byte[] resolveThumbData(Context context, String bitmap, int mMaxSize) {
        // The bitmap parameter is a path string in any form loadBitmapFromImg accepts; if loading
        // fails, the result is null.
        Bitmap mainBitmap = loadBitmapFromImg(context, bitmap);
        return mainBitmap != null ? compressBitmapToLimit(mainBitmap, mMaxSize) :
                null;
    }
    public static byte[] resolveThumbData(Context context, String bitmap) {
        // The default limit is 1024 × 128 = 131072 bytes.
        return resolveThumbData(context, bitmap, 1024 * 128);
    }
}
