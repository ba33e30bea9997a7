package com.talletia.homegatewaycamera.view;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap in the sticky day header (the top 40dp, as RecyclerViewItemDecoration draws it) goes to
 * the listener with the adapter position of the first shown item, whose day the header shows,
 * and the tap's x.
 */
public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final RecyclerView recyclerView;
    private final OnRecyclerItemClickListener listener;

    public ItemTouchHelperGestureListener(RecyclerView recyclerView, OnRecyclerItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                recyclerView.getContext().getResources().getDisplayMetrics());
        if (e.getY() >= headHeight || recyclerView.getChildCount() == 0) {
            return false;
        }
        View first = recyclerView.getChildAt(0);
        int position = recyclerView.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        listener.onHeadClick(position, e.getX());
        return true;
    }
}
