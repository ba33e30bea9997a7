/*
 * Registers itself as the pager's page listener and takes the page count and current page from the
 * pager. It redraws when a page is selected. Every page event is forwarded to the single listener
 * set through setOnPageChangeListener. The dots are drawn as a row centred in the view.
 */
package com.talletia.homerouter.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one a page of a ViewPager, the current page's dot filled. It follows the pager
 * and hands the pager's page events on to the listener that is set.
 */
public class DotsPagePortIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int pageCount = 0;
    private int current = 0;

    public DotsPagePortIndicator(Context context) {
        this(context, null);
    }

    public DotsPagePortIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from a previous pager, so that only the current pager moves the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // The count is read once here; if the adapter's count changes later, setPageCount must be
        // called to match it.
        pageCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageCount(int count) {
        pageCount = count;
        // Keeps the filled dot in range. Shrinking from 5 pages to 3 with dot 4 current moves it
        // to 2, and a count of 0 sets it to 0.
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Centres the row of dots. With 3 dots at density 2, the radius is 6 and the gap 24, so
        // the first centre is at width/2 - 24 and the middle dot sits at the centre.
        float startX = getWidth() / 2f - (pageCount - 1) * gap / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.parseColor("#2F7BEA") : Color.GRAY);
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
    }
}
