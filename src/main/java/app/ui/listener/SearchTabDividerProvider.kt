package app.ui.listener

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import g.l.a.b
import g.l.a.d
import g.l.a.i.a
import app.util.ViewUtils

class SearchTabDividerProvider(
    private val fragment: SearchTabInsideSuperTopicFragment,
    private val largeItemPositions: List<Int>
) : a {
    /**
     * Looks up the list on every call, so the fragment's view must exist or requireView throws.
     */
    override fun a(gridInfo: d, divider: b): Drawable {
        // A divider counts as large when its c index is listed in largeItemPositions.
        return if (largeItemPositions.contains(divider.c)) {
            ColorDrawable(
                ViewUtils.getAttrColor(
                    fragment.requireView().findViewById<VerticalRecyclerView>(
                        R.id.mCommonItemRv
                    ),
                    2130903827
                )
            )
        } else {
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
