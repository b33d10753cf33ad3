/*
 * Gives the pixel height of each list divider from its originY index and the
 * statusBackgroundLayout setting, converting dp values and truncating them to Int.
 */
package app.ui.listener

import android.graphics.drawable.Drawable
import com.pelnerex.vepor.GlobalApp
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.size.SizeProvider
import app.util.ViewUtils

class SearchTabDividerSizeProvider(
    private val largeItemPositions: List<Int>,
) : SizeProvider {
    override fun getDividerSize(gridInfo: Grid, divider: Divider, drawable: Drawable): Int {
        // Listed rows get 0 px when statusBackgroundLayout is nonzero and 0.8 dp otherwise; other
        // rows get 8 dp or 10 dp. toInt truncates fractions, so a 1.6 px result becomes 1.
        return if (largeItemPositions.contains(divider.originY)) {

            if (GlobalApp.appSetting.statusBackgroundLayout != 0) {
                0f
            } else {
                ViewUtils.dpToPx(0.8f)
            }
        } else {
            if (GlobalApp.appSetting.statusBackgroundLayout != 0) {
                ViewUtils.dpToPx(8.0f)
            } else {
                ViewUtils.dpToPx(10.0f)
            }

        }.toInt()
    }
}
