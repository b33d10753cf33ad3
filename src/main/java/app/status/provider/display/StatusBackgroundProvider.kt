/*
 * Renders a status row in the background layout, whose pressed-state fill comes from the
 * item_divider theme attribute. The drawable is built once when the holder is created. It is built
 * again on a payload-19 update, so the fill is resolved afresh from the view's attributes without
 * a full rebind.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils.dp
import app.util.getAttrColor

class StatusBackgroundProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_base_background, parent, false).apply {
            // Sets 12dp padding on the left and right only; the top and bottom padding are cleared
            // to 0.
            val horizPadding = dp(12)
            setPadding(horizPadding, 0, horizPadding, 0)
            background = DrawableCreator.Builder()
                .setPressedSolidColor(getAttrColor(R.attr.item_divider), getAttrColor(R.attr.item_divider))
                .build()
        }
        return BaseViewHolder(root)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        val playload = payloads[0] as Int
        if (playload == 19) {
            // getViewOrNull skips the refresh when the layout has no mainBackground view, where
            // getView would throw instead.
            helper.getViewOrNull<ConstraintLayout>(R.id.mainBackground)?.let {
                it.background = DrawableCreator.Builder()
                    .setPressedSolidColor(
                        it.getAttrColor(R.attr.item_divider),
                        it.getAttrColor(R.attr.item_divider)
                    ).build()
            }
        }
    }

    override fun viewType(): Int = 0
}
