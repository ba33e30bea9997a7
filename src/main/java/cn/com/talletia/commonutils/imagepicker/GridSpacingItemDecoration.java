/*
 * Item decoration for a photo grid that derives the column count and gaps from a measured item
 * layout. The constructor inflates the item layout, measures its width, and fits as many columns
 * as the screen allows, up to spanCount. It keeps the leftover pixels in remainingSpace.
 * getItemOffsets then shares that leftover among the column gaps and sets a top gap on every row
 * but the first. getNumberOfColumns fills itemWidth and remainingSpace, so it has to run before
 * any offsets are computed.
 */
package cn.com.talletia.commonutils.imagepicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于相册中图片布局的Item装饰 自定义等比例 间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int remainingSpace;
    public int itemWidth;
    public int spanCount;
    public boolean includeEdge;
    public int spacing;

    /**
     * @param context      上下文
     * @param itemLayoutId 子布局 推荐正方形， 以宽计算高
     * @param spanCount    列限制
     * @param sidePadding  两侧内边距 dp
     * @param includeEdge  是否包含边缘
     */
    public GridSpacingItemDecoration(Context context, int itemLayoutId, int spanCount, int sidePadding,
            boolean includeEdge) {
        this.spanCount = getNumberOfColumns(context, itemLayoutId, spanCount, sidePadding);
        this.includeEdge = includeEdge;
        this.spacing = dpToPx(context, 12.0F);
    }

    /**
     * 获取显示的列数
     *
     * @param itemLayoutId 子布局
     * @param listPadding  两侧内边距（dp单位）
     * @return 显示的的列数 可能小于等于设置限制的数
     */
    public final int getNumberOfColumns(Context context, int itemLayoutId, int spanCount, int listPadding) {
        View item = View.inflate(context, itemLayoutId, null);
        // Both measure specs are 0, which is UNSPECIFIED, so the width is the layout's own
        // preferred width; a measured width of 0 makes the integer division below throw
        // ArithmeticException.
        item.measure(0, 0);
        int width = item.getMeasuredWidth();
        itemWidth = width;
        //根据 GridLayoutManager 设置的 SpanHorizontal Space 来计算（dp单位）
        int margin = dpToPx(context, 16.0F);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        float padding = listPadding;
        // Example: 1080 px screen, density 3, listPadding 8 dp (24 px), margin 48 px, item 300 px
        // gives (1080 - 24 - 48) / 300 = 3 columns.
        int count = (widthPixels - dpToPx(context, padding) - margin) / width;
        if (count > spanCount) {
            count = spanCount;
        }
        // The 16 dp margin is left out here, so with the numbers above remainingSpace is 1080 -
        // 900 - 24 = 156 px.
        remainingSpace = context.getResources().getDisplayMetrics().widthPixels - width * count
                - dpToPx(context, padding);
        Log.d("Decoration",
                "getNumberOfColumns: count = " + count + "; remaining = " + remainingSpace + "; width = " + width);
        return count;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int dpToPx(Context context, float dp) {
        // Rounds up, so 12 dp at density 2.625 (31.5) becomes 32 px.
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = this.spanCount;
        int column = position % spanCount;
        float columnSpacing;

        // With edges there are spanCount + 1 gaps: 156 / 4 = 39, giving column 0 left 39 and right
        // 13, column 1 left 26 and right 26, and column 2 left 13 and right 39, so every gap
        // totals 39.
        if (includeEdge || spanCount == 1) {
            //左右图片是否与父布局末端留有一定距离，即不紧贴左右边缘
            columnSpacing = (float) remainingSpace / (spanCount + 1);
            outRect.left = (int) (columnSpacing - column * columnSpacing / spanCount);
            outRect.right = (int) ((column + 1) * columnSpacing / spanCount);
        } else {
            // Without edges there are spanCount - 1 gaps; a single column is routed to the branch
            // above, so this line never divides by zero.
            columnSpacing = (float) remainingSpace / (spanCount - 1);
            outRect.left = (int) (column * columnSpacing / spanCount);
            outRect.right = (int) (columnSpacing - (column + 1) * columnSpacing / spanCount);
        }
        // The first row, positions below spanCount, gets no top offset.
        if (position >= spanCount) {
            //当列数小于3，或者间距超过图片宽度的1/2时 使用固定间距
            if (spanCount >= 3) {
                // Example: a 39 px gap with 300 px items gives a top offset of 39, since 39 ≤ 150;
                // a wider gap, or fewer than 3 columns, falls back to the fixed 12 dp spacing.
                int verticalSpacing = (int) columnSpacing;
                if (verticalSpacing <= itemWidth / 2) {
                    outRect.top = verticalSpacing;
                    return;
                }
            }
            outRect.top = spacing;
        }
    }
}
