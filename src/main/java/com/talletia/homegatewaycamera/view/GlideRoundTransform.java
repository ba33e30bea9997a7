/*
 * Crops a Glide-loaded bitmap to a rectangle with four equal rounded corners, with the radius
 * given in dp and converted to pixels once at construction. Glide calls transform, which draws the
 * source through a BitmapShader into a bitmap of the same size. updateDiskCacheKey makes cached
 * results differ by radius.
 */
package com.talletia.homegatewaycamera.view;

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

public class GlideRoundTransform extends BitmapTransformation {
    public final float radius;


    public GlideRoundTransform(Context context) {
        // Default radius of 4 dp.
        this(context, 4);
    }

    /**
     * Uses the system display density rather than the given context, so 4 dp at density 3.0 gives
     * a 12 px radius.
     */
    public GlideRoundTransform(Context context, int dp) {
        //传进来的dp转换成px
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    //对图片进行圆角变换
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return createRoundedBitmap(pool, toTransform);
    }

    //生成缓存key
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Because the radius is rounded, 12.0 px and 12.4 px produce the same key ending in 12 and
        // so share one cache entry.
        String key = getClass().getName() + Math.round(radius);
        digest.update(key.getBytes(StandardCharsets.UTF_8));
    }

    //绘制圆角图片
    private Bitmap createRoundedBitmap(@NonNull BitmapPool pool, Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap roundedBitmap = pool.get(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        // The shader paints source pixels at the same coordinates. Because the rounded rectangle
        // spans exactly the bitmap, CLAMP never has to extend edge pixels.
        paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //设置更好的抗锯齿效果
        paint.setAntiAlias(true);
        //绘制圆角矩形
        RectF rectF = new RectF(0f, 0f, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // Only pixels inside the rounded rectangle are painted from the shader, which trims the
        // four corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return roundedBitmap;
    }
}
