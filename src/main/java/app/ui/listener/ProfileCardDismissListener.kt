package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ProfileCardAdapterItem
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
        adapterItem.owner.fragment.updateImmersionBar()
    }

    override fun a() {

    }

}
