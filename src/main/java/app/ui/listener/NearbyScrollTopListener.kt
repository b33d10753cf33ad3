/*
 * Double-tap handler that returns the nearby list, mCommonList, to its first item. The jump is
 * skipped if no layout manager is attached.
 */
package app.ui.listener

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment
import com.pelnerex.vepor.view.VerticalRecyclerView

class NearbyScrollTopListener constructor(val fragment: NearbyStatusFragment) : DoubleClickListener() {

    override fun onDoubleClick(view: View?) {

        (fragment.`_$_findCachedViewById`(R.id.mCommonList) as VerticalRecyclerView).layoutManager?.scrollToPosition(0)

    }
}
