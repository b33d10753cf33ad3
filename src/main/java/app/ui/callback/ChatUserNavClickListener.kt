/*
 * A double click on the chat user's navigation view opens that user's profile through the
 * activity.
 */
package app.ui.callback

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserNavClickListener(
    private val activity: ChatUserActivity
) : DoubleClickListener() {
    override fun onDoubleClick(view: View?) {
        activity.navigateToProfile()
    }
}
