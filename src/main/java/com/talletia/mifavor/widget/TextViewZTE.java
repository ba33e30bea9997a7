package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The mifavor text view: a TextView in the mifavor styles (DialogTitle builds on it). */
public class TextViewZTE extends android.widget.TextView {
    public TextViewZTE(Context context) {
        super(context);
    }

    public TextViewZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewZTE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
