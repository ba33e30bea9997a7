package com.talletia.linkpro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The app's number wheel: the platform NumberPicker, usable in layouts under this name.
 */
public class ZTENumberPicker extends NumberPicker {

    public ZTENumberPicker(Context context) {
        super(context);
    }

    public ZTENumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTENumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
