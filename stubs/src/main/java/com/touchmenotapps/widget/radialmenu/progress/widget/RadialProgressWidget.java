package com.touchmenotapps.widget.radialmenu.progress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the radial progress widget of the "radial menu" library (no registry serves it):
 * a ring filled clockwise to the current value (0-100) in the first colour of the score range,
 * with the value in its middle. Only the members that the router upgrade screens call.
 */
public class RadialProgressWidget extends View {

    public interface OnRadialViewValueChanged {
        void onValueChanged(int value);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentValue;
    private int color = Color.parseColor("#2F7BEA");

    public RadialProgressWidget(Context context) {
        this(context, null);
    }

    public RadialProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentValue(int value) {
        currentValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setScoreColorRange(int[] colors) {
        if (colors != null && colors.length > 0) {
            color = colors[0];
        }
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(color);
        canvas.drawArc(oval, -90, 360f * currentValue / 100, false, ringPaint);
        textPaint.setColor(color);
        canvas.drawText(currentValue + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
