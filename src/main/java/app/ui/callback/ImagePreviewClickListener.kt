package app.ui.callback

import android.widget.ImageView
import app.util.ViewUtils
import com.pelnerex.vepor.ui.activity.ChatUserMessageListener
import g.o.a.c.n.a

class ImagePreviewClickListener(
    private val owner: ChatUserMessageListener
) : a {
    /**
     * The view and position are ignored; only the image uri is previewed.
     */
    override fun a(view: ImageView?, imageUri: String, position: Int) {
        ViewUtils.previewImage(owner.outer.activity, imageUri)
    }
}
