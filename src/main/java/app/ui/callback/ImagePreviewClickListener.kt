/*
 * Long-pressing an image in the viewer passes that image's URI and the chat user activity to
 * ViewUtils.previewImage. The position is ignored.
 */
package app.ui.callback

import android.widget.ImageView
import app.util.ViewUtils
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener

class ImagePreviewClickListener(
    private val owner: ChatUserActivity
) : OnTransfereeLongClickListener {
    override fun onLongClick(view: ImageView?, imageUri: String, position: Int) {
        ViewUtils.previewImage(owner, imageUri)
    }
}
