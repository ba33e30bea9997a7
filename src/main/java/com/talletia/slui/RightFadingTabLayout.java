/*
 * A TabLayout whose left fading edge strength is always 0, so only the right edge can fade when
 * the tabs scroll.
 */
package com.talletia.slui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class RightFadingTabLayout extends TabLayout {
    // Disable Left Fading
    public RightFadingTabLayout(Context context) {
        super(context);
    }

    public RightFadingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightFadingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        return 0;
    }
}
