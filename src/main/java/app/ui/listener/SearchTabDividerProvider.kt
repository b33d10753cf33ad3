/*
 * Supplies divider drawables for a super topic search tab list. Each divider is a solid
 * ColorDrawable whose color comes from a theme attribute resolved against the fragment's
 * mCommonItemRv list. Large dividers and other dividers resolve the same attribute id, so both get
 * the same color.
 */
package app.ui.listener

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import app.util.ViewUtils

class SearchTabDividerProvider(
    private val fragment: SearchTabInsideSuperTopicFragment,
    private val largeItemPositions: List<Int>
) : DrawableProvider {
    override fun getDividerDrawable(gridInfo: Grid, divider: Divider): Drawable {
        // A divider counts as large when its originY index is listed in largeItemPositions.
        return if (largeItemPositions.contains(divider.originY)) {
            // requireView throws when the fragment has no view, so drawables may only be requested
            // while the fragment's view exists.
            ColorDrawable(
                ViewUtils.getAttrColor(
                    fragment.requireView().findViewById<VerticalRecyclerView>(
                        R.id.mCommonItemRv
                    ),
                    2130903827
                )
            )
        } else {
            // A new ColorDrawable is created on every call; none is cached.
            ColorDrawable(
                ViewUtils.getAttrColor(
                    fragment.requireView().findViewById<VerticalRecyclerView>(
                        R.id.mCommonItemRv
                    ),
                    2130903827
                )
            )
        }
    }
}
