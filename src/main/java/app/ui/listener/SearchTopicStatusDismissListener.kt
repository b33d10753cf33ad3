package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment

class SearchTopicStatusDismissListener(
    private val owner: SearchTabInsideSuperTopicFragment,
    private val items: List<*>,
    position: Int,
    view: View
) : g.o.a.c.n.b {
    /**
     * Unlike the other status dismiss listeners, dismissing here leaves the status bar untouched.
     */
    override fun onDismiss() {
    }

    override fun a() {
    }
}
