/*
 * A Glide transformation that redraws an image with rounded corners at its own size. The radius is
 * given in dp and turned into pixels with the system display density. Each constructor also writes
 * that pixel radius into a static field, so the static roundBitmap(pool, bitmap) uses the radius
 * of the most recently built instance.
 */
package com.talletia.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * @description glide图片圆角属性描述
 */


public class GlideRoundTransform extends BitmapTransformation {
    /**
     * This value is shared by all instances and is overwritten by every constructor; it stays 0
     * until one has been built.
     */
    public static float radius;
    private final float mRadius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // For example, with density 3.0 and the default 4 dp, the radius is 12 px.
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        radius = mRadius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result always has the source bitmap's size.
        return roundBitmap(pool, toTransform, mRadius);
    }

    public static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        return roundBitmap(pool, bitmap, radius);
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints the source pixels through the rounded rectangle, so only the
        // area inside the corners is drawn.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is rounded here, so radii of 10.2 and 10.4 px both give "…10" and share a
        // cache entry.
        messageDigest.update((getClass().getName() + Math.round(mRadius)).
                getBytes(StandardCharsets.UTF_8));
    }
}
