/*
 * A check box with no behaviour beyond AppCompatCheckBox; its three constructors pass straight
 * through for code, XML inflation and a default style attribute.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The list screens' check box.
 */
public class CheckBoxZTE extends AppCompatCheckBox {
    public CheckBoxZTE(Context context) {
        super(context);
    }

    public CheckBoxZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
