/*
 * A RealtimeBlurView whose blur can be switched off and back on. The constructor reads the
 * realtimeBlurRadius attribute from XML, defaulting to 10 dp, and keeps it so resumeBlur can
 * restore it after stopBlur sets the radius to 0.
 */
package com.talletia.slui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mmin18.widget.RealtimeBlurView;

/**
 * A pausable realtime blur view.
 */
public class PausableBlurView extends RealtimeBlurView {
    private final float mOriginalBlurRadius;
    
    public PausableBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView);
        // Store the original blur radius from XML
        mOriginalBlurRadius = a.getDimension(com.github.mmin18.realtimeblurview.R.styleable.RealtimeBlurView_realtimeBlurRadius,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics()));
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The empty body means calling release on this view does nothing.
     */
    @Override
    public void release() {
    }
    
    /**
     * Resume the blur effect.
     */
    public void resumeBlur() {
        setBlurRadius(mOriginalBlurRadius);
    }
    
    /**
     * Stop the blur effect.
     */
    public void stopBlur() {
        setBlurRadius(0);
    }
}
