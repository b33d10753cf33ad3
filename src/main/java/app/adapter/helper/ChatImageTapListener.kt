/*
 * Hands the tapped view and the image's largeUrl to the adapter's onTextAction, and does nothing
 * while that callback is null.
 */
package app.adapter.helper

import android.view.View
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.ui.adapter.ChatMessageAdapter

class ChatImageTapListener(val adapter: ChatMessageAdapter, val image: Image) :
    View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onTextAction?.invoke(v, image.largeUrl)
    }
}
