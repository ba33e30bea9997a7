/*
 * Draws a rounded stroke over its children once they are drawn; the corner radius is fixed at 12
 * dp, and the width and colour come from the setters.
 */
package com.talletia.slui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card container: its children over a rounded frame, with a stroke of the set width and colour
 * drawn around them (none while the width is 0).
 */
public class ShadowLayout extends FrameLayout {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF strokeRect = new RectF();
    private float strokeWidth = 0f;
    private float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This converts 12 dp to pixels, for example 36 px on a screen of density 3.
        cornerRadius = 12 * context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke stays transparent until setStrokeColor is called, so setting a width alone
        // draws nothing visible.
        strokePaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the stroke lies over their edges.
        super.dispatchDraw(canvas);
        if (strokeWidth > 0) {
            float half = strokeWidth / 2;
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: a 4 px stroke on a 100 px view runs from 2 to 98.
            strokeRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        }
    }
}
