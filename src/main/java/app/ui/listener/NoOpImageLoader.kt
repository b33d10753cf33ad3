/*
 * Shared long-press listener for the image viewer that ignores every long press.
 */
package app.ui.listener

import android.widget.ImageView

object NoOpImageLoader : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView?, params: String?, position: Int) {
    }
}
