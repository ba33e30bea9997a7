/*
 * A frame whose children scale together under a two-finger pinch, with the factor kept between 0.5
 * and 2. It intercepts touches once more than one pointer is down and feeds every event it handles
 * to a ScaleGestureDetector, which rescales each child about its own pivot.
 */
package com.talletia.netshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The frame around the network map that the user pinches to zoom: its content is scaled between
 * half and twice its size.
 */
public class ScaleFrameLayout extends FrameLayout {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2f;

    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The scale compounds and is clamped: at 1.5, a factor of 1.6 gives 2.4, which is
                // held at 2.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(scale);
                    getChildAt(i).setScaleY(scale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger takes the gesture from the children so that it reaches the detector.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        // Claiming ACTION_DOWN keeps the rest of the gesture coming here, so the detector sees the
        // second finger arrive.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1 || handled;
    }
}
