package com.handmark.commonrefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the "commonrefresh" library's grid variant (no registry serves the library): the
 * device list's pull-to-refresh frame, which its screen drives as a CustomRefreshRecyclerView; its list lays its
 * cells out three to a row (the span count that the camera's grids, their headers and filler cells count with).
 */
public class CommonRefreshRecyclerViewGrid extends CustomRefreshRecyclerView {

    public CommonRefreshRecyclerViewGrid(Context context) {
        this(context, null);
    }

    public CommonRefreshRecyclerViewGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 3));
    }
}
