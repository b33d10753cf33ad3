package app.ui.listener

import android.view.View
import app.ui.base.DebouncedClickListener
import com.pelnerex.vepor.ui.fragment.HomeFragment

class HomeRefreshListener(
    private val fragment: HomeFragment
) : DebouncedClickListener() {
    /**
     * Only the debounced hook is overridden; the base class decides when this runs.
     */
    override fun onDebouncedClick(v: View?) {
        fragment.finishRefresh()
    }
}
