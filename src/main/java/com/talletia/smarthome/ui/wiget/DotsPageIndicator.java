/*
 * Draws one dot per page of an attached ViewPager and fills the current page's dot. setViewPager
 * subscribes the view to page events. onPageSelected moves the filled dot and redraws. Every event
 * is then passed on to the optional listener. The page count comes from the pager's adapter each
 * time the view is measured or drawn.
 */
package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one a page of the ViewPager it follows; the current page's dot is filled. Page
 * changes are handed on to the listener set with setOnPageChangeListener.
 */
public class DotsPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The index of the filled dot. It is seeded by setViewPager and then moved by onPageSelected.
     */
    private int mCurrent;

    public DotsPageIndicator(Context context) {
        this(context, null);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: a 4dp radius and 12dp between dot centres. At density 2 these become
        // 8px and 24px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 12 * density;
    }

    /**
     * Any previous pager is detached first, so only one pager drives mCurrent.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Zero when no pager or adapter is attached. Then no dots are drawn, and only padding is
     * measured.
     */
    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width runs from the first dot's left edge to the last dot's right edge. At density 1
        // with 3 pages this gives 3·8 + 2·(12−8) = 32px, plus padding.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * (mGap - 2 * mRadius)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // `total` is the distance from the first centre to the last. Subtracting it from the width
        // centres the row. At a width of 32 with 3 pages, startX is 4, which is exactly the
        // radius.
        float total = (count - 1) * mGap;
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Both colours use the same RGB. The current page is opaque and the others take a
            // lower alpha.
            mPaint.setColor(i == mCurrent ? 0xFF1E88E5 : 0x661E88E5);
            canvas.drawCircle(startX + i * mGap, cy, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Invalidating redraws the dots. The size is unaffected because the page count has not
        // changed.
        mCurrent = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
