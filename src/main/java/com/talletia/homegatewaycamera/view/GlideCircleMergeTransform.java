/*
 * Rounds the corners of a Glide-loaded bitmap, and can first stamp a drawable resource onto its
 * top-left corner, scaled so it appears at a fixed size inside the target ImageView. Glide calls
 * transform, which hands the bitmap to createRoundedOverlayBitmap. That method merges the overlay
 * into a mutable copy only when an ImageView, a positive resource id and a laid-out view size are
 * all present, then masks the result with a rounded-rectangle path. The ImageView must already
 * have been measured when the load runs; otherwise the overlay step is skipped and only rounding
 * happens.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.utils.ImgHelper;

import java.security.MessageDigest;

public class GlideCircleMergeTransform extends BitmapTransformation {
    /**
     * Eight radii in the x,y pair order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public final float[] corners;
    public int overlayResId;
    public int overlayHeight;
    public int overlayWidth;
    public ImageView imageView;

    public GlideCircleMergeTransform(Context context) {
        // No ImageView and a resource id of -1, so this form only rounds all four corners by 10
        // px.
        this(context, null, 10, 10, 10, 10, -1, 80, 80);
    }

    public GlideCircleMergeTransform(Context context, ImageView imageView, float topLeft, float topRight,
                              float bottomRight, float bottomLeft,  int overlayResId, int overlayHeight, int overlayWidth) {
        corners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        this.overlayResId = overlayResId;
        this.overlayHeight = overlayHeight;
        this.overlayWidth = overlayWidth;
        this.imageView =imageView;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result always keeps the source bitmap's
        // size.
        return createRoundedOverlayBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
    }

    public final Bitmap createRoundedOverlayBitmap(@NonNull BitmapPool pool, Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // 在原图左上角叠加资源图片
        try {
            if (this.imageView != null && this.overlayResId > 0) {
                int itemWidth = this.imageView.getWidth();
                int itemHeight = this.imageView.getHeight();

                if (itemHeight > 0 && itemWidth > 0) {
                    ImageView.ScaleType scaleType = this.imageView.getScaleType();

                    Bitmap bitmap = ImgHelper.getBitmapFormResources(AppApplication.appContext, this.overlayResId);
                    if (bitmap != null) {
                        // Draws into a mutable copy of sourceBitmap. Any failure here is caught
                        // below, which skips only the overlay.
                        Bitmap merged = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvasBg = new Canvas(merged);
                        Rect rect;
                        // Overlay sizes count in view pixels and are converted into bitmap pixels,
                        // so the overlay shows at that size once the view scales the bitmap. With
                        // FIT_XY each axis scales on its own: an 80 px overlay on a 400 px wide
                        // bitmap in a 200 px wide view becomes 80*400/200 = 160 px. Multiplying
                        // before dividing keeps integer truncation small.
                        if (scaleType == ImageView.ScaleType.FIT_XY) {
                            // 按ImageView与图片的宽高比例换算叠加图尺寸
                            rect = new Rect(0, 0, this.overlayWidth * width / itemWidth, this.overlayHeight * height / itemHeight);

                        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                            float ratioWidth = itemWidth * 1.0f / width;
                            float ratioHeight = itemHeight * 1.0f / height;

                            // sourceBitmap会适合itemView区域
                            float ratio = Math.min(ratioWidth, ratioHeight);
                            // FIT_CENTER scales both axes by the smaller ratio: a 400x400 bitmap
                            // in a 200x300 view gives ratios 0.5 and 0.75, so 0.5 is used and an
                            // 80x80 overlay becomes 160x160.
                            rect = new Rect(0, 0, (int) (this.overlayWidth / ratio), (int) (this.overlayHeight / ratio));

                        } else {
                            // Other scale types draw the overlay at its configured size in bitmap
                            // pixels, with no scaling.
                            rect = new Rect(0, 0, this.overlayWidth, this.overlayHeight);
                        }

                        // Stretches the whole resource into rect at the top-left, so the later
                        // corner rounding can clip the overlay's own top-left corner.
                        canvasBg.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, null);
                        sourceBitmap = merged;
                        // The overlay bitmap was decoded for this call only and is not drawn
                        // again, so it is freed right away.
                        bitmap.recycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 合成圆角:
        Bitmap roundedBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundedBitmap);

        // 使用Path绘制圆角矩形形状
        Path path = new Path();
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, corners, Path.Direction.CW);

        // 绘制圆角矩形
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        // The fill colour matters only for its opaque alpha, which marks the pixels inside the
        // rounded shape.
        canvas.drawPath(path, paint);

        // 将原始图像绘制在圆角矩形上
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return roundedBitmap;
    }
}
