package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SearchSuperTopicFragment as SearchSuperTopicAdapterItem
import g.o.a.c.n.b

class SearchSuperTopicDismissListener(
    private val adapterItem: SearchSuperTopicAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : b {
    /**
     * Restores the owning fragment's status bar once this is dismissed.
     */
    override fun onDismiss() {
        adapterItem.setupStatusBar()
    }

    override fun a() {

    }

}
