package app.ui.callback

import android.widget.ImageView
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserImageListener(private val activity: ChatUserActivity) : g.o.a.c.n.a {
    override fun a(view: ImageView, imageUri: String, position: Int) {
        // Only imageUri is forwarded, and view and position are ignored.
        g.m.a.a.l1.e.Y(activity, imageUri)
    }
}
