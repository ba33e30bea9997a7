/*
 * Clips the image to a rounded rectangle the size of the whole view when the radius is above zero,
 * and draws it unclipped otherwise.
 */
package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose corners are clipped round by the radius given to setRoundRadius (pixels).
 */
public class RoundImageViewUtil extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Defaults to 0, so no clipping happens until setRoundRadius gives a positive value.
     */
    private int mRadius;

    public RoundImageViewUtil(Context context) {
        super(context);
    }

    public RoundImageViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            mPath.reset();
            // The rectangle covers the full view, padding included. The corners are therefore cut
            // at the view's edges, not at the image's.
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // The clip is saved and restored around super.onDraw, so drawing after this view's
            // content is not clipped.
            canvas.save();
            canvas.clipPath(mPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
