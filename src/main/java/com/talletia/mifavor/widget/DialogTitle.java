/*
 * Lets a dialog title that does not fit on one line wrap to at most two lines at a fixed font
 * size. It measures normally first. Only when the last laid-out line was cut with an ellipsis does
 * it change the line settings and font size and measure again.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talletia.extres.R;

public class DialogTitle extends TextViewZTE {
    public DialogTitle(Context context) {
        super(context);
    }

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = getLayout();
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                // A non-zero ellipsis count on the final line means the text was cut off at the
                // current width.
                final int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    // These settings stay on the view, so later measure passes start from up to
                    // two lines rather than one.
                    setSingleLine(false);
                    setMaxLines(2);

                    // Switch to the primary font size from dimension
                    final Resources res = getResources();
                    final float padding =
                            res.getDimension(R.dimen.mfvc_primary_font_size);
                    // Despite its name, padding holds the font size in pixels. A zero dimension
                    // keeps the current text size.
                    if (padding != 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, padding);
                    }

                    // Remeasure with new settings
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    public void setDialogTitleColor(int color){
        setTextColor(color);
    }
}
