/*
 * Hides the horizontal divider whose originY is 1 and every first, last or side divider, so only
 * dividers between inner rows are drawn.
 */
package com.pelnerex.vepor.ui.fragment

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class DividerSkipFilter : VisibilityProvider {
    override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {

        if (divider.orientation.isHorizontal && divider.originY == 1) {

            return false

        }
        if (divider.isFirstDivider || divider.isLastDivider || divider.isSideDivider) {
            return false
        }

        return true
    }
}
