/*
 * Exposes the views of a fragment's toolbar-plus-list screen as extension properties on Fragment.
 * Each property searches the fragment's root view by id on every read, and nothing is cached.
 */
package kotlinx.android.synthetic.main.container_toolbar_recyclerview

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView

// Views of layout container_toolbar_recyclerview reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonContainer: LinearLayoutCompat get() = view!!.findViewById(R.id.mCommonContainer)
val Fragment.mCommonToolbar: Toolbar get() = view!!.findViewById(R.id.mCommonToolbar)
val Fragment.mBackIcon: IconView get() = view!!.findViewById(R.id.mBackIcon)
val Fragment.mCommonToolbarTitle: AppCompatTextView get() = view!!.findViewById(R.id.mCommonToolbarTitle)
val Fragment.mCommonRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.mCommonRefresh)
/**
 * Typed as the project's VerticalRecyclerView, so the view under this id must be of that class or
 * the cast on return fails.
 */
val Fragment.mCommonList: VerticalRecyclerView get() = view!!.findViewById(R.id.mCommonList)
