/*
 * Gives a Fragment the VerticalRecyclerView and VpSwipeRefreshLayout of a search tab, resolved
 * from the fragment's root view on each read. Reading either with no view throws through view!!.
 */
package kotlinx.android.synthetic.main.fragment_search_tab_inside_super_topic

import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout

// Views of layout fragment_search_tab_inside_super_topic reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonItemRv: VerticalRecyclerView get() = view!!.findViewById(R.id.mCommonItemRv)
val Fragment.mCommonTabRefresh: VpSwipeRefreshLayout get() = view!!.findViewById(R.id.mCommonTabRefresh)
