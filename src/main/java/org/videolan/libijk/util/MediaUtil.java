package org.videolan.libijk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Size;

import java.io.ByteArrayOutputStream;

/** Image helpers of the media screens: crop to a frame, scale into a box, JPEG as Base64, dimensions of a file. */
public class MediaUtil {

    private static final int DEFAULT_QUALITY = 80;

    /** The middle of the bitmap cut to the aspect of width x height, scaled to exactly that size. */
    public static Bitmap cropBorders(Bitmap bitmap, int width, int height) {
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int cropW = srcW;
        int cropH = (int) ((long) srcW * height / width);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = (int) ((long) srcH * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, DEFAULT_QUALITY);
    }

    /** The bitmap as JPEG of the given quality (0-100), Base64 without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String compressImage(Bitmap bitmap, Size size) {
        return compressImage(bitmap, size, DEFAULT_QUALITY);
    }

    /** The bitmap scaled down (never up) to fit in size, keeping its aspect, as Base64 JPEG. */
    public static String compressImage(Bitmap bitmap, Size size, int quality) {
        float scale = Math.min(1f, Math.min((float) size.getWidth() / bitmap.getWidth(),
                (float) size.getHeight() / bitmap.getHeight()));
        Bitmap scaled = scale >= 1f ? bitmap : Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return bitmapToBase64(scaled, quality);
    }

    /** An image file fitted into size as Base64 JPEG; null when it can't be decoded. */
    public static String compressImage(String path, Size size) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : compressImage(bitmap, size);
    }

    /** An image file's width and height, read from its header only; 0 x 0 when it is no image. */
    public static Size getImageDimensions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
