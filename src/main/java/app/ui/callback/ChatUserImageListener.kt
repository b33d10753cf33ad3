package app.ui.callback

import android.widget.ImageView
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserImageListener(private val activity: ChatUserActivity) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(view: ImageView, imageUri: String, position: Int) {
        // Only imageUri is forwarded, and view and position are ignored.
        g.m.a.a.l1.e.Y(activity, imageUri)
    }
}
