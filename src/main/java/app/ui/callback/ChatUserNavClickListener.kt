package app.ui.callback

import android.view.View
import app.ui.base.DebouncedClickListener
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserNavClickListener(
    private val activity: ChatUserActivity
) : DebouncedClickListener() {
    /**
     * Taps arrive through the debounced handler and open the profile.
     */
    override fun onDebouncedClick(view: View?) {
        activity.navigateToProfile()
    }
}
