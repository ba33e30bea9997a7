/*
 * Measures its height as the sum of the first rows, capped by setFixItemCount. onMeasure inflates
 * those rows through the adapter, adds the dividers between them and padding, and then forces that
 * exact height.
 */
package com.talletia.smarthome.ui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView as tall as its rows, but never taller than the first setFixItemCount rows; more rows
 * scroll inside it.
 */
public class FixItemListView extends ListView {
    /**
     * Zero or less keeps the ordinary ListView measuring.
     */
    private int mFixItemCount;

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is requested again because the measured height depends on this count.
     */
    public void setFixItemCount(int count) {
        mFixItemCount = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || mFixItemCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, with a cap of 3, an adapter of 10 rows measures 3 and one of 2 rows
        // measures 2.
        int rows = Math.min(mFixItemCount, adapter.getCount());
        int height = getPaddingTop() + getPaddingBottom();
        // Rows are measured at the list's inner width, so wrapping text gets the height it will
        // actually have.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < rows; i++) {
            // A null convertView makes the adapter build a new view for every row on every measure
            // pass.
            View item = adapter.getView(i, null, this);
            item.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers fall only between rows, so 3 rows add 2 divider heights.
        height += getDividerHeight() * Math.max(0, rows - 1);
        // An EXACTLY spec replaces the parent's height spec, so the parent cannot stretch the list
        // past the summed rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
