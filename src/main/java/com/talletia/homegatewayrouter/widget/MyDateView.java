/*
 * Keeps the selection as an index into the adapter's items. It draws visibleItems rows around that
 * index, the middle row in black with the label appended. Touch drags accumulate into whole row
 * heights, and each row height moves the index through setIndex. Scroll listeners hear the start
 * and end of each gesture. getCurrentItem and setCurrentItem convert between the index and a value
 * using the adapter's min value and step. Without an adapter, the index is reported as is and
 * setCurrentItem does nothing.
 */
package com.talletia.homegatewayrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items that the user turns by dragging up or down: the current item is
 * drawn in the middle with its label, its neighbours above and below. Cyclic wheels wrap around.
 */
public class MyDateView extends View {

    /**
     * An even count draws one more row than asked, since rows run from -n/2 to n/2; 4 gives
     * offsets -2..2, which is five rows.
     */
    private int visibleItems = 5;

    private MyDateViewAdapter adapter;
    /**
     * An index into the adapter's items, not the value that getCurrentItem returns.
     */
    private int currentItem = 0;
    private boolean cyclic = false;
    private boolean canScroll = true;
    private String label;
    private final List<MyDateViewScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the last touch, and the drag distance not yet turned into whole rows; the distance is
     * positive when the finger moves up.
     */
    private float lastY;
    private float dragged;

    public MyDateView(Context context) {
        this(context, null);
    }

    public MyDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(MyDateViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCanScoll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** How many items the wheel shows at once (five unless set). */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addScrollingListener(MyDateViewScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** The current item's value: the adapter's first value and its step (0 and 1 for a list: the index). */
    public int getCurrentItem() {
        // For example, min 2000, step 1 and index 5 give 2005.
        return adapter == null ? currentItem : adapter.getMinValue() + currentItem * adapter.getStep();
    }

    /** Turns the wheel to the item of this value (as getCurrentItem gives it). */
    public void setCurrentItem(int value) {
        // Integer division rounds toward zero, so with min 0 and step 5, value 12 selects index 2
        // (value 10). A step of 0 throws ArithmeticException.
        setIndex(adapter == null ? value : (value - adapter.getMinValue()) / adapter.getStep());
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored on another.
     */
    private void setIndex(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Negative indexes wrap too: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public String getCurrentStringItem() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    private int itemHeight() {
        // At least 1, so the drag arithmetic never divides by zero before layout gives the view a
        // height.
        return Math.max(1, getHeight() / visibleItems);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one and a half font line spacings per visible row; resolveSize lets an exact or
        // smaller parent size win.
        int height = (int) (paint.getFontSpacing() * 1.5f * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int h = itemHeight();
        float centerX = getWidth() / 2f;
        // Row offset i is drawn i item heights from the vertical centre, and offset 0 is the
        // current item.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text = text + label;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text's glyphs on the row's
            // middle.
            float y = getHeight() / 2f + i * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || adapter == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (MyDateViewScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Consuming the down event is needed to receive the move and up events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Casting truncates toward zero, so drags either way move whole rows only. With
                // item height 40, dragged 95 gives 2 steps and leaves 15 for the next move.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    int count = adapter.getItemsCount();
                    int next = currentItem + steps;
                    // A non-cyclic wheel clamps at the first or last item here, where setIndex
                    // alone would drop an out-of-range move.
                    setIndex(cyclic ? next : Math.max(0, Math.min(count - 1, next)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (MyDateViewScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
