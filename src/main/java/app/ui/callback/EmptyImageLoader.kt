/*
 * Stateless singleton long-press handler for Transferee views that ignores every long press.
 */
package app.ui.callback

import android.widget.ImageView
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener

object EmptyImageLoader:OnTransfereeLongClickListener {
    override fun onLongClick(view: ImageView?, url: String?, index: Int) {

    }
}
