/*
 * Supplies the colour of each divider in the search results list from theme attributes, resolved
 * against the fragment's mCommonItemRv. The divider on the last line gets one colour. Dividers
 * whose originY appears in dividerPositions get a second colour, and all others get a third. A new
 * ColorDrawable is built on every call.
 */
package app.ui.listener

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SearchBaseFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class SearchDividerProvider(
    val fragment: SearchBaseFragment,
    val dividerPositions: List<Int>
) : DrawableProvider {
    override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
        // The last index takes precedence over dividerPositions. For example, if grid.linesCount is 10,
        // divider 9 always gets this colour.
        return if (divider.originY == grid.linesCount - 1)
            ColorDrawable(ViewUtils.getThemeColor(fragment.findCachedViewById(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903632))
        else if (dividerPositions.contains(divider.originY))
            ColorDrawable(ViewUtils.getThemeColor(fragment.findCachedViewById(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903827))
        else
            ColorDrawable(ViewUtils.getThemeColor(fragment.findCachedViewById(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903720))
    }
}
