/*
 * An on/off switch with no behaviour beyond SwitchCompat; its three constructors pass straight
 * through for code, XML inflation and a default style attribute.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The settings screens' on/off switch.
 */
public class SwitchZTE extends SwitchCompat {
    public SwitchZTE(Context context) {
        super(context);
    }

    public SwitchZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
