package com.talletia.homegatewayrouter.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row that is checked or not, such as one WAN type among several: its checked state shows as
 * the selected state of the row and its children.
 */
public class CustomCheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked;

    public CustomCheckableLinearLayout(Context context) {
        super(context);
    }

    public CustomCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
