/*
 * Supplies divider drawables as solid ColorDrawables. Each color comes from a theme attribute
 * resolved against the fragment's mCommonItemRv list, so that view must exist when dividers are
 * drawn.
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

class SearchDividerDrawable constructor(val fragment: SearchBaseFragment,
                                        val items: List<Int>) : DrawableProvider {

    override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
        // Both branches resolve the same theme attribute. Dividers starting at rows in items are
        // therefore colored like all the others, and only the sizing can differ.
        return when (divider.originY) {
            in items -> ColorDrawable(ViewUtils.getThemeColor(
                    fragment.`_$_findCachedViewById`(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903827))
            else -> ColorDrawable(ViewUtils.getThemeColor(
                    fragment.`_$_findCachedViewById`(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903827))
        }
    }
}
