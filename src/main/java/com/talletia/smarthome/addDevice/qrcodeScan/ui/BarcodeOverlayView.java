/*
 * Draws an arrow icon over the centre of each ML Kit barcode laid on a camera image, and reports
 * taps on them. Bounding boxes are in image pixels, so onDraw maps them with a fit-centre scale
 * based on the size from setImageInfo. It draws the arrows and records a square touch area per
 * barcode, and onTouchEvent hit-tests a down event against the areas from the last draw. The arrow
 * bitmap is loaded in the constructors, recycled on detach and reloaded when drawing needs it.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于ML Kit识别的码自定义视图
 * 支持点击码查看详情
 */
public class BarcodeOverlayView extends View {

    private List<Barcode> barcodes = new ArrayList<>();
    private Bitmap arrowBitmap;

    /**
     * Also half the side of each square touch area; converted to pixels once in the constructors.
     */
    private final float CIRCLE_RADIUS_DP = 32f;
    private final float circleRadiusPx;

    /**
     * Defaults used until setImageInfo supplies the real image size.
     */
    private int imageWidth = 1920;
    private int imageHeight = 1080;

    // 所有码的RectF集合
    private final List<RectF> barcodeRects = new ArrayList<>();
    // 点击监听器
    private OnBarcodeClickListener clickListener;

    public interface OnBarcodeClickListener {
        void onBarcodeClick(Barcode barcode, int position);
    }

    public void setOnBarcodeClickListener(OnBarcodeClickListener listener) {
        this.clickListener = listener;
        // Clickability follows whether a listener is set.
        setClickable(listener != null);
    }

    public BarcodeOverlayView(Context context) {
        super(context);
        circleRadiusPx = dp2px(CIRCLE_RADIUS_DP);
        initArrowBitmap();
    }

    public BarcodeOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        circleRadiusPx = dp2px(CIRCLE_RADIUS_DP);
        initArrowBitmap();
    }

    public BarcodeOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleRadiusPx = dp2px(CIRCLE_RADIUS_DP);
        initArrowBitmap();
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void drawArrowBitmap(Canvas canvas, float centerX, float centerY, float targetSizePx) {
        // The bitmap may have been recycled in onDetachedFromWindow, so it is reloaded here when
        // the view draws again.
        if (arrowBitmap == null || arrowBitmap.isRecycled()) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_arrow);
        }
        if (arrowBitmap == null) return;

        float left = centerX - targetSizePx / 2;
        float top = centerY - targetSizePx / 2;
        float right = centerX + targetSizePx / 2;
        float bottom = centerY + targetSizePx / 2;

        RectF target = new RectF(left, top, right, bottom);
        // A null source rect scales the whole bitmap into the square target.
        canvas.drawBitmap(arrowBitmap, null, target, null);
    }

    private void initArrowBitmap() {
        if (arrowBitmap == null) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_arrow);
        }
    }

    public void clearBarcodes() {
        barcodes.clear();
        barcodeRects.clear();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            arrowBitmap.recycle();
        }
        arrowBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barcodes.isEmpty()) return;

        float vw = getWidth();
        float vh = getHeight();
        if (vw == 0 || vh == 0) return;

        // Fit-centre mapping: with the default 1920x1080 image in a 1080x1080 view, scale is
        // min(0.5625, 1) = 0.5625. The image then spans 1080x607.5, offsetX is 0 and offsetY is
        // 236.25, so a box edge at image x 100 lands at view x 56.25.
        float scale = Math.min(vw / imageWidth, vh / imageHeight);
        float offsetX = (vw - imageWidth * scale) / 2f;
        float offsetY = (vh - imageHeight * scale) / 2f;

        // 清空上次的RectF
        barcodeRects.clear();

        for (int i = 0; i < barcodes.size(); i++) {
            Barcode barcode = barcodes.get(i);
            Rect box = barcode.getBoundingBox();
            if (box == null) continue;

            float left = offsetX + box.left * scale;
            float top = offsetY + box.top * scale;
            float right = offsetX + box.right * scale;
            float bottom = offsetY + box.bottom * scale;

            float cx = (left + right) / 2f;
            float cy = (top + bottom) / 2f;

            // 绘制箭头
            float diameter = circleRadiusPx * 0.85f * 1.3f;
            // The arrow side is 1.105 times the radius: at density 2 the radius is 64 px, giving
            // about 70.7 px, smaller than the 128 px touch square.
            drawArrowBitmap(canvas, cx, cy, diameter);

            // 存储点击区域
            float radius = circleRadiusPx;
            RectF clickRect = new RectF(
                    cx - radius,
                    cy - radius,
                    cx + radius,
                    cy + radius
            );
            barcodeRects.add(clickRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch areas exist only after a draw, so a tap between setBarcodes and the next onDraw
        // falls through to super; where areas overlap, the earliest one in the list wins.
        if (event.getAction() == MotionEvent.ACTION_DOWN && clickListener != null) {
            float x = event.getX();
            float y = event.getY();

            for (int i = 0; i < barcodeRects.size(); i++) {
                RectF rect = barcodeRects.get(i);
                if (rect != null && rect.contains(x, y)) {
                    if (i < barcodes.size()) {
                        clickListener.onBarcodeClick(barcodes.get(i), i);
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /** 外部更新识别码 */
    public void setBarcodes(List<Barcode> list) {
        // Keeps the caller's list itself, not a copy, so clearBarcodes later empties that same
        // list object.
        this.barcodes = list != null ? list : new ArrayList<>();
        barcodeRects.clear();
        invalidate();
    }

    /** 设置图像尺寸（旋转参数未使用） */
    public void setImageInfo(int w, int h, int r) {
        this.imageWidth = w;
        this.imageHeight = h;
        invalidate();
    }
}
