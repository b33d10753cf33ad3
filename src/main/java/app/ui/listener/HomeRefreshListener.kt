/*
 * On a double click, as detected by DoubleClickListener, asks the home fragment to finish its
 * refresh.
 */
package app.ui.listener

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.ui.fragment.HomeFragment

class HomeRefreshListener(
    private val fragment: HomeFragment
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        fragment.finishRefresh()
    }
}
