/*
 * Sizes RecyclerView dividers by the row a divider starts at and by the global divider style.
 */
package app.ui.listener

import android.graphics.drawable.Drawable
import app.util.ViewUtils
import com.pelnerex.vepor.GlobalApp
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.size.SizeProvider

class DividerOffsetProvider constructor(val items: List<Int>) : SizeProvider {
    override fun getDividerSize(grid: Grid, divider: Divider, dividerDrawable: Drawable): Int {
        // Rows listed in items get a thin 0.8dp line in style 0 and none in other styles. Every
        // other row gets 10dp in style 0 and 8dp otherwise. The float result is truncated to whole
        // pixels.
        return when (divider.originY) {
            in items -> when (GlobalApp.appSetting.dividerStyle) {
                0 -> ViewUtils.dp(0.8F)
                else -> 0F
            }

            else -> when (GlobalApp.appSetting.dividerStyle) {
                0 -> ViewUtils.dp(10F)
                else -> ViewUtils.dp(8F)
            }
        }.toInt()
    }

}
