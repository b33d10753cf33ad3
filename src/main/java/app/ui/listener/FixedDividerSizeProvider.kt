package app.ui.listener

import android.graphics.drawable.Drawable
import app.util.ViewUtils

class FixedDividerSizeProvider : g.l.a.m.a {
    /**
     * Every divider gets the same 0.8 dp thickness, truncated to whole pixels.
     */
    override fun a(grid: g.l.a.d, divider: g.l.a.b, dividerDrawable: Drawable): Int {
        return ViewUtils.dpToPx(0.8f).toInt()
    }
}
