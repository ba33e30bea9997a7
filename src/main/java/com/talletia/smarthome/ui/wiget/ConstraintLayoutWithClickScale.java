/*
 * A ConstraintLayout that hands every touch event to a ClickScaleAnimHelper before dispatching it
 * as usual, so the whole layout gets a click scale effect without changing how its children
 * receive touches.
 */
package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talletia.mifavor.utils.ClickScaleAnimHelper;

public class ConstraintLayoutWithClickScale extends ConstraintLayout {
    @Nullable
    private ClickScaleAnimHelper mClickScaleAnimHelper = null;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("ConstraintLayoutWithClickScale", " dispatchTouchEvent action="+ev.getAction());
        // Created lazily on the first touch with this layout, its runtime simple class name (a
        // subclass's name if subclassed) and true.
        if (mClickScaleAnimHelper == null) {
            mClickScaleAnimHelper = new ClickScaleAnimHelper(this, this.getClass().getSimpleName(), true);
        }
        if (mClickScaleAnimHelper != null) {
            mClickScaleAnimHelper.dispatchTouchEvent(ev);
        }
        // The helper's result is ignored; the return value and child dispatch come only from
        // ConstraintLayout.
        return super.dispatchTouchEvent(ev);
    }

    public ConstraintLayoutWithClickScale(Context context) {
        super(context);
    }

    public ConstraintLayoutWithClickScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayoutWithClickScale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConstraintLayoutWithClickScale(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
