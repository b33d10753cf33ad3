/*
 * Click listener that sends any click to the chat activity's onBackPressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.ChatActivity

class ChatBackClickListener(private val activity: ChatActivity<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
