package com.handmark.commonrefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in for the "commonrefresh" library's RecyclerView variant that keeps its grid layout
 * manager at hand (no registry serves the library).
 */
public class CustomRefreshRecyclerView extends CommonRefreshRecyclerView {
    private GridLayoutManager layoutManager;

    public CustomRefreshRecyclerView(Context context) {
        super(context);
    }

    public CustomRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinearLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public GridLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }
}
