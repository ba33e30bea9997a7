/*
 * Builds one equal-width TextView tab for each adapter page inside a horizontal LinearLayout that
 * fills the scroll view, and keeps those tabs in step with a ViewPager. setViewPager must be
 * called before notifyDataSetChanged, because that method reads the pager's adapter without a null
 * check. The pager listener registered there restyles the tabs when a page is selected and passes
 * every callback on to the optional delegate. updateTabStyles records currentPosition, and onDraw
 * reads it to place the indicator line under that tab.
 */
package com.talletia.homegatewaycamera.view.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a view pager, one a page: each shows the page's title and its icon (the
 * "shown" icon on the current page, the "unshown" one elsewhere), with a line under the current tab.
 * A tap moves the pager to that page.
 */
public class PagerSlidingIconTabStrip extends HorizontalScrollView {
    /** An adapter that gives each page's icons: -1 for none. */
    public interface TitleIconTabProvider {
        int getPageIconResId(int position);

        int getPageUnshowIconResId(int position);
    }

    /**
     * Child index equals page position; updateTabStyles and onDraw both rely on that match.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Receives every pager callback passed on by the listener from setViewPager; it may be null,
     * and each forward checks for that.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Tab index under the line; if it is out of range, getChildAt returns null and onDraw draws
     * nothing.
     */
    private int currentPosition;
    /**
     * ARGB colour shared by the selected tab's text and the indicator line.
     */
    private final int selectedColor = 0xFF2196F3;
    private final int textColor = 0xFF666666;

    public PagerSlidingIconTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingIconTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingIconTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport stretches the container to the strip's width, so the weight-1 tabs
        // split it evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator line would never appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because notifyDataSetChanged below reads its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Restyling comes before the forward, so the delegate sees the tabs already
                // updated.
                updateTabStyles(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs straight away from the adapter's current pages.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from scratch; call it after the adapter's page count or titles change.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the loop index for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share: three tabs on a 360 px strip
            // get 120 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // New tabs carry no styling yet, so the current page's selection is applied again.
        updateTabStyles(pager.getCurrentItem());
    }

    /** Marks the tab at index as the current one: its colour, its shown icon, the line under it. */
    public void updateTabStyles(int index) {
        currentPosition = index;
        // pager may still be null because this method is public; then colours are applied but
        // icons are skipped.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == index;
            tab.setTextColor(selected ? selectedColor : textColor);
            if (adapter instanceof TitleIconTabProvider) {
                TitleIconTabProvider provider = (TitleIconTabProvider) adapter;
                int icon = selected ? provider.getPageIconResId(i) : provider.getPageUnshowIconResId(i);
                // An id of -1 or 0 becomes 0, which clears the left drawable instead of loading a
                // resource.
                tab.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
            }
        }
        // Redraws so that onDraw moves the line to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // The line is 2 dp tall: at density 3 it covers the bottom 6 px of the strip.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
