/*
 * Base CoordinatorLayout behavior that attaches a title view to any AppBarLayout sibling. It holds
 * a collapsed-title width decrement and a caller-set title colour, along with thresholds and
 * padding constants shared by subclasses.
 */
package com.talletia.mifavor.androidx.behavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * This class is used to scroll the page title along with the AppBarLayout.
 * Don't use this class directly.
 */
public abstract class BaseSinkTitleBehavior extends CoordinatorLayout.Behavior<View> {

    public static final String TITLE_LOG_TAG = "BS#TitleBehavior4";
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Ranges in pixels at or below this value are treated as invalid by subclasses.
     */
    protected static final float COMPARE_THRESHOLD = 1f;

    /**
     * Extra pixels added when a title height is doubled for two lines.
     */
    protected static final int PADDING_MAGIC = 6;
    protected static final int MAX_LINE_NUM = 2;

    protected static final float TITLE_SPRING_FACTOR = 0.2f;
    protected static final float SEARCH_TITLE_ALPHA_THRESHOLD = 0.2f;
    protected int mCollapsedTitleWidthDecrement;
    /**
     * Stays 0 until setPrimaryTitleTextColor is called.
     */
    protected int mDefineTitleTextColor = 0;

    public BaseSinkTitleBehavior(int collapsedTitleWidthDecrement) {
        mCollapsedTitleWidthDecrement = collapsedTitleWidthDecrement;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View dependency) {
        // Because of this check, onDependentViewChanged runs whenever the AppBarLayout sibling
        // moves or resizes.
        return dependency instanceof AppBarLayout;
    }

    public void setCollapsedTitleWidthDecrement(int width) {
        mCollapsedTitleWidthDecrement = width;
    }

    public void setPrimaryTitleTextColor(int color) {
        mDefineTitleTextColor = color;
    }

}
