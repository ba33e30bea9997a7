package com.handmark.commonrefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the "commonrefresh" library's grid variant (no registry serves the library): the
 * device list's pull-to-refresh frame, which its screen drives as a CustomRefreshRecyclerView.
 */
public class CommonRefreshRecyclerViewGrid extends CustomRefreshRecyclerView {

    public CommonRefreshRecyclerViewGrid(Context context) {
        super(context);
    }

    public CommonRefreshRecyclerViewGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
