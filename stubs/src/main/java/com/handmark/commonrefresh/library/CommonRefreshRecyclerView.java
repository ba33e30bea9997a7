package com.handmark.commonrefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the "commonrefresh" library's pull-to-refresh RecyclerView (no registry serves the
 * library): a CommonRefreshBase around a RecyclerView.
 */
public class CommonRefreshRecyclerView extends CommonRefreshBase<RecyclerView> {

    public CommonRefreshRecyclerView(Context context) {
        super(context);
    }

    public CommonRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}
