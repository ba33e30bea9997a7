package com.github.mmin18.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for the realtime blur view library (not served by Maven Central): it draws its
 * overlay colour over its area and does not blur what lies behind. Radius and downsample factor
 * are kept; a radius of 0 draws nothing. Reads the library's attributes realtimeBlurRadius,
 * realtimeDownsampleFactor and realtimeOverlayColor.
 */
public class RealtimeBlurView extends View {
    private float blurRadius;
    private float downsampleFactor;
    private int overlayColor;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView);
        blurRadius = a.getDimension(com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView_realtimeBlurRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics()));
        downsampleFactor = a.getFloat(com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView_realtimeDownsampleFactor, 4f);
        overlayColor = a.getColor(com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView_realtimeOverlayColor, 0xAAFFFFFF);
        a.recycle();
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
    }

    public void setDownsampleFactor(float factor) {
        downsampleFactor = factor;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    protected void release() {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurRadius > 0) {
            canvas.drawColor(overlayColor);
        }
    }
}
