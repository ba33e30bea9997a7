package com.talletia.homegatewaycamera.view.astuetz;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The history screen's page pager, driven by its {@link PagerSlidingIconTabStrip}. */
public class IndexViewPager extends ViewPager {
    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
