package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicTabBaseFragment as SuperTopicTabBaseAdapterOwner

/**
 * Only images is kept; i and v are constructor-only parameters.
 */
class SuperTopicTabBaseDismissListener(
    val adapterOwner: SuperTopicTabBaseAdapterOwner,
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
