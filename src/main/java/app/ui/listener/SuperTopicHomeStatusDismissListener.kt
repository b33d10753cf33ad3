package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeStatusDismissListener(
    private val owner: SuperTopicHomeFragment,
    private val items: List<*>,
    position: Int,
    view: View
) : g.o.a.c.n.b {
    /**
     * Dismissal triggers initStatusBar on the fragment holding this status adapter.
     */
    override fun onDismiss() {
        owner.initStatusBar()
    }

    override fun a() {
    }
}
