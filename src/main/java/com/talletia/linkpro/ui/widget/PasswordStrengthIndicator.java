/*
 * Draws a grey horizontal track with three labels below it, then colors up to three thirds of the
 * track according to how many character classes a password mixes. setPassword stores the text,
 * recomputes the strength through checkStrength and invalidates, so onDraw repaints;
 * getPasswordStrength returns the last computed value. mPaint draws the track and segments and
 * supplies the font metrics used for layout and measurement, while mPaintText draws the labels.
 * onMeasure derives the height from those same metrics plus the stroke width.
 */
package com.talletia.linkpro.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talletia.linkpro.R;

public class PasswordStrengthIndicator extends View {
    /**
     * Starts at NONE, so until setPassword is called only the grey track and labels are drawn.
     */
    private PasswordStrength mStrength = PasswordStrength.NONE;
    private String mPassword;
    private Paint mPaint = new Paint();
    private Paint mPaintText;

    public PasswordStrengthIndicator(Context context) {
        this(context, null);
    }

    public PasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mPaint.setAntiAlias(true);
        // This stroke width is also the track's y position, the labels' extra vertical offset and
        // part of the measured height, so changing the dimension shifts the whole layout.
        mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.password_strength_indicator_width));
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.password_strength_indicator_text_size));

        // Given the same text size as mPaint, so the font metrics read from mPaint during drawing
        // and measuring match the labels drawn with this paint.
        mPaintText = new Paint();

        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(context.getResources().getDimension(R.dimen.password_strength_indicator_width));
        mPaintText.setStrokeCap(Paint.Cap.ROUND);

        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(context.getResources().getDimension(R.dimen.password_strength_indicator_text_size));
        mPaintText.setColor(getContext().getResources().getColor(R.color.psw_strength_text));
    }

    public enum PasswordStrength {
        /**
         * No password or password shorter than 8 characters
         */
        NONE,

        /**
         * Password including only 1 type of characters
         */
        WEAK,

        /**
         * Password including 2 types of characters
         */
        MEDIUM,

        /**
         * Password including 3 or more types of characters
         */
        STRONG
    }

    /**
     * Set a password text to indicate its strength
     * @param password password string
     */
    public void setPassword(String password) {
        mPassword = password;
        checkStrength();
        invalidate();
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through resources; it does not
     * invalidate, so the new label color appears on the next draw.
     */
    public void setPaintColor(int color) {
        mPaintText.setColor(getContext().getResources().getColor(color));
    }

    private void checkStrength() {
        // Null, empty or shorter than 8 characters all map to NONE, and no classes are counted.
        if (TextUtils.isEmpty(mPassword) ||
                mPassword.length() < 8) {
            mStrength = PasswordStrength.NONE;
            return;
        }

        int digitCount = 0;
        int lowerCaseCount = 0;
        int upperCaseCount = 0;
        int otherCount = 0;

        // Only ASCII digits and letters get their own classes; spaces, punctuation and non-ASCII
        // letters all count as other.
        for (int i = 0, length = mPassword.length(); i < length; i++) {
            char c = mPassword.charAt(i);
            if (c >= '0' && c <= '9') {
                digitCount += 1;
            } else if (c >= 'a' && c <= 'z') {
                lowerCaseCount += 1;
            } else if (c >= 'A' && c <= 'Z') {
                upperCaseCount += 1;
            } else {
                otherCount += 1;
            }
        }

        int type = 0;
        if (digitCount > 0) {
            type++;
        }

        if (upperCaseCount > 0) {
            type++;
        }

        if (lowerCaseCount > 0) {
            type++;
        }

        if (otherCount > 0) {
            type++;
        }

        // The length check guarantees at least one class here, so type is 1 to 4: "abcdefgh" gives
        // 1 (WEAK), "abcd1234" gives 2 (MEDIUM), and "Abcd1234" gives 3 (STRONG), as does any
        // password with all 4 classes.
        if (type < 2) {
            mStrength = PasswordStrength.WEAK;
        } else if (type >= 3) {
            mStrength = PasswordStrength.STRONG;
        } else {
            mStrength = PasswordStrength.MEDIUM;
        }
    }

    public PasswordStrength getPasswordStrength() {
        return mStrength;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPasswordStrength(canvas);
    }

    private void drawPasswordStrength(Canvas canvas) {
        int width = canvas.getWidth();

        mPaint.setColor(getContext().getResources().getColor(R.color.black_12));

        // The track lies at y = stroke width and is inset by half the stroke at each end, so the
        // round caps stay inside the view.
        canvas.drawLine(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(),
                width - mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(), mPaint);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();

        // Negating top puts the text's top at y = 0; adding the stroke width moves the labels
        // below the track, e.g. top -30 and stroke 6 give a baseline of 36.
        float baseline = -fontMetrics.top;
        // draw text
        float baselineText = baseline + mPaint.getStrokeWidth();
        Rect boundsText = new Rect();
        String weakText = getContext().getString(R.string.router_pwd_weak);
        String mediumText = getContext().getString(R.string.router_pwd_medium);
        String strongText = getContext().getString(R.string.router_pwd_strong);

        mPaint.getTextBounds(weakText, 0, weakText.length(), boundsText);
        mPaintText.getTextBounds(weakText, 0, weakText.length(), boundsText);
        // Center alignment with x at half the label's width puts the weak label's left edge at 0;
        // the medium label is centered in the view, and the strong label's right edge meets the
        // view's right edge.
        canvas.drawText(weakText, boundsText.width() / 2, baselineText, mPaintText);
        canvas.drawText(mediumText, width / 2, baselineText, mPaintText);
        mPaint.getTextBounds(strongText, 0, strongText.length(), boundsText);
        mPaintText.getTextBounds(strongText, 0, strongText.length(), boundsText);
        canvas.drawText(strongText, width - boundsText.width() / 2, baselineText, mPaintText);

        // Colored segments are drawn over the grey track, and each level also redraws the lower
        // levels' segments; NONE has no case, so the track stays grey. Thirds use integer
        // division, so a width of 301 splits at 100 and 200.
        switch (mStrength) {
            case STRONG:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));

                canvas.drawLine(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(),
                        width / 3, mPaint.getStrokeWidth(), mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_medium));

                canvas.drawLine(width / 3, mPaint.getStrokeWidth(),
                        width / 3 * 2, mPaint.getStrokeWidth(), mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_strong));

                canvas.drawLine(width / 3 * 2, mPaint.getStrokeWidth(),
                        width - mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(), mPaint);
                break;

            case MEDIUM:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));

                canvas.drawLine(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(),
                        width / 3, mPaint.getStrokeWidth(), mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_medium));

                canvas.drawLine(width / 3, mPaint.getStrokeWidth(),
                        width / 3 * 2, mPaint.getStrokeWidth(), mPaint);
                break;

            case WEAK:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));

                canvas.drawLine(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth(),
                        width / 3, mPaint.getStrokeWidth(), mPaint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Font height (bottom minus top) plus the stroke width equals the label baseline plus the
        // descent, so the labels fit exactly; the width comes from the default measure-spec rules.
        int height = (int) (fontMetrics.bottom - fontMetrics.top
                + getContext().getResources().getDimension(R.dimen.password_strength_indicator_width));

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                height);
    }
}
