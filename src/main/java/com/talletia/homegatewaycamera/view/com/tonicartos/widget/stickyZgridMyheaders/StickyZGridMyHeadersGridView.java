/*
 * Wraps a sectioned adapter in HeadersAdapter, which flattens the items into grid positions so
 * that each section begins on a fresh row. That row holds a HEADER cell followed by FILLER_HEADER
 * cells, then come the items, then FILLER_END cells that complete the section's last row.
 * HeaderCell spans the grid's width and stores its height in lastHeaderHeight, which header-row
 * fillers copy. Each draw paints the left line, then the children, then a separate pinned header
 * for the section at the first visible position, pushed up by the next header. The grid listens to
 * its own scrolling to redraw, and a change of column count seen in onMeasure rebuilds the rows.
 */
package com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items are grouped under full-width section headers (from a
 * {@link StickyZGridMyHeadersSimpleAdapter}); the header of the top section stays pinned at the
 * top while its items scroll, and a time line runs down the left at the given offset.
 */
public class StickyZGridMyHeadersGridView extends GridView implements AbsListView.OnScrollListener {
    /**
     * Null while a plain adapter is set; dispatchDraw then skips both the line and the pinned
     * header.
     */
    private HeadersAdapter headersAdapter;
    private OnScrollListener outerScrollListener;
    private boolean headersIgnorePadding;
    /**
     * True by default, so touches on the pinned header reach the grid.
     */
    private boolean canHeadDispatch = true;
    /**
     * -1 means no line; dispatchDraw draws only at 0 or above.
     */
    private int linePaddingLeft = -1;
    private final Paint linePaint = new Paint();
    /**
     * Pinned header view, reused across draws; stickyPosition is the inner position of the
     * section's first item it was built for, or -1.
     */
    private View stickyHeader;
    private int stickyPosition = -1;
    /**
     * Column count the rows were built for; 1 until the first measure.
     */
    private int columns = 1;

    public StickyZGridMyHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyZGridMyHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public StickyZGridMyHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // The grid registers itself through super, because the override below only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    public void setHeadersIgnorePadding(boolean ignore) {
        headersIgnorePadding = ignore;
    }

    /** Whether touches on the pinned header reach the grid below it. */
    public void setCanHeadDispach(boolean can) {
        canHeadDispatch = can;
    }

    public void setLinePaddingLeft(int px) {
        linePaddingLeft = px;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored: the grid stays the real listener and forwards both callbacks to this one.
        outerScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyZGridMyHeadersSimpleAdapter) {
            headersAdapter = new HeadersAdapter((StickyZGridMyHeadersSimpleAdapter) adapter);
            // Drops the previous adapter's pinned header so it is built again from the new data.
            stickyHeader = null;
            stickyPosition = -1;
            super.setAdapter(headersAdapter);
        } else {
            headersAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A non-positive column count is treated as one column.
        int n = getNumColumns() > 0 ? getNumColumns() : 1;
        // The filler counts depend on the column count, so a change rebuilds the rows;
        // notifyDataSetChanged on HeadersAdapter calls build.
        if (n != columns) {
            columns = n;
            if (headersAdapter != null) {
                headersAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Redraws on every scroll so the pinned header follows the content.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn before the children, so cells and headers cover it.
        if (linePaddingLeft >= 0 && headersAdapter != null && headersAdapter.getCount() > 0) {
            canvas.drawLine(linePaddingLeft, 0, linePaddingLeft, getHeight(), linePaint);
        }
        super.dispatchDraw(canvas);
        // Drawn after the children so the pinned header sits on top of them.
        drawStickyHeader(canvas);
    }

    private void drawStickyHeader(Canvas canvas) {
        if (headersAdapter == null || getChildCount() == 0 || headersAdapter.getCount() == 0) {
            return;
        }
        // Every row entry holds an inner position in its second slot, headers and fillers
        // included, so any cell yields its section.
        int itemPosition = headersAdapter.itemPositionAt(getFirstVisiblePosition());
        if (itemPosition < 0) {
            return;
        }
        // Walks back through items that share the header id; the cost grows with the section's
        // length.
        int firstOfSection = headersAdapter.firstOfSection(itemPosition);
        // The header is rebuilt only when the section changes, passing the old view for reuse with
        // isFirst set to true.
        if (stickyHeader == null || stickyPosition != firstOfSection) {
            stickyHeader = headersAdapter.inner.getHeaderView(firstOfSection, stickyHeader, this, true);
            stickyPosition = firstOfSection;
        }
        // Width and left edge match HeaderCell's measuring, so the pinned header lines up with the
        // in-grid one.
        int left = headersIgnorePadding ? 0 : getPaddingLeft();
        int width = getWidth() - left - (headersIgnorePadding ? 0 : getPaddingRight());
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(left, 0, left + width, stickyHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        int nextHeader = headersAdapter.nextHeaderRow(getFirstVisiblePosition());
        // Applies only when the next header's cell is on screen: with a 60 px header and the next
        // header's top at 40, offset is -20 and the pinned one is drawn 20 px higher; at a top of
        // 100, offset stays 0.
        if (nextHeader >= 0 && nextHeader - getFirstVisiblePosition() < getChildCount()) {
            int top = getChildAt(nextHeader - getFirstVisiblePosition()).getTop();
            offset = Math.min(0, top - stickyHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(left, offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With dispatch turned off, a down event inside the pinned header's height is consumed;
        // the rule applies only past the first position, where the pinned copy covers scrolled
        // content.
        if (!canHeadDispatch && stickyHeader != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getY() < stickyHeader.getMeasuredHeight() && getFirstVisiblePosition() > 0) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A full-width header cell: measured to the grid's width, so it spans the whole row. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's width rather than the column width it is given, so a header placed
            // in the first column stretches across the whole row.
            int width = StickyZGridMyHeadersGridView.this.getWidth();
            if (!headersIgnorePadding) {
                width -= StickyZGridMyHeadersGridView.this.getPaddingLeft() + StickyZGridMyHeadersGridView.this.getPaddingRight();
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
            // Read by this row's filler cells; the header comes first in its row, so it is
            // measured before them.
            lastHeaderHeight = getMeasuredHeight();
        }
    }

    /**
     * Height of the last measured header, shared between HeaderCell and FillerCell.
     */
    private int lastHeaderHeight;

    /** An empty cell filling the rest of a header's row (as tall as the header) or of a section's last row. */
    private class FillerCell extends View {
        /**
         * Set on every bind in getView: true for FILLER_HEADER and false for FILLER_END.
         */
        boolean headerRow;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = headerRow ? lastHeaderHeight : 0;
            // a section's last row: as tall as the cell before it (the grid makes a row as tall as its last cell)
            int at = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
            // Example: in a last row holding two items, the filler at child index 2 copies the
            // height of child 1.
            if (!headerRow && at > 0) {
                height = ((ViewGroup) getParent()).getChildAt(at - 1).getMeasuredHeight();
            }
            // Width is taken exactly as the grid gives it.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * The codes are negative so they can never clash with inner positions, which start at 0.
     */
    private static final int HEADER = -1;
    private static final int FILLER_HEADER = -2;
    private static final int FILLER_END = -3;

    /** Lays the inner items out in rows, each section opened by a header row. */
    private class HeadersAdapter extends BaseAdapter {
        /**
         * The wrapped sectioned adapter; drawStickyHeader also asks it directly for the pinned
         * header.
         */
        final StickyZGridMyHeadersSimpleAdapter inner;
        /** For each grid position: an inner item position, or HEADER/FILLER codes. */
        final List<int[]> rows = new ArrayList<>();

        HeadersAdapter(StickyZGridMyHeadersSimpleAdapter inner) {
            this.inner = inner;
            // onChanged goes through the overridden notifyDataSetChanged, so changes to the inner
            // data rebuild the rows.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            // Built with the columns value current at construction.
            build();
        }

        @Override
        public void notifyDataSetChanged() {
            // Rows are rebuilt before the notify, so the grid reads the new count.
            build();
            super.notifyDataSetChanged();
        }

        /** Entries are {kind, inner position}: kind is the inner position for items. */
        private void build() {
            // Example with 3 columns and header ids A,A,A,A,B gives H0,FH0,FH0, 0,1,2, 3,FE3,FE3,
            // H4,FH4,FH4, 4,FE4,FE4, which is 15 entries. A header id that comes back later after
            // a different id opens a new section.
            rows.clear();
            int count = inner.getCount();
            int i = 0;
            while (i < count) {
                // The section's id is the id of its first item; the loop runs until that id
                // changes.
                long id = inner.getHeaderId(i);
                rows.add(new int[]{HEADER, i});
                for (int c = 1; c < columns; c++) {
                    rows.add(new int[]{FILLER_HEADER, i});
                }
                int inSection = 0;
                while (i < count && inner.getHeaderId(i) == id) {
                    rows.add(new int[]{i, i});
                    i++;
                    inSection++;
                }
                int rest = inSection % columns;
                if (rest != 0) {
                    for (int c = rest; c < columns; c++) {
                        rows.add(new int[]{FILLER_END, i - 1});
                    }
                }
            }
        }

        int itemPositionAt(int gridPosition) {
            // Out-of-range grid positions give -1, which drawStickyHeader treats as nothing to
            // pin.
            return gridPosition >= 0 && gridPosition < rows.size() ? rows.get(gridPosition)[1] : -1;
        }

        int firstOfSection(int itemPosition) {
            long id = inner.getHeaderId(itemPosition);
            while (itemPosition > 0 && inner.getHeaderId(itemPosition - 1) == id) {
                itemPosition--;
            }
            return itemPosition;
        }

        /** The grid position of the first header after gridPosition, or -1. */
        int nextHeaderRow(int gridPosition) {
            // The search starts after gridPosition, so a header at the first visible position is
            // not returned.
            for (int p = gridPosition + 1; p < rows.size(); p++) {
                if (rows.get(p)[0] == HEADER) {
                    return p;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            int[] e = rows.get(position);
            return e[0] >= 0 ? inner.getItem(e[0]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] e = rows.get(position);
            return e[0] >= 0 ? inner.getItemId(e[0]) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] e = rows.get(position);
            return e[0] >= 0 && inner.isEnabled(e[0]);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are never clickable.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types, one for headers and one shared by both filler kinds: with two
            // inner types, items use 0 and 1, headers 2 and fillers 3.
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] e = rows.get(position);
            if (e[0] == HEADER) {
                return inner.getViewTypeCount();
            }
            if (e[0] < 0) {
                return inner.getViewTypeCount() + 1;
            }
            int type = inner.getItemViewType(e[0]);
            // A negative inner type becomes IGNORE_ITEM_VIEW_TYPE, which keeps that view out of
            // recycling.
            return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] e = rows.get(position);
            if (e[0] == HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                // The header view already inside a recycled cell is offered back to the inner
                // adapter for reuse.
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = inner.getHeaderView(e[1], old, cell, false);
                if (header != old) {
                    cell.removeAllViews();
                    // A view can have only one parent, so a returned header that is still attached
                    // elsewhere is detached first; otherwise addView would throw.
                    if (header.getParent() instanceof ViewGroup) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    cell.addView(header);
                }
                return cell;
            }
            if (e[0] < 0) {
                FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                // Set on each bind because a recycled filler can move between header rows and end
                // rows.
                filler.headerRow = e[0] == FILLER_HEADER;
                return filler;
            }
            // Item entries keep the inner position in their first slot and go straight to the
            // inner adapter.
            return inner.getView(e[0], convertView, parent);
        }
    }
}
