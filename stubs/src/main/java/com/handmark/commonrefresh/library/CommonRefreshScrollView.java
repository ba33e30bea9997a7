package com.handmark.commonrefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the "commonrefresh" library's pull-to-refresh ScrollView (no registry serves the
 * library): a CommonRefreshBase around a ScrollView.
 */
public class CommonRefreshScrollView extends CommonRefreshBase<ScrollView> {

    public CommonRefreshScrollView(Context context) {
        super(context);
    }

    public CommonRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean controlListView;

    /** Whether a list inside the scroll view is driven by it: kept only, the stand-in scrolls as one view. */
    public void setControlListView(boolean controlListView) {
        this.controlListView = controlListView;
    }

    /** The views that a layout puts in the frame go into its scroll view, as the library's frame takes them. */
    @Override
    public void addView(android.view.View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, index, params); // the scroll view itself
        } else {
            getRefreshableView().addView(child, params);
        }
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }
}
