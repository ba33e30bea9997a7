/*
 * Shows a loading overlay that blocks an activity. init finds the activity's content frame and
 * adds a spinner child, show attaches this view to that frame, and hide detaches it. While the
 * overlay is attached it consumes every touch, so the views underneath receive none.
 */
package com.talletia.linkpro.networkdiagnose;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talletia.linkpro.R;

public class LoadingView extends RelativeLayout {
    private ProgressBar bar;
    private FrameLayout layout;

    public LoadingView(Activity activity) {
        super(activity);
        init(activity);
    }

    /**
     * This inflation constructor skips init, so layout and bar stay null; show, hide and onLayout
     * need init(Activity) to have run first.
     */
    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void hide() {
        layout.removeView(this);
    }

    public void init(Activity activity) {
        setBackgroundResource(R.drawable.loading);
        layout = activity.findViewById(android.R.id.content);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        addView(bar);
    }

    // Centers the progress bar, sized to a tenth of the view width.
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // For example, a 1080×1920 view gives a size of 108, a barLeft of 486 and a barTop of 906.
        int width = right - left;
        int size = width / 10;
        int barLeft = (width - size) / 2;
        int barTop = ((bottom - top) - size) / 2;
        this.bar.layout(barLeft, barTop, size + barLeft, size + barTop);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void show() {
        layout.addView(this);
    }
}
