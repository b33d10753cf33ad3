package app.ui.callback

import com.pelnerex.vepor.ui.activity.RepostStatusActivity

class RepostCancelListener(
    private val activity: RepostStatusActivity
) : g.s.b.e.a {
    /**
     * Closes the screen without saving or deleting any draft.
     */
    override fun onCancel() {
        activity.finish()
    }
}
