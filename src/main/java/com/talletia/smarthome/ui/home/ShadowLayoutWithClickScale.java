/*
 * Extends ShadowLayout so that every touch event reaching this view is first logged and handed to
 * a ClickScaleAnimHelper, then dispatched normally through the superclass.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.talletia.mifavor.utils.ClickScaleAnimHelper;
import com.talletia.slui.ShadowLayout;

public class ShadowLayoutWithClickScale extends ShadowLayout {

    public static final String TAG = "ShadowLayoutWithClickScale";
    @Nullable private ClickScaleAnimHelper mClickScaleAnimHelper = null;
    public ShadowLayoutWithClickScale(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Log.d(TAG," dispatchTouchEvent action="+ event.getAction());
        // The helper is created lazily on the first touch rather than in the constructors, so all
        // three constructors share one path; it is bound to this view and to the runtime class's
        // simple name.
        if(mClickScaleAnimHelper == null){
            mClickScaleAnimHelper = new ClickScaleAnimHelper(this,getClass().getSimpleName(), true);
        }
        if(mClickScaleAnimHelper != null){
            mClickScaleAnimHelper.dispatchTouchEvent(event);
        }
        // The helper's return value is ignored, so whether the event is consumed is decided only
        // by the superclass.
        return super.dispatchTouchEvent(event);
    }

    public ShadowLayoutWithClickScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayoutWithClickScale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
