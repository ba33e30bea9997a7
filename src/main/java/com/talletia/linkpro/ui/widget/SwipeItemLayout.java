/*
 * Slides a RecyclerView row's top child left to uncover the children beneath it, by the width of
 * the widest of them. The layout only animates that child and records whether it is open.
 * OnSwipeItemTouchListener finds the row under a touch, opens or closes it on a horizontal drag,
 * and closes the row it last opened when a touch lands elsewhere.
 */
package com.talletia.linkpro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item whose content (its last child) slides left to uncover the action views beneath it
 * (its other children, aligned right). OnSwipeItemTouchListener drives it inside a RecyclerView.
 */
public class SwipeItemLayout extends FrameLayout {
    private boolean mOpen;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In a FrameLayout the last child is drawn on top, so it is the content; with no children this
     * is null and open and close do nothing.
     */
    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Width of the actions under the content: the widest of the other children. */
    private int menuWidth() {
        // Uses laid-out widths, so before layout or with a single child the result is 0; e.g.
        // actions 120 and 200 px wide give 200.
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        View content = content();
        if (content != null) {
            content.animate().translationX(-menuWidth()).start();
            mOpen = true;
        }
    }

    public void close() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).start();
            mOpen = false;
        }
    }

    /** Opens an item on a left swipe and closes it on a right swipe or a touch elsewhere. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private SwipeItemLayout mTouched;
        private SwipeItemLayout mOpened;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch anywhere but the opened row closes it; returning false leaves the
                    // down event to the row so taps still reach it.
                    if (mOpened != null && mOpened != mTouched) {
                        mOpened.close();
                        mOpened = null;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // A swipe needs horizontal travel beyond the slop and larger than the vertical
                    // travel; e.g. dx -30, dy 10 and slop 24 opens, while dy 40 leaves the gesture
                    // to scrolling.
                    if (mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        if (dx < 0) {
                            mTouched.open();
                            mOpened = mTouched;
                        } else {
                            mTouched.close();
                            mOpened = null;
                        }
                        // Returning true makes this listener take the rest of the gesture through
                        // onTouchEvent, which is empty, so a row moves once per swipe rather than
                        // following the finger.
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
