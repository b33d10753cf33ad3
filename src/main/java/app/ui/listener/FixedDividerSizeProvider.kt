/*
 * Divider size provider that gives every divider the same thickness: 0.8 dp converted to pixels
 * and truncated to a whole number.
 */
package app.ui.listener

import android.graphics.drawable.Drawable
import app.util.ViewUtils
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.size.SizeProvider

class FixedDividerSizeProvider : SizeProvider {
    override fun getDividerSize(grid: Grid, divider: Divider, dividerDrawable: Drawable): Int {
        return ViewUtils.dpToPx(0.8f).toInt()
    }
}
