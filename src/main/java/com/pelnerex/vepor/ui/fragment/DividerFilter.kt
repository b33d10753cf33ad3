/*
 * Hides every vertical divider, the horizontal divider at originY 1 and the first, last and side
 * dividers, so only the remaining horizontal dividers are drawn.
 */
package com.pelnerex.vepor.ui.fragment

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

/**
 * Decides which dividers of the follower list are shown.
 */
internal class DividerFilter : VisibilityProvider {
    override fun isDividerVisible(
        grid: Grid,
        divider: Divider
    ) = when {
        // Vertical dividers are checked first, so none of them reaches the later branches.
        divider.orientation.isVertical -> false
        divider.orientation.isHorizontal && (divider.originY == 1) -> false
        divider.isFirstDivider || divider.isLastDivider || divider.isSideDivider -> false
        else -> true
    }
}
