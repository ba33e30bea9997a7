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

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }
}
