package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.HotStatusFragment as HotStatusAdapterOwner

/**
 * Only images is kept; i and v are constructor-only parameters.
 */
class HotStatusDismissListener(
    val adapterOwner: HotStatusAdapterOwner,
    val images: List<String>,
    i: Int,
    v: View
) : g.o.a.c.n.b {

    override fun onDismiss() {
        adapterOwner
    }

    override fun a() {

    }

}
