/*
 * Lets the stock seek bar draw, then paints a filled circle over the thumb's position with the
 * number inside. The constructor gives the circle room by raising the top padding. The circle's
 * radius comes from the text size, 12dp.
 */
package com.talletia.homegatewaycamera.view.BubbleSeekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar that shows its progress, counted from one, in a bubble over the thumb. */
public class BubbleSeekBar extends SeekBar {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        bubblePaint.setColor(0xFF2196F3);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Top padding becomes at least 28dp, so the bubble fits above the track; at density 2 that
        // is 56px, unless the layout already gave more.
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), (int) (28 * density)), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 would divide by zero in the x position below.
        if (getMax() <= 0) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, width 500, padding 20 on each side, progress 30 of max 100: 20 + 460 × 0.3
        // = 158.
        float x = getPaddingLeft() + track * getProgress() / (float) getMax();
        float r = textPaint.getTextSize();
        // The circle's bottom edge, y + r, sits 2px above the padded top.
        float y = getPaddingTop() - r - 2;
        canvas.drawCircle(x, y, r, bubblePaint);
        // Dropping the baseline by a third of the text size below the centre roughly centres the
        // digits vertically.
        canvas.drawText(String.valueOf(getProgress() + 1), x, y + textPaint.getTextSize() / 3, textPaint);
    }
}
