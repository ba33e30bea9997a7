/*
 * Draws a timeline beside a list or grid: section bands with a title and a circle, vertical
 * connector lines, and a sticky group header that is pinned near the top and pushed up by the next
 * group. The IStickHeadAndTitle callback decides grouping for each position and supplies titles,
 * header views and the span count. getItemOffsets reserves the bands that onDraw paints behind the
 * items, and onDrawOver paints the sticky header over them, so all three rely on the same
 * headHeight.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewaycamera.R;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final IStickHeadAndTitle stickHeadCallback;
    public final int headHeight;
    public final int textSize;
    public final int lineX;

    public final Paint backgroundPaint;
    public final Paint lineColorPaint;
    public final Paint headPaint;
    public final Paint textPaint;

    /**
     * Positions are layout positions; groupHeadTitle must not return null, since onDrawOver calls
     * equals on it, and getSpanCount must be positive because it is used as a divisor and as a
     * loop step.
     */
    public interface IStickHeadAndTitle {
        boolean isGroupHead(int position);

        String groupHeadTitle(int position);

        String sectionTitle(int position);

        boolean isFirstSection(int position);

        int getSpanCount();

        View groupView(int position);
    }

    public RecyclerViewItemDecoration(Context context, final IStickHeadAndTitle stickHeadCallback) {
        this.context = context;
        this.stickHeadCallback = stickHeadCallback;
        // 40dp, 16dp and 5dp converted to pixels and truncated: at density 2 they are 80, 32 and
        // 10.
        headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        lineX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(R.color.colorWindowBackground));

        lineColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineColorPaint.setStyle(Paint.Style.FILL);
        lineColorPaint.setColor(context.getResources().getColor(R.color.second_gray_bg));

        headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setColor(Color.BLUE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(context.getResources().getColor(R.color.second_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        // Group heads get one band and the first items of a section get one more, so a position
        // that is both gets 2 * headHeight.
        if (stickHeadCallback.isGroupHead(position)) {
            outRect.top = headHeight;
        }
        if (stickHeadCallback.isFirstSection(position)) {
            outRect.top += headHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(view);
            // Only the first column of each row draws, so a row of several spans gets one band and
            // one line.
            if (position % stickHeadCallback.getSpanCount() != 0) {
                continue;
            }
            if (stickHeadCallback.isFirstSection(position)) {
                int left = 0;
                int right = parent.getWidth() - parent.getPaddingRight();

                // The band fills the gap that getItemOffsets left directly above the item.
                int top = view.getTop() - headHeight;
                int bottom = view.getTop();
                c.drawRect(left, top, right, bottom, backgroundPaint);

                String sectionTitle = stickHeadCallback.sectionTitle(position);
                // The baseline is two fifths of text size plus band height below the band top:
                // with textSize 32 and headHeight 80 it is (112 * 2) / 5 = 44px down.
                c.drawText(sectionTitle, textSize, ((textSize + headHeight) * 2) / 5 + top, textPaint);

                // Position 0 skips the segment above the circle, so the timeline starts at the
                // first circle.
                if (position != 0) {
                    c.drawLine(lineX, top, lineX, top + headHeight / 2 - lineX, lineColorPaint);
                }
                int circleRadius = lineX;
                // Centred at x = lineX with radius lineX, the circle touches the left edge and
                // sits mid-band; the next line starts at its top and runs to the item's bottom.
                c.drawCircle(lineX, top + headHeight / 2, circleRadius, lineColorPaint);
                c.drawLine(lineX, top + headHeight / 2 - lineX, lineX, view.getBottom(), lineColorPaint);
            } else {
                // Other rows only carry the line through their own height.
                c.drawLine(lineX, view.getTop(), lineX, view.getBottom(), lineColorPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();

        // Rows whose title matches the last drawn one are skipped, so each group on screen gets
        // one header.
        String preTitle = "";
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i += stickHeadCallback.getSpanCount()) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            String title = stickHeadCallback.groupHeadTitle(position);
            if (title.equals(preTitle)) {
                continue;
            }
            preTitle = title;
            // With headHeight 80: a child at top 30 gives viewTop 160, lowered to 80, and the
            // header draws at 0; a child at top 300 gives 220 and draws at 140, the two bands
            // above it. If the next row has another title and this child's bottom is 50, viewTop
            // becomes 50 and the header draws at -30, pushed up by the next group.
            int viewTop = Math.max(2 * headHeight, child.getTop());
            int nextViewTop = child.getBottom();
            if (position + 1 < itemCount) {
                String nextTitle;
                // With no full row after it, the row reuses its own title, so no push happens.
                if (position + stickHeadCallback.getSpanCount() < itemCount) {
                    nextTitle = stickHeadCallback.groupHeadTitle(position + stickHeadCallback.getSpanCount());
                } else {
                    nextTitle = stickHeadCallback.groupHeadTitle(position);
                }
                if (!title.equals(nextTitle) && nextViewTop < headHeight) {
                    viewTop = nextViewTop;
                } else {
                    viewTop = viewTop - headHeight;
                }
            } else {
                // The last item gets the same one-band lift as the default case.
                viewTop = viewTop - headHeight;
            }
            View headView = stickHeadCallback.groupView(position);
            // The header view is measured without constraints, laid out to the list's inner width
            // and one band high, then drawn from its drawing cache; a null cache draws nothing.
            headView.setDrawingCacheEnabled(true);
            headView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headView.layout(0, 0, right, headHeight);
            headView.buildDrawingCache();
            Bitmap drawingCache = headView.getDrawingCache();
            if (drawingCache != null) {
                c.drawBitmap(drawingCache, 0, viewTop - headHeight, headPaint);
            }
        }
    }
}
