/*
 * A WebView that tells one optional listener when a touch gesture ends and when back navigation
 * happens, and logs navigation and paging calls under a fixed tag. The listener gets true for a
 * finger lift and false after goBack, so it can tell a user tap apart from a back step.
 */
package com.talletia.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomWebView extends WebView {

    private static final String TAG = "ZteMallFragment";
    public interface TouchEventListener {
        void onTouchUp(boolean isTouch);
    }

    /**
     * Only one listener is held; setTouchEventListener replaces it, and null turns the callbacks
     * off.
     */
    private TouchEventListener touchEventListener;
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Deprecated
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void goBack() {
        super.goBack();
        // The listener runs after super.goBack() has started the navigation, and it gets false
        // here.
        if (touchEventListener != null) {
            touchEventListener.onTouchUp(false);
        }
        Log.d(TAG, "goBack");
    }

    @Override
    public void goBackOrForward(int steps) {
        // Unlike goBack, this path never notifies the listener, even for negative steps.
        super.goBackOrForward(steps);
        Log.d(TAG, "goBackOrForward:" + steps);
    }

    @Override
    public void goForward() {
        super.goForward();
        Log.d(TAG, "goForward");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so a whole drag or tap gives one callback at the end rather than
        // one per move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchEventListener != null) {
                touchEventListener.onTouchUp(true);
            }
        }
        // The event always reaches the WebView, and its result is returned unchanged, so the
        // listener cannot consume or block touches.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        Log.d(TAG, "pageDown");
        return super.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        Log.d(TAG, "pageUp");
        return super.pageUp(top);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }
}
