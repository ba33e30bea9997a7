/*
 * Rates a password and draws the rating as a three-part bar with weak, medium and strong labels
 * beneath it. setPassword() stores the text, classifies it into mStrength through checkStrength(),
 * and invalidates. onDraw then paints a grey track across the full width and colours one, two or
 * three thirds of it for WEAK, MEDIUM or STRONG; NONE leaves only the grey track.
 * getPasswordStrength() returns the last classification.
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

public class LoginPasswordStrengthIndicator extends View {
    private String mPassword;
    private Paint mPaint;
    private Paint mPaintText;

    public LoginPasswordStrengthIndicator(Context context) {
        this(context, null);
    }

    public LoginPasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginPasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * mPaint draws the bar segments and supplies font metrics for layout, while mPaintText draws
     * the labels. Both get the same text size, so metrics taken from mPaint fit the labels.
     */
    public LoginPasswordStrengthIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
    }

    private void checkStrength() {
        // A password shorter than 5 or longer than 32 characters gets NONE and the bar stays grey;
        // for example, a 4-character password is not rated at all.
        if (TextUtils.isEmpty(mPassword) || mPassword.length() < 5 || mPassword.length() > 32) {
            mStrength = PasswordStrength.NONE;
            return;
        }

        int length = mPassword.length();
        int nums = 0, alphaLowercase = 0, alphaCapital = 0, others = 0;
        // Only ASCII digits and letters get their own classes. Any other character, including
        // non-ASCII letters and spaces, counts as "others".
        for (int i = 0; i < length; i++) {
            char c = mPassword.charAt(i);
            if ((c >= '0') && (c <= '9')) {
                nums++;
            } else if ((c >= 'a') && (c <= 'z')) {
                alphaLowercase++;
            } else if ((c >= 'A') && (c <= 'Z')) {
                alphaCapital++;
            } else {
                others++;
            }
        }

        // Strength is the number of character classes present, not the length. "abcde" has 1 class
        // and is WEAK, "abc12" has 2 and is MEDIUM, and "Abc12" has 3 and is STRONG.
        int mixCount = (nums > 0 ? 1 : 0) + (alphaCapital > 0 ? 1 : 0) + (alphaLowercase > 0 ? 1 : 0) + (others > 0 ? 1 : 0);
        if (mixCount < 2) {
            mStrength = PasswordStrength.WEAK;
        } else if (mixCount >= 3) {
            mStrength = PasswordStrength.STRONG;
        } else {
            mStrength = PasswordStrength.MEDIUM;
        }
    }

    public enum PasswordStrength {
        NONE, WEAK, MEDIUM, STRONG;
    }

    /**
     * Starts as NONE, so the view draws just the grey track before any password is set.
     */
    private PasswordStrength mStrength = PasswordStrength.NONE;

    public PasswordStrength getPasswordStrength() {
        return mStrength;
    }

    public void setPassword(String password) {
        mPassword = password;
        // The rating is computed before invalidate(), so the next onDraw and getPasswordStrength()
        // both see the new value.
        checkStrength();
        invalidate();
    }

    private void drawPasswordStrength(Canvas canvas) {
        float leftPadding = 0, topPadding = 0;
        // leftPadding and topPadding are fixed at zero, so the view's own padding is not applied,
        // and the width comes from the canvas.
        final int width = canvas.getWidth();
        mPaint.setColor(getContext().getResources().getColor(R.color.black_12));
        // The bar's centre line sits one stroke width down. Its ends are inset by half a stroke so
        // the round caps stay inside the view.
        canvas.drawLine(leftPadding + mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), width - mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), mPaint);

        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // The label baseline sits just below the bar, plus the font's ascent (-fm.top), so the
        // tallest glyphs start right under the stroke.
        float baseline = topPadding + mPaint.getStrokeWidth() + (-fm.top);
        Rect rect = new Rect();
        String weak = this.getContext().getString(R.string.router_pwd_weak);
        String medium = this.getContext().getString(R.string.router_pwd_medium);
        String strong = this.getContext().getString(R.string.router_pwd_strong);
        mPaint.getTextBounds(weak, 0, weak.length(), rect);
        mPaintText.getTextBounds(weak, 0, weak.length(), rect);
        mPaintText.setColor(this.getContext().getResources().getColor(R.color.psw_strength_text));

        // The labels use centre alignment, so placing the centre at half the text width puts
        // "weak" flush against x 0. "strong" is likewise placed flush with the right edge, and
        // "medium" is centred.
        canvas.drawText(weak, rect.width() / 2, baseline, mPaintText);

        canvas.drawText(medium, width /2, baseline, mPaintText);

        mPaint.getTextBounds(strong, 0, strong.length(), rect);
        mPaintText.getTextBounds(strong, 0, strong.length(), rect);

        canvas.drawText(strong, width - rect.width() / 2, baseline, mPaintText);

        // Segments meet at width/3 and width/3*2 using integer division; for a width of 301 these
        // are 100 and 200. NONE matches no case, so it adds nothing.
        switch (mStrength) {
            case STRONG:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));
                canvas.drawLine(leftPadding + mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), width / 3, topPadding + mPaint.getStrokeWidth(), mPaint);
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_medium));
                canvas.drawLine(width / 3, topPadding + mPaint.getStrokeWidth(), width / 3 * 2, topPadding + mPaint.getStrokeWidth(), mPaint);
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_strong));
                canvas.drawLine(width / 3 * 2, topPadding + mPaint.getStrokeWidth(), width - mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), mPaint);
                break;
            case MEDIUM:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));
                canvas.drawLine(leftPadding + mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), width / 3, topPadding + mPaint.getStrokeWidth(), mPaint);
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_medium));
                canvas.drawLine(width / 3, topPadding + mPaint.getStrokeWidth(), width / 3 * 2, topPadding + mPaint.getStrokeWidth(), mPaint);
                break;
            case WEAK:
                mPaint.setColor(getContext().getResources().getColor(R.color.password_strength_weak));
                canvas.drawLine(leftPadding + mPaint.getStrokeWidth() / 2, topPadding + mPaint.getStrokeWidth(), width / 3, topPadding + mPaint.getStrokeWidth(), mPaint);
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPasswordStrength(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Width follows the default sizing. Height is the label line (font bottom minus top) plus
        // one stroke width, matching the baseline placement used when drawing.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (fm.bottom - fm.top + getContext().getResources().getDimension(R.dimen.password_strength_indicator_width)));
    }
}
