/*
 * Shows a card-style follower list, reusing SearchCardListFragment with the profile display style
 * and a title taken from a string resource. onViewReady stores the container id from the arguments
 * as keyword. addDividers attaches dividers to the mCommonList recycler view: DividerFilter
 * decides which dividers are visible, and a drawable provider decides how each one is painted.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import app.util.ViewUtils.createCornerDrawable
import app.util.dp
import app.util.getStringRes
import app.util.resolveThemeColor

/**
 * Card style follower list for the container id passed in the arguments.
 */
class MySTFollowersFragment : SearchCardListFragment() {

    override fun addDividers() {
        val builder = requireContext().dividerBuilder()
        builder.visibilityProvider(DividerFilter())
        // The divider whose originY equals grid.linesCount - 1 gets a flat colour. Every other divider gets a
        // rounded, stroked drawable.
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable =
                when(divider.originY){
                    // Example: with 10 lines, only the divider at originY 9 gets the flat colour;
                    // originY 0 to 8 take the rounded branch, though DividerFilter already hides
                    // the one at originY 1.
                    grid.linesCount-1 -> {
                        ColorDrawable(
                            requireView()
                                .findViewById<VerticalRecyclerView>(R.id.mCommonList)
                                .resolveThemeColor(2130903632)
                        )
                    }
                    else -> {
                        createCornerDrawable(
                            background = requireView()
                                .findViewById<VerticalRecyclerView>(R.id.mCommonList)
                                .resolveThemeColor(2130903207),
                            strokeColor = requireView()
                                .findViewById<VerticalRecyclerView>(R.id.mCommonList)
                                .resolveThemeColor(2130903720),
                            corner = 12.dp,
                            strokeWidth = 12.dp
                        )
                    }
                }
        })
        // 0.6F.dp yields a Float that toInt truncates, so a value such as 1.2 becomes 1.
        builder.size(0.6F.dp.toInt())
        // requireView means this must run only after the fragment's view exists.
        builder.build().addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList))
    }

    override fun getDisplayStyle(): DisplayStyle
        = DisplayStyle.PROFILE_STYLE

    // Title String
    override val toolbarTitle: String
        get() = 2131755666.getStringRes()

    override fun onViewReady() {
        // Without arguments keyword keeps its current value; with arguments but no CONTAINER_ID it
        // becomes the empty string.
        arguments?.let {
            keyword = it.getString(
                "CONTAINER_ID", ""
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
