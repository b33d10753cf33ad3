/*
 * Lookups by id in the fragment's view, made at each read and throwing while it has none. The list
 * and refresh views are typed as the app's own subclasses, unlike the same-named properties of
 * layout_common_item_ui.
 */
package kotlinx.android.synthetic.main.mvp_vstatus_layout

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout

// Views of layout mvp_vstatus_layout reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonItemRv: VerticalRecyclerView get() = view!!.findViewById(R.id.mCommonItemRv)
val Fragment.mCommonTabRefresh: VpSwipeRefreshLayout get() = view!!.findViewById(R.id.mCommonTabRefresh)
val Fragment.mLoadingScope: FrameLayout get() = view!!.findViewById(R.id.mLoadingScope)
