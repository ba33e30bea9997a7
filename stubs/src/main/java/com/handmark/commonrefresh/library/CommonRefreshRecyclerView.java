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

    /** A vertical list unless the caller sets its own layout manager (the message screens set none). */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        return list;
    }
}
