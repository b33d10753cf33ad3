package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment as ProfileCardAdapterItem
import g.o.a.c.n.b

class ProfileCardDismissListener(
    private val adapterItem: ProfileCardAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : b {
    /**
     * Refreshes the owning fragment's immersion bar once this is dismissed.
     */
    override fun onDismiss() {
        adapterItem.updateImmersionBar()
    }

    override fun a() {

    }

}
