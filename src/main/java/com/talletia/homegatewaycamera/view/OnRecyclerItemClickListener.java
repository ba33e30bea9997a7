/*
 * Passes every touch on a RecyclerView to a gesture detector built with
 * ItemTouchHelperGestureListener, and claims gestures that start within the top 40dp band.
 * Subclasses implement onHeadClick, which takes a display position and a y value.
 */
package com.talletia.homegatewaycamera.view;

import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public final RecyclerView recyclerView;
    public final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener(recyclerView, this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);

        // 40dp matches the header band of RecyclerViewItemDecoration; at density 3 it is 120px, so
        // a touch at y 100 is intercepted and later events go to onTouchEvent.
        int decorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, recyclerView.getContext().getResources().getDisplayMetrics());
        return e.getY() < decorHeight;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Intercepted gestures keep feeding the same detector so it sees the whole sequence.
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public abstract void onHeadClick(int displayPosition, float y);
}
