package app.ui.listener

import com.pelnerex.vepor.ui.fragment.StatusDraftPopup

/**
 * Reapplies the owner's immersion bar once the draft popup closes.
 */
class NearbyDismissListener(val popup: StatusDraftPopup) : g.o.a.c.n.b {
    override fun onDismiss() {
        popup.owner.outer.notifyImmersionBar()
    }

    override fun a() {
    }
}
