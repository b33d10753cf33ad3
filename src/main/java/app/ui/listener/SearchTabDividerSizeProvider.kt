package app.ui.listener

import android.graphics.drawable.Drawable
import com.pelnerex.vepor.GlobalApp
import g.l.a.b
import g.l.a.d
import g.l.a.m.a
import app.util.ViewUtils

class SearchTabDividerSizeProvider(
    private val largeItemPositions: List<Int>,
) : a {
    /**
     * Size depends on the large flag and statusBackgroundLayout; the Float result is truncated to
     * Int.
     */
    override fun a(gridInfo: d, divider: b, drawable: Drawable): Int {
        return if (largeItemPositions.contains(divider.c)) {

            // With a nonzero layout, large items get no divider.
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
