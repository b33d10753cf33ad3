/*
 * Closes the repost screen on cancel, without saving or deleting any draft.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.RepostStatusActivity

class RepostCancelListener(
    private val activity: RepostStatusActivity
) : com.lxj.xpopup.interfaces.OnCancelListener {
    override fun onCancel() {
        activity.finish()
    }
}
