/*
 * Adds item click and long-click callbacks to a RecyclerView by passing every touch it sees
 * through a GestureDetector. The constructor links the gesture listener, the detector and an item
 * touch listener, and registers the touch listener on the list. The setters install the callbacks,
 * which can be set or replaced at any time. onDestory unregisters the touch listener and drops
 * every reference.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtil {
    private GestureDetector mGestureDetector;
    private RecyclerView.SimpleOnItemTouchListener mSimpleOnItemTouchListener;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;

    public RecyclerViewUtil(Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;

        // Both handlers map the touch point to the child view under it and report that child's
        // position. Touches over empty space, or with no callback set, report nothing.
        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (mOnItemLongClickListener != null) {
                    View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        // A layout position, which can differ from the adapter position while
                        // adapter changes are still pending.
                        int position = mRecyclerView.getChildLayoutPosition(childView);
                        mOnItemLongClickListener.onItemLongClick(position, childView);
                    }
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the tap's up event as handled, so
                // onInterceptTouchEvent returns true and the RecyclerView takes that event instead
                // of the child.
                if (mOnItemClickListener != null) {
                    View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        int position = mRecyclerView.getChildLayoutPosition(childView);
                        mOnItemClickListener.onItemClick(position, childView);
                        return true;
                    }
                }
                return super.onSingleTapUp(e);
            }
        };

        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);

        mSimpleOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Of the gesture handlers here only onSingleTapUp can return true, so scrolls,
                // flings and long presses are never intercepted and carry on as usual.
                return mGestureDetector.onTouchEvent(e);
            }
        };

        mRecyclerView.addOnItemTouchListener(mSimpleOnItemTouchListener);
    }

    /**
     * The listener is removed before the fields are nulled, and the object must not be used
     * afterwards, since its RecyclerView reference is gone.
     */
    public void onDestory() {
        mRecyclerView.removeOnItemTouchListener(mSimpleOnItemTouchListener);
        mSimpleOnItemTouchListener = null;
        mGestureDetector = null;
        mOnItemClickListener = null;
        mOnItemLongClickListener = null;
        mSimpleOnGestureListener = null;
        mRecyclerView = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * 设置item的点击监听器
     */
    public void setOnItemClickListener(RecyclerViewUtil.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    /**
     * 设置item的长按监听器
     */
    public void setOnItemLongClickListener(RecyclerViewUtil.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
