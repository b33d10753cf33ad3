/*
 * Both properties search the fragment's view by id on each read, with no cache, so each throws
 * from view!! whenever the fragment has no view at that moment.
 */
package kotlinx.android.synthetic.main.layout_common_item_ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnerex.vepor.R

// Views of layout layout_common_item_ui reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonItemRv: RecyclerView get() = view!!.findViewById(R.id.mCommonItemRv)
val Fragment.mCommonTabRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.mCommonTabRefresh)
