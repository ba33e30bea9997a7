package com.talletia.mifavor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.talletia.extres.R;

/**
 * Sizes of the sinking titles (the big title of an app bar that shrinks into the toolbar as the
 * page scrolls): one line's height and a text's width at a font size in pixels, and the width
 * that a title may take.
 */
public class SinkUtils {

    /** The height of one line of text at the font size (px), from its ascent to its descent. */
    public static int calculateTextHeight(float fontSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(fontSizePx);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /** The width the text needs on one line at the font size (px); 0 for no text. */
    public static float calculateDesiredTextWidth(CharSequence text, float fontSizePx) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSizePx);
        return Layout.getDesiredWidth(text, paint);
    }

    /** The screen's width less the page's padding at each side (mfvc_xlarge_padding). */
    public static int calculateTitleViewWidth(Context context) {
        Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
        return Math.max(0, res.getDisplayMetrics().widthPixels - 2 * padding);
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
