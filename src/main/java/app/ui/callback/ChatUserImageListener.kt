/*
 * A long press inside a Transferee viewer passes only the pressed image's URI to
 * ViewUtils.previewImage; view and position go unused.
 */
package app.ui.callback

import android.widget.ImageView
import app.util.ViewUtils
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserImageListener(private val activity: ChatUserActivity) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(view: ImageView, imageUri: String, position: Int) {
        ViewUtils.previewImage(activity, imageUri)
    }
}
