package app.ui.listener

import android.graphics.drawable.Drawable
import com.pelnerex.vepor.GlobalApp
import g.m.a.a.l1.e
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.size.SizeProvider

class SearchTabDividerSizeProvider(
    private val largeItemPositions: List<Int>,
) : SizeProvider {
    /**
     * Size depends on the large flag and statusBackgroundLayout; the Float result is truncated to
     * Int.
     */
    override fun getDividerSize(gridInfo: Grid, divider: Divider, drawable: Drawable): Int {
        return if (largeItemPositions.contains(divider.originY)) {

            // With a nonzero layout, large items get no divider.
            if (GlobalApp.appSetting.statusBackgroundLayout != 0) {
                0f
            } else {
                e.k1(0.8f)
            }
        } else {
            if (GlobalApp.appSetting.statusBackgroundLayout != 0) {
                e.k1(8.0f)
            } else {
                e.k1(10.0f)
            }

        }.toInt()
    }
}
