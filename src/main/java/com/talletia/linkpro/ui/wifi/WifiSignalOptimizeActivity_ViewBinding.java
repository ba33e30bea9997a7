/*
 * Binds WifiSignalOptimizeActivity's view fields to views found under a source view, and routes
 * clicks on the two band headers to handleNavigationOptionClick. The two-argument constructor does
 * the work; the one-argument form uses the window's decor view as the source. It keeps the two
 * clickable views so unbind can detach their listeners, and unbind nulls every field it set on the
 * activity.
 */
package com.talletia.linkpro.ui.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WifiSignalOptimizeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private WifiSignalOptimizeActivity target;

    private View wifi24GView;
    private View wifi5GView;

    @UiThread
    public WifiSignalOptimizeActivity_ViewBinding(WifiSignalOptimizeActivity target) {
        // Searching from the decor view covers the whole window, so any view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiSignalOptimizeActivity target = this.target;
        // A second unbind throws instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mWifi24G = null;
        target.mLine24G = null;
        target.mWifi5G = null;
        target.mTap24g = null;
        target.mTap5g = null;
        target.mLine5G = null;

        // Clearing the listeners drops the anonymous click handlers, which hold a reference to the
        // activity.
        wifi24GView.setOnClickListener(null);
        wifi24GView = null;
        wifi5GView.setOnClickListener(null);
        wifi5GView = null;
    }

    @UiThread
    public WifiSignalOptimizeActivity_ViewBinding(final WifiSignalOptimizeActivity target, View source) {
        this.target = target;

        // The required lookups fail with the given field description when an id is absent or has
        // the wrong type, rather than leaving a null field.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.wifi_24g, "field 'mWifi24G' and method 'handleNavigationOptionClick'");
        target.mWifi24G = view;
        wifi24GView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding the clicked
        // view, whose id handleNavigationOptionClick matches against the option table.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleNavigationOptionClick(clicked);
            }
        });
        target.mLine24G = Utils.findRequiredView(source, R.id.line_24g, "field 'mLine24G'");
        view = Utils.findRequiredView(source, R.id.wifi_5g, "field 'mWifi5G' and method 'handleNavigationOptionClick'");
        target.mWifi5G = view;
        wifi5GView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleNavigationOptionClick(clicked);
            }
        });
        target.mTap24g = Utils.findRequiredViewAsType(source, R.id.tap_24g, "field 'mTap24g'", TextView.class);
        target.mTap5g = Utils.findRequiredViewAsType(source, R.id.tap_5g, "field 'mTap5g'", TextView.class);
        target.mLine5G = Utils.findRequiredView(source, R.id.line_5g, "field 'mLine5G'");
    }
}
