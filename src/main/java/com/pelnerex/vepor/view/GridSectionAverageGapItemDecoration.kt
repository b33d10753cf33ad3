// Even gaps between the cells of a sectioned grid (BRVAH section adapter on a GridLayoutManager).
package com.pelnerex.vepor.view

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Gives every cell of a section the same width: [gapHorizontalDp] between columns and
 * [sectionEdgeHPaddingDp] at the left and right edges, [gapVerticalDp] between rows and
 * [sectionEdgeVPaddingDp] above the first and below the last row of each section. Section headers
 * (BRVAH's header type) get no offsets. All sizes are in dp.
 */
class GridSectionAverageGapItemDecoration(
    gapHorizontalDp: Float,
    gapVerticalDp: Float,
    sectionEdgeHPaddingDp: Float,
    sectionEdgeVPaddingDp: Float
) : RecyclerView.ItemDecoration() {

    /**
     * Dp become pixels with the system display density, read once here and truncated: 8dp at
     * density 2.75 is 22px.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val gapHorizontal = (gapHorizontalDp * density).toInt()
    private val gapVertical = (gapVerticalDp * density).toInt()
    private val edgeHorizontal = (sectionEdgeHPaddingDp * density).toInt()
    private val edgeVertical = (sectionEdgeVPaddingDp * density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        // Headers and views no longer in the adapter get zero offsets.
        if (position == RecyclerView.NO_POSITION || isHeader(adapter, position)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val spanCount = layoutManager.spanCount

        // The section runs from the cell after the nearest header above to the cell before the
        // next header (or the end of the list).
        var start = position
        // Both scans walk to the section's bounding headers on every call, so the work grows with
        // the section's length.
        while (start > 0 && !isHeader(adapter, start - 1)) start--
        var end = position
        while (end < adapter.itemCount - 1 && !isHeader(adapter, end + 1)) end++

        val index = position - start
        // Column and row come from the index within the section, so every cell is taken to span
        // one column.
        val column = index % spanCount
        val row = index / spanCount
        // lastRow is the row of the section's final cell: 7 cells over 3 columns give 6 / 3 = 2.
        val lastRow = (end - start) / spanCount

        // Every cell gives up the same width: left(i) = edge + i * (gap - each), right = each - left.
        val each = (2 * edgeHorizontal + (spanCount - 1) * gapHorizontal) / spanCount
        val left = edgeHorizontal + column * (gapHorizontal - each)
        outRect.left = left
        outRect.right = each - left
        // Only the first row takes the edge on top; later rows take the gap there, and the last
        // row closes with the edge below.
        outRect.top = if (row == 0) edgeVertical else gapVertical
        outRect.bottom = if (row == lastRow) edgeVertical else 0
    }

    private fun isHeader(adapter: RecyclerView.Adapter<*>, position: Int): Boolean =
        adapter.getItemViewType(position) == SectionEntity.HEADER_TYPE
}
