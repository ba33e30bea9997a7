/*
 * A custom View draws one horizontal bar whose color reflects a four-level Wi-Fi strength.
 * setWifiSignalStrength maps a number to a level and invalidates the view. onDraw first paints a
 * gray track across the full width, then a full-width line colored by the level's ordinal. Height
 * comes from mPaint's font metrics plus the indicator width dimension. The three shorter
 * constructors chain into the four-argument one, which builds both paints.
 */
package com.talletia.linkpro.ui.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talletia.linkpro.R;

public class WifiStrengthIndicator extends View {

    public enum WifiSignaltrength1 {NONE, WEAK, MEDIUM, STRONG}

    private String mPassword;
    private Paint mPaint;
    /**
     * The text paint starts at psw_strength_text, and setPaintColor can recolor it.
     */
    private Paint mPaintText;
    public enum WifiSignaltrength {LEVEL1, LEVEL2, LEVEL3, LEVEL4}

    /**
     * Starts at LEVEL1, so a view that never receives a strength draws the level1 color.
     */
    private WifiSignaltrength mStrength = WifiSignaltrength.LEVEL1;
    private int mSignalStrengthIndex;

    public WifiStrengthIndicator(Context context) {
        // Each shorter constructor fills in a default and ends in the four-argument constructor,
        // where the paints are created.
        this(context, null);
    }

    public WifiStrengthIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is redrawn from mStrength on every draw pass.
        drawPasswordStrength(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // Height is the font line height plus the indicator width dimension, truncated to int, and
        // the height spec is ignored. For example, bottom 5, top -20 and a dimension of 4.5 give 5
        // + 20 + 4.5 = 29.5, which becomes 29. Width follows the parent's spec.
        Paint textPaint = mPaint;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        height = (int) (fm.bottom - fm.top + getContext().getResources().getDimension(R.dimen.password_strength_indicator_width));
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setPaintColor(int colorId) {
        // colorId is a color resource id, not a color value; it is resolved through the resources.
        mPaintText.setColor(getContext().getResources().getColor(colorId));
    }

    /**
     * Thresholds: below 6 gives 0, 6 to 10 gives 1, 11 to 20 gives 2, and 21 or more gives 3. For
     * example, a strength of 15 yields signalLevel 2, which becomes LEVEL3.
     */
    public void setWifiSignalStrength(int strength) {
        int signalLevel = 0;
        // Negative and zero inputs also fall into level 0.
        if (strength < 6) {
            signalLevel = 0;
        } else if (strength < 11) {
            signalLevel = 1;
        } else if (strength < 21) {
            signalLevel = 2;
        } else {
            signalLevel = 3;
        }
        // a level without a case keeps the current strength
        switch (signalLevel) {
            case 1:
                mStrength = WifiSignaltrength.LEVEL2;
                break;
            case 2:
                mStrength = WifiSignaltrength.LEVEL3;
                break;
            case 3:
                mStrength = WifiSignaltrength.LEVEL4;
                break;
            case 0:
                mStrength = WifiSignaltrength.LEVEL1;
                break;
            default:
                break;
        }
        // invalidate schedules onDraw with the new level and must be called on the UI thread.
        invalidate();
    }


    private void checkStrength() {
    }

    private void drawPasswordStrength( Canvas canvas) {
        final int width = canvas.getWidth();
        // Draws the gray black_12 track. Each end is inset by half the stroke so the round caps
        // stay inside the canvas, and the line sits at y equal to one stroke width. For example, a
        // stroke of 4 and a width of 100 draw from x 2 to x 98 at y 4.
        mPaint.setColor(getContext().getResources().getColor(R.color.black_12));

            canvas.drawLine(mPaint.getStrokeWidth() / 2,
                    mPaint.getStrokeWidth(),
                    width - mPaint.getStrokeWidth() / 2,

                    mPaint.getStrokeWidth(), mPaint);
            mPaint.getFontMetricsInt();



        // Ordinals 0 to 3 map LEVEL1 to LEVEL4 onto the level1 to level4 colors. The colored line
        // covers the same span as the track, so the level changes only the color, not the length.
        switch (mStrength.ordinal()) {
            case 1:
                mPaint.setColor(getContext().getResources().getColor(R.color.wifi_strength_level2));
                canvas.drawLine(mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(),
                        width * 1 - mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(), mPaint);
                break;
            case 2:
                mPaint.setColor(getContext().getResources().getColor(R.color.wifi_strength_level3));
                canvas.drawLine(mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(),
                        width * 1 - mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(), mPaint);
                break;
            case 3:
                mPaint.setColor(getContext().getResources().getColor(R.color.wifi_strength_level4));
                canvas.drawLine(mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(),
                        width * 1 - mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(), mPaint);
                break;

            case 0:
                mPaint.setColor(getContext().getResources().getColor(R.color.wifi_strength_level1));
                canvas.drawLine(mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(),
                        width * 1 - mPaint.getStrokeWidth() / 2,
                        mPaint.getStrokeWidth(), mPaint);
                break;

        }

    }

    public WifiStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // mPaint's text size feeds onMeasure's font metrics, and its color is reset on each draw.
        // Both paints share the stroke width, round caps, center alignment and text size from the
        // same dimensions.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.password_strength_indicator_width));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.password_strength_indicator_text_size));


        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(context.getResources().getDimension(R.dimen.password_strength_indicator_width));
        mPaintText.setStrokeCap(Paint.Cap.ROUND);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(context.getResources().getDimension(R.dimen.password_strength_indicator_text_size));
        mPaintText.setColor(getContext().getResources().getColor(R.color.psw_strength_text));
    }
}
