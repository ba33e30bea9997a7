/*
 * Computes a TextView text size that follows the system font scale through per-type factor tables
 * instead of the platform's plain scaling. init reads a base size and a scale type from the view's
 * text appearance and then its own attributes. getScaledTextSize maps the current system font
 * scale to a factor, and updateTextSize pushes the result to the view. textView and context are
 * set only by init, so init must run before any update with a type other than TYPE_NONE.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.talletia.extres.R;

import java.util.Arrays;

public class FontScale {
    public static final String TAG = "FontScale";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public TextView textView;
    public Context context;
    public int scaleType;
    public float textSize;
    /**
     * Row scaleType - 1 holds the factors for types 1 to 5, and column i pairs with fontScales[i].
     */
    public static final float[][] scaleFactors = {
            {0.833f, 1.0f, 1.166f, 1.333f},
            {0.857f, 1.0f, 1.142f, 1.285f},
            {0.947f, 1.0f, 1.053f, 1.105f},
            {0.875f, 1.0f, 1.25f, 1.5f},
            { 0.941f, 1.0f, 1.059f, 1.117f }
    };

    /**
     * Boxed Float values let Arrays.asList build a list that indexOf can search. Matching is
     * exact, so a system scale such as 1.1 finds nothing and the base size is returned unchanged.
     */
    public static final Float[] fontScales = {
            0.85f, 1.0f, 1.15f, 1.3f
    };

    public FontScale(float textSize){
        this.textSize = textSize;
        scaleType = TYPE_NONE;
    }

    public FontScale(){
        this(0);
    }

    public final void updateTextSize(){
        // With TYPE_NONE the view's size is left alone, so only the platform's own font scaling
        // applies.
        if (scaleType != TYPE_NONE){
            textView.setTextSize(getScaledTextSize());
        }
    }

    public int getScaleType() {
        return scaleType;
    }

    public float getScaledTextSize(){
        if (scaleType == TYPE_NONE){
            return textSize;
        }else{
            float textSizePx = textSize;
            float fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
            int index = Arrays.asList(fontScales).indexOf(fontScale);
            if (index >= 0) {
                // TextView.setTextSize treats the value as sp, which multiplies by the system
                // scale again, so dividing by fontScale cancels that. Example: textSize 16, scale
                // 1.15 (index 2), TYPE_1 gives 16 / 1.15 * 1.166 ≈ 16.22 sp, which displays as 16
                // * 1.166 ≈ 18.66 dp.
                textSizePx = textSize / fontScale * scaleFactors[scaleType-1][index];
            }

            return textSizePx;
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void init(TextView textView, @Nullable AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        this.textView = textView;
        context = textView.getContext();
        Resources.Theme theme = context.getTheme();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // android:numStars is reused to carry the scale type
        int[] textSizeAttrs = new int[]{
                android.R.attr.textSize,
                android.R.attr.numStars
        };

        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TextViewAppearance, defStyleAttr, defStyleRes);
        int textAppearanceId = a.getResourceId(R.styleable.TextViewAppearance_android_textAppearance, -1);
        a.recycle();
        float scaleDensity = metrics.scaledDensity;

        if (textAppearanceId != -1) {
            a = theme.obtainStyledAttributes(textAppearanceId, textSizeAttrs);
            //返回textSize值
            if (a.hasValue(0)){
                // Dividing the pixel size by scaledDensity turns it back into sp, the unit
                // updateTextSize later hands to setTextSize.
                textSize = a.getDimensionPixelSize(0, 0) / scaleDensity ;
            }
            //返回scaleType值
            scaleType = a.getInt(1, scaleType);
            a.recycle();
        }
        //通过资源重写以前的值
        a = theme.obtainStyledAttributes(attrs, textSizeAttrs, defStyleAttr, defStyleRes);
        if (a.hasValue(0)){
            textSize = a.getDimensionPixelSize(0, 0) / scaleDensity ;
        }
        // Without the attribute, the value from the text appearance, or else the constructor's
        // TYPE_NONE, stays in place.
        scaleType = a.getInt(1, scaleType);
        a.recycle();
        updateTextSize();
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        updateTextSize();
    }

    public void setTextAppearance(@StyleRes int resid) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] textSizeAttrs = new int[]{
                android.R.attr.textSize,
        };

        // Only textSize is read here. The scale type set earlier is kept.
        TypedArray a = context.getTheme().obtainStyledAttributes(resid, textSizeAttrs);
        float scaleDensity = metrics.scaledDensity;
        if (a.hasValue(0)){
            textSize = a.getDimensionPixelSize(0, 0) / scaleDensity ;
        }
        a.recycle();
        updateTextSize();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateTextSize();
    }

    public void update(int scaleType, float textSize) {
        this.scaleType = scaleType;
        this.textSize = textSize;
        updateTextSize();
    }
}
