/*
 * Insets grid cells so that the outer edges and the gaps between columns all equal spacing; only
 * the first row gets a top inset.
 */
package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格的间距：每格四周留出 spacing 像素，列间距均分
 */
class SpacingDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spanCount 3 and spacing 30, the three columns get left/right insets of 30/10, 20/20
        // and 10/30, so every gap is 30.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        if (position < spanCount) outRect.top = spacing
        outRect.bottom = spacing
    }
}
