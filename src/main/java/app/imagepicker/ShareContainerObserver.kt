/*
 * Restyles a ShareBottomPopup each time the observed Boolean changes. The bottom container gets a
 * new card background, the share item adapter is asked to rebind its rows, and the footer's
 * share-your-friends view is recolored. Every color is read from a theme attribute through
 * ViewUtils.getAttrColor when the change arrives.
 */
package app.imagepicker

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.widget.ShareBottomPopup
import com.noober.background.drawable.DrawableCreator

class ShareContainerObserver(val popup: ShareBottomPopup) : Observer<Boolean> {

    override fun onChanged(t: Boolean) {
        val isNightMode = t as Boolean
        // Two corners get a 10dp radius and the other two stay square.
        popup.mBottomShareContainer.background = DrawableCreator.Builder()
            .setSolidColor(ViewUtils.getAttrColor(popup, R.attr.card_bg))
            .setCornersRadius(
                0f,
                0f,
                ViewUtils.dp2px(10f),
                ViewUtils.dp2px(10f)
            )
            .build()

        // Payload 19 requests a partial rebind. The start index shifts to 1 when hasHeaderLayout() is true,
        // while the count stays data.size.
        popup.shareItemAdapter.notifyItemRangeChanged(if (popup.shareItemAdapter.hasHeaderLayout()) 1 else 0, popup.shareItemAdapter.data.size, 19)
        // Safe calls skip this step when there is no footer or the footer lacks this view. A 200dp
        // radius fully rounds both ends of any view up to 400dp tall.
        popup.shareItemAdapter.footerLayout?.findViewById<AppCompatTextView>(R.id.item_popup_share_your_friends)
            ?.background =
            DrawableCreator.Builder().setCornersRadius(ViewUtils.dp2px(200f))
                .setPressedSolidColor(ViewUtils.getAttrColor(popup, R.attr.colorPrimary), ViewUtils.getAttrColor(popup, R.attr.colorPrimaryDark))
                .build()
        popup.shareItemAdapter.footerLayout?.findViewById<AppCompatTextView>(R.id.item_popup_share_your_friends)
            ?.setTextColor(ViewUtils.getAttrColor(popup, R.attr.textColorOnColorPrimarySurface))
    }
}
