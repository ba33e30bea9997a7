package com.talletia.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of values that the user turns to pick one, as the router screens' dialogs use it (open
 * times of the guest network, concern periods): a NumberPicker that names itself to its listener.
 */
public class HRouterWheelPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(HRouterWheelPicker picker, int oldVal, int newVal);
    }

    public HRouterWheelPicker(Context context) {
        super(context);
    }

    public HRouterWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(HRouterWheelPicker.this, oldVal, newVal));
    }
}
